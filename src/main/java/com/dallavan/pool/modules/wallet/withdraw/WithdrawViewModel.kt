/*
 * Loads a coin's withdrawal data and publishes it to observers through three LiveData holders.
 * Each fetch method starts a coroutine in viewModelScope, asks a repository singleton for one
 * result and posts it with postValue. The balance and address-type loads also post a success or
 * error state to netStatus and show failures in a toast. The coin configuration load only logs its
 * failures. The methods share no state, so they can be called in any order, and every call starts
 * its own request.
 */
package com.dallavan.pool.modules.wallet.withdraw

import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.config.CommonConfigRepository
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.wallet.CoinInfo
import com.dallavan.pool.modules.wallet.model.BalanceDetailBean
import com.dallavan.pool.modules.wallet.withdraw.model.WithdrawAddressType
import kotlinx.coroutines.launch

class WithdrawViewModel : BaseViewModel() {

    val TAG = "WithdrawViewModel"
    /**
     * Keeps the last balance that fetchBalanceDetail posted; a failed request leaves the previous
     * value, or none, in place.
     */
    var balanceDetailBean: MutableLiveData<BalanceDetailBean> = MutableLiveData()
    var withdrawAddressType: MutableLiveData<WithdrawAddressType> = MutableLiveData()
    var coinInfo: MutableLiveData<Map<String, CoinInfo>> = MutableLiveData()

    fun fetchBalanceDetail(coin: String) {
        viewModelScope.launch {
            try {
                val balanceDetailBean =
                    WithdrawRepository.get().fetchBalanceDetail(coin)
                netStatus.postValue(NetDisplayType.SUCCESS.type)
                Logger.i(TAG, "钱包余额数据请求成功：$coin | $balanceDetailBean")
                this@WithdrawViewModel.balanceDetailBean.postValue(balanceDetailBean)

            } catch (e: BizException) {
                this.logE(e.message)
                e.message.toast(Toast.LENGTH_LONG)
                netStatus.postValue(NetDisplayType.SHOW_ERROR.type)
            }
        }
    }

    fun fetchCommonCoin() {
        viewModelScope.launch {
            try {
                val coinMap =
                    CommonConfigRepository.get().fetchCommonCoin()
                logI(TAG, "获取系统基础数据中币种配置部分请求成功：$coinMap")
                this@WithdrawViewModel.coinInfo.postValue(coinMap)
            } catch (e: BizException) {
                this.logE(e.message)
            }
        }
    }


    fun getWithdrawAddressType(coin: String) {
        viewModelScope.launch {
            try {
                val withdrawAddressType =
                    WithdrawRepository.get().fetchAddressType(coin)
                netStatus.postValue(NetDisplayType.SUCCESS.type)
                Logger.i(TAG, "WithdrawAddressType：$coin | $withdrawAddressType")
                this@WithdrawViewModel.withdrawAddressType.postValue(withdrawAddressType)
            } catch (e: Exception) {
                this.logE("getWithdrawAddressType error: ${e.message}")
                (e.message ?: "error").toast(Toast.LENGTH_LONG)
                netStatus.postValue(NetDisplayType.SHOW_ERROR.type)
            }
        }
    }
}
