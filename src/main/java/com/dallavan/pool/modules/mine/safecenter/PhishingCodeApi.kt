package com.dallavan.pool.modules.mine.safecenter

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.mine.safecenter.model.PhishingCodeBody
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * 防钓鱼码接口
 */
interface PhishingCodeApi {

    /**
     * 设置防钓鱼码
     */
    @POST("/res/setting/phishing_code")
    suspend fun setPhishingCode(@Body body: PhishingCodeBody): NetResponse<JsonElement>

    /**
     * 修改防钓鱼码
     */
    @PUT("/res/setting/phishing_code")
    suspend fun updatePhishingCode(@Body body: PhishingCodeBody): NetResponse<JsonElement>
}
