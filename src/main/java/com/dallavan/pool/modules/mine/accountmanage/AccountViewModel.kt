/*
 * Runs the account management screens' network calls and hands results to the page through
 * LiveData. Each public method starts a coroutine in viewModelScope, calls one of two
 * repositories, then posts the result to a field the page observes, along with a status code on
 * the inherited netStatus. Edits and creation post LOADING, then LOADED or FAIL with a toast. Page
 * loads post SHOW_PAGE_LOADING or SUCCESS or SHOW_ERROR. The summary and hash fetches only log on
 * failure and leave netStatus alone. Only BizException is caught here.
 */
package com.dallavan.pool.modules.mine.accountmanage

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.bean.ChangeUserBean
import com.dallavan.pool.modules.mine.accountmanage.model.AccountVisibleBody
import com.dallavan.pool.modules.mine.accountmanage.model.CreateAccountBean
import com.dallavan.pool.modules.mine.accountmanage.model.UserSummaryBean
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import javax.inject.Inject

/**
 * accountCoinRepository reads and saves the list of coins to display, and repository serves the
 * sub-account list, summary and edit calls.
 */
class AccountViewModel @Inject constructor(
    private val accountCoinRepository: AccountCoinRepository,
    private val repository: AccountRepository,
) : BaseViewModel() {
    val TAG = "AccountViewModel"
    /**
     * Filled by getMyAccountData with one page of accounts per call, so each post replaces the
     * previous page rather than appending to it.
     */
    var myAccountData: MutableLiveData<PageData<ChangeUserBean>> = MutableLiveData()

    /**
     * Filled by getMyAccountHashData with raw JsonObject rows, so the page has to read the hash
     * fields itself.
     */
    var myAccountHashData = MutableLiveData<PageData<JsonObject>>()

    /**
     * Holds the summary for whichever coin finished last; if requests for two coins overlap, the
     * slower response overwrites the faster.
     */
    var summaryBeanWithCoin = MutableLiveData<UserSummaryBean?>()

    var createAccountBean = MutableLiveData<CreateAccountBean?>()

    /**
     * 修改账户显示/隐藏
     */
    var changePosition = MutableLiveData<Int>()

    /**
     * 保存设置的显示的币种,返回被选择的币种列表，不是已选择的币种列表
     */
    var checkedCoins = MutableLiveData<List<String>>()

    /**
     * 返回币种管理设置的币种列表，不是已选择的币种列表
     */
    var settingCoins = MutableLiveData<List<String>>()

    /**
     * 保存子账户修改备注
     */
    var modifyRemark = MutableLiveData<String>()

    /**
     * 修改账户显示/隐藏
     *
     * @param position 修改的位置&回调至页面上
     * @param body：自定义参数
     */
    fun changeAccountVisibility(body: AccountVisibleBody, position: Int) {
        // Posted before the coroutine starts, so the page shows progress while the request is
        // still pending.
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            try {
                repository.updateVisibility(body)
                logI(TAG, "显示/隐藏子账户请求成功")
                // Sends back the row position the caller passed in, not server data, so the page
                // knows which item to refresh.
                changePosition.postValue(position)
                netStatus.postValue(NetDisplayType.LOADED.type)
            } catch (e: BizException) {
                toast(e.message)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    /**
     * 编辑子账户备注
     */
    fun changeUserRemark(context: Context, id: String, remark: String) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            try {
                val result = repository.updateRemark(id, remark)
                logD(TAG, "修改子账号备注请求成功：$result")
                // Falls back to the submitted text when the response carries no remark, e.g.
                // sending "rig-2" and getting a null remark back still posts "rig-2".
                modifyRemark.postValue(if (result.remark == null) remark else result.remark)
                netStatus.postValue(NetDisplayType.LOADED.type)
                toast(context.getString(R.string.msg_modify_remark_success))
            } catch (e: BizException) {
                toast(e.message)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    /**
     * 创建子账户
     */
    fun createSubAccount(account: String, remark: String) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            try {
                // Only an empty string becomes null; a remark of one space is sent as it is,
                // because isEmpty does not trim.
                val data = repository.createSubAccount(account, if (remark.isEmpty()) null else remark)
                logI(TAG, "创建子账户请求成功：$data")
                createAccountBean.postValue(data)
                netStatus.postValue(NetDisplayType.LOADED.type)
            } catch (e: BizException) {
                toast(e.message)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    /**
     * 获取账户显示币种
     */
    fun getAccountSettingCoin() {
        // Uses the full-page loading state instead of LOADING, since this call fills the whole
        // coin settings page.
        netStatus.postValue(NetDisplayType.SHOW_PAGE_LOADING.type)
        viewModelScope.launch {
            try {
                val data = accountCoinRepository.getMainAccountCoins()
                netStatus.postValue(NetDisplayType.SUCCESS.type)
                logI("AccountViewModel", "获取币种显示设置请求成功：$data")
                settingCoins.postValue(data)
            } catch (e: BizException) {
                // On failure settingCoins is not posted, so observers keep the last list they
                // received.
                e.printStackTrace()
                netStatus.postValue(NetDisplayType.SHOW_ERROR.type)
            }
        }
    }

    /**
     * 获取子账户的算力汇总
     */
    fun getAccountUserSummaryWithCoin(coin: String) {
        // Sets no netStatus, so this fetch runs without a loading indicator and fails silently
        // apart from the log.
        viewModelScope.launch {
            try {
                val data = repository.fetchSummary(coin)
                logI(TAG, "获取单个币种 $coin 算力汇总请求成功：$data")
                summaryBeanWithCoin.postValue(data)
            } catch (e: BizException) {
                logE(TAG, e.message)
            }
        }
    }

    /**
     * 保存所选择的币种列表
     */
    fun setCoins(checkedCoins: List<String>) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            try {
                accountCoinRepository.setMainAccountCoins(checkedCoins)
                logI(TAG, "设置币种显示请求成功：$checkedCoins")
                netStatus.postValue(NetDisplayType.LOADED.type)
                // The qualifier is needed because the parameter has the same name as the property.
                // This posts the list that was saved, and only after the save succeeds.
                this@AccountViewModel.checkedCoins.postValue(checkedCoins)
            } catch (e: BizException) {
                toast(e.message)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    /**
     *  获取我的账户列表
     *
     *  @param page              页码
     *  @param limit             读取数量
     */
    fun getMyAccountData(
        visible: Boolean,
        hashInfo: Boolean,
        page: Int,
        limit: Int,
    ) {
        viewModelScope.launch {
            try {
                // The caller's flags and paging are passed through, and the third argument is
                // always false here.
                val data = repository.fetchAccounts(visible, hashInfo, false, page, limit)
                logI(TAG, "获取我的账户请求成功：$data")
                // SUCCESS is posted before the data, so the page leaves its loading state before
                // the list arrives.
                netStatus.postValue(NetDisplayType.SUCCESS.type)
                myAccountData.postValue(data)
            } catch (e: BizException) {
                e.printStackTrace()
                netStatus.postValue(NetDisplayType.SHOW_ERROR.type)
            }
        }
    }

    /**
     * 获取我的账户列表(有hash数据)
     *
     * @param page              页码
     * @param limit             读取数量
     */
    fun getMyAccountHashData(
        visible: Boolean,
        hashInfo: Boolean,
        page: Int,
        limit: Int,
    ) {
        viewModelScope.launch {
            try {
                // A failure here only logs, so netStatus keeps its current value and
                // myAccountHashData is left unchanged.
                val data = repository.fetchAccountHashrates(visible, hashInfo, page, limit)
                logI(TAG, "获取我的账户请求成功+Hash：$data")
                myAccountHashData.postValue(data)
            } catch (e: BizException) {
                logE(TAG, e.message)
            }
        }
    }
}
