/*
 * Wraps a single optional detail message, which is null unless one is given.
 */
package com.lanvalia.app.api

data class MessageResponse(val detail: String? = null)
