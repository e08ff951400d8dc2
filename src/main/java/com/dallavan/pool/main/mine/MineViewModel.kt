/*
 * Backs the user profile page with three StateFlow flags: whether the user may use agency
 * features, whether an unused coupon exists, and whether the agent entry shows a new tag. Network
 * calls in viewModelScope set isAgent and hasUnUse. The tag flag is read from and written to the
 * data store under the key "showAgentNewTag". Logout resets the two network flags and clears that
 * key.
 */
package com.dallavan.pool.main.mine

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.R
import com.dallavan.pool.api.CommonApi
import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.getString
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.hybrid.link.LinkInfo
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrNull
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.modules.personal.model.MineTopMenu
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.dataStoreClear
import com.dallavan.pool.utils.dataStoreReadSync
import com.dallavan.pool.utils.dataStoreWrite
import com.dallavan.pool.account.UserInfoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MineViewModel : BaseViewModel() {
    private val TAG = MineViewModel::class.java.simpleName

    /**
     * Stays false until showAgency succeeds; a failed call keeps the previous value.
     */
    private val _isAgent = MutableStateFlow(false)
    val isAgent: StateFlow<Boolean> = _isAgent.asStateFlow()

    private val _hasUnUse = MutableStateFlow(false)
    val hasUnUse = _hasUnUse.asStateFlow()

    private val _showTag = MutableStateFlow(true)
    val showTag = _showTag.asStateFlow()

    fun checkCouponUnUse() {
        // Logged-out users get no request, so hasUnUse keeps its current value.
        if (!UserInfoManager.isLogin(context = AppModule.provideContext())) {
            return
        }
        viewModelScope.launch {
            // getOrNull gives null on failure, so errors are silently dropped and the flag is not
            // changed.
            SettingApi.API.couponUnUse().getOrNull()?.let {
                logD(TAG, "检测优惠券可用数据成功：$it")
                _hasUnUse.value = it.hasCanUse
            }
        }
    }

    fun exitLogin() {
        // Set before the coroutine starts, so observers see the cleared flags at once; showTag
        // itself is not reset here.
        _hasUnUse.value = false
        _isAgent.value = false
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                dataStoreClear(context = this, "showAgentNewTag")
            }
        }
    }

    /**
     * 菜单 用户页头部
     * */
    fun getMenuList(): List<MineTopMenu> {
        // This is the only entry with showRight set and a plain "agent" url instead of a LinkInfo
        // constant.
        val agencyMenu = MineTopMenu(
            title = getString(R.string.agent),
            icon = R.drawable.icon_personal_agent,
            url = "agent",
            showRight = true
        )
        val rewardMenu = MineTopMenu(
            title = getString(R.string.refer_reward),
            icon = R.drawable.icon_personal_reward,
            url = LinkInfo.URL_REFER_REWARD,
        )
        val ambassadorMenu = MineTopMenu(
            title = getString(R.string.ambassador),
            icon = R.drawable.icon_personal_ambassador,
            url = LinkInfo.URL_AMBASSADOR,
        )
        return listOf(agencyMenu, rewardMenu, ambassadorMenu)
    }

    fun isShowAgent(): Boolean {
        // Blocks the calling thread for the read; an absent key yields true, and the result is
        // mirrored into showTag.
        _showTag.value = dataStoreReadSync(context = this, "showAgentNewTag", true)
        return showTag.value
    }

    fun showAgency() {
        viewModelScope.launch {
            try {
                // getOrThrow raises BizException on failure; only that type is caught, and any
                // other exception reaches the scope.
                CommonApi.API.showAgency().getOrThrow().let {
                    _isAgent.value = it.showAgency
                }
            } catch (e: BizException) {
                e.printStackTrace()
            }
        }
    }

    fun updateShowAgent() {
        // After the flag turns false, later calls skip the write entirely.
        if (_showTag.value) {
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    dataStoreWrite(context = this, "showAgentNewTag", false)
                    // Cleared only after the write returns, so the tag stays visible while the
                    // write is in progress.
                    _showTag.value = false
                }
            }
        }
    }
}
