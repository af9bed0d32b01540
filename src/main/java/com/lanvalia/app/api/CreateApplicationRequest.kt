/*
 * Request body naming a product, an amount held as text, and a purpose.
 */
package com.lanvalia.app.api

data class CreateApplicationRequest(
    val product_id: Int,
    val requested_amount: String,
    val purpose: String
)
