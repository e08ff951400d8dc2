/*
 * Drives the main screen: a four-tab bar that swaps fragments inside one content frame, an account
 * drawer, and startup work. The tab index comes from the launch intent, onNewIntent, tab taps or
 * selectTab, and showCurrentTab then hides visible fragments and shows or adds the chosen one by
 * tag. Switching accounts from the drawer chains a changeUser request, a selected-coin request and
 * a local login-data update, and ends by posting AccountChangeEvent. EventBus subscribers,
 * registered in registerListener, react on the main thread to login, drawer, download and push
 * events. requestData fetches announcements and update info; shown announcement keys are kept in
 * preferences, and a forced update is offered again on each resume.
 */
package com.dallavan.pool.main.main

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.umeng.analytics.MobclickAgent
import com.dallavan.pool.R
import com.dallavan.pool.event.ObserverFavChangedEvent
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.PoolApplication
import com.dallavan.pool.base.base.BaseActivity
import com.dallavan.pool.base.http.ApiErrors
import com.dallavan.pool.base.http.RxHelper
import com.dallavan.pool.base.push.fcm.FcmPushManager
import com.dallavan.pool.event.AccountChangeEvent
import com.dallavan.pool.event.CoinChangeEvent
import com.dallavan.pool.event.DownloadCompletedEvent
import com.dallavan.pool.event.DownloadFailedEvent
import com.dallavan.pool.event.ObserverFavDeletedEvent
import com.dallavan.pool.event.AccountVisibilityEvent
import com.dallavan.pool.event.CreateSubAccountEvent
import com.dallavan.pool.event.LoginEvent
import com.dallavan.pool.login.LoginActivity
import com.dallavan.pool.login.SetAccountActivity
import com.dallavan.pool.main.dialog.ImageDialog
import com.dallavan.pool.main.dialog.TextDialog
import com.dallavan.pool.main.home.HomeFragment
import com.dallavan.pool.main.home.OnSwipeRefreshEvent as SwipeRefreshEvent
import com.dallavan.pool.main.main.drawer.DrawerView
import com.dallavan.pool.main.main.drawer.MyDrawerLayout
import com.dallavan.pool.main.miner.MinersFragmentNew
import com.dallavan.pool.main.pool.pool.PoolFragment
import com.dallavan.pool.main.wallet.wallet.WalletFragmentNew
import com.dallavan.pool.main.web.WebActivity
import com.dallavan.pool.model.AppUpdateInfo
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.SelectedCoinData
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.accountmanage.AccountWithHashrateData
import com.dallavan.pool.model.announcement.AnnouncementWindow
import com.dallavan.pool.model.bean.ChangeUserBean
import com.dallavan.pool.model.fcm.OpenPushMessageURLEvent
import com.dallavan.pool.model.httpbody.ChangeUserBody
import com.dallavan.pool.model.observer.ObserverFavouritesItem
import com.dallavan.pool.update.DownloadApkService
import com.dallavan.pool.event.DownloadProgressEvent
import com.dallavan.pool.update.UpdateChecker
import com.dallavan.pool.update.UpdateDialog
import com.dallavan.pool.utils.AccountUtils
import com.dallavan.pool.utils.ActivityUtils
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.DensityUtils as DensityUtils2
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.PageNavigator
import com.dallavan.pool.utils.SignUtil
import com.dallavan.pool.utils.SpUtil
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.utils.VersionUtil
import com.dallavan.pool.utils.log.LogUtil
import com.dallavan.pool.utils.StatusBarUtil

import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet

import kotlin.system.exitProcess

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * tabIndex and coin are the state shared by tab switching, intents and the tab fragments. coin
 * reaches the pool and miners fragments only when they are first created.
 */
class MainActivityNew : BaseActivity() {
    /**
     * Selected tab: 0 home, 1 pool, 2 miners, 3 wallet. The intent paths and selectTab clamp or
     * reject values outside 0..3 before storing them.
     */
    private var tabIndex = 0
    /**
     * Reassigned by every showCurrentTab and hideAllFragments call, each of which begins and
     * commits its own transaction.
     */
    private lateinit var mFragmentManager: FragmentManager
    private lateinit var mFragmentTransaction: FragmentTransaction
    private var homeFragment: HomeFragment? = null
    private var poolFragment: PoolFragment? = null
    private var minersFragment: MinersFragmentNew? = null
    private var walletFragment: WalletFragmentNew? = null
    /**
     * Replaced by intent extras, the locally saved selection, server responses and setCoin.
     */
    private var coin: String = "BTC"

    /**
     * Time in ms of the last back press that showed the exit toast. It starts at 0, so the first
     * press never exits.
     */
    private var lastBackPressTime: Long = 0

    /**
     * True while an announcement request is in flight; onSwipeRefresh reads it so a second request
     * is not started.
     */
    private var announcementRequesting = false
    /**
     * Last update info accepted by checkAppUpdate. checkForceUpdate reads it on every resume, so a
     * forced update keeps reappearing once received.
     */
    private var updateInfo: AppUpdateInfo? = null
    private var updateDialog: UpdateDialog? = null

    /**
     * Created on the first forced-update check; its pending posts are cleared in onDestroy.
     */
    private var handler: Handler? = null

    override fun getLayoutId() = R.layout.activity_main_new

    override fun registerListener() {
        super.registerListener()
        EventBus.getDefault().register(this)
        // Tab 0 switches without a login check. The other tabs first require login and then a set
        // account, opening the matching screen instead when either is missing. The lambda returns
        // true whenever the tab stays unchanged and false after a switch.
        findViewById<MainTabLayout>(R.id.main_tab_layout).setOnTabClick { index ->
            if (0 == index) {
                if (index == tabIndex) {
                    return@setOnTabClick true // ignore
                }
                tabIndex = index
                showCurrentTab()
                return@setOnTabClick false
            } else {
                if (!AccountUtils.isLogin(AppModule.provideContext())) {
                    LoginActivity.start(this@MainActivityNew)
                    return@setOnTabClick true
                }
                if (!AccountUtils.isAccountSet()) {
                    SetAccountActivity.start(this@MainActivityNew, "1")
                    return@setOnTabClick true
                }
                if (index == tabIndex) {
                    return@setOnTabClick true // ignore
                }
                tabIndex = index
                showCurrentTab()

                // The tip is offered only after switching to a non-home tab, and only if the
                // application reports it neither shown nor showing.
                val application = applicationContext as PoolApplication
                if (!application.isTipShown() && !application.isTipShowing()) {
                    showTip()
                }
                return@setOnTabClick false
            }
        }
        findViewById<MyDrawerLayout>(R.id.drawer_layout).addDrawerListener(drawerListener)
        findViewById<DrawerView>(R.id.drawer_view).setOnItemClickListener(object : DrawerView.OnItemClickListener {
            override fun onAccountClick(dataBean: AccountWithHashrateData.DataBean) {
                uploadChangeUser(dataBean.id)
            }

            override fun onObserverFavouriteClick(observerFavouritesItem: ObserverFavouritesItem) {
                WebActivity.start(this@MainActivityNew, observerFavouritesItem.url)
            }

        })
    }

    /**
     * First step of an account switch from the drawer. The progress dialog stays up across this
     * request and the coin lookup in applyChangeUser, which dismisses it. Any non-zero code or
     * error dismisses it and shows the server message.
     */
    private fun uploadChangeUser(user: String) {
        showProgressDialog(false)
        RxHelper.createApi(ApiService::class.java)
            .changeUser(ChangeUserBody(user))
            .compose(RxHelper.bindLifecycle(this))
            .subscribe(object : RxHelper.ApiObserver<HttpResult<ChangeUserBean>>(this) {
                override fun onSuccess(changeUserHttpResult: HttpResult<ChangeUserBean>) {
                    if (changeUserHttpResult.code == 0) {
                        val changeUserBean = changeUserHttpResult.data
                        // Push binding is refreshed only when the server accepted the switch (code
                        // 0), before the new login data is stored.
                        FcmPushManager.bindUser(AppModule.provideContext(), FcmPushManager.getToken())
                        applyChangeUser(changeUserBean)
                    } else {
                        dismissProgressDialog()
                        ToastUtils.show(changeUserHttpResult.message)
                    }
                }

                override fun onError(responeThrowable: ApiErrors.ApiError) {
                    dismissProgressDialog()
                    ToastUtils.show(responeThrowable.message)
                }

            })
    }

    /**
     * Called from both announcement callbacks, so the flag is cleared on success and on error.
     */
    private fun setAnnouncementRequesting(requesting: Boolean) {
        this.announcementRequesting = requesting
    }

    /**
     * Fetches the coin selected for the account just switched to. A null or empty coin, or a
     * failed request, falls back to BTC. Only the success path saves the coin through MainUtils.
     */
    private fun applyChangeUser(d: ChangeUserBean) {
        RxHelper.createApi(ApiService::class.java)
            .getSelectedCoin()
            .compose(RxHelper.bindLifecycle(this))
            .subscribe(object : RxHelper.ApiObserver<HttpResult<SelectedCoinData>>(this) {
                override fun onSuccess(selectedCoinDataHttpResult: HttpResult<SelectedCoinData>) {
                    dismissProgressDialog()
                    val data = selectedCoinDataHttpResult.data
                    val selectedCoin = data?.coin
                    val o = if (selectedCoin.isNullOrEmpty()) CoinUtil.COIN_BTC else selectedCoin
                    MainUtils.saveSelectCoin(o)
                    applyChangeUserCoin(d, o)
                }

                override fun onError(responeThrowable: ApiErrors.ApiError) {
                    dismissProgressDialog()
                    applyChangeUserCoin(d, CoinUtil.COIN_BTC)
                }
            })
    }

    /**
     * Last step of an account switch. A response missing account, token or account type ends with
     * a failure toast and no event. Otherwise it stores the new fields, posts AccountChangeEvent
     * and closes the drawer.
     */
    private fun applyChangeUserCoin(d: ChangeUserBean, o: String) {
        if (TextUtils.isEmpty(d.account) || TextUtils.isEmpty(d.token) || TextUtils.isEmpty(d.account_type)) {
            ToastUtils.show(getString(R.string.change_account_fail))
            return
        }
        // With no stored login data nothing is saved here, but the toast and event below still
        // happen.
        val loginData: LoginData? = AccountUtils.getLoginData(AppModule.provideContext())
        if (loginData != null) {
            loginData.account = d.account
            loginData.account_type = d.account_type
            loginData.id = d.id
            loginData.token = d.token
            AccountUtils.saveLoginData(AppModule.provideContext(), loginData)
        }
        // Example: account_type "delegate" gives false; any other type, including "normal", gives
        // true.
        val isShowHashRate = "delegate" != d.account_type
        ToastUtils.show(getString(R.string.change_account_success, d.account))
        coin = o
        EventBus.getDefault().post(AccountChangeEvent(d.account, o, isShowHashRate))
        findViewById<MyDrawerLayout>(R.id.drawer_layout).closeDrawers()
    }

    /**
     * Refreshes coin from the server and posts CoinChangeEvent on both outcomes, so listeners
     * always receive a coin. An error sets BTC without saving it, which leaves the locally saved
     * selection as it was.
     */
    private fun loadSelectedCoin() {
        RxHelper.createApi(ApiService::class.java)
            .getSelectedCoin()
            .compose(RxHelper.bindLifecycle(this))
            .subscribe(object : RxHelper.ApiObserver<HttpResult<SelectedCoinData>>(this) {
                override fun onSuccess(selectedCoinDataHttpResult: HttpResult<SelectedCoinData>) {
                    val data = selectedCoinDataHttpResult.data
                    val selectedCoin = data?.coin
                    val o = if (selectedCoin.isNullOrEmpty()) CoinUtil.COIN_BTC else selectedCoin
                    this@MainActivityNew.coin = o
                    MainUtils.saveSelectCoin(o)
                    EventBus.getDefault().post(CoinChangeEvent(this@MainActivityNew.coin))
                }

                override fun onError(responeThrowable: ApiErrors.ApiError?) {
                    this@MainActivityNew.coin = CoinUtil.COIN_BTC
                    EventBus.getDefault().post(CoinChangeEvent(this@MainActivityNew.coin))
                }
            })
    }

    /**
     * Runs on every resume, so a dismissed forced-update dialog comes back when the user returns.
     */
    override fun onResume() {
        super.onResume()
        checkForceUpdate()
    }

    /**
     * Startup sequence: binds push; for a logged-in user, takes the locally saved coin at once and
     * asks the server for the current one; then loads announcements, checks for updates and shows
     * the selected tab. The saved coin replaces any coin that came from the intent.
     */
    override fun requestData() {
        super.requestData()
        FcmPushManager.bindUser(AppModule.provideContext(), FcmPushManager.getToken())
        if (AccountUtils.isLogin(AppModule.provideContext())) {
            coin = MainUtils.getSelectCoin()
            LogUtil.d(TAG, "MainUtils.getSelectCoin -> $coin")
            loadSelectedCoin()
        }
        loadAnnouncement()
        checkAppUpdate()
        showCurrentTab()
    }

    override fun setStatusBar() {
        StatusBarUtil.setTransparentForView(this, 0, findViewById<RelativeLayout>(R.id.rl_action_bar_container))
        StatusBarUtil.setLightMode(this)
    }

    /**
     * Handles a new intent for this instance. An out-of-range tab extra becomes 0 and a missing
     * coin becomes BTC. The coin is updated even when the tab is unchanged, but fragments that
     * already exist keep the coin they were created with.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        var index = intent?.getIntExtra("tabChecked", 0) ?: 0
        if (index < 0 || index > 3) {
            index = 0
        }
        val coin = intent?.getStringExtra("coin") ?: CoinUtil.COIN_BTC
        this.coin = coin
        if (tabIndex == index) {
            return
        }
        tabIndex = index
        showCurrentTab()
    }

    /**
     * Same clamping as onNewIntent for the launch intent. Example: tabChecked 5 or -1 both give
     * tab 0.
     */
    override fun parseIntent(intent: Intent?) {
        tabIndex = intent?.getIntExtra("tabChecked", 0) ?: 0
        tabIndex = if (tabIndex < 0 || tabIndex > 3) {
            0
        } else {
            tabIndex
        }
        coin = intent?.getStringExtra("coin") ?: CoinUtil.COIN_BTC
    }

    /**
     * Double press to exit: a back press within 2000 ms of the last toasted one ends the process.
     * Example: a press at 10000 ms shows the toast; one at 11500 ms gives 1500 ≤ 2000 and exits;
     * one at 12500 ms would instead toast again and restart the window.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime <= 2 * 1000) {
                exitProcess(0)
            } else {
                ToastUtils.show(getString(R.string.click_again_exit))
                lastBackPressTime = System.currentTimeMillis()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Makes two commits. hideAllFragments hides whatever is visible, then a new transaction shows
     * the fragment for tabIndex, found by its tag, or adds a new one under that tag. Looking
     * fragments up by tag reuses ones the FragmentManager already holds, so each tab keeps one
     * instance. commitAllowingStateLoss lets this run even after state has been saved.
     */
    private fun showCurrentTab() {
        hideAllFragments()
        when (tabIndex) {
            0 -> {
                transparentTitle = false
                mFragmentManager = supportFragmentManager
                mFragmentTransaction = mFragmentManager.beginTransaction()
                homeFragment = mFragmentManager.findFragmentByTag("HomeFragment") as? HomeFragment
                if (homeFragment != null) {
                    mFragmentTransaction.show(homeFragment as HomeFragment)
                } else {
                    homeFragment = HomeFragment()
                    mFragmentTransaction.add(R.id.content_frame, homeFragment as HomeFragment, "HomeFragment")
                }
            }
            1 -> {
                transparentTitle = true
                mFragmentManager = supportFragmentManager
                mFragmentTransaction = mFragmentManager.beginTransaction()
                poolFragment = mFragmentManager.findFragmentByTag("PoolFragment") as? PoolFragment
                if (poolFragment != null) {
                    mFragmentTransaction.show(poolFragment as PoolFragment)
                } else {
                    poolFragment = PoolFragment.newInstance(coin)
                    mFragmentTransaction.add(R.id.content_frame, poolFragment as PoolFragment, "PoolFragment")
                }
                // On the pool tab the mask starts right below the status bar.
                setMaskMargin(DensityUtils2.getStatusBarHeight(this))
            }
            2 -> {
                mFragmentManager = supportFragmentManager
                mFragmentTransaction = mFragmentManager.beginTransaction()
                minersFragment = mFragmentManager.findFragmentByTag("MinersFragmentNew") as? MinersFragmentNew
                if (minersFragment != null) {
                    mFragmentTransaction.show(minersFragment as MinersFragmentNew)
                } else {
                    minersFragment = MinersFragmentNew.newInstance(coin)
                    mFragmentTransaction.add(R.id.content_frame, minersFragment as MinersFragmentNew, "MinersFragmentNew")
                }
                // Example: a 24 px status bar plus dp2px(128f) = 384 px at density 3 puts the mask
                // 408 px down. Tabs 0 and 3 leave the margin as the last tab set it.
                val topMargin = DensityUtils2.getStatusBarHeight(this) + DensityUtils2.dp2px(128f)
                setMaskMargin(topMargin)
            }
            3 -> {
                mFragmentManager = supportFragmentManager
                mFragmentTransaction = mFragmentManager.beginTransaction()
                walletFragment = mFragmentManager.findFragmentByTag("WalletFragment") as? WalletFragmentNew
                if (walletFragment != null) {
                    mFragmentTransaction.show(walletFragment as WalletFragmentNew)
                } else {
                    walletFragment = WalletFragmentNew()
                    mFragmentTransaction.add(R.id.content_frame, walletFragment as WalletFragmentNew, "WalletFragment")
                }
            }
        }
        mFragmentTransaction.commitAllowingStateLoss()
        // Keeps the tab bar in step when the switch came from an intent or selectTab rather than a
        // tap.
        findViewById<MainTabLayout>(R.id.main_tab_layout).setCurrentTab(tabIndex)
    }

    /**
     * Writes the params back so the new top margin takes effect. The cast requires the mask's
     * parent to be a FrameLayout.
     */
    private fun setMaskMargin(topMargin: Int) {
        val mask = findViewById<View>(R.id.mask_view)
        val layoutParams = mask.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = topMargin
        mask.layoutParams = layoutParams
    }

    /**
     * Code 0 refreshes the drawer, the favourites, the coin and each tab fragment that exists;
     * code 1 only uploads the user id. The home fragment is refreshed for every non-null event,
     * whatever its code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(e: LoginEvent?) {
        if (e == null) return
        when (e.code) {
            0 -> {
                FcmPushManager.bindUser(this, FcmPushManager.getToken())
                findViewById<DrawerView>(R.id.drawer_view).refresh()
                findViewById<DrawerView>(R.id.drawer_view).refreshObserverFavourites()
                loadSelectedCoin()
                poolFragment?.refreshPoolData()
                minersFragment?.refreshMinerData()
                // The wallet is told to refresh through its live data rather than by a direct
                // call.
                walletFragment?.let { walletFragment ->
                    walletFragment.getAccountChangedLiveData()?.value = true
                }
            }
            1 -> {
                FcmPushManager.uploadUserId(e.userId)
            }
        }
        homeFragment?.refreshHomeData()
    }

    /**
     * This event and the sub-account event below both just reload the drawer's account list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountVisibilityChanged(visibilityEvent: AccountVisibilityEvent) {
        findViewById<DrawerView>(R.id.drawer_view).refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCreateSubAccount(createSubAccountEvent: CreateSubAccountEvent) {
        findViewById<DrawerView>(R.id.drawer_view).refresh()
    }

    /**
     * Reloads announcements on a swipe refresh. It skips this while a request is running or while
     * a dialog tagged "image" or "text" is attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwipeRefresh(c: SwipeRefreshEvent?) {
        if (announcementRequesting) {
            LogUtil.d(TAG, "in request")
            return
        }
        val supportFragmentManager = supportFragmentManager
        if (supportFragmentManager.findFragmentByTag("image") != null || supportFragmentManager.findFragmentByTag("text") != null) {
            LogUtil.d(TAG, "already show")
            return
        }
        loadAnnouncement()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenPushMessageURLEvent(openPushMessageURLEvent: OpenPushMessageURLEvent) {
        handlePushMessage()
    }

    /**
     * Handles the stored pending push message. Its page_name is the target and its action decides
     * how it is used: "jump_to_url" opens it as a URL, "jump_to_page" starts it as an activity
     * class name with args as extras, and any other action does nothing. Every path except an
     * empty message clears the pending message, so it is handled once.
     */
    private fun handlePushMessage() {
        try {
            val payload: String? = FcmPushManager.getPendingMessage()
            // An empty message returns without clearing. A null one throws here, and the catch
            // clears it.
            if (payload!!.isEmpty()) {
                return
            }
            val msg = Gson().fromJson(payload, JsonObject::class.java)
            val pageName = msg?.get("page_name")?.asString ?: ""
            if (pageName.isEmpty()) {
                FcmPushManager.clearPendingMessage("")
                return
            }
            when (msg.get("action")?.asString ?: "") {
                "jump_to_url" -> {
                    PageNavigator.openUrl(this, pageName)
                }
                "jump_to_page" -> {
                    startPageByName(pageName, msg.get("args")?.asJsonObject)
                }
            }
            FcmPushManager.clearPendingMessage("")
        } catch (e: Exception) {
            FcmPushManager.clearPendingMessage("")
            e.printStackTrace()
        }
    }

    /**
     * Starts an activity by class name, copying each top-level args entry as a string extra.
     * Gson's asString throws on a nested object or array, and an unknown class fails in
     * startActivity; both reach the catch, which shows the toast. The class name checked first is
     * refused with the same toast.
     */
    fun startPageByName(className: String, jsonObject: JsonObject?) {
        try {
            if ("com.dallavan.pool.main.MainActivity" == className) {
                ToastUtils.show("Can not start page $className")
                return
            }
            val intent = Intent()
            intent.setClassName(this, className)
            val jsonValue = jsonObject?.entrySet()
            if (jsonValue == null || jsonValue.isEmpty()) {
                startActivity(intent)
                return
            } else {
                for ((key, value) in jsonValue) {
                    val s = value?.asString
                    intent.putExtra(key, s)
                }
            }
            startActivity(intent)
        } catch (ex: Exception) {
            ex.printStackTrace()
            ToastUtils.show("Can not start page $className")
        }
    }

    /**
     * Only type 1 changes reload the favourites; the deletion handler below uses the same rule.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onObserverFavChanged(observerFavChangedEvent: ObserverFavChangedEvent) {
        if (observerFavChangedEvent.type == 1) {
            findViewById<DrawerView>(R.id.drawer_view).refreshObserverFavourites()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onObserverFavDeleted(observerFavDeletedEvent: ObserverFavDeletedEvent) {
        if (observerFavDeletedEvent.type == 1) {
            findViewById<DrawerView>(R.id.drawer_view).refreshObserverFavourites()
        }
    }

    /**
     * Fetches the popup announcement for the current language and shows at most one dialog. The
     * key is type + id, e.g. "image" and "12" give "image12". A key already in the preference set
     * is skipped, so each announcement shows once until app data is cleared. Image popups need
     * both url and img; text popups show even without a url. Analytics events record each show and
     * click with the id.
     */
    private fun loadAnnouncement() {
        // Set before the call, so a swipe refresh that arrives meanwhile is ignored.
        announcementRequesting = true
        RxHelper.createApi(ApiService::class.java)
            .getAnnouncementWindow(LanguageUtil.getLanguage(AppModule.provideContext()))
            .compose(RxHelper.bindLifecycle(this))
            .subscribe(object : RxHelper.ApiObserver<HttpResult<AnnouncementWindow>>(this) {
                override fun onSuccess(announcement: HttpResult<AnnouncementWindow>) {
                    // Cleared first, so every early return below leaves the flag false.
                    setAnnouncementRequesting(false)
                    if (announcement.code == 0) {
                        val data = announcement.data
                        val type = data.type
                        if (type.isNullOrEmpty()) {
                            return
                        }
                        val url = data.url
                        val id = data.id
                        if (!shouldShowAnnouncement(data.type + id)) {
                            return
                        }
                        when (data.type) {
                            "image" -> {
                                if (TextUtils.isEmpty(url)) {
                                    return
                                }
                                val img = data.img
                                if (TextUtils.isEmpty(img)) {
                                    return
                                }
                                val dialog: ImageDialog = ImageDialog.newInstance(img, url)
                                dialog.setOnImageClick { whichUrl ->
                                    val eventUMValue: MutableMap<String, String> = LinkedHashMap()
                                    eventUMValue["click_image"] = id
                                    MobclickAgent.onEvent(
                                        applicationContext, "popup_window", eventUMValue
                                    )
                                    if (!TextUtils.isEmpty(whichUrl)) {
                                        WebActivity.start(this@MainActivityNew, whichUrl)
                                    }
                                }
                                dialog.show(supportFragmentManager, "image")
                                val eventUMValue: MutableMap<String, String> = HashMap()
                                eventUMValue["show_image"] = id
                                MobclickAgent.onEvent(applicationContext, "popup_window", eventUMValue)
                            }
                            "text" -> {
                                val title = data.title
                                val content = data.content
                                val dialog: TextDialog = TextDialog.newInstance(title, content, url)
                                dialog.setOnTextClick { whichUrl ->
                                    val eventUMValue: MutableMap<String, String> = HashMap()
                                    eventUMValue["click_text"] = id
                                    MobclickAgent.onEvent(
                                        applicationContext, "popup_window", eventUMValue
                                    )
                                    if (!TextUtils.isEmpty(whichUrl)) {
                                        WebActivity.start(this@MainActivityNew, whichUrl)
                                    }
                                }
                                dialog.show(supportFragmentManager, "text")
                                val eventUMValue: MutableMap<String, String> = LinkedHashMap()
                                eventUMValue["show_text"] = id
                                MobclickAgent.onEvent(applicationContext, "popup_window", eventUMValue)
                            }
                            else -> {
                                return
                            }
                        }
                        // Reached only after a dialog was shown. Announcements that failed the
                        // checks above, or had an unknown type, are not recorded and are evaluated
                        // again on the next load.
                        saveShownAnnouncement(data.type + id)
                    } else {
                        LogUtil.e(TAG, announcement.code.toString() + ":" + announcement.message)
                    }
                }

                override fun onError(responseThrowable: ApiErrors.ApiError) {
                    LogUtil.e(TAG, responseThrowable.message)
                    setAnnouncementRequesting(false)
                }
            })
    }

    /**
     * Adds the key to the saved set by writing a fresh LinkedHashSet rather than adding to the set
     * that was read back. Keys are never removed.
     */
    private fun saveShownAnnouncement(announceWindow: String) {
        val stringSet = SpUtil.of(AppModule.provideContext(), "sp_announcement_window").get()
            .getStringSet("announcement_windows", LinkedHashSet())
        val announceWindowSet: MutableSet<String> = stringSet ?: LinkedHashSet<String>()
        val set = LinkedHashSet<String?>()
        set.addAll(announceWindowSet)
        set.add(announceWindow)
        SpUtil.of(
            AppModule.provideContext(),
            "sp_announcement_window"
        ).edit().putStringSet(
            "announcement_windows",
            set
        ).apply()
    }

    /**
     * A missing set means nothing has been shown yet, so every key passes.
     */
    private fun shouldShowAnnouncement(announceId: String): Boolean {
        val stringSet = SpUtil.of(AppModule.provideContext(), "sp_announcement_window").get()
            .getStringSet("announcement_windows", null)
        return stringSet == null || !stringSet.contains(announceId)
    }

    /**
     * Keeps the info only for code 0 with data. UpdateChecker decides whether to prompt now, and
     * checkForceUpdate checks the stored info again on each resume.
     */
    private fun checkAppUpdate() {
        RxHelper.createApi(ApiService::class.java).getAppUpdate()
            .compose(RxHelper.bindLifecycle(this))
            .subscribe(object : RxHelper.ApiObserver<HttpResult<AppUpdateInfo>>(this) {
                override fun onSuccess(appUpdateInfoHttpResult: HttpResult<AppUpdateInfo>) {
                    if (appUpdateInfoHttpResult.code == 0 && appUpdateInfoHttpResult.data != null) {
                        updateInfo = appUpdateInfoHttpResult.data
                        if (!UpdateChecker.needUpdate(updateInfo)) {
                            return
                        }
                        showUpdateDialog()
                    }
                }

                override fun onError(throwable: ApiErrors.ApiError?) {
                    LogUtil.e(TAG, throwable?.message)
                }
            })
    }

    /**
     * Replaces any earlier dialog reference. The update button starts DownloadApkService with the
     * values from updateInfo.
     */
    private fun showUpdateDialog() {
        updateDialog = UpdateDialog.newInstance(updateInfo)
        if (updateDialog != null) {
            updateDialog!!.setOnUpdateClick { startUpdateDownload(updateInfo) }
        }
        if (updateDialog != null) {
            updateDialog!!.show(supportFragmentManager, "UpdateDialog")
        }
    }

    /**
     * The three download events act only while the update dialog is showing: completion dismisses
     * it, progress is forwarded to it, and failure resets its progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadComplete(downloadAppCompletedEvent: DownloadCompletedEvent) {
        if (updateDialog != null && updateDialog!!.isShowing()) {
            updateDialog?.dismissDialog()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadUpdateProgress(downloadProgressEvent: DownloadProgressEvent) {
        if (updateDialog != null && updateDialog!!.isShowing()) {
            val progress = downloadProgressEvent.progress
            updateDialog?.setProgress(progress)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadFailed(downloadFailedEvent: DownloadFailedEvent) {
        if (updateDialog != null && updateDialog!!.isShowing()) {
            updateDialog?.resetProgress()
        }
    }

    /**
     * Null info does nothing. The service receives download_url and upgrade_level as extras.
     */
    private fun startUpdateDownload(info: AppUpdateInfo?) {
        if (info == null) {
            return
        }
        val intent = Intent(this, DownloadApkService::class.java)
        intent.putExtra("downloadUrl", info.download_url)
        intent.putExtra("updateLevel", info.upgrade_level)
        startService(intent)
    }

    /**
     * Removes the drawer listener and drops pending forced-update posts, so none of them runs
     * after destroy.
     */
    override fun onDestroy() {
        findViewById<MyDrawerLayout>(R.id.drawer_layout).removeDrawerListener(drawerListener)
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Kept in a field so the same instance can be removed in onDestroy.
     */
    private val drawerListener: DrawerLayout.DrawerListener =
        object : DrawerLayout.DrawerListener {
            override fun onDrawerOpened(drawerView: View) {
                // unlocked while open, so the drawer can be dragged closed
                findViewById<MyDrawerLayout>(R.id.drawer_layout)
                    .setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }

            override fun onDrawerClosed(drawerView: View) {
                // locked while closed, so a swipe does not open the drawer
                findViewById<MyDrawerLayout>(R.id.drawer_layout)
                    .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }

            override fun onDrawerStateChanged(i: Int) {
                LogUtil.d(TAG, "i = $i")
            }

            override fun onDrawerSlide(view: View, v: Float) {
                LogUtil.d(TAG, "v = $v")
            }
        }

    /**
     * Offers a forced update again on resume. It needs a valid activity, stored info with level
     * "force", and a VersionUtil.compare result above 0 between upgrade_build and the installed
     * version code; 0 or less returns. The post defers the dialog to a later main-thread message.
     * The tag lookup reuses a dialog the FragmentManager already holds and does nothing if that
     * dialog is showing.
     */
    private fun checkForceUpdate() {
        if (!ActivityUtils.isActivityValid(this)) {
            return
        }
        if (updateInfo == null || updateInfo!!.upgrade_level != "force") {
            return
        }
        if (VersionUtil.compare(updateInfo!!.upgrade_build.toString(), SignUtil.getVersionCode(AppModule.provideContext())) <= 0) {
            return
        }

        if (handler == null) {
            // A Handler built with no looper uses the calling thread's looper, here the main
            // thread reached from onResume.
            handler = Handler()
        }
        handler!!.post {
            updateDialog = supportFragmentManager.findFragmentByTag("UpdateDialog") as? UpdateDialog
            if (updateDialog != null && updateDialog!!.isShowing()) {
                return@post
            }
            if (updateDialog == null) {
                showUpdateDialog()
            } else {
                updateDialog?.show(supportFragmentManager, "UpdateDialog")
            }
        }
    }

    /**
     * Opens the drawer from code; the drawer listener then unlocks it so it can be dragged closed.
     */
    fun openDrawer2() {
        findViewById<MyDrawerLayout>(R.id.drawer_layout)
            .openDrawer((findViewById<View>(R.id.drawer_view) as DrawerView))
    }

    fun setCoin(coin: String) {
        this.coin = coin
    }

    /**
     * visibility takes a View constant such as View.GONE.
     */
    fun setMaskVisibility(visibility: Int) {
        val mask = findViewById<View>(R.id.mask_view)
        mask.visibility = visibility
    }

    /**
     * Tab switch for other screens. It ignores indices outside 0..3 and the current index, and
     * unlike a tap it does no login check.
     */
    fun selectTab(n: Int) {
        if (n < 0 || n > 3) {
            return
        }
        if (tabIndex == n) {
            return
        }
        tabIndex = n
        findViewById<MainTabLayout>(R.id.main_tab_layout).setCurrentTab(tabIndex)
        showCurrentTab()
    }

    fun getCoin() = coin

    fun getTabIndex() = tabIndex

    /**
     * Hides, in its own committed transaction, only the fragments held in the fields that are
     * currently visible.
     */
    private fun hideAllFragments() {
        mFragmentManager = supportFragmentManager
        mFragmentTransaction = mFragmentManager.beginTransaction()
        if (homeFragment != null && homeFragment!!.isVisible) {
            mFragmentTransaction.hide(homeFragment as HomeFragment)
        }
        if (poolFragment != null && poolFragment!!.isVisible) {
            mFragmentTransaction.hide(poolFragment as PoolFragment)
        }
        if (minersFragment != null && minersFragment!!.isVisible) {
            mFragmentTransaction.hide(minersFragment as MinersFragmentNew)
        }
        if (walletFragment != null && walletFragment!!.isVisible) {
            mFragmentTransaction.hide(walletFragment as WalletFragmentNew)
        }
        mFragmentTransaction.commitAllowingStateLoss()
    }

    companion object {
        private const val TAG = "MainActivityNew"

        /**
         * Opens the home tab with BTC.
         */
        fun startFromContext(context: Context) {
            startWithTab(context, 0, CoinUtil.COIN_BTC)
        }
        /**
         * Clamps the tab to 0..3 and turns a null or empty coin into BTC before putting them as
         * extras. FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing instance in the
         * task.
         */
        fun startWithTab(context: Context, tabIndex: Int, coin: String?) {
            val intent = Intent(context, MainActivityNew::class.java)
            intent.putExtra("tabChecked", if (tabIndex < 0 || tabIndex > 3) 0 else tabIndex)
            intent.putExtra("coin", if (null == coin || coin.isEmpty()) CoinUtil.COIN_BTC else coin)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }
}
