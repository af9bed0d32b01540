/*
 * Declares Retrofit suspend endpoints for loan applications: listing, fetching, creating,
 * submitting, status history, and KYC document upload and removal. Paths are relative to the
 * Retrofit base URL, and the trailing slashes are part of each route.
 */
package com.lanvalia.app.api

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ApplicationsApi {
    @GET("applications/")
    suspend fun listApplications(@Query("status") status: String? = null): ApplicationListResponse

    @GET("applications/{id}/")
    suspend fun getApplication(@Path("id") id: Int): LoanApplication

    @POST("applications/")
    suspend fun createApplication(@Body body: CreateApplicationRequest): LoanApplication

    @POST("applications/{id}/submit/")
    suspend fun submitApplication(@Path("id") id: Int): LoanApplication

    @GET("applications/{id}/history/")
    suspend fun getHistory(@Path("id") id: Int): List<StatusHistoryItem>

    @GET("applications/{id}/kyc/")
    suspend fun getKyc(@Path("id") id: Int): KycChecklistResponse

    /**
     * Sent as multipart form data: the type code as a text part and the file as a prebuilt part
     * that carries its own name and filename.
     */
    @Multipart
    @POST("applications/{id}/kyc/")
    suspend fun uploadKyc(
        @Path("id") id: Int,
        @Part("document_type_code") documentTypeCode: RequestBody,
        @Part file: MultipartBody.Part,
    ): KycChecklistResponse

    /**
     * Both KYC writes return the updated checklist, so callers can refresh from the response
     * without calling getKyc again.
     */
    @DELETE("applications/{id}/kyc/{docId}/")
    suspend fun deleteKyc(
        @Path("id") applicationId: Int,
        @Path("docId") docId: Int,
    ): KycChecklistResponse
}
