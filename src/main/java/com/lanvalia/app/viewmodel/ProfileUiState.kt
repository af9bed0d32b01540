/*
 * Immutable profile screen state that starts loading, with no profile, an empty login history and
 * no error or message.
 */
package com.lanvalia.app.viewmodel

import com.lanvalia.app.api.LoginAuditItem
import com.lanvalia.app.api.UserProfile

data class ProfileUiState(
    val loading: Boolean = true,
    val profile: UserProfile? = null,
    val loginHistory: List<LoginAuditItem> = emptyList(),
    val saving: Boolean = false,
    val error: String? = null,
    val message: String? = null,
)
