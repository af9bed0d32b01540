package com.lanvalia.app

import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun opensOnTheWelcomeScreen() {
        assertTrue(device.screen(), shows("[Register]") && shows("[Log in]"))
    }
}
