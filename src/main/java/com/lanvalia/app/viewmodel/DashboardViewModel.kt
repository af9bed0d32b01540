/*
 * Runs load at construction and again whenever it is called. Each run resets the state to loading,
 * fetches the dashboard and then the loan products in turn, and replaces the state whole with
 * either both results or an error.
 */
package com.lanvalia.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvalia.app.api.DashboardApi
import com.lanvalia.app.api.LoansApi
import com.lanvalia.app.ui.util.userMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class DashboardViewModel @Inject constructor(
    private val dashboardApi: DashboardApi,
    private val loansApi: LoansApi,
) : ViewModel() {
    private val _state = MutableStateFlow(DashboardUiState())
    val state: StateFlow<DashboardUiState> = _state.asStateFlow()

    init {
        load()
    }

    fun load() {
        // Calls are neither cancelled nor merged, so overlapping runs each write state and the
        // last one to finish wins.
        viewModelScope.launch {
            // Resetting drops the earlier data and error, so a reload shows no stale content while
            // it waits.
            _state.value = DashboardUiState(loading = true)
            try {
                val data = dashboardApi.getClientDashboard()
                // Products are fetched only after the dashboard call succeeds. If either call
                // fails, both results are discarded.
                val products = loansApi.getLoanProducts()
                _state.value = DashboardUiState(
                    loading = false,
                    data = data,
                    loanProducts = products,
                )
            } catch (e: Exception) {
                // After a failure, data is null and the product list is empty.
                _state.value = DashboardUiState(
                    loading = false,
                    error = e.userMessage(),
                )
            }
        }
    }
}
