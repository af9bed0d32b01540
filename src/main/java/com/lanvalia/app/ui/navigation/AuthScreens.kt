/*
 * Draws the welcome, login and register forms on top of AuthViewModel. Each form reads the view
 * model's uiState and keeps typed text in remembered state holders. It then calls view model
 * methods and learns results only through uiState flags and messages. The login form picks among
 * password, email code and Google from the server's login methods. Until those arrive, it follows
 * whatever an empty LoginMethodsResponse enables.
 */
package com.lanvalia.app.ui.navigation

import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.lanvalia.app.api.LoginMethodsResponse
import com.lanvalia.app.api.RegisterRequest
import com.lanvalia.app.auth.AuthUiState
import com.lanvalia.app.auth.AuthViewModel
import com.lanvalia.app.ui.screens.LoginOtpState
import com.lanvalia.app.ui.screens.LoginPasswordState
import com.lanvalia.app.ui.screens.RegisterEmailState
import com.lanvalia.app.ui.screens.RegisterFirstNameState
import com.lanvalia.app.ui.screens.RegisterIdNumberState
import com.lanvalia.app.ui.screens.RegisterLastNameState
import com.lanvalia.app.ui.screens.RegisterPasswordState
import com.lanvalia.app.ui.screens.RegisterPhoneState
import com.lanvalia.app.ui.screens.SelectFirstLoginTab
import com.lanvalia.app.ui.screens.SelectSecondLoginTab
import com.lanvalia.app.ui.screens.WelcomeScreen

// Signing in needs no navigation here: the saved tokens switch LanvaliaAppRoot to the dashboard.

@Composable
internal fun authWelcomeContent(navController: NavHostController) {
    // Only navigates, because the welcome screen reads no view model state.
    WelcomeScreen(
        onLogin = { navController.navigate(Routes.LOGIN) },
        onRegister = { navController.navigate(Routes.REGISTER) },
    )
}

@Composable
internal fun authLoginContent(authViewModel: AuthViewModel, navController: NavHostController) {
    // collectAsState recomposes the form on every uiState change, which refreshes loading,
    // messages and login methods.
    val state by authViewModel.uiState.collectAsState()
    val context = LocalContext.current
    // The email is a plain MutableState, while password and code use their own holder types;
    // AuthField takes MutableState<String>, so those types must be one.
    val email = remember { mutableStateOf("") }
    val password = remember { LoginPasswordState() }
    val otp = remember { LoginOtpState() }
    // Index 0 is the password tab and 1 the email code tab; remembered, so it survives
    // recomposition but resets when the screen leaves composition.
    val selectedTab = remember { mutableIntStateOf(0) }
    // A null loginMethods is replaced by a default LoginMethodsResponse, so the flags below never
    // need null checks.
    val methods = state.loginMethods ?: LoginMethodsResponse()
    // Password shows when password login is on and either its tab is chosen or code login is off.
    // Example: password on, code off, tab 1 still gives the password form; both on with tab 1
    // gives the code form.
    val showPassword = methods.password_login_enabled && (selectedTab.intValue == 0 || !methods.otp_login_enabled)

    // Runs once each time this screen enters composition, so messages left by another screen do
    // not show here.
    LaunchedEffect(Unit) { authViewModel.clearMessages() }
    // Opens the Google page once, then clears the URL so it is not opened again.
    LaunchedEffect(state.googleAuthUrl) {
        // Returns early when no URL is pending, which also covers the restart caused by
        // clearGoogleAuthUrl setting it to null.
        val url = state.googleAuthUrl ?: return@LaunchedEffect
        // Opens the URL in a Custom Tab using the composition's context.
        CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url))
        authViewModel.clearGoogleAuthUrl()
    }

    AuthForm("Welcome back") {
        // The tab row appears only when both methods are on; with one method, its form shows
        // without tabs.
        if (methods.password_login_enabled && methods.otp_login_enabled) {
            TabRow(selectedTabIndex = selectedTab.intValue) {
                // SelectFirstLoginTab and SelectSecondLoginTab are built around selectedTab and
                // serve as the click handlers.
                Tab(selectedTab.intValue == 0, onClick = SelectFirstLoginTab(selectedTab), text = { Text("Password") })
                Tab(selectedTab.intValue == 1, onClick = SelectSecondLoginTab(selectedTab), text = { Text("Email code") })
            }
        }
        if (showPassword) {
            AuthField(email, "Email")
            AuthField(password, "Password", secret = true)
            // Disabled while a request is loading, so a second tap cannot send another login
            // meanwhile.
            Button(
                onClick = { authViewModel.login(email.value, password.value) {} },
                enabled = !state.loading,
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            ) { Text("Log in") }
        } else if (methods.otp_login_enabled) {
            // otpSent switches the form from asking for the email to asking for the code; the
            // email field is hidden once a code is sent.
            if (!state.otpSent) {
                AuthField(email, "Email")
                Button(
                    onClick = { authViewModel.requestOtp(email.value) },
                    enabled = !state.loading,
                    modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                ) { Text("Send code") }
            } else {
                AuthField(otp, "Code")
                Button(
                    onClick = { authViewModel.verifyOtp(state.otpEmail ?: email.value, otp.value) {} },
                    enabled = !state.loading,
                    modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                ) { Text("Verify code") }
                // Resends to the same address the verify button uses, without going back to the
                // email step.
                TextButton(onClick = { authViewModel.requestOtp(state.otpEmail ?: email.value) }) { Text("Send a new code") }
            }
        }
        // Google shows only when it is both enabled and configured; either flag false hides the
        // button.
        if (methods.google_oauth_enabled && methods.google_oauth_configured) {
            OutlinedButton(
                onClick = { authViewModel.startGoogleSignIn() },
                enabled = !state.loading,
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            ) { Text("Continue with Google") }
        }
        // Info and error messages sit below every login variant.
        AuthMessages(state)
        // Pushes the register form onto the back stack, so Back returns to this form.
        TextButton(onClick = { navController.navigate(Routes.REGISTER) }) { Text("No account? Register") }
    }
}

@Composable
internal fun authRegisterContent(authViewModel: AuthViewModel, navController: NavHostController) {
    val state by authViewModel.uiState.collectAsState()
    // Each field has its own remembered holder, so typed values survive recomposition but reset
    // when the screen leaves composition.
    val firstName = remember { RegisterFirstNameState() }
    val lastName = remember { RegisterLastNameState() }
    val email = remember { RegisterEmailState() }
    val phone = remember { RegisterPhoneState() }
    val idNumber = remember { RegisterIdNumberState() }
    val password = remember { RegisterPasswordState() }

    // Clears stale messages on each entry, like the login form.
    LaunchedEffect(Unit) { authViewModel.clearMessages() }

    AuthForm("Create account") {
        AuthField(firstName, "First name")
        AuthField(lastName, "Last name")
        AuthField(email, "Email")
        AuthField(phone, "Phone")
        AuthField(idNumber, "ID number")
        AuthField(password, "Password", secret = true)
        // All fields except the password are trimmed before sending. Stray spaces around names,
        // email, phone or ID never reach the server, while the password keeps them exactly as
        // typed.
        Button(
            onClick = {
                authViewModel.register(
                    RegisterRequest(
                        email = email.value.trim(),
                        password = password.value,
                        first_name = firstName.value.trim(),
                        last_name = lastName.value.trim(),
                        phone = phone.value.trim(),
                        id_number = idNumber.value.trim(),
                    ),
                ) {}
            },
            enabled = !state.loading,
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
        ) { Text("Register") }
        // Register results appear only through these messages, because the register callback is
        // empty.
        AuthMessages(state)
        // Pushes the login form onto the back stack rather than popping back.
        TextButton(onClick = { navController.navigate(Routes.LOGIN) }) { Text("Have an account? Log in") }
    }
}

@Composable
private fun AuthForm(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
    ) {
        Text(title, style = MaterialTheme.typography.headlineSmall, modifier = Modifier.padding(bottom = 8.dp))
        content()
    }
}

@Composable
private fun AuthField(value: MutableState<String>, label: String, secret: Boolean = false) {
    OutlinedTextField(
        value = value.value,
        onValueChange = { value.value = it },
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (secret) PasswordVisualTransformation() else VisualTransformation.None,
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
    )
}

@Composable
private fun AuthMessages(state: AuthUiState) {
    // Info shows above the error when both are set, and each is hidden while null.
    state.infoMessage?.let { Text(it, modifier = Modifier.padding(top = 12.dp)) }
    state.errorMessage?.let {
        Text(it, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(top = 12.dp))
    }
}
