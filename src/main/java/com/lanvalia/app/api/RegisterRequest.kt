/*
 * Registration body requiring email, password and both names; other fields default to empty
 * strings.
 */
package com.lanvalia.app.api

data class RegisterRequest(
    val email: String,
    val password: String,
    val first_name: String,
    val last_name: String,
    val phone: String = "",
    val id_number: String = "",
    val date_of_birth: String = "",
    val address: String = "",
    val employer: String = "",
)
