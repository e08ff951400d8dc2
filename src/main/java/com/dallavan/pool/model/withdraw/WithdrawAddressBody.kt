package com.dallavan.pool.model.withdraw

import com.google.gson.annotations.SerializedName

/**
 * A withdrawal address to store for a coin (POST /res/wallet/v1/withdraw/address), with the token
 * of the verification that allowed the change.
 */
data class WithdrawAddressBody(
    var coin: String,
    @SerializedName("withdraw_address")
    var withdrawAddress: String,
    var token: String?,
    @SerializedName("address_type")
    var addressType: String?
)
