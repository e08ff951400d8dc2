/*
 * Loads and holds the data for a loan repayment screen and submits repayments. The constructor
 * calls refreshData, which fetches borrow-coin balances and the repayment limit concurrently,
 * starts price and position fetches, and publishes each result through read-only StateFlows. After
 * the first resume, each later resume refreshes again, but only if this object is registered as a
 * lifecycle observer. In preview mode no loading state is set and refreshData returns at once.
 * postLoanPositionRepayment sends the account currently held in curAccountFlow.
 */
package com.dallavan.pool.modules.home.pledge.repayment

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
import com.dallavan.pool.modules.home.pledge.model.CoinRepaymentBody
import com.dallavan.pool.modules.home.pledge.model.LoanBalanceBean
import com.dallavan.pool.modules.home.pledge.model.LoanConfig
import com.dallavan.pool.modules.home.pledge.model.RepaymentLimitBean
import com.dallavan.pool.modules.home.pledge.util.LoanConfigUtil
import com.dallavan.pool.modules.home.pledge.util.LoanPositionUtil
import com.dallavan.pool.modules.home.pledge.util.LoanPriceUtil
import com.dallavan.pool.modules.home.pledge.util.toPercent
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class RepaymentViewModel(
    private val loanCoin: String,
    private val isPreview: Boolean,
    repositoryProvider: () -> LoanRepository = LoanRepository::get,
) : BaseViewModel(), DefaultLifecycleObserver {
    /**
     * Lazy, so the provider runs only on first use; in preview mode that happens only if a
     * repayment is posted.
     */
    private val repository: LoanRepository by lazy(repositoryProvider)

    private val TAG = "RepaymentViewModel"

    /**
     * Shows "--" until refreshData sets the formatted pledge rate.
     */
    private val _curPledgeRateFlow = MutableStateFlow("--")
    val curPledgeRateFlow = _curPledgeRateFlow.asStateFlow()
    private val _curAccountFlow = MutableStateFlow("")
    val curAccountFlow = _curAccountFlow.asStateFlow()
    private val _accountOfBalancesListFlow = MutableStateFlow(listOf<LoanBalanceBean>())
    val accountOfBalancesListFlow = _accountOfBalancesListFlow.asStateFlow()
    private val _repaymentLimitBeanFlow = MutableStateFlow(RepaymentLimitBean())
    val repaymentLimitBeanFlow = _repaymentLimitBeanFlow.asStateFlow()
    private val _loanConfigFlow = MutableStateFlow(LoanConfig())
    val loanConfigFlow = _loanConfigFlow.asStateFlow()
    /**
     * Set to false by the first onResume.
     */
    private var isFirstResume = true

    init {
        if (!isPreview) _loadingStatusFlow.value = ViaLoadState.Loading
        refreshData()
    }

    override fun onResume(owner: LifecycleOwner) {
        if (isPreview) return
        // The first resume is skipped because init has already loaded the data
        if (isFirstResume) {
            isFirstResume = false
        } else {
            refreshData()
        }
    }

    /**
     * The callback gets isPositionFinished and runs only when the call succeeds. On a BizException
     * the loading flag is cleared and a toast is shown instead.
     */
    fun postLoanPositionRepayment(amount: String, success: (Boolean) -> Unit) {
        _operateLoadingStatusFlow.value = true
        // The account is read when this method is called, so it uses the last value from
        // updateCurAccount or refreshData.
        val body = CoinRepaymentBody(loanCoin, amount, _curAccountFlow.value)
        viewModelScope.launch {
            try {
                val bean = repository.repayWithBorrowCoin(body)
                logD(TAG, "借款币还款 postLoanPositionRepayment = : $bean")
                success(bean.isPositionFinished)
                _operateLoadingStatusFlow.value = false
            } catch (e: BizException) {
                _operateLoadingStatusFlow.value = false
                toast(e.message)
                logE(TAG, "${e.errCode}: ${e.message}")
            }
        }
    }

    fun refreshData() {
        if (isPreview) return
        viewModelScope.launch {
            try {
                _curAccountFlow.value = if (isPreview) "xxx" else UserInfoManager.account.toString()
                // runCatching keeps a failure inside the Deferred so it is not thrown until
                // getOrThrow below. There, a BizException reaches the catch block.
                val borrowCoinBalanceDeferred =
                    async { runCatching { repository.fetchBorrowCoinBalances(loanCoin) } }
                val repaymentLimitDeferred =
                    async { runCatching { repository.fetchRepaymentLimit(loanCoin) } }
                // These run as children of this coroutine; only the position fetch is awaited,
                // just before the pledge rate is set.
                launch { LoanPriceUtil.fetchLoanPrice() }
                val loanPositionJob = launch { LoanPositionUtil.fetchLoanPosition() }

                // Balances are awaited before the limit. If this call fails, the limit result is
                // never applied and the state becomes Error.
                val borrowCoinBalanceResult = borrowCoinBalanceDeferred.await().getOrThrow()
                logD(
                    TAG,
                    "获取用户所有矿池账号的借款币可用余额 borrowCoinBalanceResult = : $borrowCoinBalanceResult"
                )
                _accountOfBalancesListFlow.value = borrowCoinBalanceResult

                val repaymentLimitResult = repaymentLimitDeferred.await().getOrThrow()
                logD(TAG, "获取获取还款可卖的质押币 repaymentLimitResult = : $repaymentLimitResult")
                _repaymentLimitBeanFlow.value = repaymentLimitResult

                // Read only after both fetches have succeeded.
                _loanConfigFlow.value = LoanConfigUtil.getLoanConfig()

                // Waits for the position fetch so getPledgeRate sees its result. The price fetch
                // is not awaited, so Success can be set before it finishes.
                loanPositionJob.join()
                _curPledgeRateFlow.value = LoanPositionUtil.getPledgeRate().toPercent(2)

                _loadingStatusFlow.value = ViaLoadState.Success
            } catch (e: BizException) {
                // The same path runs on resume refreshes, so a failed refresh also switches a
                // loaded page to Error.
                _loadingStatusFlow.value = ViaLoadState.Error
                toast(e.message)
                logE(TAG, "init Loan error: ${e.errCode} ${e.message}")
            }
        }
    }

    /**
     * Each refresh resets this account to the logged-in account, so a resume replaces any account
     * chosen here.
     */
    fun updateCurAccount(account: String) {
        _curAccountFlow.value = account
    }
}
