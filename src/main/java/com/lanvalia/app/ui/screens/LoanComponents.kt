/*
 * Provides stateless building blocks for the loans list and loan detail screens: summary cards,
 * list rows, a payment form, schedule rows and an error line. Each takes loaded data and callbacks
 * and holds no state, so the calling screen owns the typed payment amount and every click. Money
 * always goes through formatMoney and statuses through formatStatus.
 */
package com.lanvalia.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.lanvalia.app.api.Loan
import com.lanvalia.app.ui.util.formatMoney
import com.lanvalia.app.ui.util.formatStatus
import com.lanvalia.app.viewmodel.LoanDetailUiState
import com.lanvalia.app.viewmodel.LoansListUiState
import com.lanvalia.app.api.ScheduleItem as ScheduleEntry

@Composable
fun LoansListHeader(state: LoansListUiState) {
    // Draws nothing until both data and its stats are present; the early return leaves the header
    // empty.
    val stats = state.data?.stats ?: return
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            // Example: active_count 2 and total 3 read "Active loans: 2 of 3".
            Text("Active loans: ${stats.active_count} of ${stats.total}", style = MaterialTheme.typography.titleMedium)
            Text("Outstanding: ${formatMoney(stats.total_outstanding)}")
            // The next-payment line appears only when a due date is present; the amount is
            // formatted without its own check.
            stats.next_payment_due?.let { due ->
                Text("Next payment: ${formatMoney(stats.next_payment_amount)} due $due")
            }
            // The overdue line shows only for counts above zero, in the error colour.
            if (stats.overdue_loans_count > 0) {
                Text("Overdue loans: ${stats.overdue_loans_count}", color = MaterialTheme.colorScheme.error)
            }
        }
    }
}

@Composable
fun LoanListItem(loan: Loan, onClick: () -> Unit) {
    // The whole card is the click target.
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(loan.reference, style = MaterialTheme.typography.titleMedium)
            // The product name line is omitted when it is null.
            loan.product_name?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            // Outstanding balance and formatted status share one line, joined by a middle dot.
            Text("Outstanding: ${formatMoney(loan.outstanding_balance)} · ${formatStatus(loan.status)}")
        }
    }
}

@Composable
fun LoanDetailHeader(loan: Loan) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(loan.reference, style = MaterialTheme.typography.titleLarge)
            loan.product_name?.let { Text(it) }
            Text("Status: ${formatStatus(loan.status)}")
            // Example: interest_rate 12.5 and term_months 24 end the line with "· 12.5% · 24
            // months".
            Text("Principal: ${formatMoney(loan.principal)} · ${loan.interest_rate}% · ${loan.term_months} months")
            Text("Outstanding: ${formatMoney(loan.outstanding_balance)}")
            // Shown only with a next due date, the same way the list header handles its next
            // payment.
            loan.next_due_date?.let { Text("Next instalment: ${formatMoney(loan.next_installment_amount)} due $it") }
            // Only positive overdue counts show, in the error colour.
            if (loan.overdue_count > 0) {
                Text("Overdue instalments: ${loan.overdue_count}", color = MaterialTheme.colorScheme.error)
            }
        }
    }
}

@Composable
fun PaymentSection(payAmount: String, onAmountChange: (String) -> Unit, onPay: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text("Make a payment", style = MaterialTheme.typography.titleMedium)
            // The decimal keyboard only suggests digits; text is passed on unchecked, so the
            // caller must parse it.
            OutlinedTextField(
                value = payAmount,
                onValueChange = onAmountChange,
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                label = { Text("Payment amount") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            )
            // Enabled once the text is not blank: "  " keeps it disabled, while "5" enables it.
            Button(
                onClick = onPay,
                enabled = payAmount.isNotBlank(),
                modifier = Modifier.padding(top = 8.dp),
            ) { Text("Pay now") }
        }
    }
}

@Composable
fun LoanDetailFooter() {
    Text("Repayment schedule", style = MaterialTheme.typography.titleMedium)
}

@Composable
fun ScheduleItem(entry: ScheduleEntry) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Column {
                // Example: installment_number 3 starts the line with "#3 · " followed by the due
                // date as given.
                Text("#${entry.installment_number} · ${entry.due_date}")
                Text(
                    "Due ${formatMoney(entry.amount_due)} · paid ${formatMoney(entry.amount_paid)}",
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // SpaceBetween pushes the status to the row's right edge, in the primary colour.
            Text(formatStatus(entry.status), color = MaterialTheme.colorScheme.primary)
        }
    }
}

@Composable
fun LoanDetailError(state: LoanDetailUiState) {
    // Renders an empty line when error is null rather than removing itself.
    Text(state.error.orEmpty(), color = MaterialTheme.colorScheme.error)
}
