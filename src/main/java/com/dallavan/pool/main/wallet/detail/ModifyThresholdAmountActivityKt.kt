/*
 * Supplies an IDE preview of the threshold screen with fixed XEC sample values, outside any
 * activity or router.
 */
@file:JvmName("ModifyThresholdAmountActivityKt")

package com.dallavan.pool.main.wallet.detail

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.dallavan.pool.modules.wallet.ModifyThresholdAmountScreen
import com.dallavan.pool.ui.theme.PoolTheme

@Preview(showBackground = true)
@Composable
fun ModifyThresholdAmountPreview() {
    val thresholds = ArrayList(listOf("1000", "10000", "100000", "1000000"))
    // No night-mode argument is passed here, unlike the activity, so the theme's default applies.
    PoolTheme {
        ModifyThresholdAmountScreen(
            coin = "XEC",
            thresholds = thresholds,
            current = "1000",
            minPayment = "1000",
            onBackClick = {},
        )
    }
}
