/*
 * Shows a card where the user picks a loan amount for one product, by slider or by text field, and
 * sees the resulting monthly and total repayment. The component keeps no amount state of its own.
 * The caller passes in amount and amountText and gets both back through onAmountChange, so the
 * caller must store each update before the display can change. The product's bounds and step drive
 * both inputs.
 */
package com.lanvalia.app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.lanvalia.app.api.LoanProduct
import com.lanvalia.app.ui.util.RepaymentEstimate
import com.lanvalia.app.ui.util.clampAmount
import com.lanvalia.app.ui.util.estimateForProduct
import com.lanvalia.app.ui.util.formatAmountForInput
import com.lanvalia.app.ui.util.formatMoneyDecimal
import com.lanvalia.app.ui.util.loanAmountBounds
import com.lanvalia.app.ui.util.loanAmountStep
import com.lanvalia.app.ui.util.parseMoneyInput

@Composable
fun RepaymentCalculator(
    product: LoanProduct,
    amount: Double,
    amountText: String,
    onAmountChange: (amount: Double, text: String) -> Unit,
    modifier: Modifier = Modifier,
    title: String = "Repayment calculator",
    showAmountField: Boolean = true,
) {
    // bounds.first is used as the minimum and bounds.second as the maximum, both for clamping and
    // for the slider range. They are recomputed on every recomposition.
    val bounds = loanAmountBounds(product)
    val step = loanAmountStep(bounds.first, bounds.second)
    // Keyed on product and amount, so keystrokes that leave the amount unchanged, such as text the
    // parser rejects, reuse the previous estimate.
    val estimate: RepaymentEstimate = remember(product, amount) { estimateForProduct(product, amount) }

    Card(modifier = modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            Text(
                "${product.name} · ${product.term_months} months · ${product.interest_rate}% p.a.",
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(top = 4.dp, bottom = 12.dp),
            )

            Text("Loan amount: ${formatMoneyDecimal(amount)}", style = MaterialTheme.typography.bodyLarge)
            // For example, with bounds 1000..10000 and step 500, a raw value of 1240 gives 2.48
            // steps, which rounds to 2, so the amount snaps to 1000. Math.rint rounds halves to
            // even, so 1250 also lands on 1000. Each slider move also rewrites the field text from
            // the snapped value, which discards whatever was typed.
            Slider(
                value = amount.toFloat(),
                onValueChange = { raw ->
                    // Snap the slider value to the nearest step before clamping to the product bounds
                    val snapped = (Math.rint((raw / step).toDouble()).toFloat() * step).toDouble()
                    val v = clampAmount(snapped, bounds.first, bounds.second)
                    onAmountChange(v, formatAmountForInput(v))
                },
                valueRange = bounds.first.toFloat()..bounds.second.toFloat(),
                steps = if (step > 0 && bounds.second > bounds.first) {
                    // steps counts the stops between the two ends, one fewer than the intervals.
                    (((bounds.second - bounds.first) / step).toInt() - 1).coerceAtLeast(0)
                } else {
                    // Zero steps leaves the slider continuous. This happens when the step is not
                    // positive or the range is empty.
                    0
                },
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            )

            // When the field is hidden, the slider is the only way to change the amount.
            if (showAmountField) {
                OutlinedTextField(
                    value = amountText,
                    onValueChange = { text ->
                        val parsed = parseMoneyInput(text)
                        if (parsed != null) {
                            // A parsed value is clamped to the product bounds, and the field text
                            // is rewritten from the clamped value, so an entry above the maximum
                            // is replaced by the maximum. Text below the minimum is kept as typed,
                            // since it may be the first digits of a larger amount.
                            val v = clampAmount(parsed, bounds.first, bounds.second)
                            // For example, with bounds 1000..10000, typing "5" reports an amount
                            // of 1000 but keeps the text "5". Typing "50000" reports 10000 and
                            // replaces the text with the formatted 10000.
                            onAmountChange(v, if (parsed < bounds.first) text else formatAmountForInput(v))
                        } else {
                            // Rejected text is stored as typed, but the last valid amount is
                            // reported again, so the slider and estimate stay where they were.
                            onAmountChange(amount, text)
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Amount") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                )
            }

            // The monthly figure comes from the remembered estimate, so it tracks the reported
            // amount rather than the raw field text.
            Text(
                "Monthly repayment: ${formatMoneyDecimal(estimate.monthlyInstalment)}",
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier.padding(top = 12.dp),
            )
            Text(
                "Total repayment: ${formatMoneyDecimal(estimate.totalRepayment)}",
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier.padding(top = 4.dp),
            )
            Text(
                "Indicative estimate using flat annual rate over the product term.",
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(top = 8.dp),
            )
        }
    }
}
