/*
 * Carries a loan product summary; its amounts and rate are nullable strings, and every field has a
 * default.
 */
package com.lanvalia.app.api

data class LoanProductRef(
    val id: Int = 0,
    val name: String = "",
    val min_amount: String? = null,
    val max_amount: String? = null,
    val term_months: Int? = null,
    val interest_rate: String? = null
)
