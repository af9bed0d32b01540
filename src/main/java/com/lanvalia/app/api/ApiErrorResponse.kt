/*
 * Error body carrying an optional detail message, null by default.
 */
package com.lanvalia.app.api

data class ApiErrorResponse(val detail: String? = null)
