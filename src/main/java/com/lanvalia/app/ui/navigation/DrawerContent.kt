/*
 * Fills the navigation drawer with a title from branding, one item per supplied section and a
 * log-out item. Each click launches the drawer's close on the caller's scope and then navigates or
 * logs out right away. It does not wait for the close animation to finish.
 */
package com.lanvalia.app.ui.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.lanvalia.app.api.BrandingResponse
import com.lanvalia.app.auth.AuthViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The platform's name, one entry per section (route, label, icon), and Log out. */
@Composable
internal fun DrawerContent(
    items: List<Triple<String, String, ImageVector>>,
    branding: BrandingResponse?,
    currentRoute: String?,
    scope: CoroutineScope,
    navController: NavHostController,
    drawerState: DrawerState,
    authViewModel: AuthViewModel,
) {
    // Shows the fixed name whenever the branding lookup gives null, for example when branding
    // itself is null.
    Text(
        branding?.platform_name ?: "Lanvalia",
        style = MaterialTheme.typography.titleLarge,
        modifier = Modifier.padding(24.dp),
    )
    // An item is highlighted only when currentRoute equals its route string exactly; the triple is
    // destructured into route, label and icon.
    items.forEach { (route, label, icon) ->
        NavigationDrawerItem(
            label = { Text(label) },
            icon = { Icon(icon, contentDescription = null) },
            selected = currentRoute == route,
            onClick = {
                scope.launch { drawerState.close() }
                // Drops the section's earlier screens (the dashboard's too when it is chosen), so
                // each section opens with fresh figures.
                navController.navigate(route) { popUpTo(Routes.DASHBOARD) { inclusive = route == Routes.DASHBOARD } }
            },
            modifier = Modifier.padding(horizontal = 12.dp),
        )
    }
    // Separates the section items from the log-out item.
    HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
    // Never shown as selected and has no icon, unlike the section items.
    NavigationDrawerItem(
        label = { Text("Log out") },
        selected = false,
        onClick = {
            scope.launch { drawerState.close() }
            // Clearing the tokens switches LanvaliaAppRoot back to the welcome screen.
            authViewModel.logout {}
        },
        modifier = Modifier.padding(horizontal = 12.dp),
    )
}
