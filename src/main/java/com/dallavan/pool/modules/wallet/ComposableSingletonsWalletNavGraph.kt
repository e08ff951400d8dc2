/*
 * Holds two wallet navigation destination bodies. Each reads the "coin" argument from its back
 * stack entry and passes it to its screen, either the auto-withdraw change record or the
 * multi-account comparison.
 */
package com.dallavan.pool.modules.wallet

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.dallavan.pool.modules.wallet.detail.AutoWithdrawChangeRecordScreen
import com.dallavan.pool.modules.wallet.detail.MultiAccountComparisonScreen

object `ComposableSingletons$WalletNavGraphKt` {
  /**
   * If the entry has no arguments or no "coin" string, "BTC" is used.
   */
  internal val `lambda$586881886`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { backStackEntry: NavBackStackEntry ->
      val coin = backStackEntry.arguments?.getString("coin") ?: "BTC" 
      AutoWithdrawChangeRecordScreen(coin)
  }

  internal val `lambda$_697029281`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { backStackEntry: NavBackStackEntry ->
      val coin = backStackEntry.arguments?.getString("coin") ?: "BTC" 
      MultiAccountComparisonScreen(coin)
  }
}
