/*
 * Loads one loan application with its status history and KYC checklist, and runs submit, KYC
 * upload and KYC delete calls against the applications API. Each operation launches in
 * viewModelScope and publishes a new ApplicationDetailUiState through one shared state flow. load
 * replaces the whole state, while the three actions copy the current state, so fetched data stays
 * on screen during and after an action. Exceptions are caught and shown as an error string through
 * userMessage.
 */
package com.lanvalia.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvalia.app.api.ApplicationsApi
import com.lanvalia.app.ui.util.userMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ApplicationDetailViewModel @Inject constructor(
    private val applicationsApi: ApplicationsApi,
) : ViewModel() {

    /**
     * Only this class writes it; observers get the read-only view below.
     */
    private val _state = MutableStateFlow(ApplicationDetailUiState())
    val state: StateFlow<ApplicationDetailUiState> = _state.asStateFlow()

    fun load(id: Int) {
        viewModelScope.launch {
            // Starts from a fresh state, so data, errors and messages from an earlier id are
            // cleared before fetching.
            _state.value = ApplicationDetailUiState(loading = true)
            try {
                // The three calls run one after another, and state is set only after all succeed,
                // so one failure discards every result.
                val app = applicationsApi.getApplication(id)
                val history = applicationsApi.getHistory(id)
                val kyc = applicationsApi.getKyc(id)
                _state.value = ApplicationDetailUiState(
                    loading = false,
                    application = app,
                    history = history,
                    kyc = kyc,
                )
            } catch (e: Exception) {
                // Built new rather than copied, so application, history and KYC stay empty on
                // failure.
                _state.value = ApplicationDetailUiState(loading = false, error = e.userMessage())
            }
        }
    }

    fun submit(id: Int) {
        viewModelScope.launch {
            // Clears an earlier error but keeps any earlier message until a success overwrites it.
            _state.value = _state.value.copy(actionLoading = true, error = null)
            try {
                val app = applicationsApi.submitApplication(id)
                // KYC is fetched again after submitting, while history is left as loaded earlier.
                val kyc = applicationsApi.getKyc(id)
                _state.value = _state.value.copy(
                    application = app,
                    kyc = kyc,
                    actionLoading = false,
                    message = "Application submitted",
                )
            } catch (e: Exception) {
                // Keeps previously loaded data so the screen can show it next to the error.
                _state.value = _state.value.copy(actionLoading = false, error = e.userMessage())
            }
        }
    }

    fun uploadKyc(applicationId: Int, typeCode: String, file: File) {
        viewModelScope.launch {
            _state.value = _state.value.copy(actionLoading = true, error = null)
            try {
                // The type code is sent as a plain-text multipart field beside the file part.
                val typeBody = typeCode.toRequestBody("text/plain".toMediaTypeOrNull())
                // Form field "file" carries the file's own name with a generic binary type; OkHttp
                // reads the file while sending, so a read failure lands in the catch below.
                val part = MultipartBody.Part.createFormData(
                    "file",
                    file.name,
                    file.asRequestBody("application/octet-stream".toMediaTypeOrNull()),
                )
                // The returned checklist replaces kyc directly, with no separate fetch.
                val kyc = applicationsApi.uploadKyc(applicationId, typeBody, part)
                _state.value = _state.value.copy(
                    kyc = kyc,
                    actionLoading = false,
                    message = "Document uploaded",
                )
            } catch (e: Exception) {
                _state.value = _state.value.copy(actionLoading = false, error = e.userMessage())
            }
        }
    }

    fun deleteKyc(applicationId: Int, docId: Int) {
        viewModelScope.launch {
            _state.value = _state.value.copy(actionLoading = true, error = null)
            try {
                // The returned checklist replaces kyc, while application and history stay as they
                // were.
                val kyc = applicationsApi.deleteKyc(applicationId, docId)
                _state.value = _state.value.copy(
                    kyc = kyc,
                    actionLoading = false,
                    message = "Document removed",
                )
            } catch (e: Exception) {
                _state.value = _state.value.copy(actionLoading = false, error = e.userMessage())
            }
        }
    }
}
