/*
 * Keeps the logged-in user's LoginData in memory and in a proto DataStore. initLoginData starts a
 * background read, and a later save made with update awaits that result if memory is still empty.
 * Each saveUserInfo call is chained onto the previous save through the shared cacheJob. The save
 * then merges the main-account fields, applies the data on the main thread, optionally stores a
 * token, and finally writes the data to DataStore.
 */
package com.dallavan.pool.utils.userinfo

import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.DataStoreManager
import com.dallavan.pool.utils.userinfo.UserInfoSerializer.userInfoDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 统一管理用户信息：
 * - 启动时异步读取 DataStore，主线程仅进行内存赋值与埋点设置
 * - 登录/更新时先更新内存与埋点，再持久化到 DataStore
 */
@Suppress("MemberVisibilityCanBePrivate")
object UserInfoManager {
    init {
        // Reads Datastore.state once, the first time this object is accessed.
        Datastore.state
    }
    // 内存态（主线程可见）
    @Volatile
    var mLoginData: LoginData? = null

    /**
     * 启动初始化：
     * - 在后台读取 DataStore
     * - 切回主线程设置内存与埋点
     */
    fun initLoginData(scope:CoroutineScope) {
        // Replaces any earlier deferred. If this has not been called, userInfoDeferred stays null
        // and the await below yields null.
        userInfoDeferred = scope.async(Dispatchers.IO) {
            getNewUserInfo()
        }
    }

    /**
     * Holds the background read started by initLoginData; null before that call.
     */
    private var userInfoDeferred:Deferred<LoginData?>? = null

    // 当前正在执行的保存任务，完成后置空
    @Volatile
    private var cacheJob: Job? = null

    /**
     * 登录成功或用户信息更新后的保存：
     * - 合并主账号字段
     * - 先更新内存与埋点，再持久化到 DataStore
     */
    fun saveUserInfo(loginData: LoginData, update: Boolean = false, token: String? = null) {
        // 避免并发保存导致内存映射错乱：用简单互斥把控为单次任务
        val previous = cacheJob
        // While one save is running, a further save waits for it, so saves land in call order.
        cacheJob = GlobalScope.launch(Dispatchers.IO) {
            previous?.join()
            // 更新时若内存中尚无数据，先等待启动时的后台读取结果
            try {
                if (update&&mLoginData==null) {
                    mLoginData = userInfoDeferred?.await()
                }
                // The cast throws if the stored value is not a String; the catch below then skips
                // the rest of this save.
                val mainAccountId = DataStoreManager.dataStoreRead(this, "mainAccountId", "") as String
                // 主账号合并：新数据是主账号而当前不是时，沿用当前账号的 id、账号与账号类型
                if (update && mLoginData != null) {
                    // For example, if memory holds id A, the incoming id is M and the main account
                    // id is M, then loginData takes id A with A's account and account_type. The
                    // passed object is changed in place.
                    if (loginData.id != mLoginData?.id&& loginData.id == mainAccountId) {
                        loginData.id = mLoginData?.id
                        loginData.account = mLoginData?.account
                        loginData.account_type = mLoginData?.account_type
                    }
                }


                // 主线程：更新内存态与埋点
                withContext(Dispatchers.Main) {
                    applyLoginDataOnMain(loginData)
                }

                // 将需要持久化的属性落入 token v2（如提供）
                if (!update && !token.isNullOrEmpty()) {
                    val ctx = AppModule.provideContext()
                    saveTokenV2(ctx, token)
                }

                // 持久化至 DataStore
                updateUserInfoDataStore(loginData)
            } catch (e: Throwable) {
                // Errors are only printed, so the job completes normally and a save chained after
                // it still runs.
                e.printStackTrace()
            } finally {
                // Cleared even after a failure, unless a later save has already taken its place.
                if (cacheJob === coroutineContext[Job]) cacheJob = null
            }
        }
    }

    /**
     * updateData performs an atomic read-modify-write: the stored UserInfo is passed in, and the
     * built result replaces it.
     */
    suspend fun updateUserInfoDataStore(loginData: LoginData) {
        AppModule.provideContext().userInfoDataStore.updateData { userInfo ->
            loginData.update(userInfo, loginData).build()
        }
    }
}
