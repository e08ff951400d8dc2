/*
 * Registers the observer account list and alarm settings destinations, each with two string path
 * arguments appended to the screen's base route. Each destination reads its arguments back from
 * the back stack entry and passes them, with the shared controller, to its screen.
 */
package com.dallavan.pool.modules.observer

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.dallavan.pool.Screen
import com.dallavan.pool.modules.home.observer.AlarmSettingsScreen

fun NavGraphBuilder.observerGraph(navController: NavHostController) {
    composable(
        route = Screen.Home.Observer.AccountList.route + "/{id}/{observerId}",
        arguments = listOf(
            navArgument("id") { type = NavType.StringType },
            navArgument("observerId") { type = NavType.StringType }
        )
    ) {
        // A missing argument becomes an empty string rather than null, so the screen always
        // receives non-null ids.
        val id = it.arguments?.getString("id") ?: ""
        val observerId = it.arguments?.getString("observerId") ?: ""
        AccountListScreen(navController, id, observerId)
    }

    // The argument order matters: the first segment is observerId and the second is
    // observerUserId.
    composable(
        route = Screen.Home.Observer.AccountList.AlarmSettings.route + "/{observerId}/{observerUserId}",
        arguments = listOf(
            navArgument("observerId") { type = NavType.StringType },
            navArgument("observerUserId") { type = NavType.StringType }
        )
    ) {
        val observerId = it.arguments?.getString("observerId") ?: ""
        val observerUserId = it.arguments?.getString("observerUserId") ?: ""
        AlarmSettingsScreen(navController, observerId, observerUserId)
    }
}
