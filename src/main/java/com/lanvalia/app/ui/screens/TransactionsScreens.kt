/*
 * Three Compose screens that draw transaction state from Hilt-provided view models and pass user
 * actions back to them. The list screen shows status filter chips, a page summary with a CSV
 * export button, and tappable cards that hand a transaction id to onOpen. When the view model
 * publishes export text, the list screen opens a share chooser and then calls clearExport. The
 * detail screen loads one transaction keyed on its id, and the payment result screen parses an id
 * from a string and polls only after a successful payment.
 */
package com.lanvalia.app.ui.screens

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.lanvalia.app.ui.components.EmptyState
import com.lanvalia.app.ui.components.LoadingScreen
import com.lanvalia.app.ui.util.formatMoney
import com.lanvalia.app.ui.util.formatStatus
import com.lanvalia.app.viewmodel.PaymentResultViewModel
import com.lanvalia.app.viewmodel.TransactionDetailViewModel
import com.lanvalia.app.viewmodel.TransactionsViewModel

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TransactionsListScreen(
    onOpen: (Int) -> Unit,
    viewModel: TransactionsViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    // Each pair maps the status value passed to load onto a chip label; null stands for no filter,
    // so the All chip is selected whenever statusFilter is null.
    val filters = listOf(null to "All", "success" to "Success", "pending" to "Pending", "failed" to "Failed")

    // Keyed on exportCsv, so the block runs again each time that value changes; while it is null
    // the let body is skipped and nothing is shared.
    LaunchedEffect(state.exportCsv) {
        state.exportCsv?.let { csv ->
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/csv"
                // The CSV goes out as plain EXTRA_TEXT rather than as an attached file, so the
                // receiving app gets the content itself; the subject only suggests a name.
                putExtra(Intent.EXTRA_TEXT, csv)
                putExtra(Intent.EXTRA_SUBJECT, "transactions.csv")
            }
            context.startActivity(Intent.createChooser(shareIntent, "Share transactions"))
            // Called after startActivity, so the text is already in the intent before the view
            // model is told to clear the export.
            viewModel.clearExport()
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        FlowRow(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Tapping a chip reloads with that chip's status, and the chip matching the current
            // statusFilter shows as selected.
            filters.forEach { (value, label) ->
                FilterChip(
                    selected = state.statusFilter == value,
                    onClick = { viewModel.load(value) },
                    label = { Text(label) },
                )
            }
        }
        when {
            state.loading -> LoadingScreen()
            // Loading is checked first, and the error screen appears only when no page is held, so
            // a failed reload that still has an earlier page keeps showing that page.
            state.error != null && state.data == null -> EmptyState(
                message = state.error!!,
                actionLabel = "Retry",
                onAction = { viewModel.load() },
            )
            else -> LazyColumn(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // A single header item that is empty when no page is held; the count line needs a
                // positive page.count, for example 20 results of 57 reads "Showing 20 of 57".
                item {
                    state.data?.let { page ->
                        if (page.count > 0) {
                            Text(
                                text = "Showing ${page.results.size} of ${page.count}",
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                        TextButton(
                            onClick = { viewModel.exportCsv() },
                            enabled = !state.exportLoading,
                            modifier = Modifier.padding(vertical = 8.dp),
                        ) {
                            // The button is disabled while exportLoading is true, so a second
                            // export cannot start until the first finishes.
                            Text(if (state.exportLoading) "Exporting…" else "Export CSV")
                        }
                    }
                }
                // With no page loaded this gives no cards, leaving only the chips and the empty
                // header.
                items(state.data?.results ?: emptyList()) { txn ->
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onOpen(txn.id) },
                    ) {
                        Row(
                            modifier = Modifier.padding(16.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                        ) {
                            Column {
                                // Falls back to the numeric loan id when there is no reference,
                                // for example "Loan #42".
                                Text(txn.loan_reference ?: "Loan #${txn.loan}")
                                Text(
                                    txn.created_at.orEmpty().take(10),
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                            Text(formatStatus(txn.status), color = MaterialTheme.colorScheme.primary)
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun TransactionDetailScreen(
    transactionId: Int,
    viewModel: TransactionDetailViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    // Keyed on transactionId, so opening a different id reloads, while recomposing with the same
    // id does not.
    LaunchedEffect(transactionId) { viewModel.load(transactionId) }

    when {
        state.loading -> LoadingScreen()
        // The error is checked before the transaction, so a failure hides any transaction already
        // held; if neither is set, nothing is drawn.
        state.error != null -> EmptyState(
            message = state.error!!,
            actionLabel = "Retry",
            onAction = { viewModel.load(transactionId) },
        )
        state.transaction != null -> {
            val txn = state.transaction!!
            Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
                Text("Transaction #${txn.id}", style = MaterialTheme.typography.headlineSmall)
                // Unlike the list card, the fallback here prints the bare loan id without a "#".
                Text("Loan: ${txn.loan_reference ?: txn.loan}")
                Text("Amount: ${formatMoney(txn.amount)}")
                Text("Status: ${formatStatus(txn.status)}")
                Text("Type: ${formatStatus(txn.type)}")
                // This line appears only when the transaction carries a Yoco payment id.
                txn.yoco_payment_id?.let {
                    Text("Yoco ref: $it", modifier = Modifier.padding(top = 4.dp))
                }
            }
        }
    }
}

@Composable
fun PaymentResultScreen(
    transactionId: String?,
    success: Boolean,
    viewModel: PaymentResultViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    // A missing or non-numeric id becomes null, which turns off polling and hides the transaction
    // number line.
    val id = transactionId?.toIntOrNull()

    // Keyed on the parsed id; a cancelled result or a null id never polls.
    LaunchedEffect(id) {
        if (id != null && success) viewModel.poll(id)
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
    ) {
        val message = if (success) "Payment successful" else "Payment cancelled"
        val color = if (success) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error
        Text(message, style = MaterialTheme.typography.headlineMedium, color = color)
        if (id != null) {
            Text("Transaction #$id", modifier = Modifier.padding(top = 8.dp))
        }
        when {
            // Loading takes precedence, then the transaction, then the error, so an error appears
            // only when no transaction is held. A cancelled payment is not polled, so never loads.
            success && state.loading -> LoadingScreen()
            state.transaction != null -> {
                val txn = state.transaction!!
                Text(
                    "Status: ${formatStatus(txn.status)}",
                    modifier = Modifier.padding(top = 8.dp),
                )
                Text("Amount: ${formatMoney(txn.amount)}")
            }
            state.error != null -> Text(
                state.error!!,
                modifier = Modifier.padding(top = 8.dp),
            )
        }
    }
}
