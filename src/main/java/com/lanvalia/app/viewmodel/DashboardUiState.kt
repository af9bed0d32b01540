/*
 * Dashboard state: loading starts true, data stays null until a load succeeds, and error holds the
 * failure message.
 */
package com.lanvalia.app.viewmodel

import com.lanvalia.app.api.ClientDashboardResponse
import com.lanvalia.app.api.LoanProduct

data class DashboardUiState(
    val loading: Boolean = true,
    val data: ClientDashboardResponse? = null,
    val loanProducts: List<LoanProduct> = emptyList(),
    val error: String? = null,
)
