/*
 * Immutable snapshot of the application detail screen, combining fetched data with loading,
 * action-progress, error and message fields.
 */
package com.lanvalia.app.viewmodel

import com.lanvalia.app.api.KycChecklistResponse
import com.lanvalia.app.api.LoanApplication
import com.lanvalia.app.api.StatusHistoryItem

/**
 * Defaults describe the first frame: loading, with nothing fetched yet.
 */
data class ApplicationDetailUiState(
    val loading: Boolean = true,
    val application: LoanApplication? = null,
    val history: List<StatusHistoryItem> = emptyList(),
    val kyc: KycChecklistResponse? = null,
    val actionLoading: Boolean = false,
    val error: String? = null,
    val message: String? = null,
)
