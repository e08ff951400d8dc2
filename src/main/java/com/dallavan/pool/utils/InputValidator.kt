package com.dallavan.pool.utils

/**
 * Format checks of what the user types, on RegexUtil's rules: account 4-30 letters or digits,
 * login password 10-30 word characters or $@!%*#?&, pay password exactly 6 digits, phone up to
 * 16 digits with an optional "+", email name@domain.tld.
 */
object InputValidator {

    @JvmStatic
    fun isEmail(value: String?): Boolean = RegexUtil.isEmailAddress(value)

    /** An email address (the email lists and the CoinEx account fields take one). */
    @JvmStatic
    fun isValid(value: String?): Boolean = RegexUtil.isEmailAddress(value)

    @JvmStatic
    fun isMobile(value: String?): Boolean = RegexUtil.isPhoneNumber(value)

    @JvmStatic
    fun isValidPhone(value: String?): Boolean = RegexUtil.isPhoneNumber(value)

    @JvmStatic
    fun isAccountName(value: String?): Boolean = RegexUtil.isAccount(value)

    @JvmStatic
    fun isValidAccount(value: String?): Boolean = RegexUtil.isAccount(value)

    @JvmStatic
    fun isPassword(value: String?): Boolean = RegexUtil.isLoginPwd(value)

    @JvmStatic
    fun isValidLoginPwd(value: String?): Boolean = RegexUtil.isLoginPwd(value)

    @JvmStatic
    fun isValidPayPwd(value: String?): Boolean = RegexUtil.isPayPwd(value)

    /** A withdrawal address: not empty and without spaces or line breaks. */
    @JvmStatic
    fun isValidAddress(value: String?): Boolean = !value.isNullOrEmpty() && value.none { it.isWhitespace() }
}
