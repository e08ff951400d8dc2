/*
 * Fetches one widget's mining data and turns every outcome into a WidgetData whose display state
 * is NORMAL, ERROR or INVALID. loadWidgetData calls the repository and formats a successful
 * response through normalData. It maps business error codes to states, and sends code 403 to
 * handleInvalidToken, which checks the login and the widget's owner and then retries the fetch
 * once with a fresh token. tokenRefreshMutex is shared by every call, so concurrent token failures
 * across widgets lead to at most one token creation at a time.
 */
package com.dallavan.pool.modules.appwidget.data

import android.content.Context

import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.appwidget.model.WidgetData
import com.dallavan.pool.modules.appwidget.model.WidgetDataBean
import com.dallavan.pool.modules.appwidget.model.WidgetDataBody
import com.dallavan.pool.modules.appwidget.model.WidgetDisplayState
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.HashRateFormatUtil

import java.math.RoundingMode

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object WidgetDataProvider {
    private const val TAG = "WidgetDataProvider"
    private const val CODE_INVALID_TOKEN = 403
    private const val CODE_ACCOUNT_NOT_EXIST = 9003
    /**
     * A single lock for the whole object: while one caller creates and stores a token, other
     * callers wait, then find that stored token and reuse it.
     */
    private val tokenRefreshMutex = Mutex()

    /**
     * 负责拉取 widget 数据并统一状态/错误码映射。
     */
    suspend fun loadWidgetData(
        context: Context,
        appWidgetId: Int,
        account: String,
        coin: String,
        body: WidgetDataBody
    ): WidgetData {
        logD(TAG, "loadWidgetData: userId=${body.userId}, coin=${body.coin}")
        return try {
            val bean = WidgetRepository.from(context).fetchWidgetData(body)
            normalData(account, coin, bean)
        } catch (e: BizException) {
            logE(TAG, "loadWidgetData bizError: code=${e.errCode} ${e.message}")
            when {
                e.errCode == CODE_ACCOUNT_NOT_EXIST ->
                    stateData(account, coin, WidgetDisplayState.INVALID)
                e.errCode == CODE_INVALID_TOKEN ->
                    handleInvalidToken(context, appWidgetId, account, coin, body)
                isNetworkErrorCode(e.errCode) ->
                    stateData(account, coin, WidgetDisplayState.ERROR)
                else ->
                    stateData(account, coin, WidgetDisplayState.INVALID)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logE(TAG, "loadWidgetData failed: ${e.javaClass.simpleName} ${e.message}")
            stateData(account, coin, WidgetDisplayState.ERROR)
        }
    }

    /**
     * token 失效时先判登录与配置，再用锁只刷新一次 token 并重试。
     */
    private suspend fun handleInvalidToken(
        context: Context,
        appWidgetId: Int,
        account: String,
        coin: String,
        body: WidgetDataBody
    ): WidgetData {
        if (!UserInfoManager.isLogin) {
            return stateData(account, coin, WidgetDisplayState.INVALID)
        }
        // A null user info or an empty account both give INVALID.
        val currentAccount = UserInfoManager.getUserInfo()?.account
        if (currentAccount.isNullOrEmpty()) {
            return stateData(account, coin, WidgetDisplayState.INVALID)
        }
        val ownerAccount = WidgetConfigStore.loadOwner(context, appWidgetId)
        // A null owner, or a widget configured under another account, cannot be repaired with the
        // current login's token.
        if (ownerAccount != currentAccount) {
            return stateData(account, coin, WidgetDisplayState.INVALID)
        }
        return try {
            val newToken = tokenRefreshMutex.withLock {
                // A stored token is reused only if it differs from the one just rejected; if
                // body.token is "A" and "A" is stored, a new token is created, but if "B" is
                // stored, "B" is retried without creating one.
                val cachedToken = ownerAccount
                    ?.let { WidgetConfigStore.loadOwnerToken(context, it) }
                    ?.takeIf { it.isNotEmpty() && it != body.token }
                // return@withLock ends only the lambda and makes cachedToken the lock's result.
                if (!cachedToken.isNullOrEmpty()) return@withLock cachedToken
                logD(TAG, "handleInvalidToken: refresh token, appWidgetId=$appWidgetId")
                val repository = WidgetRepository.from(context)
                val refreshed = repository.createWidgetToken()
                // ownerAccount is non-null here because it equals the non-empty currentAccount;
                // storing before the lock is released lets waiting callers pick the token up.
                WidgetConfigStore.updateOwnerToken(context, ownerAccount, refreshed)
                refreshed
            }
            val bean = WidgetRepository.from(context)
                .fetchWidgetData(body.copy(token = newToken))
            normalData(account, coin, bean)
        } catch (e: BizException) {
            logE(TAG, "handleInvalidToken retry bizError: code=${e.errCode} ${e.message}")
            if (isNetworkErrorCode(e.errCode)) {
                stateData(account, coin, WidgetDisplayState.ERROR)
            } else {
                stateData(account, coin, WidgetDisplayState.INVALID)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logE(TAG, "handleInvalidToken retry failed: ${e.javaClass.simpleName} ${e.message}")
            stateData(account, coin, WidgetDisplayState.ERROR)
        }
    }

    /**
     * These codes count as transient, so the widget shows ERROR rather than INVALID.
     */
    private fun isNetworkErrorCode(errCode: Int): Boolean =
        setOf(1000, 1001, 1002, 1006).contains(errCode)

    /**
     * Missing sections show "–"; the unit fields come from the coin and are empty when hashrate is
     * null, while the hash units from the response are appended to the numbers.
     */
    private fun normalData(account: String, coin: String, bean: WidgetDataBean): WidgetData {
        val hashrate = bean.hashrate
        // Unlike hashrate values, the reject rate uses formatScale without an explicit
        // RoundingMode, so the scale-2 rounding is whatever that default is.
        val rejectRate1h = hashrate?.rejectRate1hour
            ?.let { BigDecimalUtil.subZeroAndDot(BigDecimalUtil.formatScale(it, 2)) + "%" }
        val hashrate10min = hashrate?.let { hashrateText(it.hashrate10min, it.hashUnit10min) } ?: "–"
        val hashrateUnit10min = hashrate?.let { HashRateFormatUtil.hashRateUnit(coin) }.orEmpty()
        val hashrate1h = hashrate?.let { hashrateText(it.hashrate1hour, it.hashUnit1hour) } ?: "–"
        val hashrateUnit1h = hashrate?.let { HashRateFormatUtil.hashRateUnit(coin) }.orEmpty()
        val reject1h = rejectRate1h ?: "–"
        val profit24h = bean.profit?.profit24hour ?: "–"
        val profitYesterday = bean.profit?.profitYesterday ?: "–"
        val activeWorkers = bean.worker?.totalActive?.toString() ?: "–"
        val inActiveWorkers = bean.worker?.totalUnactive?.toString() ?: "–"
        val invalidWorkers = bean.worker?.totalInvalid?.toString() ?: "–"
        return WidgetData(
            account = account,
            coin = coin,
            hashrate10min = hashrate10min,
            hashrate10minUnit = hashrateUnit10min,
            hashrate1hour = hashrate1h,
            hashrate1hourUnit = hashrateUnit1h,
            rejectRate1hour = reject1h,
            profit24hour = profit24h,
            yesterdayProfit = profitYesterday,
            activeWorkers = activeWorkers,
            offlineWorkers = inActiveWorkers,
            invalidWorkers = invalidWorkers,
            displayState = WidgetDisplayState.NORMAL
        )
    }

    /**
     * A blank unit yields the bare number; otherwise a space separates the number from the unit.
     */
    private fun hashrateText(value: String, unit: String): String =
        if (unit.isBlank()) formatHashrateValue(value) else "${formatHashrateValue(value)} $unit"

    /**
     * 构造对应 state 的占位数据，其余字段取默认值。
     */
    private fun stateData(
        account: String,
        coin: String,
        state: WidgetDisplayState
    ): WidgetData {
        // Every field other than account, coin and displayState keeps its WidgetData default.
        return WidgetData(
            account = account,
            coin = coin,
            displayState = state
        )
    }

    /**
     * hashrate 数值统一保留 2 位小数（向下取整）
     */
    internal fun formatHashrateValue(value: String): String {
        // Scale 2 with RoundingMode.DOWN truncates, so 12.349 becomes 12.34 rather than 12.35
        // before subZeroAndDot is applied.
        val scale2 = BigDecimalUtil.formatScale(value, 2, RoundingMode.DOWN)
        return BigDecimalUtil.subZeroAndDot(scale2)
    }

}
