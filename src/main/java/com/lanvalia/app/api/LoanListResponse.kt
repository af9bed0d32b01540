/*
 * Pairs optional loan statistics with a list of loans that defaults to empty.
 */
package com.lanvalia.app.api

data class LoanListResponse(
    val stats: LoanStats? = null,
    val results: List<Loan> = emptyList(),
)
