/*
 * Loads wallet data for a withdrawal screen through IPoolApi and publishes each result into its
 * own MutableLiveData for observers. Each fetch runs in viewModelScope and posts with postValue,
 * and only BizException is caught. The balance and address-type fetches also update the inherited
 * netStatus and show a toast on failure, while the coin-config fetch only logs.
 */
package com.dallavan.pool.main.wallet.withdraw

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.wallet.BalanceDetailBean
import com.dallavan.pool.model.wallet.CoinInfo
import com.dallavan.pool.model.withdraw.WithdrawAddressType
import com.dallavan.pool.core.common.log.Logger
import kotlinx.coroutines.launch

class WithdrawViewModel : BaseViewModel() {
    val TAG = "WithdrawViewModel"

    //获取提现地址类型
    var withdrawAddressType = MutableLiveData<WithdrawAddressType>()

    //货币余额详情
    var balanceDetailBean = MutableLiveData<BalanceDetailBean>()

    //提币支持的币种信息
    var coinInfo = MutableLiveData<Map<String, CoinInfo>>()

    /**
     * 获取钱包余额详情
     */
    fun fetchBalanceDetail(coin: String) {
        viewModelScope.launch {
            try {
                // The result is nullable and is posted as is, so observers of balanceDetailBean
                // must handle a null bean.
                val data: BalanceDetailBean? =
                    IPoolApi.API.fetchBalanceDetail(coin).getOrThrow()
                // The success status is posted before the data, so a netStatus observer switches
                // the display before the balance arrives.
                netStatus.postValue(NetDisplayType.SUCCESS.type)
                Logger.i(TAG, "钱包余额数据请求成功：$coin | $data")
                balanceDetailBean.postValue(data)
            } catch (e: BizException) {
                logE(e.message)
                toast(e.message, 1)
                netStatus.postValue(NetDisplayType.SHOW_ERROR.type)
            }
        }
    }

    //提币支持的币种信息
    fun fetchCommonCoin() {
        viewModelScope.launch {
            try {
                val data: Map<String, CoinInfo>? =
                    IPoolApi.API.fetchCommonCoin().getOrThrow()
                TAG.logI("获取系统基础数据中币种配置部分请求成功：$data")
                coinInfo.postValue(data)
            } catch (e: BizException) {
                logE(e.message)
            }
        }
    }

    /**
     * Follows the same success and error path as fetchBalanceDetail, but for the address type of
     * the given coin.
     */
    fun getWithdrawAddressType(coin: String) {
        viewModelScope.launch {
            try {
                val data: WithdrawAddressType? =
                    IPoolApi.API.getWithdrawAddressType(coin).getOrThrow()
                netStatus.postValue(NetDisplayType.SUCCESS.type)
                Logger.i(TAG, "WithdrawAddressType：$coin | $data")
                withdrawAddressType.postValue(data)
            } catch (e: BizException) {
                logE(e.message)
                toast(e.message, 1)
                netStatus.postValue(NetDisplayType.SHOW_ERROR.type)
            }
        }
    }

}
