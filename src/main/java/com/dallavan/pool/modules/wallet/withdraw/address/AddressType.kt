package com.dallavan.pool.modules.wallet.withdraw.address

import androidx.annotation.Keep

/**
 * 地址类型.
 */
@Keep
enum class AddressType(val type: String) {

    //外部地址
    CHAIN("chain"),

    //CoinEx平台
    COIN_EX("CoinEx"),

    //内部地址
    Inner("inner"),
}
