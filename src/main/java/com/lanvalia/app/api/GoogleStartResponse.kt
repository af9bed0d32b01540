/*
 * Response with an authorization URL and a state string, both empty when not supplied.
 */
package com.lanvalia.app.api

data class GoogleStartResponse(
    val authorization_url: String = "",
    val state: String = ""
)
