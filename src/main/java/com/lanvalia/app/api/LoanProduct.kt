/*
 * Describes one loan product; amount limits and interest rate are strings defaulting to "0", and
 * the fee may be null.
 */
package com.lanvalia.app.api

data class LoanProduct(
    val id: Int = 0,
    val name: String = "",
    val description: String? = null,
    val min_amount: String = "0",
    val max_amount: String = "0",
    val term_months: Int = 0,
    val interest_rate: String = "0",
    val processing_fee: String? = null,
)
