/*
 * Declares the two suspend POST endpoints for changing a phone number: one asks the server to send
 * a captcha and returns token data, the other submits the phone update.
 */
package com.dallavan.pool.modules.mine.safecenter.phone

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.modules.mine.safecenter.phone.model.GetPhoneCaptchaBody
import com.dallavan.pool.modules.mine.safecenter.phone.model.UpdatePhoneBody
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.POST

/** Retrofit 接口：修改手机号。 */
interface PhoneSettingApi {

    @POST("/res/setting/mobile/captcha")
    suspend fun sendNewPhoneCode(@Body body: GetPhoneCaptchaBody): NetResponse<TokenData>

    /**
     * The success payload is an optional raw JsonElement, which the repository discards.
     */
    @POST("/res/setting/mobile")
    suspend fun updatePhone(@Body body: UpdatePhoneBody): NetResponse<JsonElement?>
}
