/*
 * Stores both tokens under fixed keys in a private preferences file and mirrors in a StateFlow
 * whether an access token is stored. saveTokens and clear edit the preferences before they update
 * the flow, so a collector reacting to the flow already reads the new tokens through the getters.
 */
package com.lanvalia.app.auth

import android.content.Context
import androidx.core.content.edit
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Keeps the access and refresh tokens in SharedPreferences. One instance per app, so every
 * observer of isLoggedIn sees each save and clear.
 */
@Singleton
class TokenRepository @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("auth_tokens", Context.MODE_PRIVATE)
    /**
     * Seeded from the stored access token at construction, so a token already in the file starts
     * the app signed in.
     */
    private val loggedIn = MutableStateFlow(getAccessToken() != null)

    fun isLoggedIn(): StateFlow<Boolean> = loggedIn

    fun saveTokens(access: String, refresh: String) {
        prefs.edit { putString(KEY_ACCESS, access).putString(KEY_REFRESH, refresh) }
        loggedIn.value = true
    }

    fun getAccessToken(): String? = prefs.getString(KEY_ACCESS, null)

    fun getRefreshToken(): String? = prefs.getString(KEY_REFRESH, null)

    fun clear() {
        // Removes both keys in one edit, so neither token outlives the other.
        prefs.edit { remove(KEY_ACCESS).remove(KEY_REFRESH) }
        loggedIn.value = false
    }

    private companion object {
        const val KEY_ACCESS = "access"
        const val KEY_REFRESH = "refresh"
    }
}
