/*
 * Fetches the agency flag through AgencyApi and reduces it to a plain Boolean.
 */
package com.dallavan.pool.modules.mine.agency

import com.dallavan.pool.core.network.apiCall
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AgencyRepository
@Inject constructor(private val api: AgencyApi) {

    suspend fun isShowAgency(): Boolean {
        // apiCall yields the unwrapped payload, and only its showAgency field is returned.
        val result = apiCall { api.fetchShowAgency() }
        return result.showAgency
    }
}
