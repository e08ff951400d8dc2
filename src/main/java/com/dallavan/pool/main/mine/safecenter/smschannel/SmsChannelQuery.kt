package com.dallavan.pool.main.mine.safecenter.smschannel

import com.dallavan.pool.model.sms.SmsChannelsBody

/**
 * Criteria for querying SMS channels:
 * 1. [Current]: the current account
 * 2. [Mobile]: region code and phone number
 * 3. [Email]: email address
 *
 * [pickSmsChannel] queries the channels for these criteria and [SmsChannelDialog] lets the user
 * choose when several channels are returned.
 */
sealed class SmsChannelQuery {

    data object Current : SmsChannelQuery()

    data class Mobile(
        val countryCode: String?,
        val mobile: String?
    ) : SmsChannelQuery()

    data class Email(
        val email: String?
    ) : SmsChannelQuery()

    /**
     * Current sends a body with every field at its default; the nullable values are passed through
     * as given, with no check here.
     */
    fun toBody() = when (this) {
        is Current -> SmsChannelsBody()
        is Mobile -> SmsChannelsBody(countryCode = countryCode, mobile = mobile)
        is Email -> SmsChannelsBody(email = email)
    }
}
