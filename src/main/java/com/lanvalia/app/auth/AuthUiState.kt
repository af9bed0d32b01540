package com.lanvalia.app.auth

import com.lanvalia.app.api.LoginMethodsResponse

/**
 * loginMethods stays null until the server answers; googleAuthUrl holds a URL still to be opened.
 */
data class AuthUiState(
    val loading: Boolean = false,
    val errorMessage: String? = null,
    val infoMessage: String? = null,
    val loginMethods: LoginMethodsResponse? = null,
    val otpSent: Boolean = false,
    val otpEmail: String? = null,
    val googleAuthUrl: String? = null,
)
