/*
 * Declares the signed-in NavHost, where each route maps to one screen. Screens receive navigation
 * as lambdas, so none of them holds the NavHostController. Detail routes read their argument from
 * the back stack entry and pass it on as a plain value. The caller supplies startDestination, so
 * the graph can open on any of these routes.
 */
package com.lanvalia.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.lanvalia.app.ui.screens.ApplicationDetailScreen
import com.lanvalia.app.ui.screens.ApplicationsListScreen
import com.lanvalia.app.ui.screens.BlogDetailScreen
import com.lanvalia.app.ui.screens.BlogListScreen
import com.lanvalia.app.ui.screens.CreateApplicationScreen
import com.lanvalia.app.ui.screens.DashboardScreen
import com.lanvalia.app.ui.screens.LoanDetailScreen
import com.lanvalia.app.ui.screens.LoansListScreen
import com.lanvalia.app.ui.screens.PaymentResultScreen
import com.lanvalia.app.ui.screens.ProfileScreen
import com.lanvalia.app.ui.screens.TransactionDetailScreen
import com.lanvalia.app.ui.screens.TransactionsListScreen
import com.lanvalia.app.ui.screens.uriToTempFile
import com.lanvalia.app.viewmodel.ApplicationDetailViewModel

/** The signed-in destinations, one per route in [Routes]. */
@Composable
internal fun MainNavGraph(
    navController: NavHostController,
    startDestination: String,
    modifier: Modifier = Modifier,
) {
    // Declares id as an Int argument; it is shared by the application, loan and transaction detail
    // routes.
    val idArg = listOf(navArgument("id") { type = NavType.IntType })
    // Nullable, so a payment result can be reached without a transaction id and the screen then
    // receives null.
    val transactionArg = listOf(navArgument("transactionId") { type = NavType.StringType; nullable = true })

    NavHost(navController = navController, startDestination = startDestination, modifier = modifier) {
        // The dashboard links into both the application and loan detail routes.
        composable(Routes.DASHBOARD) {
            DashboardScreen(
                onOpenApplication = { navController.navigate(Routes.applicationDetail(it)) },
                onOpenLoan = { navController.navigate(Routes.loanDetail(it)) },
            )
        }
        composable(Routes.PROFILE) { ProfileScreen() }
        composable(Routes.APPLICATIONS) {
            ApplicationsListScreen(
                onCreate = { navController.navigate(Routes.APPLICATIONS_NEW) },
                onOpen = { navController.navigate(Routes.applicationDetail(it)) },
            )
        }
        composable(Routes.APPLICATIONS_NEW) {
            CreateApplicationScreen(
                onCreated = { id ->
                    navController.navigate(Routes.applicationDetail(id)) {
                        // Popping APPLICATIONS_NEW inclusively swaps the form for the new
                        // application's detail. Back from the detail then skips the finished form.
                        popUpTo(Routes.APPLICATIONS_NEW) { inclusive = true }
                    }
                },
                onBack = { navController.navigateUp() },
            )
        }
        // The view model is obtained here so the upload lambda and the screen share one instance,
        // scoped to this back stack entry.
        composable(Routes.APPLICATION_DETAIL, idArg) { entry ->
            val viewModel: ApplicationDetailViewModel = hiltViewModel()
            // The context is needed to copy a picked URI into a temporary file.
            val context = LocalContext.current
            // applicationId falls back to 0 when the entry has no arguments. A document is
            // uploaded only when uriToTempFile returns a file; a null result skips the upload.
            ApplicationDetailScreen(
                applicationId = entry.arguments?.getInt("id") ?: 0,
                onNavigateBack = { navController.navigateUp() },
                onOpenDocument = { _, _ -> },
                onUploadDocument = { id, typeCode, uri ->
                    uriToTempFile(context, uri)?.let { viewModel.uploadKyc(id, typeCode, it) }
                },
                onReplaceDocument = { _, _, _ -> },
                viewModel = viewModel,
            )
        }
        composable(Routes.LOANS) {
            LoansListScreen(onOpen = { navController.navigate(Routes.loanDetail(it)) })
        }
        // The loan detail receives only its id and no navigation callbacks.
        composable(Routes.LOAN_DETAIL, idArg) { entry ->
            LoanDetailScreen(loanId = entry.arguments?.getInt("id") ?: 0)
        }
        composable(Routes.TRANSACTIONS) {
            TransactionsListScreen(onOpen = { navController.navigate(Routes.transactionDetail(it)) })
        }
        // Transaction ids use the shared Int argument, so a missing one becomes 0.
        composable(Routes.TRANSACTION_DETAIL, idArg) { entry ->
            TransactionDetailScreen(transactionId = entry.arguments?.getInt("id") ?: 0)
        }
        // Both payment routes render PaymentResultScreen and differ only in the success flag.
        composable(Routes.PAYMENT_SUCCESS, transactionArg) { entry ->
            PaymentResultScreen(transactionId = entry.arguments?.getString("transactionId"), success = true)
        }
        composable(Routes.PAYMENT_CANCEL, transactionArg) { entry ->
            PaymentResultScreen(transactionId = entry.arguments?.getString("transactionId"), success = false)
        }
        // Blog posts are opened by slug rather than by numeric id.
        composable(Routes.BLOG) {
            BlogListScreen(onOpenPost = { navController.navigate(Routes.blogDetail(it)) })
        }
        // The slug argument is declared inline, and a missing value becomes an empty string.
        composable(Routes.BLOG_DETAIL, listOf(navArgument("slug") { type = NavType.StringType })) { entry ->
            BlogDetailScreen(slug = entry.arguments?.getString("slug").orEmpty())
        }
    }
}
