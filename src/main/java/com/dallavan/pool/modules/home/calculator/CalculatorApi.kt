/*
 * Calculator endpoints. A GET lists CalculatorInfo entries, optionally for one coin, and a POST to
 * the same path sends a CalculatorInfoBody and returns one computed CalculatorInfo.
 */
package com.dallavan.pool.modules.home.calculator

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.home.calculator.model.CalculatorInfo
import com.dallavan.pool.modules.home.calculator.model.CalculatorInfoBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CalculatorApi {

    @GET("/res/tools/calculator")
    suspend fun fetchCalculatorInfo(
        @Query("coin") coin: String? = null
    ): NetResponse<List<CalculatorInfo>>

    @POST("/res/tools/calculator")
    suspend fun calculateProfit(
        @Body body: CalculatorInfoBody
    ): NetResponse<CalculatorInfo>

}
