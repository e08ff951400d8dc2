/*
 * Loads and changes a user's profit settlement type by launching coroutines in viewModelScope that
 * call ProfitSettingRepository and post results to LiveData for observers. A load posts the
 * fetched map to profitTypeMap, and an update shows a success toast and posts the returned bean to
 * updateProfitTypeBean. Only BizException is caught: it is logged, and for updates also shown as a
 * toast.
 */
package com.dallavan.pool.modules.miner.setting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.miner.setting.model.ProfitTypeBean
import com.dallavan.pool.modules.miner.setting.model.ProfitTypeReq
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProfitSettingViewModel @Inject constructor(
  private val repository: ProfitSettingRepository
) : BaseViewModel() {

  val TAG = "ProfitSettingViewModel"
  val profitTypeMap = MutableLiveData<Map<String, String>>()
  val updateProfitTypeBean = MutableLiveData<ProfitTypeBean>()
  private var job: Job? = null

  fun getProfitSetting(userId: String) {
    // Cancelling the previous load stops an older, slower request from posting its map after a
    // newer one; updates are not tracked in job, so several may run at once.
    job?.cancel()
    job = viewModelScope.launch {
      try {
        val response = repository.fetchProfitTypes(userId)
        logD(TAG, "结算方式数据请求成功：${response.size}")
        // postValue hands the value to the main thread, so if two posts happen before it runs,
        // observers see only the later one.
        profitTypeMap.postValue(response)
      } catch (exception: BizException) {
        logE(TAG, exception.message)
      }
    }
  }

  fun updateProfitSetting(userId: String, coin: String, profitSetting: String) {
    val req = ProfitTypeReq(userId, coin, profitSetting)
    viewModelScope.launch {
      try {
        val response = repository.updateProfitType(req)
        toast(R.string.modify_success)
        logD(TAG, "结算方式更新数据请求成功：$response")
        updateProfitTypeBean.postValue(response)
      } catch (exception: BizException) {
        // Shows the exception's message to the user, while a success shows the fixed
        // modify_success string.
        toast(exception.message)
        logE(TAG, exception.message)
      }
    }
  }
}
