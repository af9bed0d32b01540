/*
 * Client profile fields, each nullable, so a field that is not supplied is left as null.
 */
package com.lanvalia.app.api

data class ClientProfile(
    val id_number: String? = null,
    val date_of_birth: String? = null,
    val address: String? = null,
    val employer: String? = null
)
