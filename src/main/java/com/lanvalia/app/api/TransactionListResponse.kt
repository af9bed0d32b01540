/*
 * Wraps one page of transactions with a count and optional stats; page and page size default to 1
 * and 25.
 */
package com.lanvalia.app.api

data class TransactionListResponse(
    val stats: TransactionStats? = null,
    val count: Int = 0,
    val page: Int = 1,
    val page_size: Int = 25,
    val results: List<Transaction> = emptyList(),
)
