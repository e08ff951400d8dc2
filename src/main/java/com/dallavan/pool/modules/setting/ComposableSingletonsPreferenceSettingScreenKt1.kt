/*
 * Renders the preference settings content with a fixed map of five notice and report keys set on
 * or off.
 */
package com.dallavan.pool.modules.setting

import androidx.compose.runtime.Composable

@Composable
internal fun PreferenceSettingContentWithMap() {
    val dummy = mapOf(
        "announcement_notice" to true,
        "payment_notice" to false,
        "day_profit_report_email" to true,
        "month_profit_report_email" to true,
        "api_key_unupdated_remind" to false
    )
    // The trailing lambda passed here does nothing when invoked.
    PreferenceSettingContent(dummy) { }
}
