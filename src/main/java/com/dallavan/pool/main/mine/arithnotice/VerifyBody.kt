/*
 * Keep-annotated data holder pairing an account with a chat id.
 */
package com.dallavan.pool.main.mine.arithnotice

import androidx.annotation.Keep

@Keep
data class VerifyBody(
    var account: String,
    var chatid: String
)
