/*
 * Sends the language setting through the repository on a coroutine and shows a toast for business
 * failures.
 */
package com.dallavan.pool.modules.mine

import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.PoolApplication
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.network.BizException
import javax.inject.Inject
import kotlinx.coroutines.launch

class LanguageSettingViewModel @Inject constructor(
    private val repository: AccountPreferenceRepository,
) : BaseViewModel() {

    fun syncLanguage() {
        // Runs in the scope held by PoolApplication rather than in a view-model scope.
        PoolApplication.applicationScope.launch {
            try {
                repository.updateLanguage()
            } catch (e: BizException) {
                // Only BizException is caught here, and its message is passed to the toast
                // extension.
                this.toast(e.message)
            }
        }
    }
}
