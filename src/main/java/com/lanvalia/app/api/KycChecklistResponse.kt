/*
 * Splits checklist entries into a main list and an optional list, plus progress that may be null.
 */
package com.lanvalia.app.api

data class KycChecklistResponse(
    val checklist: List<KycChecklistItem> = emptyList(),
    val optional: List<KycChecklistItem> = emptyList(),
    val progress: KycProgress? = null
)
