/*
 * Carries an access and a refresh string, plus an optional user profile that defaults to null.
 */
package com.lanvalia.app.api

data class TokenResponse(
    val access: String,
    val refresh: String,
    val user: UserProfile? = null,
)
