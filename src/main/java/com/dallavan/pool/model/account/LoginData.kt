/*
 * Holds the account state returned at login and converts it to and from UserInfo. Annotations let
 * kotlinx.serialization, Moshi and Java serialization all handle the same class. build copies a
 * UserInfo into a new LoginData, and update writes a LoginData back onto a UserInfo builder.
 * Neither direction carries token, setup_2fa_token, verify_email_token or refer_coupon.
 */
package com.dallavan.pool.model.account

import android.text.TextUtils
import com.squareup.moshi.Json
import com.dallavan.pool.model.coupon.ReferCoupon
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginData(
    var account: String? = null,
    var account_type: String? = null,
    var country_code: String? = null,
    var email: String? = null,
    var email_masked: String? = null,
    @SerialName("email_verified")
    @Json(name = "email_verified")
    var isEmail_verified: Boolean = false,
    @SerialName("has_payment_password")
    @Json(name = "has_payment_password")
    var isHas_payment_password: Boolean = false,
    @SerialName("has_totp_auth")
    @Json(name = "has_totp_auth")
    var isHas_totp_auth: Boolean = false,
    var id: String? = null,
    @SerialName("is_payment_verify")
    @Json(name = "is_payment_verify")
    var isIs_payment_verify: Boolean = false,
    @SerialName("is_signin_verify")
    @Json(name = "is_signin_verify")
    var isIs_signin_verify: Boolean = false,
    var lang: String? = null,
    var mobile: String? = null,
    var mobile_masked: String? = null,
    var token: String? = null,
    var setup_2fa_token: String? = null,
    var verify_email_token: String? = null,
    var register_time: Long = 0,
    @SerialName("has_phishing_code")
    @Json(name = "has_phishing_code")
    var isHas_phishing_code: Boolean = false,
    var refer_coupon: ReferCoupon? = null
) : java.io.Serializable {
    /**
     * TextUtils.isEmpty is true for both null and "", so null becomes "" and each string setter in
     * update gets a non-null value.
     */
    private fun safeProtobufValue(value: String?): String {
        return if (TextUtils.isEmpty(value)) "" else value!!
    }

    /**
     * Reads nothing from this instance and returns a new object. Arguments are positional in
     * constructor order, so reordering the constructor parameters would silently shift values; the
     * four nulls fill the token and coupon slots.
     */
    fun build(userInfo: UserInfo): LoginData {
        return LoginData(
            userInfo.account,
            userInfo.accountType,
            userInfo.countryCode,
            userInfo.email,
            userInfo.emailMasked,
            userInfo.emailVerified,
            userInfo.hasPaymentPassword,
            userInfo.hasTotpAuth,
            userInfo.id,
            userInfo.isPaymentVerify,
            userInfo.isSigninVerify,
            userInfo.lang,
            userInfo.mobile,
            userInfo.mobileMasked,
            null,
            null,
            null,
            userInfo.registerTime,
            userInfo.hasPhishingCode, null
        )
    }

    /**
     * Starts from userInfo's own builder, so UserInfo fields not set here keep their values. The
     * caller must build the result. For example, a null loginData.mobile is written as
     * setMobile("").
     */
    fun update(userInfo: UserInfo, loginData: LoginData): UserInfo.Builder {
        return userInfo.toBuilder()
            .setAccount(safeProtobufValue(loginData.account))
            .setAccountType(safeProtobufValue(loginData.account_type))
            .setCountryCode(safeProtobufValue(loginData.country_code))
            .setEmail(safeProtobufValue(loginData.email))
            .setEmailMasked(safeProtobufValue(loginData.email_masked))
            .setEmailVerified(loginData.isEmail_verified)
            .setHasPaymentPassword(loginData.isHas_payment_password)
            .setHasTotpAuth(loginData.isHas_totp_auth)
            .setId(safeProtobufValue(loginData.id))
            .setIsPaymentVerify(loginData.isIs_payment_verify)
            .setIsSigninVerify(loginData.isIs_signin_verify)
            .setLang(safeProtobufValue(loginData.lang))
            .setMobile(safeProtobufValue(loginData.mobile))
            .setMobileMasked(safeProtobufValue(loginData.mobile_masked))
            .setRegisterTime(loginData.register_time)
            .setHasPhishingCode(loginData.isHas_phishing_code)
    }
}
