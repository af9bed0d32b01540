/*
 * Hosts the Compose UI under LanvaliaTheme and passes each incoming deep-link URI to the injected
 * DeepLinkHandler. This covers both the launching intent and any later intent delivered to the
 * running activity.
 */
package com.lanvalia.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.lanvalia.app.navigation.DeepLinkHandler
import com.lanvalia.app.ui.navigation.LanvaliaApp
import com.lanvalia.app.ui.theme.LanvaliaTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var deepLinkHandler: DeepLinkHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // A plain launcher start has no data, so null is passed on here as well.
        deepLinkHandler.publish(intent?.data)
        setContent {
            LanvaliaTheme { LanvaliaApp() }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent replaces the stored intent, so later reads of intent see this one rather than
        // the original launch intent.
        setIntent(intent)
        deepLinkHandler.publish(intent.data)
    }
}
