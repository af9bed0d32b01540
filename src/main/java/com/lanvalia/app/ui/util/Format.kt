/*
 * Converts errors, money strings and status codes into display text.
 */
package com.lanvalia.app.ui.util

import retrofit2.HttpException

fun Throwable.userMessage(): String = when (this) {
    is HttpException -> {
        // A short non-blank error body is shown as it is. A blank body, or one of 200 characters
        // or more, becomes, for example, "Request failed (404)".
        val body = response()?.errorBody()?.string()
        when {
            body.isNullOrBlank() -> "Request failed (${code()})"
            body.length < 200 -> body
            else -> "Request failed (${code()})"
        }
    }
    else -> message ?: "Something went wrong"
}

fun formatMoney(amount: String?): String {
    if (amount.isNullOrBlank()) return "R 0.00"
    return "R $amount"
}

/**
 * For example, "pending_review" becomes "Pending review".
 */
fun formatStatus(status: String): String =
    status.replace('_', ' ').replaceFirstChar { it.uppercase() }
