package com.lanvalia.app.api

/**
 * The signed-in client; the identity fields sit at the top level, the KYC details in profile.
 */
data class UserProfile(
    val id: Int = 0,
    val email: String = "",
    val first_name: String = "",
    val last_name: String = "",
    val phone: String = "",
    val profile: ClientProfile? = null,
)
