/*
 * Declares the suspend HTTP endpoints for hash-rate alert settings. Three GET calls read the
 * account's notice configuration for all coins, one coin's alert settings and the unit name lists.
 * Four POST calls add or change a coin, switch a coin's alert type on or off, update the notice
 * configuration and verify a telegram id. Each call returns a NetResponse wrapper. Write calls
 * carry only a nullable raw JsonElement, not a typed model.
 */
package com.dallavan.pool.modules.setting

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.mine.arithnotice.VerifyBody
import com.dallavan.pool.modules.setting.model.AccountHasRemindBody
import com.dallavan.pool.modules.setting.model.HashRemindNoticeBean
import com.dallavan.pool.modules.setting.model.HashRemindNoticeBody
import com.dallavan.pool.modules.setting.model.HashRemindSettingBean
import com.dallavan.pool.modules.setting.model.SwitchRemindBody
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * fetchCurAccountHashRemindNotice sends self=true unless the caller passes false.
 * getHashRemindSetting with a null coin leaves the coin query parameter out, because Retrofit
 * skips null query values.
 */
interface HashRemindApi {
    /**
     * 查询当前账号所有币种的业务类型告警通知配置
     */
    @GET("/res/setting/account/hashremind/notice")
    suspend fun fetchCurAccountHashRemindNotice(@Query("self") self: Boolean = true): NetResponse<HashRemindNoticeBean>

    /**
     * 查询币种的业务类型告警设置
     */
    @GET("/res/setting/hashremind")
    suspend fun getHashRemindSetting(@Query("coin") coin: String?): NetResponse<List<HashRemindSettingBean>>

    /**
     * 获取单位名称列表
     */
    @GET("/res/setting/hashremind/unit")
    suspend fun getHashRemindUnit(): NetResponse<Map<String, List<String>>>

    /**
     * 新增/修改币种
     */
    @POST("/res/setting/account/hashremind")
    suspend fun modifyAccountHashRemind(@Body body: AccountHasRemindBody): NetResponse<JsonElement?>

    //开启/关闭币种+业务类型
    @POST("/res/setting/hashremind/status")
    suspend fun switchHashRemindStatus(@Body body: SwitchRemindBody): NetResponse<JsonElement?>

    //更新当前币种告警通知配置
    @POST("/res/setting/account/hashremind/notice")
    suspend fun updateAccountHashRemindNotice(@Body body: HashRemindNoticeBody): NetResponse<JsonElement?>

    //验证telegramId
    @POST("/res/telegram/verify")
    suspend fun verifyTelegramId(@Body body: VerifyBody): NetResponse<JsonElement?>

}
