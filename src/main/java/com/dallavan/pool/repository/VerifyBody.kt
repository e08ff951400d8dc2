/*
 * Carries an account and a chat id for the Telegram verification request.
 */
package com.dallavan.pool.repository

import androidx.annotation.Keep

@Keep
data class VerifyBody (
    var account: String,
    var chatid: String ,
)
