package com.dallavan.pool.core.ui.composable.input

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.StringRes
import androidx.compose.ui.text.input.KeyboardType
import com.dallavan.pool.core.ui.R

/** 验证码类型: the leading icon and hint of ViaCodeInput, and its keyboard. */
@Keep
enum class CodeType(
    @DrawableRes val iconResId: Int,
    @StringRes val hintTextResId: Int,
) {
    GOOGLE(R.drawable.ic_code_type_google, R.string.code_type_google_hint),
    SMS(R.drawable.ic_code_type_sms, R.string.code_type_sms_hint),
    PHISHING(R.drawable.ic_code_type_phishing, R.string.code_type_phishing_hint),
    ;

    /** Google and SMS codes are digits; an anti-phishing code may hold letters. */
    val defaultKeyboardType: KeyboardType
        get() = when (this) {
            GOOGLE, SMS -> KeyboardType.Number
            PHISHING -> KeyboardType.Text
        }
}
