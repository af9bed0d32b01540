/*
 * Fetches one transaction by id through PaymentsApi and exposes the result as a
 * TransactionDetailUiState flow. Nothing is fetched until load(id) is called, yet the initial
 * state already reports loading.
 */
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

@HiltViewModel
class TransactionDetailViewModel @Inject constructor(
    private val paymentsApi: PaymentsApi,
) : ViewModel() {
    private val _state = MutableStateFlow(TransactionDetailUiState())
    val state: StateFlow<TransactionDetailUiState> = _state.asStateFlow()

    fun load(id: Int) {
        viewModelScope.launch {
            // Each call resets the state, so a previously shown transaction or error is cleared
            // while the new id loads.
            _state.value = TransactionDetailUiState(loading = true)
            try {
                val txn = paymentsApi.getTransaction(id)
                _state.value = TransactionDetailUiState(loading = false, transaction = txn)
            } catch (e: Exception) {
                // Any exception ends loading with a readable message and no transaction.
                _state.value = TransactionDetailUiState(loading = false, error = e.userMessage())
            }
        }
    }
}
