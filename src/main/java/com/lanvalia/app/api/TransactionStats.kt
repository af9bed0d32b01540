/*
 * Summarizes transactions: this month's paid total as a String, the last payment date, and a
 * pending count.
 */
package com.lanvalia.app.api

data class TransactionStats(
    val total_paid_this_month: String? = null,
    val last_payment_date: String? = null,
    val pending_count: Int = 0,
)
