/*
 * Initializes the app process and tracks whether any of its activities is visible. The base
 * context is wrapped with the stored app language before onCreate runs. onCreate then sets up
 * shared modules, routing, Firebase messaging, theme and WebView storage, and starts two
 * coroutines: one restores the signed-in accounts, the other loads the URL config. Started
 * activities are counted to switch runningBackground and flush metrics. The companion exposes the
 * process-wide scope, which only works after onCreate has assigned instance.
 */
package com.dallavan.pool.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.dallavan.pool.account.MultiAccountManager
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.config.CommonConfigRepository
import com.dallavan.pool.config.UrlConfig
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.core.network.UnauthorizedHandler
import com.dallavan.pool.metrics.MetricsReporter
import com.dallavan.pool.modules.appwidget.WidgetUpdater
import com.dallavan.pool.modules.push.FCMUtils
import com.dallavan.pool.utils.ContextWrapper
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.LaunchTime
import com.dallavan.pool.utils.PackageUtil
import com.dallavan.pool.utils.ProcessUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.utils.ThemeHelper
import com.dallavan.pool.utils.datastore.dataStoreRead
import com.dallavan.pool.utils.datastore.dataStoreWrite
import com.dallavan.pool.utils.datastore.initDataStoreCache
import com.didi.drouter.api.DRouter as RouteBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class PoolApplication : Hilt_PoolApplication() {
	/**
	 * SupervisorJob keeps one failed child coroutine from cancelling its siblings. onTerminate
	 * cancels this scope.
	 */
	private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

	/**
	 * 是否在后台运行
	 */
	var runningBackground: Boolean = false
	/**
	 * Number of started activities that are not being recreated for a configuration change. It
	 * reaching zero means the app went to the background.
	 */
	private var mForegroundCount = 0
	/**
	 * Goes negative while an activity is being recreated, so the next start pays back the debt
	 * instead of counting as a new foreground activity.
	 */
	private var mBufferCount = 0

	private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
		override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
			PageManager.instance.addActivity(activity)
			logD(TAG, "activity = " + activity.localClassName)
		}

		// Rotation trace: with one activity, foreground is 1. The stop during the change sets
		// buffer to -1. The new instance's start brings buffer back to 0, and foreground stays 1,
		// so no background switch happens.
		override fun onActivityStarted(activity: Activity) {
			if (mForegroundCount <= 0) {
				logD("lifecycleCallbacks", "回到前台")
			}
			if (mBufferCount < 0) {
				++mBufferCount
			} else {
				++mForegroundCount
			}
		}

		// Any resume clears the background flag.
		override fun onActivityResumed(activity: Activity) {
			if (runningBackground) {
				runningBackground = false
			}
		}

		override fun onActivityPaused(activity: Activity) {
		}

		// A stop caused by a configuration change only moves the buffer. Any other stop that
		// leaves no started activity marks the app as backgrounded and flushes pending metrics.
		override fun onActivityStopped(activity: Activity) {
			if (activity.isChangingConfigurations) {
				--mBufferCount
			} else {
				--mForegroundCount
				if (mForegroundCount <= 0) {
					logD("lifecycleCallbacks", "回到后台")
					runningBackground = true
					MetricsReporter.flush()
				}
			}
		}

		override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
		}

		override fun onActivityDestroyed(activity: Activity) {
			PageManager.instance.removeActivity(activity)
		}
	}

	/**
	 * Launch timing starts here, the earliest app callback. Wrapping the base with the chosen
	 * locale makes resources resolve in the app language from the start.
	 */
	public override fun attachBaseContext(base: Context) {
		LaunchTime.startTime()
		val newLocale = LanguageUtil.getCurrentAppLanguage(base)
		val contextWrapper: ContextWrapper = ContextWrapper.wrap(base, newLocale)
		super.attachBaseContext(contextWrapper.baseContext)
	}

	/**
	 * Reapplies the app's own language so a system configuration change does not switch the UI to
	 * the device locale. API 24+ also replaces the process default LocaleList.
	 */
	override fun onConfigurationChanged(newConfig: Configuration) {
		val currentAppLanguage = LanguageUtil.getCurrentAppLanguage(this)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			newConfig.setLocale(currentAppLanguage)
			val localeList = LocaleList(currentAppLanguage)
			LocaleList.setDefault(localeList)
			newConfig.setLocales(localeList)
			applicationContext.createConfigurationContext(newConfig)
		} else {
			newConfig.locale = currentAppLanguage
			resources.updateConfiguration(newConfig, resources.displayMetrics)
		}

		super.onConfigurationChanged(newConfig)
	}

	override fun onCreate() {
		super.onCreate()
		// Assigned first so that code run during the rest of startup can reach instance and
		// applicationScope.
		instance = this
		AppModule.init(this)
		com.dallavan.pool.utils.AppModule.init(this)
		initApiErrorLog()
		UnauthorizedHandler.onUnauthorized = { NetRequestManager.forward2Login() }
		MultiAccountManager.pushRegistration = {
			FCMUtils.currentRegistration()
		}
		RouteBuilder.init(this)
		registerActivityLifecycleCallbacks(lifecycleCallbacks)
		initStetho()
		initFCM()
		initTheme()
		initWebView()
		initDataStoreCache()
		// Metrics, FCM, theme and widget monitors are started only when checkPoolProcess returns
		// true.
		if (ProcessUtil.checkPoolProcess()) {
			MetricsReporter.start()
		}
		// Order matters: encrypted prefs must exist before the token migration and user info
		// reads. The contact falls back from email to mobile. For example, email "" and mobile
		// "123" give "123", and null for both gives "".
		appScope.launch(Dispatchers.IO) {
			UserInfoManager.ensureEncryptedPrefsInitialized()
			UserInfoManager.compatTokenV2()
			UserInfoManager.preloadingUserInfoV2()
			val user = UserInfoManager.getUserInfo()
			val mainUid = UserInfoManager.mainUserId
			val email = (user?.email ?: "").ifEmpty { user?.mobile ?: "" }
			MultiAccountManager.restore(
				mainUid,
				email,
				UserInfoManager.mainAccountName,
				UserInfoManager.token,
			)
			MultiAccountManager.maxCount = SystemDataUtil.getMaxLoginAccountCount().toInt()
		}
		// Runs on the Default dispatcher, concurrently with the account-restore coroutine above.
		preloadingApiConfig()
		SystemDataUtil.preloadingSystemData()
		if (ProcessUtil.checkPoolProcess()) {
			WidgetUpdater.startNetworkMonitor(this)
			WidgetUpdater.startSessionMonitor(this)
		}
	}

	private fun initStetho() {
		ProcessUtil.checkPoolProcess()
	}

	private fun initApiErrorLog() {
	}

	private fun logApiError(throwable: Throwable) {
		Log.w("ApiCall", "接口请求异常: $throwable", throwable)
	}

	private fun initFCM() {
		if (!ProcessUtil.checkPoolProcess()) {
			return
		}
		// FirebaseInitProvider starts the default app before onCreate; a host that starts no
		// providers first (Robolectric) gets it here, and on a device this returns the same app.
		FirebaseApp.initializeApp(this)
		// A failed fetch is only logged. An empty token is not saved but is still reported.
		FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
			if (!task.isSuccessful) {
				logE(
					"PoolApplication",
					"Fetching FCM registration token failed:" + task.getException()
				)
				return@addOnCompleteListener
			}
			// Get new FCM registration token
			val token = task.result
			if (!TextUtils.isEmpty(token)) {
				FCMUtils.savePushId(token)
			}
			FCMUtils.pushReport(token)
		}
	}

	private fun initTheme() {
		if (!ProcessUtil.checkPoolProcess()) {
			return
		}
		ThemeHelper.initThemeForLaunch(this)
	}

	private fun preloadingApiConfig() {
		// 优先使用本地缓存，后续尝试从服务端获取最新配置并持久化
		appScope.launch {
			// Cached URLs are applied before the network call, so UrlConfig has values while the
			// fetch is pending.
			val url = dataStoreRead("url", "")
			val staticUrl = dataStoreRead("static_url", "")
			val supportUrl = dataStoreRead("support_url", "")
			UrlConfig.setUrls(url, staticUrl, supportUrl)
			try {
				val apiConfig = CommonConfigRepository.get().fetchApiConfig()
				logD("PoolApplication", "fetchApiConfig Success：$apiConfig")
				// Server values replace the cached ones in UrlConfig even when null or empty. Only
				// non-empty values are persisted, so the next launch keeps the last good URL.
				UrlConfig.setUrls(apiConfig.web, apiConfig.static, apiConfig.suppport)
				apiConfig.web?.takeIf { it.isNotEmpty() }?.let {
					dataStoreWrite("url", it)
				}
				apiConfig.static?.takeIf { it.isNotEmpty() }?.let {
					dataStoreWrite("static_url", it)
				}
				apiConfig.suppport?.takeIf { it.isNotEmpty() }?.let {
					dataStoreWrite("support_url", it)
				}
			} catch (e: BizException) {
				logE("PoolApplication", "fetchApiConfig error: ${e.errCode} ${e.message}")
			}
		}
	}

	private fun initWebView() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// Since Android P, each process using WebView needs its own data directory. The main
			// process returns early and keeps the default. Other processes use their name, or the
			// package name plus the current time when the name is unknown.
			val processName: String = if (ProcessUtil.checkPoolProcess()) {
				// 主进程
				return
			} else {
				// 子进程
				ProcessUtil.getCurrentProcessName()
					?: (PackageUtil.getPackageName() + "_" + System.currentTimeMillis())
			}
			WebView.setDataDirectorySuffix(processName)
		}
	}

	/**
	 * Android does not call onTerminate on production devices, so on a device this cancellation is
	 * not reached.
	 */
	override fun onTerminate() {
		super.onTerminate()
		appScope.cancel()
	}

	companion object {
		private val TAG: String = "PoolApplication"
		/**
		 * lateinit, so reading it before onCreate throws UninitializedPropertyAccessException.
		 */
		lateinit var instance: PoolApplication
			private set

		val applicationScope: CoroutineScope
			get() = instance.appScope
	}
}
