/*
 * Polls one payment transaction until its status leaves "pending" and exposes each result through
 * a read-only StateFlow. poll launches in viewModelScope, asks the API to sync, then fetches and
 * publishes the transaction.
 */
package com.lanvalia.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvalia.app.api.PaymentsApi
import com.lanvalia.app.ui.util.userMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PaymentResultViewModel @Inject constructor(
    private val paymentsApi: PaymentsApi,
) : ViewModel() {
    private val _state = MutableStateFlow(PaymentResultUiState())
    val state: StateFlow<PaymentResultUiState> = _state.asStateFlow()

    fun poll(transactionId: Int) {
        viewModelScope.launch {
            _state.value = PaymentResultUiState(loading = true)
            // At most 20 rounds, each pending round followed by a 1500 ms wait, so polling gives
            // up after about 30 seconds plus request time.
            repeat(20) {
                // Sync failures are ignored; the transaction is fetched regardless
                runCatching { paymentsApi.syncTransaction(transactionId) }
                try {
                    val t = paymentsApi.getTransaction(transactionId)
                    _state.value = PaymentResultUiState(loading = false, transaction = t)
                    if (t.status != "pending") return@launch
                } catch (e: Exception) {
                    // A failed fetch ends polling at once with a user message, with no retry.
                    _state.value = PaymentResultUiState(loading = false, error = e.userMessage())
                    return@launch
                }
                delay(1500)
            }
            // Still pending after every round: the last transaction stays shown and only loading
            // is cleared.
            _state.value = _state.value.copy(loading = false)
        }
    }
}
