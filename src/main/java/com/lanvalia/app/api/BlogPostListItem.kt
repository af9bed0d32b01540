package com.lanvalia.app.api

/** Blog list item. API: id, title, slug, excerpt, published_at. */
data class BlogPostListItem(
    val id: Int = 0,
    val title: String = "",
    val slug: String = "",
    val excerpt: String? = null,
    val published_at: String? = null
)
