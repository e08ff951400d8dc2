package com.dallavan.pool.model.account

import com.google.gson.annotations.SerializedName

/**
 * The new login password and the token of the verified reset (POST /res/setting/password/reset).
 */
data class ResetLoginPwdBody(
    @SerializedName("new_password")
    var newPassword: String,
    var token: String?
)
