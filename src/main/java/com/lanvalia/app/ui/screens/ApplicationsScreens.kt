/*
 * Three Compose screens for loan applications, each collecting its Hilt-provided view model's
 * state and sending user actions back to it. The list screen filters by status and hands creation
 * and opening to navigation callbacks. The create screen keeps the form in saveable local state
 * and passes it to the view model's create call. The detail screen loads by id, offers KYC uploads
 * and submission, and turns a picked file into a temporary copy in the cache directory before
 * uploading it. uriToTempFile returns null on any failure, so the upload is skipped.
 */
package com.lanvalia.app.ui.screens

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.lanvalia.app.ui.components.EmptyState
import com.lanvalia.app.ui.components.LoadingScreen
import com.lanvalia.app.ui.components.RepaymentCalculator
import com.lanvalia.app.ui.util.formatAmountForInput
import com.lanvalia.app.ui.util.formatMoney
import com.lanvalia.app.ui.util.loanAmountBounds
import com.lanvalia.app.viewmodel.ApplicationDetailViewModel
import com.lanvalia.app.viewmodel.ApplicationsViewModel
import com.lanvalia.app.viewmodel.CreateApplicationViewModel
import java.io.File

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ApplicationsListScreen(
    onCreate: () -> Unit,
    onOpen: (Int) -> Unit,
    viewModel: ApplicationsViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    // Each pair is a status value and its chip label; null stands for no filter, so the "All" chip
    // is selected whenever state.statusFilter is null.
    val filters = listOf<Pair<String?, String>>(
        null to "All",
        "draft" to "Draft",
        "submitted" to "Submitted",
        "approved" to "Approved",
    )

    Column(Modifier.fillMaxSize()) {
        FlowRow(
            Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A chip click reloads through the view model with that status. The highlighted chip
            // follows state.statusFilter rather than local state, so the highlight changes only
            // once the view model records the new filter.
            filters.forEach { (value, label) ->
                FilterChip(
                    selected = state.statusFilter == value,
                    onClick = { viewModel.load(value) },
                    label = { Text(label) },
                )
            }
        }
        when {
            // Loading is checked first, so a reload hides the list and the filter row stays
            // usable. An error replaces the list with a retry prompt.
            state.loading -> LoadingScreen()
            state.error != null -> EmptyState(state.error!!, "Retry") { viewModel.load() }
            else -> LazyColumn(
                Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The create button is the first lazy item, so it scrolls with the results and is
                // shown even when there are none.
                item {
                    Button(onClick = onCreate) { Text("New application") }
                }
                // When data or its results are null, orEmpty yields an empty list and only the
                // create button appears. Each row is the application's toString text, and a tap
                // passes its id to onOpen.
                items(state.data?.results.orEmpty()) { application ->
                    Text(
                        application.toString(),
                        Modifier.clickable { onOpen(application.id) },
                    )
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateApplicationScreen(
    onCreated: (Int) -> Unit,
    onBack: () -> Unit,
    viewModel: CreateApplicationViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    // The amount is held twice: amountValue drives the enabled check and the calculator, and
    // amountText is the raw input. rememberSaveable keeps both, along with the purpose and
    // product, across configuration changes.
    var amountValue by rememberSaveable { mutableDoubleStateOf(0.0) }
    var amountText by rememberSaveable { mutableStateOf("") }
    var purpose by rememberSaveable { mutableStateOf("") }
    var selectedProductId by rememberSaveable { mutableStateOf<Int?>(null) }
    // Menu open state uses plain remember, so the dropdown closes after recreation.
    var purposeExpanded by remember { mutableStateOf(false) }

    // Resolves the saved id against the loaded products; it stays null until products arrive or if
    // the id is no longer listed.
    val selectedProduct = state.products.find { it.id == selectedProductId }

    // Keyed on the product id, so it runs when the user picks a different product. It also runs
    // when products finish loading after a restored selection. Each run resets both amount fields
    // to the product's minimum from loanAmountBounds, replacing any typed amount.
    LaunchedEffect(selectedProduct?.id) {
        selectedProduct?.let { product ->
            val (min, _) = loanAmountBounds(product)
            amountValue = min
            amountText = formatAmountForInput(min)
        }
    }
    // The early return comes after the LaunchedEffect, so the effect is still registered while
    // loading.
    if (state.loading) {
        LoadingScreen()
        return
    }
    Column(
        Modifier
            .fillMaxSize()
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
    ) {
        Text("New application", style = MaterialTheme.typography.headlineSmall)
        Text("Loan product", Modifier.padding(top = 12.dp), style = MaterialTheme.typography.titleSmall)
        state.products.forEach { product ->
            val selected = selectedProductId == product.id
            FilterChip(
                selected = selected,
                onClick = { selectedProductId = product.id },
                label = { Text(product.name) },
                modifier = Modifier.padding(top = 8.dp),
            )
            // Only the selected product shows its min–max range and term beneath its chip.
            if (selected) {
                Text(
                    "${formatMoney(product.min_amount)} – ${formatMoney(product.max_amount)} · ${product.term_months} months",
                    Modifier.padding(top = 4.dp),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // The calculator appears only once a product is chosen. It reports each edit as a parsed
        // value plus its text, and both are stored together.
        selectedProduct?.let { product ->
            RepaymentCalculator(
                product = product,
                amount = amountValue,
                amountText = amountText,
                onAmountChange = { value, text ->
                    amountValue = value
                    amountText = text
                },
                modifier = Modifier.padding(top = 16.dp),
            )
        }
        ExposedDropdownMenuBox(
            expanded = purposeExpanded,
            onExpandedChange = { purposeExpanded = it },
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
        ) {
            // The field is read-only with a no-op onValueChange, so purpose changes only through
            // the menu items.
            OutlinedTextField(
                value = purpose,
                onValueChange = {},
                readOnly = true,
                label = { Text("Purpose") },
                placeholder = { Text("Select purpose") },
                trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = purposeExpanded) },
                modifier = Modifier
                    .menuAnchor()
                    .fillMaxWidth(),
            )
            ExposedDropdownMenu(
                expanded = purposeExpanded,
                onDismissRequest = { purposeExpanded = false },
            ) {
                // Stores the item's code as a string, not its label, so the text field shows the
                // code after a pick.
                state.purposes.forEach { (code, label) ->
                    DropdownMenuItem(
                        text = { Text(label) },
                        onClick = {
                            purpose = code.toString()
                            purposeExpanded = false
                        },
                    )
                }
            }
        }
        state.error?.let { Text(it, Modifier.padding(top = 8.dp)) }
        // The enabled flag needs a product, an amount above zero, a non-blank purpose and no save
        // in progress. Example: picking a product with minimum 0 leaves amountValue at 0.0, so the
        // button stays disabled until the amount is raised.
        Button(
            onClick = {
                viewModel.create(
                    productId = selectedProductId ?: return@Button,
                    amount = amountText.ifBlank { formatAmountForInput(amountValue) },
                    purpose = purpose,
                    onSuccess = onCreated,
                )
            },
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            enabled = !state.saving && selectedProductId != null && amountValue > 0.0 && purpose.isNotBlank(),
        ) {
            Text(if (state.saving) "Saving…" else "Create draft")
        }
        OutlinedButton(
            onClick = onBack,
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        ) { Text("Back") }
    }
}

@Composable
fun ApplicationDetailScreen(
    applicationId: Int,
    viewModel: ApplicationDetailViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    // Remembers which KYC type code the open picker is for, since the picker's result callback
    // receives only the Uri.
    var pendingUploadType by remember { mutableStateOf<String?>(null) }

    // GetContent lets the user pick content of the MIME type given at launch and returns its Uri,
    // or null if the user cancels.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        val typeCode = pendingUploadType ?: return@rememberLauncherForActivityResult
        // On cancel the pending type stays set; the next onUpload overwrites it before launching
        // again.
        if (uri == null) return@rememberLauncherForActivityResult
        // A failed copy ends silently here, with no upload and no message.
        val file = uriToTempFile(context, uri) ?: return@rememberLauncherForActivityResult
        viewModel.uploadKyc(applicationId, typeCode, file)
        pendingUploadType = null
    }

    // Keyed on applicationId, so the load runs once per id and runs again if the screen is shown
    // with a different id.
    LaunchedEffect(applicationId) { viewModel.load(applicationId) }

    when {
        state.loading -> LoadingScreen()
        // The full-screen retry appears only when nothing has loaded yet; once an application
        // exists, errors show inline at the end of the list instead.
        state.error != null && state.application == null -> {
            EmptyState(state.error!!, "Retry") { viewModel.load(applicationId) }
        }
        state.application != null -> {
            val app = state.application!!
            LazyColumn(
                Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                item {
                    Text(app.toString())
                }
                item {
                    ApplicationTimeline(state.application)
                }
                item {
                    Column {
                        KycProgressChecklist(app.missing_kyc)
                        KycUploadActions(
                            missingKyc = app.missing_kyc,
                            uploading = state.actionLoading,
                            abilities = app.abilities,
                            onUpload = { typeCode ->
                                pendingUploadType = typeCode
                                picker.launch("*/*")
                            },
                        )
                    }
                }
                // Submission is offered only for drafts. It is disabled while any action is
                // running or until the application's checklist_complete flag is true.
                if (app.status == "draft") {
                    item {
                        Button(
                            onClick = { viewModel.submit(applicationId) },
                            enabled = !state.actionLoading && app.checklist_complete,
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            Text(if (state.actionLoading) "Submitting…" else "Submit application")
                        }
                    }
                }
                // Error and message are separate trailing items, so an upload or submit failure
                // and a success message can both appear under the loaded application.
                state.error?.let { error ->
                    item { Text(error, color = MaterialTheme.colorScheme.error) }
                }
                state.message?.let { message ->
                    item {
                        Card {
                            Text(message, Modifier.padding(16.dp))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Any exception yields null, so the caller skips the upload. If the resolver returns no stream,
 * null is returned too, so no empty file is uploaded.
 */
internal fun uriToTempFile(context: Context, uri: Uri): File? {
    return try {
        // createTempFile adds a unique middle part to the prefix and suffix, so repeated uploads
        // do not overwrite each other.
        val file = File.createTempFile("kyc_", ".upload", context.cacheDir)
        // use closes both streams even when copyTo throws.
        context.contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { output -> input.copyTo(output) }
        } ?: return null
        file
    } catch (_: Exception) {
        null
    }
}
