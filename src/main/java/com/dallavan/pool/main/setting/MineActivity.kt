/*
 * Runs the settings menu screen: it shows rows that depend on the account state, sends taps to
 * other screens or hybrid web pages, and handles sign-out, the app-update check and the coupon
 * badge. o() fills the rows from AccountUtils and schedules the newbie guide, E() registers with
 * EventBus and attaches this activity as the click listener, and F() starts the version and coupon
 * requests. onClick dispatches on the view id. The EventBus subscribers keep the safety-center
 * row, the logout button and the account rows in step with login changes, including the LoginEvent
 * that this activity posts itself after a successful sign-out.
 */
package com.dallavan.pool.main.setting

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.account.accountmanage.arithnotice.AccountsActivity
import com.dallavan.pool.event.CloseGoogleEvent
import com.dallavan.pool.event.ClosePhoneEvent
import com.dallavan.pool.account.observer.ObserverActivity
import com.dallavan.pool.account.twofa.UpdateEmail2FAActivity
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.base.BaseActionbarActivity
import com.dallavan.pool.base.http.ExceptionHandler
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.base.hybrid.BaseHybridActivity
import com.dallavan.pool.base.hybrid.HybridConfig
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.LanguageUtils
import com.dallavan.pool.common.NetworkUtils
import com.dallavan.pool.utils.NumberUtils
import com.dallavan.pool.common.PreferenceUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.utils.AccountUtils
import com.dallavan.pool.common.VersionUtils
import com.dallavan.pool.utils.LogUtils
import com.dallavan.pool.config.TestConfigActivity
import com.dallavan.pool.event.AccountChangeEvent
import com.dallavan.pool.event.LoginEvent
import com.dallavan.pool.login.LoginActivity
import com.dallavan.pool.login.SetAccountActivity
import com.dallavan.pool.main.ImageTagView
import com.dallavan.pool.main.account.MyAccountActivity
import com.dallavan.pool.main.setting.coupon.CouponActivity
import com.dallavan.pool.model.AppUpdateInfo
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.httpbody.SignOutBodyInfo
import com.dallavan.pool.update.DownloadApkService
import com.dallavan.pool.update.UpdateDialog
import com.dallavan.pool.utils.arouter.DefaultNavigationCallback
import com.dallavan.pool.widget.dialog.AlertDialogBuilder
import com.dallavan.pool.widget.dialog.DialogCallback
import com.dallavan.pool.widget.dialog.DialogHolder
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的
 */
class MineActivity : BaseActionbarActivity(), View.OnClickListener {

    /**
     * Each view is found with findViewById on first access, so the first use of any of these
     * fields must come after this activity's layout has been inflated.
     */
    private val setting_my_account by lazy { findViewById<CommonItemView>(R.id.setting_my_account) }
    private val setting_observer by lazy { findViewById<CommonItemView>(R.id.setting_observer) }
    private val setting_remind_notification by lazy { findViewById<CommonItemView>(R.id.setting_remind_notification) }
    private val setting_safety_center by lazy { findViewById<CommonItemView>(R.id.setting_safety_center) }
    private val setting_language by lazy { findViewById<CommonItemView>(R.id.setting_language) }
    private val setting_login_out by lazy { findViewById<TextView>(R.id.setting_login_out) }
    private val setting_call_board by lazy { findViewById<CommonItemView>(R.id.setting_call_board) }
    private val setting_help_center by lazy { findViewById<CommonItemView>(R.id.setting_help_center) }
    private val setting_work_order by lazy { findViewById<CommonItemView>(R.id.setting_work_order) }
    private val setting_about_dallavan by lazy { findViewById<CommonItemView>(R.id.setting_about_dallavan) }
    private val setting_version_info by lazy { findViewById<CommonItemView>(R.id.setting_version_info) }
    private val setting_test_config by lazy { findViewById<CommonItemView>(R.id.setting_test_config) }
    private val image_tag_view_refer_rewards by lazy { findViewById<ImageTagView>(R.id.image_tag_view_refer_rewards) }
    private val image_tag_view_ambassador by lazy { findViewById<ImageTagView>(R.id.image_tag_view_ambassador) }
    private val image_tag_view_coupon by lazy { findViewById<ImageTagView>(R.id.image_tag_view_coupon) }

    /**
     * Returns this screen's layout resource, activity_mine.
     */
    override fun d(): Int {
        return R.layout.activity_mine
    }

    /**
     * Returns the label_more string resource.
     */
    override fun h(): Int {
        return R.string.label_more
    }

    /**
     * After the superclass step, this requests update info in mode 0, which only sets the version
     * red dot and never opens the update dialog. It also refreshes the coupon badge;
     * loadCouponState returns at once when no user is logged in.
     */
    protected override fun F() {
        super.F()
        checkAppVersion(0)
        loadCouponState()
    }

    protected override fun o() {
        super.o()
        d.a.a.a.c.a.c().a(this)
        // The safety center is shown only for a main account. Its subtitle arrow stays visible
        // until both two-factor and email are bound. For example, with 2FA bound and email unbound
        // the arrow is shown.
        if (AccountUtils.isMainAccount(AppContext.getContext())) {
            setting_safety_center.setVisibility(View.VISIBLE)
            if (AccountUtils.isTwoFactorBound(AppContext.getContext()) && AccountUtils.isEmailBound(AppContext.getContext())) {
                setting_safety_center.setSubTitleArrow(false)
            } else {
                setting_safety_center.setSubTitleArrow(true)
            }
        } else {
            setting_safety_center.setVisibility(View.GONE)
        }
        setting_version_info.setSubTitle(VersionUtils.getVersionName(AppContext.getContext()))
        val language = LanguageUtils.getLanguage(AppContext.getContext())
        var languageName: String
        // Maps the stored language code to a display name: 1 is simplified Chinese, 2 is
        // traditional Chinese, 3 is English and 4 is Japanese. Any other value falls back to
        // simplified Chinese.
        when (language) {
            1 -> {
                languageName = getString(R.string.label_language_zh_rCN)
            }
            2 -> {
                languageName = getString(R.string.label_language_zh_rTW)
            }
            3 -> {
                languageName = getString(R.string.label_language_en)
            }
            4 -> {
                languageName = getString(R.string.label_language_ja)
            }
            else -> {
                languageName = getString(R.string.label_language_zh_rCN)
            }
        }
        setting_language.setSubTitle(languageName)
        // The logout button is shown only while logged in. onLoginEvent repeats this check so the
        // button follows later login changes.
        setting_login_out.setVisibility(if (AccountUtils.isLogin(AppContext.getContext())) View.VISIBLE else View.GONE)
        updateSettingVisibility()
        PreferenceUtils.getInstance(AppContext.getContext(), "test_config")
                .getPreferences()
                .getBoolean("display_test_config", true)
        setting_test_config.setVisibility(View.GONE)
        // Waits for layout before it can place the guide highlights; see showAmbassadorGuide.
        showAmbassadorGuide()
    }

    protected override fun E() {
        super.E()
        // Registering here lets the @Subscribe methods below receive AccountChangeEvent,
        // LoginEvent, ClosePhoneEvent and CloseGoogleEvent on the main thread.
        EventBus.getDefault().register(this)
        // All fifteen clickable views share this activity as their listener, and onClick tells
        // them apart by view id.
        setting_my_account.setOnClickListener(this)
        setting_observer.setOnClickListener(this)
        setting_remind_notification.setOnClickListener(this)
        setting_safety_center.setOnClickListener(this)
        setting_language.setOnClickListener(this)
        setting_login_out.setOnClickListener(this)
        setting_call_board.setOnClickListener(this)
        setting_help_center.setOnClickListener(this)
        setting_work_order.setOnClickListener(this)
        setting_about_dallavan.setOnClickListener(this)
        setting_version_info.setOnClickListener(this)
        setting_test_config.setOnClickListener(this)
        image_tag_view_refer_rewards.setOnClickListener(this)
        image_tag_view_ambassador.setOnClickListener(this)
        image_tag_view_coupon.setOnClickListener(this)
    }

    /**
     * Every branch first asks ClickUtils.isFastClick and returns when it reports a fast repeat.
     * This guards against a rapid double tap opening the same screen or dialog twice.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.setting_my_account -> {
                //我的账户
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                MyAccountActivity.start(this@MineActivity)
            }
            R.id.setting_observer -> {
                //Observer
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                ObserverActivity.start(this@MineActivity)
            }
            R.id.setting_remind_notification -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                AccountsActivity.start(this@MineActivity)
            }
            R.id.image_tag_view_refer_rewards -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                toOtherWebPage(HybridConfig.HybridUrls.REFER_EARN)
            }
            R.id.image_tag_view_ambassador -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                toOtherWebPage(HybridConfig.HybridUrls.AMBASSADOR)
            }
            R.id.image_tag_view_coupon -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                // A logged-in user goes to the coupon list. Otherwise the login screen opens, with
                // "contract" passed as its extra argument.
                if (AccountUtils.isLogin(AppContext.getContext())) {
                    CouponActivity.start(this)
                } else {
                    LoginActivity.start(this, "contract")
                }
            }
            R.id.setting_safety_center -> {
                //安全中心
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                // Three outcomes: a logged-out user is sent to login; a logged-in user without an
                // account set goes to SetAccountActivity with "1"; only a logged-in user with an
                // account reaches the safety center.
                if (AccountUtils.isLogin(AppContext.getContext())) {
                    if (AccountUtils.hasSetAccount()) {
                        SafeCenterActivity.start(this@MineActivity)
                    } else {
                        SetAccountActivity.start(this@MineActivity, "1")
                    }
                } else {
                    LoginActivity.start(this@MineActivity)
                }
            }
            R.id.setting_language -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                LanguageSettingActivity.start()
            }
            R.id.setting_login_out -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                showSignOutDialog()
            }
            R.id.setting_call_board -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                // Opens the call-board screen by its route path rather than by class, with a
                // default navigation callback.
                d.a.a.a.c.a.c()
                        .a("/main/setting/callboardactivity")
                        .navigation(this, DefaultNavigationCallback())
            }
            R.id.setting_help_center -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                BaseHybridActivity.openHybridPage(this, "https://help-desk.example/hc/categories/900000123003")
            }
            R.id.setting_work_order -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                // Only a logged-in user with no bound email is stopped and asked to bind one. A
                // logged-out user, or one with email bound, goes straight to the help-desk request
                // page.
                if (AccountUtils.isLogin(AppContext.getContext()) && !AccountUtils.isEmailBound(AppContext.getContext())) {
                    showBindEmailDialog()
                } else {
                    BaseHybridActivity.openHybridPage(this, "https://help-desk.example/hc/requests/new")
                }
            }
            R.id.setting_about_dallavan -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                toOtherWebPage(HybridConfig.HybridUrls.ABOUT_US)
            }
            R.id.setting_version_info -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                // Mode 1 also compares versions and opens the update dialog when a newer build
                // exists, besides refreshing the red dot.
                checkAppVersion(1)
            }
            R.id.setting_test_config -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                TestConfigActivity.start(this@MineActivity)
            }
        }

    }

    private fun toOtherWebPage(web: String) {
        BaseHybridActivity.openHybridPage(this, web)
    }

    /**
     * Nothing happens until the user confirms in LogOutDialog; only the confirm listener calls
     * signOut.
     */
    private fun showSignOutDialog() {
        val dialog = LogOutDialog()
        dialog.setOnConfirmClickListener { signOut() }
        dialog.showDialog(supportFragmentManager)
    }

    /**
     * Sends the current token to the sign-out API. The local session is cleared only when the
     * server answers with code 0. Any other code, or a transport error, shows a toast and keeps
     * the user logged in.
     */
    private fun signOut() {
        HttpClient.create(ApiService::class.java)
                .signOut(SignOutBodyInfo(AccountUtils.getToken(AppContext.getContext())))
                .compose(HttpClient.transformer(this))
                .subscribe(object : HttpClient.HttpObserver<HttpResult<*>>(this) {
                    override fun onSuccess(result: HttpResult<*>) {
                        if (result.code == 0) {
                            // The account is read before clearUser wipes it, so the LoginEvent
                            // still carries the identity that just signed out.
                            val account = AccountUtils.getAccount(AppContext.getContext())
                            AccountUtils.clearUser(AppContext.getContext())
                            //退出成功后数据按游客处理，并发送事件通知
                            EventBus.getDefault()
                                    .post(LoginEvent(1, account))
                            LoginActivity.start(this@MineActivity)
                        } else {
                            ToastUtils.show(result.message)
                        }
                    }

                    override fun onError(apiException: ExceptionHandler.ApiException?) {
                        ToastUtils.show(apiException?.message)
                    }
                })
    }

    /**
     * @param needShowUpgrade 是否更新版本，0获取版本信息，1去更新
     */
    private fun checkAppVersion(needShowUpgrade: Int) {
        // Both modes fetch the same update info. Mode 0 only updates the red dot; mode 1 also
        // calls checkUpdate, which may show the dialog. A non-zero code or a failed request shows
        // a toast in either mode.
        val api = HttpClient.create(ApiService::class.java)
        val call = api.getAppUpdateInfo()
        call.compose(HttpClient.transformer(this))
                .subscribe(object : HttpClient.HttpObserver<HttpResult<AppUpdateInfo>>(this) {
                    override fun onSuccess(t: HttpResult<AppUpdateInfo>) {
                        if (t.code == 0) {
                            val appUpdateInfo = t.data
                            markVersionUpdate(appUpdateInfo)
                            if (needShowUpgrade == 1) {
                                checkUpdate(appUpdateInfo)
                            }
                        } else {
                            ToastUtils.show(t.message)
                        }
                    }

                    override fun onError(responseThrowable: ExceptionHandler.ApiException) {
                        ToastUtils.show(responseThrowable.message)
                    }
                })
    }

    /**
     * A positive result from compareVersion between the server's upgrade_build and the local
     * version code turns on the red dot and stores the build as the row's tag id. Zero or a
     * negative result turns the dot off, so a stale dot is cleared on each check.
     */
    private fun markVersionUpdate(result: AppUpdateInfo) {
        val upgradeBuild = result.upgrade_build
        val localVersion = VersionUtils.getVersionCode(AppContext.getContext())
        val versionCompare = NumberUtils.compareVersion(upgradeBuild.toString(), localVersion)
        if (versionCompare > 0) {
            setting_version_info.showRedPot(true)
            setting_version_info.setTagId(upgradeBuild.toString())
        } else {
            setting_version_info.showRedPot(false)
        }
    }

    /**
     * Uses the same comparison as markVersionUpdate. The dialog appears only on a positive result,
     * so tapping the version row when up to date silently does nothing.
     */
    private fun checkUpdate(result: AppUpdateInfo) {
        val upgradeBuild = result.upgrade_build
        val localVersion = VersionUtils.getVersionCode(AppContext.getContext())
        val versionCompare = NumberUtils.compareVersion(upgradeBuild.toString(), localVersion)
        if (versionCompare > 0) {
            showUpdateDialog(result)
        }
    }

    private fun showUpdateDialog(result: AppUpdateInfo) {
        val dialog = UpdateDialog.newInstance(result)
        // Tapping update hands the download to DownloadApkService. The service gets the APK URL
        // and the upgrade level as the extras "downloadUrl" and "updateLevel".
        dialog.setOnUpdateClickListener {
            val downloadIntent = Intent(this, DownloadApkService::class.java)
            downloadIntent.putExtra("downloadUrl", result.download_url)
            downloadIntent.putExtra("updateLevel", result.upgrade_level)
            startService(downloadIntent)
        }
        dialog.show(supportFragmentManager, "UpdateDialog")
    }

    private fun showBindEmailDialog() {
        // Without a network connection the method returns with no dialog and no message, so the
        // work-order tap appears to do nothing.
        if (!NetworkUtils.isNetworkAvailable(this)) return
        val builder = AlertDialogBuilder(this)
        builder.setContent(getString(R.string.label_to_bind_email))
        builder.setCallback(object : DialogCallback() {
            override fun onConfirm(holder: DialogHolder<*>?) {
                super.onConfirm(holder)
                openBindEmail()
            }
        })
        builder.show()
    }

    /**
     * The update-email screen is opened in bind mode: both business and smsType are
     * "bind_email_address", and "from" records that the request came from settings.
     */
    private fun openBindEmail() {
        val intent = Intent(this, UpdateEmail2FAActivity::class.java)
        intent.putExtra("business", "bind_email_address")
        intent.putExtra("smsType", "bind_email_address")
        intent.putExtra("from", "setting")
        startActivity(intent)
    }

    /**
     * Shows one or two highlight overlays. The first points at the ambassador entry and the second
     * at the remind-notification row. Whether each one is shown depends on counters in the
     * "NewbieGuide" preferences file.
     */
    private fun showAmbassadorGuide() {
        //只显示一次
        image_tag_view_ambassador.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Pre-draw passes can run before the view has a size. Until measuredHeight is
                // non-zero the listener stays attached, so the highlight and the screen
                // coordinates below always use a laid-out view.
                if (image_tag_view_ambassador.measuredHeight != 0) {
                    // The listener is removed on its first sized pass, so the guide logic runs
                    // once per listener instead of on every frame.
                    image_tag_view_ambassador.viewTreeObserver.removeOnPreDrawListener(this)
                    val sp = getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE)
                    // An absent key reads as 0, which counts as "not yet shown" for the first
                    // guide.
                    val guide1Count = sp.getInt(SP_KEY_MINE_GUIDE1, 0)
                    LogUtils.d(TAG, "guide1 count = $guide1Count")
                    if (guide1Count <= 0) {
                        val builder = NewbieGuide.with(this@MineActivity)
                        builder.setLabel("mine_guide1")
                        builder.alwaysShow(false)
                        val guide1 = GuidePage.newInstance()
                        guide1.setBackgroundColor(ContextCompat.getColor(this@MineActivity, R.color.colorBackground))
                        guide1.setEverywhereCancelable(false)
                        // Draws a rounded-rectangle cut-out around the ambassador view with a
                        // corner radius of 16 dp in pixels.
                        guide1.addHighLight(image_tag_view_ambassador, HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dp2px(16f), 0, null)
                        // Both guide pages inflate the same common layout, and iv_close is the
                        // view that dismisses the page.
                        guide1.setLayoutRes(R.layout.newbie_guide_common, R.id.iv_close)
                        guide1.setOnLayoutInflatedListener(OnLayoutInflatedListener { view, controller ->
                            val imageViewTarget = view.findViewById<ImageView>(R.id.iv_target)

                            //获取view在屏幕中的坐标
                            val location = IntArray(2)
                            image_tag_view_ambassador.getLocationOnScreen(location)
                            val params = imageViewTarget
                                    .layoutParams as LinearLayout.LayoutParams
                            // Places the pointer image below the highlighted view's top edge on
                            // screen. For example, with the view's top at 800 px and dp2px(100f)
                            // returning 300, the top margin becomes 1100 px. The cast assumes
                            // iv_target sits in a LinearLayout.
                            params.topMargin = location[1] + DensityUtils.dp2px(100f)
                            imageViewTarget.layoutParams = params
                        })
                        builder.addGuidePage(guide1)
                        //只有登录的时候才再提示下一个，记录✔
                        if (AccountUtils.isLogin(AppContext.getContext())) {
                            // Marks the second guide as shown before it is displayed, so the else
                            // branch will not show it again on a later visit.
                            sp.edit().putInt(SP_KEY_MINE_GUIDE2, 1).apply()
                            val guide2 = GuidePage.newInstance()
                            guide2.setBackgroundColor(ContextCompat.getColor(this@MineActivity, R.color.colorBackground))
                            guide2.setEverywhereCancelable(false)
                            guide2.addHighLight(setting_remind_notification, HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dp2px(16f), 0, null)
                            guide2.setLayoutRes(R.layout.newbie_guide_common, R.id.iv_close)
                            // This page reuses the common layout but swaps its text for the
                            // account-notice label. It offsets the pointer by 66 dp instead of 100
                            // dp below the row's top.
                            guide2.setOnLayoutInflatedListener(OnLayoutInflatedListener { view, controller ->
                                val imageViewTarget = view.findViewById<ImageView>(R.id.iv_target)
                                val text = view.findViewById<TextView>(R.id.tv_content)
                                text.setText(getString(R.string.label_guide_account_notice))

                                //获取view在屏幕中的坐标
                                val location = IntArray(2)
                                setting_remind_notification.getLocationOnScreen(location)
                                val params = imageViewTarget
                                        .layoutParams as LinearLayout.LayoutParams
                                params.topMargin = location[1] + DensityUtils.dp2px(66f)
                                imageViewTarget.layoutParams = params
                            })
                            builder.addGuidePage(guide2)
                        }
                        builder.show()
                    } else {
                        //只有登录的时候才再提示下一个，记录✔
                        val guide2Count = sp.getInt(SP_KEY_MINE_GUIDE2, 0)
                        if (guide2Count <= 0) {
                            if (AccountUtils.isLogin(AppContext.getContext())) {
                                val builder = NewbieGuide.with(this@MineActivity)
                                builder.setLabel("mine_guide2")
                                builder.alwaysShow(false)
                                val guide2 = GuidePage.newInstance()
                                guide2.setBackgroundColor(ContextCompat.getColor(this@MineActivity, R.color.colorBackground))
                                guide2.setEverywhereCancelable(false)
                                guide2.addHighLight(setting_remind_notification, HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dp2px(16f), 0, null)
                                guide2.setLayoutRes(R.layout.newbie_guide_common, R.id.iv_close)
                                guide2.setOnLayoutInflatedListener(OnLayoutInflatedListener { view, controller ->
                                    val imageViewTarget = view.findViewById<ImageView>(R.id.iv_target)
                                    val text = view.findViewById<TextView>(R.id.tv_content)
                                    text.setText(getString(R.string.label_guide_account_notice))

                                    //获取view在屏幕中的坐标
                                    val location = IntArray(2)
                                    setting_remind_notification.getLocationOnScreen(location)
                                    val params = imageViewTarget
                                            .layoutParams as LinearLayout.LayoutParams
                                    params.topMargin = location[1] + DensityUtils.dp2px(66f)
                                    imageViewTarget.layoutParams = params
                                })
                                builder.addGuidePage(guide2)
                                builder.show()
                            }
                        }
                    }
                }
                // Returning true lets the current frame draw normally whether or not a guide was
                // started.
                return true
            }
        })
    }

    /**
     * My account, observer and remind notification are all shown only to logged-in users, and are
     * set GONE otherwise.
     */
    private fun updateSettingVisibility(){
        setting_my_account.visibility = if (AccountUtils.isLogin(AppContext.getContext())) View.VISIBLE else View.GONE
        setting_observer.visibility = if (AccountUtils.isLogin(AppContext.getContext())) View.VISIBLE else View.GONE
        setting_remind_notification.visibility = if (AccountUtils.isLogin(AppContext.getContext())) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeAccount(event: AccountChangeEvent?) {
        // A null event is ignored. Otherwise the safety center follows the event's main-account
        // flag, while the arrow keeps its last state.
        if (event == null) return
        setting_safety_center.visibility = if (event.isMainAccount) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(loginEvent: LoginEvent?) {
        if (loginEvent == null) return
        // The type decides how the safety center is updated. The checks that follow depend only on
        // the stored login state, whatever the type.
        val type = loginEvent.type
        // Type 0 re-checks the main-account and binding state from AccountUtils. Type 1 always hides
        // the safety center.
        if (type == 0) {
            if (AccountUtils.isMainAccount(AppContext.getContext())) {
                setting_safety_center.setVisibility(View.VISIBLE)
                if (AccountUtils.isTwoFactorBound(AppContext.getContext()) && AccountUtils.isEmailBound(AppContext.getContext())) setting_safety_center.setSubTitleArrow(false) else setting_safety_center.setSubTitleArrow(true)
            } else {
                setting_safety_center.setVisibility(View.GONE)
            }
        } else if (type == 1) {
            setting_safety_center.setVisibility(View.GONE)
        }
        // On login, the coupon state is fetched again. On logout, the tag is hidden directly
        // because loadCouponState would return early.
        if (AccountUtils.isLogin(AppContext.getContext())) {
            setting_login_out.setVisibility(View.VISIBLE)
            loadCouponState()
        } else {
            setting_login_out.setVisibility(View.GONE)
            image_tag_view_coupon.showTag(false)
        }
        updateSettingVisibility()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseUpdatePhone(closePhoneEvent: ClosePhoneEvent) {
        // A successful phone-binding flow hides the safety-center arrow. A failed one leaves the
        // arrow as it was.
        if (closePhoneEvent.isSuccess) {
            setting_safety_center.setSubTitleArrow(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseUpdateGoogle(closeGoogleEvent: CloseGoogleEvent) {
        // Same rule as onCloseUpdatePhone, triggered by the Google authenticator flow.
        if (closeGoogleEvent.isSuccess) {
            setting_safety_center.setSubTitleArrow(false)
        }
    }

    private fun loadCouponState() {
        // Logged-out users make no request, so the coupon tag keeps whatever state it last had.
        // onLoginEvent hides the tag separately.
        if (!AccountUtils.isLogin(AppContext.getContext())) {
            return
        }
        HttpClient.create(ApiService::class.java)
                .getCouponState()
                .compose(HttpClient.transformer(this))
                .subscribe(object : HttpClient.HttpObserver<HttpResult<JsonObject>>(this) {
                    override fun onSuccess(httpResult: HttpResult<JsonObject>) {
                        if (httpResult.code == 0) {
                            // A missing "has_can_use" field, a null data object or a non-boolean
                            // value throws here. The exception is printed, and the tag is left
                            // unchanged instead of crashing.
                            try {
                                val hasCouponJson = httpResult.data.get("has_can_use")
                                image_tag_view_coupon.showTag(hasCouponJson.asBoolean)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            ToastUtils.show(httpResult.message)
                        }
                    }

                    override fun onError(responseThrowable: ExceptionHandler.ApiException) {
                        ToastUtils.show(responseThrowable.message)
                    }
                })
    }

    companion object {
        private const val TAG = "MineActivity"
        /**
         * Preference keys read from the "NewbieGuide" file. Only the second key is written by this
         * class, in showAmbassadorGuide.
         */
        private val SP_KEY_MINE_GUIDE1 = "mine_guide1"
        private val SP_KEY_MINE_GUIDE2 = "mine_guide2"

        /**
         * Launches this screen from any Context. A non-activity context may need
         * FLAG_ACTIVITY_NEW_TASK, which is not added here.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MineActivity::class.java))
        }
    }
}
