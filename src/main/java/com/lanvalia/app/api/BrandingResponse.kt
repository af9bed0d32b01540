package com.lanvalia.app.api

/** GET branding/ response. */
data class BrandingResponse(
    val platform_name: String? = null,
    val logo_url: String? = null,
    val colors: BrandingColors? = null
)
