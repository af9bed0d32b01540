/*
 * Renders the detail screen for one application from ApplicationDetailViewModel state. It shows a
 * spinner while loading, an error with a Back button, or the status, the KYC checklist and the
 * submit action. Loading starts from a LaunchedEffect keyed on applicationId. A KYC upload takes
 * two steps: an Upload button stores the document type code in uploadType and opens the system
 * file picker, and the picker callback passes the id, code and chosen Uri to onUploadDocument.
 * Removing a document and submitting call the view model directly, and its new state recomposes
 * the screen.
 */
package com.lanvalia.app.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanvalia.app.viewmodel.ApplicationDetailViewModel

@Composable
fun ApplicationDetailScreen(
    applicationId: Int,
    onNavigateBack: () -> Unit,
    onOpenDocument: (Int, Int) -> Unit,
    onUploadDocument: (Int, String, android.net.Uri) -> Unit,
    onReplaceDocument: (Int, Int, android.net.Uri) -> Unit,
    viewModel: ApplicationDetailViewModel = viewModel()
) {
    // Each new state value recomposes this function, and the when below reads that value in
    // priority order.
    val state by viewModel.state.collectAsState()
    // Document type code waiting for the picked file
    var uploadType by remember { mutableStateOf<String?>(null) }
    // GetContent opens the system content picker, and the callback gets a null uri when the user
    // backs out; uploadType then keeps its code until the next Upload press overwrites it.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val type = uploadType
        if (uri != null && type != null) {
            onUploadDocument(applicationId, type, uri)
            // Clearing the code means that a result arriving without a new Upload press is dropped
            // by the null check above.
            uploadType = null
        }
    }

    // Keyed on applicationId, so recomposition does not reload, while a different id cancels the
    // old effect and loads again.
    LaunchedEffect(applicationId) {
        viewModel.load(applicationId)
    }

    when {
        // Loading is checked before error, so an earlier error stays hidden while a reload runs.
        state.loading -> {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        }
        state.error != null -> {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                item {
                    Text(
                        text = state.error.orEmpty(),
                        color = MaterialTheme.colorScheme.error,
                        modifier = Modifier.padding(16.dp)
                    )
                }
                item { TextButton(onClick = onNavigateBack) { Text("Back") } }
            }
        }
        else -> {
            // This returns from the whole composable, so nothing is drawn when the state is not
            // loading, has no error and holds no application.
            val application = state.application ?: return
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                item {
                    Text(
                        text = "Application #$applicationId",
                        style = MaterialTheme.typography.titleLarge,
                        modifier = Modifier.padding(16.dp)
                    )
                    Text(
                        text = "Status: ${application.status}",
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )
                    state.error?.let { error ->
                        Text(text = error, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(16.dp))
                    }
                }
                item {
                    Card(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text("KYC documents", style = MaterialTheme.typography.titleMedium)
                            // The counts and the bar appear only when the KYC data carries
                            // progress.
                            val progress = state.kyc?.progress
                            if (progress != null) {
                                Text(
                                    text = "${progress.uploaded} of ${progress.required} required uploaded",
                                    modifier = Modifier.padding(top = 4.dp)
                                )
                                // The indicator takes a 0..1 fraction, so a progress_percent of 75
                                // is divided by 100 to give 0.75.
                                LinearProgressIndicator(
                                    progress = { progress.progress_percent.toFloat() / 100f },
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = 8.dp)
                                )
                            }

                            // A null kyc or checklist gives an empty list, and entries with no
                            // document type code are skipped because the upload button needs that
                            // code.
                            state.kyc?.checklist.orEmpty().forEach { requirement ->
                                val code = requirement.document_type?.code ?: return@forEach
                                Column(modifier = Modifier.padding(vertical = 6.dp)) {
                                    // Falls back to the raw code when the document type has no
                                    // name.
                                    Text(requirement.document_type?.name ?: code)
                                    Text(
                                        text = if (requirement.uploaded) "Uploaded" else "Required",
                                        style = MaterialTheme.typography.bodySmall
                                    )

                                    // Upload is offered only for a missing document on a draft;
                                    // otherwise an existing document can be removed while the
                                    // status is draft or submitted, and any other status shows no
                                    // action.
                                    if (!requirement.uploaded && application.status == "draft") {
                                        // uploadType must be set before launch because the picker
                                        // callback reads it, and the MIME filter limits the picker
                                        // to PDFs.
                                        Button(onClick = {
                                            uploadType = code
                                            picker.launch("application/pdf")
                                        }) {
                                            Text("Upload")
                                        }
                                    } else if (requirement.document != null &&
                                        application.status in listOf("draft", "submitted")
                                    ) {
                                        // Deletion goes through the view model with the document
                                        // id, unlike uploads, which go through the caller's
                                        // callback.
                                        OutlinedButton(onClick = { viewModel.deleteKyc(applicationId, requirement.document.id) }) {
                                            Text("Remove")
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Submit appears only for drafts and is disabled while actionLoading is true, so
                // repeated taps are ignored during the request.
                if (application.status == "draft") {
                    item {
                        Button(
                            onClick = { viewModel.submit(applicationId) },
                            enabled = !state.actionLoading,
                            modifier = Modifier.padding(16.dp)
                        ) { Text(if (state.actionLoading) "Submitting..." else "Submit Application") }
                    }
                }
            }
        }
    }
}
