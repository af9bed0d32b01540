/*
 * Unit-tests the pure helpers without a device. It covers the flat-rate repayment estimate, money
 * input parsing and formatting, loan amount bounds and slider step, and branding colour parsing.
 */
package com.lanvalia.app

import androidx.compose.ui.graphics.Color
import com.lanvalia.app.api.LoanProduct
import com.lanvalia.app.ui.theme.parseHexColor
import com.lanvalia.app.ui.util.RepaymentEstimate
import com.lanvalia.app.ui.util.estimateRepayment
import com.lanvalia.app.ui.util.formatAmountForInput
import com.lanvalia.app.ui.util.loanAmountBounds
import com.lanvalia.app.ui.util.loanAmountStep
import com.lanvalia.app.ui.util.parseMoneyInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RulesTest {
    @Test
    fun flatRateEstimateAndItsZeroTerm() {
        // 12000 at 10% over 24 months gives 12000 × 10 × 24 / 1200 = 2400 interest, a total of
        // 14400, and 14400 / 24 = 600 a month. A zero term gives no monthly figure and adds no
        // interest.
        assertEquals(RepaymentEstimate(12000.0, 600.0, 14400.0), estimateRepayment(12000.0, 10.0, 24))
        assertEquals(RepaymentEstimate(5000.0, 0.0, 5000.0), estimateRepayment(5000.0, 10.0, 0))
    }

    @Test
    fun amountInputBoundsAndSliderStep() {
        // The currency prefix and thousands separator are stripped. Blank or non-numeric text
        // gives null.
        assertEquals(1500.0, parseMoneyInput("R 1,500")!!, 0.0)
        assertNull(parseMoneyInput(" "))
        assertNull(parseMoneyInput("12a"))
        assertEquals("1500", formatAmountForInput(1500.0))
        assertEquals(2000.0 to 2000.0, loanAmountBounds(LoanProduct(min_amount = "2000", max_amount = "n/a")))
        // An unparsable maximum or one below the minimum collapses the range to the minimum alone.
        assertEquals(2000.0 to 2000.0, loanAmountBounds(LoanProduct(min_amount = "2000", max_amount = "1000")))
        assertEquals(500f, loanAmountStep(1000.0, 50000.0))
        // The step is 500 for a 1000 to 50000 range and 100 for a range of only 40.
        assertEquals(100f, loanAmountStep(0.0, 40.0))
    }

    @Test
    fun brandingColoursFallBackWhenMissingOrMalformed() {
        val fallback = Color.Red
        assertEquals(Color(0xFF0F4C81), parseHexColor("#0F4C81", fallback))
        // An eight-digit value without a # is read with the alpha byte first.
        assertEquals(Color(0x800F4C81), parseHexColor("800F4C81", fallback))
        assertEquals(fallback, parseHexColor(null, fallback))
        assertEquals(fallback, parseHexColor("#12345", fallback))
        assertEquals(fallback, parseHexColor("#GGGGGG", fallback))
    }
}
