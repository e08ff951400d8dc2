/*
 * Keeps the signed-in user's session: the login token lives in an encrypted preferences file and
 * is mirrored in mToken, while the profile lives in a DataStore and is mirrored in mLoginData.
 * saveUserInfo fills both stores, getUserInfo and the many blocking getters read them back, and
 * clearUserInfo wipes both plus an older plain preferences cache. Writes are launched on
 * GlobalScope and tracked in cacheJob and clearJob, so that a newer write cancels an older
 * unfinished one. Most public getters wrap suspend loaders in runBlocking and so block the calling
 * thread until the read finishes.
 */
package com.dallavan.pool.utils.userinfo

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.DataStoreManager
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object UserInfoManager {
    const val ACCOUNT_TYPE_DELEGATE = "delegate"

    private const val TAG = "UserInfoManager"

    //旧缓存方案
    private const val SHARE_PREF_FOR_USERINFO = "sp4UserInfo"
    private const val KEY_FOR_USERINFO = "key4UserInfo"

    private const val KEY_FOR_MAIN_ACCOUNT_ID = "mainAccountId"
    private const val KEY_FOR_MAIN_ACCOUNT_NAME = "mainAccountName"

    @JvmStatic
    fun getId(): String? = runBlocking {
        getUserInfo()?.id
    }

    private var readJob: Job? = null
    internal var clearJob: Job? = null

    private val fileName: String = "userinfo.json"
    /**
     * Worked out once, on first access to the object, so AppModule must already have a context by
     * then; it falls back to internal storage when external cache storage is unavailable.
     */
    private val path: String = if (AppModule.provideContext().externalCacheDir == null) {
        AppModule.provideContext().filesDir.absolutePath + File.separator + "json"
    } else {
        AppModule.provideContext().externalCacheDir?.absolutePath + File.separator + "json"
    }

    @JvmStatic
    fun getToken(context: Context): String? = getTokenV2(context)

    var mLoginData: LoginData? = null
    var mToken: String? = null

    private fun getTokenV2(context: Context): String? {
        // Reads disk only while the cached token is null or empty; when the encrypted file has no
        // "token" entry, mToken becomes "" and every later call reads the file again.
        if (mToken.isNullOrEmpty()) {
            try {
                EncryptedSharedPreferences.create(
                    context,
                    "user_token_v2",
                    MasterKey.Builder(context.applicationContext)
                        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                        .build(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme
                        .AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme
                        .AES256_GCM
                ).also {
                    mToken = it.getString("token", "")
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return mToken
    }

    // encrypted.
    internal fun saveTokenV2(context: Context, token: String?) {
        try {
            // Null or empty tokens are ignored, so this never erases a stored token; clearTokenV2
            // does that. mToken is set before the write so readers see the new value at once, even
            // though apply() commits asynchronously.
            if (token.isNullOrEmpty().not()) {
                mToken = token
                EncryptedSharedPreferences.create(
                    context,
                    "user_token_v2",
                    MasterKey.Builder(context.applicationContext)
                        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                        .build(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme
                        .AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme
                        .AES256_GCM
                ).edit().let { editor ->
                    editor.putString("token", token)
                    editor.apply()
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun isLogin(context: Context): Boolean = !getToken(context).isNullOrEmpty()

    fun getMainUserId(): String {
        return DataStoreManager.dataStoreReadSync(this, KEY_FOR_MAIN_ACCOUNT_ID, "")
    }

    private fun getUserInfoSharePref(): SharedPreferences {
        return AppModule.provideContext().getSharedPreferences(
            SHARE_PREF_FOR_USERINFO,
            Context.MODE_PRIVATE
        )
    }

    fun isHasMainAccountName(): Boolean {
        return !TextUtils.isEmpty(
            DataStoreManager.dataStoreReadSync(
                this,
                KEY_FOR_MAIN_ACCOUNT_NAME,
                ""
            )
        )
    }

    // 已登录时异步预加载用户信息
    fun preloadingUserInfoV2() {
        // Skips the preload for a signed-out user, so userInfoDeferred stays as it was and
        // getUserInfo can return null.
        if (!isLogin(AppModule.provideContext())) {
            return
        }

        // async preload
        GlobalScope.launch {
            preloadUserInfo()
        }
    }

    /**
     * 包装函数，封装了预加载是否完成，内存中是否有数据的判断逻辑，开发者只需要 await 就可以得到用户信息
     */
    internal var userInfoDeferred: CompletableDeferred<LoginData>? = null
    suspend fun getUserInfo(): LoginData? {
        // The in-memory copy always wins, so a profile set by saveUserInfo is returned without
        // waiting on any preload.
        if (mLoginData != null) {
            return mLoginData
        }

        if (userInfoDeferred?.isCompleted == true) {
            return mLoginData
        }

        // wait preload job done then return it.
        return try {
            // With no deferred this yields null, and the also block then stores null; an await
            // that throws is also turned into null.
            userInfoDeferred?.await()
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }.also {
            mLoginData = it
        }
    }

    private fun isPayVerify(): Boolean {
        var ret = false
        runBlocking {
            ret = loadPayVerify()
        }
        return ret
    }

    fun isPaymentPwdVerify(): Boolean {
        // Both checks block in turn, so this makes two blocking reads.
        return isHasPaymentPwd() && isPayVerify()
    }

    fun saveUserInfo(loginData: LoginData?, update: Boolean = true) {
        // A null argument is ignored and leaves the current session untouched.
        loginData ?: return

        val token = loginData.token
        // update == false marks a fresh login: the main-account id and name are written
        // synchronously and the token is kept for persistence.
        if (!update) {
            mToken = token
            DataStoreManager.dataStoreWriteSync(this, KEY_FOR_MAIN_ACCOUNT_ID, loginData.id ?: "")
            DataStoreManager.dataStoreWriteSync(this, KEY_FOR_MAIN_ACCOUNT_NAME, loginData.account ?: "")
            mLoginData = loginData
            loginData.token = ""
        }
        // The token is removed from the shared LoginData before the DataStore job starts, so the
        // job sees an empty token and leaves mToken alone; the token reaches disk only through
        // saveTokenV2 below.
        loginData.token = ""
        mLoginData = loginData

        try {
            // Cancels an unfinished earlier write so that it cannot overwrite this newer profile.
            if (cacheJob != null && !cacheJob!!.isCompleted) {
                cacheJob?.cancel("userInfo already refresh.")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // 非更新（登录）时持久化 token
        if (!update) {
            GlobalScope.launch(Dispatchers.IO) {
                saveTokenV2(AppModule.provideContext(), token)
            }
        }
        cacheJob = GlobalScope.launch(Dispatchers.IO) {
            updateUserInfoDataStore(loginData)
        }
    }

    // 清理 token v2 存储
    private fun clearTokenV2(context: Context) {
        // Clearing every entry removes the token; the MasterKey itself stays in place.
        try {
            EncryptedSharedPreferences.create(
                context.applicationContext,
                "user_token_v2",
                MasterKey.Builder(context.applicationContext)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme
                    .AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme
                    .AES256_GCM
            )
                .edit()
                .clear()
                .apply()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun clearUserInfo(context: Context) {
        // clear old info.
        mLoginData = null
        mToken = null
        // Wipes the older plain preferences cache as well, so that compatTokenV2 will not see
        // leftover data later.
        getUserInfoSharePref().edit().clear().apply()
        clearTokenV2(context)

        clearUserInfoDataStore()
    }

    private fun clearUserInfoDataStore() {
        // Only a job still running is cancelled; when clearJob is null the safe call does nothing.
        if (clearJob?.isCompleted != true) {
            try {
                clearJob?.cancel("Another clear job come.")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        clearJob = GlobalScope.launch {
            // 将存储中的用户信息重置为默认值
            with(UserInfoSerializer) { AppModule.provideContext().userInfoDataStore }.updateData { info ->
                info.toBuilder().clear().build()
            }
        }
    }

    fun compatTokenV2() {
        val tokenV2 = getTokenV2(AppModule.provideContext())
        val userInfoJson = getUserInfoSharePref().getString(KEY_FOR_USERINFO, "")
        // Clears the session when there is no v2 token or the old plain cache still holds JSON;
        // for example, a token "abc" with an empty old cache keeps the user signed in.
        if (tokenV2.isNullOrEmpty() || (!userInfoJson.isNullOrEmpty() && userInfoJson.isNotEmpty())) {
            // clear all old info.
            logD(TAG, "compatTokenV2 clear user info")
            clearUserInfo(AppModule.provideContext())
        }
    }

    internal suspend fun updateUserInfoDataStore(loginData: LoginData?) {
        // Runs as one atomic DataStore transaction; a null loginData resets the stored profile to
        // defaults.
        with(UserInfoSerializer) { AppModule.provideContext().userInfoDataStore }.updateData { userInfo ->
            userInfo.toBuilder().run {
                if (loginData == null) {
                    return@run clear().build()
                }
                val token = loginData.token
                // Only a non-empty token replaces mToken, so a profile update without a token
                // keeps the current one.
                if (!TextUtils.isEmpty(token)) {
                    mToken = token
                }
                // An account with neither email nor mobile counts as the main account: email null
                // and mobile "" gives true.
                isMainAccount =
                    loginData.email.isNullOrEmpty() && loginData.mobile.isNullOrEmpty()

                // Missing text fields are stored as "" and missing flags as false, since the
                // builder takes no nulls.
                id = loginData.id ?: ""
                account = loginData.account ?: ""

                email = loginData.email ?: ""
                maskedEmail = loginData.masked_email ?: ""

                mobile = loginData.mobile ?: ""
                maskedMobile = loginData.masked_mobile ?: ""

                countryCode = loginData.country_code ?: ""

                hasPaymentPwd = loginData.has_pay_pwd ?: false

                hasTotpAuth = loginData.isHas_totp_auth

                hasPermission = loginData.has_permit ?: false

                payIp = loginData.pay_ip ?: ""

                // Worked out from the raw email rather than copied from the server data, so an
                // empty string counts as no email.
                hasEmail = loginData.email.isNullOrEmpty().not()

                hasMobile = loginData.mobile.isNullOrEmpty().not()

                payVerify = loginData.pay_verify ?: false
                signAuth = loginData.sign_auth ?: false
                build()
            }
        }
    }

    /**
     * Holds the latest profile write from saveUserInfo so that the next save can cancel it.
     */
    internal var cacheJob: Job? = null

    /**
     * Like the other runBlocking getters below, this blocks the calling thread until the DataStore
     * read finishes.
     */
    fun getAccount(): String? = runBlocking {
        loadAccount()
    }

    fun getUserInfoSync(): LoginData? =
        runBlocking {
            loadUserInfoSync()
        }

    fun isHasEmail(): Boolean = runBlocking {
        loadHasEmail()
    }

    fun isHasMobile(): Boolean = runBlocking {
        loadHasMobile()
    }

    fun isHasTotpAuth(): Boolean = runBlocking {
        loadHasTotpAuth()
    }

    /**
     * Email does not count toward two-factor status; only a mobile number or TOTP does. Each side
     * makes its own blocking read.
     */
    fun isHasTwoFA(): Boolean = isHasMobile() || isHasTotpAuth()

    fun isHasPaymentPwd(): Boolean = runBlocking {
        loadHasPaymentPwd()
    }

    fun isHasPermission(): Boolean = runBlocking {
        loadHasPermission()
    }

    fun isMainAccount(): Boolean = runBlocking {
        loadMainAccount()
    }

    // email
    fun getEmail(): String? = runBlocking {
        loadEmail()
    }

    fun getEmailMasked(): String? = runBlocking {
        loadEmailMasked()
    }

    // mobile
    fun getMobile(): String? = runBlocking {
        loadMobile()
    }

    fun getMobileMasked(): String? = runBlocking {
        loadMobileMasked()
    }

    fun isSignAuth(): Boolean = runBlocking {
        loadSignAuth()
    }

    fun getCountryCode(): String? = runBlocking {
        loadCountryCode()
    }

    /**
     * These overloads read only the LoginData passed in, never the stored profile, and a null
     * argument gives false or null.
     */
    fun getMobile(loginData: LoginData?): String? {
        return loginData?.mobile
    }

    fun isHasMobile(loginData: LoginData?): Boolean {
        return loginData != null && !TextUtils.isEmpty(loginData.mobile)
    }

    fun isHasTotpAuth(loginData: LoginData?): Boolean {
        return loginData != null && loginData.isHas_totp_auth
    }

    fun isHasTwoFA(loginData: LoginData?): Boolean = isHasMobile(loginData) || isHasTotpAuth(loginData)

    fun isHasEmail(loginData: LoginData?): Boolean {
        return loginData != null && !TextUtils.isEmpty(loginData.email)
    }
}
