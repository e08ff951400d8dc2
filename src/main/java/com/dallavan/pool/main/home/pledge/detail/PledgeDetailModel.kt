/*
 * Loads and cancels pledge-loan data for a detail screen, publishing each result through its own
 * LiveData field. Every request runs in a viewModelScope coroutine against IPoolApi.API and posts
 * its result with postValue. Two error styles are used: cancelRepayment and getPledgeOrder unwrap
 * with getOrThrow and report a BizException through netStatus. The other loaders use getOrNull and
 * simply post nothing when it yields null.
 */
package com.dallavan.pool.main.home.pledge.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrNull
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.home.pledge.LoanBillBean
import com.dallavan.pool.model.home.pledge.PledgeBusiness
import com.dallavan.pool.model.home.pledge.PledgeOrderBean
import com.dallavan.pool.model.home.pledge.PledgeRepaymentBean
import com.dallavan.pool.model.pledge.PledgeRepaymentCancelBean
import kotlinx.coroutines.launch

class PledgeDetailModel : BaseViewModel() {
    val TAG = "PledgeDetailModel"

    //质押借贷订单列表
    val pledgeOrderBean = MutableLiveData<PledgeOrderBean>()

    //获取质押还款委托列表
    val pledgeRepaymentBean = MutableLiveData<PledgeRepaymentBean>()

    //借贷账户账单数据
    val loanBillBean = MutableLiveData<LoanBillBean>()

    //获取业务类型
    val pledgeBusinessList = MutableLiveData<List<PledgeBusiness>>()

    //撤销质押还款委托
    val cancelRepaymentBean = MutableLiveData<PledgeRepaymentCancelBean>()


    /**
     * 撤销质押还款委托
     *  coin 币种
     */
    fun cancelRepayment(orderId: Int, coin: String) {
        // LOADING is posted before the coroutine starts, so observers see it ahead of any result;
        // success then posts LOADED, and a BizException posts FAIL.
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            try {
                val bean = IPoolApi.API.cancelRepayment(orderId).getOrThrow()
                logD(TAG, "撤销质押还款委托：$bean")
                // The caller's coin is written onto the response before posting, so observers of
                // cancelRepaymentBean receive it together with the server result.
                bean.coin = coin
                cancelRepaymentBean.postValue(bean)
                netStatus.postValue(NetDisplayType.LOADED.type)
            } catch (e: BizException) {
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    /**
     *  获取业务类型
     */
    fun getPledgeBusiness() {
        viewModelScope.launch {
            // When getOrNull yields null, nothing is posted and netStatus is not touched, so
            // observers keep their previous list.
            IPoolApi.API.getPledgeBusiness().getOrNull()?.let {
                logD(TAG, "获取借贷账户账单业务类型数据成功：$it ")
                pledgeBusinessList.postValue(it!!)
            }
        }
    }

    /**
     * 获取借贷账户账单数据
     * */
    fun getPledgeLoanBill(page: Int, limit: Int, coin: String?, business: String?) {
        viewModelScope.launch {
            // Null coin or business values are passed to the API unchanged; a null result leaves
            // loanBillBean as it was.
            IPoolApi.API.getPledgeLoanBill(page, limit, coin, business).getOrNull()?.let {
                logD(TAG, "获取借贷账单数据成功：$it ")
                loanBillBean.postValue(it!!)
            }
        }
    }

    /**
     * 查看质押借贷订单列表
     *  page 页数 limit 每页显示条数 coin 币种 status 状态
     */
    fun getPledgeOrder(page: Int, limit: Int, coin: String?, status: String?) {
        viewModelScope.launch {
            try {
                // Only BizException is caught here; on failure pledgeOrderBean keeps its last
                // value while netStatus receives FAIL.
                val bean = IPoolApi.API.getPledgeOrder(page, limit, coin, status).getOrThrow()
                logD(TAG, "查看质押借贷订单列表数据成功：$bean")
                pledgeOrderBean.postValue(bean)
            } catch (e: BizException) {
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    /**
     * 获取质押还款委托记录
     *  page 页数 limit 每页显示条数
     */
    fun getPledgeRepayment(page: Int, limit: Int) {
        viewModelScope.launch {
            // As with the other getOrNull loaders, a null result posts nothing.
            IPoolApi.API.getPledgeRepayment(page, limit).getOrNull()?.let {
                logD(TAG, "获取质押还款委托记录数据成功：$it ")
                pledgeRepaymentBean.postValue(it!!)
            }
        }
    }

}
