/*
 * Saves the user's phishing code together with a verification token, calling the update endpoint
 * when one already exists and the set endpoint otherwise, with the request wrapped by apiCall.
 */
package com.dallavan.pool.modules.mine.safecenter

import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.modules.mine.safecenter.model.PhishingCodeBody
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PhishingCodeRepository @Inject constructor(private val api: PhishingCodeApi) {

    suspend fun savePhishingCode(phishingCode: String, token: String, hasPhishingCode: Boolean) {
        val body = PhishingCodeBody(phishingCode, token)
        apiCall { if (hasPhishingCode) api.updatePhishingCode(body) else api.setPhishingCode(body) }
    }

}
