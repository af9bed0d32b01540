/*
 * Renders two Compose screens: a public welcome page and the signed-in dashboard. Each screen
 * reads a StateFlow from its Hilt-provided view model with collectAsState, so every new state
 * emission recomposes the screen. Navigation goes out only through the callbacks the caller passes
 * in. The welcome page shows loan products with fallback hero text. The dashboard shows statistics
 * cards, a product list that opens a repayment calculator dialog, optional KYC and active-loan
 * banners, and recent applications. The calculator amount lives in this screen and is shared by
 * the dialog and the highlighting of product cards.
 */
package com.lanvalia.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.lanvalia.app.api.ApplicationStats
import com.lanvalia.app.api.LoanProduct
import com.lanvalia.app.api.LoanStats
import com.lanvalia.app.ui.components.EmptyState
import com.lanvalia.app.ui.components.LoadingScreen
import com.lanvalia.app.ui.components.RepaymentCalculator
import com.lanvalia.app.ui.util.formatMoney
import com.lanvalia.app.ui.util.loanAmountBounds
import com.lanvalia.app.viewmodel.DashboardViewModel
import com.lanvalia.app.viewmodel.WelcomeViewModel

/**
 * Shows hero text, register and login buttons, then one card per product from WelcomeViewModel;
 * login and registration are left to the two callbacks.
 */
@Composable
fun WelcomeScreen(
    onLogin: () -> Unit,
    onRegister: () -> Unit,
    viewModel: WelcomeViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    // The full-screen spinner appears only on a first load with nothing to show: loading is true,
    // there are no products yet and there is no error. If a reload happens while three products
    // are already loaded, the page stays visible instead of flashing the spinner.
    if (state.loading && state.products.isEmpty() && state.error == null) {
        LoadingScreen()
        return
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null heroTitle or heroSubtitle falls back to the built-in text, so the page still has
        // a heading before or without server copy.
        Text(state.heroTitle ?: "Simple, transparent loans", style = MaterialTheme.typography.headlineMedium)
        Text(
            state.heroSubtitle ?: "Apply online and manage repayments in one place.",
            style = MaterialTheme.typography.bodyLarge,
            modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
        )
        Button(onClick = onRegister, modifier = Modifier.fillMaxWidth()) { Text("Register") }
        Button(onClick = onLogin, modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) { Text("Log in") }
        // The error is shown inline below the buttons rather than replacing the page, so any
        // products already loaded stay listed under it.
        state.error?.let { Text(it, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(top = 16.dp)) }
        // Products appear in the order the state holds them; an empty list simply adds no cards.
        state.products.forEach { p ->
            Card(modifier = Modifier.fillMaxWidth().padding(top = 12.dp)) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(p.name, style = MaterialTheme.typography.titleMedium)
                    Text(
                        "${formatMoney(p.min_amount)} – ${formatMoney(p.max_amount)} · ${p.term_months} months",
                        style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier.padding(top = 4.dp),
                    )
                }
            }
        }
    }
}

/**
 * Opts in to experimental Material 3 APIs for the composable below, which drives the dashboard
 * from DashboardViewModel and reports taps on applications and loans by id.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DashboardScreen(
    onOpenApplication: (id: Int) -> Unit,
    onOpenLoan: (id: Int) -> Unit,
    viewModel: DashboardViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    // Plain remember is not saved, so the dialog is closed again after the activity is recreated.
    // The amount and its text below use rememberSaveable and keep the last entry.
    var calculatorProduct by remember { mutableStateOf<LoanProduct?>(null) }
    // One amount is shared by every product. Opening the calculator for a second product starts
    // from the amount typed for the first. After the dialog closes, the amount still drives the
    // card highlighting below.
    var calculatorAmount by rememberSaveable { mutableDoubleStateOf(0.0) }
    var calculatorAmountText by rememberSaveable { mutableStateOf("") }

    // The dialog is composed before the when block, so it overlays whichever branch is showing.
    // Both dismissing it and tapping Close clear calculatorProduct, and that alone hides it.
    calculatorProduct?.let { product ->
        AlertDialog(
            onDismissRequest = { calculatorProduct = null },
            confirmButton = {
                TextButton(onClick = { calculatorProduct = null }) { Text("Close") }
            },
            title = { Text("Loan calculator") },
            text = {
                RepaymentCalculator(
                    product = product,
                    amount = calculatorAmount,
                    amountText = calculatorAmountText,
                    onAmountChange = { amount, text ->
                        calculatorAmount = amount
                        calculatorAmountText = text
                    },
                    title = product.name,
                    showAmountField = false,
                )
            },
        )
    }

    when {
        // The branch order matters: loading wins over an error, and an error wins over data. A
        // state that has neither loading, error nor data renders nothing.
        state.loading -> LoadingScreen()
        // state is a delegated property, so Kotlin cannot smart-cast it. The !! restates the
        // non-null check already made by this branch's condition.
        state.error != null -> EmptyState(state.error!!, "Retry") { viewModel.load() }
        state.data == null -> {}
        else -> {
            val d = state.data!!
            // A missing stats block is replaced by a default-constructed instance, so the cards
            // below still render with that class's default values.
            val app = d.application_stats ?: ApplicationStats()
            val loan = d.loan_stats ?: LoanStats()
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // ── Application stats ─────────────────────────────────────
                item {
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text("Applications", style = MaterialTheme.typography.titleMedium)
                            Text("Total: ${app.total}")
                            // In-review and under-review are separate counters on ApplicationStats
                            // and are shown side by side.
                            Text("Approved: ${app.approved} · In Review: ${app.in_review} · Under Review: ${app.under_review}")
                            // The rejected counter is labelled Declined for the user.
                            Text("Declined: ${app.rejected}")
                        }
                    }
                }
                // ── Loan stats summary ─────────────────────────────────────
                item {
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text("Loans", style = MaterialTheme.typography.titleMedium)
                            Text("Active: ${loan.active_count} · Completed: ${loan.total_completed} · Under Recovery: ${loan.total_under_recovery}")
                        }
                    }
                }
                // ── Loan stats detail ──────────────────────────────────────
                item {
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text("Loan Summary", style = MaterialTheme.typography.titleMedium)
                            Text("Total Disbursed: ${formatMoney(loan.total_disbursed)}")
                            Text("Total Repayable: ${formatMoney(loan.total_repayable)}")
                            Text("Total Deposits: ${formatMoney(loan.total_deposits)}")
                            Text("Total Processing Fees: ${formatMoney(loan.total_processing_fees)}")
                            Text("Insurance Collected: ${formatMoney(loan.total_insurance_collected)}")
                            Text("Insurance Settled: ${formatMoney(loan.total_insurance_settled)}")
                            Text("Total Settled Interest: ${formatMoney(loan.total_settled_interest)}")
                            Text("Total Recovery Fees: ${formatMoney(loan.total_recovery_fees)}")
                            Text("Total Outstanding: ${formatMoney(loan.total_outstanding)}")
                        }
                    }
                }
                // ── Loan products (calculator) ───────────────────────
                if (state.loanProducts.isNotEmpty()) {
                    item {
                        Text("Loan calculator", style = MaterialTheme.typography.titleMedium)
                        Text("Check repayments before you apply.", style = MaterialTheme.typography.bodySmall)
                    }
                    items(state.loanProducts) { product ->
                        // Highlight the product whose range contains the amount entered in the calculator
                        val isSelected = calculatorAmount > 0 && loanAmountBounds(product).let { (min, max) -> calculatorAmount in min..max }

                        // Highlighting uses loanAmountBounds rather than reading min_amount and
                        // max_amount directly, and the range check is inclusive. With an amount of
                        // 0, no card is highlighted. With 5000 and bounds of 1000 to 10000, the
                        // card is highlighted. If several products have overlapping ranges, more
                        // than one card can be highlighted at once.
                        Card(
                            modifier = Modifier.fillMaxWidth(),
                            colors = if (isSelected) CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer) else CardDefaults.cardColors(),
                        ) {
                            Column(modifier = Modifier.padding(16.dp)) {
                                Text(product.name, style = MaterialTheme.typography.titleSmall)
                                Text(
                                    "${formatMoney(product.min_amount)} – ${formatMoney(product.max_amount)}",
                                    style = MaterialTheme.typography.bodySmall,
                                )
                                Row(
                                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    Text(
                                        "${product.term_months} months",
                                        style = MaterialTheme.typography.bodySmall,
                                        modifier = Modifier.weight(1f),
                                    )
                                    // This only sets the product; the dialog above opens on the
                                    // next composition, carrying over any amount already entered.
                                    TextButton(onClick = { calculatorProduct = product }) {
                                        Text("Calculator")
                                    }
                                }
                            }
                        }
                    }
                }
                // ── Incomplete KYC banner ──────────────────────────────
                d.incomplete_kyc_application_id?.let { kycId ->
                    item {
                        // The banner exists only when the dashboard data carries an incomplete KYC
                        // application id. It reuses onOpenApplication, so it opens the same
                        // destination a recent-application card would.
                        Card(
                            modifier = Modifier.fillMaxWidth().clickable { onOpenApplication(kycId) },
                            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer),
                        ) {
                            Column(modifier = Modifier.padding(16.dp)) {
                                Text("Incomplete KYC application", style = MaterialTheme.typography.titleSmall)
                                Text("Tap to continue", style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                }
                // ── Active loan banner ─────────────────────────────────
                d.first_active_loan_id?.let { loanId ->
                    item {
                        // Added only when first_active_loan_id is non-null. The balance text reads
                        // active_loan_balance independently of that id.
                        Card(
                            modifier = Modifier.fillMaxWidth().clickable { onOpenLoan(loanId) },
                            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
                        ) {
                            Column(modifier = Modifier.padding(16.dp)) {
                                Text("Active loan", style = MaterialTheme.typography.titleSmall)
                                // A null balance is shown as R 0.00, so the banner still renders.
                                Text("View details: ${formatMoney(d.active_loan_balance)} remaining", style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                }
                // ── Recent applications ────────────────────────────────
                items(d.recent_applications) { a ->
                    Card(
                        modifier = Modifier.fillMaxWidth().clickable { onOpenApplication(a.id) }
                    ) {
                        // Tapping a card sends that application's id to onOpenApplication. The
                        // list follows the stats, calculator and banners, so it sits at the bottom
                        // of the column.
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text("Application #${a.id}", style = MaterialTheme.typography.titleSmall)
                            // The status is printed exactly as received, with no mapping to
                            // display labels.
                            Text("Status: ${a.status} · ${formatMoney(a.requested_amount)}", style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        }
    }
}
