/*
 * One page of blog summaries with a count; both default to zero or empty.
 */
package com.lanvalia.app.api

data class BlogListResponse(
    val count: Int = 0,
    val results: List<BlogPostListItem> = emptyList(),
)
