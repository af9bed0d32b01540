/*
 * Nullable color strings nested in the branding response; any field left out defaults to null.
 */
package com.lanvalia.app.api

data class BrandingColors(
    val primary: String? = null,
    val secondary: String? = null,
    val background: String? = null,
    val text: String? = null
)
