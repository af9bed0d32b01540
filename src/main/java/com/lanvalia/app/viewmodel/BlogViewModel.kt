/*
 * Loads the blog post list through ContentApi, on creation and on each load call, filtered by the
 * search text. Each step is published as a BlogListUiState on a StateFlow.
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
class BlogViewModel @Inject constructor(
    private val contentApi: ContentApi,
) : ViewModel() {
    private val _state = MutableStateFlow(BlogListUiState())
    val state: StateFlow<BlogListUiState> = _state.asStateFlow()

    init {
        load()
    }

    /**
     * Omitting the argument repeats the current search, so load() acts as a refresh.
     */
    fun load(search: String = _state.value.search) {
        viewModelScope.launch {
            // Earlier posts stay visible while loading. The search is stored first so the checks
            // below can spot superseded answers.
            _state.value = _state.value.copy(loading = true, search = search, error = null)
            try {
                // Blank text, for example "  ", is sent as a null search.
                val response = contentApi.listBlog(search = search.ifBlank { null })
                // An answer for a search the user has since replaced is dropped.
                if (_state.value.search != search) return@launch
                _state.value = BlogListUiState(
                    loading = false,
                    posts = response.results,
                    search = search,
                )
            } catch (e: Exception) {
                if (_state.value.search != search) return@launch
                // A fresh state is built here, so a failure also clears the posts shown before.
                _state.value = BlogListUiState(loading = false, search = search, error = e.userMessage())
            }
        }
    }
}
