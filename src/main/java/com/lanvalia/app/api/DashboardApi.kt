/*
 * Retrofit service with a single suspend call that fetches the client dashboard, so it must run in
 * a coroutine.
 */
package com.lanvalia.app.api

import retrofit2.http.GET

interface DashboardApi {
    @GET("dashboard/client/")
    suspend fun getClientDashboard(): ClientDashboardResponse
}
