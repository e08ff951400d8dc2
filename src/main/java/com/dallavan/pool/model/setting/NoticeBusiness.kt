/*
 * Holds the string keys that identify each notice or report type, plus the on and off status
 * values.
 */
package com.dallavan.pool.model.setting

object NoticeBusiness {
    const val ANNOUNCEMENT = "announcement_notice"
    const val PAYMENT = "payment_notice"

    const val DAY_PROFIT_REPORT = "day_profit_report_email"
    const val MONTH_PROFIT_REPORT = "month_profit_report_email"
    const val API_KEY_NOTICE = "api_key_unupdated_remind"

    const val STATUS_ON = "on"
    const val STATUS_OFF = "off"
}
