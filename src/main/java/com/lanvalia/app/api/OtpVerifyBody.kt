/*
 * Pairs an email with an OTP code for verification; both are required, with no defaults.
 */
package com.lanvalia.app.api

data class OtpVerifyBody(val email: String, val otp: String)
