/*
 * Manages observers and their favourites through repository calls, each run in viewModelScope. Two
 * ways of reporting results coexist: most methods post LOADING, LOADED or FAIL to netStatus and
 * publish data through LiveData, while the edit-item and shared-observer calls go through
 * sendResult, which wraps each outcome in a Result and sends it to a buffered Channel exposed as a
 * Flow. Creating an observer is a chain: createObserver, then updateObserverAuthority, then the
 * private updateObserver, which publishes the bean only after the authority request succeeds.
 * Several operations share one LiveData, so observers see results from any of them.
 */
package com.dallavan.pool.modules.observer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.bean.ChangeUserBean
import com.dallavan.pool.model.observer.ObserverFavouritesBean
import com.dallavan.pool.modules.mine.accountmanage.AccountRepository
import com.dallavan.pool.modules.observer.model.AddObserverBody
import com.dallavan.pool.modules.observer.model.ObserverAuthorityBody
import com.dallavan.pool.modules.observer.model.ObserverBean
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import org.json.JSONArray
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Injected by Hilt; repository serves observer endpoints and accountRepository supplies the
 * account list for fetchMiningAccount.
 */
@HiltViewModel
class ObserverViewModel @Inject constructor(
    private val repository: ObserverRepository,
    private val accountRepository: AccountRepository,
) : BaseViewModel() {
    val TAG = "ObserverViewModel"
    /**
     * Receives the observer bean after a successful authority or coin update, carrying the values
     * the caller already assigned.
     */
    var liveObserverBean: MutableLiveData<ObserverBean> = MutableLiveData()
    /**
     * Shared by the add and rename methods; a rename failure also posts here, with the old remark
     * restored.
     */
    var liveObserverFavouritesBean: MutableLiveData<ObserverFavouritesBean> = MutableLiveData()
    /**
     * Written by all three delete methods (true on success, false on BizException), so a value
     * alone does not say which delete it came from.
     */
    var liveDeleteFlag: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Each outcome is buffered until collected, and receiveAsFlow hands each element to only one
     * collector, unlike the shared flow below.
     */
    private val _sharedObserversResult = Channel<Result<List<ObserverBean>>>(Channel.BUFFERED)
    val sharedObserversResult = _sharedObserversResult.receiveAsFlow()

    private val _editItemsResult = Channel<Result<List<JsonObject>>>(Channel.BUFFERED)
    val editItemsResult = _editItemsResult.receiveAsFlow()

    private val _deleteEditItemResult = Channel<Result<Unit>>(Channel.BUFFERED)
    val deleteEditItemResult = _deleteEditItemResult.receiveAsFlow()

    /**
     * No replay and no buffer: a list emitted while nobody is collecting is lost, so the account
     * screen must collect before calling fetchMiningAccount.
     */
    private val _accountsFlow = MutableSharedFlow<List<ChangeUserBean>>()
    val accountsFlow: SharedFlow<List<ChangeUserBean>>
        get() = _accountsFlow

    /**
     * Runs request in a new coroutine and sends success or failure to channel. Only BizException
     * is turned into a failure Result; any other exception is not caught here and nothing is sent.
     */
    private fun <T> sendResult(channel: Channel<Result<T>>, request: suspend () -> T) {
        viewModelScope.launch {
            val result = try {
                Result.success(request())
            } catch (e: BizException) {
                Result.failure(e)
            }
            channel.send(result)
        }
    }

    /**
     * 修改观察者授权信息
     */
    private fun updateObserver(
        observerBean: ObserverBean,
        body: ObserverAuthorityBody,
    ) {
        // LOADING is posted before the coroutine starts, so the loading state is queued ahead of
        // the LOADED or FAIL posted from inside it.
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            try {
                repository.updateAuthority(body)
                logD(TAG, "更新观察者数据请求成功")
                netStatus.postValue(NetDisplayType.LOADED.type)
                // Posted only on success; on failure the caller's changes to openAuth or openCoins
                // remain on the bean but it is not republished.
                liveObserverBean.postValue(observerBean)
            } catch (e: BizException) {
                e.printStackTrace()
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    /**
     * Same flow as addObserverFavourites but against the external-link endpoint; the created bean
     * comes back from the server and is published.
     */
    fun addExternalObsFavourites(url: String, remark: String) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            try {
                val bean = repository.addExternalFavourite(url, remark)
                netStatus.postValue(NetDisplayType.LOADED.type)
                logD(TAG, "添加观察者外链数据请求成功：$bean")
                liveObserverFavouritesBean.postValue(bean)
            } catch (e: BizException) {
                // The server's error message is shown to the user, unlike the delete paths, which
                // only print the stack trace.
                toast(e.message)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    /**
     * Adds a regular favourite and publishes the returned bean through liveObserverFavouritesBean.
     */
    fun addObserverFavourites(url: String, remark: String) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            try {
                val bean = repository.addFavourite(url, remark)
                netStatus.postValue(NetDisplayType.LOADED.type)
                logD(TAG, "添加观察者收藏数据请求成功：$bean")
                liveObserverFavouritesBean.postValue(bean)
            } catch (e: BizException) {
                toast(e.message)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    fun createObserver(
        operateToken: String,
        user_id: String,
        remark: String,
        verify_type: String,
        verify_code: String,
        global: Boolean,
        open_auth: ArrayList<String>,
    ) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        // The sixth argument is the user id only when global is false. For example, global=true
        // with user_id "42" sends null, and global=false sends "42".
        val body = if (global) {
            AddObserverBody(
                operateToken,
                remark,
                verify_type,
                verify_code,
                global,
                null,
            )
        } else {
            AddObserverBody(
                operateToken,
                remark,
                verify_type,
                verify_code,
                global,
                user_id,
            )
        }
        viewModelScope.launch {
            try {
                val bean = repository.createObserver(body)
                netStatus.postValue(NetDisplayType.LOADED.type)
                logD(TAG, "添加观察者数据请求成功：$bean")
                // Grants open_auth to the new observer; updateObserver posts LOADING again, so
                // netStatus goes LOADED, LOADING, then LOADED or FAIL.
                updateObserverAuthority(bean, open_auth)
            } catch (e: BizException) {
                toast(e.message)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    /**
     * The nullable ids are passed through unchanged; the outcome arrives on deleteEditItemResult.
     */
    fun deleteEditItem(business: String, observerId: String?, id: String?) = sendResult(
        _deleteEditItemResult
    ) { repository.deleteEditItem(business, observerId, id) }

    /**
     * Deletes an external-link favourite; success and failure are both reported on liveDeleteFlag.
     */
    fun deleteExternalObsFavourites(id: String) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            try {
                repository.deleteExternalFavourite(id)
                logD(TAG, "删除观察者外链收藏请求成功")
                netStatus.postValue(NetDisplayType.LOADED.type)
                liveDeleteFlag.postValue(true)
            } catch (e: BizException) {
                e.printStackTrace()
                liveDeleteFlag.postValue(false)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    fun deleteObserver(observerId: String) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            try {
                repository.deleteObserver(observerId)
                logD(TAG, "删除观察者请求成功")
                netStatus.postValue(NetDisplayType.LOADED.type)
                liveDeleteFlag.postValue(true)
            } catch (e: BizException) {
                e.printStackTrace()
                liveDeleteFlag.postValue(false)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    fun deleteObserverFavourites(id: String) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            try {
                repository.deleteFavourite(id)
                logD(TAG, "删除观察者收藏请求成功")
                netStatus.postValue(NetDisplayType.LOADED.type)
                liveDeleteFlag.postValue(true)
            } catch (e: BizException) {
                // Unlike the other deletes, this path does not print the stack trace; it reports
                // false to the UI.
                liveDeleteFlag.postValue(false)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    /**
     * Results arrive on editItemsResult as a list of raw JsonObject items for the given business.
     */
    fun fetchEditItems(business: String) = sendResult(_editItemsResult) {
        repository.fetchEditItems(business)
    }

    fun fetchMiningAccount() {
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            try {
                // LOADED is posted before the list is emitted, and emit suspends until the current
                // subscribers have received it.
                val list = accountRepository.fetchAllAccounts(null, false)
                netStatus.postValue(NetDisplayType.LOADED.type)
                _accountsFlow.emit(list)
                logD(TAG, "获取子账户列表数据请求成功：$list")
            } catch (e: BizException) {
                e.printStackTrace()
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    fun fetchSharedObservers() = sendResult(_sharedObserversResult) {
        repository.fetchSharedObservers()
    }

    fun modifyExternalObserverFavouritesRemark(
        observerFavouritesBean: ObserverFavouritesBean,
        newRemark: String,
    ) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        // The remark is changed on the bean before the request, so the UI can show the new name at
        // once; the old value is kept to undo this.
        val remark = observerFavouritesBean.remark
        observerFavouritesBean.remark = newRemark
        viewModelScope.launch {
            try {
                repository.updateExternalFavourite(observerFavouritesBean)
                logD(TAG, "修改观察者外链收藏备注名请求成功")
                toast(R.string.save_sucdess)
                netStatus.postValue(NetDisplayType.LOADED.type)
                liveObserverFavouritesBean.postValue(observerFavouritesBean)
            } catch (e: BizException) {
                e.printStackTrace()
                // Restores the old remark and republishes the same bean, so views bound to it show
                // the name again, e.g. "Rig A" after a failed rename to "Rig B".
                observerFavouritesBean.remark = remark
                liveObserverFavouritesBean.postValue(observerFavouritesBean)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    /**
     * Same optimistic update and rollback as the external variant, but against the regular
     * favourite endpoint.
     */
    fun modifyObserverFavouritesRemark(
        observerFavouritesBean: ObserverFavouritesBean,
        newRemark: String,
    ) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        val remark = observerFavouritesBean.remark
        observerFavouritesBean.remark = newRemark
        viewModelScope.launch {
            try {
                repository.updateFavourite(observerFavouritesBean)
                logD(TAG, "修改观察者收藏备注名请求成功")
                toast(R.string.save_sucdess)
                netStatus.postValue(NetDisplayType.LOADED.type)
                liveObserverFavouritesBean.postValue(observerFavouritesBean)
            } catch (e: BizException) {
                e.printStackTrace()
                observerFavouritesBean.remark = remark
                liveObserverFavouritesBean.postValue(observerFavouritesBean)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    /**
     * Copies open_auth into a JSONArray in order and delegates; ["view","hashrate"] becomes the
     * string ["view","hashrate"] in the body.
     */
    fun updateObserverAuthority(observerBean: ObserverBean, open_auth: ArrayList<String>) {
        val jsonArrayOpenAuth = JSONArray()
        for (i in open_auth.indices) {
            jsonArrayOpenAuth.put(open_auth[i])
        }
        updateObserverAuthority(observerBean, open_auth, jsonArrayOpenAuth)
    }

    fun updateObserverOpenCoin(
        observerBean: ObserverBean,
        open_coins: ArrayList<String>,
    ) {
        // openCoins is set before the request and is not rolled back on failure; openAuth and id
        // must be non-null or the !! operators throw.
        observerBean.openCoins = open_coins
        val open_auths = observerBean.openAuth
        val jsonArrayOpenAuth = JSONArray()
        for (i in open_auths!!.indices) {
            jsonArrayOpenAuth.put(open_auths[i])
        }
        val coins = open_coins
        val jsonArrayOpenCoin = JSONArray()
        for (i in coins.indices) {
            jsonArrayOpenCoin.put(coins[i])
        }
        // Sends both the current authorities and the new coin list as JSON array strings; the last
        // argument is always null here.
        val body = ObserverAuthorityBody(
            observerBean.id!!,
            jsonArrayOpenAuth.toString(),
            jsonArrayOpenCoin.toString(),
            null,
        )
        updateObserver(observerBean, body)
    }

    private fun updateObserverAuthority(
        observerBean: ObserverBean,
        open_auth: ArrayList<String>,
        jsonArrayOpenAuth: JSONArray,
    ) {
        // Stores the list on the bean first, then sends a body carrying only the authority JSON,
        // with coins and the last field null.
        observerBean.openAuth = open_auth
        val body = ObserverAuthorityBody(
            observerBean.id!!,
            jsonArrayOpenAuth.toString(),
            null,
            null,
        )
        updateObserver(observerBean, body)
    }
}
