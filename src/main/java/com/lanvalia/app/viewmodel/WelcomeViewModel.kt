/*
 * Loads the platform hero text and the loan products once, when the view model is created, and
 * publishes them as one read-only state flow. A failure in either call replaces everything with an
 * error state.
 */
package com.lanvalia.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvalia.app.api.ContentApi
import com.lanvalia.app.api.LoansApi
import com.lanvalia.app.ui.util.userMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class WelcomeViewModel @Inject constructor(
    private val contentApi: ContentApi,
    private val loansApi: LoansApi,
) : ViewModel() {

    private val _state = MutableStateFlow(WelcomeUiState())
    val state: StateFlow<WelcomeUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            _state.value = try {
                // The two calls run one after the other, so if the first one throws, the second is
                // never made.
                val platform = contentApi.getPlatformContent()
                val products = loansApi.getLoanProducts()
                WelcomeUiState(
                    loading = false,
                    heroTitle = platform.hero_title,
                    heroSubtitle = platform.hero_subtitle,
                    products = products,
                )
            } catch (e: Exception) {
                // No partial content is kept: hero text from a successful first call is dropped
                // when the products call fails.
                WelcomeUiState(loading = false, error = e.userMessage())
            }
        }
    }
}
