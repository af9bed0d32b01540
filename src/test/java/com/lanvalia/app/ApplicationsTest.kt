/*
 * Drives the loan-application screens end to end with act steps and checks the rendered screen
 * text after each step. Every test signs up first. The expected numbers assume a fresh account
 * whose first draft is Application #1 and whose first loan is LN-000001. The dashboard test
 * follows a draft through document uploads, submission and approval into an active loan. The other
 * tests cover the repayment calculator, the status filter, the new-application form, and the rules
 * on the detail screen.
 */
package com.lanvalia.app

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ApplicationsTest : AppTest() {
    @Test
    fun dashboardShowsTheClientsFiguresAndItsBannersOpenTheirItems() {
        signUp()
        createDraft()
        // The dashboard count is read only after leaving the draft's detail screen, so it reflects
        // the draft created just before.
        act("tap Back", "tap Open drawer", "tap Dashboard")
        assertTrue(device.screen(), shows("Total: 1"))
        act("tap Incomplete KYC application")
        assertTrue(device.screen(), shows("Application #1"))
        // Three uploads match the three required documents that the detail screen counts, so the
        // checklist is complete before submitting.
        repeat(3) { upload() }
        // Approval is a scripted step outside the app. The dashboard must then count the
        // application as approved and show one active loan whose disbursed principal is the 12000
        // requested.
        act("tap Submit Application", "approve 1", "tap Back", "tap Open drawer", "tap Dashboard")
        assertTrue(device.screen(), shows("Approved: 1") && shows("Active: 1") && shows("Total Disbursed: R 12000.00"))
        act("tap Active loan")
        assertTrue(device.screen(), shows("LN-000001"))
    }

    @Test
    fun calculatorGivesTheFlatRateRepaymentsFromSliderAndField() {
        signUp()
        act("tap Calculator", "slide 12000")
        // The expected monthly figure is consistent with flat interest of 18% over 12 months:
        // 12000 × 18 × 12 / 1200 = 2160 interest, and (12000 + 2160) / 12 = 1180.
        assertTrue(device.screen(), shows("Loan amount: R 12,000.00") && shows("Monthly repayment: R 1,180.00"))
        act("tap Close", "tap Open drawer", "tap Applications", "tap New application", "tap Personal Loan", "type Amount=5")
        // A small amount stays exactly as typed. The trailing newline makes sure the field reads 5
        // and not some longer number.
        assertTrue(device.screen(), shows("Amount: 5\n"))
        act("type Amount=99999")
        // Typing past the range clamps the field to 50000. The total of 59000 is 50000 plus 18% of
        // it.
        assertTrue(device.screen(), shows("Amount: 50000") && shows("Total repayment: R 59,000.00"))
    }

    @Test
    fun listFiltersByStatusThroughTheServerAndOpensARow() {
        signUp()
        createDraft()
        act("tap Back", "tap Submitted")
        // The new account holds only a draft, so the Submitted filter must list no row. Each row's
        // text starts with LoanApplication(.
        assertFalse(device.screen(), shows("LoanApplication("))
        act("tap Draft")
        assertTrue(device.screen(), shows("status=draft"))
        act("tap status=draft")
        assertTrue(device.screen(), shows("Application #1") && shows("Status: draft"))
    }

    @Test
    fun newApplicationNeedsProductAmountAndPurposeThenLandsOnItsDetail() {
        signUp()
        act("tap Open drawer", "tap Applications", "tap New application", "tap Personal Loan")
        // With no purpose chosen, the button is rendered with a disabled marker.
        assertTrue(device.screen(), shows("[Create draft] (disabled)"))
        act("tap Purpose", "tap Education")
        assertTrue(device.screen(), shows("[Create draft]") && !shows("(disabled)"))
        act("tap Create draft")
        assertTrue(device.screen(), shows("Application #1") && shows("0 of 3 required uploaded"))
    }

    @Test
    fun detailUploadsAndRemovesDocumentsAndSubmitsOnlyWhenComplete() {
        signUp()
        createDraft()
        upload()
        assertTrue(device.screen(), shows("1 of 3 required uploaded") && shows("[Remove]"))
        act("tap Remove")
        // Removing the only upload brings the count back to zero, so the submit that follows is
        // refused with the server's message.
        assertTrue(device.screen(), shows("0 of 3 required uploaded"))
        act("tap Submit Application")
        assertTrue(device.screen(), shows("Upload the required documents first"))
        act("tap Back")
        // A second draft is used for the path where submission succeeds.
        createDraft()
        repeat(3) { upload() }
        act("tap Submit Application")
        assertTrue(device.screen(), shows("Status: submitted"))
    }
}
