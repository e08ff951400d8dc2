/*
 * Registers the Mine module's destinations on a navigation graph, mapping each Screen route to its
 * composable. Only the account-freeze screen receives the NavHostController. The
 * avoid-phishing-code destination reads a string token from its route and passes it to its screen.
 */
package com.dallavan.pool.modules.mine

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.compose.composable
import com.dallavan.pool.Screen
import com.dallavan.pool.modules.mine.multiaccount.SwitchAccountScreen
import com.dallavan.pool.modules.mine.safecenter.AccountFreezeSuccessScreen
import com.dallavan.pool.modules.mine.safecenter.AvoidPhishingCodeScreen
import com.dallavan.pool.modules.mine.safecenter.AccountFreezeScreen

/**
 * Mine 模块 - 该模块的导航路由
 */
fun NavGraphBuilder.mineGraph(
    navController: NavHostController,
) {
    //**************************CURRENCY*****************************
    composable(Screen.Mine.Currency.route) {
        CurrencyScreen()
    }
    //**************************SWITCH ACCOUNT*****************************
    composable(Screen.Mine.SwitchAccount.route) {
        SwitchAccountScreen()
    }
    composable(Screen.Mine.ThemeMode.route) {
        ThemeModeScreen()
    }
    composable(Screen.Mine.TestConfig.route) {
        TestConfigScreen()
    }
    //**************************SAFE CENTER*****************************
    composable(Screen.Mine.Security.AccountFreeze.route) {
        // The NavHostController is passed in so this screen can navigate onward by itself.
        AccountFreezeScreen(navController)
    }
    composable(Screen.Mine.Security.AccountFreezeSuccess.route) {
        AccountFreezeSuccessScreen()
    }
    // The route pattern is the base route followed by /{token}, so base/abc123 gives the token
    // abc123.
    composable(
        "${Screen.Mine.Security.AvoidPhishingCode.route}/{token}"
        ,arguments = listOf(navArgument("token") { type = NavType.StringType })
    ) { backStackEntry ->
        val token = backStackEntry.arguments?.getString("token").orEmpty()
        // A missing argument becomes an empty string through orEmpty, so the screen never receives
        // null.
        AvoidPhishingCodeScreen(token)
    }
}
