/*
 * Registers the wallet destinations on a navigation graph. Every destination except the threshold
 * screen reads `coin` from its route's path segment. All destinations read their other inputs from
 * one shared extras Bundle, captured when the graph is built. Missing values fall back to defaults
 * rather than failing: "BTC" for coin (empty for address management), empty strings and lists, and
 * false for flags.
 */
package com.dallavan.pool.modules.wallet

import android.os.Build
import android.os.Bundle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.dallavan.pool.Screen
import com.dallavan.pool.model.withdraw.AddressBookItem
import com.dallavan.pool.modules.wallet.detail.AutoExchangeComparisonScreen
import com.dallavan.pool.modules.wallet.detail.AutoExchangeSyncScreen
import com.dallavan.pool.modules.wallet.detail.AutoWithdrawChangeRecordScreen
import com.dallavan.pool.modules.wallet.detail.AutoWithdrawSyncScreen
import com.dallavan.pool.modules.wallet.detail.MultiAccountComparisonScreen
import com.dallavan.pool.modules.wallet.withdraw.address.AddressManagementScreen

/**
 * Every destination lambda captures the same `extras`, so the values a screen sees depend on that
 * bundle, not on the route that was opened. A null bundle yields every default.
 */
fun NavGraphBuilder.walletGraph(
    extras: Bundle?,
    onFinish: () -> Unit
) {
    // 设置阈值金额
    composable(Screen.Assets.Detail.ModifyThresholdAmount.route) {
        // This route has no path argument, so coin comes only from extras. `minPayment` falls back
        // to "0" rather than empty, and `onFinish` is the only exit wired into any screen.
        ModifyThresholdAmountScreen(
            coin = extras?.getString("coin").orEmpty(),
            thresholds = extras?.getStringArrayList("thresholds") ?: arrayListOf(),
            current = extras?.getString("current").orEmpty(),
            minPayment = extras?.getString("min") ?: "0",
            onBackClick = onFinish
        )
    }

    // Sync with Auto-Pay
    composable(
        route = "${Screen.Assets.Detail.AutoWithdrawalSync.route}/{coin}",
        arguments = listOf(navArgument("coin") { type = NavType.StringType })
    ) { backStackEntry ->
        val coin = backStackEntry.arguments?.getString("coin") ?: "BTC"
        // `Bundle.getBoolean` returns false for an absent key, so `isAutoPay` is false both when
        // extras is null and when the key is missing.
        AutoWithdrawSyncScreen(
            coin = coin,
            isAutoPay = extras?.getBoolean("isAutoPay") ?: false,
            addressType = extras?.getString("addressType").orEmpty(),
            address = extras?.getString("address").orEmpty(),
            minimalPayment = extras?.getString("minimalPayment").orEmpty()
        )
    }

    // Auto Conversion Sync
    composable(
        route = "${Screen.Assets.Detail.AutoExchangeSync.route}/{coin}",
        arguments = listOf(navArgument("coin") { type = NavType.StringType })
    ) { backStackEntry ->
        val coin = backStackEntry.arguments?.getString("coin") ?: "BTC"
        // When extras is null or lacks "money", the quote currency falls back to "USDT".
        AutoExchangeSyncScreen(
            coin = coin,
            money = extras?.getString("money") ?: "USDT",
            isAutoExchange = extras?.getBoolean("isAutoExchange") ?: false
        )
    }

    // Auto-withdrawal change record
    composable(
        route = "${Screen.Assets.Detail.AutoWithdrawChangeRecord.route}/{coin}",
        arguments = listOf(navArgument("coin") { type = NavType.StringType })
    ) { backStackEntry ->
        val coin = backStackEntry.arguments?.getString("coin") ?: "BTC"
        // No extras are read here; a route without a coin segment still shows "BTC".
        AutoWithdrawChangeRecordScreen(coin)
    }

    // Multi-account comparison
    composable(
        route = "${Screen.Assets.Detail.MultiAccountComparison.route}/{coin}",
        arguments = listOf(navArgument("coin") { type = NavType.StringType })
    ) { backStackEntry ->
        val coin = backStackEntry.arguments?.getString("coin") ?: "BTC"
        MultiAccountComparisonScreen(coin)
    }

    // Auto-exchange comparison
    composable(
        route = "${Screen.Assets.Detail.AutoExchangeComparison.route}/{coin}",
        arguments = listOf(navArgument("coin") { type = NavType.StringType })
    ) { backStackEntry ->
        val coin = backStackEntry.arguments?.getString("coin") ?: "BTC"
        // The route's coin becomes the initial selection, and the list is empty when "coinList" is
        // absent.
        AutoExchangeComparisonScreen(
            initCoin = coin,
            coinList = extras?.getStringArrayList("coinList") ?: emptyList()
        )
    }

    // 地址管理
    composable(
        route = "${Screen.Assets.Withdraw.AddressManagement.route}/{coin}",
        arguments = listOf(navArgument("coin") { type = NavType.StringType })
    ) { backStackEntry ->
        val coin = backStackEntry.arguments?.getString("coin").orEmpty()

        // API 33 and later use the type-checked overload; older versions need the deprecated
        // untyped call.
        val addressList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            extras?.getParcelableArrayList(
                "addressList",
                AddressBookItem::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            extras?.getParcelableArrayList("addressList")
        }

        // Unlike the other routes, a missing coin here becomes an empty string. A null list
        // becomes an empty one.
        AddressManagementScreen(
            coin = coin,
            addressList = addressList ?: emptyList()
        )
    }
}
