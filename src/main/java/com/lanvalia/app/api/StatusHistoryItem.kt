/*
 * Holds one status change record: labels before and after, a note, who made it and when; every
 * field has a default.
 */
package com.lanvalia.app.api

data class StatusHistoryItem(
    val id: Int = 0,
    val from_status_label: String? = null,
    val to_status_label: String? = null,
    val note: String? = null,
    val changed_by_name: String? = null,
    val created_at: String? = null,
)
