/*
 * Exposes suspend calls for the acceleration feature, and each one delegates to a single
 * AccelerateApi method. Record lists, detail and free-acceleration info go through apiCall and
 * return only the payload type. Pay info, payment and free submission go through apiCallRaw and
 * return the whole NetResponse for callers to inspect.
 */
package com.dallavan.pool.modules.home.accelerate

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.core.network.apiCallRaw
import com.dallavan.pool.modules.home.accelerate.model.AccelerateDetail
import com.dallavan.pool.modules.home.accelerate.model.AccelerateFreeBean
import com.dallavan.pool.modules.home.accelerate.model.AccelerateFreeBody
import com.dallavan.pool.modules.home.accelerate.model.AccelerateRecordBean
import com.dallavan.pool.modules.home.accelerate.model.Pay4Accelerate
import com.dallavan.pool.modules.home.accelerate.model.Pay4AccelerateBody
import com.dallavan.pool.modules.home.accelerate.model.TxAccelerateFreeBean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.JsonElement

@Singleton
class AccelerateRepository @Inject constructor(private val api: AccelerateApi) {

    /**
     * page and limit are passed through unchanged, so paging rules rest with the API.
     */
    suspend fun fetchAccelerateRecords(
        page: Int,
        limit: Int
    ): AccelerateRecordBean = apiCall { api.fetchAccelerateRecords(page, limit) }

    suspend fun fetchDetail(id: String): AccelerateDetail = apiCall { api.fetchDetail(id) }

    /**
     * Has the same paging shape and result type as fetchAccelerateRecords but calls the
     * free-records endpoint.
     */
    suspend fun fetchFreeAccelerateRecords(
        page: Int,
        limit: Int
    ): AccelerateRecordBean = apiCall { api.fetchFreeAccelerateRecords(page, limit) }

    suspend fun fetchPayInfo(txId: String): NetResponse<Pay4Accelerate> =
        apiCallRaw { api.fetchPayInfo(txId) }

    suspend fun fetchTxAcceleratorFree(): TxAccelerateFreeBean =
        apiCall { api.fetchTxAcceleratorFree() }

    /**
     * The payload is a nullable JsonElement, so callers rely on the NetResponse envelope rather
     * than a typed body.
     */
    suspend fun pay(body: Pay4AccelerateBody): NetResponse<JsonElement?> =
        apiCallRaw { api.pay(body) }

    /**
     * Packs txId and verifyCode into an AccelerateFreeBody before the call, and both strings are
     * forwarded without checks.
     */
    suspend fun submitFreeAccelerate(
        txId: String,
        verifyCode: String
    ): NetResponse<AccelerateFreeBean> =
        apiCallRaw { api.submitFreeAccelerate(AccelerateFreeBody(txId, verifyCode)) }
}
