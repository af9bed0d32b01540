/*
 * Full blog post: id, title and slug are non-null, while excerpt, HTML body, date and author may
 * be null.
 */
package com.lanvalia.app.api

data class BlogPostDetail(
    val id: Int = 0,
    val title: String = "",
    val slug: String = "",
    val excerpt: String? = null,
    val body_html: String? = null,
    val published_at: String? = null,
    val author_name: String? = null,
)
