/*
 * Callable that sets the shared tab state it was given to index 1.
 */
package com.lanvalia.app.ui.screens

import androidx.compose.runtime.MutableIntState

internal class SelectSecondLoginTab(private val selectedTab: MutableIntState) : () -> Unit {
    override fun invoke() {
        selectedTab.intValue = 1
    }
}
