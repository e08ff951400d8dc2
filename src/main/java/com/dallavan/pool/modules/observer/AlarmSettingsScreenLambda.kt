/*
 * Shows the alarm settings screen with a navigation controller remembered in this composition,
 * taking no arguments.
 */
package com.dallavan.pool.modules.observer

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import com.dallavan.pool.modules.home.observer.AlarmSettingsScreen

@Composable
fun AlarmSettingsScreenLambda() {
    AlarmSettingsScreen(rememberNavController())
}
