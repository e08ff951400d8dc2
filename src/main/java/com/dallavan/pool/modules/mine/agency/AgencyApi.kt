/*
 * Declares a suspending Retrofit GET that returns the agency-visibility flag wrapped in
 * NetResponse.
 */
package com.dallavan.pool.modules.mine.agency

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.mine.model.ShowAgency
import retrofit2.http.GET

interface AgencyApi {

    @GET("/res/agency/show")
    suspend fun fetchShowAgency(): NetResponse<ShowAgency>
}
