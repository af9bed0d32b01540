/*
 * Factory object whose every call creates a new, separate MutableState<String> holding an empty
 * string.
 */
package com.lanvalia.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object RegisterFirstNameState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> {
        return mutableStateOf<String>("")
    }
}
