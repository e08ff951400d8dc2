/*
 * Backs a screen for adding pledge collateral to a loan. It loads the current account's
 * pledge-coin balances and the list of accounts with their remarks, exposes both as state flows,
 * and submits a transfer-in of the chosen coins. refreshData runs once from init. It starts the
 * account and balance requests concurrently with price and position fetches, and it drives the
 * page load state. getPledgeCoinBalance reloads balances for a single account and drives the
 * operation-loading flag instead. The current account in _curAccountFlow is shared state:
 * refreshData seeds it, getPledgeCoinBalance overwrites it, and onResume and
 * postLoanBalanceTransfer read it back. In preview mode nothing is loaded.
 */
package com.dallavan.pool.modules.home.pledge.loan

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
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
import com.dallavan.pool.modules.home.pledge.model.PledgeBalanceBean
import com.dallavan.pool.modules.home.pledge.util.LoanPositionUtil
import com.dallavan.pool.modules.home.pledge.util.LoanPriceUtil
import com.dallavan.pool.modules.home.pledge.util.PledgeCalculateUtil
import com.dallavan.pool.modules.mine.accountmanage.AccountRepository
import com.dallavan.pool.utils.provideLocalizedContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 添加质押资产 ViewModel
 *
 * @param  loanCoin    需要筛选掉的借币币种
 * @param  repositoryProvider    提供所需的 Repository
 * */
class AddPledgeAssetsViewModel(
    private val loanCoin: String,
    private val isPreview: Boolean = false,
    repositoryProvider: () -> LoanRepository = { LoanRepository.get() }
) :
    BaseViewModel(), DefaultLifecycleObserver {
    // The provider is invoked on first access, and its result is reused for every later request.
    private val repository by lazy { repositoryProvider.invoke() }

    private val TAG = "AddPledgeAssetsViewModel"

    // 质押币种的可用余额列表 pledgeCoinBalance
    private val _pledgeCoinBalanceFlow =
        MutableStateFlow<List<PledgeBalanceBean>>(listOf(PledgeBalanceBean()))
    // Starts with one default PledgeBalanceBean instead of an empty list. Each successful load
    // replaces it with the account's balances, minus the coin equal to loanCoin.
    val pledgeCoinBalanceFlow = _pledgeCoinBalanceFlow.asStateFlow()

    // Holds an empty string until refreshData or getPledgeCoinBalance assigns an account.
    private val _curAccountFlow = MutableStateFlow("")
    val curAccount: StateFlow<String> = _curAccountFlow.asStateFlow()

    // 所有账号对应的备注 ： Pair(账号, 备注)
    private val _accountOfRemarkListFlow = MutableStateFlow<List<Pair<String, String>>>(emptyList())
    val accountOfRemarkListFlow = _accountOfRemarkListFlow.asStateFlow()


    // Lets onResume skip the first resume, because init has already started refreshData.
    private var isFirstResume = true

    // Keeps the latest balance request so that the next call can cancel it. Without this, a
    // slower, older response could overwrite the list for a newly chosen account.
    private var balanceJob: Job? = null

    init {
        refreshData()
    }

    // The account is stored before the request starts, so it stays selected even if the request
    // fails. Only BizException is caught and turned into a toast.
    fun getPledgeCoinBalance(account: String) {
        _curAccountFlow.value = account
        _operateLoadingStatusFlow.value = true

        balanceJob?.cancel()
        balanceJob = viewModelScope.launch {
            try {
                val pledgeCoinBalanceResult = repository.fetchPledgeCoinBalances(account)

                logD(TAG, "获取矿池账号的质押币可用余额 getPledgeCoinBalance = : $pledgeCoinBalanceResult")
                // Drops the coin being borrowed. For example, with loanCoin "BTC" and balances for
                // BTC and ETH, only ETH remains.
                val list = pledgeCoinBalanceResult.filter { it.coin != loanCoin }
                _pledgeCoinBalanceFlow.value = list

                _operateLoadingStatusFlow.value = false
            } catch (e: BizException) {
                toast(e.message)
                logE(TAG, "${e.errCode}: ${e.message}")
                _operateLoadingStatusFlow.value = false
            }
        }
    }

    // Values the chosen coins using the prices and position amounts cached in LoanPriceUtil and
    // LoanPositionUtil. It then clears the loading flag and passes the resulting string to
    // success.
    fun handleConfirmAction(coinsBody: List<CoinsBody>, success: (String) -> Unit) {
        _operateLoadingStatusFlow.value = true

        viewModelScope.launch {
            val loanPriceMap = LoanPriceUtil.getLoanPrice()
            val pledgeValueAmount = LoanPositionUtil.getPledgeValueAmount()

            val totalPledgedValue =
                PledgeCalculateUtil.calculateTotalPledgedValue(
                    coinsBody,
                    loanPriceMap,
                    pledgeValueAmount
                )

            _operateLoadingStatusFlow.value = false
            success.invoke(totalPledgedValue)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        // Returns before isFirstResume is cleared, so in preview mode every resume returns here.
        if (isPreview) return

        // After the first resume, each return to the screen reloads balances for the account last
        // selected.
        if (!isFirstResume) {
            getPledgeCoinBalance(_curAccountFlow.value)
        }
        isFirstResume = false
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }


    fun postLoanBalanceTransfer(coinsBody: List<CoinsBody>, success: () -> Unit) {
        _operateLoadingStatusFlow.value = true
        val account = _curAccountFlow.value

        // The account is read once, when the call is made, and the body is sent as "transfer_in"
        // with no verification type or code.
        val bodyBean = LoanBalanceTransferBody(
            pledgeCoins = coinsBody,
            account = account,
            transferType = "transfer_in",
            verifyType = null,
            verifyCode = null,
        )

        viewModelScope.launch {
            try {
                repository.transfer(bodyBean)
                logD(TAG, "质押资产划转成功")
                _operateLoadingStatusFlow.value = false
                toast(AppModule.provideLocalizedContext().getString(R.string.asset_turn_success))

                // Runs only after transfer returns normally. On BizException the loading flag is
                // cleared and success is never called.
                success.invoke()
            } catch (e: BizException) {
                toast(e.message)
                logE(TAG, "postLoanBalanceTransfer error: ${e.errCode} ${e.message}")
                _operateLoadingStatusFlow.value = false
            }
        }
    }


    fun refreshData() {

        if (isPreview) return

        viewModelScope.launch {
            _loadingStatusFlow.value = ViaLoadState.Loading

            // Set before the balance request is started, because that request reads this value.
            _curAccountFlow.value = UserInfoManager.account.toString()

            // 并发请求所有账号和质押可用余额
            val allAccountDeferred = async {
                // runCatching keeps a failure inside the Result, so getOrThrow in the try block
                // rethrows it when awaited. Only a BizException reaches the catch below.
                runCatching {
                    AccountRepository.get()
                        .fetchAllAccounts(true, false)
                }
            }

            val pledgeCoinBalanceDeferred = async {
                runCatching {
                    repository.fetchPledgeCoinBalances(_curAccountFlow.value)
                }
            }

            // 并发获取借币价格
            launch { LoanPriceUtil.fetchLoanPrice() }
            // 并发获取借贷仓位
            launch { LoanPositionUtil.fetchLoanPosition() }


            // The price and position launches are not awaited, so the page can reach Success
            // before they finish.
            try {
                // 处理账号列表
                val allAccountResult = allAccountDeferred.await().getOrThrow()
                logD(TAG, "所有account allAccountResult = : $allAccountResult")

                val newList = allAccountResult.map { it.account to it.remark }
                _accountOfRemarkListFlow.value = newList

                // 处理质押余额
                val pledgeCoinBalanceResult = pledgeCoinBalanceDeferred.await().getOrThrow()
                logD(TAG, "矿池账号的质押币可用余额 pledgeCoinBalanceResult = : $pledgeCoinBalanceResult")
                // Applies the same loanCoin filter as getPledgeCoinBalance.
                val list = pledgeCoinBalanceResult.filter { it.coin != loanCoin }
                _pledgeCoinBalanceFlow.value = list

                // Reached only after both results are applied. If the account request fails, the
                // balances are never read and the balance flow keeps its earlier value.
                _loadingStatusFlow.value = ViaLoadState.Success
            } catch (e: BizException) {
                toast(e.message)
                logE(TAG, "init error: ${e.errCode} ${e.message}")
                _loadingStatusFlow.value = ViaLoadState.Error
            }

        }
    }


}
