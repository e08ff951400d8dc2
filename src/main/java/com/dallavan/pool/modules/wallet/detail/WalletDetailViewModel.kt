/*
 * Holds the wallet detail screen's state and runs its network requests in viewModelScope, so they
 * are cancelled when the view model is cleared. Results reach the screen through LiveData fields,
 * and loading and error state goes through the inherited netStatus. One-off auto-exchange failures
 * go through a buffered channel, and which dialog is open is kept in private MutableStateFlow
 * fields exposed read-only. getWalletDetailData fills most fields in one concurrent pass, while
 * each other method refreshes or changes one part. Several actions hand the launching scope and
 * the view model itself to same-named helper functions instead of doing the work inline.
 */
package com.dallavan.pool.modules.wallet.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.account.AccountInfo
import com.dallavan.pool.model.wallet.CoinInfo
import com.dallavan.pool.modules.wallet.detail.model.AddressInfo
import com.dallavan.pool.modules.wallet.detail.model.AutoWithdrawBody
import com.dallavan.pool.modules.wallet.exchange.ExchangeRepository
import com.dallavan.pool.modules.wallet.model.BalanceDetailBean
import com.dallavan.pool.modules.wallet.model.ExchangeMarketBean
import com.dallavan.pool.modules.wallet.model.ExchangeSettingBean
import com.dallavan.pool.modules.wallet.model.MinimalPaymentBody
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import com.dallavan.pool.core.common.log.Logger

class WalletDetailViewModel : BaseViewModel() {

    val TAG = "WalletDetailViewModel"

    var balanceDetailBean = MutableLiveData<BalanceDetailBean>()
    var updateAutoWithdrawSuccess = MutableLiveData<Boolean?>()
    var addressInfoList = MutableLiveData<List<AddressInfo>>()
    var threshold = MutableLiveData<String>()
    /**
     * Starts false and is set only by checkAddressVerify: true when checkModifyAddress returns,
     * false when it throws a BizException.
     */
    var addressVerify = MutableLiveData<Boolean?>(false)
    var coinInfo = MutableLiveData<Map<String, CoinInfo>>()
    var deleteWithdrawAddressStatus = MutableLiveData<Boolean?>(false)
    var accountInfo = MutableLiveData<AccountInfo>()
    var currentPaymentMode = MutableLiveData<Int>()
    /**
     * Starts false; getWalletDetailData sets it from the account list size, or back to false when
     * that request fails.
     */
    var hasMultipleAccounts = MutableLiveData(false)

    /**
     * Starts as an empty list, so observers get a non-null value before the first fetch.
     * getWalletDetailData and fetchExchangeSetting both replace it.
     */
    var exchangeSettingList = MutableLiveData<List<ExchangeSettingBean>>(emptyList())

    /**
     * Buffered, so a sender can queue several failure events without suspending while nothing
     * collects. receiveAsFlow hands each event to one collector only and never replays it to a
     * later one. Internal, so other code in the module can send into it.
     */
    internal val _autoExchangeSwitchFailed = Channel<Unit>(Channel.BUFFERED)
    val autoExchangeSwitchFailed = _autoExchangeSwitchFailed.receiveAsFlow()

    var exchangeMarketList = MutableLiveData<List<ExchangeMarketBean>>(emptyList())

    /**
     * Each dialog flag below is a private MutableStateFlow with a read-only StateFlow view, so
     * only its update...DialogStatus method changes it. A StateFlow does not re-emit an equal
     * value, so setting true twice emits once.
     */
    private val _showWalletPauseDialogFlow = MutableStateFlow(false)
    val showWalletPauseDialogFlow = _showWalletPauseDialogFlow.asStateFlow()

    private val _showRepaymentModeExplainDialogFlow = MutableStateFlow(false)
    val showRepaymentModeExplainDialogFlow = _showRepaymentModeExplainDialogFlow.asStateFlow()

    private val _showDeleteAddressDialogFlow = MutableStateFlow(false)
    val showDeleteAddressDialogFlow = _showDeleteAddressDialogFlow.asStateFlow()

    private val _showSwitchPaymentModeDialogFlow = MutableStateFlow(false)
    val showSwitchPaymentModeDialogFlow = _showSwitchPaymentModeDialogFlow.asStateFlow()

    private val _showOpenAutoWithdrawDialogFlow = MutableStateFlow(false)
    val showOpenAutoWithdrawDialogFlow = _showOpenAutoWithdrawDialogFlow.asStateFlow()

    private val _showAutoWithdrawMoreDialogFlow = MutableStateFlow(false)
    val showAutoWithdrawMoreDialogFlow = _showAutoWithdrawMoreDialogFlow.asStateFlow()

    private val _showAutoExchangeMoreDialogFlow = MutableStateFlow(false)
    val showAutoExchangeMoreDialogFlow = _showAutoExchangeMoreDialogFlow.asStateFlow()

    private val _showAutoExchangeConfirmDialogFlow = MutableStateFlow(false)
    val showAutoExchangeConfirmDialogFlow = _showAutoExchangeConfirmDialogFlow.asStateFlow()

    fun switchAutoExchange(
        coin: String,
        money: String,
        isChecked: Boolean,
        verifyCode: String? = null,
        verifyType: String? = null
    ) {
        // LOADING is posted before launching so progress shows at once. The work is delegated to
        // the overload that takes the coroutine scope and this view model; no later status is
        // posted here.
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            switchAutoExchange(
                this, coin, money, isChecked, verifyCode, verifyType, this@WalletDetailViewModel
            )
        }
    }

    fun getWalletDetailData(coin: String) {
        viewModelScope.launch {
            // All seven requests start concurrently as children of this launch, and the account
            // and exchange helpers receive their own async scope. Nothing below runs until the
            // awaits.
            val balanceDetailDeferred = async { balanceDetailDeferred(coin) }
            val addressListDeferred = async { addressListDeferred() }
            val coinInfoDeferred = async { coinInfoDeferred() }
            val accountDeferred = async { fetchUserInfoDeferred(this) }
            val accountListDeferred = async { accountListDeferred() }
            val exchangeSettingDeferred = async { fetchExchangeSettingDeferred(this) }
            val exchangeMarketDeferred = async { fetchExchangeMarketDeferred(this) }

            // 处理核心数据
            try {
                // The five core results are awaited in this order and posted only after all have
                // succeeded. If, say, the account request fails, getOrThrow throws its
                // BizException, so no core field is posted (not even the balance already
                // received), netStatus becomes SHOW_ERROR, and the later deferreds are left
                // unawaited.
                val balanceDetail = balanceDetailDeferred.await().getOrThrow()
                val addressList = addressListDeferred.await().getOrThrow()
                val accountInfo = accountDeferred.await().getOrThrow()
                val exchangeSettingList = exchangeSettingDeferred.await().getOrThrow()
                val exchangeMarketList = exchangeMarketDeferred.await().getOrThrow()

                logI(TAG, "地址信息，所有币种数据请求成功：$addressList")
                addressInfoList.postValue(addressList)

                logI(TAG, "钱包余额数据请求成功：coin = $coin |$balanceDetail")
                this@WalletDetailViewModel.balanceDetailBean.postValue(balanceDetail)

                logI(TAG, "账户信息：$accountInfo")
                this@WalletDetailViewModel.accountInfo.postValue(accountInfo)

                logI(TAG, "兑换设置：$exchangeSettingList")
                this@WalletDetailViewModel.exchangeSettingList.postValue(exchangeSettingList)

                logI(TAG, "兑换市场：$exchangeMarketList")
                this@WalletDetailViewModel.exchangeMarketList.postValue(exchangeMarketList)

                // SUCCESS is reached only when all five core values have been posted.
                netStatus.postValue(NetDisplayType.SUCCESS.type)
            } catch (e: BizException) {
                Logger.e(e.message)
                toast(e.message)
                netStatus.postValue(NetDisplayType.SHOW_ERROR.type)
            }

            // 处理币种配置信息，采用非关键性数据处理逻辑
            try {
                // Coin configuration is handled apart from the core data, and onFailure rethrows
                // the Result's exception into the catch below. A BizException here therefore posts
                // FAIL, possibly right after SUCCESS, without withdrawing the core fields already
                // posted.
                coinInfoDeferred.await().onSuccess { coinInfoMap ->
                    logI(TAG, "获取系统基础数据中币种配置部分请求成功：$coinInfoMap")
                    coinInfo.postValue(coinInfoMap)
                }.onFailure { e ->
                    throw e
                }
            } catch (e: BizException) {
                Logger.e(e.message)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }

            // 处理多账号检查，采用静默容错
            try {
                // Runs whether or not the core block failed. Two or more accounts give true: a
                // list of 3 posts true, and a list of 1 or 0 posts false.
                accountListDeferred.await().onSuccess { accounts ->
                    logI(TAG, "获取账号列表成功，账号数量: ${accounts.size}")
                    hasMultipleAccounts.postValue(accounts.size >= 2)
                }.onFailure { e ->
                    throw e
                }
            } catch (e: BizException) {
                // 静默处理，不影响其他功能
                logE(e.message)
                // A failed request also posts false, so a true left over from an earlier load does
                // not survive.
                hasMultipleAccounts.postValue(false)
            }
        }
    }

    fun getAddressInfos() {
        viewModelScope.launch {
            try {
                // Refreshes only the address list and never touches netStatus, so a failure shows
                // just a long toast and a log entry.
                AutoWithdrawRepository.get().fetchAddressList().also {
                    logI(TAG, "地址信息，所有币种数据请求成功：$it")
                    addressInfoList.postValue(it)
                }
            } catch (e: BizException) {
                toast(e.message, 1)
                Logger.e(e.message)
            }
        }
    }

    fun getBalanceDetail(coin: String) {
        viewModelScope.launch {
            // Passes the launched coroutine's scope and this view model to the helper overload
            // with the same purpose.
            getBalanceDetailRequest(this, coin, this@WalletDetailViewModel)
        }
    }

    fun openOrCloseAutoWithdraw(coin: String, withdrawAddress: String, isAutoPay: Boolean) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        // The body is built from the caller's arguments before launching, and isAutoPay is also
        // passed to the helper on its own.
        val autoWithdrawBody = AutoWithdrawBody(coin, withdrawAddress, isAutoPay)
        viewModelScope.launch {
            openOrCloseAutoWithdraw(autoWithdrawBody, this@WalletDetailViewModel, isAutoPay)
        }
    }

    fun deleteWithdrawAddress(coin: String) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            deleteWithdrawAddressRequest(coin, this@WalletDetailViewModel)
        }
    }

    fun checkAddressVerify() {
        viewModelScope.launch {
            // The check counts as passed only when this call returns; any BizException posts false
            // and shows the message.
            try {
                AutoWithdrawRepository.get().checkModifyAddress()
                logD(TAG, "修改提现地址 新增校验接口通过")
                addressVerify.postValue(true)
            } catch (e: BizException) {
                toast(e.message, 1)
                addressVerify.postValue(false)
                Logger.e(e.message)
            }
        }
    }

    fun putAccountPaymentMode(mode: Int) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            putAccountPaymentMode(this, mode, this@WalletDetailViewModel)
        }
    }

    fun updateMinimalPayment(coin: String, minimalPayment: String) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        val thresholdBody = MinimalPaymentBody(coin, minimalPayment)
        viewModelScope.launch {
            // LOADED is posted when the coroutine starts, before the request, so success leaves
            // netStatus at LOADED and only a failure changes it again, to FAIL. On success
            // threshold receives the submitted string itself, not a value read back from the
            // server.
            netStatus.postValue(NetDisplayType.LOADED.type)
            try {
                AutoWithdrawRepository.get().updateMinimalPayment(thresholdBody)
                logI(TAG, "修改起付金额请求成功：$minimalPayment")
                threshold.postValue(minimalPayment)
                toast(R.string.success)
            } catch (e: BizException) {
                toast(e.message, 1)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    fun fetchExchangeSetting() {
        viewModelScope.launch {
            try {
                // Reloads only the exchange settings. Success replaces exchangeSettingList and
                // posts LOADED; failure logs, toasts and posts FAIL, leaving the previous list in
                // place.
                val list = ExchangeRepository.get().fetchExchangeSetting()
                exchangeSettingList.postValue(list)
                netStatus.postValue(NetDisplayType.LOADED.type)
            } catch (e: BizException) {
                logE(e.message)
                toast(e.message)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    /**
     * Each setter here writes one dialog flag, where true opens and false closes the matching
     * dialog flow. The value lives in the view model, so it is kept across configuration changes.
     */
    fun updateWalletPauseDialogStatus(show: Boolean) {
        _showWalletPauseDialogFlow.value = show
    }

    fun updateRepaymentModeExplainDialogStatus(show: Boolean) {
        _showRepaymentModeExplainDialogFlow.value = show
    }

    fun updateDeleteAddressDialogStatus(show: Boolean) {
        _showDeleteAddressDialogFlow.value = show
    }

    fun updateSwitchPaymentModeDialogStatus(show: Boolean) {
        _showSwitchPaymentModeDialogFlow.value = show
    }

    fun updateOpenAutoWithdrawDialogStatus(show: Boolean) {
        _showOpenAutoWithdrawDialogFlow.value = show
    }

    fun updateAutoWithdrawMoreDialogStatus(show: Boolean) {
        _showAutoWithdrawMoreDialogFlow.value = show
    }

    fun updateAutoExchangeMoreDialogStatus(show: Boolean) {
        _showAutoExchangeMoreDialogFlow.value = show
    }

    fun updateAutoExchangeConfirmDialogStatus(show: Boolean) {
        _showAutoExchangeConfirmDialogFlow.value = show
    }
}
