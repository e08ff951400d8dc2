/*
 * Declares the Retrofit endpoints for the transaction accelerator, all suspend calls that return a
 * NetResponse wrapping the parsed body. The paid flow reads payment info for a txid and then posts
 * the payment. The free flow reads the free offer and then submits a request. Paid and free
 * records come from separate paged lists, and one order's detail is fetched by id.
 */
package com.dallavan.pool.modules.home.accelerate

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.home.accelerate.model.AccelerateDetail
import com.dallavan.pool.modules.home.accelerate.model.AccelerateFreeBean
import com.dallavan.pool.modules.home.accelerate.model.AccelerateFreeBody
import com.dallavan.pool.modules.home.accelerate.model.AccelerateRecordBean
import com.dallavan.pool.modules.home.accelerate.model.Pay4Accelerate
import com.dallavan.pool.modules.home.accelerate.model.Pay4AccelerateBody
import com.dallavan.pool.modules.home.accelerate.model.TxAccelerateFreeBean

import kotlinx.serialization.json.JsonElement

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AccelerateApi {

    /**
     * Shares its path with pay below; only the HTTP method tells the info request from the payment
     * itself.
     */
    @GET("/res/tools/txaccelerator/pay")
    suspend fun fetchPayInfo(
        @Query("txid") txId: String
    ): NetResponse<Pay4Accelerate>

    /**
     * The response stays a raw JsonElement, so callers get no typed model from a payment.
     */
    @POST("/res/tools/txaccelerator/pay")
    suspend fun pay(
        @Body body: Pay4AccelerateBody,
    ): NetResponse<JsonElement>

    /**
     * page and limit go to the server as they are, so paging rules are set by the server.
     */
    @GET("/res/tools/txaccelerator/list")
    suspend fun fetchAccelerateRecords(
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): NetResponse<AccelerateRecordBean>

    @GET("/res/tools/txaccelerator/detail")
    suspend fun fetchDetail(
        @Query("id") id: String
    ): NetResponse<AccelerateDetail>

    @GET("/res/tools/txaccelerator/free")
    suspend fun fetchTxAcceleratorFree(): NetResponse<TxAccelerateFreeBean>

    @GET("/res/tools/txaccelerator/free/list")
    suspend fun fetchFreeAccelerateRecords(
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): NetResponse<AccelerateRecordBean>

    @POST("/res/tools/txaccelerator")
    suspend fun submitFreeAccelerate(@Body body: AccelerateFreeBody): NetResponse<AccelerateFreeBean>
}
