/*
 * Lists which login methods are enabled; password and OTP default to on, and Google defaults to
 * off.
 */
package com.lanvalia.app.api

data class LoginMethodsResponse(
    val password_login_enabled: Boolean = true,
    val otp_login_enabled: Boolean = true,
    val google_oauth_enabled: Boolean = false,
    val google_oauth_configured: Boolean = false
)
