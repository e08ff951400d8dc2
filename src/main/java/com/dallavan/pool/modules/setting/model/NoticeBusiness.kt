/*
 * Constant keys naming the notice businesses (announcements, payments, API key reminders, daily
 * and monthly profit report emails), plus the on and off status strings.
 */
package com.dallavan.pool.modules.setting.model

object NoticeBusiness {
    const val ANNOUNCEMENT = "announcement_notice"
    const val PAYMENT = "payment_notice"
    const val API_KEY_NOTICE= "api_key_unupdated_remind"
    const val DAY_PROFIT_REPORT= "day_profit_report_email"
    const val MONTH_PROFIT_REPORT= "month_profit_report_email"


    const val STATUS_ON = "on"
    const val STATUS_OFF = "off"
}
