/*
 * Per-status application counts plus the latest application's status and id; counts default to
 * zero.
 */
package com.lanvalia.app.api

data class ApplicationStats(
    val draft: Int = 0,
    val submitted: Int = 0,
    val in_review: Int = 0,
    val under_review: Int = 0,
    val approved: Int = 0,
    val rejected: Int = 0,
    val total: Int = 0,
    val latest_status: String? = null,
    val latest_application_id: Int? = null,
)
