package com.lanvalia.app.auth

import com.lanvalia.app.api.AuthApi
import com.lanvalia.app.api.RefreshRequest
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Answers a 401 by refreshing the tokens once and retrying with the new access token. A refused
 * refresh clears the tokens, which signs the user out.
 */
class TokenAuthenticator @Inject constructor(
    private val tokenRepository: TokenRepository,
    @Named("refresh") private val refreshAuthApi: AuthApi,
) : Authenticator {

    @Synchronized
    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.priorResponse != null) return null
        val sent = response.request.header("Authorization")?.removePrefix("Bearer ")
        val current = tokenRepository.getAccessToken()
        // Another call refreshed while this one was in flight: retry with the newer token.
        if (current != null && current != sent) return response.request.withToken(current)
        val refresh = tokenRepository.getRefreshToken() ?: return null
        val tokens = runCatching { runBlocking { refreshAuthApi.refresh(RefreshRequest(refresh)) } }
            .getOrElse {
                tokenRepository.clear()
                return null
            }
        tokenRepository.saveTokens(tokens.access, tokens.refresh)
        return response.request.withToken(tokens.access)
    }

    private fun Request.withToken(token: String) =
        newBuilder().header("Authorization", "Bearer $token").build()
}
