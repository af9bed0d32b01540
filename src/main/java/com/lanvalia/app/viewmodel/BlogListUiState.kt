/*
 * Blog list screen snapshot: loading flag, posts, search text, error text.
 */
package com.lanvalia.app.viewmodel

import com.lanvalia.app.api.BlogPostListItem

data class BlogListUiState(
    val loading: Boolean = true,
    val posts: List<BlogPostListItem> = emptyList(),
    val search: String = "",
    val error: String? = null,
)
