/*
 * Holds the bodies of two navigation destinations: one shows the preference settings screen, the
 * other the notice settings screen for a coin.
 */
package com.dallavan.pool.modules.setting

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal val `lambda--576913350`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    PreferenceSettingScreen()
}
/**
 * A null arguments bundle and a missing coin key both lead to "BTC", so the screen always gets a
 * non-null coin.
 */
internal val `lambda-1489783651`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    // Falls back to BTC when no coin argument is given
    NoticeSettingScreen(backStackEntry.arguments?.getString("coin") ?: "BTC")
}
