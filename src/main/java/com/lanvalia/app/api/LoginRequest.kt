/*
 * Holds the email and password sent together as one login request.
 */
package com.lanvalia.app.api

data class LoginRequest(val email: String, val password: String)
