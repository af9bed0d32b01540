package com.lanvalia.app.api

/** Client dashboard response. */
data class ClientDashboardResponse(
    val application_stats: ApplicationStats? = null,
    val loan_stats: LoanStats? = null,
    val recent_applications: List<LoanApplication> = emptyList(),
    val incomplete_kyc_application_id: Int? = null,
    val first_active_loan_id: Int? = null,
    val active_loan_balance: String? = null,
)
