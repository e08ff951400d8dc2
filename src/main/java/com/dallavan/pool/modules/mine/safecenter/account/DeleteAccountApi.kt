/*
 * Declares the Retrofit endpoints for deleting an account. Each call passes the optional account
 * as the sub_account parameter or in the request body. The check and asset-info calls run before
 * the final POST, and all three are suspend functions that return a NetResponse wrapper.
 */
package com.dallavan.pool.modules.mine.safecenter.account

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.mine.safecenter.account.model.DeleteAccountBean
import com.dallavan.pool.modules.mine.safecenter.account.model.DeleteAccountBody
import com.dallavan.pool.modules.mine.safecenter.account.model.DeleteAccountInfo
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Only the asset-info call is used by DeleteAccountActivity, through its view model.
 */
interface DeleteAccountApi {
    /**
     * 检查账户是否可以注销
     */
    @GET("/res/account/deleteuser/check")
    suspend fun checkAccount(@Query("sub_account") subAccount: String?): NetResponse<DeleteAccountBean>

    /**
     * 获取账户资产信息
     */
    @GET("/res/account/deleteuser/asset_info")
    suspend fun fetchDeleteAccountInfo(@Query("sub_account") subAccount: String?): NetResponse<DeleteAccountInfo>

    /**
     * 删除账户
     */
    @POST("/res/account/deleteuser")
    suspend fun deleteAccount(@Body body: DeleteAccountBody): NetResponse<JsonElement>
}
