/*
 * Snapshot of the loans list screen: loading flag, fetched list response or error text.
 */
package com.lanvalia.app.viewmodel

import com.lanvalia.app.api.LoanListResponse

data class LoansListUiState(
    val loading: Boolean = true,
    val data: LoanListResponse? = null,
    val error: String? = null,
)
