/*
 * Declares the Retrofit calls behind the payment password screens. Each is a suspend function
 * returning NetResponse. A verify call yields TokenData; set and change share one path and
 * UpdatePwdBody, differing only by POST versus PUT. A separate status PUT turns verification on or
 * off.
 */
package com.dallavan.pool.modules.mine.safecenter.pwd

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.modules.mine.safecenter.model.UpdatePayPwdStatusBody
import com.dallavan.pool.modules.mine.safecenter.model.UpdatePwdBody
import com.dallavan.pool.modules.mine.safecenter.model.Verify4UpdatePwdBody
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT

/** 支付密码设置 */
interface PayPwdApi {

    // res/setting/password/payment/verify
    @POST("/res/setting/password/payment/verify")
    suspend fun verifyForUpdate(
        @Body body: Verify4UpdatePwdBody,
    ): NetResponse<TokenData>

    /**
     * POST for creating a first password, used when the user has none yet.
     */
    @POST("/res/setting/password/payment")
    suspend fun setPayPwd(
        @Body body: UpdatePwdBody,
    ): NetResponse<JsonElement>

    /**
     * Same path as setPayPwd but PUT, for replacing an existing password.
     */
    @PUT("/res/setting/password/payment")
    suspend fun updatePayPwd(
        @Body body: UpdatePwdBody,
    ): NetResponse<JsonElement>

    /**
     * Takes UpdatePayPwdStatusBody, which OffPayPwdVerifyActivity builds with false to switch
     * verification off.
     */
    @PUT("/res/setting/password/payment/status")
    suspend fun updatePayPwdStatus(
        @Body body: UpdatePayPwdStatusBody,
    ): NetResponse<JsonElement>
}
