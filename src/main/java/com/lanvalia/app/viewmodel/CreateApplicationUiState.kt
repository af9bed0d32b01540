/*
 * Immutable state for creating an application: loading starts true, both lists start empty, and
 * error stays null until a call fails.
 */
package com.lanvalia.app.viewmodel

import com.lanvalia.app.api.LoanProduct
import com.lanvalia.app.api.LoanPurpose

data class CreateApplicationUiState(
    val loading: Boolean = true,
    val products: List<LoanProduct> = emptyList(),
    val purposes: List<LoanPurpose> = emptyList(),
    val saving: Boolean = false,
    val error: String? = null,
)
