/*
 * Holds a loan amount with its estimated monthly instalment and total repayment.
 */
package com.lanvalia.app.ui.util

data class RepaymentEstimate(
    val amount: Double,
    val monthlyInstalment: Double,
    val totalRepayment: Double,
)
