/*
 * Declares the widget endpoints as Retrofit calls; all three are suspending POSTs under
 * /res/widget that return a NetResponse wrapper, so callers must run them in a coroutine.
 */
package com.dallavan.pool.modules.appwidget.data

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.modules.appwidget.model.WidgetDataBean
import com.dallavan.pool.modules.appwidget.model.WidgetDataBody
import com.dallavan.pool.modules.appwidget.model.WidgetOptionsBean
import com.dallavan.pool.modules.appwidget.model.WidgetOptionsBody
import retrofit2.http.Body
import retrofit2.http.POST

interface WidgetApi {
    /**
     * Takes no request body; the response carries TokenData.
     */
    @POST("/res/widget/token")
    suspend fun createWidgetToken(): NetResponse<TokenData>

    @POST("/res/widget/options")
    suspend fun fetchWidgetOptions(@Body body: WidgetOptionsBody): NetResponse<WidgetOptionsBean>

    @POST("/res/widget/data")
    suspend fun fetchWidgetData(@Body body: WidgetDataBody): NetResponse<WidgetDataBean>
}
