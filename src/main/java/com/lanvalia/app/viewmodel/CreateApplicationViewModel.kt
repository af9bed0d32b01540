/*
 * Loads loan products and purposes once when constructed and publishes them through a read-only
 * StateFlow. create then posts a new application and passes the new id to a callback. Both write
 * the same _state: init replaces it whole, while create copies it so the loaded lists survive a
 * save.
 */
package com.lanvalia.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvalia.app.api.ApplicationsApi
import com.lanvalia.app.api.CreateApplicationRequest
import com.lanvalia.app.api.LoansApi
import com.lanvalia.app.ui.util.userMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CreateApplicationViewModel @Inject constructor(
    private val applicationsApi: ApplicationsApi,
    private val loansApi: LoansApi,
) : ViewModel() {
    private val _state = MutableStateFlow(CreateApplicationUiState())
    val state: StateFlow<CreateApplicationUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            try {
                // The two calls run one after the other. If the first throws, the second is
                // skipped, and any failure leaves both lists empty.
                val products = loansApi.getLoanProducts()
                val purposes = loansApi.getLoanPurposes()
                _state.value = CreateApplicationUiState(
                    loading = false,
                    products = products,
                    purposes = purposes,
                )
            } catch (e: Exception) {
                // A fresh state replaces the old one here, so after a load error the products and
                // purposes are empty and loading is false.
                _state.value = CreateApplicationUiState(
                    loading = false,
                    error = e.userMessage(),
                )
            }
        }
    }

    fun create(
        productId: Int,
        amount: String,
        purpose: String,
        onSuccess: (Int) -> Unit,
    ) {
        viewModelScope.launch {
            // Clears any earlier error and marks saving before the request, so a retry does not
            // keep showing the old message.
            _state.value = _state.value.copy(saving = true, error = null)
            try {
                // The amount is sent as the raw string given, with no parsing or checking at this
                // point.
                val app = applicationsApi.createApplication(
                    CreateApplicationRequest(
                        product_id = productId,
                        requested_amount = amount,
                        purpose = purpose,
                    )
                )
                // saving is reset before onSuccess runs, so the callback already sees a settled
                // state.
                _state.value = _state.value.copy(saving = false)
                onSuccess(app.id)
            } catch (e: Exception) {
                // copy keeps the loaded lists and only sets the message, so the form can be
                // submitted again.
                _state.value = _state.value.copy(saving = false, error = e.userMessage())
            }
        }
    }
}
