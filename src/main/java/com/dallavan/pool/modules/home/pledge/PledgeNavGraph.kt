/*
 * Registers the pledge section's screens in a Compose navigation graph and pairs each destination
 * with horizontal slide-and-fade transitions. Each route after the first carries path arguments.
 * Each of those is read from the back stack entry's arguments bundle, given a fallback, and passed
 * straight into its screen composable together with the shared NavHostController. Forward
 * navigation slides content toward the start edge and back navigation reverses it, so each push
 * and pop animate in opposite directions.
 */
package com.dallavan.pool.modules.home.pledge

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.EaseIn
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.dallavan.pool.Screen
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.modules.home.pledge.detail.LoanDetailsScreen
import com.dallavan.pool.modules.home.pledge.home.PledgeScreen
import com.dallavan.pool.modules.home.pledge.loan.AddPledgeAssetsScreen
import com.dallavan.pool.modules.home.pledge.loan.LoanScreen
import com.dallavan.pool.modules.home.pledge.operation.PledgeAssetScreen
import com.dallavan.pool.modules.home.pledge.record.PledgeRecordScreen
import com.dallavan.pool.modules.home.pledge.repayment.RepaymentScreen

/**
 * Enter animation for a pushed screen: in a left-to-right layout, content slides in from the right
 * while fading in, both over 300 ms.
 */
private val slideInFromRight: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
    {
        slideIntoContainer(
            AnimatedContentTransitionScope.SlideDirection.Start,
            animationSpec = tween(300, easing = EaseIn)
        ) + fadeIn(animationSpec = tween(300, easing = LinearEasing))

    }
/**
 * Exit animation for the screen being covered by a push: it slides toward the start edge over 300
 * ms, matching slideInFromRight so both screens move together.
 */
private val slideOutToLeft: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
    {
        slideOutOfContainer(
            AnimatedContentTransitionScope.SlideDirection.Start,
            animationSpec = tween(300, easing = EaseOut)
        ) + fadeOut(animationSpec = tween(300, easing = LinearEasing))

    }
/**
 * Enter animation used on pop: the revealed screen slides in from the start edge, reversing
 * slideOutToLeft.
 */
private val slideInFromLeft: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
    {
        slideIntoContainer(
            AnimatedContentTransitionScope.SlideDirection.End,
            animationSpec = tween(300, easing = EaseIn)
        ) + fadeIn(animationSpec = tween(300, easing = LinearEasing))

    }
/**
 * Exit animation used on pop: the dismissed screen slides toward the end edge, reversing
 * slideInFromRight.
 */
private val slideOutToRight: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
    {
        slideOutOfContainer(
            AnimatedContentTransitionScope.SlideDirection.End,
            animationSpec = tween(300, easing = EaseOut)
        ) + fadeOut(animationSpec = tween(300, easing = LinearEasing))

    }

/**
 * Callers must navigate with every path segment filled in, as in a Loan route followed by a coin
 * and a true or false value, or the route will not match.
 */
fun NavGraphBuilder.pledgeGraph(
    navController: NavHostController
) {
    // No enterTransition is set here, so this entry screen animates in with whatever default the
    // enclosing NavHost supplies.
    composable(
        route = Screen.Home.Pledge.route,
        exitTransition = slideOutToLeft,
        popEnterTransition = slideInFromLeft,
        popExitTransition = slideOutToRight,
    ) {
        PledgeScreen(navController)
    }

    // 质押借币
    composable(
        route = "${Screen.Home.Pledge.Loan.route}/{coin}/{autoAdd}",
        arguments = listOf(
            navArgument("coin") { type = NavType.StringType },
            navArgument("autoAdd") { type = NavType.BoolType }
        ),
        enterTransition = slideInFromRight,
        exitTransition = slideOutToLeft,
        popEnterTransition = slideInFromLeft,
        popExitTransition = slideOutToRight
    ) {
        // The USDT fallback applies only when the arguments bundle is null or the key is missing.
        val coin = it.arguments?.getString("coin") ?: "USDT"
        // getBoolean returns a primitive, so the false fallback can only come from a null bundle.
        val autoSwitch = it.arguments?.getBoolean("autoAdd") ?: false
        logD("PoolApplication-ComposeActivity", "coin: $coin")
        logD("PoolApplication-ComposeActivity", "autoSwitch: $autoSwitch")
        LoanScreen(navController, coin, autoSwitch)
    }

    // 借币详情
    composable(
        route = "${Screen.Home.Pledge.LoanDetails.route}/{orderId}/{coin}",
        arguments = listOf(
            navArgument("orderId") { type = NavType.StringType },
            navArgument("coin") { type = NavType.StringType },
        ),
        enterTransition = slideInFromRight,
        exitTransition = slideOutToLeft,
        popEnterTransition = slideInFromLeft,
        popExitTransition = slideOutToRight
    ) {
        // Empty-string fallbacks reach LoanDetailsScreen unchanged, so that screen receives a
        // blank order id and coin if arguments are absent.
        val orderId = it.arguments?.getString("orderId") ?: ""
        val coin = it.arguments?.getString("coin") ?: ""
        LoanDetailsScreen(navController, orderId, coin)
    }

    // 还款
    composable(
        route = "${Screen.Home.Pledge.Repayment.route}/{loanCoin}",
        arguments = listOf(
            navArgument("loanCoin") { type = NavType.StringType }),
        enterTransition = slideInFromRight,
        exitTransition = slideOutToLeft,
        popEnterTransition = slideInFromLeft,
        popExitTransition = slideOutToRight
        ) {
        // Falls back to an empty coin, unlike the AddPledgeAssets route, which uses USDT for the
        // same argument name.
        val loanCoin = it.arguments?.getString("loanCoin") ?: ""
        RepaymentScreen(navController, loanCoin)
    }

    // 质押|赎回
    composable(
        route = "${Screen.Home.Pledge.PledgeAsset.route}/{coin}/{isReplenish}",
        arguments = listOf(
            navArgument("coin") { type = NavType.StringType },
            navArgument("isReplenish") { type = NavType.BoolType }
        ),
        enterTransition = slideInFromRight,
        exitTransition = slideOutToLeft,
        popEnterTransition = slideInFromLeft,
        popExitTransition = slideOutToRight
    ) {
        val coin = it.arguments?.getString("coin") ?: ""
        // The flag picks which mode PledgeAssetScreen opens in and, like autoAdd, is false only
        // when no bundle exists.
        val isReplenish = it.arguments?.getBoolean("isReplenish") ?: false
        PledgeAssetScreen(navController, coin, isReplenish)
    }

    // 质押记录
    composable(
        route = "${Screen.Home.Pledge.PledgeRecord.route}/{type}",
        arguments = listOf(navArgument("type") { type = NavType.StringType }),
        enterTransition = slideInFromRight,
        exitTransition = slideOutToLeft,
        popEnterTransition = slideInFromLeft,
        popExitTransition = slideOutToRight
    ) {
        // When the type argument is missing, the record list opens filtered by debt_settled.
        val type = it.arguments?.getString("type") ?: "debt_settled"
        PledgeRecordScreen(type, navController)
    }

    // 增加质押
    composable(
        route = "${Screen.Home.Pledge.AddPledgeAssets.route}/{loanCoin}",
        arguments = listOf(
            navArgument("loanCoin") { type = NavType.StringType }),
        enterTransition = slideInFromRight,
        exitTransition = slideOutToLeft,
        popEnterTransition = slideInFromLeft,
        popExitTransition = slideOutToRight
    ) {
        // Same argument name and USDT fallback as the Loan route's coin, keeping the default
        // borrowing currency consistent.
        val loanCoin = it.arguments?.getString("loanCoin") ?: "USDT"
        AddPledgeAssetsScreen(navController, loanCoin)
    }

}
