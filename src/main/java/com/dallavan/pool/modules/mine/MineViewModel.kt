/*
 * Holds the state behind the personal "mine" screen: whether the user is an agent, whether unused
 * coupons exist, and whether the agent plan's new tag shows. Each check launches a coroutine on
 * viewModelScope and writes its result into a StateFlow. A BizException leaves the old value in
 * place. The tag flag is read from the datastore on construction and written back once dismissed.
 * Sign-out results go through a channel, while exitLogin resets the flags and clears the stored
 * tag key.
 */
package com.dallavan.pool.modules.mine

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.getString
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.login.AuthRepository
import com.dallavan.pool.modules.mine.agency.AgencyRepository
import com.dallavan.pool.modules.mine.coupon.CouponRepository
import com.dallavan.pool.modules.mine.model.MineTopMenu
import com.dallavan.pool.utils.datastore.dataStoreClear
import com.dallavan.pool.utils.datastore.dataStoreRead
import com.dallavan.pool.utils.datastore.dataStoreWrite
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.dallavan.pool.config.HelpUrls

class MineViewModel @Inject constructor(
    private val couponRepository: CouponRepository,
    private val agencyRepository: AgencyRepository,
    private val authRepository: AuthRepository,
) : BaseViewModel() {

    private val TAG = "MineViewModel"

    private val _isAgent = MutableStateFlow(false)
    val isAgent = _isAgent.asStateFlow()
    private val _hasUnUse = MutableStateFlow(false)
    val hasUnUse = _hasUnUse.asStateFlow()
    private val _showTag = MutableStateFlow(true)
    val showTag = _showTag.asStateFlow()
    /**
     * A channel rather than a StateFlow, so each result reaches a collector once and is not
     * replayed; the buffer lets send finish before anyone collects.
     */
    private val _signOutResult = Channel<Result<Unit>>(Channel.BUFFERED)
    val signOutResult = _signOutResult.receiveAsFlow()

    init {
        viewModelScope.launch {
            // A missing key reads as true, so the tag shows by default; until this read completes,
            // showTag keeps its initial true.
            _showTag.value = dataStoreRead("showAgentNewTag", true)
        }
    }

    /**
     * 检测是否有可用的优惠券
     */
    fun checkCouponUnUse() {
        // When logged out, no request is made and hasUnUse keeps its current value.
        if (!UserInfoManager.isLogin) {
            return
        }
        viewModelScope.launch {
            try {
                val result = couponRepository.hasUnusedCoupon()
                TAG.logD("检测优惠券可用数据成功：$result")
                _hasUnUse.value = result
            } catch (e: BizException) {
                TAG.logD("检测优惠券可用失败：${e.message}")
            }
        }
    }

    /**
     * 退出登录
     */
    fun exitLogin() {
        // Flags are reset synchronously so the screen drops agent and coupon markers at once;
        // clearing the key makes the next read fall back to true, showing the tag again.
        _hasUnUse.value = false
        _isAgent.value = false
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                dataStoreClear("showAgentNewTag")
            }
        }
    }

    /**
     * 展示顶部菜单
     */
    fun getMenuList(): List<MineTopMenu> {
        return listOf(
            //代理计划
            MineTopMenu(
                getString(R.string.m_mine_24),
                R.drawable.ic_plan,
                "agent",
                false,
                true
            ),
            //推荐返佣
            MineTopMenu(
                getString(R.string.m_mine_25),
                R.drawable.ic_refer,
                HelpUrls.URL_REFER_REWARD,
                false,
            ),
            //大使
            MineTopMenu(
                getString(R.string.string_sui_ambassador),
                R.drawable.ic_ambassador,
                HelpUrls.URL_AMBASSADOR,
                false,
            )
        )
    }

    /**
     * 展示代理的菜单
     */
    fun showAgency() {
        viewModelScope.launch {
            try {
                _isAgent.value = agencyRepository.isShowAgency()
            } catch (e: BizException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 登出
     */
    fun signOut() {
        viewModelScope.launch {
            val result = try {
                // A null token is sent as an empty string rather than skipping the call.
                authRepository.signOut(UserInfoManager.token ?: "")
                Result.success(Unit)
            } catch (e: BizException) {
                Result.failure(e)
            }
            // Sent after either branch, so collectors see failures too; exceptions other than
            // BizException escape and send nothing.
            _signOutResult.send(result)
        }
    }

    /**
     * 代理计划展示tag
     */
    fun updateShowAgent() {
        // The guard skips the datastore write when the tag is already hidden; showTag flips only
        // after the write returns.
        if (_showTag.value) {
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    dataStoreWrite("showAgentNewTag", false)
                    _showTag.value = false
                }
            }
        }
    }
}
