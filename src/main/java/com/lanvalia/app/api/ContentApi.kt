/*
 * Retrofit suspend calls that fetch platform content, list blog posts and load one post by its
 * slug.
 */
package com.lanvalia.app.api

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ContentApi {
    @GET("content/platform/")
    suspend fun getPlatformContent(): PlatformContentResponse

    @GET("content/blog/")
    suspend fun listBlog(@Query("search") search: String? = null): BlogListResponse

    @GET("content/blog/{slug}/")
    suspend fun getBlogPost(@Path("slug") slug: String): BlogPostDetail
}
