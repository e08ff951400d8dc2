/*
 * Adds the login success destination to the navigation graph. Its route takes discount and
 * duration as string path segments, and it hands the back stack entry to LoginSuccessContent.
 */
package com.dallavan.pool.modules.login

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.compose.composable
import com.dallavan.pool.Screen

fun NavGraphBuilder.loginGraph() {
    // Both path segments are required, so callers must add two values to the base route, for
    // example route + "/5/30".
    composable(
        route = Screen.Login.RegisterSuccess.route + "/{discount}/{duration}",
        arguments = listOf(
            navArgument("discount") { type = NavType.StringType },
            navArgument("duration") { type = NavType.StringType }
        )
    ) { backStackEntry ->
        LoginSuccessContent(this, backStackEntry)
    }
}
