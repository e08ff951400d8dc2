/*
 * Holds a composable that shows PreferenceSettingContent with a fixed map of five notice switches,
 * three on and two off, and a no-op callback.
 */
package com.dallavan.pool.modules.setting

import androidx.compose.runtime.Composable

internal val `lambda-482779897`: @Composable () -> Unit = {
    val map = mapOf(
        "announcement_notice" to true,
        "payment_notice" to false,
        "day_profit_report_email" to true,
        "month_profit_report_email" to true,
        "api_key_unupdated_remind" to false
    )
    PreferenceSettingContent(map, {})
}
