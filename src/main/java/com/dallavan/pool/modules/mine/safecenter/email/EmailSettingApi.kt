/*
 * Declares three suspend Retrofit POST calls for changing the account email: request a code for a
 * new address, verify a code to get a token, and submit the new address.
 */
package com.dallavan.pool.modules.mine.safecenter.email

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.modules.mine.safecenter.email.model.GetEmailCodeBody
import com.dallavan.pool.modules.mine.safecenter.email.model.UpdateEmailBody
import com.dallavan.pool.modules.mine.safecenter.email.model.VerifyEmailCodeBody
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Only verifyEmailCode returns a typed body; the other two return a nullable JsonElement that the
 * repository drops.
 */
interface EmailSettingApi {
    /**
     * 发送邮箱
     * */
    @POST("/res/setting/email/captcha")
    suspend fun sendNewEmailCode(@Body body: GetEmailCodeBody): NetResponse<JsonElement?>

    /**
     * 验证邮箱
     * */
    @POST("/res/setting/email/verify")
    suspend fun verifyEmailCode(@Body body: VerifyEmailCodeBody): NetResponse<TokenData>

    /**
     * 更新邮箱
     * */
    @POST("/res/setting/email")
    suspend fun updateEmail(@Body body: UpdateEmailBody): NetResponse<JsonElement?>

}
