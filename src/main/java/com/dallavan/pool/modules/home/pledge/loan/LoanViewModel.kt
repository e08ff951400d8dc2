/*
 * Holds the state of a loan panel: the selected coin and its interest rate, the live borrow limit,
 * the estimated and liquidation pledge rates, the user's pledge assets and the coins that can be
 * borrowed. Each value is a private MutableStateFlow exposed as a read-only StateFlow.
 * Construction (when not a preview) and every resume after the first call refreshData. refreshData
 * fetches pledge assets, the borrow limit and the loan config in parallel, and also starts
 * position and price refreshes. calculateEstimatedPledgeRate and resetEstimatePledgeRate read
 * prices and position data from LoanPriceUtil and LoanPositionUtil, so their output depends on
 * those refreshes. updateCurCoin reads the interest rate from whatever config is already held.
 */
package com.dallavan.pool.modules.home.pledge.loan

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.core.ui.composable.page.ViaLoadState
import com.dallavan.pool.modules.home.pledge.LoanRepository
import com.dallavan.pool.modules.home.pledge.model.BorrowLimitBean
import com.dallavan.pool.modules.home.pledge.model.LoanConfig
import com.dallavan.pool.modules.home.pledge.util.LoanConfigUtil
import com.dallavan.pool.modules.home.pledge.util.LoanPositionUtil
import com.dallavan.pool.modules.home.pledge.util.LoanPriceUtil
import com.dallavan.pool.modules.home.pledge.util.PledgeCalculateUtil
import com.dallavan.pool.modules.home.pledge.util.toPercent
import com.dallavan.pool.utils.BigDecimalUtil
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.math.BigDecimal

/**
 * 用户输入借贷金额的情况下 更新借贷面板的数据
 * 1. [curCoinInterestRateFlow] 币种的借贷利率
 * 2. [borrowLimitFlow] 实时可借额度
 * 3. [estimateLoanPledgeRate] 预估质押率
 * 4. [liquidationPledgeRateFlow] 清算质押率
 */
class LoanViewModel(
    initCoin: String, //初始化币种
    isPreview: Boolean,
    repositoryProvider: () -> LoanRepository = LoanRepository.Companion::get
) : BaseViewModel(), DefaultLifecycleObserver {

    /**
     * The provider is called on first use, so an instance that never reaches the repository never
     * calls it.
     */
    private val repository: LoanRepository by lazy(repositoryProvider)

    private val TAG = "LoanViewModel"

    private val _curCoinFlow = MutableStateFlow(initCoin)
    val curCoinFlow: StateFlow<String> = _curCoinFlow.asStateFlow()

    private val _borrowLimitFlow = MutableStateFlow(BorrowLimitBean())

    /**
     * 实时可借额度
     */
    val borrowLimitFlow: StateFlow<BorrowLimitBean> = _borrowLimitFlow.asStateFlow()

    /**
     * Shows "--" until calculateEstimatedPledgeRate or resetEstimatePledgeRate writes a value.
     */
    private val _estimateLoanPledgeRate = MutableStateFlow("--")

    /**
     * 预估质押率
     */
    val estimateLoanPledgeRate: StateFlow<String> = _estimateLoanPledgeRate.asStateFlow()

    private val _liquidationPledgeRateFlow = MutableStateFlow("--")

    /**
     * 清算质押率
     */
    val liquidationPledgeRateFlow: StateFlow<String> = _liquidationPledgeRateFlow.asStateFlow()

    /**
     * 主账户名称
     */
    private val _mainAccountNameFlow = MutableStateFlow("")
    val mainAccountNameFlow: StateFlow<String> = _mainAccountNameFlow.asStateFlow()

    /**
     * 用户的质押资产列表
     */
    private val _pledgeAssetListFlow =
        MutableStateFlow<List<Pair<String, String>>>(emptyList())
    val pledgeAssetListFlow: StateFlow<List<Pair<String, String>>> = _pledgeAssetListFlow.asStateFlow()

    /**
     * 借币配置
     */
    private val _loanConfigFlow =
        MutableStateFlow(LoanConfig())
    val loanConfigFlow: StateFlow<LoanConfig> = _loanConfigFlow.asStateFlow()

    /**
     * 可借债币利息 key 币种 ,value 利息
     * 由 loanConfig 转换而来 过滤掉用户已经存在质押的币种得到
     */
    private val _coinWithInterestListFlow =
        MutableStateFlow<List<Pair<String, String>>>(emptyList())
    val coinWithInterestListFlow: StateFlow<List<Pair<String, String>>> = _coinWithInterestListFlow.asStateFlow()

    /**
     * 当前币种利息对应的利率
     */
    private val _curCoinInterestRateFlow =
        MutableStateFlow("")
    val curCoinInterestRateFlow: StateFlow<String> = _curCoinInterestRateFlow.asStateFlow()

    /**
     * Lets onResume skip only the very first resume.
     */
    private var isFirstResume = true


    //页面事件监听
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The first resume follows init, which has already started refreshData when not a preview,
        // so only later resumes fetch again, for example on returning to the page.
        if (!isFirstResume) {
            refreshData()
        } else {
            isFirstResume = false
        }
    }

    init {
        if (!isPreview) {
            // Only refreshData moves this state on, to Success or to Error.
            _loadingStatusFlow.value = ViaLoadState.Loading
            viewModelScope.launch {
                _mainAccountNameFlow.value = UserInfoManager.account.toString()
            }
            refreshData()
        }
    }


    /**
     * 预估质押率
     * 用户输入借贷 BorrowAmount 时 更新预估质押率
     */
    fun calculateEstimatedPledgeRate(borrowAmount: String) {
        viewModelScope.launch {
            // USDT is priced at "1" against itself; any other coin is looked up by the pair key
            // coin plus "USDT", so "BTC" looks up "BTCUSDT".
            val curCoinPrice =
                if (_curCoinFlow.value == "USDT") "1"
                else LoanPriceUtil.getPriceByKey(_curCoinFlow.value + "USDT")

            val estimatePledgeRate = PledgeCalculateUtil.estimateLoanPledgeRate(
                loanAmount = borrowAmount,
                price = curCoinPrice
            )

            // The estimate is published before the liquidation rate below is looked up.
            _estimateLoanPledgeRate.value = estimatePledgeRate

            //更新清算质押率
            val debtValueAmount = LoanPositionUtil.getDebtValueAmount()
            // The liquidation rate is looked up on existing debt plus the USDT value of the new input. For example,
            // debt 100 plus input 50 looks up 150.
            val borrowValueAmount = (borrowAmount.toBigDecimalOrNull() ?: BigDecimal.ZERO)
                .multiply(curCoinPrice?.toBigDecimalOrNull() ?: BigDecimal.ZERO).toPlainString()
            // Unparseable input and a missing price both count as zero, so an empty input looks up
            // the liquidation rate for the existing debt alone.
            val totalAmount = BigDecimalUtil.add(borrowValueAmount, debtValueAmount)
            _liquidationPledgeRateFlow.value =
                LoanConfigUtil.getLiquidatePledgeRateByDebtValueAmount(totalAmount)


        }


    }

    /**
     * 用户选择币种(利息和 ui 展示)，借贷金额时 获取实时可借额度
     */
    fun getLoanPositionBorrowLimit() {
        // Set before the coroutine starts, so the UI shows the operation at once; both the success
        // path and the BizException path clear it.
        _operateLoadingStatusFlow.value = true

        viewModelScope.launch {
            try {
                val requestCoin = _curCoinFlow.value
                val borrowLimit = repository.fetchBorrowLimit(requestCoin)
                logD(TAG, "获取实时可借额度 getLoanPositionBorrowLimit = : $borrowLimit")
                // The result is stamped with the coin it was requested for, and is dropped when
                // another coin has been selected since; that coin's own request sets the limit.
                if (requestCoin == _curCoinFlow.value) {
                    // The coin is written into the returned bean itself with apply, so collectors
                    // can tell which coin the limit belongs to.
                    _borrowLimitFlow.value = borrowLimit.apply { this.coin = requestCoin }
                }

                _operateLoadingStatusFlow.value = false
            } catch (e: BizException) {
                toast(e.message)
                logE(TAG, "${e.errCode}: ${e.message}")

                _operateLoadingStatusFlow.value = false
            }
        }
    }

    /**
     * 页面刷新时调用
     * 1. 初始化时 获取质押资产列表 获取可借额度
     * 2. 页面onResume 刷新币种价格配置
     */
    fun refreshData() {
        viewModelScope.launch {
            // runCatching holds each failure inside its Result until it is awaited; getOrThrow in
            // the try block below then rethrows it.
            val getPledgeAssetsJob = async {
                kotlin.runCatching { repository.fetchPledgeAssets() }
            }
            //获取当前币种的可借额度
            val limitCoin = _curCoinFlow.value
            val getLoanPositionBorrowLimitJob = async {
                kotlin.runCatching { repository.fetchBorrowLimit(limitCoin) }
            }
            val loanConfigJob = async {
                LoanConfigUtil.fetchFromNetwork()
            }
            // The position and price refreshes are child coroutines that are not awaited, so
            // Success can be set before they finish.
            launch {
                LoanPositionUtil.fetchLoanPosition()
            }
            launch {
                LoanPriceUtil.fetchLoanPrice()
            }

            try {
                // The borrow limit is awaited first, so when both requests fail it is the
                // borrow-limit error that is rethrown.
                val borrowLimitRes = getLoanPositionBorrowLimitJob.await().getOrThrow()
                val pledgeAssetsRes = getPledgeAssetsJob.await().getOrThrow()

                logD(TAG, "获取实时可借额度 getLoanPositionBorrowLimit = : $borrowLimitRes")
                if (limitCoin == _curCoinFlow.value) {
                    _borrowLimitFlow.value = borrowLimitRes.apply { this.coin = limitCoin }
                }

                logD(TAG, "获取质押资产 loanPositionPledgeResult = : $pledgeAssetsRes")
                val pledgeAssetsMap =
                    pledgeAssetsRes
                        .filter {
                            // Balance strings that are empty, "0" or "0.0" are dropped, so only
                            // coins with a balance show as pledge assets.
                            it.balance.isNotEmpty() && it.balance != "0" && it.balance != "0.0"/*质押资产余额不为0*/
                        }
                        .map {
                            logD(TAG, "质押资产： - 币种: ${it.coin}, 余额: ${it.balance}")
                            it.coin to it.balance
                        }
                _pledgeAssetListFlow.value = pledgeAssetsMap

                // The config is awaited only after both other requests have succeeded; if either
                // fails, the held config stays as it was.
                _loanConfigFlow.value = loanConfigJob.await()
                // Coins the user already has pledged are removed from the borrowable list. For
                // example, with BTC pledged, BTC's rate is filtered out of the rate entries. Rates
                // are formatted as percentages with two places.
                val pledgeCoinSet = pledgeAssetsMap.map { it.first }.toSet()
                _coinWithInterestListFlow.value = _loanConfigFlow.value.interestRate.map {
                    it.key to it.value.toPercent(2)
                }.filter { pledgeCoinSet.contains(it.first).not() }

                //刷新当前币种的利率
                updateCurCoin(_curCoinFlow.value)

                _loadingStatusFlow.value = ViaLoadState.Success
            } catch (e: BizException) {
                _loadingStatusFlow.value = ViaLoadState.Error
                toast(e.message)
                logE(TAG, "init Loan error: ${e.errCode} ${e.message}")
            }
        }
    }

    /**
     * 重置预估质押率
     */
    fun resetEstimatePledgeRate() {
        viewModelScope.launch {
            // The reset shows the current position's pledge rate; a rate that is zero or negative
            // shows as "--".
            val pledgeRate = LoanPositionUtil.getPledgeRate()
            if (BigDecimalUtil.compareWithZero(pledgeRate) > 0) {
                _estimateLoanPledgeRate.value = pledgeRate.toPercent(2)
            } else {
                _estimateLoanPledgeRate.value = "--"
            }
        }

    }

    /**
     * Sets the coin and its rate synchronously without fetching a borrow limit; that needs a
     * separate call to getLoanPositionBorrowLimit. A coin with no entry in the held config gets
     * "--", as every coin does before the first config arrives.
     */
    fun updateCurCoin(coin: String) {
        _curCoinFlow.value = coin
        _curCoinInterestRateFlow.value =
            _loanConfigFlow.value.interestRate[coin]?.toPercent(2) ?: "--"
    }

}
