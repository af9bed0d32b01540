/*
 * Loads the applications list through ApplicationsApi, first on creation and again on each load
 * call. Every step is published as a new immutable ApplicationsListUiState on a StateFlow the UI
 * collects.
 */
package com.lanvalia.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvalia.app.api.ApplicationsApi
import com.lanvalia.app.ui.util.userMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ApplicationsViewModel @Inject constructor(
    private val applicationsApi: ApplicationsApi,
) : ViewModel() {
    private val _state = MutableStateFlow(ApplicationsListUiState())
    val state: StateFlow<ApplicationsListUiState> = _state.asStateFlow()

    init {
        load()
    }

    /**
     * The default reuses the current filter, so a plain load() refreshes. An explicit null clears
     * the filter.
     */
    fun load(status: String? = _state.value.statusFilter) {
        viewModelScope.launch {
            // The filter is stored before the request so the checks below compare against the
            // newest request's status. Earlier data stays visible while loading.
            _state.value = _state.value.copy(loading = true, statusFilter = status, error = null)
            try {
                val data = applicationsApi.listApplications(status = status)
                // An answer for a filter the user has since left is dropped.
                if (_state.value.statusFilter != status) return@launch
                _state.value = ApplicationsListUiState(loading = false, data = data, statusFilter = status)
            } catch (e: Exception) {
                if (_state.value.statusFilter != status) return@launch
                _state.value = _state.value.copy(loading = false, error = e.userMessage())
            }
        }
    }
}
