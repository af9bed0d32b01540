/*
 * Drives the sign-in screens by calling AuthApi for password, one-time-code, Google and
 * registration flows, and exposes their progress as one AuthUiState stream. Each action launches a
 * coroutine in viewModelScope, sets loading, then on success stores the returned access and
 * refresh tokens through TokenRepository before running the caller's callback. On failure the
 * action clears loading and sets errorMessage instead. Login methods are fetched once on
 * construction. Logout always clears the stored tokens, even when the server call fails.
 */
package com.lanvalia.app.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvalia.app.api.AuthApi
import com.lanvalia.app.api.GoogleCallbackBody
import com.lanvalia.app.api.LoginMethodsResponse
import com.lanvalia.app.api.LoginRequest
import com.lanvalia.app.api.OtpRequestBody
import com.lanvalia.app.api.OtpVerifyBody
import com.lanvalia.app.api.RefreshRequest
import com.lanvalia.app.api.RegisterRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authApi: AuthApi,
    private val tokenRepository: TokenRepository,
) : ViewModel() {

    /**
     * Every update copies the current state, so fields that an action does not name keep their
     * earlier values.
     */
    private val _uiState = MutableStateFlow(AuthUiState())
    /**
     * Read-only view for the UI; only this class writes the state.
     */
    val uiState = _uiState.asStateFlow()

    init {
        // Runs as soon as the view model is created, so the screen can show the allowed methods
        // without asking for them.
        loadLoginMethods()
    }

    fun loadLoginMethods() {
        viewModelScope.launch {
            try {
                val methods = authApi.getLoginMethods()
                // Clears errorMessage here so that a successful retry removes an earlier error.
                _uiState.value = _uiState.value.copy(loginMethods = methods, errorMessage = null)
            } catch (e: Exception) {
                // Fallback when the login methods can't be loaded
                _uiState.value = _uiState.value.copy(
                    loginMethods = LoginMethodsResponse(otp_login_enabled = true, password_login_enabled = true)
                )
            }
        }
    }

    fun clearMessages() {
        _uiState.value = _uiState.value.copy(errorMessage = null, infoMessage = null)
    }

    fun clearGoogleAuthUrl() {
        _uiState.value = _uiState.value.copy(googleAuthUrl = null)
    }

    /**
     * onSuccess runs only after the tokens are saved, so the next screen can already read them.
     */
    fun login(email: String, password: String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(loading = true, errorMessage = null)
            try {
                // Only the email is trimmed; the password is sent exactly as typed.
                val response = authApi.login(LoginRequest(email.trim(), password))
                tokenRepository.saveTokens(response.access, response.refresh)
                _uiState.value = _uiState.value.copy(loading = false)
                onSuccess()
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(loading = false, errorMessage = userMessage(e))
            }
        }
    }

    /**
     * The entered email is kept in the state as otpEmail so the code-entry step can reuse it.
     */
    fun requestOtp(email: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(loading = true, errorMessage = null, infoMessage = null)
            try {
                // Trimmed twice, once for the request and once for otpEmail, so both hold the same
                // value.
                val response = authApi.requestOtp(OtpRequestBody(email.trim()))
                _uiState.value = _uiState.value.copy(
                    loading = false,
                    otpSent = true,
                    otpEmail = email.trim(),
                    infoMessage = response.detail ?: "If registered, a login code was sent.",
                )
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(loading = false, errorMessage = userMessage(e))
            }
        }
    }

    fun verifyOtp(email: String, otp: String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(loading = true, errorMessage = null)
            try {
                val response = authApi.verifyOtp(OtpVerifyBody(email.trim(), otp.trim()))
                tokenRepository.saveTokens(response.access, response.refresh)
                _uiState.value = _uiState.value.copy(loading = false, otpSent = false)
                onSuccess()
            } catch (e: Exception) {
                // A failed check leaves otpSent true and keeps otpEmail, so the user stays on code
                // entry and can try again.
                _uiState.value = _uiState.value.copy(loading = false, errorMessage = userMessage(e), otpSent = true, otpEmail = email.trim())
            }
        }
    }

    /**
     * The flow is split in two: this call only fetches the authorization URL, and
     * completeGoogleOAuth later exchanges the returned code and state for tokens.
     */
    fun startGoogleSignIn() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(loading = true, errorMessage = null)
            try {
                val response = authApi.startGoogleOAuth()
                // Stays set until clearGoogleAuthUrl resets it to null.
                _uiState.value = _uiState.value.copy(loading = false, googleAuthUrl = response.authorization_url)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(loading = false, errorMessage = userMessage(e))
            }
        }
    }

    fun completeGoogleOAuth(code: String, state: String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(loading = true, errorMessage = null)
            try {
                val response = authApi.completeGoogleOAuth(GoogleCallbackBody(code, state))
                tokenRepository.saveTokens(response.access, response.refresh)
                _uiState.value = _uiState.value.copy(loading = false)
                onSuccess()
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(loading = false, errorMessage = userMessage(e))
            }
        }
    }

    fun register(request: RegisterRequest, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(loading = true, errorMessage = null)
            try {
                val response = authApi.register(request)
                tokenRepository.saveTokens(response.access, response.refresh)
                _uiState.value = _uiState.value.copy(loading = false)
                onSuccess()
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(loading = false, errorMessage = userMessage(e))
            }
        }
    }

    fun logout(onDone: () -> Unit) {
        viewModelScope.launch {
            val refresh = tokenRepository.getRefreshToken()
            // Without a stored refresh token, the server logout call is skipped.
            if (!refresh.isNullOrBlank()) {
                // runCatching discards any network or server error, so a failed logout still goes
                // on to clear the local tokens.
                runCatching { authApi.logout(RefreshRequest(refresh)) }
            }
            tokenRepository.clear()
            onDone()
        }
    }

    /**
     * Uses the exception message only when it is short: a 120-character message is shown as it is,
     * while a 200-character message or a null message becomes "Request failed".
     */
    private fun userMessage(e: Exception): String {
        val raw = e.message ?: return "Request failed"
        return if (raw.length < 200) raw else "Request failed"
    }
}
