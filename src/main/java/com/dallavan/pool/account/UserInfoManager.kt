/*
 * Keeps the signed-in session for the whole app: an in-memory token and LoginData, a token copy in
 * Android's encrypted preferences, a user-info DataStore, and main-account keys in a separate
 * key/value store. Reads check memory first. The token falls back to encrypted storage unless it
 * was cleared, and preloadingUserInfoV2 fills mLoginData and completes userInfoDeferred, which
 * getUserInfo and saveUserInfo wait on. saveUserInfo, switchSession and saveTokenV2 update memory
 * at once and persist in the background on the application scope, while clearUserInfo and logout
 * wipe every store and the web cookies. Session changes are announced through three non-replaying
 * shared flows.
 */
package com.dallavan.pool.account

import android.os.Build
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log
import android.webkit.CookieManager
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dallavan.pool.base.PoolApplication
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.account.UserInfo
import com.dallavan.pool.utils.datastore.dataStoreRead
import com.dallavan.pool.utils.datastore.dataStoreReadSync
import com.dallavan.pool.utils.datastore.dataStoreWriteSafe
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest

object UserInfoManager {
    /**
     * In-memory token. When it is null or empty, the next tokenV2 read reloads it from encrypted
     * storage unless tokenCleared is set.
     */
    @Volatile
    var mToken: String? = null

    /**
     * Profile of the current session. Every path that assigns it blanks its token field first, so
     * the token itself is kept only in mToken and encrypted storage.
     */
    @Volatile
    var mLoginData: LoginData? = null

    /**
     * These two keys hold the main account of the multi-account set, which can differ from
     * mLoginData.id while a sub-account session is active.
     */
    private const val KEY_FOR_MAIN_ACCOUNT_ID = "mainAccountId"
    private const val KEY_FOR_MAIN_ACCOUNT_NAME = "mainAccountName"
    private const val TAG = "UserInfoManager"
    private const val SHARE_PREF_FOR_USERINFO = "sp4UserInfo"
    private const val KEY_FOR_USERINFO = "key4UserInfo"

    /**
     * Latest background save started by saveUserInfo. A new call cancels an unfinished one, so the
     * most recent data wins.
     */
    internal var cacheJob: Job? = null
    internal var clearJob: Job? = null

    /**
     * Read on every access rather than captured, so all launches use whatever scope the
     * application holds at that moment.
     */
    private val scope: CoroutineScope
        get() = PoolApplication.applicationScope

    // 是否已主动清除过token，用于区分"从未存过"和"主动清除"
    @Volatile
    private var tokenCleared = false

    // 串行化token存储的写入与清除
    private val tokenLock = Any()

    // 系统KeyStore加密的token存储（懒加载）
    internal val encryptedPrefs: SharedPreferences? by lazy {
        // The lazy block runs only once. If key or file creation throws, the property stays null
        // for the rest of the process, and every caller treats null as having no encrypted token
        // store.
        try {
            val context = AppModule.provideContext()
            val masterKey = MasterKey.Builder(context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()

            // The same file name is deleted directly by clearTokenV2 when this store cannot be
            // opened.
            EncryptedSharedPreferences.create(
                context,
                "user_token_v2",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (t: Throwable) {
            // The failure is reported here once, and the null result makes token reads return null
            // and token writes do nothing.
            reportAnomaly(t)
            null
        }
    }

    // 内存完成门闩：初始化完成/失败前挂起等待，确保始终有结果返回
    // 由preloadingUserInfoV2完成或以失败结束
    internal val userInfoDeferred: CompletableDeferred<LoginData> = CompletableDeferred()

    // 认证状态变化信号
    private val _loginChanges = MutableSharedFlow<LoginChange>(replay = 0, extraBufferCapacity = 16)
    /**
     * With replay 0, an emission that no subscriber is collecting is dropped. Late subscribers see
     * only later changes.
     */
    val loginChanges: SharedFlow<LoginChange> = _loginChanges.asSharedFlow()

    // 账户字段变化通知
    private val _accountChanges = MutableSharedFlow<AccountChange>(replay = 0, extraBufferCapacity = 16)
    val accountChanges: SharedFlow<AccountChange> = _accountChanges.asSharedFlow()

    // 会话身份切换信号
    private val _sessionChanges = MutableSharedFlow<Unit>(replay = 0, extraBufferCapacity = 16)
    val sessionChanges: SharedFlow<Unit> = _sessionChanges.asSharedFlow()

    /**
     * Delegates to tokenV2, so the first read after start or after a reset may read encrypted
     * storage on the calling thread.
     */
    @JvmStatic
    val token: String?
        get() = tokenV2

    @JvmStatic
    val id: String?
        get() = mLoginData?.id

    /**
     * Null and empty tokens both count as logged out.
     */
    @JvmStatic
    val isLogin: Boolean
        get() = !TextUtils.isEmpty(token)

    /**
     * Example: right after clearTokenV2, tokenCleared is true, so this returns null without
     * touching disk even if the background clear has not run yet.
     */
    private val tokenV2: String?
        get() {
            // 内存中无token且未主动清除时，从加密存储读取
            if (mToken.isNullOrEmpty() && !tokenCleared) {
                // A missing key yields "", which is stored and treated as empty, so the next read
                // tries the disk again.
                mToken = readStoredToken()
            }
            return mToken
        }

    /**
     * Replaceable internal hook. The default returns null when encrypted storage is unavailable
     * and "" when no token was saved.
     */
    internal var readStoredToken: () -> String? = {
        encryptedPrefs?.getString("token", "")
    }

    /**
     * Old plain preference file. It is looked up on every access, wiped by clearUserInfo and
     * checked by compatTokenV2.
     */
    private val userInfoSharePref: SharedPreferences
        get() = AppModule.provideContext().getSharedPreferences(
            SHARE_PREF_FOR_USERINFO,
            Context.MODE_PRIVATE
        )

    private val isPayVerify: Boolean
        get() = mLoginData?.isIs_payment_verify ?: false

    // 非阻塞清除新token存储
    private fun clearTokenV2() {
        // The flag is set before the launch so that token reads made from this point on skip the
        // disk, even before the stored copy is gone.
        tokenCleared = true
        mToken = null
        scope.launch(Dispatchers.IO) {
            val prefs = encryptedPrefs
            if (prefs != null) {
                // saveTokenV2 writes under the same lock, so a clear and a write never interleave,
                // and the flag is read inside the lock so it reflects the latest save.
                synchronized(tokenLock) {
                    // A token saved after this clear was requested is kept.
                    if (tokenCleared) prefs.edit { clear() }
                }
            } else {
                // Without a working encrypted store the file is removed instead of edited. API 24
                // and later use deleteSharedPreferences, while older versions delete the XML and
                // its .bak copy from shared_prefs by hand.
                val context = AppModule.provideContext()
                // 加密存储初始化失败时，直接删除prefs文件
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    context.deleteSharedPreferences("user_token_v2")
                } else {
                    val prefsDir = File(context.applicationInfo.dataDir, "shared_prefs")
                    File(prefsDir, "user_token_v2.xml").delete()
                    File(prefsDir, "user_token_v2.xml.bak").delete()
                }
            }
        }
    }

    @JvmStatic
    fun clearUserInfo() {
        // Captured before any field is reset, so the main id is only marked invalid in
        // MultiAccountManager when a session was really active.
        val wasLoggedIn = isLogin
        if (wasLoggedIn) {
            MultiAccountManager.markInvalid(mainUserId)
        }
        // Memory and the old preference file are cleared synchronously. The token, DataStore and
        // cookie clears run asynchronously and may still be in progress when this returns.
        mLoginData = null
        mToken = null
        userInfoSharePref.edit {
            clear()
        }
        clearTokenV2()
        clearUserInfoDataStore()
        clearWebCookies()
    }

    private fun clearUserInfoDataStore() {
        // An unfinished earlier clear is cancelled. When clearJob is null, the safe call does
        // nothing.
        if (clearJob == null || clearJob?.isCompleted != true) {
            try {
                clearJob?.cancel("Another clear job come.")
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
        clearJob = scope.launch {
            try {
                // Writes an empty UserInfo by clearing every field of the stored value.
                // preloadingUserInfoV2 sees this as an entry with an empty id.
                with(UserInfoSerializer) { AppModule.provideContext().userInfoDataStore }
                    .updateData { it.toBuilder().clear().build() }
            } catch (t: Throwable) {
                t.printStackTrace()
            } finally {
                clearJob = null
            }
        }
    }

    private fun clearWebCookies() {
        try {
            val cookieManager = CookieManager.getInstance()
            // Removal is asynchronous and no callback is passed. flush then asks the cookie
            // manager to persist its current state.
            cookieManager.removeAllCookies(null)
            cookieManager.flush()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    @JvmStatic
    fun logout() {
        // 清除前记录用户ID
        val loggedInUserId = if (isLogin) id ?: mainUserId else null
        clearUserInfo()
        // Emitted after clearing, so collectors already see isLogin as false.
        _loginChanges.tryEmit(LoginChange.LoggedOut(loggedInUserId))
    }

    @JvmStatic
    fun notifyLoggedIn() {
        // Only signals. Callers are expected to have saved the session through saveUserInfo first.
        _loginChanges.tryEmit(LoginChange.LoggedIn)
    }

    internal fun reportAnomaly(t: Throwable) {
        logE(TAG, Log.getStackTraceString(t))
        // A Crashlytics failure is swallowed so that reporting never throws into the caller.
        runCatching {
            FirebaseCrashlytics.getInstance().recordException(t)
        }
    }

    // 存储新token，非阻塞持久
    internal fun saveTokenV2(newToken: String) {
        // An empty token is ignored and leaves the previous in-memory and stored token unchanged.
        if (newToken.isEmpty()) return
        // Memory is set synchronously before the background write, so isLogin is true as soon as
        // this returns.
        mToken = newToken
        tokenCleared = false
        scope.launch(Dispatchers.IO) {
            synchronized(tokenLock) {
                // When encrypted storage is null, the token lives only in memory and is lost when
                // the process restarts.
                encryptedPrefs?.edit { putString("token", newToken) }
            }
        }
    }

    /**
     * Builds the stored value from the current stored UserInfo and newData through
     * LoginData.update, inside DataStore's atomic updateData.
     */
    internal suspend fun updateUserInfoDataStore(newData: LoginData) {
        with(UserInfoSerializer) { AppModule.provideContext().userInfoDataStore }
            .updateData { newData.update(it, newData).build() }
    }

    fun compatTokenV2() {
        // 加密存储初始化失败时跳过校验
        if (encryptedPrefs == null) return
        // token为空，或旧SP中仍存有用户信息时，清除登录信息
        val tk = tokenV2
        val userInfoString = userInfoSharePref.getString(KEY_FOR_USERINFO, "")
        // Example: a token is present but key4UserInfo in the old file is non-empty, so the whole
        // session is cleared anyway.
        if (tk.isNullOrEmpty() || !userInfoString.isNullOrEmpty()) {
            logD(TAG, "compatTokenV2 clear user info")
            clearUserInfo()
        }
    }

    fun ensureEncryptedPrefsInitialized() {
        // Touching the lazy property forces key and file creation, along with any reported
        // failure, to happen at this call rather than at the first token read.
        encryptedPrefs
    }

    fun notifyAccountChanged(account: String?, hasDataCoin: String, hasPermission: Boolean) {
        _accountChanges.tryEmit(AccountChange(account, hasDataCoin, hasPermission))
    }

    /**
     * The DataStore collection never ends. Every new stored value reruns the block, collectLatest
     * abandons handling of a superseded value, and userInfoDeferred is completed only by the first
     * result.
     */
    fun preloadingUserInfoV2() {
        // 未登录时直接以失败结束userInfoDeferred，不再读取store
        if (!isLogin) {
            if (!userInfoDeferred.isCompleted) {
                userInfoDeferred.completeExceptionally(IllegalStateException("Not logged in"))
            }
            return
        }
        scope.launch(Dispatchers.IO) {
            with(UserInfoSerializer) { AppModule.provideContext().userInfoDataStore }.data
                .catch {
                    // 读取失败时发出默认空值
                    emit(UserInfo.getDefaultInstance())
                }.collectLatest { value ->
                    if (value.id.isNullOrEmpty()) {
                        // 用户信息为空但内存中有token：上报异常并登出
                        if (!mToken.isNullOrEmpty()) {
                            reportAnomaly(IllegalStateException("user info is empty but token exists"))
                            // logout clears mToken and the DataStore, so the empty value it
                            // produces arrives with no token and does not log out again.
                            logout()
                        }
                        // 以失败结束userInfoDeferred，避免等待方一直挂起
                        if (!userInfoDeferred.isCompleted) {
                            userInfoDeferred.completeExceptionally(IllegalStateException("user info is empty"))
                        }
                    } else {
                        // Later emissions keep replacing mLoginData on the main thread, while the
                        // deferred keeps its first value.
                        val loginData = LoginData().build(value)
                        withContext(Dispatchers.Main) {
                            mLoginData = loginData
                            if (!userInfoDeferred.isCompleted) {
                                userInfoDeferred.complete(loginData)
                            }
                        }
                    }
                }
        }
    }

    /**
     * Fetches the current user info and saves it as saveUserInfo does (merged into the session);
     * a failed request is only logged.
     */
    suspend fun requestUserInfo() {
        try {
            saveUserInfo(UserInfoRepository.get().fetchUserInfo())
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine still stops. Any other failure
            // leaves the session as it was.
            throw e
        } catch (e: Exception) {
            logE(TAG, "requestUserInfo failed: ${e.message}")
        }
    }

    /**
     * update=false is the login path: it replaces the session, stores the token and main-account
     * keys, informs MultiAccountManager and emits sessionChanges. Both modes then persist the data
     * in the background.
     */
    fun saveUserInfo(loginData: LoginData?, update: Boolean = true) {
        if (loginData == null) {
            return
        }

        val token = loginData.token
        if (!update) {
            // Read before mToken and the main keys are overwritten, so MultiAccountManager
            // receives the previous main account.
            val oldMainAccountId = if (isLogin) mainUserId else ""
            mToken = token
            if (!token.isNullOrEmpty()) {
                tokenCleared = false // 新token覆盖，重置已清标记
                saveTokenV2(token)
            }
            dataStoreWriteSafe(KEY_FOR_MAIN_ACCOUNT_ID, loginData.id ?: "")
            dataStoreWriteSafe(KEY_FOR_MAIN_ACCOUNT_NAME,
                loginData.account ?: ""
            )
            mLoginData = loginData
            mLoginData?.token = ""
            if (!token.isNullOrEmpty()) {
                MultiAccountManager.onLogin(
                    loginData.id ?: "",
                    loginData.email.orEmpty().ifEmpty { loginData.mobile.orEmpty() },
                    loginData.account ?: "",
                    token,
                    oldMainAccountId
                )
            }
            _sessionChanges.tryEmit(Unit)
        }
        // Blanked before persisting, so the DataStore copy never carries the token.
        loginData.token = ""
        try {
            if (cacheJob != null && !cacheJob!!.isCompleted)
                cacheJob?.cancel("userInfo already refresh.")
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        cacheJob = scope.launch(Dispatchers.IO) {
            try {
                // mLoginData尚未加载时，先等待预加载结果作为合并基线
                if (update && mLoginData == null && isLogin) {
                    try {
                        mLoginData = userInfoDeferred.await()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mLoginData = null
                    }
                }

                val mainAccountId = dataStoreRead(KEY_FOR_MAIN_ACCOUNT_ID,
                    ""
                )
                // mLoginData为null时直接保存传入数据
                if (update && mLoginData != null) {
                    val newUserData = loginData
                    if (newUserData.id != mLoginData?.id) {
                        // 返回的是主账户数据而当前为子账户会话时，保留当前子账户的id、account和account_type
                        if (newUserData.id == mainAccountId) {
                            newUserData.id = mLoginData?.id
                            newUserData.account = mLoginData?.account
                            newUserData.account_type = mLoginData?.account_type
                        }
                    }
                }
                withContext(Dispatchers.Main) {
                    // Replaces the whole object. Fields are not merged one by one apart from the
                    // three above.
                    mLoginData = loginData
                }
                // MultiAccountManager's profile is refreshed only with the main account's own
                // data.
                if (update && loginData.id == mainAccountId) {
                    MultiAccountManager.updateProfile(
                        mainAccountId,
                        loginData.email.orEmpty().ifEmpty { loginData.mobile.orEmpty() },
                        loginData.account ?: ""
                    )
                }
                // 写入用户信息到DataStore
                updateUserInfoDataStore(loginData)
            } catch (t: Throwable) {
                t.printStackTrace()
            } finally {
                // Clears the reference only if no newer save has replaced it meanwhile.
                if (cacheJob === coroutineContext[Job]) cacheJob = null
            }
        }
    }

    fun switchSession(mainInfo: LoginData, token: String, subAccount: SavedAccount) {
        // Read before mainInfo.id may be overwritten below, so the main-account keys always hold
        // the main account.
        val mainAccountId = mainInfo.id ?: ""
        dataStoreWriteSafe(KEY_FOR_MAIN_ACCOUNT_ID, mainAccountId)
        dataStoreWriteSafe(KEY_FOR_MAIN_ACCOUNT_NAME,
            mainInfo.account ?: ""
        )

        // An empty sub id, or one equal to the main id, leaves the session on the main account.
        if (subAccount.subId.isNotEmpty() && subAccount.subId != mainAccountId) {
            mainInfo.id = subAccount.subId
            mainInfo.account = subAccount.subAccount
            mainInfo.account_type = subAccount.subAccountType
        }
        mainInfo.token = ""

        clearWebCookies()
        try {
            // An unfinished save from the previous session is cancelled before the new profile
            // goes into memory and storage.
            cacheJob?.cancel("session switched.")
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        mLoginData = mainInfo
        saveTokenV2(token)
        scope.launch(Dispatchers.IO) {
            try {
                updateUserInfoDataStore(mainInfo)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        // Emitted last, after memory and the token are set. Persistence to DataStore may still be
        // in progress.
        _sessionChanges.tryEmit(Unit)
    }

    val account: String?
        get() = mLoginData?.account

    val emailMasked: String?
        get() = mLoginData?.email_masked

    val mobileMasked: String?
        get() = mLoginData?.mobile_masked

    val mobile: String?
        get() = mLoginData?.mobile

    val isSignAuth: Boolean
        get() = mLoginData?.isIs_signin_verify ?: false

    val mainAccountName: String
        get() = dataStoreReadSync(KEY_FOR_MAIN_ACCOUNT_NAME,
            ""
        )

    val isHasMainAccountName: Boolean
        get() = dataStoreReadSync(KEY_FOR_MAIN_ACCOUNT_NAME,
            ""
        ).isNotEmpty()

    // 挂起等待登录数据就绪，失败时返回null。非挂起读取请用 userInfoSync。
    suspend fun getUserInfo(): LoginData? =
        mLoginData ?: if (!isLogin) null else try {
            userInfoDeferred.await()
        } catch (e: Exception) {
            null
        }

    val userInfoSync: LoginData?
        get() = mLoginData

    val mainUserId: String
        get() = dataStoreReadSync(KEY_FOR_MAIN_ACCOUNT_ID, "")

    val isMainAccount: Boolean
        get() = "main" == mLoginData?.account_type

    val isHasPermission: Boolean
        get() {
            // Null or empty types and "delegate" give false. Any other value, for example "main",
            // gives true.
            val at = mLoginData?.account_type
            return !at.isNullOrEmpty() && at != ACCOUNT_TYPE_DELEGATE
        }

    val email: String?
        get() = mLoginData?.email

    val isHasEmail: Boolean
        get() {
            val e = mLoginData?.email
            return !e.isNullOrEmpty()
        }

    val isHasMobile: Boolean
        get() {
            val m = mLoginData?.mobile
            return !m.isNullOrEmpty()
        }

    val isHasTotpAuth: Boolean
        get() = mLoginData?.isHas_totp_auth ?: false

    /**
     * Email does not count. Only a mobile number or TOTP qualifies.
     */
    val isHasTwoFA: Boolean
        get() = isHasMobile || isHasTotpAuth

    val isHasPaymentPwd: Boolean
        get() = mLoginData?.isHas_payment_password ?: false

    /**
     * Requires both a payment password and the payment-verify flag. A null profile gives false.
     */
    val isPaymentPwdVerify: Boolean
        get() = isHasPaymentPwd && isPayVerify

    val countryCode: String?
        get() = mLoginData?.country_code

    val isHasPhishingCode: Boolean
        get() = mLoginData?.isHas_phishing_code ?: false

    const val ACCOUNT_TYPE_DELEGATE = "delegate"

    /**
     * These overloads apply the same checks to a given LoginData instead of the current session.
     * TextUtils.isEmpty treats null and "" alike.
     */
    fun getMobile(loginData: LoginData?): String? {
        return loginData?.mobile
    }

    fun isHasEmail(loginData: LoginData?): Boolean {
        return loginData != null && !TextUtils.isEmpty(loginData.email)
    }

    fun isHasMobile(loginData: LoginData?): Boolean {
        return loginData != null && !TextUtils.isEmpty(loginData.mobile)
    }

    fun isHasTotpAuth(loginData: LoginData?): Boolean {
        return loginData != null && loginData.isHas_totp_auth
    }

    fun isHasTwoFA(loginData: LoginData?): Boolean {
        return isHasMobile(loginData) || isHasTotpAuth(loginData)
    }
}
