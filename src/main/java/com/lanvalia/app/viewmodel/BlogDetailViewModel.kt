/*
 * Fetches one blog post by slug through ContentApi only when load is called. Loading, success or
 * error is published as a BlogDetailUiState on a StateFlow.
 */
package com.lanvalia.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvalia.app.api.ContentApi
import com.lanvalia.app.ui.util.userMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class BlogDetailViewModel @Inject constructor(
    private val contentApi: ContentApi,
) : ViewModel() {
    private val _state = MutableStateFlow(BlogDetailUiState())
    val state: StateFlow<BlogDetailUiState> = _state.asStateFlow()

    fun load(slug: String) {
        viewModelScope.launch {
            // Replacing the whole state clears the previous post and error. Overlapping calls are
            // not checked, so whichever response arrives last wins.
            _state.value = BlogDetailUiState(loading = true)
            try {
                val post = contentApi.getBlogPost(slug)
                _state.value = BlogDetailUiState(loading = false, post = post)
            } catch (e: Exception) {
                _state.value = BlogDetailUiState(loading = false, error = e.userMessage())
            }
        }
    }
}
