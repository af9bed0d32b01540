/*
 * Request body that sends an authorization code together with its state string.
 */
package com.lanvalia.app.api

data class GoogleCallbackBody(
    val code: String,
    val state: String
)
