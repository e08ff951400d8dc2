/*
 * Serializable holder pairing an account string with a chat id string.
 */
package com.dallavan.pool.modules.mine.arithnotice

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Serializable
@Keep
data class VerifyBody(
    var account: String,
    var chatid: String
)
