/*
 * Snapshot of the applications list screen: loading flag, fetched response, status filter and
 * error.
 */
package com.lanvalia.app.viewmodel

import com.lanvalia.app.api.ApplicationListResponse

data class ApplicationsListUiState(
    val loading: Boolean = true,
    val data: ApplicationListResponse? = null,
    val statusFilter: String? = null,
    val error: String? = null,
)
