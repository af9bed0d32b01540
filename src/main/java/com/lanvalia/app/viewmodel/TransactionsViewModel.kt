package com.lanvalia.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvalia.app.api.PaymentsApi
import com.lanvalia.app.ui.util.userMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

@HiltViewModel
class TransactionsViewModel @Inject constructor(
    private val paymentsApi: PaymentsApi,
) : ViewModel() {

    private val _state = MutableStateFlow(TransactionsListUiState())
    val state: StateFlow<TransactionsListUiState> = _state.asStateFlow()

    init {
        load()
    }

    /**
     * The default is read per call: load() keeps the current filter, while load(null) clears it.
     */
    fun load(status: String? = _state.value.statusFilter) {
        viewModelScope.launch {
            _state.value = _state.value.copy(loading = true, statusFilter = status, error = null)
            _state.value = try {
                val data = paymentsApi.listTransactions(status)
                // An answer for a filter the user has since left is dropped.
                if (_state.value.statusFilter != status) return@launch
                // This builds a fresh state, so fields not passed here, such as exportCsv and exportLoading,
                // reset to their defaults.
                TransactionsListUiState(loading = false, data = data, statusFilter = status)
            } catch (e: Exception) {
                if (_state.value.statusFilter != status) return@launch
                // Copying keeps earlier data on screen alongside the error.
                _state.value.copy(loading = false, error = e.userMessage())
            }
        }
    }

    fun exportCsv() {
        viewModelScope.launch {
            _state.value = _state.value.copy(exportLoading = true, exportCsv = null)
            _state.value = try {
                val response = paymentsApi.exportTransactions("csv")
                // An error status is reported like the other calls' errors, not as an empty CSV.
                if (!response.isSuccessful) throw HttpException(response)
                // A missing body becomes an empty string, so csv is non-null whenever no exception
                // is thrown.
                val csv = response.body()?.string().orEmpty()
                _state.value.copy(exportLoading = false, exportCsv = csv)
            } catch (e: Exception) {
                _state.value.copy(exportLoading = false, error = e.userMessage())
            }
        }
    }

    fun clearExport() {
        _state.value = _state.value.copy(exportCsv = null)
    }
}
