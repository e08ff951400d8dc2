/*
 * Loads a coin's wallet balance, the saved withdrawal addresses and the coin configuration from
 * the pool API, and sends changes to auto-withdraw and the minimum payment, publishing each
 * outcome through LiveData fields that the UI observes. Each method launches a coroutine in
 * viewModelScope, gets a result wrapper from API and unwraps it with getOrThrow. A BizException
 * from that unwrap becomes a log entry, usually a toast, and often a netStatus value. netStatus
 * comes from BaseViewModel and is written by several methods, so the value posted last is what the
 * UI shows.
 */
package com.dallavan.pool.main.wallet.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi.Companion.API
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.wallet.AutoWithdrawBody
import com.dallavan.pool.model.wallet.BalanceDetailBean
import com.dallavan.pool.model.wallet.CoinInfo
import com.dallavan.pool.model.wallet.MinimalPaymentBody
import com.dallavan.pool.model.withdraw.AddressInfo
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import logging.ErrorLogger

class WalletDetailViewModel : BaseViewModel() {

    val TAG = "WalletDetailViewModel"

    /**
     * Written by both getBalanceDetail and getWalletDetailData, and only on success, so a failed
     * reload leaves the previous balance visible.
     */
    var balanceDetailBean: MutableLiveData<BalanceDetailBean> = MutableLiveData()

    //更新自动支付结果
    var updateAutoWithdrawResult: MutableLiveData<Boolean> = MutableLiveData()

    //地址信息，所有币种数据请求
    var addressInfoList = MutableLiveData<List<AddressInfo>?>()

    //起付金额
    var threshold: MutableLiveData<String> = MutableLiveData()

    //是否已经通过了校验
    var addressVerify:MutableLiveData<Boolean> = MutableLiveData(false)

    //获取系统基础数据中币种配置部分
    var coinInfo:MutableLiveData<Map<String, CoinInfo>?> = MutableLiveData()

    /**
     * 修改提现地址前的校验
     */
    fun checkAddressVerify() {
        // addressVerify starts false and becomes true only after getOrThrow returns without a
        // BizException; a failure posts false again so observers always get a fresh answer.
        viewModelScope.launch {
            val result = API.checkAddressVerify()
            logD(TAG, "修改提现地址 新增校验接口 $result")
            try {
                result.getOrThrow()
                addressVerify.postValue(true)
            } catch (e: BizException) {
                toast(e.message, 1)
                addressVerify.postValue(false)
                ErrorLogger.log(e.message)
            }
        }
    }

    /**
     * 地址信息，所有币种数据请求
     */
    fun getAddressInfos() {
        // Same address request that getWalletDetailData makes, but a failure here toasts and
        // leaves netStatus unchanged.
        viewModelScope.launch {
            val result = API.fetchAddressList()
            try {
                val listAddress = result.getOrThrow()
                logI(TAG, "地址信息，所有币种数据请求成功：$listAddress")
                addressInfoList.postValue(listAddress)
            } catch (e: BizException) {
                toast(e.message, 1)
                ErrorLogger.log(e.message)
            }
        }
    }

    /**
     * 钱包余额数据请求
     */
    fun getBalanceDetail(coin: String) {
        // A failure is only logged, with no toast and no netStatus change, so the UI keeps its old
        // balance silently.
        viewModelScope.launch {
            val result = API.fetchBalanceDetail(coin)
            try {
                val detailBean = result.getOrThrow()
                logI(TAG, "钱包余额数据请求成功：coin = $coin |$detailBean")
                balanceDetailBean.postValue(detailBean)
            } catch (e: BizException) {
                ErrorLogger.log(e.message)
            }
        }
    }


    /**
     * 获取账户余额数据
     */
    fun getWalletDetailData(coin: String) {
        viewModelScope.launch {
            // All three requests start at once with async, so the total wait is roughly the
            // slowest call rather than the sum of the three.
            val balanceDetailDeferred = async { API.fetchBalanceDetail(coin) }
            val addressListDeferred = async { API.fetchAddressList() }
            val coinInfoDeferred = async { API.fetchCommonCoin() }
            // Carries the outcome of the first try block into the second, which decides whether a
            // coin-info success may post SUCCESS.
            var walletFailed = false
            try {
                // The balance is unwrapped first; if it throws, the address result is never read,
                // so addressInfoList and balanceDetailBean are both posted only when both requests
                // succeed.
                val detailBean = balanceDetailDeferred.await().getOrThrow()

                //地址信息，所有币种数据请求
                val listAddress = addressListDeferred.await().getOrThrow()
                logI(TAG, "地址信息，所有币种数据请求成功：$listAddress")
                addressInfoList.postValue(listAddress)

                //通知UI钱包部分的数据请求成功了
                logI(TAG, "钱包余额数据请求成功：coin = $coin |$detailBean")
                balanceDetailBean.postValue(detailBean)
                netStatus.postValue(NetDisplayType.SUCCESS.getType())
            } catch (e: BizException) {
                ErrorLogger.log(e.message)
                toast(e.message)
                walletFailed = true
                netStatus.postValue(NetDisplayType.SHOW_ERROR.getType())
            }

            // This block runs even when the block above failed. Its status is posted later; a
            // coin-info success does not replace SHOW_ERROR, but a coin-info failure replaces either.
            try {
                val infoObtainResult = coinInfoDeferred.await().getOrThrow()
                logI(TAG, "获取系统基础数据中币种配置部分请求成功：$infoObtainResult")
                coinInfo.postValue(infoObtainResult)
                if (!walletFailed) {
                    netStatus.postValue(NetDisplayType.SUCCESS.getType())
                }
            } catch (e: BizException) {
                ErrorLogger.log(e.message)
                netStatus.postValue(NetDisplayType.FAIL.getType())
            }
        }
    }

    /**
     * 打开/关闭自动提现
     */
    fun openOrCloseAutoWithdraw(coin: String, withdrawAddress: String, isAutoPay: Boolean) {
        /**
         * 更新UI提示
         */
        netStatus.postValue(NetDisplayType.LOADING.getType())
        //打开/关闭自动提现
        val request = AutoWithdrawBody(coin, withdrawAddress, isAutoPay)
        viewModelScope.launch {
            val response = API.openOrCloseAutoWithdraw(request)
            logI(TAG, "打开/关闭自动提现据请求成功：$response")
            try {
                response.getOrThrow()
                netStatus.postValue(NetDisplayType.LOADED.getType())
                // The Boolean lets the observer keep or undo its switch state: true here, false in
                // the catch branch.
                updateAutoWithdrawResult.postValue(true)
            } catch (e: BizException) {
                updateAutoWithdrawResult.postValue(false)
                netStatus.postValue(NetDisplayType.FAIL.getType())
                toast(e.message, 1)
            }
        }
    }

    /**
     * 修改起付金额模块
     */
    fun updateMinimalPayment(coin: String, minimalPayment: String) {
        //通知更新UI加载中
        netStatus.postValue(NetDisplayType.LOADING.getType())
        val request = MinimalPaymentBody(coin, minimalPayment)
        viewModelScope.launch {
            val response = API.updateMinimalPayment(request)
            logI(TAG, "修改起付金额请求成功：$response")
            //通知UI加载成功
            netStatus.postValue(NetDisplayType.LOADED.getType())
            try {
                response.getOrThrow()
                //直接通知Ui更新结果
                threshold.postValue(minimalPayment)
                toast(R.string.update_success)
            } catch (e: BizException) {
                toast(e.message, 1)
                netStatus.postValue(NetDisplayType.FAIL.getType())
            }
        }
    }
}
