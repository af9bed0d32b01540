/*
 * Describes one login record with its method, optional label, IP address and creation time.
 */
package com.lanvalia.app.api

data class LoginAuditItem(
    val id: Int = 0,
    val method: String = "",
    val method_label: String? = null,
    val ip_address: String? = null,
    val created_at: String? = null
)
