/*
 * Exposes Material 3's default typography unchanged under one app-level name.
 */
package com.lanvalia.app.ui.theme

import androidx.compose.material3.Typography

val lanvaliaTypography = Typography()
