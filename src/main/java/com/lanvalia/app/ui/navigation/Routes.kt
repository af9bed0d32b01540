/*
 * Holds route patterns with {placeholder} parts and builder functions that fill those parts in, so
 * a pattern and its builder must keep the same path shape.
 */
package com.lanvalia.app.ui.navigation

object Routes {
    const val WELCOME = "welcome"
    const val LOGIN = "login"
    const val REGISTER = "register"
    const val DASHBOARD = "dashboard"
    const val PROFILE = "profile"
    const val APPLICATIONS = "applications"
    const val APPLICATIONS_NEW = "applications/new"
    const val APPLICATION_DETAIL = "applications/{id}"
    const val LOANS = "loans"
    const val LOAN_DETAIL = "loans/{id}"
    const val TRANSACTIONS = "transactions"
    const val TRANSACTION_DETAIL = "transactions/{id}"
    const val PAYMENT_SUCCESS = "payments/success?transactionId={transactionId}"
    const val PAYMENT_CANCEL = "payments/cancel?transactionId={transactionId}"
    const val BLOG = "blog"
    const val BLOG_DETAIL = "blog/{slug}"

    /**
     * Fills the {id} part of APPLICATION_DETAIL, so applicationDetail(7) gives applications/7.
     */
    fun applicationDetail(id: Int) = "applications/$id"
    fun loanDetail(id: Int) = "loans/$id"
    fun transactionDetail(id: Int) = "transactions/$id"
    fun blogDetail(slug: String) = "blog/$slug"
    /**
     * A null id is written as nothing, so paymentSuccess(null) gives
     * payments/success?transactionId= and never the text null.
     */
    fun paymentSuccess(txnId: String?) = "payments/success?transactionId=${txnId ?: ""}"
    fun paymentCancel(txnId: String?) = "payments/cancel?transactionId=${txnId ?: ""}"
}
