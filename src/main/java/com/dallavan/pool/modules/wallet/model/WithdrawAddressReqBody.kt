/*
 * Holds a coin withdrawal-address request, with its verification codes and payment password, for
 * kotlinx serialization under the snake_case keys given by SerialName.
 */
package com.dallavan.pool.modules.wallet.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only addressType and paymentMode have defaults, and paymentPassword may be null but must still
 * be passed.
 */
@Serializable
data class WithdrawAddressReqBody(
    var coin: String,
    @SerialName("withdraw_address")
    var withdrawAddress: String,
    @SerialName("address_type")
    var addressType: String = "",
    @SerialName("payment_mode")
    var paymentMode: Int = 0,
    @SerialName("verify_code")
    var verifyCode: String,
    @SerialName("verify_type")
    var verifyType: String,
    @SerialName("email_captcha")
    var emailCaptcha: String,
    @SerialName("payment_password")
    var paymentPassword: String?
)
