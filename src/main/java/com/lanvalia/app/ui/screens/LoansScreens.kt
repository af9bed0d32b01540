/*
 * Renders two Compose screens driven by view model state flows: a loans list and a single loan's
 * detail. Each screen collects its view model's state and picks loading, error-with-retry or
 * content, in that order. The detail screen loads its loan by id, offers a payment form for active
 * loans, and launches the checkout URL the view model publishes in a Custom Tab.
 */
package com.lanvalia.app.ui.screens

import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.lanvalia.app.ui.components.EmptyState
import com.lanvalia.app.ui.components.LoadingScreen
import com.lanvalia.app.viewmodel.LoanDetailViewModel
import com.lanvalia.app.viewmodel.LoansViewModel

@Composable
fun LoansListScreen(onOpen: (Int) -> Unit, viewModel: LoansViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsState()

    // Branch order matters: a loading state hides any error, and retry re-invokes load.
    when {
        state.loading -> LoadingScreen()
        state.error != null -> EmptyState(state.error!!, "Retry", viewModel::load)
        else -> {
            // Null data still shows the header, just with no rows.
            val items = state.data?.results ?: emptyList()
            LazyColumn(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                item { LoansListHeader(state = state) }
                items(items) { loan ->
                    LoanListItem(loan) { onOpen(loan.id) }
                }
            }
        }
    }
}

@Composable
fun LoanDetailScreen(loanId: Int, viewModel: LoanDetailViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    // Saveable, so the typed amount survives configuration changes; it is passed to startCheckout
    // as raw text, unparsed here.
    var payAmount by rememberSaveable { mutableStateOf("") }

    // Keyed on loanId, so navigating to another loan reloads.
    LaunchedEffect(loanId) { viewModel.load(loanId) }
    // Opens the checkout page once the view model provides a URL, then clears it
    LaunchedEffect(state.checkoutUrl) {
        // Clearing the URL changes the key, re-running this effect, which then stops here because
        // the URL is null.
        val url = state.checkoutUrl ?: return@LaunchedEffect
        val intent = CustomTabsIntent.Builder().build()
        intent.launchUrl(context, Uri.parse(url))
        viewModel.clearCheckoutUrl()
    }

    when {
        state.loading -> LoadingScreen()
        // A full-screen error appears only when no loan is loaded; otherwise errors show inline at
        // the list's end.
        state.error != null && state.loan == null -> EmptyState(state.error!!, "Retry", { viewModel.load(loanId) })
        state.loan != null -> {
            val loan = state.loan!!
            LazyColumn(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                item { LoanDetailHeader(loan = loan) }

                // Exact, case-sensitive string match; any other status hides payment.
                if (loan.status == "active") {
                    item {
                        PaymentSection(
                            payAmount = payAmount,
                            onAmountChange = { payAmount = it },
                            onPay = { viewModel.startCheckout(loanId, payAmount) }
                        )
                    }
                }

                item { LoanDetailFooter() }

                items(state.schedule) { entry ->
                    ScheduleItem(entry)
                }

                if (state.error != null) {
                    item { LoanDetailError(state) }
                }
            }
        }
        else -> {}
    }
}
