/*
 * Runs the splash screen's startup requests in a fixed order. getApiConfig copies server-supplied
 * web, static and support addresses into ResourceUrls and HttpRequestManager. It then calls
 * getSystemConfigData in every case once a response arrives. A successful system config is cached
 * through SystemDataUtil and posted to systemData. getUserInfo runs on its own and reports success
 * or a BizException through isGetUserInfo. All requests run in viewModelScope, so they are
 * cancelled when the view model is cleared.
 */
package com.dallavan.pool.main

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.system.SystemData
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.core.common.log.Logger
import kotlinx.coroutines.launch
import com.dallavan.pool.config.ResourceUrls
class SplashViewModel : BaseViewModel() {

    val TAG = "SplashViewModel"
    /**
     * Gets a value only when the system config call returns code 0; any other code leaves it
     * unset.
     */
    val systemData = MutableLiveData<SystemData>()
    /**
     * Posts true after getOrThrow succeeds and false when it throws BizException.
     */
    val isGetUserInfo = MutableLiveData<Boolean>()


    fun getApiConfig() {
        viewModelScope.launch {
            val result = IPoolApi.GSON_API.apiConfig()
            logI(TAG,"api 数据成功：" + result)
            if (result.code == 0) {
                try {
                    // The keys are read in order (web, static, suppport) inside one try. A missing
                    // or non-string key throws and skips the keys after it, but addresses already
                    // set stay applied.
                    val jsonObject  = result.data as JsonObject
                    val webUrl = jsonObject["web"].asString
                    // An empty web value leaves the current base URL and HttpRequestManager
                    // unchanged.
                    if (!TextUtils.isEmpty(webUrl)){
                        ResourceUrls.baseUrl = webUrl
                        ResourceUrls.webUrl = webUrl
                        HttpRequestManager.updateBaseUrl(webUrl)
                    }
                    val staticUrl = jsonObject.get("static").asString
                    if (!TextUtils.isEmpty(staticUrl)){
                        ResourceUrls.staticUrl = staticUrl
                    }
                    val supportUrl = jsonObject.get("suppport").asString
                    if (!TextUtils.isEmpty(supportUrl)){
                        ResourceUrls.supportUrl = supportUrl
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
                getSystemConfigData()
            }else{
                // System data is still requested when the config code is not 0, so systemData does
                // not depend on getting new addresses.
                getSystemConfigData()
            }
        }
    }

    fun getSystemConfigData() {
        //启动页面获取系统数据
        viewModelScope.launch {
            val result = IPoolApi.GSON_API.getSystemConfigData()
            if (result != null) {
                if (result.code == 0) {
                    Logger.i(TAG, "获取系统数据数据成功：" + result.data)
                    SystemDataUtil.cacheSystemData(result.data as SystemData)
                    systemData.postValue(result.data as SystemData?)
                }
            }
        }
    }

    fun getUserInfo(){
        viewModelScope.launch {
            val result = IPoolApi.API.getUserInfo()
            try {
                val data = result.getOrThrow()
                Logger.i(TAG, "getUserInfo数据成功：" + data)
                data.account
                isGetUserInfo.postValue(true)

            }catch (e : BizException){
                isGetUserInfo.postValue(false)
            }
        }
    }
}
