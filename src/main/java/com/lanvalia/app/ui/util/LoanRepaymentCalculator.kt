/*
 * Estimates flat-rate loan repayments and backs a loan amount input: it parses typed money text,
 * formats values for display or editing, and derives a product's amount range and slider step.
 * Product fields arrive as strings, so an unparseable rate counts as 0. The amount bounds also
 * fall back so that max never ends up below min.
 */
package com.lanvalia.app.ui.util

import com.lanvalia.app.api.LoanProduct
import kotlin.math.roundToInt

/** Flat-rate repayment estimate. */
fun estimateRepayment(
    amount: Double,
    annualRatePercent: Double,
    termMonths: Int,
): RepaymentEstimate {
    // A non-positive term returns the amount as the total with no instalment, which avoids
    // dividing by zero.
    if (termMonths <= 0) return RepaymentEstimate(amount, 0.0, amount)
    val years = termMonths / 12.0
    // Interest is simple, charged on the full principal. For example, 10000 at 12% over 6 months
    // totals 10000 × 1.06 = 10600, or about 1766.67 a month.
    val totalCost = amount * (1 + (annualRatePercent / 100) * years)
    val monthly = totalCost / termMonths
    return RepaymentEstimate(
        amount = amount,
        monthlyInstalment = monthly,
        totalRepayment = totalCost,
    )
}

fun parseMoneyInput(text: String): Double? {
    // Commas, spaces and every "R" are stripped, so "R 1,500" parses to 1500.0.
    val cleaned = text.trim()
        .replace(",", "")
        .replace("R", "")
        .replace(" ", "")
    if (cleaned.isBlank()) return null
    return cleaned.toDoubleOrNull()
}

fun formatMoneyDecimal(value: Double): String =
    "R %,.2f".format(value)

fun formatAmountForInput(value: Double): String =
    if (value % 1.0 == 0.0) {
        value.roundToInt().toString()
    } else {
        "%.2f".format(value)
    }

fun loanAmountBounds(product: LoanProduct): Pair<Double, Double> {
    val min = product.min_amount.toDoubleOrNull() ?: 0.0
    // An unparseable max falls back to min, and a max below min is raised to min.
    val max = product.max_amount.toDoubleOrNull() ?: min
    return min to max.coerceAtLeast(min)
}

fun loanAmountStep(min: Double, max: Double): Float {
    val range = max - min
    // A hundredth of the range, rounded to the nearest 100 and never below 100: 49000 gives 500,
    // and 4530 gives 100.
    val rough = (range / 100.0 / 100.0).roundToInt() * 100.0
    return rough.coerceAtLeast(100.0).toFloat()
}

fun clampAmount(value: Double, min: Double, max: Double): Double =
    value.coerceIn(min, max)

fun estimateForProduct(product: LoanProduct, amount: Double): RepaymentEstimate {
    val rate = product.interest_rate.toDoubleOrNull() ?: 0.0
    return estimateRepayment(
        amount = amount,
        annualRatePercent = rate,
        termMonths = product.term_months,
    )
}
