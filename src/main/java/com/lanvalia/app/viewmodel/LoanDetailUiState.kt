/*
 * Snapshot of the loan detail screen: load and pay flags, fetched loan and schedule, checkout URL,
 * error text.
 */
package com.lanvalia.app.viewmodel

import com.lanvalia.app.api.Loan
import com.lanvalia.app.api.ScheduleItem

data class LoanDetailUiState(
    val loading: Boolean = true,
    val loan: Loan? = null,
    val schedule: List<ScheduleItem> = emptyList(),
    val payLoading: Boolean = false,
    val checkoutUrl: String? = null,
    val error: String? = null,
)
