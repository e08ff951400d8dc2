/*
 * Loads the miner ranking through RankingRepository in viewModelScope and fills each miner's
 * display fields. It then posts the whole page to poolMinerInfo for observers. The display fields
 * depend on the coin: LTC and BTC miners show figures that include the gift amounts, while all
 * other coins show the base figures.
 */
package com.dallavan.pool.modules.home.ranking

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.home.ranking.model.PoolMinerInfo
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.CoinUtil
import javax.inject.Inject
import kotlinx.coroutines.launch

class RankingViewModel @Inject constructor(private val repository: RankingRepository) : BaseViewModel() {
    /**
     * Gets a new value only after a successful fetch, so a failed request leaves the previous page
     * in place.
     */
    var poolMinerInfo: MutableLiveData<PoolMinerInfo> = MutableLiveData()

    val TAG = "RankingViewModel"

    fun fetchPoolMinerInfo(
        coin: String?,
        electricityPrice: String?,
        coinPrice: String?,
        diff: String?,
        extraPayout: String?,
        half: String?
    ) {
        viewModelScope.launch {
            try {
                // Only BizException is caught below, so any other exception thrown here is not
                // handled by this method.
                val page = repository.fetchPoolMinerInfo(coin, electricityPrice, coinPrice, diff, extraPayout, half)
                for (bean in page.miners) {
                    if (bean.coin == "LTC" || bean.coin == CoinUtil.COIN_BTC) {
                        bean.profitCurrencyShow = bean.profitCurrencyWithGift
                        bean.electricityFeePercentShow = bean.electricityFeePercentWithGift
                        // For LTC and BTC, daily output is the sum of the base unit output and the
                        // gift unit output.
                        bean.dailyOutPutShow = BigDecimalUtil.add(
                            bean.unitOutputCurrency,
                            bean.giftUnitOutputCurrency
                        )
                    } else {
                        bean.profitCurrencyShow = bean.profitCurrency
                        bean.electricityFeePercentShow = bean.electricityFeePercent
                        bean.dailyOutPutShow = bean.unitOutputCurrency
                    }
                }
                logD(TAG, "矿机排行榜请求成功：$page")
                // postValue delivers on the main thread, so observers receive the page after every
                // miner's display fields have been filled.
                poolMinerInfo.postValue(page)
            } catch (e: BizException) {
                logE(TAG, "矿机排行榜请求失败：${e.message}")
            }
        }
    }
}
