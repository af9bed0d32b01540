/*
 * Request body for checkout: a required amount, sent as a string, plus optional success and cancel
 * URLs.
 */
package com.lanvalia.app.api

data class CheckoutRequest(
    val amount: String,
    val success_url: String? = null,
    val cancel_url: String? = null
)
