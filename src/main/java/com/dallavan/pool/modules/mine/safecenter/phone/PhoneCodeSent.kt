package com.dallavan.pool.modules.mine.safecenter.phone

import com.dallavan.pool.model.TokenData

/** Result of sending a verification code: the server message plus token data. */
data class PhoneCodeSent(
    val message: String,
    val tokenData: TokenData,
)
