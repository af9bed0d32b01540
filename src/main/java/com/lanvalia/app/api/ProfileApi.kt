/*
 * Reads the profile with GET and partially updates it with PATCH; both return the resulting
 * profile.
 */
package com.lanvalia.app.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH

interface ProfileApi {
    @GET("profile/")
    suspend fun getProfile(): UserProfile

    @PATCH("profile/")
    suspend fun updateProfile(@Body body: ProfileUpdateRequest): UserProfile
}
