/*
 * Checkout result with the URL to open and a transaction id; these default to an empty string and
 * zero.
 */
package com.lanvalia.app.api

data class CheckoutResponse(
    val checkout_url: String = "",
    val transaction_id: Int = 0
)
