/*
 * Snapshot of a payment result screen: loading flag, fetched transaction or error text.
 */
package com.lanvalia.app.viewmodel

import com.lanvalia.app.api.Transaction

data class PaymentResultUiState(
    val loading: Boolean = true,
    val transaction: Transaction? = null,
    val error: String? = null,
)
