/*
 * Describes one money movement linked to a loan by its integer id. The amount is kept as a String,
 * and currency defaults to ZAR when not given.
 */
package com.lanvalia.app.api

data class Transaction(
    val id: Int = 0,
    val loan: Int = 0,
    val loan_reference: String? = null,
    val type: String = "",
    val amount: String = "",
    val currency: String = "ZAR",
    val status: String = "",
    val yoco_payment_id: String? = null,
    val created_at: String? = null,
    val completed_at: String? = null,
)
