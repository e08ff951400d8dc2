/*
 * Manages the user's sub-accounts and which coins they display. Each public method builds a
 * request body and launches a coroutine in viewModelScope that calls IPoolApi.API. The response is
 * unwrapped with getOrThrow or getOrNull, and the result is published through one of the
 * MutableLiveData fields. Edit calls report progress through the inherited netStatus as LOADING,
 * then LOADED, or FAIL with a toast. The coin-setting and account-list loads report SUCCESS or
 * SHOW_ERROR instead, and the summary and hash loads never touch netStatus.
 */
package com.dallavan.pool.main.mine.accountmanage

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrNull
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.accountmanage.AccountVisibleBody
import com.dallavan.pool.model.accountmanage.CreateAccountBean
import com.dallavan.pool.model.bean.ChangeUserBean
import com.dallavan.pool.model.bean.UserSummaryBean
import com.dallavan.pool.model.httpbody.SettingCoinBody
import com.dallavan.pool.model.register.SetAccountBody
import kotlinx.coroutines.launch

class AccountViewModel : BaseViewModel() {

    /**
     * Log tag passed to logI and logD; getAccountSettingCoin writes the same text inline instead.
     */
    val TAG: String = "AccountViewModel"

    //账户列表对象
    var myAccountData = MutableLiveData<PageData<ChangeUserBean>>()
    /**
     * Same account page as myAccountData, but each row is an untyped key-value map from the
     * hash-data request.
     */
    var myAccountHashData = MutableLiveData<PageData<Map<String, Any>>>()

    var summaryBeanWithCoin = MutableLiveData<UserSummaryBean>()
    var createAccountBean = MutableLiveData<CreateAccountBean>()
    /**
     * Receives the position argument of changeAccountVisibility, so the screen can update that row
     * after the server accepts the change.
     */
    var changePosition = MutableLiveData<Int>()
    /**
     * Holds the list the caller submitted to setCoins, posted only after the server accepts it.
     */
    var checkedCoins = MutableLiveData<List<String>>()
    var settingCoins = MutableLiveData<List<String>>()
    var modifyRemark = MutableLiveData<String>()


    /**
     * The request runs before the try, so only exceptions thrown by getOrThrow, and only
     * BizException ones, reach the FAIL branch.
     */
    fun changeAccountVisibility(body: AccountVisibleBody, position: Int) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            val response = IPoolApi.API.changeAccountVisibility(body)
            logI(TAG, "显示/隐藏子账户请求成功：${response}")
            try {
                getOrThrow(response)
                changePosition.postValue(position)
                netStatus.postValue(NetDisplayType.LOADED.type)
            } catch (e: BizException) {
                toast(e.message)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    fun changeUserRemark(context: Context, id: String, remark: String) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            try {
                // The first constructor argument is passed as null; only the id and the new remark
                // are sent.
                val createAccountBean = CreateAccountBean(null, id, remark)
                val response = IPoolApi.API.changeUserRemark(createAccountBean)
                val createAccountResult = getOrThrow(response)
                logD(TAG, "修改子账号备注请求成功：${createAccountResult}")
                // Falls back to the submitted remark when the server returns none, so the screen
                // always receives a value to show.
                modifyRemark.postValue(createAccountResult.remark ?: remark)
                netStatus.postValue(NetDisplayType.LOADED.type)
                toast(context.getString(R.string.LANG_OPERATE_SUCCESSFUL))
            } catch (e: BizException) {
                toast(e.message)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    fun createSubAccount(account: String, remark: String) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        // An empty remark is sent as null rather than as an empty string; the local name shadows
        // the account parameter from here on.
        val account = SetAccountBody(account = account, remark = if (remark.isEmpty()) null else remark)
        viewModelScope.launch {
            val response = IPoolApi.API.createSubAccount(account)
            try {
                val createAccountResult = getOrThrow(response)
                logI(TAG, "创建子账户请求成功：${createAccountResult}")
                createAccountBean.postValue(createAccountResult)
                netStatus.postValue(NetDisplayType.LOADED.type)
            } catch (e: BizException) {
                toast(e.message)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    fun getAccountSettingCoin() {
        // Uses the full-page loading state, and on failure shows SHOW_ERROR without a toast,
        // unlike the edit calls.
        netStatus.postValue(NetDisplayType.SHOW_PAGE_LOADING.type)
        viewModelScope.launch {
            // The literal "main" is passed as the query value; setCoins sends the same value in
            // its body.
            val response = IPoolApi.API.getAccountCoinSetting("main")
            try {
                val onSetCoins = getOrThrow(response)
                netStatus.postValue(NetDisplayType.SUCCESS.type)
                logI("AccountViewModel", "获取币种显示设置请求成功：${onSetCoins}")
                settingCoins.postValue(onSetCoins)
            } catch (e: BizException) {
                e.printStackTrace()
                netStatus.postValue(NetDisplayType.SHOW_ERROR.type)
            }
        }
    }

    /**
     * Fire-and-forget: a missing result from getOrNull posts nothing and leaves
     * summaryBeanWithCoin unchanged.
     */
    fun getAccountUserSummaryWithCoin(coin: String) {
        viewModelScope.launch {
            val response = IPoolApi.API.getAccountUserSummaryWithCoin(coin)
            val userSummaryBean = getOrNull(response)
            if (null != userSummaryBean) {
                logI(TAG, "获取单个币种 ${coin} 算力汇总请求成功：${userSummaryBean}")
                summaryBeanWithCoin.postValue(userSummaryBean)
            }
        }
    }

    fun setCoins(checkedCoins: List<String>) {

        // Selected coins are comma-joined, so ["BTC","ETH"] becomes "BTC,ETH".
        var coins = SettingCoinBody("main", checkedCoins.joinToString<String>(","))
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            val response = IPoolApi.API.setCoins(coins)
            try {
                getOrThrow(response)
                logI(TAG, "设置币种显示请求成功：${response}")
                netStatus.postValue(NetDisplayType.LOADED.type)
                // The qualifier is needed because the parameter shadows the field; the caller's
                // list is posted, not any server response.
                this@AccountViewModel.checkedCoins.postValue(checkedCoins)
            } catch (e: BizException) {
                toast(e.message)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }

        }

    }

    /**
     * 获取我的账户信息
     */
    fun getMyAccountData(visible:Boolean, hashInfo:Boolean, page:Int, limit:Int) {
        viewModelScope.launch {
            val response = IPoolApi.API.fetchAccountUser(visible, hashInfo, false, page, limit)
            logI(TAG, "获取我的账户请求成功：${response}")
            // SUCCESS is posted before unwrapping, so a failed response yields SUCCESS followed by
            // SHOW_ERROR.
            netStatus.postValue(NetDisplayType.SUCCESS.type)
            try {
                val accountData: PageData<ChangeUserBean> = getOrThrow(response)
                myAccountData?.postValue(accountData)
            } catch (e: BizException) {
                e.printStackTrace()
                netStatus.postValue(NetDisplayType.SHOW_ERROR.type)
            }
        }
    }

    fun getMyAccountHashData(visible:Boolean, hashInfo:Boolean, page:Int, limit:Int){
        viewModelScope.launch {
            // Unlike fetchAccountUser, this request takes no third flag; a null result posts
            // nothing.
            val response = IPoolApi.API.fetchAccountUserHashData(visible, hashInfo, page, limit)
            logI(TAG, "获取我的账户请求成功+Hash：${response}")
            getOrNull(response)?.let {
                myAccountHashData.postValue(it)
            }
        }
    }

}
