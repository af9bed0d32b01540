/*
 * Callable that sets the shared tab state it was given to index 0.
 */
package com.lanvalia.app.ui.screens

import androidx.compose.runtime.MutableIntState

internal class SelectFirstLoginTab(private val selectedTab: MutableIntState) : () -> Unit {
    override fun invoke() {
        selectedTab.intValue = 0
    }
}
