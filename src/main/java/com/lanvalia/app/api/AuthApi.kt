/*
 * Declares Retrofit endpoints for authentication. Registration, password login, OTP verification,
 * Google callback and refresh each return a TokenResponse. Google sign-in takes two calls: start
 * first, then complete with the callback body.
 */
package com.lanvalia.app.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthApi {
    @POST("auth/register/")
    suspend fun register(@Body body: RegisterRequest): TokenResponse

    @POST("auth/login/")
    suspend fun login(@Body body: LoginRequest): TokenResponse

    @POST("auth/otp/request/")
    suspend fun requestOtp(@Body body: OtpRequestBody): MessageResponse

    @POST("auth/otp/verify/")
    suspend fun verifyOtp(@Body body: OtpVerifyBody): TokenResponse

    @GET("auth/google/start/")
    suspend fun startGoogleOAuth(
        @Query("redirect_uri") redirectUri: String = "lanvalia://auth/google/callback",
    ): GoogleStartResponse

    @POST("auth/google/callback/")
    suspend fun completeGoogleOAuth(@Body body: GoogleCallbackBody): TokenResponse

    @POST("auth/refresh/")
    suspend fun refresh(@Body body: RefreshRequest): TokenResponse

    /**
     * Logout takes the same RefreshRequest body as refresh and returns a plain string map.
     */
    @POST("auth/logout/")
    suspend fun logout(@Body body: RefreshRequest): Map<String, String>

    @GET("auth/login-methods/")
    suspend fun getLoginMethods(): LoginMethodsResponse

    @GET("auth/login-history/")
    suspend fun getLoginHistory(): List<LoginAuditItem>
}
