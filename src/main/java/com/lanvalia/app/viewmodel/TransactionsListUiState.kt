/*
 * Holds the transactions list screen's state: the fetched response, an optional status filter and
 * a CSV export's progress and result.
 */
package com.lanvalia.app.viewmodel

import com.lanvalia.app.api.TransactionListResponse

data class TransactionsListUiState(
    val loading: Boolean = true,
    val data: TransactionListResponse? = null,
    val statusFilter: String? = null,
    val error: String? = null,
    val exportLoading: Boolean = false,
    val exportCsv: String? = null,
)
