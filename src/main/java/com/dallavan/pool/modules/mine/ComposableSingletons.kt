/*
 * Holds the screen content lambdas for the mine navigation graph, each a composable on
 * AnimatedContentScope that receives the current NavBackStackEntry; as vals of singleton objects,
 * each lambda is created once and then reused.
 */
package com.dallavan.pool.modules.mine

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.dallavan.pool.modules.mine.multiaccount.SwitchAccountScreen
import com.dallavan.pool.modules.mine.safecenter.AccountFreezeSuccessScreen
import com.dallavan.pool.modules.mine.safecenter.AvoidPhishingCodeScreen

internal object ComposableSingletons {

    object MineNavGraph {
        val currencyScreen: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
            CurrencyScreen()
        }

        val themeModeScreen: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
            ThemeModeScreen()
        }

        /**
         * Only destination here that reads its back-stack entry, passing the route's token
         * argument through to the screen.
         */
        val avoidPhishingCodeScreen: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = { backStackEntry ->
            // A missing "token" argument falls back to an empty string
            val token = backStackEntry.arguments?.getString("token").orEmpty()
            AvoidPhishingCodeScreen(token)
        }
        val accountFreezeSuccessScreen: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
            AccountFreezeSuccessScreen()
        }

        val testConfigScreen: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
            TestConfigScreen()
        }
        /**
         * Like the other argument-free entries, this one ignores the back-stack entry and just
         * renders the screen.
         */
        val switchAccountScreen: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
            SwitchAccountScreen()
        }
    }
}
