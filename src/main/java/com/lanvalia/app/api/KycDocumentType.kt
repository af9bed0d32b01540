/*
 * A document type with an id, a name, a code and a flag for whether it is required.
 */
package com.lanvalia.app.api

data class KycDocumentType(
    val id: Int = 0,
    val name: String = "",
    val code: String = "",
    val is_required: Boolean = false
)
