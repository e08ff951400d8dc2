/*
 * Exposes the AssetRecordApi calls to the wallet screens. Each call runs through apiCall, so
 * callers get the payload type instead of the NetResponse wrapper. Injected code gets the one
 * singleton instance, and code without injection reaches it through get(). get() looks up the Hilt
 * entry point from the application context.
 */
package com.dallavan.pool.modules.wallet.assetrecord

import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.model.PageData
import com.dallavan.pool.modules.wallet.assetrecord.model.AssetRecordDetail
import com.dallavan.pool.modules.wallet.assetrecord.model.BalanceHistoryItem
import com.dallavan.pool.modules.wallet.assetrecord.model.BusinessType
import com.dallavan.pool.modules.wallet.assetrecord.model.RecordsBean
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AssetRecordRepository @Inject constructor(
    private val api: AssetRecordApi
) {

    suspend fun fetchRecords(
        business: String,
        coin: String?,
        limit: Int,
        page: Int
    ): RecordsBean {
        // The block yields NetResponse<RecordsBean> while this method returns RecordsBean, so
        // apiCall is what produces the unwrapped body; the other three methods follow the same
        // pattern.
        return apiCall {
            api.fetchRecords(business, coin, limit, page)
        }
    }


    suspend fun fetchRecordDetail(
        business: String,
        orderId: String?
    ): AssetRecordDetail {
        return apiCall {
            api.fetchRecordDetail(business, orderId)
        }
    }


    suspend fun fetchBillBusinessTypes(): List<BusinessType> {
        return apiCall {
            api.fetchBillBusinessTypes()
        }
    }


    suspend fun fetchBills(
        coin: String?,
        business: String?,
        month: String?,
        limit: Int,
        page: Int
    ): PageData<BalanceHistoryItem> {
        return apiCall {
            api.fetchBills(coin, business, month, limit, page)
        }
    }


    companion object {
        fun get(): AssetRecordRepository {
            return EntryPointAccessors.fromApplication(
                AppModule.provideContext(),
                Provider::class.java
            )
                .assetRecordRepository()
        }
    }

    /**
     * Hilt implements this on the singleton component, and get() fetches the repository through
     * it.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Provider {
        fun assetRecordRepository(): AssetRecordRepository
    }
}
