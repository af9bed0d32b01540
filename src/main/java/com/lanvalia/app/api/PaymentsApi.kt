/*
 * Declares Retrofit suspend calls to list, fetch, sync and export transactions.
 */
package com.lanvalia.app.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface PaymentsApi {
    /**
     * Retrofit leaves null query values out of the URL, so no omitted filter or page is sent.
     */
    @GET("transactions/")
    suspend fun listTransactions(
        @Query("status") status: String? = null,
        @Query("type") type: String? = null,
        @Query("loan_id") loanId: Int? = null,
        @Query("page") page: Int? = null,
    ): TransactionListResponse

    @GET("payments/transactions/{id}/")
    suspend fun getTransaction(@Path("id") id: Int): Transaction

    @POST("payments/transactions/{id}/sync/")
    suspend fun syncTransaction(@Path("id") id: Int): Transaction

    /**
     * Streaming leaves the body unbuffered for the caller to read and close, and the Response
     * wrapper exposes the status without throwing.
     */
    @GET("reports/transactions/export/")
    @Streaming
    suspend fun exportTransactions(
        @Query("format") format: String = "csv",
    ): Response<ResponseBody>
}
