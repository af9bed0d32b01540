package com.lanvalia.app.viewmodel

import com.lanvalia.app.api.BlogPostDetail

/**
 * Starts in loading because the screen must call load with a slug.
 */
data class BlogDetailUiState(
    val loading: Boolean = true,
    val post: BlogPostDetail? = null,
    val error: String? = null,
)
