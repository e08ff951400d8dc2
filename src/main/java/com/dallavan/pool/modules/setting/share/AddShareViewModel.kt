/*
 * Asks the repository to validate a receiving user name inside viewModelScope and reports the
 * outcome through the caller's callbacks, so the request is cancelled along with the view model.
 */
package com.dallavan.pool.modules.setting.share

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.miner.setting.share.MiningShareRepository
import javax.inject.Inject
import kotlinx.coroutines.launch

class AddShareViewModel @Inject constructor(
    private val repository: MiningShareRepository
) : BaseViewModel() {

    fun checkAcceptUser(
        acceptUser: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        viewModelScope.launch {
            try {
                val response = repository.checkAcceptUser(acceptUser)
                logD("分账设置接收用户名认证数据请求成功：$response")
                // A code of 0 means the user is accepted; any other code passes the server's
                // message to onError.
                if (response.code== 0) {
                    onSuccess()
                } else {
                    onError(response.message)
                }
            } catch (e: BizException) {
                toast(e.message)
            }
        }
    }

}
