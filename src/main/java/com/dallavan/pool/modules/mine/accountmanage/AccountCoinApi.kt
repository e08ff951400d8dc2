/*
 * Reads and writes the coin setting of an account type. The GET passes account_type as a query and
 * returns the coins as a list of strings, while the POST sends a SettingCoinBody and returns an
 * untyped JsonElement.
 */
package com.dallavan.pool.modules.mine.accountmanage

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.mine.accountmanage.model.SettingCoinBody
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AccountCoinApi {
    /**
     * 设置币种
     */
    @POST("/res/setting/coin")
    suspend fun setCoins(@Body body: SettingCoinBody): NetResponse<JsonElement>

    /**
     * 获取账户的币种设置
     */
    @GET("/res/setting/coin")
    suspend fun getAccountCoinSetting(
        @Query("account_type") accountType: String
    ): NetResponse<List<String>>
}
