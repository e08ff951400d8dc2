/*
 * Loads pledge lending markets in viewModelScope and publishes them through pledgeMarketList. When
 * getOrNull returns null, nothing is posted, so observers see no change on a failed fetch.
 */
package com.dallavan.pool.main.home.pledge

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.network.getOrNull
import com.dallavan.pool.model.pledge.PledgeMarketItem
import kotlinx.coroutines.launch

class PledgeViewModel : BaseViewModel(){
    val TAG = "PledgeViewModel"
    val pledgeMarketList = MutableLiveData<List<PledgeMarketItem?>>()
    fun getPledgeMarkets(){
        viewModelScope.launch {
            val result = IPoolApi.API.fetchPledgeMarkets().getOrNull()
            result?.let {
                logD(TAG, "获取质押借贷市场信息数据成功：$it ")
                // postValue hands the list to the main thread, so it works from the coroutine
                // whatever dispatcher it runs on.
                pledgeMarketList.postValue(it)

            }
        }
    }
}
