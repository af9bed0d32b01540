/*
 * Holds the transaction detail screen's state; it starts out loading.
 */
package com.lanvalia.app.viewmodel

import com.lanvalia.app.api.Transaction

data class TransactionDetailUiState(
    val loading: Boolean = true,
    val transaction: Transaction? = null,
    val error: String? = null,
)
