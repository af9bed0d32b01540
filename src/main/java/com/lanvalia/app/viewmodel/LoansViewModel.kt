/*
 * Fetches the loan list as soon as the view model is created and exposes it as a read-only
 * StateFlow of LoansListUiState. Calling load again refreshes it, first resetting to loading and
 * dropping earlier data or error.
 */
package com.lanvalia.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvalia.app.api.LoansApi
import com.lanvalia.app.ui.util.userMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LoansViewModel @Inject constructor(
    private val loansApi: LoansApi,
) : ViewModel() {

    private val _state = MutableStateFlow(LoansListUiState())
    val state: StateFlow<LoansListUiState> = _state.asStateFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            // Overlapping calls are not cancelled, so whichever request finishes last sets the
            // final state.
            _state.value = LoansListUiState(loading = true)
            try {
                val data = loansApi.listLoans()
                _state.value = LoansListUiState(loading = false, data = data)
            } catch (e: Exception) {
                _state.value = LoansListUiState(loading = false, error = e.userMessage())
            }
        }
    }
}
