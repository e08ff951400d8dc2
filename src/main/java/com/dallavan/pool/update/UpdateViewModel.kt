/*
 * Loads two kinds of server data on coroutines tied to the view model's lifetime. Article fields
 * are merged into a locally persisted DataStore cache, and app update info is pushed to observers
 * through a shared flow. Only business exceptions are caught and logged, so any other failure is
 * left to the coroutine's own exception handling.
 */
package com.dallavan.pool.update

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.api.CommonApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.AppUpdateBean
import com.dallavan.pool.model.serializer.zendeskArticlesDataStore
import com.dallavan.pool.utils.AppModule
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class UpdateViewModel : BaseViewModel() {
    val TAG = "UpdateViewModel"

    /**
     * With no replay and no buffer, emit suspends until every current subscriber has taken the
     * value, and a collector that subscribes later never sees it.
     */
    private val _appUpdateBeanFlow = MutableSharedFlow<AppUpdateBean>()
    val appUpdateBeanFlow: SharedFlow<AppUpdateBean> = _appUpdateBeanFlow.asSharedFlow()
    /**
     * Holds the latest update request so that a new call can cancel one still in flight.
     */
    private var updateJob: Job? = null

    fun fetchZendeskArticle() {
        viewModelScope.launch {
            try {
                val bean = CommonApi.API.fetchZendeskArticle().getOrThrow()
                logD(TAG, "fetchZendeskArticle = $bean")
                //更新zendesk cache
                AppModule.provideContext().zendeskArticlesDataStore.updateData {
                    // copy keeps any other cached fields and replaces only these five with the
                    // server's values.
                    it.copy(
                        giftCoin = bean.giftCoin,
                        coupon = bean.coupon,
                        hc = bean.hc,
                        bindGa = bean.bindGa,
                        submitRequest = bean.submitRequest
                    )
                }
            } catch (e: BizException) {
                logD(TAG, "ERROR = ${e.message}")
            }
        }
    }

    fun getUpdateInfo(showErrorToast: Boolean = false) {
        if (updateJob != null) {
            // Cancelling before relaunching means only the newest request can still emit; the
            // cancelled one stops at its next suspension point.
            updateJob?.cancel()
        }
        updateJob = viewModelScope.launch {
            try {
                val appUpdateBean = CommonApi.API.getUpdateInfo().getOrThrow()
                _appUpdateBeanFlow.emit(appUpdateBean)

                logD(TAG, "_appUpdateBeanFlow = $appUpdateBean")
            } catch (e: BizException) {
                logD(TAG, "ERROR = ${e.message}")
                // Errors are silent by default, and only callers passing true show the message.
                if (showErrorToast) {
                    toast(e.message)
                }
            }
        }
    }
}
