/*
 * An uploaded document with its id, stored and original file names, verified flag and upload time
 * as text.
 */
package com.lanvalia.app.api

data class KycDocument(
    val id: Int = 0,
    val filename: String? = null,
    val original_filename: String? = null,
    val is_verified: Boolean = false,
    val uploaded_at: String? = null
)
