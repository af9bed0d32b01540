/*
 * Centers an error-coloured message above one button that runs the caller's action.
 */
package com.lanvalia.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A message in place of content, with one action such as Retry. */
@Composable
fun EmptyState(message: String, actionLabel: String, onAction: () -> Unit) {
    // Fills all available space and centres its children both ways, so it can stand in for a whole
    // screen's content.
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Always drawn in the theme's error colour, whatever the message says.
        Text(message, style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.error)
        // Keeps no state, so every tap calls onAction again.
        Button(onClick = onAction, modifier = Modifier.padding(top = 16.dp)) { Text(actionLabel) }
    }
}
