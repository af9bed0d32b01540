/*
 * Holds three optional hero texts, each null when absent.
 */
package com.lanvalia.app.api

data class PlatformContentResponse(
    val hero_title: String? = null,
    val hero_subtitle: String? = null,
    val hero_cta_label: String? = null,
)
