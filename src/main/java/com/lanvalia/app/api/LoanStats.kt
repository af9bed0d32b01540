/*
 * Gathers loan counts and money totals in one object; counts are Ints defaulting to 0 and money
 * values are strings defaulting to "0".
 */
package com.lanvalia.app.api

/**
 * With the constructor defaults, every field starts at zero except the next payment date and
 * amount, which start as null.
 */
data class LoanStats(
    val active_count: Int = 0,
    val overdue_loans_count: Int = 0,
    val total_outstanding: String = "0",
    val total: Int = 0,
    val client_active_count: Int = 0,
    val client_total_outstanding: String = "0",
    val next_payment_due: String? = null,
    val next_payment_amount: String? = null,
    val total_completed: Int = 0,
    val total_under_recovery: Int = 0,
    val total_disbursed: String = "0",
    val total_repayable: String = "0",
    val total_deposits: String = "0",
    val total_processing_fees: String = "0",
    val total_insurance_collected: String = "0",
    val total_insurance_settled: String = "0",
    val total_settled_interest: String = "0",
    val total_recovery_fees: String = "0",
)
