package com.lanvalia.app.navigation

import android.net.Uri
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the latest link the activity received until a screen consumes it.
 */
@Singleton
class DeepLinkHandler @Inject constructor() {
    private val _uri = MutableStateFlow<Uri?>(null)
    val uri: StateFlow<Uri?> = _uri.asStateFlow()

    fun publish(uri: Uri?) {
        _uri.value = uri
    }

    fun consume() {
        _uri.value = null
    }
}
