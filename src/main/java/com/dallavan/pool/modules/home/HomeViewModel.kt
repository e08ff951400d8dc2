/*
 * Backs the home screen by loading banners, pool states, announcements, unread message counts and
 * coupon availability, and by switching the user to the main account. Each public method launches
 * its own coroutine in viewModelScope, calls one or two repositories and posts the result to a
 * MutableLiveData field with postValue, so it can be observed from the UI thread. Only
 * BizException is caught; it is logged and swallowed, except that a pool-state failure also posts
 * closeRefresh = true. The account switch instead sends a Result through a buffered Channel
 * exposed as a Flow. The calls are independent and need no particular order.
 */
package com.dallavan.pool.modules.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.account.UserInfoRepository
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.bean.ChangeUserBean
import com.dallavan.pool.modules.home.announcement.AnnouncementRepository
import com.dallavan.pool.modules.home.message.MessageRepository
import com.dallavan.pool.modules.home.model.CallBoardBean
import com.dallavan.pool.modules.home.model.HomeBanner
import com.dallavan.pool.modules.home.model.MessageCountBean
import com.dallavan.pool.modules.home.model.PoolStateBean
import com.dallavan.pool.modules.home.pooldetail.PoolStateRepository
import com.dallavan.pool.modules.mine.accountmanage.AccountRepository
import com.dallavan.pool.modules.mine.coupon.CouponRepository
import com.dallavan.pool.modules.pool.SelectedCoinRepository
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.provideLocalizedContext
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class HomeViewModel @Inject constructor(
    private val couponRepository: CouponRepository,
    private val messageRepository: MessageRepository,
    private val announcementRepository: AnnouncementRepository,
    private val poolStateRepository: PoolStateRepository,
    private val operationRepository: OperationRepository,
    private val userInfoRepository: UserInfoRepository,
    private val accountRepository: AccountRepository,
    private val selectedCoinRepository: SelectedCoinRepository,
) : BaseViewModel() {
    val TAG = "HomeViewModel"

    /** 广告数据 */
    var homeBannerList = MutableLiveData<List<HomeBanner>>()

    /** 矿池数据 */
    var poolStateBeanList = MutableLiveData<List<PoolStateBean>>()

    /** 是否关闭刷新头部 */
    var closeRefresh = MutableLiveData<Boolean>()

    /** 公告数据 */
    var callBoardBean = MutableLiveData<CallBoardBean>()

    /** 有无可用优惠券 */
    var hasUnUse = MutableLiveData<Boolean>()

    /** 消息信息 */
    val messageCountBean = MutableLiveData<MessageCountBean>()

    /** 切换到主账号的结果，成功时携带 ChangeUserBean 和选中币种 coin */
    private val _switchToMainAccountResult = Channel<Result<Pair<ChangeUserBean, String>>>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each sent Result to only one collector. The buffered channel holds
     * results sent while nothing is collecting, and send suspends only once that buffer is full.
     */
    val switchToMainAccountResult: Flow<Result<Pair<ChangeUserBean, String>>> = _switchToMainAccountResult.receiveAsFlow()

    /**
     * 监测优惠券
     */
    fun checkCouponUnUse() {
        // When logged out, nothing is posted and hasUnUse keeps whatever value it last held.
        if (!UserInfoManager.isLogin)
            return
        viewModelScope.launch {
            try {
                val unused = couponRepository.hasUnusedCoupon()
                logD(TAG, "检测优惠券可用数据成功：$unused")
                hasUnUse.postValue(unused)
            } catch (e: BizException) {
                logD(TAG, "检测优惠券可用失败：${e.message}")
            }
        }
    }

    fun fetchMsgCount() {
        viewModelScope.launch {
            try {
                val result = messageRepository.getUnreadCount()
                logD(TAG, "未读消息数量：${result}")
                messageCountBean.postValue(result)
            } catch (e: BizException) {
                logD(TAG, "未读消息数量获取失败：${e.message}")
            }
        }
    }

    /**
     * Both sort arguments may be null and are passed to the repository unchanged.
     */
    fun getAllPoolStateSort(sortBy: String?, sortOrder: String?) {
        viewModelScope.launch {
            try {
                val list = poolStateRepository.fetchPoolStates(sortBy, sortOrder)
                logI(TAG, "获取矿池所有币种数据成功：$list")
                poolStateBeanList.postValue(list)
            } catch (e: BizException) {
                e.printStackTrace()
                // This is the only path in this class that posts closeRefresh, so a successful
                // load does not signal it here.
                closeRefresh.postValue(true)
            }
        }
    }

    //首页公告
    fun getAnnouncementList() {
        viewModelScope.launch {
            try {
                // The language is read again on every call, so a change of app language applies to
                // the next fetch.
                val lang = LanguageUtil.getLanguage4Api(AppModule.provideContext())
                val result = announcementRepository.getAnnouncementList(lang, 1, 3)
                logI(TAG, "获取公告数据成功：$result")
                callBoardBean.postValue(result)
            } catch (e: BizException) {
                logD(TAG, "获取公告数据失败：${e.message}")
            }
        }
    }

    //首页轮播图
    fun getHomeBannerData() {
        viewModelScope.launch {
            try {
                val lang = LanguageUtil.getLanguage4Api(AppModule.provideContext())
                val list = operationRepository.fetchBanners(lang)
                logD(TAG, "获取banner数据成功：${list}")
                homeBannerList.postValue(list)
            } catch (e: BizException) {
                logD(TAG, "获取banner数据失败：${e.message}")
            }
        }
    }

    fun bannerClick(bannerId: String) {
        viewModelScope.launch {
            try {
                // A failed report is only logged; it is not retried and does not affect the UI.
                operationRepository.reportBannerClick(bannerId)
                logD(TAG, "banner 点击统计成功: bannerId = $bannerId")
            } catch (e: BizException) {
                logD(TAG, "banner 点击统计失败：${e.message}")
            }
        }
    }

    fun switchToMainAccount() {
        viewModelScope.launch {
            val result = try {
                // A null user info and a null or empty id both end in the BizException below,
                // which the catch turns into Result.failure.
                val userId = userInfoRepository.fetchUserInfo()?.id
                if (userId.isNullOrEmpty()) {
                    throw BizException(-1, AppModule.provideLocalizedContext().getString(R.string.get_userinfo_error))
                }
                // coroutineScope ties the async coin request to this block. If changeAccount
                // throws, the pending coin request is cancelled before the exception reaches the
                // catch.
                coroutineScope {
                    // 选中币种与切换账号并行请求
                    val coinDeferred = async { selectedCoinRepository.fetchSelectedCoinRaw() }
                    val changeBean = accountRepository.changeAccount(userId)
                    val coinResult = coinDeferred.await()
                    // Any nonzero code or a missing coin gives an empty string, so a failed coin
                    // lookup does not fail the switch. A BizException thrown by
                    // fetchSelectedCoinRaw still fails it.
                    val mainCoin = if (coinResult.code == 0) coinResult.data?.coin.orEmpty() else ""
                    Result.success(changeBean to mainCoin)
                }
            } catch (e: BizException) {
                Result.failure(e)
            }
            // The send sits outside the try, so success and BizException failure are both
            // delivered. Any other exception escapes the launch, and nothing is sent.
            _switchToMainAccountResult.send(result)
        }
    }

}
