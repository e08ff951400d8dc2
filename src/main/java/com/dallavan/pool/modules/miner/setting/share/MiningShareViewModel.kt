/*
 * Loads, updates and verifies mining share settings through MiningShareRepository, and reads gift
 * coins through PoolHomeRepository. Settings and the verify outcome are published as LiveData,
 * together with the inherited netStatus. Shared bills and update results are sent once each
 * through buffered channels exposed as flows. Each launched request catches only BizException,
 * which becomes a failure Result, a toast or a FAIL status.
 */
package com.dallavan.pool.modules.miner.setting.share

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.bean.MiningShareBean
import com.dallavan.pool.model.bean.PoolPricingBean
import com.dallavan.pool.model.earnings.SharedItem
import com.dallavan.pool.modules.miner.setting.share.model.MiningShareReqBody
import com.dallavan.pool.modules.pool.pool.PoolHomeRepository
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class MiningShareViewModel @Inject constructor(
    private val repository: MiningShareRepository,
    private val poolHomeRepository: PoolHomeRepository,
) : BaseViewModel() {

    /**
     * Each successful getMiningShareInfo replaces the whole list with a mutable copy of the
     * fetched settings.
     */
    var miningShareBean = MutableLiveData<MutableList<MiningShareBean>>()
    /**
     * Set to true when verifyShareProfit succeeds and to false when it throws BizException.
     */
    var canSetMiningShare = MutableLiveData<Boolean>()

    /**
     * A BizException is logged and turned into null, so callers must handle null as failure; any
     * other exception still reaches the caller.
     */
    suspend fun fetchGiftCoins(): Map<String, List<PoolPricingBean.RewardBean>>? {
        return try {
            poolHomeRepository.fetchGiftCoins()
        } catch (e: BizException) {
            logE("MiningShareViewModel", e.message)
            null
        }
    }

    /**
     * receiveAsFlow hands each Result to a single collector once and does not replay it to later
     * collectors, unlike LiveData.
     */
    private val _sharedBillsResult = Channel<Result<PageData<SharedItem>>>(Channel.BUFFERED)
    val sharedBillsResult = _sharedBillsResult.receiveAsFlow()

    fun fetchSharedBills(
        coin: String,
        account: String,
        page: Int,
        limit: Int,
        startDate: String?,
        endDate: String?
    ) {
        viewModelScope.launch {
            val result = try {
                val data = repository.fetchSharedBills(coin, account, page, limit, startDate, endDate)
                Result.success(data)
            } catch (e: BizException) {
                Result.failure(e)
            }
            // Sent after the try, so success and failure both reach collectors on the same
            // channel.
            _sharedBillsResult.send(result)
        }
    }

    fun getMiningShareInfo(coin: String) {
        // Unlike verifyShareProfit, no LOADING status is posted before this request.
        viewModelScope.launch {
            try {
                val data = repository.fetchShareSettings(coin)
                Logger.i("MiningShareViewModel", "挖矿分账数据请求成功：$data")
                miningShareBean.postValue(data.toMutableList())
                netStatus.postValue(BaseViewModel.NetDisplayType.LOADED.type)
            } catch (e: BizException) {
                logE("MiningShareViewModel", e.message)
                toast(e.message)
                netStatus.postValue(BaseViewModel.NetDisplayType.FAIL.type)
            }
        }
    }

    private val _updateResult = Channel<Result<Unit>>(Channel.BUFFERED)
    val updateResult = _updateResult.receiveAsFlow()

    fun updateMiningShareInfo(body: MiningShareReqBody) {
        viewModelScope.launch {
            val result = try {
                repository.updateShareSettings(body)
                Result.success(Unit)
            } catch (e: BizException) {
                Result.failure(e)
            }
            _updateResult.send(result)
        }
    }

    /**
     * 判断是否可以设置收益计划
     */
    fun verifyShareProfit() {
        // Posted before launch, so LOADING is set before the request begins and is later replaced
        // by LOADED or FAIL.
        netStatus.postValue(BaseViewModel.NetDisplayType.LOADING.type)
        viewModelScope.launch {
            try {
                repository.verifyShareProfit()
                logD("MiningShareViewModel", "是否“修改账号安全信息”请求成功")
                canSetMiningShare.postValue(true)
                netStatus.postValue(BaseViewModel.NetDisplayType.LOADED.type)
            } catch (e: BizException) {
                toast(e.message)
                canSetMiningShare.postValue(false)
                netStatus.postValue(BaseViewModel.NetDisplayType.FAIL.type)
            }
        }
    }
}
