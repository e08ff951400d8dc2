/*
 * Loads and submits adding pledged coins to, or extracting them from, a loan position, and exposes
 * the selected account, the selected coin, the coin list and the maximum extractable amount as
 * state flows. Unless in preview, the init block loads data for the chosen mode. After that,
 * updateAccount and updateCoin change the selection and refetch the balances or the transfer
 * limit. handleConfirmData builds the confirmation summary from the cached price, discount and
 * position values, and onClickConfirm sends the transfer. The current coin and priceKey must
 * change together, and the loading flags are set before each request and cleared when it ends.
 */
package com.dallavan.pool.modules.home.pledge.operation

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.core.ui.composable.page.ViaLoadState
import com.dallavan.pool.modules.home.pledge.LoanRepository
import com.dallavan.pool.modules.home.pledge.model.CoinsBody
import com.dallavan.pool.modules.home.pledge.model.LoanBalanceTransferBody
import com.dallavan.pool.modules.home.pledge.util.LoanConfigUtil
import com.dallavan.pool.modules.home.pledge.util.LoanPositionUtil
import com.dallavan.pool.modules.home.pledge.util.LoanPriceUtil
import com.dallavan.pool.modules.home.pledge.util.formatDecimalTruncate
import com.dallavan.pool.modules.home.pledge.util.removeTrailingZeros
import com.dallavan.pool.modules.home.pledge.util.toPercent
import com.dallavan.pool.modules.mine.accountmanage.AccountRepository
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.provideLocalizedContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PledgeAssetViewModel(
    initCoin: String,
    isAdd: Boolean,
    isPreview: Boolean,
    repositoryProvider: () -> LoanRepository = { LoanRepository.get() }
) : BaseViewModel() {
    // The lazy delegate calls the provider only on first use; the default provider returns
    // LoanRepository.get().
    private val repository by lazy(repositoryProvider)

    // region 状态变量定义
    private val TAG = "LoanViewModel"

    // 当前选中账号
    private val _curAccountFlow = MutableStateFlow("")
    // Set to the logged-in account on each refresh and to the picked account by updateAccount;
    // onClickConfirm transfers against this account.
    val curAccount = _curAccountFlow.asStateFlow()

    // 所有账号以及对应的备注
    private val _accountOfRemarkListFlow = MutableStateFlow<List<Pair<String, String>>>(emptyList())
    val accountOfRemarkListFlow = _accountOfRemarkListFlow.asStateFlow()

    // 当前选中币种
    private val _curCoinFlow = MutableStateFlow(initCoin)
    // Starts at initCoin; priceKey is derived from the same coin, and only updateCoin changes
    // both, so set the coin through it.
    val curCoinFlow = _curCoinFlow.asStateFlow()

    // 获取币币交易对 k线的 key
    private var priceKey = "${initCoin}USDT"

    // 用于 选择币币 ui 展示的列表
    private val _coinsBodyListFlow = MutableStateFlow<List<CoinsBody>>(emptyList())
    val coinsBodyListFlow = _coinsBodyListFlow.asStateFlow()

    // 当前选中币种质押的最多提取的数量
    private val _curMaxExtractAmountFlow = MutableStateFlow("0")
    // Holds canTransferAmount from the latest transfer-limit response and stays "0" until the
    // first one arrives.
    val curMaxExtractAmountFlow = _curMaxExtractAmountFlow.asStateFlow()

    // 当前进行中的可提取额度请求
    private var transferLimitJob: Job? = null

    // Kept so each balance request can cancel the previous one; a cancelled request never writes
    // its result to the coin list.
    private var balanceJob: Job? = null

    // endregion


    init {
        // Preview mode loads nothing, so every flow keeps its initial value.
        if (!isPreview) {
            if (isAdd) {
                refreshReplenishData()
            } else {
                refreshExtractData()
            }
        }
    }

    //实时可提取质押币额度
    private fun getLoanPositionTransferLimit() {
        // Raised before the request and cleared on both the success path and the BizException
        // path.
        _operateLoadingStatusFlow.value = true
        transferLimitJob?.cancel()
        // Cancelling the earlier job lets only the latest coin's limit reach
        // _curMaxExtractAmountFlow; the coin is read when the coroutine runs.
        transferLimitJob = viewModelScope.launch {
            try {
                val transferLimit = repository.fetchTransferLimit(_curCoinFlow.value)
                logD(TAG, "获取实时可提取质押币额度: $transferLimit")
                _curMaxExtractAmountFlow.value = transferLimit.canTransferAmount
                _operateLoadingStatusFlow.value = false
            } catch (exception: BizException) {
                toast(exception.message)
                logE(TAG, "${exception.errCode}: ${exception.message}")
                _operateLoadingStatusFlow.value = false
            }
        }
    }

    /**
     * 获取矿池账号的质押币可用余额
     * */
    fun getPledgeCoinBalance(account: String) {
        // Same loading and cancel pattern as the transfer-limit request, keyed on the given
        // account instead of the coin.
        _operateLoadingStatusFlow.value = true
        balanceJob?.cancel()
        balanceJob = viewModelScope.launch {
            try {
                val balances = repository.fetchPledgeCoinBalances(account)
                logD(TAG, "获取矿池账号的质押币可用余额 getPledgeCoinBalance = : $balances")
                // Add mode lists the account's available balances, while extract mode lists
                // pledged balances from fetchPledgeAssets.
                _coinsBodyListFlow.value =
                    balances.map { b -> CoinsBody(b.coin, b.formattedAvailableBalance) }

                _operateLoadingStatusFlow.value = false
            } catch (exception: BizException) {
                toast(exception.message)
                logE(TAG, "${exception.errCode}: ${exception.message}")
                _operateLoadingStatusFlow.value = false
            }
        }
    }

    /**
     * 预览页面需要的数据
     * */
    suspend fun handleConfirmData(
        isAdd: Boolean,
        inputValue: String,
        estimatedPledgeRate: String,
        block: (List<String>) -> Unit
    ) {
        // 追加质押率
        val addPledgeRatePercent = LoanConfigUtil.getAddPledgeRate().toPercent()

        // 计算质押价值-总金额(USDT)
        var pledgeValue = "0"
        var pledgeValueAmount: String
        // The debt value selects which liquidation pledge rate from the loan config applies.
        val debtValueAmount = LoanPositionUtil.getDebtValueAmount()

        // 爆仓质押率
        val liquidatePledgeRatePercent = debtValueAmount.run {
            LoanConfigUtil.getLiquidatePledgeRateByDebtValueAmount(this)
        }


        // 获取交易对价格
        val curPrice = LoanPriceUtil.getPriceByKey(priceKey)

        // Extract path, e.g. input 2 at price 100 with discount 0.8: 2 × 100 = 200, then 200 × 0.8
        // = 160; a current pledge value of 1000 becomes 840.
        if (!isAdd) {
            //提取

            // 获取币种折扣
            val discount = LoanConfigUtil.getDiscountRateByCoin(_curCoinFlow.value)


            // 根据交易对价格和数量获取USDT价值
            pledgeValue = BigDecimalUtil.mul(
                inputValue,
                curPrice,
                16
            )
            logD(
                TAG,
                "handleConfirmData: 提取price = $curPrice, discount = $discount, inputValue = $inputValue, pledgeValue = $pledgeValue"
            )

            // 确认弹框-提币后总质押价值金额(USDT)
            //提币后总质押价值(USDT) = 原质押价值(USDT) - 所提取币种价值(USDT) * 设置价值折算（折扣）
            pledgeValue = BigDecimalUtil.mul(pledgeValue, discount, 20)
            logD(TAG, "handleConfirmData: 提取 afterPledgeValue = $pledgeValue")

            pledgeValueAmount = LoanPositionUtil.getPledgeValueAmount()
            logD(TAG, "handleConfirmData: 提取 pledgeValueAmount = $pledgeValueAmount")
            // If the discounted value exceeds the current pledge value (for example 100 against
            // 160), the result is clamped to "0" and never goes negative.
            if (BigDecimalUtil.compareWith(pledgeValueAmount, pledgeValue) < 0) {
                pledgeValueAmount = "0"
            } else {
                pledgeValueAmount = BigDecimalUtil.sub(pledgeValueAmount, pledgeValue)
            }


        } else {
            //追加
            // 获取币种折扣
            val discount = LoanConfigUtil.getDiscountRateByCoin(_curCoinFlow.value)
            // 根据交易对价格和数量获取USDT价值
            pledgeValue = BigDecimalUtil.mul(inputValue, curPrice, 16)
            // 确认弹框-追加后总质押价值金额(USDT)
            //追加后总质押价值(USDT) = 原质押价值(USDT) + 所追加币种价值(USDT) * 设置价值折算（折扣）
            pledgeValue = BigDecimalUtil.mul(pledgeValue, discount, 20)
            logD(TAG, "handleConfirmData: isAdd pledgeValue = $pledgeValue")
            // Add path: the same discounted value, input × price × discount, is added to the
            // current pledge value instead of subtracted.
            pledgeValueAmount = BigDecimalUtil.add(LoanPositionUtil.getPledgeValueAmount(), pledgeValue)
        }
        // Only the display string is truncated to two decimals; the earlier products keep 16 and
        // 20 digits of scale.
        val displayPledgeValueAmount = pledgeValueAmount.formatDecimalTruncate(2).removeTrailingZeros()

        // The callback receives five strings in a fixed order: amount with coin, new pledge value
        // in USDT, the caller's estimated rate, the add-pledge rate and the liquidation rate.
        block(
            listOf(
                "$inputValue ${_curCoinFlow.value}",
                "$displayPledgeValueAmount USDT",
                estimatedPledgeRate,
                addPledgeRatePercent,
                liquidatePledgeRatePercent
            )
        )

    }

    //区分追加还是提取逻辑
    fun onClickConfirm(
        isAdd: Boolean,
        amount: String,
        verifyType: String? = null,
        verifyCode: String? = null,
        onSuccess: () -> Unit
    ) {
        viewModelScope.launch {
            runCatching {
                // Both modes use the same transfer call, and only this type string tells them
                // apart; the body always carries one coin and the currently selected account.
                val transferType = if (isAdd) "transfer_in" else "transfer_out"
                val coinsBody = CoinsBody(_curCoinFlow.value, amount)
                repository.transfer(
                    LoanBalanceTransferBody(
                        listOf(coinsBody),
                        _curAccountFlow.value,
                        transferType,
                        verifyType,
                        verifyCode
                    )
                )
                toast(
                    AppModule.provideLocalizedContext()
                        .getString(R.string.success)
                )
                // onSuccess runs only after transfer returns without throwing; any failure is
                // caught by runCatching and shown as a toast instead.
                onSuccess()
            }.onFailure { exception ->
                toast(exception.message)
            }
        }
    }

    fun refreshExtractData() {
        viewModelScope.launch {
            _loadingStatusFlow.value = ViaLoadState.Loading
            // Every refresh resets the selection to the logged-in account and drops an earlier
            // choice.
            _curAccountFlow.value = UserInfoManager.account.toString()
            // Both requests run at the same time, and runCatching holds each failure until
            // getOrThrow rethrows it inside the try block.
            val allAccountDeferred =
                async { runCatching { AccountRepository.get().fetchAllAccounts(null, false) } }
            val loanPositionPledgeDeferred =
                async { runCatching { repository.fetchPledgeAssets() } }
            // Price and position loads are fire-and-forget children; handleConfirmData reads their
            // cached results, so those values may not be ready when the state turns Success.
            launch { LoanPriceUtil.fetchLoanPrice() }
            launch { LoanPositionUtil.fetchLoanPosition() }
            try {
                val allAccountResult = allAccountDeferred.await().getOrThrow()
                logD(TAG, "所有account allAccountResult = : $allAccountResult")
                _accountOfRemarkListFlow.value =
                    allAccountResult.map { Pair(it.account, it.remark) }

                val loanPositionPledgeResult = loanPositionPledgeDeferred.await().getOrThrow()
                logD(TAG, "我的质押资产 pledgeListResult = : $loanPositionPledgeResult")
                // Only coins with a pledged balance above zero can be chosen for extraction.
                _coinsBodyListFlow.value = loanPositionPledgeResult.filter {
                    BigDecimalUtil.compareWithZero(it.balance) > 0
                }.map {
                    CoinsBody(it.coin, it.balance)
                }

                // The limit request is a separate job, so Success is set without waiting for it.
                getLoanPositionTransferLimit()
                _loadingStatusFlow.value = ViaLoadState.Success
            } catch (exception: BizException) {
                toast(exception.message)
                logE(TAG, "init error: ${exception.errCode} ${exception.message}")
                _loadingStatusFlow.value = ViaLoadState.Error
            }
        }


    }

    fun refreshReplenishData() {
        viewModelScope.launch {
            _loadingStatusFlow.value = ViaLoadState.Loading
            _curAccountFlow.value = UserInfoManager.account.toString()
            val allAccountDeferred =
                async { runCatching { AccountRepository.get().fetchAllAccounts(null, false) } }
            val pledgeCoinBalanceDeferred =
                async { runCatching { repository.fetchPledgeCoinBalances(_curAccountFlow.value) } }
            launch { LoanPriceUtil.fetchLoanPrice() }
            launch { LoanPositionUtil.fetchLoanPosition() }
            try {
                val allAccountResult = allAccountDeferred.await().getOrThrow()
                logD(TAG, "所有account allAccountResult = : $allAccountResult")
                _accountOfRemarkListFlow.value =
                    allAccountResult.map { Pair(it.account, it.remark) }

                val pledgeCoinBalanceResult = pledgeCoinBalanceDeferred.await().getOrThrow()
                logD(
                    TAG,
                    "矿池账号的质押币可用余额 pledgeCoinBalanceResult = : $pledgeCoinBalanceResult"
                )
                _coinsBodyListFlow.value = pledgeCoinBalanceResult.map {
                    CoinsBody(it.coin, it.formattedAvailableBalance)
                }
                _loadingStatusFlow.value = ViaLoadState.Success
            } catch (exception: BizException) {
                toast(exception.message)
                logE(TAG, "init error: ${exception.errCode} ${exception.message}")
                _loadingStatusFlow.value = ViaLoadState.Error
            }
        }


    }

    // Only add mode refetches balances on an account change, because the extract list comes from
    // the loan position and not from the account.
    fun updateAccount(isAdd: Boolean, newAccount: String) {
        _curAccountFlow.value = newAccount
        if (isAdd) {
            getPledgeCoinBalance(newAccount)
        }
    }

    fun updateCoin(isAdd: Boolean, newCoin: String) {
        _curCoinFlow.value = newCoin
        // Keeping priceKey in step means the next handleConfirmData prices the new coin; extract
        // mode also refetches its transfer limit.
        priceKey = "${newCoin}USDT"
        if (!isAdd) {
            getLoanPositionTransferLimit()
        }

    }

}
