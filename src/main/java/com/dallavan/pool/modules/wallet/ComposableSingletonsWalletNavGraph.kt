package com.dallavan.pool.modules.wallet

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import com.dallavan.pool.modules.wallet.detail.AutoWithdrawChangeRecordScreen
import com.dallavan.pool.modules.wallet.detail.MultiAccountComparisonScreen

object `ComposableSingletons$WalletNavGraphKt` {
  @Suppress("UNCHECKED_CAST")
  internal val `lambda$586881886`: Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> =
      composableLambdaInstance(586881886, false) { animatedContentScope: AnimatedContentScope,
          backStackEntry: NavBackStackEntry, composer: Composer, tmp2_rcvr: Int ->
      if (isTraceInProgress()) {
        // Tracing events are recorded only while a trace is in progress; start and end must stay
        // paired.
        traceEventStart(586881886,tmp2_rcvr,-1, "com.dallavan.pool.modules.wallet.ComposableSingletons\$WalletNavGraphKt.lambda\$586881886.<anonymous> (WalletNavGraph.kt:90)")
      }
      // If there is no arguments bundle or it lacks "coin", the screen falls back to "BTC".
      val coin = backStackEntry.arguments?.getString("coin") ?: "BTC" 
      // The coin is read from the back stack entry each time this runs, not stored by the lambda.
      AutoWithdrawChangeRecordScreen(coin, composer, 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
  } as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>

  @Suppress("UNCHECKED_CAST")
  internal val `lambda$_697029281`: Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> =
      composableLambdaInstance(-697029281, false) { animatedContentScope: AnimatedContentScope,
          backStackEntry: NavBackStackEntry, composer: Composer, tmp2_rcvr: Int ->
      if (isTraceInProgress()) {
        traceEventStart(-697029281,tmp2_rcvr,-1, "com.dallavan.pool.modules.wallet.ComposableSingletons\$WalletNavGraphKt.lambda\$-697029281.<anonymous> (WalletNavGraph.kt:103)")
      }
      // This uses the same "BTC" fallback as the record route, so both screens open on the same
      // coin when none is given.
      val coin = backStackEntry.arguments?.getString("coin") ?: "BTC" 
      MultiAccountComparisonScreen(coin, composer, 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
  } as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>
}
