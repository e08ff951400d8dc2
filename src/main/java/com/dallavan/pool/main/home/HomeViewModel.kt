/*
 * Holds the home screen's data as LiveData that is filled by network calls, each launched in
 * viewModelScope and published with postValue. Most fetch methods unwrap the response with
 * getOrNull and return silently on failure, so their LiveData keeps its previous value. The
 * pool-state fetch is the exception: it unwraps with getOrThrow and, on a BizException, posts true
 * to closeRefresh instead of data. Only the coupon check depends on state, the user's login
 * status, before it calls the network.
 */
package com.dallavan.pool.main.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.api.CommonApi
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrNull
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.bean.CallBoardBean
import com.dallavan.pool.model.bean.PoolStateBean
import com.dallavan.pool.model.home.HomeBanner
import com.dallavan.pool.model.home.message.MessageCountBean
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.account.UserInfoManager
import kotlinx.coroutines.launch

class HomeViewModel : BaseViewModel() {
    val TAG = "HomeViewModel"

    var homeBannerList: MutableLiveData<List<HomeBanner>> = MutableLiveData()
    var poolStateBeanList: MutableLiveData<List<PoolStateBean>> = MutableLiveData()
    var closeRefresh: MutableLiveData<Boolean> = MutableLiveData()
    var callBoardBean: MutableLiveData<CallBoardBean> = MutableLiveData()

    //检测是否有可用优惠券
    var hasUnUse: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 未读消息数量
     */
    val messageCountBean: MutableLiveData<MessageCountBean> = MutableLiveData()

    /**
     * Only logs on success; nothing is posted, so observers never learn the result of this call.
     */
    fun bannerClick(bannerId: String) {
        viewModelScope.launch {
            CommonApi.API.bannerClick(bannerId).getOrNull() ?: return@launch
            logD(TAG, "banner 点击统计成功: bannerId = $bannerId")
        }
    }


    /**
     * When the user is not logged in, it returns before any request, so hasUnUse keeps whatever
     * value it had.
     */
    fun checkCouponUnUse() {
        if (!UserInfoManager.isLogin(AppModule.provideContext())){
            return
        }
        viewModelScope.launch {
            val data = SettingApi.API.couponUnUse().getOrNull() ?: return@launch
            logD("HomeViewModel", "检测优惠券可用数据成功：$data")
            hasUnUse.postValue(data.hasCanUse)
        }
    }

    fun fetchMsgCount() {
        viewModelScope.launch {
            val data = IPoolApi.API.getMessageUnreadCount().getOrNull() ?: return@launch
            logD(TAG, "未读消息数量：$data")
            messageCountBean.postValue(data)
        }
    }

    /**
     * sortBy and sortOrder are passed to fetchPoolState unchanged, including null.
     */
    fun getAllPoolStateSort(sortBy: String?, sortOrder: String?) {
        viewModelScope.launch {
            val result = IPoolApi.API.fetchPoolState(sortBy, sortOrder)
            // The raw result is logged before it is unwrapped, so this line runs on failures too.
            logI("HomeViewModel", "获取矿池所有币种数据成功：$result")
            try {
                val data = result.getOrThrow()
                poolStateBeanList.postValue(data)
            } catch (ex: BizException) {
                ex.printStackTrace()
                closeRefresh.postValue(true)
            }
        }
    }

    fun getAnnouncementList() {
        viewModelScope.launch {
            // The language code comes from the application context at call time, so a language
            // change takes effect on the next call.
            val data = IPoolApi.API.getAnnouncementList(
                LanguageUtil.getLanguage4Api(AppModule.provideContext()), 1, 3
            ).getOrNull() ?: return@launch
            logI("HomeViewModel", "获取公告数据成功：$data")
            callBoardBean.postValue(data)
        }
    }

    fun getHomeBannerData() {
        viewModelScope.launch {
            // The language code is read on each call, and the literal "app" is sent along with it.
            val homeBanner = CommonApi.API.getHomeBannerData(
                LanguageUtil.getLanguage4Api(AppModule.provideContext()), "app"
            ).getOrNull() ?: return@launch
            logD(TAG, "获取banner数据成功：$homeBanner")
            homeBannerList.postValue(homeBanner)
        }
    }
}
