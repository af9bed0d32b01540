/*
 * Base for app tests that drive screens through Device with plain-text commands such as "tap Log
 * out" or "type Email=…". The helpers chain those commands into sign-up, draft creation and upload
 * flows. signUpWithLoan runs them in the order each step needs.
 */
package com.lanvalia.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.lanvalia.stubs.ApiStandIn
import com.lanvalia.stubs.Device
import com.lanvalia.stubs.StandInRule
import java.io.File
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Boots the real app (LanvaliaApplication, MainActivity, Hilt graph) against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h914dp")
abstract class AppTest(catalogue: File = File("stubs/catalogue.json")) {
    /**
     * The outer rule in the chain, so ApiStandIn starts before the activity launches and stops
     * after it closes.
     */
    private val standIn = StandInRule(ApiStandIn(catalogue))
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(standIn).around(compose)

    val api get() = standIn.api
    /**
     * Built lazily on first use, after the rules have started the activity, and settled once
     * before any command.
     */
    val device by lazy { Device(compose, api).also { it.settle() } }

    /**
     * True when the text appears anywhere in the current screen's contents.
     */
    fun shows(text: String) = device.screen().contains(text)

    fun act(vararg actions: String) = actions.forEach(device::perform)

    fun signUp(email: String = "ada@example.com") = act(
        "tap Register", "type First name=Ada", "type Last name=Lovelace", "type Email=$email",
        "type Password=secret123", "tap Register",
    )

    fun logOut() = act("tap Open drawer", "tap Log out")

    /**
     * One small temporary file is reused for every upload.
     */
    private val document = File.createTempFile("kyc", ".pdf").apply { writeText("scan") }

    fun createDraft() = act(
        "tap Open drawer", "tap Applications", "tap New application", "tap Personal Loan",
        "type Amount=12000", "tap Purpose", "tap Education", "tap Create draft",
    )

    fun upload() = act("tap Upload", "pick $document")

    /** A signed-up client whose R 12000 Personal Loan (R 14160 to repay) was approved; shows the loans list. */
    fun signUpWithLoan() {
        signUp()
        createDraft()
        // Uploads the same file three times, one per pick.
        repeat(3) { upload() }
        act("tap Submit Application", "approve 1", "tap Back", "tap Open drawer", "tap Loans")
    }
}
