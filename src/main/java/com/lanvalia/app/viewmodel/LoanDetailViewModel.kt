/*
 * Loads one loan with its repayment schedule and starts a payment checkout for it, publishing each
 * step as an immutable LoanDetailUiState through a read-only StateFlow. load replaces the whole
 * state, so any earlier checkout URL or error is dropped. startCheckout and clearCheckoutUrl
 * instead copy the current state and change only their own fields. clearCheckoutUrl lets the
 * caller reset the URL once it has been used.
 */
package com.lanvalia.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvalia.app.api.CheckoutRequest
import com.lanvalia.app.api.LoansApi
import com.lanvalia.app.ui.util.userMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LoanDetailViewModel @Inject constructor(
    private val loansApi: LoansApi,
) : ViewModel() {

    private val _state = MutableStateFlow(LoanDetailUiState())
    val state: StateFlow<LoanDetailUiState> = _state.asStateFlow()

    fun load(id: Int) {
        viewModelScope.launch {
            _state.value = LoanDetailUiState(loading = true)
            try {
                val loan = loansApi.getLoan(id)
                // The schedule is requested only after getLoan returns; if either call throws,
                // neither result is kept.
                val schedule = loansApi.getSchedule(id)
                _state.value = LoanDetailUiState(loading = false, loan = loan, schedule = schedule)
            } catch (e: Exception) {
                _state.value = LoanDetailUiState(loading = false, error = e.userMessage())
            }
        }
    }

    fun startCheckout(loanId: Int, amount: String) {
        viewModelScope.launch {
            // Clearing error and checkoutUrl first keeps a stale URL from an earlier attempt from
            // surviving a failed retry.
            _state.value = _state.value.copy(payLoading = true, error = null, checkoutUrl = null)
            try {
                // Fresh idempotency key for each checkout attempt
                val idempotencyKey = UUID.randomUUID().toString()
                val response = loansApi.checkout(
                    loanId,
                    idempotencyKey,
                    CheckoutRequest(
                        amount,
                        "lanvalia://payments/success",
                        "lanvalia://payments/cancel",
                    ),
                )
                _state.value = _state.value.copy(payLoading = false, checkoutUrl = response.checkout_url)
            } catch (e: Exception) {
                _state.value = _state.value.copy(payLoading = false, error = e.userMessage())
            }
        }
    }

    fun clearCheckoutUrl() {
        _state.value = _state.value.copy(checkoutUrl = null)
    }
}
