/*
 * Upload counts, a completion flag and a whole-number percentage, all zero or false by default.
 */
package com.lanvalia.app.api

data class KycProgress(
    val uploaded: Int = 0,
    val required: Int = 0,
    val complete: Boolean = false,
    val progress_percent: Int = 0,
)
