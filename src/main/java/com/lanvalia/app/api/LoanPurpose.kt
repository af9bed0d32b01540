/*
 * Holds one loan purpose with a label and a sort order, each with a default.
 */
package com.lanvalia.app.api

data class LoanPurpose(val id: Int = 0, val label: String = "", val sort_order: Int = 0)
