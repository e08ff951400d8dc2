/*
 * Backs the observer settings screens by sending observer, favourite and account requests and
 * handing the results to the UI. Each public method posts LOADING to netStatus, launches a request
 * in viewModelScope and unwraps the response with getOrThrow. It then posts LOADED or FAIL and
 * delivers results through three LiveData fields and one SharedFlow. Creating an observer chains
 * into a permission update, so one create produces two LOADING/LOADED cycles before
 * liveObserverBean fires. The coroutines catch BizException only.
 */
package com.dallavan.pool.main.mine.observer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.bean.ChangeUserBean
import com.dallavan.pool.model.observer.AddObserverBody
import com.dallavan.pool.model.observer.AddObserverFavouritesBody
import com.dallavan.pool.model.observer.ObserverAuthorityBody
import com.dallavan.pool.model.observer.ObserverBean
import com.dallavan.pool.model.observer.ObserverFavouritesBean
import java.util.ArrayList
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.json.JSONArray

class ObserverViewModel : BaseViewModel() {

    val TAG = "ObserverViewModel"

    /**
     * Default MutableSharedFlow settings keep no replay, so a list emitted while no collector is
     * active is dropped; collect accountsFlow before calling fetchMiningAccount.
     */
    private val _accountsFlow = MutableSharedFlow<List<ChangeUserBean>>()
    var liveObserverBean = MutableLiveData<ObserverBean>()
    var liveObserverFavouritesBean = MutableLiveData<ObserverFavouritesBean>()
    /**
     * All three delete methods post to this one flag, so an observer of it cannot tell which kind
     * of item was deleted.
     */
    var liveDeleteFlag = MutableLiveData<Boolean>()

    // 更新观察者可见币种，权限沿用当前观察者信息
    fun updateObserverOpenCoin(
        observerBean: ObserverBean,
        open_coins: ArrayList<String>
    ) {
        // The caller's bean is changed in place before the request starts, so every holder of it
        // sees the new coins whatever the response.
        observerBean.openCoins = open_coins
        val openAuthJson = JSONArray()
        // The current permissions are resent unchanged beside the coins, and a null openAuth
        // throws here before any request. For example, openAuth ["a","b"] becomes the string
        // ["a","b"] in JSON form.
        observerBean.openAuth!!.forEach {
            openAuthJson.put(it)
        }
        val openCoinsJson = JSONArray()
        open_coins.forEach { openCoin ->
            openCoinsJson.put(openCoin)
        }
        // The fourth body field is always null from this method.
        updateObserver(
            observerBean,
            ObserverAuthorityBody(observerBean.id!!, openAuthJson.toString(), openCoinsJson.toString(), null)
        )
    }

    /** 修改观察者权限 */
    fun updateObserverAuthority(
        observerBean: ObserverBean,
        open_auth: ArrayList<String>
    ) {
        val jsonArray = JSONArray()
        open_auth.forEach {
            jsonArray.put(it)
        }
        // Delegates to the private three-argument overload, which stores the plain list on the
        // bean and sends the JSON form.
        updateObserverAuthority(observerBean, open_auth, jsonArray)
    }

    /*** 更新观察者权限 */
    private fun updateObserverAuthority(
        observerBean: ObserverBean,
        open_auth: ArrayList<String>,
        jsonArrayOpenAuth: JSONArray
    ) {
        observerBean.openAuth = open_auth
        // Unlike updateObserverOpenCoin, this passes null for the coin field, so only the
        // permission JSON is filled in.
        updateObserver(
            observerBean,
            ObserverAuthorityBody(observerBean.id!!, jsonArrayOpenAuth.toString(), null, null)
        )
    }

    /**
     * 修改观察者权限
     * @param observerBean
     * @param body
     */
    private fun updateObserver(
        observerBean: ObserverBean,
        body: ObserverAuthorityBody
    ) {
        // Shared by both update paths. On success it posts the locally edited bean rather than the
        // response data, which is only logged.
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            try {
                val result = SettingApi.API.updateObserverAuthority(body)
                val data = result.getOrThrow()
                logD(TAG, "更新观察者数据请求成功：$data")
                netStatus.postValue(NetDisplayType.LOADED.type)
                // The same bean object the caller passed in reaches observers, already carrying
                // the fields set before the request.
                liveObserverBean.postValue(observerBean)
            } catch (e: BizException) {
                e.printStackTrace()
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    /**
     * 添加观察者外链
     */
    fun addExternalObsFavourites(
        url: String,
        remark: String
    ) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            try {
                // Builds the same body as addObserverFavourites and differs only in the endpoint
                // called.
                val body = AddObserverFavouritesBody(url, remark)
                val result = SettingApi.API.addExternalObsFavourites(body)
                val data = result.getOrThrow()
                netStatus.postValue(NetDisplayType.LOADED.type)
                logD(TAG, "添加观察者外链数据请求成功：$data")
                // Both add methods post the server-returned bean to the same LiveData, so
                // observers cannot tell an external favourite from a normal one.
                liveObserverFavouritesBean.postValue(data)
            } catch (e: BizException) {
                // Unlike the update path, failures here show the server message to the user.
                toast(e.message)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    /**
     * 添加观察者收藏
     */
    fun addObserverFavourites(
        url: String,
        remark: String
    ) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            try {
                val body = AddObserverFavouritesBody(url, remark)
                val result = SettingApi.API.addObserverFavourites(body)
                val data = result.getOrThrow()
                netStatus.postValue(NetDisplayType.LOADED.type)
                logD(TAG, "添加观察者收藏数据请求成功：$data")
                liveObserverFavouritesBean.postValue(data)
            } catch (e: BizException) {
                toast(e.message)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    /**
     * 新增观察者
     */
    fun createObserver(
        operateToken: String,
        user_id: String,
        remark: String,
        verify_type: String,
        verify_code: String,
        global: Boolean,
        open_auth: ArrayList<String>
    ) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        // In global mode user_id is ignored and null is sent. For example, global=true with
        // user_id "42" still sends null, while global=false sends "42".
        val body = if (global) {
            AddObserverBody(operateToken, remark, verify_type, verify_code, global, null)
        } else {
            AddObserverBody(operateToken, remark, verify_type, verify_code, global, user_id)
        }
        viewModelScope.launch {
            try {
                val result = SettingApi.API.createObserver(body)
                val data = result.getOrThrow()
                netStatus.postValue(NetDisplayType.LOADED.type)
                logD(TAG, "添加观察者数据请求成功：$data")
                // The created observer from the response supplies the id for the follow-up
                // request. That request posts LOADING again, so netStatus goes LOADING, LOADED,
                // LOADING, LOADED on full success.
                updateObserverAuthority(data, open_auth)
            } catch (e: BizException) {
                toast(e.message)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    /**
     * 删除观察者外链收藏
     * @param id
     */
    fun deleteExternalObsFavourites(id: String) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            try {
                // A result with an error code throws through getOrThrow, so only a real delete
                // counts as deleted.
                val result = SettingApi.API.deleteExternalObsFavourites(id)
                result.getOrThrow()
                logD(TAG, "删除观察者外链收藏请求成功：$result")
                netStatus.postValue(NetDisplayType.LOADED.type)
                // Posting true only after getOrThrow returns keeps a failed delete from reporting
                // success.
                liveDeleteFlag.postValue(true)
            } catch (e: BizException) {
                e.printStackTrace()
                // false is posted before FAIL so listeners of either value see the failure.
                liveDeleteFlag.postValue(false)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    /**
     * 删除观察者
     * @param observerId
     */
    fun deleteObserver(observerId: String) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            try {
                val result = SettingApi.API.deleteObserver(observerId)
                // The response body is discarded; only the absence of a BizException matters.
                result.getOrThrow()
                logD(TAG, "删除观察者请求成功：$result")
                netStatus.postValue(NetDisplayType.LOADED.type)
                liveDeleteFlag.postValue(true)
            } catch (e: BizException) {
                e.printStackTrace()
                liveDeleteFlag.postValue(false)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    /**
     * 删除观察者收藏
     * @param id
     */
    fun deleteObserverFavourites(id: String) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            try {
                val result = SettingApi.API.deleteObserverFavourites(id)
                result.getOrThrow()
                logD(TAG, "删除观察者收藏请求成功：$result")
                netStatus.postValue(NetDisplayType.LOADED.type)
                // Same flag as the other deletes; this path does not print the stack trace on
                // failure.
                liveDeleteFlag.postValue(true)
            } catch (e: BizException) {
                liveDeleteFlag.postValue(false)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    fun fetchMiningAccount() {
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            // The request runs before the try block, and only the unwrapping below is guarded.
            val result = IPoolApi.API.fetchAllAccountUser(null, false)
            logD(TAG, "获取子账户 result = ：$result")
            // LOADED is posted before the result is checked, so a failed unwrap leaves netStatus
            // going LOADED then FAIL.
            netStatus.postValue(NetDisplayType.LOADED.type)
            try {
                val data = result.getOrThrow()
                // emit runs inside the coroutine, and the list only reaches collectors that are
                // active at that moment.
                _accountsFlow.emit(data)
                logD(TAG, "获取子账户列表数据请求成功：$data")
            } catch (e: BizException) {
                e.printStackTrace()
                netStatus.postValue(NetDisplayType.FAIL.type)
            }

        }
    }

    /**
     * Read-only view of the account flow for the UI to collect.
     */
    val accountsFlow: SharedFlow<List<ChangeUserBean>>
        get() = _accountsFlow

    /**
     * 修改观察者外链收藏的备注
     */
    fun modifyExternalObserverFavouritesRemark(
        observerFavouritesBean: ObserverFavouritesBean,
        newRemark: String
    ) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        // Keeping the old remark lets the failure branch restore it after the optimistic change
        // below.
        val oldRemark = observerFavouritesBean.remark
        // The remark is changed before the request because the bean itself is the request body.
        observerFavouritesBean.remark = newRemark
        viewModelScope.launch {
            try {
                val result =
                    SettingApi.API.updateExternalObsFavouritesRemark(observerFavouritesBean)
                val data = result.getOrThrow()
                logD(TAG, "修改观察者外链收藏备注名请求成功：$data")
                toast(R.string.setting_user_modified_alias_success)
                netStatus.postValue(NetDisplayType.LOADED.type)
                // On success the edited bean, not the response data, is posted.
                liveObserverFavouritesBean.postValue(observerFavouritesBean)
            } catch (e: BizException) {
                e.printStackTrace()
                // For example, renaming "A" to "B" and failing sets the remark back to "A". The
                // bean is posted in both branches so the UI redraws with whichever remark stands.
                observerFavouritesBean.remark = oldRemark
                liveObserverFavouritesBean.postValue(observerFavouritesBean)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    /**
     * 修改观察者收藏的备注
     */
    fun modifyObserverFavouritesRemark(
        observerFavouritesBean: ObserverFavouritesBean,
        newRemark: String
    ) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        val oldRemark = observerFavouritesBean.remark
        // Same optimistic pattern as the external variant; only the endpoint differs.
        observerFavouritesBean.remark = newRemark
        viewModelScope.launch {
            try {
                val result = SettingApi.API.modifyObserverFavouritesRemark(observerFavouritesBean)
                val data = result.getOrThrow()
                logD(TAG, "修改观察者收藏备注名请求成功：$data")
                toast(R.string.setting_user_modified_alias_success)
                netStatus.postValue(NetDisplayType.LOADED.type)
                liveObserverFavouritesBean.postValue(observerFavouritesBean)
            } catch (e: BizException) {
                e.printStackTrace()
                // Restores the remark held before the edit so the list does not show a name the
                // server rejected.
                observerFavouritesBean.remark = oldRemark
                liveObserverFavouritesBean.postValue(observerFavouritesBean)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }
}
