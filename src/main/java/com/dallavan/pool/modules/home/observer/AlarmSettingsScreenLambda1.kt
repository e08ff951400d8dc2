/*
 * Composable lambda that creates a navigation controller and shows the alarm settings screen with
 * it.
 */
package com.dallavan.pool.modules.home.observer

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController

val AlarmSettingsScreenLambda1 = @Composable {
    val navController = rememberNavController()
    AlarmSettingsScreen(navController)
}
