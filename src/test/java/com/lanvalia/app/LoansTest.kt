/*
 * Exercises loans, repayments and the transaction list. Payment tests open checkout in the
 * browser, then come back either through the app's payments links or through browse and pay steps.
 * The last test builds TransactionsViewModel directly on a MockWebServer that answers every
 * request with 503. It checks that a refused CSV export is reported as an error.
 */
package com.lanvalia.app

import android.content.Intent
import android.os.Looper
import com.lanvalia.app.api.PaymentsApi
import com.lanvalia.app.viewmodel.TransactionsViewModel
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

class LoansTest : AppTest() {
    @Test
    fun loansListAndALoansDetailWithItsSchedule() {
        signUpWithLoan()
        // The 14160 outstanding is the 12000 principal plus 12000 × 18% × 12 / 12 = 2160 flat
        // interest. Split over 12 months, that is the 1180 due per instalment shown next.
        assertTrue(device.screen(), shows("Active loans: 1 of 1") && shows("Outstanding: R 14160.00"))
        act("tap LN-000001")
        assertTrue(device.screen(), shows("Principal: R 12000.00 · 18.00% · 12 months") && shows("Due R 1180.00 · paid R 0.00"))
    }

    @Test
    fun payingOpensTheCheckoutAndTheSuccessLinkShowsTheResultPolledUntilFinalAlsoOnAFreshStart() {
        signUpWithLoan()
        act("tap LN-000001", "type Payment amount=99999", "tap Pay now")
        // 99999 exceeds the outstanding balance, so no browser intent may be fired.
        assertTrue(device.intents.none { it.action == Intent.ACTION_VIEW })
        act("type Payment amount=1180", "tap Pay now")
        assertTrue(device.intents.last().dataString!!.startsWith(api.baseUrl.removeSuffix("api/") + "stub/checkout/1/"))
        act("link lanvalia://payments/success?transaction_id=1")
        assertTrue(device.screen(), shows("Payment successful") && shows("Status: Pending"))
        api.completePayment(1)
        // Payment completes on the server while the result screen is open. The screen must reach
        // Success on its own by polling.
        device.waitFor("Status: Success")
        assertTrue(device.screen(), shows("Amount: R 1180.00"))
        act("back")
        // 14160 − 1180 = 12980, and the first instalment now shows 1180 paid.
        assertTrue(device.screen(), shows("Outstanding: R 12980.00") && shows("paid R 1180.00"))
        act("back", "start lanvalia://payments/success?transaction_id=1")
        // The start step delivers the same link as a fresh launch, which must still open the
        // result.
        assertTrue(device.screen(), shows("Payment successful"))
    }

    @Test
    fun theCancelLinkShowsItCancelledAndALinkWhileSignedOutIsIgnored() {
        signUpWithLoan()
        act("tap LN-000001", "type Payment amount=500", "tap Pay now", "browse", "pay cancelled")
        assertTrue(device.screen(), shows("Payment cancelled") && shows("Transaction #1"))
        act("back", "back")
        logOut()
        act("link lanvalia://payments/success?transaction_id=1")
        // While signed out, the payment link must leave the login screen in place and show nothing
        // of the payment.
        assertTrue(device.screen(), shows("[Log in]") && !shows("Payment"))
    }

    @Test
    fun transactionsFilterByStatusAndOpenTheirDetail() {
        signUpWithLoan()
        act("tap LN-000001", "type Payment amount=1180", "tap Pay now", "browse", "pay", "back")
        act("type Payment amount=500", "tap Pay now", "browse", "pay failed", "back", "back", "tap Open drawer", "tap Transactions")
        // One payment succeeded and one failed, so the unfiltered list counts two.
        assertTrue(device.screen(), shows("Showing 2 of 2"))
        act("tap Failed")
        // Each row label ends with its status, so only the failed row may remain.
        assertTrue(device.screen(), shows("Showing 1 of 1") && shows("· Failed]") && !shows("· Success]"))
        act("tap LN-000001")
        // The failed payment is the second transaction, for 500.
        assertTrue(device.screen(), shows("Transaction #2") && shows("Amount: R 500.00") && shows("Status: Failed"))
    }

    @Test
    fun exportHandsTheServersCsvToTheShareSheetEachTime() {
        signUpWithLoan()
        act("tap LN-000001", "type Payment amount=1180", "tap Pay now", "browse", "pay", "back", "back")
        act("tap Open drawer", "tap Transactions", "tap Export CSV", "tap Export CSV")
        val shares = device.intents.filter { it.action == Intent.ACTION_CHOOSER }
        // Two taps must fire two chooser intents, so a repeated export shares again instead of
        // reusing the first result.
        assertEquals(2, shares.size)
        val csv = shares.last().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The CSV text is taken from the wrapped intent's EXTRA_TEXT. The row for transaction 1
        // must carry the amount with two decimals and the success status.
        assertTrue(csv, csv.lines().any { it.startsWith("1,LN-000001,repayment,1180.00,ZAR,success,") })
    }

    @Test
    fun anExportTheServerRefusesIsAnErrorNotAnEmptyCsv() {
        val server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                // Every request gets 503 with a plain-text body, so the export call fails.
                override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(503).setBody("Export unavailable")
            }
        }
        // The view model talks only to this server, through a Retrofit built with no converter.
        val viewModel = TransactionsViewModel(Retrofit.Builder().baseUrl(server.url("/")).build().create(PaymentsApi::class.java))
        viewModel.exportCsv()
        // Waits while the export is loading, sleeping 20 ms and draining the main looper each
        // round. The wait is bounded at about 250 × 20 ms = 5 seconds.
        repeat(250) {
            if (viewModel.state.value.exportLoading) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        assertNull(viewModel.state.value.exportCsv)
        // The failed export must leave no CSV and expose the response body text as the error.
        assertEquals("Export unavailable", viewModel.state.value.error)
        server.shutdown()
    }
}
