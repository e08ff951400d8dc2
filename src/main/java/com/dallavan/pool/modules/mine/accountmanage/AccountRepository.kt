/*
 * Wraps the account endpoints of AccountApi in suspend functions, each routed through apiCall so
 * callers get apiCall's result rather than the raw API response. A SharedFlow of Unit signals
 * tells screens that the sub-account list changed. Nothing here emits it on its own, so callers
 * must call notifySubAccountsChanged after a create or edit. The companion's get reaches the same
 * Hilt singleton from code that cannot be injected, through the Provider entry point.
 */
package com.dallavan.pool.modules.mine.accountmanage

import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.model.register.SetAccountBody
import com.dallavan.pool.modules.mine.accountmanage.model.AccountVisibleBody
import com.dallavan.pool.modules.mine.accountmanage.model.ChangeUserBody
import com.dallavan.pool.modules.mine.accountmanage.model.CreateAccountBean
import com.dallavan.pool.modules.mine.accountmanage.model.UserSummaryBean
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Singleton scope means injected callers and get() share one instance, so a signal emitted by one
 * reaches collectors held by the other.
 */
@Singleton
class AccountRepository @Inject constructor(private val api: AccountApi) {
  suspend fun fetchAllAccounts(
    visible: Boolean?,
    withHashInfo: Boolean?,
  ) = apiCall {
    api.fetchAllAccounts(visible, withHashInfo)
  }

  suspend fun fetchAccounts(
    visible: Boolean?,
    withHashInfo: Boolean?,
    withLastVisitInfo: Boolean?,
    page: Int,
    limit: Int,
  ) = apiCall {
    api.fetchAccounts(
      visible,
      withHashInfo,
      withLastVisitInfo,
      page,
      limit,
    )
  }

  suspend fun fetchAccountsWithHashrate(
    page: Int,
    limit: Int,
  ) = apiCall {
    api.fetchAccountsWithHashrate(page, limit)
  }

  suspend fun fetchAccountHashrates(
    visible: Boolean?,
    withHashInfo: Boolean,
    page: Int,
    limit: Int,
  ) = apiCall {
    api.fetchAccountHashrates(visible, withHashInfo, page, limit)
  }

  /**
   * The block form discards whatever apiCall returns, so this function yields Unit.
   */
  suspend fun updateVisibility(body: AccountVisibleBody) {
    apiCall {
      api.updateVisibility(body)
    }
  }

  suspend fun fetchSummary(coin: String): UserSummaryBean? = apiCall {
    api.fetchSummary(coin)
  }

  /**
   * The first CreateAccountBean argument is passed as null, and only the id and the new remark are
   * filled in.
   */
  suspend fun updateRemark(id: String, remark: String) = apiCall {
    api.updateRemark(
      CreateAccountBean(null, id, remark)
    )
  }

  suspend fun changeAccount(id: String) = apiCall {
    api.changeAccount(ChangeUserBody(id))
  }

  suspend fun createSubAccount(account: String, remark: String?) = apiCall {
    api.createSubAccount(SetAccountBody(account, remark))
  }

  // Extra buffer so tryEmit succeeds without suspending subscribers
  private val _subAccountsChanges = MutableSharedFlow<Unit>(extraBufferCapacity = 16)
  /**
   * The flow has no replay, so a collector sees only signals emitted after it subscribes.
   */
  val subAccountsChanges: SharedFlow<Unit> = _subAccountsChanges.asSharedFlow()

  fun notifySubAccountsChanged() {
    // tryEmit never suspends. It returns false and drops the signal once 16 signals are buffered
    // and unconsumed by a slow collector, and with no collectors the signal is simply lost.
    _subAccountsChanges.tryEmit(Unit)
  }

  @EntryPoint
  @InstallIn(SingletonComponent::class)
  interface Provider {
    fun accountRepository(): AccountRepository
  }

  companion object {
    /**
     * This relies on the Hilt singleton component already existing, so call it only after the
     * Application has started.
     */
    fun get(): AccountRepository {
      val context = AppModule.provideContext()
      return EntryPointAccessors.fromApplication(context, Provider::class.java).accountRepository()
    }
  }
}
