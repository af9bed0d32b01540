package com.lanvalia.app.api

/**
 * Money totals are strings defaulting to "0"; next-payment fields may be null.
 */
data class LoanStats(
    val active_count: Int = 0,
    val overdue_loans_count: Int = 0,
    val total_outstanding: String = "0",
    val total: Int = 0,
    val client_active_count: Int = 0,
    val client_total_outstanding: String = "0",
    val next_payment_due: String? = null,
    val next_payment_amount: String? = null
)
