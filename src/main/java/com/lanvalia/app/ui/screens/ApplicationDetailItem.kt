/*
 * Small stateless composables for an application's detail view: a timeline card, a text list of
 * missing KYC codes, and one upload button per missing code. They take plain values and callbacks,
 * and the caller's onUpload does the upload itself.
 */
package com.lanvalia.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanvalia.app.api.LoanApplication
import com.lanvalia.app.ui.util.formatStatus

/** The application's dates in the order they happened. */
@Composable
fun ApplicationTimeline(application: LoanApplication?) {
    // A null application renders nothing, not even an empty card.
    application ?: return
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text("Timeline", style = MaterialTheme.typography.titleMedium)
            // take(10) keeps the first ten characters of the timestamp string, and shorter strings
            // are kept whole; a missing timestamp skips its line.
            application.created_at?.let { Text("Created ${it.take(10)}") }
            application.submitted_at?.let { Text("Submitted ${it.take(10)}") }
            // The current status always shows and is passed through formatStatus, like the KYC
            // codes below.
            Text("Now ${formatStatus(application.status)}")
        }
    }
}

/** Codes of the required KYC documents still missing. */
@Composable
fun KycProgressChecklist(missingKyc: List<String>) {
    Text("KYC documents", style = MaterialTheme.typography.titleMedium)
    // An empty list means nothing is missing, so a single success line replaces the per-code
    // lines.
    if (missingKyc.isEmpty()) {
        Text("All required documents uploaded")
    } else {
        missingKyc.forEach { Text("Missing: ${formatStatus(it)}") }
    }
}

/** One upload button per missing document, offered only when the application allows uploads. */
@Composable
fun KycUploadActions(
    missingKyc: List<String>,
    uploading: Boolean,
    abilities: List<String>,
    onUpload: (String) -> Unit,
) {
    // Without the upload ability no buttons are drawn, even when documents are missing.
    if ("upload" !in abilities) return
    // Each missing code gets its own button, and all buttons share the uploading flag, so one
    // upload in progress disables every one; onUpload receives the raw code, not its formatted
    // label.
    missingKyc.forEach { code ->
        OutlinedButton(
            onClick = { onUpload(code) },
            enabled = !uploading,
            modifier = Modifier.padding(top = 8.dp),
        ) { Text("Upload ${formatStatus(code)}") }
    }
}
