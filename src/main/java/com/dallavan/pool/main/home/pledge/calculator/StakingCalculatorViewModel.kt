/*
 * Requests staking-loan figures from the pool API in coroutines bound to the ViewModel's lifetime
 * and hands each result to observers through LiveData. Each public method starts one independent
 * request. calculatePledge signals failure through calculatorError, while the other two methods
 * leave their LiveData unchanged when a request yields nothing.
 */
package com.dallavan.pool.main.home.pledge.calculator

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrNull
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.home.pledge.PledgeCalculateBean
import com.dallavan.pool.model.home.pledge.PledgeInterestBean
import com.dallavan.pool.model.pledge.BorrowInfo
import kotlinx.coroutines.launch

class StakingCalculatorViewModel : BaseViewModel() {

    val TAG = "StakingCalculatorViewModel"
    val calculatorPledgeBean: MutableLiveData<PledgeCalculateBean> = MutableLiveData()
    val calculatorError:MutableLiveData<Boolean> = MutableLiveData()
    val pledgeInterestList: MutableLiveData<List<PledgeInterestBean>> = MutableLiveData()
    val borrowInfo:MutableLiveData<BorrowInfo> = MutableLiveData()

    fun calculatePledge(coin:String,borrowAmount:String,days:String){
        viewModelScope.launch {
           try {
               // getOrThrow unwraps the response; only BizException is caught below, so other
               // exception types are not handled here.
               val calculatePledge = IPoolApi.API.calculatePledge(coin, borrowAmount, days).getOrThrow()
               logD(
                   TAG,
                   "质押借贷利息计算数据成功："+calculatePledge
               )
               calculatorPledgeBean.postValue(calculatePledge)

           }catch (e: BizException){
               // This class only ever sets true and never resets it, so observers cannot tell one
               // failure from the next by value alone.
               calculatorError.postValue(true)
           }
        }
    }

    fun getPledgeBorrowInfo(coin: String){
        viewModelScope.launch {
            // A null from getOrNull skips both logging and posting, so borrowInfo keeps its
            // previous value.
            IPoolApi.API.pledgeBorrowInfo(coin).getOrNull()?.let {
                logD(
                    TAG,
                    "查看借款页面信息请求数据成功："+it
                )
                borrowInfo.postValue(it)
        }
        }
    }

    fun getPledgeInterest(){
        viewModelScope.launch {
            IPoolApi.API.getPledgeInterest().getOrNull()?.let {
                logD(
                    TAG,
                    "获取质押借贷市场日利率信息数据成功："+it
                )
                pledgeInterestList.postValue(it)
            }?: kotlin.run {
                logD(
                    TAG,
                    "获取质押借贷市场日利率信息数据失败"
                )
            }
        }
    }
}
