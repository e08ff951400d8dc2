/*
 * Drives the account-switching screen. It mirrors the saved-account list from MultiAccountManager,
 * reordered around the current user, and tracks edit mode and which account awaits a relogin or
 * remove confirmation. Outcomes reach the UI through a one-shot event channel. A click goes
 * through onAccountClick into MultiAccountSwitcher.switchTo, and the result either emits an event,
 * opens the relogin prompt or does nothing. The confirm methods read and clear their pending
 * target before acting, so a repeated confirm returns early.
 */
package com.dallavan.pool.modules.mine.multiaccount

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.account.MultiAccountManager
import com.dallavan.pool.account.MultiAccountSwitcher
import com.dallavan.pool.account.SavedAccount
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.modules.security.lock.UnlockUtil
import com.dallavan.pool.utils.SystemDataUtil
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel for the "Switch Account" screen.
 *
 * Holds the list of saved accounts, an edit-mode toggle, and the
 * pending confirm-dialog state for relogin and "remove".
 * Exposes typed [Event]s (launch login, limit reached, toast, switched, removed) for the Fragment.
 */
class SwitchAccountViewModel : BaseViewModel() {
    /**
     * Holds MultiAccountManager's stored limit until the init block replaces it with the value
     * from SystemDataUtil.
     */
    private val maxCount = MutableStateFlow(MultiAccountManager.maxCount)

    /**
     * Eager sharing keeps accounts.value filled for the size checks in onAddClick and
     * confirmRemove even before the UI collects it; currentUserId is read again on each emission.
     */
    val accounts: StateFlow<List<SavedAccount>> = MultiAccountManager.accounts
        .map { MultiAccountManager.displayOrder(it, currentUserId()) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _editing = MutableStateFlow(false)
    val editing = _editing.asStateFlow()

    private val _reloginTarget = MutableStateFlow<SavedAccount?>(null)
    val reloginTarget = _reloginTarget.asStateFlow()

    private val _removeTarget = MutableStateFlow<SavedAccount?>(null)
    val removeTarget = _removeTarget.asStateFlow()

    sealed interface Event {
        data class LaunchLogin(val account: String, val isRelogin: Boolean) : Event
        data class LimitReached(val maxCount: Int) : Event
        data class Toast(val message: String) : Event
        data object SwitchSuccess : Event
        data object RemoveSuccess : Event
    }

    /**
     * A buffered channel lets sends complete without waiting for a collector until the buffer
     * fills, and receiveAsFlow hands each event to a single collector.
     */
    private val _events = Channel<Event>(Channel.BUFFERED)
    val events = _events.receiveAsFlow()

    init {
        viewModelScope.launch {
            maxCount.value = SystemDataUtil.getMaxLoginAccountCount()
            // Writing the fetched limit back means MultiAccountManager.maxCount holds the same
            // value the add check uses.
            MultiAccountManager.maxCount = maxCount.value
        }
    }

    /**
     * Returns an empty id when logged out, and that empty id is what displayOrder and the click
     * and remove guards compare against.
     */
    fun currentUserId(): String = if (UserInfoManager.isLogin) {
        UserInfoManager.mainUserId
    } else {
        ""
    }

    fun toggleEditing() {
        _editing.value = !_editing.value
    }

    fun onAddClick() {
        // With a limit of 5 and 5 saved accounts, this emits LimitReached(5) and no login is
        // launched.
        if (accounts.value.size >= maxCount.value) {
            viewModelScope.launch { _events.send(Event.LimitReached(maxCount.value)) }
            return
        }
        // Save current sub-account info
        MultiAccountSwitcher.rememberCurrentSubAccount()
        // An empty account with isRelogin false asks the UI for a fresh login.
        viewModelScope.launch { _events.send(Event.LaunchLogin("", false)) }
    }

    fun onAccountClick(account: SavedAccount) {
        if (_editing.value) return
        if (account.userId == currentUserId()) return
        // The flag is set before launching, so clicks arriving while a switch is running are
        // ignored.
        if (_operateLoadingStatusFlow.value) return

        _operateLoadingStatusFlow.value = true
        viewModelScope.launch {
            val result = MultiAccountSwitcher.switchTo(account.userId)
            // Cleared before the result is handled, so loading ends on every branch.
            _operateLoadingStatusFlow.value = false
            when (result) {
                MultiAccountSwitcher.SwitchResult.Success -> {
                    UnlockUtil.setLeaveTime(AppModule.provideContext())
                    _events.send(Event.SwitchSuccess)
                }

                MultiAccountSwitcher.SwitchResult.Invalid -> {
                    // Setting the target opens the relogin prompt for the account whose switch
                    // returned Invalid.
                    _reloginTarget.value = account
                }

                // CurrentInvalid emits no event and opens no prompt.
                MultiAccountSwitcher.SwitchResult.CurrentInvalid -> {
                }

                is MultiAccountSwitcher.SwitchResult.Failed -> {
                    // An empty failure message shows no toast.
                    if (result.message.isNotEmpty()) {
                        _events.send(Event.Toast(result.message))
                    }
                }
            }
        }
    }

    fun requestRemove(account: SavedAccount) {
        // The current account cannot be marked for removal.
        if (account.userId == currentUserId()) return
        _removeTarget.value = account
    }

    fun confirmRelogin() {
        val target = _reloginTarget.value ?: return
        _reloginTarget.value = null
        MultiAccountSwitcher.rememberCurrentSubAccount()
        viewModelScope.launch {
            // A relogin passes the saved email so the login screen receives it.
            _events.send(Event.LaunchLogin(target.email, true))
        }
    }

    fun dismissRelogin() {
        _reloginTarget.value = null
    }

    fun confirmRemove() {
        val target = _removeTarget.value ?: return
        _removeTarget.value = null
        MultiAccountSwitcher.removeAccount(target.userId)
        // Edit mode is turned off when the list holds two or fewer accounts.
        if (accounts.value.size <= 2) _editing.value = false
        viewModelScope.launch { _events.send(Event.RemoveSuccess) }
    }

    fun dismissRemove() {
        _removeTarget.value = null
    }
}
