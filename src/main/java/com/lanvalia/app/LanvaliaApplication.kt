/*
 * Copies the API base URL from a string resource into NetworkModule before super.onCreate, so it
 * is set before Hilt injection.
 */
package com.lanvalia.app

import android.app.Application
import com.lanvalia.app.di.NetworkModule
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class LanvaliaApplication : Hilt_LanvaliaApplication() {
    override fun onCreate() {
        NetworkModule.baseUrl = getString(R.string.api_base_url)
        super.onCreate()
    }
}
