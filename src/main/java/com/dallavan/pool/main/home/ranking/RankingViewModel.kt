/*
 * Requests the miner ranking for a coin and its pricing inputs, fills each miner's display fields,
 * and publishes the result through poolMinerInfo.
 */
package com.dallavan.pool.main.home.ranking

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.network.getOrNull
import com.dallavan.pool.model.home.PoolMinerInfo
import com.dallavan.pool.utils.BigDecimalUtil
import kotlinx.coroutines.launch

class RankingViewModel : BaseViewModel() {

    var poolMinerInfo = MutableLiveData<PoolMinerInfo>()
    val TAG: String = "RankingViewModel"
    fun fetchPoolMinerInfo(coin: String?, electricityPrice: String?, coinPrice: String?, diff: String?, extraPayout: String?, half: String?) {
        viewModelScope.launch {
            // All six arguments are passed through as given, nulls included.
            val response = IPoolApi.API.fetchPoolMinerInfo(coin, electricityPrice, coinPrice, diff, extraPayout, half)
            val result = response.getOrNull()
            // When getOrNull yields null, nothing is posted and observers keep their previous
            // value.
            if (null != result) {
                for (res in result.miners) {
                    // LTC miners take the with-gift profit and fee ratio, and their daily output
                    // is unit output plus gift output. Other coins copy the plain fields.
                    if (res.coin == "LTC") {
                        res.profitCurrencyShow = res.profitCurrencyWithGift
                        res.electricityFeePercentShow = res.electricityFeePercentWithGift
                        res.dailyOutPutShow = BigDecimalUtil.add(res.unitOutputCurrency, res.giftUnitOutputCurrency)
                    } else {
                        res.profitCurrencyShow = res.profitCurrency
                        res.electricityFeePercentShow = res.electricityFeePercent
                        res.dailyOutPutShow = res.unitOutputCurrency
                    }
                }
                logD(TAG, "矿机排行榜请求成功：${result}")
                poolMinerInfo.postValue(result)
            }

        }
    }
}
