/*
 * Wraps one email address as a request body holding nothing else.
 */
package com.lanvalia.app.api

data class OtpRequestBody(val email: String)
