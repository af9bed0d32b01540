/*
 * Application list response with optional stats and results defaulting to empty.
 */
package com.lanvalia.app.api

data class ApplicationListResponse(
    val stats: ApplicationStats? = null,
    val results: List<LoanApplication> = emptyList(),
)
