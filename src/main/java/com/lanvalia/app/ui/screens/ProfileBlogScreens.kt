/*
 * Three Compose screens each collect a view model's state flow and check loading and error before
 * drawing content. ProfileScreen copies the loaded profile into local saveable text fields once
 * per profile id and sends all of them back through save when the button is tapped. BlogListScreen
 * keeps its own search text and asks the view model to query only when Search is tapped; tapping a
 * card hands that post's slug to the caller. BlogDetailScreen loads a post whenever its slug
 * changes and shows the body as plain text through stripHtml.
 */
package com.lanvalia.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.lanvalia.app.api.ProfileUpdateRequest
import com.lanvalia.app.ui.components.EmptyState
import com.lanvalia.app.ui.components.LoadingScreen
import com.lanvalia.app.viewmodel.BlogDetailViewModel
import com.lanvalia.app.viewmodel.BlogViewModel
import com.lanvalia.app.viewmodel.ProfileViewModel

@Composable
fun ProfileScreen(viewModel: ProfileViewModel = hiltViewModel()) {
    // collectAsState recomposes the screen on every new state value, so the branches below always
    // reflect the latest loading, saving and error flags.
    val state by viewModel.state.collectAsState()
    // The six fields start empty and hold the user's edits; they are filled from the profile by
    // the effect below, not on every state change.
    var firstName by rememberSaveable { mutableStateOf("") }
    var lastName by rememberSaveable { mutableStateOf("") }
    var phone by rememberSaveable { mutableStateOf("") }
    var address by rememberSaveable { mutableStateOf("") }
    var employer by rememberSaveable { mutableStateOf("") }
    var idNumber by rememberSaveable { mutableStateOf("") }

    // Keyed on the profile id, so the fields are filled when a profile with a new id arrives.
    // Later state updates for the same id, such as after a save, leave the user's edits in place.
    // The filled id is saved with the fields, so a recreated screen keeps the restored edits.
    var filledId by rememberSaveable { mutableStateOf<Int?>(null) }
    LaunchedEffect(state.profile?.id) {
        state.profile?.takeIf { it.id != filledId }?.let { profile ->
            filledId = profile.id
            firstName = profile.first_name
            lastName = profile.last_name
            phone = profile.phone
            // The nested profile object and its fields may be null; orEmpty turns each missing
            // value into an empty field.
            address = profile.profile?.address.orEmpty()
            employer = profile.profile?.employer.orEmpty()
            idNumber = profile.profile?.id_number.orEmpty()
        }
    }

    when {
        // Loading is checked first, so the form is hidden during any load even if a profile is
        // already held.
        state.loading -> LoadingScreen()
        // The full-screen error appears only when no profile is loaded; with a profile present the
        // error is shown under the Save button instead, so typed edits stay on screen.
        state.error != null && state.profile == null -> EmptyState(
            message = state.error!!,
            actionLabel = "Retry",
            onAction = viewModel::load,
        )
        else -> Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
        ) {
            Text("Profile", style = MaterialTheme.typography.headlineSmall)
            // The email is shown as plain text only and is not part of the update request.
            state.profile?.email?.let {
                Text(it, modifier = Modifier.padding(bottom = 12.dp))
            }
            OutlinedTextField(
                value = firstName,
                onValueChange = { firstName = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                label = { Text("First name") },
            )
            OutlinedTextField(
                value = lastName,
                onValueChange = { lastName = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                label = { Text("Last name") },
            )
            OutlinedTextField(
                value = phone,
                onValueChange = { phone = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                label = { Text("Phone") },
            )
            OutlinedTextField(
                value = idNumber,
                onValueChange = { idNumber = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                label = { Text("ID number") },
            )
            OutlinedTextField(
                value = address,
                onValueChange = { address = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                label = { Text("Address") },
            )
            OutlinedTextField(
                value = employer,
                onValueChange = { employer = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                label = { Text("Employer") },
            )
            // The request is built from the current field values at tap time, so all six fields
            // are sent even when only one was changed.
            Button(
                onClick = {
                    viewModel.save(
                        ProfileUpdateRequest(
                            first_name = firstName,
                            last_name = lastName,
                            phone = phone,
                            id_number = idNumber,
                            address = address,
                            employer = employer,
                        ),
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                enabled = !state.saving,
            ) {
                Text(if (state.saving) "Saving…" else "Save changes")
            }
            // Message and error are independent, so both lines can appear at once.
            state.message?.let {
                Text(it, modifier = Modifier.padding(top = 8.dp))
            }
            state.error?.let {
                Text(it, modifier = Modifier.padding(top = 8.dp))
            }
            if (state.loginHistory.isNotEmpty()) {
                Text("Recent sign-ins", modifier = Modifier.padding(top = 24.dp, bottom = 8.dp), style = MaterialTheme.typography.titleMedium)
                // At most five entries are shown, in the order the list already has.
                state.loginHistory.take(5).forEach { entry ->
                    Text(
                        "${entry.method_label ?: entry.method} · ${entry.created_at?.take(16)?.replace('T', ' ').orEmpty()}",
                        modifier = Modifier.padding(bottom = 4.dp),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}

@Composable
fun BlogListScreen(
    onOpenPost: (String) -> Unit,
    viewModel: BlogViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    // state.search seeds the field only when it is first created; later state changes do not
    // overwrite what the user typed.
    var search by rememberSaveable { mutableStateOf(state.search) }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        OutlinedTextField(
            value = search,
            onValueChange = { search = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Search posts") },
        )
        Button(
            onClick = { viewModel.load(search) },
            modifier = Modifier.padding(top = 8.dp),
        ) {
            Text("Search")
        }
        when {
            // The search field and button sit above this branch, so they stay visible while
            // loading or showing an error.
            state.loading -> LoadingScreen()
            // Retry calls load with no argument rather than passing the typed text.
            state.error != null -> EmptyState(
                message = state.error!!,
                actionLabel = "Retry",
                onAction = { viewModel.load() },
            )
            // This case is reached only when loading is done and there is no error.
            state.posts.isEmpty() -> Text("No posts found.", modifier = Modifier.padding(top = 16.dp))
            else -> Column(
                modifier = Modifier.padding(top = 12.dp),
            ) {
                // Every post is composed at once with forEach rather than in a lazy list.
                state.posts.forEach { post ->
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 8.dp)
                            .clickable { onOpenPost(post.slug) },
                    ) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text(post.title, style = MaterialTheme.typography.titleMedium)
                            post.excerpt?.let {
                                Text(it, modifier = Modifier.padding(top = 4.dp))
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun BlogDetailScreen(slug: String, viewModel: BlogDetailViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsState()
    // The load runs on first composition and again only when slug changes, not on each
    // recomposition.
    LaunchedEffect(slug) {
        viewModel.load(slug)
    }

    when {
        state.loading -> LoadingScreen()
        // Error is checked before post, so an error hides any post already held.
        state.error != null -> EmptyState(
            message = state.error!!,
            actionLabel = "Retry",
            onAction = { viewModel.load(slug) },
        )
        // When none of the three conditions hold, for example before the first load sets loading,
        // nothing is drawn.
        state.post != null -> {
            val post = state.post!!
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp)
                    .verticalScroll(rememberScrollState()),
            ) {
                Text(post.title, style = MaterialTheme.typography.headlineSmall)
                post.author_name?.let {
                    Text("By $it", modifier = Modifier.padding(top = 4.dp))
                }
                Text(
                    text = stripHtml(post.body_html.orEmpty()),
                    modifier = Modifier.padding(top = 12.dp),
                )
            }
        }
    }
}

// Removes tags and collapses whitespace so the HTML body can be shown as plain text.
private fun stripHtml(html: String): String =
    html.replace(Regex("<[^>]+>"), " ").replace(Regex("\\s+"), " ").trim()
