/*
 * Registers the preference setting screen and a notice setting screen whose route carries a coin
 * path segment.
 */
package com.dallavan.pool.modules.setting

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.dallavan.pool.Screen

fun NavGraphBuilder.settingGraph() {
    composable(route = Screen.Mine.PreferenceSetting.route) {
        PreferenceSettingScreen()
    }
    composable(
        route = "${Screen.Setting.NoticeSetting.route}/{coin}",
        arguments = listOf(
            navArgument("coin") {
                // The coin is read as a string, and NoticeSettingScreen receives "BTC" when it is
                // missing.
                type = NavType.StringType
            }
        )
    ) { backStackEntry ->
        NoticeSettingScreen(backStackEntry.arguments?.getString("coin") ?: "BTC")
    }
}
