/*
 * Checks that a signed-out launch shows the platform's welcome text, a product card and both entry
 * buttons, and that branding loaded with primary colour #0F4C81.
 */
package com.lanvalia.app

import com.lanvalia.app.ui.theme.BrandingState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun opensOnTheWelcomeScreenWithThePlatformsContentAndColours() {
        val screen = device.screen()
        listOf("Loans that fit your life", "Personal Loan", "R 500.00 – R 8000.00 · 3 months", "[Register]", "[Log in]")
            .forEach { assertTrue(screen, it in screen) }
        assertEquals("#0F4C81", BrandingState.branding.value?.colors?.primary)
    }
}
