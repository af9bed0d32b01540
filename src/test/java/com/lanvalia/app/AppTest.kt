package com.lanvalia.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.lanvalia.stubs.Device
import com.lanvalia.stubs.StandInRule
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Boots the real app (LanvaliaApplication, MainActivity, Hilt graph) against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h914dp")
abstract class AppTest {
    private val standIn = StandInRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(standIn).around(compose)

    val api get() = standIn.api
    val device by lazy { Device(compose, api).also { it.settle() } }

    fun shows(text: String) = device.screen().contains(text)
}
