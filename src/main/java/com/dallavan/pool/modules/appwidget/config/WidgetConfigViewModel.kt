/*
 * Keeps the widget configuration screen's state in one StateFlow. On creation it checks
 * connectivity, asks the repository for a widget token, stores that token under the logged-in
 * account and then fetches the account, coin and observer options. fetchOptions merges each new
 * option set with the earlier selections and keeps an earlier pick only if it is still in the new
 * lists. The select methods only change chosen values, and currentSelection turns the state into a
 * WidgetSelection for the active tab.
 */
package com.dallavan.pool.modules.appwidget.config

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.appwidget.data.WidgetConfigStore
import com.dallavan.pool.modules.appwidget.data.WidgetRepository
import com.dallavan.pool.modules.appwidget.model.WidgetAccount
import com.dallavan.pool.modules.appwidget.model.WidgetObserverFavorite
import com.dallavan.pool.utils.NetworkUtil
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 小组件配置页 ViewModel。
 *
 * 维护当前账户 / 当前币种 / 选中的观察对象 / 选中的账户与币种，
 * 并在页面打开时拉一次完整的下拉选项。
 */
class WidgetConfigViewModel @Inject constructor(
    private val repository: WidgetRepository,
) : ViewModel() {

    /**
     * isLoading starts true, so the screen shows loading before loadData's first update.
     * selectedTab 0 means the user's own accounts; any other value means the observer tab.
     */
    data class UiState(
        val accounts: List<WidgetAccount> = emptyList(),
        val coins: List<String> = emptyList(),
        val observers: List<WidgetObserverFavorite> = emptyList(),
        val selectedTab: Int = 0,
        val selectedAccount: WidgetAccount? = null,
        val selectedCoin: String = "",
        val selectedObserver: WidgetObserverFavorite? = null,
        val selectedObserverAccount: WidgetAccount? = null,
        val selectedObserverCoin: String = "",
        val isLoading: Boolean = true,
        val loadFailed: Boolean = false,
    ) {
        /**
         * Returns null until every field of the active tab is set. For example, tab 1 with an
         * observer and an account chosen but an empty selectedObserverCoin gives null. A tab 0
         * result carries no observer.
         */
        fun currentSelection(): WidgetSelection? { return if (selectedTab == 0) {
            val account = selectedAccount ?: return null
            if (selectedCoin.isEmpty()) return null
            WidgetSelection(account = account, coin = selectedCoin)
        } else {
            val observer = selectedObserver ?: return null
            val account = selectedObserverAccount ?: return null
            if (selectedObserverCoin.isEmpty()) return null
            WidgetSelection(
                account = account,
                coin = selectedObserverCoin,
                observer = observer,
            )
        } }
    }

    data class WidgetSelection(
        val account: WidgetAccount,
        val coin: String,
        val observer: WidgetObserverFavorite? = null,
    )

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * Set only after createWidgetToken succeeds. It stays null after a failed load, which makes
     * reloadOptions fall back to retry.
     */
    var widgetToken: String? = null
        private set

    init {
        loadData()
    }

    private fun loadData() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, loadFailed = false) }
            // The connectivity check runs before the token request, so when offline no token is
            // created and loadFailed stays true until retry is called.
            if (!NetworkUtil.isConnected(AppModule.provideContext())) {
                // 无网络提示文案
                toast(R.string.widget_network_unavailable)
                _uiState.update { it.copy(isLoading = false, loadFailed = true) }
                return@launch
            }
            try {
                val newToken = repository.createWidgetToken()
                widgetToken = newToken
                // 把 token 关联到当前登录账户
                UserInfoManager.account?.takeIf { it.isNotEmpty() }?.let { owner ->
                    withContext(Dispatchers.IO) {
                        // Runs on the IO dispatcher. It is skipped when there is no logged-in
                        // account or the account is empty, but the options are still fetched.
                        WidgetConfigStore.updateOwnerToken(AppModule.provideContext(), owner, newToken)
                    }
                }
                fetchOptions(newToken)
            } catch (e: BizException) {
                toast(e.message)
                _uiState.update { it.copy(loadFailed = true) }
            } catch (e: Exception) {
                _uiState.update { it.copy(loadFailed = true) }
            }
            // Clears isLoading after both success and caught failures. The offline branch clears
            // it itself because it returns early.
            _uiState.update { it.copy(isLoading = false) }
        }
    }

    /** 重新拉取下拉选项；没有 token 时重新加载，业务错误时 toast 提示。 */
    fun reloadOptions() {
        val token = widgetToken ?: run {
            retry()
            return
        }
        viewModelScope.launch {
            // Unlike loadData, a failure here leaves loadFailed and isLoading unchanged, so the
            // current lists stay on screen.
            try {
                fetchOptions(token)
            } catch (e: BizException) {
                toast(e.message)
            } catch (e: Exception) {
                // refresh 失败不打断
            }
        }
    }

    /** 重新加载全部数据。 */
    fun retry() {
        loadData()
    }

    private suspend fun fetchOptions(token: String) {
        val options = repository.fetchWidgetOptions(token)
        // 仅保留关注列表里"账户 + 币种"都有的项
        val observers = options.observerFavorites.filter {
            it.userInfo.accounts.isNotEmpty() && it.userInfo.coins.isNotEmpty()
        }
        _uiState.update { current ->
            val selectedObserver = current.selectedObserver
                ?.let { prev -> observers.find { it.observerId == prev.observerId } }
                ?: observers.singleOrNull()
            current.copy(
                accounts = options.userInfo.accounts,
                coins = options.userInfo.coins,
                observers = observers,
                selectedAccount = current.selectedAccount
                    ?.let { prev -> options.userInfo.accounts.find { it.userId == prev.userId } }
                    ?: options.userInfo.accounts.firstOrNull(),
                selectedCoin = current.selectedCoin.takeIf { it in options.userInfo.coins }
                    ?: defaultCoin(options.userInfo.coins),
                selectedObserver = selectedObserver,
                selectedObserverAccount = selectedObserver?.userInfo?.accounts?.let { observerAccounts ->
                    current.selectedObserverAccount
                        ?.let { prev -> observerAccounts.find { it.userId == prev.userId } }
                        ?: observerAccounts.first()
                },
                selectedObserverCoin = selectedObserver?.userInfo?.coins?.let { observerCoins ->
                    current.selectedObserverCoin.takeIf { it in observerCoins } ?: defaultCoin(observerCoins)
                }.orEmpty(),
            )
        }
    }

    fun selectAccount(account: WidgetAccount) {
        // The account is not checked against the loaded list.
        _uiState.update { it.copy(selectedAccount = account) }
    }

    fun selectCoin(coin: String) {
        _uiState.update {
            // Writes to whichever tab is active, so the same picker serves both tabs.
            if (it.selectedTab == 0) it.copy(selectedCoin = coin)
            else it.copy(selectedObserverCoin = coin)
        }
    }

    fun selectObserver(observer: WidgetObserverFavorite) {
        _uiState.update {
            // Choosing an observer resets its account and coin instead of keeping earlier picks.
            it.copy(
                selectedObserver = observer,
                selectedObserverAccount = observer.userInfo.accounts.firstOrNull(),
                selectedObserverCoin = defaultCoin(observer.userInfo.coins),
            )
        }
    }

    fun selectObserverAccount(account: WidgetAccount) {
        _uiState.update { it.copy(selectedObserverAccount = account) }
    }

    /**
     * Each tab keeps its own selections, so switching tabs loses nothing.
     */
    fun selectTab(tab: Int) {
        _uiState.update { it.copy(selectedTab = tab) }
    }

    /**
     * Prefers BTC when it is offered. For example, ["ETH", "BTC"] gives "BTC", ["ETH", "LTC"]
     * gives "ETH", and an empty list gives "".
     */
    private fun defaultCoin(coins: List<String>): String = coins.find { it == "BTC" } ?: coins.firstOrNull().orEmpty()
}
