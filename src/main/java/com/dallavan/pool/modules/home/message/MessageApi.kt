package com.dallavan.pool.modules.home.message

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.home.model.MessageBean
import com.dallavan.pool.modules.home.model.MessageCountBean
import com.dallavan.pool.modules.home.model.MessageDetail
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit leaves null status or messageType out of the list query. Mark-read calls return a raw
 * JsonElement because only success matters. The repository sends {"message_check": flag} as the
 * mark-all body.
 */
interface MessageApi {

    // 获取消息列表
    @GET("/res/message")
    suspend fun getMessageList(@Query("page") page: Int, @Query("limit") limit: Int, @Query("status") status: String?, @Query("message_type") messageType: String?): NetResponse<MessageBean>

    // 获取消息详情
    @GET("/res/message/{id}")
    suspend fun getMessageDetail(@Path("id") id: String): NetResponse<MessageDetail>

    // 获取未读消息数量
    @GET("/res/message/count")
    suspend fun getMessageUnreadCount(): NetResponse<MessageCountBean>

    // 将消息已读
    @PUT("/res/message/{id}")
    suspend fun putMessageRead(@Path("id") id: String): NetResponse<JsonElement>

    // 全部清除已读
    @PUT("/res/message")
    suspend fun putAllMessageRead(
        @Body body: Map<String, Boolean>
    ): NetResponse<JsonElement>
}
