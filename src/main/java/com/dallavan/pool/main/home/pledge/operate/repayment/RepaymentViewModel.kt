/*
 * Loads the pledge account balance and the pledge position list, and submits repayments,
 * publishing each result through LiveData for a screen to observe. Each call runs in a coroutine
 * on viewModelScope. Position loading and repayment also drive the inherited netStatus, first to a
 * loading state and then to a success or failure state. A successful repayment also posts
 * PledgeEvent("repayment") on the default EventBus.
 */
package com.dallavan.pool.main.home.pledge.operate.repayment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrNull
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.main.home.pledge.operate.PledgeEvent
import com.dallavan.pool.model.home.pledge.RepaymentBean
import com.dallavan.pool.model.home.pledge.RepaymentBody
import com.dallavan.pool.model.pledge.PledgeAccountBalance
import com.dallavan.pool.model.pledge.PledgePositionItem
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class RepaymentViewModel : BaseViewModel() {

    val TAG = "RepaymentViewModel"

    val repaymentBean = MutableLiveData<RepaymentBean>()
    val balance = MutableLiveData<PledgeAccountBalance>()
    val pledgePositionData = MutableLiveData<List<PledgePositionItem>>()
    /**
     * Set to true only for repayment error codes 18009 or 18001, and never set back to false here.
     */
    val closeRepaymentActivity = MutableLiveData<Boolean>()

    /**
     * A failed request is silent: getOrNull yields null, so balance keeps its last value and
     * netStatus does not change.
     */
    fun fetchPledgeBalance() {
        viewModelScope.launch {
            val result = IPoolApi.API.fetchPledgeBalance()
            result.getOrNull()?.let {
                logD(TAG, "余额请求成功：$it ")
                balance.postValue(it)
            }
        }
    }

    fun getPledgePosition() {
        // Uses the full-page loading state, while repayment uses LOADING.
        netStatus.postValue(NetDisplayType.SHOW_PAGE_LOADING.type)
        viewModelScope.launch {
            try {
                val result = IPoolApi.API.fetchPledgePosition()
                val data = result.getOrThrow()
                logD(TAG, "查看质押仓位列表成功：$data")
                pledgePositionData.postValue(data)
                netStatus.postValue(NetDisplayType.SUCCESS.type)
            } catch (e: BizException) {
                netStatus.postValue(NetDisplayType.SHOW_ERROR.type)
            }
        }
    }

    fun repayment(body: RepaymentBody) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            try {
                val result = IPoolApi.API.repayment(body)
                val data = result.getOrThrow()
                logD(TAG, "还款成功：$data")
                repaymentBean.postValue(data)
                netStatus.postValue(NetDisplayType.LOADED.type)
                // Reached only after getOrThrow returns, so no event is posted when the repayment
                // fails.
                EventBus.getDefault().post(PledgeEvent("repayment"))
            } catch (e: BizException) {
                netStatus.postValue(NetDisplayType.FAIL.type)
                // These error codes also close the repayment screen
                if (e.errCode == 18009 || e.errCode == 18001) {
                    closeRepaymentActivity.postValue(true)
                }
                // The toast is shown for every BizException, including the codes that close the
                // screen.
                toast(e.message)
            }
        }
    }


}
