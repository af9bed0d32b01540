/*
 * Holds one required refresh string for a request body.
 */
package com.lanvalia.app.api

data class RefreshRequest(val refresh: String)
