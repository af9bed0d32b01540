/*
 * Describes one loan application with an optional product reference, an optional loan id, and
 * lists of missing KYC items and abilities.
 */
package com.lanvalia.app.api

/**
 * Lists default to empty, never null.
 */
data class LoanApplication(
    val id: Int = 0,
    val product: LoanProductRef? = null,
    val requested_amount: String = "",
    val purpose: String = "",
    val status: String = "",
    val submitted_at: String? = null,
    val created_at: String? = null,
    val updated_at: String? = null,
    val loan_id: Int? = null,
    val client_name: String? = null,
    val missing_kyc: List<String> = emptyList(),
    val checklist_complete: Boolean = false,
    val abilities: List<String> = emptyList(),
)
