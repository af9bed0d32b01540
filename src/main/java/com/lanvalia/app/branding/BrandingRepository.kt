/*
 * Passes branding loading straight to BrandingApi, with no caching or error handling.
 */
package com.lanvalia.app.branding

import com.lanvalia.app.api.BrandingApi
import com.lanvalia.app.api.BrandingResponse
import javax.inject.Inject

class BrandingRepository @Inject constructor(private val brandingApi: BrandingApi) {
    suspend fun loadBranding(): BrandingResponse = brandingApi.getBranding()
}
