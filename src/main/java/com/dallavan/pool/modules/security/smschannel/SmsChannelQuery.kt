/*
 * Describes the three ways of looking up SMS channels and maps each to a request body: Current
 * builds one with no arguments, and Mobile and Email fill only their own fields.
 */
package com.dallavan.pool.modules.security.smschannel

import com.dallavan.pool.modules.security.model.SmsChannelsBody

/** 短信通道查询条件，可转换为请求 body。 */
sealed class SmsChannelQuery {
    /** 当前用户：不带参数 */
    data object Current : SmsChannelQuery()
    /** 按手机号查询 */
    data class Mobile(val countryCode: String?, val mobile: String?) : SmsChannelQuery()
    /** 按邮箱查询 */
    data class Email(val email: String?) : SmsChannelQuery()

    fun toBody(): SmsChannelsBody = when (this) {
        is Current -> SmsChannelsBody()
        is Mobile -> SmsChannelsBody(
            countryCode = countryCode,
            mobile = mobile
        )
        is Email -> SmsChannelsBody(email = email)
    }
}
