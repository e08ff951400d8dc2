/*
 * Loads remote config through the repository in viewModelScope coroutines, and catches, logs and
 * otherwise drops only BizException. fetchZendeskArticle writes the fetched article fields into
 * the zendeskArticlesDataStore. getUpdateInfo publishes update info on appUpdateBeanFlow for the
 * UI to collect. Each getUpdateInfo call cancels the one before it.
 */
package com.dallavan.pool.modules.update

import androidx.datastore.core.DataStore
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.config.CommonConfigRepository
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.AppUpdateBean
import com.dallavan.pool.model.bean.ZendeskArticles
import com.dallavan.pool.model.serializer.zendeskArticlesDataStore
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class UpdateViewModel @Inject constructor(
    private val repository: CommonConfigRepository
) : BaseViewModel() {
    val TAG = "UpdateViewModel"

    /**
     * Built with no replay or buffer. A bean emitted while nothing collects is lost, and emit
     * suspends until the current collectors take it.
     */
    private val _appUpdateBeanFlow = MutableSharedFlow<AppUpdateBean>()

    val appUpdateBeanFlow: SharedFlow<AppUpdateBean> = _appUpdateBeanFlow.asSharedFlow()

    fun fetchZendeskArticle() {
        viewModelScope.launch {
            try {
                val data = repository.fetchZendeskArticle()
                logD(TAG, "fetchZendeskArticle = $data")
                val dataStore: DataStore<ZendeskArticles> =
                    AppModule.provideContext().zendeskArticlesDataStore
                // copy replaces only these seven fields, so any other field of the stored
                // ZendeskArticles keeps its value.
                dataStore.updateData {
                    it.copy(
                        giftCoin = data.giftCoin,
                        coupon = data.coupon,
                        hc = data.hc,
                        bindGa = data.bindGa,
                        submitRequest = data.submitRequest,
                        loanHelp = data.loanHelp,
                        loanAgreement = data.loanAgreement
                    )
                }
            } catch (e: BizException) {
                logD(TAG, "ERROR = ${e.message}")
            }
        }
    }

    private var updateJob: Job? = null
    fun getUpdateInfo(showErrorToast: Boolean = false) {
        // Cancelling the earlier job means only the latest request can emit; a slower earlier
        // response is discarded.
        updateJob?.cancel()

        updateJob = viewModelScope.launch {
            try {
                val bean = repository.fetchUpdateInfo()
                _appUpdateBeanFlow.emit(bean)
                logD(TAG, "_appUpdateBeanFlow = $bean")
            } catch (e: BizException) {
                logD(TAG, "ERROR = ${e.message}")
                // showErrorToast defaults to false, so the user sees the error only when the
                // caller asks for it.
                if (showErrorToast) {
                    toast(e.message)
                }
            }
        }
    }


}
