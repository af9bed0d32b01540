/*
 * Turns a hex colour string into a Compose colour, falling back on blank, unparseable or
 * wrong-length input.
 */
package com.lanvalia.app.ui.theme

import androidx.compose.ui.graphics.Color

fun parseHexColor(hex: String?, fallback: Color): Color {
    if (hex.isNullOrBlank()) return fallback
    val clean = hex.removePrefix("#")
    return try {
        when (clean.length) {
            // Six digits get full opacity, while eight are read as ARGB.
            6 -> Color(clean.toLong(16) or 0xFF000000L)
            8 -> Color(clean.toLong(16))
            else -> fallback
        }
    } catch (_: Exception) {
        fallback
    }
}
