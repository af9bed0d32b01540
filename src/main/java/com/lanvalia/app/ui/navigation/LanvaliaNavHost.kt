package com.lanvalia.app.ui.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Article
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.lanvalia.app.auth.AuthViewModel
import com.lanvalia.app.navigation.DeepLinkHandler
import com.lanvalia.app.ui.theme.BrandingState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Top-level composable. Shows:
 * - Auth screens (welcome / login / register) when logged out.
 * - Main app with a side-drawer when logged in.
 *
 * Deep links routed from [DeepLinkHandler]:
 *  - host `auth`, path `/google/callback?code=…&state=…` → handled by AuthNavHost
 *  - host `payments`, path `/success?transaction_id=…` → navigate to the payment success route
 *  - host `payments`, path `/cancel?transaction_id=…` → navigate to the payment cancel route
 */
@Composable
fun LanvaliaApp() {
    LanvaliaAppRoot()
}

/**
 * Internal shell that owns navigation state.
 */
@Composable
internal fun LanvaliaAppRoot() {
    val navController = rememberNavController()
    val entryVm: AppEntryViewModel = hiltViewModel()
    // Starts from the token state's current value, so a signed-in start composes the main host
    // first and the auth host never sees (and consumes) its launch link.
    val isLoggedIn by entryVm.tokenRepository.isLoggedIn().collectAsState()
    val pendingDeepLink by entryVm.deepLinkHandler.uri.collectAsState()

    // Keyed on Unit, so this runs once per entry into composition; on failure the previous
    // branding value is left in place.
    LaunchedEffect(Unit) {
        // Load branding once; failures are ignored.
        runCatching { entryVm.brandingRepository.loadBranding() }
            .onSuccess { BrandingState.branding.value = it }
    }

    // Global deep link handler for payment redirects.
    LaunchedEffect(pendingDeepLink, isLoggedIn) {
        val uri = pendingDeepLink ?: return@LaunchedEffect
        // The link is left unconsumed here, so this effect runs again when isLoggedIn changes.
        if (!isLoggedIn) return@LaunchedEffect
        // On a cold start the main host sets its graph after this effect starts, so wait for it.
        navController.currentBackStackEntryFlow.first()

        // May be null; the route builders receive it unchanged.
        val transactionId: String? = uri.getQueryParameter("transaction_id")
        when {
            uri.host == "payments" && uri.path?.startsWith("/success") == true ->
                navController.navigate(Routes.paymentSuccess(transactionId))
            uri.host == "payments" && uri.path?.startsWith("/cancel") == true ->
                navController.navigate(Routes.paymentCancel(transactionId))
        }
        // Consumed whether or not a branch matched, so other `payments` paths are dropped.
        entryVm.deepLinkHandler.consume()
    }

    // Navigate to dashboard when the user becomes authenticated,
    // and to welcome when the user logs out.
    LaunchedEffect(isLoggedIn) {
        // Read at effect time rather than observed; null before the NavHost has set its graph.
        val currentRoute = navController.currentDestination?.route
        // Clearing the whole back stack keeps Back from returning to auth screens after login.
        if (isLoggedIn && currentRoute in listOf("login", "register", "welcome")) {
            navController.navigate("dashboard") { popUpTo(0) { inclusive = true } }
        }
        // Null is excluded so no navigation happens before the graph exists.
        if (!isLoggedIn && currentRoute !in listOf("login", "register", "welcome", null)) {
            navController.navigate("welcome") { popUpTo(0) { inclusive = true } }
        }
    }

    // Both hosts share one navController, so switching branches swaps the graph it drives.
    if (isLoggedIn) {
        MainDrawerScaffold(navController = navController, startDestination = "dashboard")
    } else {
        AuthNavHost(navController = navController, deepLinkHandler = entryVm.deepLinkHandler)
    }
}

/**
 * Nested auth-flow NavHost handling:
 * - Welcome, login, register screens
 * - Google OAuth callback deep link (host `auth`, path `/google/callback`)
 */
@Composable
private fun AuthNavHost(
    navController: NavHostController,
    deepLinkHandler: DeepLinkHandler,
) {
    val authViewModel: AuthViewModel = hiltViewModel()

    // Google OAuth callback deep link handling at auth level.
    val pendingDeepLink by deepLinkHandler.uri.collectAsState()
    LaunchedEffect(pendingDeepLink) {
        val uri = pendingDeepLink ?: return@LaunchedEffect
        // While logged out, this consumes every link that is not the Google callback, payment
        // links included.
        if (uri.host != "auth" || uri.path?.startsWith("/google/callback") != true) {
            deepLinkHandler.consume()
            return@LaunchedEffect
        }
        val error = uri.getQueryParameter("error")
        // On an OAuth error the login methods are reloaded and the user stays on the current
        // screen.
        if (error != null) {
            authViewModel.loadLoginMethods()
            deepLinkHandler.consume()
            return@LaunchedEffect
        }
        val code = uri.getQueryParameter("code")
        val state = uri.getQueryParameter("state")
        // If either parameter is missing, the link is consumed with no other action.
        if (code != null && state != null) {
            // On success the saved tokens switch LanvaliaAppRoot to the dashboard; this auth graph
            // has no dashboard route to navigate to.
            authViewModel.completeGoogleOAuth(code, state) {}
        }
        deepLinkHandler.consume()
    }

    NavHost(navController = navController, startDestination = "welcome") {
        composable("welcome") { authWelcomeContent(navController) }
        composable("login") { authLoginContent(authViewModel, navController) }
        composable("register") { authRegisterContent(authViewModel, navController) }
    }
}

/**
 * Logged-in main shell: side drawer navigation + [MainNavGraph].
 * Drawer content receives the branding from [BrandingState].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MainDrawerScaffold(
    navController: NavHostController,
    startDestination: String,
) {
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // Logout and other drawer actions go through this instance.
    val authViewModel: AuthViewModel = hiltViewModel()

    // Observed as state, so the title and navigation icon recompose on every destination change.
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = backStackEntry?.destination?.route
    val branding by BrandingState.branding.collectAsState()

    val items = listOf(
        Triple("dashboard", "Dashboard", Icons.Default.Dashboard),
        Triple("applications", "Applications", Icons.Default.Description),
        Triple("loans", "Loans", Icons.Default.AccountBalance),
        Triple("transactions", "Transactions", Icons.Default.Receipt),
        Triple("blog", "Blog", Icons.Default.Article),
        Triple("profile", "Profile", Icons.Default.Person),
    )

    // Order matters: the exact "applications/new" match must come before the "applications/"
    // prefix.
    val topBarTitle = when {
        currentRoute == "applications/new" -> "New application"
        currentRoute?.startsWith("applications/") == true -> "Application"
        currentRoute?.startsWith("loans/") == true -> "Loan"
        currentRoute?.startsWith("transactions/") == true -> "Transaction"
        currentRoute?.startsWith("blog/") == true && currentRoute != "blog" -> "Blog post"
        currentRoute?.startsWith("payments/") == true -> "Payment"
        else -> items.firstOrNull { it.first == currentRoute }?.second ?: "Lanvalia"
    }
    // Routes with arguments and the new-application form show a back arrow instead of the drawer menu.
    val isTopLevel = currentRoute?.contains("{") != true && currentRoute != "applications/new"

    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            ModalDrawerSheet {
                DrawerContent(
                    items = items,
                    branding = branding,
                    currentRoute = currentRoute,
                    scope = scope,
                    navController = navController,
                    drawerState = drawerState,
                    authViewModel = authViewModel,
                )
            }
        },
    ) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(topBarTitle) },
                    navigationIcon = {
                        if (isTopLevel) {
                            // Opening the drawer is a suspend call, hence the coroutine scope.
                            IconButton(onClick = { scope.launch { drawerState.open() } }) {
                                Icon(Icons.Default.Menu, contentDescription = "Open drawer")
                            }
                        } else {
                            // Argument routes are reached from a parent screen, so this pops back
                            // to it.
                            IconButton(onClick = { navController.navigateUp() }) {
                                Icon(Icons.Default.ArrowBack, contentDescription = "Back")
                            }
                        }
                    },
                )
            },
        ) { padding ->
            MainNavGraph(
                navController = navController,
                startDestination = startDestination,
                modifier = Modifier.padding(padding),
            )
        }
    }
}
