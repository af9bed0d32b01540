/*
 * Fetches the profile and login history through the injected APIs and publishes each stage as a
 * ProfileUiState on a read-only StateFlow that the screen observes. A load starts when the view
 * model is created. Save sends an update and rebuilds the state from the server's reply.
 */
package com.lanvalia.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvalia.app.api.AuthApi
import com.lanvalia.app.api.ProfileApi
import com.lanvalia.app.api.ProfileUpdateRequest
import com.lanvalia.app.ui.util.userMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val profileApi: ProfileApi,
    private val authApi: AuthApi,
) : ViewModel() {
    private val _state = MutableStateFlow(ProfileUiState())
    val state: StateFlow<ProfileUiState> = _state.asStateFlow()

    init { load() }

    fun load() {
        viewModelScope.launch {
            // Replaces the whole state rather than copying it, so a reload clears any earlier
            // profile, error or message.
            _state.value = ProfileUiState(loading = true)
            try {
                val me = profileApi.getProfile()
                // A login-history failure becomes an empty list, so it never hides a profile that
                // did load.
                val history = runCatching { authApi.getLoginHistory() }.getOrElse { emptyList() }
                _state.value = ProfileUiState(loading = false, profile = me, loginHistory = history)
            } catch (e: Exception) {
                _state.value = ProfileUiState(loading = false, error = e.userMessage())
            }
        }
    }

    fun save(request: ProfileUpdateRequest) {
        viewModelScope.launch {
            // copy keeps the current profile on screen while saving and clears any earlier error and
            // success message.
            _state.value = _state.value.copy(saving = true, error = null, message = null)
            try {
                val updated = profileApi.updateProfile(request)
                val history = runCatching { authApi.getLoginHistory() }.getOrElse { emptyList() }
                // The state is built fresh rather than copied, so the only earlier values kept are
                // the ones passed in here.
                _state.value = ProfileUiState(loading = false, profile = updated, loginHistory = history, message = "Profile updated")
            } catch (e: Exception) {
                // Copying keeps the old profile on screen when the update fails.
                _state.value = _state.value.copy(saving = false, error = e.userMessage())
            }
        }
    }
}
