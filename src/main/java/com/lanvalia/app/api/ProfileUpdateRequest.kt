/*
 * Body for the profile PATCH; every field is optional and defaults to null.
 */
package com.lanvalia.app.api

data class ProfileUpdateRequest(
    val first_name: String? = null,
    val last_name: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val id_number: String? = null,
    val date_of_birth: String? = null,
    val address: String? = null,
    val employer: String? = null,
)
