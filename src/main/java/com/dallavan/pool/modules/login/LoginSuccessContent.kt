/*
 * Reads the "discount" and "duration" navigation arguments as strings, using an empty string when
 * either is missing, and shows RegisterSuccessScreen with both values.
 */
package com.dallavan.pool.modules.login

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

@Composable
fun LoginSuccessContent(
    animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry
) {
    val discount = backStackEntry.arguments?.getString("discount").orEmpty()
    val duration = backStackEntry.arguments?.getString("duration").orEmpty()
    RegisterSuccessScreen(discount, duration)
}
