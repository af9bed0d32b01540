/*
 * Describes one loan; amounts, rates and balances are kept as strings, not numbers.
 */
package com.lanvalia.app.api

/**
 * Each field has a default, so a no-argument instance exists.
 */
data class Loan(
    val id: Int = 0,
    val reference: String = "",
    val product_name: String? = null,
    val principal: String = "",
    val interest_rate: String = "",
    val term_months: Int = 0,
    val status: String = "",
    val outstanding_balance: String = "",
    val next_due_date: String? = null,
    val next_installment_amount: String? = null,
    val disbursed_at: String? = null,
    val overdue_count: Int = 0,
)
