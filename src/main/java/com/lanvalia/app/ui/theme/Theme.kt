/*
 * Builds the app's Material theme from the shared branding state. Branded primary and secondary
 * colours apply in both light and dark mode. Branded background and text colours apply only in
 * light mode, where the text colour also serves as the on-surface colour. Dark mode replaces them
 * with fixed dark values. Each missing or unparseable branding colour falls back to its built-in
 * default. The state flow is collected here, so any later branding update recomposes the whole
 * themed content.
 */
package com.lanvalia.app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import com.lanvalia.app.branding.BrandingRepository

@Composable
fun LanvaliaTheme(
    brandingRepository: BrandingRepository? = null,
    content: @Composable () -> Unit,
) {
    val branding by BrandingState.branding.collectAsState()
    val colors = branding?.colors
    val primary = parseHexColor(colors?.primary, Color(0xFF1A56DB))
    val secondary = parseHexColor(colors?.secondary, Color(0xFF64748B))
    val background = parseHexColor(colors?.background, Color(0xFFF1F5F9))
    val onBackground = parseHexColor(colors?.text, Color(0xFF0F172A))
    val dark = isSystemInDarkTheme()

    // Dark mode overrides the branded background and text, so branding can only change primary and
    // secondary there.
    val colorScheme = if (dark) {
        darkColorScheme(
            primary = primary,
            secondary = secondary,
            background = Color(0xFF0F172A),
            onBackground = Color(0xFFF8FAFC),
        )
    } else {
        lightColorScheme(
            primary = primary,
            secondary = secondary,
            background = background,
            surface = Color.White,
            onBackground = onBackground,
            onSurface = onBackground,
        )
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = lanvaliaTypography,
        content = content,
    )
}
