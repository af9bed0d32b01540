/*
 * Hilt-built ViewModel that only hands its three injected repositories to callers as public
 * properties; it holds no state or logic of its own.
 */
package com.lanvalia.app.ui.navigation

import androidx.lifecycle.ViewModel
import com.lanvalia.app.auth.TokenRepository
import com.lanvalia.app.branding.BrandingRepository
import com.lanvalia.app.navigation.DeepLinkHandler
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AppEntryViewModel @Inject constructor(
    val tokenRepository: TokenRepository,
    val brandingRepository: BrandingRepository,
    val deepLinkHandler: DeepLinkHandler,
) : ViewModel()
