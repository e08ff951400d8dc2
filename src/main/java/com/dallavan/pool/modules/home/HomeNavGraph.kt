/*
 * Adds the Home tab's destinations to a navigation graph, mapping the call-board route to
 * CallBoardScreen.
 */
package com.dallavan.pool.modules.home

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.dallavan.pool.Screen

/**
 * Home tab 的嵌套导航图。
 */
fun NavGraphBuilder.homeGraph() {
    composable(route = Screen.Home.CallBoard.route) { CallBoardScreen() }
}
