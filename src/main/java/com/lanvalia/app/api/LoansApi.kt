/*
 * Declares Retrofit suspend endpoints for reading loans, schedules, products and purposes, and for
 * starting a payment checkout on one loan, so each call must run inside a coroutine.
 */
package com.lanvalia.app.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface LoansApi {
    /**
     * A null status leaves the query parameter out, so loans are listed without a status filter.
     */
    @GET("loans/")
    suspend fun listLoans(@Query("status") status: String? = null): LoanListResponse

    @GET("loans/{id}/")
    suspend fun getLoan(@Path("id") id: Int): Loan

    @GET("loans/{id}/schedule/")
    suspend fun getSchedule(@Path("id") id: Int): List<ScheduleItem>

    @GET("loan-products/")
    suspend fun getLoanProducts(): List<LoanProduct>

    @GET("loan-purposes/")
    suspend fun getLoanPurposes(): List<LoanPurpose>

    /**
     * The caller supplies the Idempotency-Key header value sent with each checkout.
     */
    @POST("loans/{id}/payments/checkout/")
    suspend fun checkout(
        @Path("id") loanId: Int,
        @Header("Idempotency-Key") idempotencyKey: String,
        @Body body: CheckoutRequest
    ): CheckoutResponse
}
