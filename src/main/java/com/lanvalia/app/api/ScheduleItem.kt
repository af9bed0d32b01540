/*
 * One installment row, with its due date and amounts held as strings.
 */
package com.lanvalia.app.api

data class ScheduleItem(
    val id: Int = 0,
    val installment_number: Int = 0,
    val due_date: String = "",
    val amount_due: String = "",
    val amount_paid: String = "",
    val remaining: String = "",
    val status: String = "",
)
