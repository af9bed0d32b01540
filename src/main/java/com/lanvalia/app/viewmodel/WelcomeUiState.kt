/*
 * Holds the welcome screen's state, starting as loading with no hero text, products or error.
 */
package com.lanvalia.app.viewmodel

import com.lanvalia.app.api.LoanProduct

data class WelcomeUiState(
    val loading: Boolean = true,
    val heroTitle: String? = null,
    val heroSubtitle: String? = null,
    val products: List<LoanProduct> = emptyList(),
    val error: String? = null,
)
