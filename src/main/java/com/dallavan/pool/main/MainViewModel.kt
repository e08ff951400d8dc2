/*
 * Backs the main screen: each public action launches a coroutine in viewModelScope that calls a
 * repository and reports the outcome through a flow or channel, catching only BizException.
 * Account-change results and the coin fetched after a switch go through buffered channels, so each
 * value reaches one collector and waits if none is collecting yet. The other results use shared
 * flows without replay, so values emitted while nothing collects are lost. Popup bookkeeping keeps
 * shown window ids in SharedPreferences and the last popup time in DataStore, which
 * moreThanOneHour uses to limit popups to one per hour.
 */
package com.dallavan.pool.main

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.config.CommonConfigRepository
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.CoinBean
import com.dallavan.pool.model.announcement.PopWindowData
import com.dallavan.pool.model.bean.ChangeUserBean
import com.dallavan.pool.modules.home.OperationRepository
import com.dallavan.pool.modules.home.announcement.AnnouncementRepository
import com.dallavan.pool.modules.mine.accountmanage.AccountRepository
import com.dallavan.pool.modules.pool.SelectedCoinRepository
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.Sp
import com.dallavan.pool.utils.datastore.dataStoreRead
import com.dallavan.pool.utils.datastore.dataStoreWrite
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class MainViewModel @Inject constructor(
    private val announcementRepository: AnnouncementRepository,
    private val selectedCoinRepository: SelectedCoinRepository,
    private val operationRepository: OperationRepository,
    private val commonConfigRepository: CommonConfigRepository,
    // 切换账户用
    private val accountRepository: AccountRepository,
) : BaseViewModel() {
    val TAG = "MainViewModel"

    /**
     * Keeps the latest submit so a new submitSelectedCoin cancels an unfinished earlier one, and
     * the last call wins.
     */
    private var submitCoinJob: Job? = null

    /**
     * No replay and no extra buffer: emit suspends until current collectors take the value and is
     * dropped when none collect.
     */
    private val _popWindowListFlow = MutableSharedFlow<List<PopWindowData>>()
    val popWindowListFlow = _popWindowListFlow.asSharedFlow()

    private val _isRequestWindowListFlow = MutableSharedFlow<Boolean>()
    val isRequestWindowListFlow = _isRequestWindowListFlow.asSharedFlow()

    private val _coinBeanFlow = MutableSharedFlow<CoinBean>()
    val coinBeanFlow = _coinBeanFlow.asSharedFlow()

    // 接收账户币种切换的广播
    private val _selectedCoinChanges = MutableSharedFlow<String>(extraBufferCapacity = 16)
    val selectedCoinChanges = _selectedCoinChanges.asSharedFlow()

    // tab刷新广播
    private val _tabRefreshes = MutableSharedFlow<Unit>(extraBufferCapacity = 16)
    val tabRefreshes = _tabRefreshes.asSharedFlow()

    // 切换账户结果
    private val _changeAccountResult = kotlinx.coroutines.channels.Channel<Result<ChangeUserBean>>(
        kotlinx.coroutines.channels.Channel.BUFFERED,
    )
    /**
     * receiveAsFlow hands each result to only one collector, and results sent before anyone
     * collects stay in the channel buffer.
     */
    val changeAccountResult = _changeAccountResult.receiveAsFlow()

    // 切换账户成功后拉最新币种的结果
    private val _switchedAccountCoinResult = kotlinx.coroutines.channels.Channel<Result<String>>(
        kotlinx.coroutines.channels.Channel.BUFFERED,
    )
    val switchedAccountCoinResult = _switchedAccountCoinResult.receiveAsFlow()

    private val _isShowIpAllowedFlow = MutableSharedFlow<Boolean>()
    val isShowIpAllowedFlow = _isShowIpAllowedFlow.asSharedFlow()

    /**
     * Returns 0 when the key was never written, so the first moreThanOneHour check is true.
     */
    private suspend fun getLastWindowTime(): Long {
        return dataStoreRead("current_window_time", 0L)
    }

    /**
     * 切换账户。
     * 结果通过 [changeAccountResult] Channel 发出。
     */
    fun changeAccount(id: String) {
        viewModelScope.launch {
            // Only BizException becomes a failure result; any other exception is not caught here.
            val result = try {
                Result.success(accountRepository.changeAccount(id))
            } catch (e: BizException) {
                Result.failure(e)
            }
            _changeAccountResult.send(result)
        }
    }

    /**
     * 查询 IP 是否允许，失败默认 true。
     */
    fun fetchIpAllowed() {
        viewModelScope.launch {
            try {
                val allowed = commonConfigRepository.isIpAllowed()
                logD(TAG, "fetchIpAllowed: allowed = $allowed")
                _isShowIpAllowedFlow.emit(allowed)
            } catch (e: BizException) {
                logD(TAG, "fetchIpAllowed error: ${e.message}")
                // A failed check is reported as allowed.
                _isShowIpAllowedFlow.emit(true)
            }
        }
    }

    /**
     * 窗口列表
     */
    fun fetchPopupWindowList() {
        viewModelScope.launch {
            // The loading flag goes true before the requests and false on both the success and the
            // BizException path.
            _isRequestWindowListFlow.emit(true)
            try {
                val language = LanguageUtil.getLanguage4Api(AppModule.provideContext())
                val popupData = announcementRepository.fetchPopupWindow(language)
                val list = announcementRepository.fetchPopupWindowList(language)
                val showList = ArrayList<PopWindowData>()
                // The single popup goes first only if its id is non-empty, then the list follows
                // sorted ascending by sort; for example popup A plus items with sort 3 and 1 gives
                // [A, 1, 3].
                if (popupData != null && !popupData.id.isNullOrEmpty()) {
                    showList.add(popupData)
                }
                showList.addAll(list.sortedBy { it.sort })
                logD(TAG, "fetchPopupWindowList = $showList")
                // The loading flag is cleared before the list is emitted.
                _isRequestWindowListFlow.emit(false)
                _popWindowListFlow.emit(showList)
            } catch (e: BizException) {
                _isRequestWindowListFlow.emit(false)
                logD(TAG, "ERROR = ${e.message}")
            }
        }
    }

    /**
     * 提交币种
     */
    fun submitSelectedCoin(coin: String) {
        // Cancelling here drops an earlier submit that has not finished.
        submitCoinJob?.cancel()
        submitCoinJob = viewModelScope.launch {
            try {
                selectedCoinRepository.submitSelectedCoin(coin)
            } catch (e: BizException) {
                logD(TAG, "submitSelectedCoin error: ${e.message}")
            }
        }
    }

    /**
     * 获取币种
     */
    fun fetchSelectedCoin() {
        viewModelScope.launch {
            try {
                val bean = selectedCoinRepository.fetchSelectedCoin()
                logD(TAG, "fetchSelectedCoin: result = $bean")
                _coinBeanFlow.emit(bean)
            } catch (e: BizException) {
                logD(TAG, e.message)
                // Collectors still get a value on failure, with a null coin.
                _coinBeanFlow.emit(CoinBean(null))
            }
        }
    }

    /**
     * 切换账户成功后拉一遍币种，失败时结果为 failure。
     */
    fun fetchSwitchedAccountCoin() {
        viewModelScope.launch {
            val result = try {
                // Missing data or coin is a success with an empty string, not a failure.
                Result.success(selectedCoinRepository.fetchSelectedCoinRaw().data?.coin ?: "")
            } catch (e: BizException) {
                Result.failure(e)
            }
            _switchedAccountCoinResult.send(result)
        }
    }

    /**
     * Click statistics only; a failed report is just logged.
     */
    fun popupClick(popupId: String) {
        viewModelScope.launch {
            try {
                operationRepository.reportPopupClick(popupId)
                logD(TAG, "popupClick 点击弹框统计成功: popupId = $popupId")
            } catch (e: BizException) {
                logD(TAG, "popupClick 点击弹框统计失败：${e.message}")
            }
        }
    }

    /**
     * View statistics only; a failed report is just logged.
     */
    fun popupView(popupId: String) {
        viewModelScope.launch {
            try {
                operationRepository.reportPopupView(popupId)
                logD(TAG, "popupView 触发弹框统计成功: popupId = $popupId")
            } catch (e: BizException) {
                logD(TAG, "popupView 触发弹框统计失败：${e.message}")
            }
        }
    }

    fun saveAnnouncementWindow(windowId: String) {
        // The stored set is copied into a new set before adding, because the instance from
        // getStringSet must not be modified; adding an id already present leaves it unchanged, and
        // apply writes asynchronously.
        val set = Sp.from(AppModule.provideContext(), "sp_announcement_window")
            .read().getStringSet("announcement_windows", LinkedHashSet<String>())
            ?: LinkedHashSet<String>()
        val newSet: MutableSet<String> = LinkedHashSet()
        newSet.addAll(set)
        newSet.add(windowId)
        Sp.from(AppModule.provideContext(), "sp_announcement_window").write()
            .putStringSet("announcement_windows", newSet).apply()
    }

    fun isShowAnnouncementWindow(windowId: String): Boolean {
        val set = Sp.from(AppModule.provideContext(), "sp_announcement_window").read()
            .getStringSet("announcement_windows", null)
        // With no stored set, no window has been recorded, so every id is shown.
        return set == null || !set.contains(windowId)
    }

    suspend fun moreThanOneHour(): Boolean {
        val currentTime = System.currentTimeMillis()
        val lastWindowTime = getLastWindowTime()
        // One hour is 3,600,000 ms; a last write at 10:00:00 gives false at 10:59:59 and true at
        // 11:00:00 because of >=.
        return currentTime - lastWindowTime >= 1000 * 60 * 60
    }

    fun saveCurrentWindowTime() {
        // Runs on the IO dispatcher and the caller does not wait for the write.
        viewModelScope.launch(Dispatchers.IO) {
            dataStoreWrite(
                "current_window_time",
                System.currentTimeMillis()
            )
        }
    }

    fun notifySelectedCoinChanged(coin: String) {
        // tryEmit never suspends; the extra buffer lets up to 16 values queue for slow collectors,
        // after which further values are dropped, and with no collectors the value is discarded.
        _selectedCoinChanges.tryEmit(coin)
    }

    fun notifyTabRefreshed() {
        // Same non-suspending pattern as notifySelectedCoinChanged, carrying only a signal.
        _tabRefreshes.tryEmit(Unit)
    }
}
