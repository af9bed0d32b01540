/*
 * Covers every way in and out of an account: registration, password login, emailed-code login,
 * Google sign-in through a browser redirect, token refresh, and logout. Results are checked on
 * screen or by calling the API directly. LoginMethodsTest runs the app against a copy of the
 * catalogue in which the server turns off code and Google login. The login screen must then offer
 * only the password form.
 */
package com.lanvalia.app

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AuthTest : AppTest() {
    private val dashboard = "Loan Summary"

    @Test
    fun registeringLandsSignedInOnTheDashboard() {
        signUp()
        assertTrue(device.screen(), shows(dashboard) && shows("Total: 0"))
    }

    @Test
    fun registeringATakenEmailShowsTheRefusalAndStaysOnTheForm() {
        signUp()
        logOut()
        // The second sign-up repeats the first account's email, so the server refuses it and the
        // form stays open.
        signUp()
        assertTrue(device.screen(), shows("An account with this email already exists.") && shows("Create account"))
    }

    @Test
    fun passwordLoginRefusesAWrongPasswordThenSignsIn() {
        signUp()
        logOut()
        act("tap Log in", "type Email=ada@example.com", "type Password=wrong-one", "tap Log in")
        assertTrue(device.screen(), shows("Invalid email or password.") && shows("Welcome back"))
        act("type Password=secret123", "tap Log in")
        assertTrue(device.screen(), shows(dashboard))
    }

    @Test
    fun emailedCodeLoginKeepsTheCodeStepOpenAfterAWrongCode() {
        signUp()
        logOut()
        act("tap Log in", "tap Email code", "type Email=ada@example.com", "tap Send code")
        assertTrue(device.screen(), shows("a login code was sent"))
        // 000000 stands for a code that was never mailed. After the refusal, the Verify button
        // must still be shown so the user can try again.
        act("type Code=000000", "tap Verify code")
        assertTrue(device.screen(), shows("Invalid or expired code.") && shows("[Verify code]"))
        // The dollar sign is escaped, so the literal text $code reaches act, which follows the
        // mail step that reads the mailbox.
        act("mail ada@example.com", "type Code=\$code", "tap Verify code")
        assertTrue(device.screen(), shows(dashboard))
    }

    @Test
    fun googleSignInOpensTheAuthorizationPageAndTheCallbackSignsIn() {
        // An error callback arriving before any sign-in must leave the login screen without a raw
        // HTTP or failure message.
        act("tap Log in", "link lanvalia://auth/google/callback?error=access_denied")
        assertTrue(device.screen(), shows("Welcome back") && !shows("HTTP") && !shows("failed"))
        act("tap Continue with Google")
        val opened = device.intents.last()
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The view intent must target the server's authorization page. Its root is the API base
        // URL with the api/ suffix removed.
        assertTrue(opened.dataString!!.startsWith(api.baseUrl.removeSuffix("api/") + "stub/google/authorize"))
        act("browse", "tap Open drawer", "tap Profile")
        // The profile shows the Google account's email, so the callback signed that account in.
        assertTrue(device.screen(), shows("thandi.google@example.com"))
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedOnceAndARefusedRefreshSignsOut() {
        signUp()
        act("expire", "tap Open drawer", "tap Profile")
        // After the expire step the profile must still load, which means the app obtained a fresh
        // access token and retried.
        assertTrue(device.screen(), shows("ada@example.com"))
        act("revoke", "expire", "tap Open drawer", "tap Transactions")
        // With refresh also refused, the app must land on the signed-out welcome screen instead of
        // Transactions.
        assertTrue(device.screen(), shows("[Register]") && !shows("Transactions"))
    }

    @Test
    fun loggingOutReturnsToWelcomeAndRevokesTheRefreshToken() {
        signUp()
        // The refresh token is read from the app's auth_tokens preferences before logout, so it
        // can be replayed afterwards.
        val refresh = ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences("auth_tokens", Context.MODE_PRIVATE).getString("refresh", null)!!
        logOut()
        assertTrue(device.screen(), shows("Loans that fit your life") && shows("[Log in]"))
        val request = Request.Builder().url(api.baseUrl + "auth/refresh/")
            .post("""{"refresh":"$refresh"}""".toRequestBody("application/json".toMediaType())).build()
        // A plain OkHttp client posts the old refresh token straight to auth/refresh/. It must get
        // 401, which shows that logout revoked the token on the server.
        assertEquals(401, OkHttpClient().newCall(request).execute().use { it.code })
    }
}

class LoginMethodsTest : AppTest(
    kotlin.io.path.createTempFile(suffix = ".json").toFile().apply {
        writeText(
            java.io.File("stubs/catalogue.json").readText()
                .replace("\"otp_login_enabled\": true", "\"otp_login_enabled\": false")
                .replace("\"google_oauth_enabled\": true", "\"google_oauth_enabled\": false"),
        )
    },
) {
    @Test
    fun theLoginScreenOffersOnlyTheMethodsTheServerEnables() {
        act("tap Log in")
        assertTrue(device.screen(), shows("Password: ") && shows("[Log in]"))
        assertFalse(device.screen(), shows("Email code") || shows("Google"))
    }
}
