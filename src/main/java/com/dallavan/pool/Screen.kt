package com.dallavan.pool

import androidx.navigation.NamedNavArgument

/**
 * Nested objects build their routes from the route of the object that encloses them.
 */
sealed class Screen(
    val route: String,
    val arguments: List<NamedNavArgument> = emptyList()
) {
    data object Home : Screen(route = "home") {
        /**
         * Here route resolves to Home's route, giving "home/callBoard".
         */
        data object CallBoard : Screen("$route/callBoard")
    }

    data object Assets : Screen("assets") {
        data object Detail : Screen("$route/detail") {
            /**
             * Here route resolves to Detail's route, giving "assets/detail/modifyThresholdAmount".
             */
            data object ModifyThresholdAmount : Screen("$route/modifyThresholdAmount")
        }
    }

    data object Mine : Screen(route = "mine") {
        data object Currency : Screen("$route/currency")

        data object ThemeMode : Screen("$route/themeMode")

        data object TestConfig : Screen("$route/testConfig")
    }
}
