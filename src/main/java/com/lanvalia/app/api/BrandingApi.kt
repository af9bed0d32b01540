/*
 * Retrofit interface with one suspend GET that fetches the branding payload: platform name, logo
 * URL and colors.
 */
package com.lanvalia.app.api

import retrofit2.http.GET

interface BrandingApi {
    @GET("branding/")
    suspend fun getBranding(): BrandingResponse
}
