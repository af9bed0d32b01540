/*
 * Shares one observable branding response, null until set, which the theme reads.
 */
package com.lanvalia.app.ui.theme

import com.lanvalia.app.api.BrandingResponse
import kotlinx.coroutines.flow.MutableStateFlow

object BrandingState {
    val branding = MutableStateFlow<BrandingResponse?>(null)
}
