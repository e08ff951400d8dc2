/*
 * Backs the pledge-loan home page by holding its state in read-only StateFlows (loan config,
 * current position, auto-add switch, risk level, order and pledged-asset lists, intro-page flag,
 * zero-asset hint, pull-refresh flag) that only this class writes. On creation it takes one of two
 * paths: logged-in users get a full load through firstGetPledgeHomeData, and others load only the
 * config with the intro page forced on. refreshCurPageData reloads everything again on each resume
 * after the first and on pull-to-refresh. Borrow, repay and extract actions first set the
 * operate-loading flag, then call getUserInfo and check 2FA, fetch the position, and run the
 * caller's block only if every gate passes. Every position or config update goes through
 * dealLoanPositionData or dealLoanConfigData, so the derived flows stay in step with the stored
 * beans.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.getString
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.core.ui.composable.page.ViaLoadState
import com.dallavan.pool.metrics.MetricsReporter
import com.dallavan.pool.modules.home.pledge.LoanRepository
import com.dallavan.pool.modules.home.pledge.model.LoanConfig
import com.dallavan.pool.modules.home.pledge.model.LoanPositionBean
import com.dallavan.pool.modules.home.pledge.model.LoanPositionOrderBean
import com.dallavan.pool.modules.home.pledge.model.LoanPositionPledgeBean
import com.dallavan.pool.modules.home.pledge.model.PledgeRiskLevel
import com.dallavan.pool.modules.home.pledge.util.LoanConfigUtil
import com.dallavan.pool.modules.home.pledge.util.PledgeCalculateUtil
import com.dallavan.pool.modules.home.pledge.util.toPercent
import com.dallavan.pool.utils.provideLocalizedContext
import com.dallavan.pool.utils.datastore.dataStoreReadSafe
import com.dallavan.pool.utils.datastore.dataStoreWrite
import com.dallavan.pool.widget.dialog.Bind2FADialogFragment
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 *
 * @description：质押借贷首页
 */
class PledgeViewModel(
    repositoryProvider: () -> LoanRepository = { LoanRepository.get() }
) : BaseViewModel(), DefaultLifecycleObserver {

    private val TAG = "PledgeViewModel"

    // The provider runs only on first access, which is inside the coroutines started from init, so
    // a caller can pass in a different LoanRepository through the constructor.
    private val repository by lazy {
        repositoryProvider()
    }

    /**
     * 显示新用户引导页
     */
    private val _showIntroPledgePageFlow = MutableStateFlow(true)
    // Starts true, so the intro page shows until a fetched position reports isPastUser.
    val showIntroPledgePageFlow = _showIntroPledgePageFlow.asStateFlow()

    private val _loanConfigFlow = MutableStateFlow(LoanConfig())
    // Holds an empty LoanConfig until fetchConfig succeeds; dealLoanConfigData reads it from here.
    val loanConfigFlow = _loanConfigFlow.asStateFlow()

    private val _loanPositionFlow = MutableStateFlow(LoanPositionBean())
    // Holds an empty LoanPositionBean until fetchPosition succeeds; getLoanPosition and
    // putLoanPosition also overwrite it.
    val loanPositionFlow = _loanPositionFlow.asStateFlow()

    /**
     * 自动还款 状态
     */
    private val _switchStatus = MutableStateFlow(false)
    // Copied from the position's autoAdd on each dealLoanPositionData, but updateAutoSwitchStatus
    // can flip it locally without any request.
    val switchStatus = _switchStatus.asStateFlow()

    /**
     * 清算质押率 文案解释
     */
    private val _liquidationPledgeRateExplainFlow = MutableStateFlow("")
    val liquidationPledgeRateExplainFlow = _liquidationPledgeRateExplainFlow.asStateFlow()

    /**
     * 质押风险等级
     */
    private val _pledgeRiskLevelFlow = MutableStateFlow(PledgeRiskLevel.SAFE)
    // Stays SAFE until a position arrives; after that it is recalculated from pledgeRate.
    val pledgeRiskLevelFlow = _pledgeRiskLevelFlow.asStateFlow()

    /**
     * 仓位借款 列表
     */
    private val _loanPositionOrderListFlow =
        MutableStateFlow<List<LoanPositionOrderBean>>(emptyList())
    val loanPositionOrderListFlow = _loanPositionOrderListFlow.asStateFlow()

    /**
     * 质押资产 列表
     */
    private val _loanPositionPledgeListFlow =
        MutableStateFlow<List<LoanPositionPledgeBean>>(emptyList())
    val loanPositionPledgeListFlow = _loanPositionPledgeListFlow.asStateFlow()

    /**
     * 提示零资产
     */
    private val _hintZeroAssetFlow = MutableStateFlow(false)
    // Mirrors the boolean stored under "pledge_loan_hint_zero_assert" (default false) each time
    // readHintZeroAsset runs.
    val hintZeroAssetFlow = _hintZeroAssetFlow.asStateFlow()

    // Lets onResume skip the first resume, because init has already started a load by then.
    private var isFirstResume = true

    private val _dropDownRefreshingFlow = MutableStateFlow(false)
    // Set true only for a pull-to-refresh and cleared after both success and BizException in
    // refreshCurPageData.
    val dropDownRefreshingFlow = _dropDownRefreshingFlow.asStateFlow()

    // The metric calls run once per ViewModel. The login state read here picks the load path, and
    // a later login is only picked up by onResume or refreshCurPageData.
    init {
        MetricsReporter.counter(11302)
        MetricsReporter.uniqueByUser(11300)
        if (UserInfoManager.isLogin) {
            firstGetPledgeHomeData()
            readHintZeroAsset()
        } else {
            getLoanConfig()
            /**
             * 没有登录，显示新用户引导页
             */
            _showIntroPledgePageFlow.value = true
        }
    }

    // Reads _loanConfigFlow, so it must run after the new config is assigned. It pushes the config
    // into LoanConfigUtil for shared use, then rebuilds the liquidation explanation text.
    private suspend fun dealLoanConfigData() {
        logD(TAG, "质押借贷配置 getLoanConfig = : ${_loanConfigFlow.value}")
        /**
         * 初始化全局公共配置
         */
        LoanConfigUtil.setLoanConfig(_loanConfigFlow.value)
        /**
         * 清算质押率 文案解释
         */
        _liquidationPledgeRateExplainFlow.value =
            formatLiquidationPledgeRateExplain(_loanConfigFlow.value.liquidatePledgeRate)

    }

    // Reads _loanPositionFlow, so it must follow the position assignment. It overwrites
    // _switchStatus, dropping any local toggle made earlier.
    private suspend fun dealLoanPositionData() {
        logD(TAG, "我的贷款 _loanPositionFlow = : ${_loanPositionFlow.value}")
        /**
         * 数据显示
         * 自动还款 状态
         */
        _switchStatus.value = _loanPositionFlow.value.autoAdd

        /**
         * 数据处理
         * 质押风险等级
         */
        _pledgeRiskLevelFlow.value =
            PledgeCalculateUtil.calculatePledgeRiskLevel(_loanPositionFlow.value.pledgeRate)
    }

    /**
     * 清算质押率 文案解释
     * 根据 liquidatePledgeRate 配置进行动态拼接，按质押率从高到低取前三档；
     * 不足三档或解析出错时使用默认文案
     */
    private fun formatLiquidationPledgeRateExplain(liquidatePledgeRate: Map<String, List<String?>>): String {
        // Entries are sorted by key as BigDecimal, highest first, and only the first three are
        // used. For example, {"0.94":["50000",null], "0.96":[null,"10000"],
        // "0.95":["10000","50000"]} sorts to 0.96, 0.95, 0.94. A non-numeric key, or a value list
        // with fewer than two items, throws and ends in the catch fallback.
        return try {
            val liquidatePledgeRateSort =
                liquidatePledgeRate.entries.sortedByDescending { it.key.toBigDecimal() }
            /**
             * 有序的三个数值
             */
            return if (liquidatePledgeRateSort.size >= 3) {
                // Seven format arguments: the top tier's value[1] and key, the middle tier's
                // value[0], value[1] and key, then the lowest tier's value[0] and key. Keys go
                // through toPercent, and a null bound is replaced by a fixed amount.
                AppModule.provideLocalizedContext().getString(R.string.pledge_loan_liquidation_pledge_rate_explain_prefix_text,
                    liquidatePledgeRateSort[0].value[1] ?: "10000",
                    liquidatePledgeRateSort[0].key.toPercent(),
                    liquidatePledgeRateSort[1].value[0] ?: "10000",
                    liquidatePledgeRateSort[1].value[1] ?: "50000",
                    liquidatePledgeRateSort[1].key.toPercent(),
                    liquidatePledgeRateSort[2].value[0] ?: "50000",
                    liquidatePledgeRateSort[2].key.toPercent())
            } else {
                // With fewer than three tiers, the same fixed arguments as the catch branch are
                // used.
                AppModule.provideLocalizedContext().getString(R.string.pledge_loan_liquidation_pledge_rate_explain_prefix_text,
                    "10000",
                    "96%",
                    "10000",
                    "50000",
                    "95%",
                    "50000",
                    "94%")
            }
        } catch (e: Exception) {
            // Any exception from sorting, indexing or toPercent ends here with the fixed
            // arguments.
            AppModule.provideLocalizedContext().getString(R.string.pledge_loan_liquidation_pledge_rate_explain_prefix_text,
                "10000",
                "96%",
                "10000",
                "50000",
                "95%",
                "50000",
                "94%")
        }

    }

    // Refreshes the position and its derived state, then gates the block. If the position is
    // liquidating, or a coin repayment exists, only a toast is shown and the block is skipped. The
    // block runs synchronously before the loading flag is cleared. Only BizException is caught.
    private fun getLoanPosition(block: () -> Unit) {
        viewModelScope.launch {
            try {
                val loanPositionResult = repository.fetchPosition()
                _loanPositionFlow.value = loanPositionResult
                dealLoanPositionData()
                /**
                 * 是否清算中
                 */
                if (loanPositionResult.isLiquidating) {
                    //不能执行下一步操作提示用户
                    toast(AppModule.provideContext().getString(R.string.common_loan_liquidation_text))
                } else {
                    if (loanPositionResult.hasCoinRepayment) {
                        /**
                         * 是否存在币种还款
                         */
                        toast(getString(R.string.pledge_loan_after_coin_repayment_text))
                    } else {
                        block()
                    }
                }
                // Clears the flag that checkBorrow and checkRepaymentOrExtract set, whether or not
                // the block ran.
                _operateLoadingStatusFlow.value = false
            } catch (e: BizException) {
                _operateLoadingStatusFlow.value = false
                toast(e.message)
                logE(TAG, "${e.errCode}: ${e.message}")
            }
        }
    }

    /**
     * 每次静默请求一下 用户详情，保证数据及时性
     */
    private fun getUserInfo(block: () -> Unit) {
        viewModelScope.launch {
            // Hands the block, together with this ViewModel, to refreshUserInfo inside
            // viewModelScope.
            refreshUserInfo(this@PledgeViewModel, block)
        }
    }

    private fun readHintZeroAsset() {
        // Uses the same key that updateHintZeroAsset writes, with false as the default when
        // nothing is stored.
        dataStoreReadSafe("pledge_loan_hint_zero_assert",
            false) {
            _hintZeroAssetFlow.value = it
        }
    }

    // Reads isHasTwoFA inside the block passed to getUserInfo. Without 2FA it clears the loading
    // flag and shows the bind dialog, and the block is never called.
    private fun twoFACheck(activity: FragmentActivity, block: () -> Unit) {

        getUserInfo {
            if (UserInfoManager.isHasTwoFA.not()) {
                /**
                 * 没有绑定 2fa
                 * 弹出 绑定2fa弹框
                 */
                _operateLoadingStatusFlow.value = false
                // This path ends the action chain, so the loading flag must be cleared here;
                // getLoanPosition is never reached to clear it.
                Bind2FADialogFragment.newInstance().show(activity.supportFragmentManager)
            } else {
                block()
            }
        }

    }

    // Gate order is loading on, 2FA, position fetch (liquidation and coin-repayment checks), and
    // then the isConflict check. The conflict check therefore only runs after a successful
    // position fetch.
    fun checkBorrow(activity: FragmentActivity, isConflict: Boolean, block: () -> Unit) {
        _operateLoadingStatusFlow.value = true
        twoFACheck(activity) {
            getLoanPosition {
                if (isConflict) {
                    // On conflict only a toast is shown; getLoanPosition still clears the loading
                    // flag afterwards.
                    toast(getString(R.string.pledge_loan_unified_conflict_text))
                } else {
                    block()
                }
            }
        }
    }

    // Uses the same chain as checkBorrow but has no conflict check, so the block runs whenever the
    // 2FA and position gates pass.
    fun checkRepaymentOrExtract(activity: FragmentActivity, block: () -> Unit) {
        _operateLoadingStatusFlow.value = true
        twoFACheck(activity) {
            getLoanPosition {
                block()
            }
        }
    }

    // Config and position are fetched in parallel. runCatching keeps one failure from cancelling
    // the other, and getOrThrow rethrows it at the await. The user-info request runs alongside but
    // nothing waits on it before Success is set. Only BizException moves the state to Error.
    fun firstGetPledgeHomeData() {
        _loadingStatusFlow.value = ViaLoadState.Loading
        viewModelScope.launch {
            try {
                val loanConfigResultDeferred = async { runCatching { repository.fetchConfig() } }
                val loanPositionResultDeferred = async { runCatching { repository.fetchPosition() } }
                launch {
                    UserInfoManager.requestUserInfo()
                }
                // Config is awaited first, so if both calls fail, the config's exception is the
                // one thrown.
                val loanConfigResult = loanConfigResultDeferred.await().getOrThrow()
                val loanPositionResult = loanPositionResultDeferred.await().getOrThrow()
                _loanConfigFlow.value = loanConfigResult
                // Called only after the assignment above, because it reads _loanConfigFlow.
                dealLoanConfigData()
                logD(TAG, "获取我的贷款 loanPositionResult = : $loanPositionResult")
                _loanPositionFlow.value = loanPositionResult
                dealLoanPositionData()
                /**
                 * 不是注册过的用户
                 * 显示 新用户引导页
                 */
                if (!loanPositionResult.isPastUser) {
                    /**
                     * 新用户，显示 新用户引导页
                     */
                    _showIntroPledgePageFlow.value = true
                    // New users stop here, so no pledged assets or orders are fetched for them.
                    logD(TAG, "新用户，显示引导页")
                } else {
                    // Past users hide the intro and fetch assets and orders in parallel, using the
                    // same runCatching and getOrThrow pattern.
                    _showIntroPledgePageFlow.value = false
                    val loanPositionPledgeResultDeferred = async { runCatching { repository.fetchPledgeAssets() } }
                    val loanPositionOrderResultDeferred = async { runCatching { repository.fetchOrders() } }
                    val loanPositionPledgeResult = loanPositionPledgeResultDeferred.await().getOrThrow()
                    val loanPositionOrderResult = loanPositionOrderResultDeferred.await().getOrThrow()
                    logD(TAG, "获取仓位借款 loanPositionOrderResult = : $loanPositionOrderResult")
                    _loanPositionOrderListFlow.value = loanPositionOrderResult
                    logD(TAG, "获取质押资产 loanPositionPledgeResult = : $loanPositionPledgeResult")
                    // Sorted by pledged value, highest first. A non-numeric amount maps to null
                    // and sorts after every number, e.g. ["5", "x", "20"] gives 20, 5, x.
                    _loanPositionPledgeListFlow.value =
                        loanPositionPledgeResult.sortedByDescending { it.pledgeValueAmount.toBigDecimalOrNull() }
                    // Re-read only on the past-user path; for new users the value read in init
                    // stands.
                    readHintZeroAsset()
                }
                // Reached only when every awaited result succeeded.
                _loadingStatusFlow.value = ViaLoadState.Success
            } catch (e: BizException) {
                toast(e.message)
                logE(TAG, "getPledgeHomeData error: ${e.errCode} ${e.message}")
                _loadingStatusFlow.value = ViaLoadState.Error
            }
        }
    }

    /**
     * 质押借贷配置参数 后端所有起始配置默认数据
     */
    fun getLoanConfig() {
        // Used on the logged-out path, where only config and the explanation text are needed.
        _loadingStatusFlow.value = ViaLoadState.Loading
        viewModelScope.launch {
            try {
                val loanConfigResult = repository.fetchConfig()
                _loanConfigFlow.value = loanConfigResult
                dealLoanConfigData()
                _loadingStatusFlow.value = ViaLoadState.Success
            } catch (e: BizException) {
                _loadingStatusFlow.value = ViaLoadState.Error
                toast(e.message)
                logE(TAG, "${e.errCode}: ${e.message}")
            }
        }
    }

    /**
     * 回到页面时（首次除外）已登录则刷新当前页面数据
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The first resume after creation is skipped. Later resumes refresh only while logged in,
        // so a logged-out page keeps the config-only data.
        if (isFirstResume) {
            //第一次执行
            isFirstResume = false
        } else {
            if (UserInfoManager.isLogin) {
                refreshCurPageData()
            }
        }

    }

    /**
     *  修改自动追加保证金状态
     *  autoAdd 修改后的值
     */
    fun putLoanPosition(autoAdd: Boolean, positionId: String) {
        // On success the bean is copied with the new autoAdd, but _switchStatus is not recomputed
        // here. On BizException, updateAutoSwitchStatus flips the switch, which restores its value
        // only if it was flipped before this call.
        _operateLoadingStatusFlow.value = true
        viewModelScope.launch {
            try {
                repository.updateAutoAdd(autoAdd, positionId)
                logD(TAG, "设置自动补仓成功 autoAdd = $autoAdd")
                // copy keeps every other position field. The risk level is left as it is because
                // dealLoanPositionData is not called.
                val loanPositionResultCopy = _loanPositionFlow.value.copy(autoAdd = autoAdd)
                _loanPositionFlow.value = loanPositionResultCopy
                if (autoAdd) {
                    toast(getString(R.string.pledge_loan_open_auto_repayment_result_text))
                } else {
                    toast(getString(R.string.pledge_loan_close_auto_repayment_result_text))
                }
                _operateLoadingStatusFlow.value = false
            } catch (e: BizException) {
                toast(e.message)
                logE(TAG, "${e.errCode}: ${e.message}")
                _operateLoadingStatusFlow.value = false
                updateAutoSwitchStatus()
            }

        }
    }

    // Unlike the first load, all four requests start together regardless of isPastUser, and
    // _loadingStatusFlow is never touched. Errors show only a toast.
    fun refreshCurPageData(isDropDownRefresh: Boolean = false) {
        if (isDropDownRefresh) {
            _dropDownRefreshingFlow.value = true
        }
        viewModelScope.launch {
            try {
                val loanConfigResultDeferred = async { runCatching { repository.fetchConfig() } }
                val loanPositionResultDeferred = async { runCatching { repository.fetchPosition() } }
                val loanPositionPledgeResultDeferred = async { runCatching { repository.fetchPledgeAssets() } }
                val loanPositionOrderResultDeferred = async { runCatching { repository.fetchOrders() } }
                launch {
                    UserInfoManager.requestUserInfo()
                }
                // Awaited in the order config, position, assets, orders; the first failure in this
                // order is the one rethrown.
                val loanConfigResult = loanConfigResultDeferred.await().getOrThrow()
                val loanPositionResult = loanPositionResultDeferred.await().getOrThrow()
                val loanPositionPledgeResult = loanPositionPledgeResultDeferred.await().getOrThrow()
                val loanPositionOrderResult = loanPositionOrderResultDeferred.await().getOrThrow()
                _loanConfigFlow.value = loanConfigResult
                dealLoanConfigData()
                /**
                 * 不是注册过的用户
                 * 显示 新用户引导页
                 */
                _showIntroPledgePageFlow.value = !loanPositionResult.isPastUser
                // The intro flag has already been set from isPastUser, so it and the position flow
                // change together in the same pass.
                logD(TAG, "获取我的贷款 loanPositionResult = : $loanPositionResult")
                _loanPositionFlow.value = loanPositionResult
                dealLoanPositionData()
                logD(TAG, "获取仓位借款 loanPositionOrderResult = : $loanPositionOrderResult")
                _loanPositionOrderListFlow.value = loanPositionOrderResult
                logD(TAG, "获取质押资产 loanPositionPledgeResult = : $loanPositionPledgeResult")
                _loanPositionPledgeListFlow.value =
                    loanPositionPledgeResult.sortedByDescending { it.pledgeValueAmount.toBigDecimalOrNull() }
                /**
                 *  下拉刷新停止
                 */
                _dropDownRefreshingFlow.value = false
            } catch (e: BizException) {
                toast(e.message)
                logE(TAG, "getPledgeHomeData error: ${e.errCode} ${e.message}")
                // The pull-refresh flag is cleared on failure as well. Only BizException is
                // caught, and readHintZeroAsset runs after the try in both outcomes.
                _dropDownRefreshingFlow.value = false
            }
            /**
             * 初始化数据
             */
            readHintZeroAsset()
        }

    }

    // Flips the switch locally without a request; the next dealLoanPositionData overwrites it with
    // the server's autoAdd.
    fun updateAutoSwitchStatus() {
        _switchStatus.value = _switchStatus.value.not()
    }

    // Writes the negation of the current flow value and then re-reads it, so the flow follows what
    // was stored. For example, false writes true, and the re-read then emits true.
    fun updateHintZeroAsset() {
        viewModelScope.launch {
            //注意：这里继续将提示值取反
            dataStoreWrite("pledge_loan_hint_zero_assert",
                _hintZeroAssetFlow.value.not())
            // Runs after dataStoreWrite in the same coroutine, so the read comes after the write
            // call.
            readHintZeroAsset()
        }

    }

}
