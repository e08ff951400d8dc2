/*
 * Shows the personal settings screen and sends each row's tap to another screen, the web view or a
 * dialog. Every row first passes a fast-click guard. initDatas subscribes to EventBus, collects
 * the help-center links and app update info, and asks the view models for agency and coupon state.
 * initViews sets row visibility from the current login state and fills the Compose top menu. Later
 * login changes arrive as UserStatusEvent or AccountChangeEvent and redo that visibility. This
 * includes the status-1 event that loginOut posts itself after a successful sign-out.
 */
package com.dallavan.pool.main.mine

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.event.AccountChangeEvent
import com.dallavan.pool.ComposeActivity
import com.dallavan.pool.R
import com.dallavan.pool.Screen
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.base.hybrid.link.LinkInfo
import com.dallavan.pool.databinding.ActivityMineBinding
import com.dallavan.pool.main.mine.accountmanage.AccountManagementActivity
import com.dallavan.pool.main.mine.arithnotice.AccountListActivity
import com.dallavan.pool.modules.mine.computing.MyComputingPowerActivity
import com.dallavan.pool.main.mine.coupon.CouponActivity
import com.dallavan.pool.main.mine.login.LogOutDialogFragment
import com.dallavan.pool.main.mine.login.LoginActivity
import com.dallavan.pool.main.mine.login.SetAccountActivity
import com.dallavan.pool.main.mine.observer.ObserverActivity
import com.dallavan.pool.main.mine.safecenter.SafeCenterActivity
import com.dallavan.pool.model.AppUpdateBean
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.model.serializer.zendeskArticlesDataStore
import com.dallavan.pool.modules.personal.TopMenu
import com.dallavan.pool.update.UpdateDialogFragment
import com.dallavan.pool.update.UpdateViewModel
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.CheckLifecycleUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CurrencyUtil
import com.dallavan.pool.utils.JumpUtil
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.PackageUtil
import com.dallavan.pool.utils.Sp
import com.dallavan.pool.utils.ThemeHelper
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import kotlinx.coroutines.launch
import com.dallavan.pool.event.UserStatusEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.dallavan.pool.router.RouteBuilder as Router

/**
 * Screen with no extras; all its state comes from UserInfoManager, the zendesk articles data store
 * and the two view models below.
 */
class MineActivity : BaseBindingActivity<ActivityMineBinding>() {
    companion object {
        const val TAG = "MineActivity"

        /**
         * Starts the screen with a plain explicit intent, so callers pass only a context and no
         * arguments.
         */
        fun forward2Mine(context: Context) {
            val intent = Intent(context, MineActivity::class.java)
            context.startActivity(intent)
        }
    }

    // View models are registered with the base activity's observer and store
    private val updateViewModel: UpdateViewModel by lazy {
        // Whichever of the two view models is touched first creates the shared store list; the
        // other then adds itself to the same list.
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModel by viewModels<UpdateViewModel>()
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        viewModel
    }
    /**
     * In initDatas this one is touched first, through showAgency, before updateViewModel is read.
     */
    private val mineViewModel: MineViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModel by viewModels<MineViewModel>()
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        viewModel
    }

    /**
     * Both links stay null until the data store emits. Until then, taps on help center do nothing.
     * Work order also does nothing, except when a logged-in user without an email gets the bind
     * dialog.
     */
    private var helpCenterUrl: String? = null
    private var submitRequest: String? = null
    /**
     * Stays 0 until the version row is tapped. From then on, every update emission that reports a
     * newer build also opens the update dialog.
     */
    private var operate: Int = 0
    override val titleId: Int
        get() = R.string.bottom_mine

    /**
     * Chosen again on each read from the current night mode. Tapping the icon opens the theme
     * screen in onRightImageClick.
     */
    override val imageRightIconId: Int
        get() {
            return if (ThemeHelper.isNightMode(this)) {
                R.drawable.ic_theme_night_white
            } else {
                R.drawable.ic_theme_night
            }
        }

    override fun initDatas() {
        // Lets the two @Subscribe methods below receive events on the main thread, including the
        // one loginOut posts.
        EventBus.getDefault().register(this)

        mineViewModel.showAgency()
        // Each emission overwrites both links, so taps always use the latest values.
        collectLatestLifecycleFlow(this.zendeskArticlesDataStore.data) {
            helpCenterUrl = it.hc
            submitRequest = it.submitRequest
        }

        handlerClickEvent()
        // Every emission refreshes the version row. The dialog is only considered after the user
        // has tapped that row.
        collectLatestLifecycleFlow(updateViewModel.appUpdateBeanFlow) {
            displayAppUpdateInfo(it)
            if (operate == 1) {
                dealwithUpdate(it)
            }
        }
        // Fetched at start so the version row's arrow and tag match the server build before any
        // tap.
        updateViewModel.getUpdateInfo(true)

        mineViewModel.checkCouponUnUse()
    }

    /**
     * Opens the dialog only when compareWith returns a positive value. For example, a server build
     * of 120 against an installed code of 118 shows the dialog, while 118 against 118 does
     * nothing.
     */
    private fun dealwithUpdate(appUpdateInfo: AppUpdateBean) {
        val upgradeBuild = appUpdateInfo.upgradeBuild
        if (BigDecimalUtil.compareWith(upgradeBuild,
                PackageUtil.getVersionCode(AppModule.provideContext())) > 0
        ) {
            showUpdateDialog(appUpdateInfo)
        }
    }

    /**
     * The same comparison drives the row's look. When the server is newer, the arrow shows and the
     * tag is set to the build, but only if the build is non-null. Otherwise the arrow is hidden
     * and the tag keeps whatever it had before.
     */
    private fun displayAppUpdateInfo(appUpdateBean: AppUpdateBean) {
        val upgradeBuild = appUpdateBean.upgradeBuild
        val result = BigDecimalUtil.compareWith(upgradeBuild,
            PackageUtil.getVersionCode(AppModule.provideContext()))
        if (result > 0) {
            binding.settingVersionInfo.isDisplayArrow(true)
            if (null != upgradeBuild) {
                binding.settingVersionInfo.setTagId(upgradeBuild)
            }
        } else {
            binding.settingVersionInfo.isDisplayArrow(false)
        }
    }

    /**
     * Each listener returns early when ClickUtils.isFastClick reports a repeated tap on the same
     * view, so a double tap opens at most one screen.
     */
    private fun handlerClickEvent() {
        binding.settingMyAlgorithm.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            MyComputingPowerActivity.jump()
        }
        binding.settingMyAccount.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            AccountManagementActivity.jump()
        }

        binding.settingObserver.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            ObserverActivity.jump(this)
        }
        binding.settingRemindNotification.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            AccountListActivity.jump()
        }
        // Three outcomes: logged out goes to login, logged in without a main account name goes to
        // account setup with "1", and the rest go to the safety center.
        binding.settingSafetyCenter.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            if (UserInfoManager.isLogin(AppModule.provideContext())) {
                if (!UserInfoManager.isHasMainAccountName()) {
                    SetAccountActivity.forward2SetAccount("1")
                } else {
                    SafeCenterActivity.jump()
                }
            } else {
                LoginActivity.forward2Login(this)
            }
        }
        binding.settingLanguage.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            LanguageSettingActivity.jump()
        }
        binding.settingCurrency.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            ComposeActivity.jump(this, Screen.Mine.Currency.route)
        }
        binding.settingLoginOut.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            showConfirmExitLoginDialog()
        }
        binding.settingCallBoard.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            ComposeActivity.jump(this, Screen.Home.CallBoard.route)
        }
        binding.settingHelpCenter.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            // Does nothing when the link has not been loaded yet.
            helpCenterUrl?.let {
                WebActivity.forward2Web(this, it)
            }
        }
        // Logged-in users must have an email bound before the request page opens; without one they
        // get the bind-email dialog. Logged-out users go straight to the page.
        binding.settingWorkOrder.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            if (UserInfoManager.isLogin(AppModule.provideContext())) {
                if (UserInfoManager.isHasEmail()) {
                    submitRequest?.let {
                        WebActivity.forward2Web(this, it)
                    }
                } else {
                    showBindEmailDialog()
                }
            } else {
                submitRequest?.let {
                    WebActivity.forward2Web(this, it)
                }
            }
        }
        binding.settingAboutDallavan.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            WebActivity.forward2Web(this, LinkInfo.URL_ABOUT)
        }

        binding.settingVersionInfo.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            // Set before the fetch so the collector in initDatas treats the next emission as
            // user-requested and may show the dialog.
            operate = 1
            updateViewModel.getUpdateInfo(true)
        }

        binding.settingTestConfig.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            ComposeActivity.jump(this, Screen.Mine.TestConfig.route)
        }
    }

    /**
     * Sets the initial state from UserInfoManager. onLoginEvent and onChangeAccount repeat the
     * same visibility rules later.
     */
    override fun initViews() {
        if (UserInfoManager.isHasPermission()) {
            binding.settingSafetyCenter.visibility = View.VISIBLE
        } else {
            binding.settingSafetyCenter.visibility = View.GONE
        }
        // Shows the installed version name, while the tag set in displayAppUpdateInfo shows the
        // server build.
        binding.settingVersionInfo.setSubTitle(
            PackageUtil.getVersionName(AppModule.provideContext()))
        binding.settingLanguage.setSubTitle(LanguageUtil.getLanguageDes(this))
        // The logout row only exists for logged-in users; onLoginEvent toggles it again when the
        // state changes.
        binding.settingLoginOut.visibility = if (UserInfoManager.isLogin(AppModule.provideContext())) {
            View.VISIBLE
        } else {
            View.GONE
        }
        relayoutAccountAndObserver()
        val spTestConfig = Sp.from(AppModule.provideContext(), "test_config")
        spTestConfig.read()
                .getBoolean("display_test_config", true)
        binding.settingTestConfig.isVisible = false

        // TopMenu reports a key per item, and the when below maps each key to its destination.
        binding.composeMenu.setContent {
            TopMenu { key ->
                when (key) {
                    LinkInfo.URL_REFER_REWARD -> {
                        WebActivity.forward2Web(this, LinkInfo.URL_REFER_REWARD)
                    }
                    LinkInfo.URL_AMBASSADOR -> {
                        WebActivity.forward2Web(this, LinkInfo.URL_AMBASSADOR)
                    }
                    "coupon" -> {
                        // Coupons need a session, so logged-out users are sent to login instead.
                        if (UserInfoManager.isLogin(AppModule.provideContext())) {
                            CouponActivity.forward2Coupon(this)
                        } else {
                            LoginActivity.forward2Login(this)
                        }
                    }
                    else -> {
                        // Any key not matched above lands here. It marks the agent entry as shown
                        // through the view model and then opens the agent link.
                        mineViewModel.updateShowAgent()
                        WebActivity.forward2Web(this, LinkInfo.URL_AGENT)
                    }
                }
            }
        }
    }

    /**
     * The four account-bound rows are always toggled together, visible only while logged in. It is
     * called both from initViews and after each login event.
     */
    private fun relayoutAccountAndObserver() {
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
            binding.settingMyAccount.visibility = View.VISIBLE
            binding.settingObserver.visibility = View.VISIBLE
            binding.settingMyAlgorithm.visibility = View.VISIBLE
            binding.settingRemindNotification.visibility = View.VISIBLE
        } else {
            binding.settingMyAccount.visibility = View.GONE
            binding.settingObserver.visibility = View.GONE
            binding.settingMyAlgorithm.visibility = View.GONE
            binding.settingRemindNotification.visibility = View.GONE
        }
    }

    private fun showBindEmailDialog() {
        // Skips the dialog if the activity is no longer alive, since showing it on the fragment
        // manager then would not be possible. Confirming opens the email-binding screen.
        if (CheckLifecycleUtil.isActivityAlive(this)) {
            CommonConfirmDialogFragment.Builder(this).setContent(R.string.alert_to_bind_email)
                .setOnPositiveClickListener {
                    forward2BindEmail2FA()
                }.build().show(supportFragmentManager)
        }
    }

    private fun forward2BindEmail2FA() {
        // Opens the email update screen in bind mode with two-factor checking required.
        Router.build("/mine/safecenter/UpdateEmailActivity")
            .withBoolean("isNeedTwoFA", true)
            .withString("business", "bind_email_address")
            .navigation()
    }

    /**
     * Sign-out only starts after the user confirms in this dialog.
     */
    private fun showConfirmExitLoginDialog() {
        val logOutDialogFragment = LogOutDialogFragment()
        logOutDialogFragment.setOnConfirmClickListener(object : LogOutDialogFragment.OnConfirmClickListener {
            override fun onConfirmClick() {
                loginOut()
            }
        })
        logOutDialogFragment.show(supportFragmentManager)
    }

    private fun loginOut() {
        // The progress dialog stays up until one of the two callbacks dismisses it.
        showProgressDialog(false)
        // A missing token is sent as an empty string rather than skipping the request, so the
        // server's answer decides the outcome.
        val value = UserInfoManager.getToken(AppModule.provideContext()) ?: ""
        HttpRequestManager.createApi(PoolApi::class.java).signOut(TokenData(value))
            .compose(HttpRequestManager.createDefaultTransformer(this)).subscribe(
                object : HttpRequestManager.SimpleObserver<HttpResult<*>>(this) {
                    // Network or API failure leaves local login data untouched and only shows the
                    // message.
                    override fun onError(responeThrowable: ApiException.ResponseThrowable?) {
                        dismissProgressDialog()
                        toast(responeThrowable?.message)
                    }

                    override fun onSuccess(result: HttpResult<*>) {
                        dismissProgressDialog()
                        // Any non-zero code also leaves the user logged in and shows the server
                        // message.
                        if (result.code == 0) {
                            // The id is read before clearUserInfo, because clearing would lose it.
                            // It goes into the status-1 event that onLoginEvent handles.
                            val userId = UserInfoManager.getId()
                            UserInfoManager.clearUserInfo(AppModule.provideContext())
                            EventBus.getDefault().post(UserStatusEvent(1,
                                userId))
                            LoginActivity.forward2Login(this@MineActivity)
                        } else {
                            toast(result.message)
                        }
                    }
                })
    }

    /**
     * The update button sends the user to the store through JumpUtil.forward2Play; the dialog is
     * tagged "UpdateDialog" in the fragment manager.
     */
    private fun showUpdateDialog(appUpdateBean: AppUpdateBean) {
        val dialogFragment = UpdateDialogFragment.newInstance(appUpdateBean)
        dialogFragment.setOnUpdateClickListener {
            JumpUtil.forward2Play()
        }
        dialogFragment.show(supportFragmentManager, "UpdateDialog")
    }


    /**
     * Status 0 re-checks the safety-center permission, and status 1 hides that row and tells the
     * view model about the logout. Any other status skips the when but still runs the login-based
     * updates below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(loginEvent: UserStatusEvent?) {
        if (loginEvent == null) {
            return
        }
        when (loginEvent.getEventStatus()) {
            0 -> {
                if (UserInfoManager.isHasPermission()) {
                    binding.settingSafetyCenter.visibility = View.VISIBLE
                } else {
                    binding.settingSafetyCenter.visibility = View.GONE
                }
            }
            1 -> {
                binding.settingSafetyCenter.visibility = View.GONE
                mineViewModel.exitLogin()
            }
        }
        // The current login state, not the event status, decides the logout row. When logged in,
        // coupons and agency are fetched again for the new session.
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
            binding.settingLoginOut.visibility = View.VISIBLE

            mineViewModel.checkCouponUnUse()
            mineViewModel.showAgency()
        } else {
            binding.settingLoginOut.visibility = View.GONE
        }
        relayoutAccountAndObserver()
    }

    /**
     * Only the safety-center row depends on the account's permission flag, so only its visibility
     * changes here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeAccount(changeAccountEvent: AccountChangeEvent?) {
        if (changeAccountEvent == null) {
            return
        }
        if (changeAccountEvent.hasPermission()) {
            binding.settingSafetyCenter.visibility = View.VISIBLE
        } else {
            binding.settingSafetyCenter.visibility = View.GONE
        }
    }

    /**
     * Runs on every return to the screen. This picks up changes made in the safety center or the
     * currency screen.
     */
    override fun onResume() {
        super.onResume()
        // The notice dot is hidden only when both two-factor and an email are set. Missing either
        // one shows it.
        if (UserInfoManager.isHasTwoFA() && UserInfoManager.isHasEmail()) {
            binding.settingSafetyCenter.isDisplayNotice(false)
        } else {
            binding.settingSafetyCenter.isDisplayNotice(true)
        }

        // The currency lookup runs in lifecycleScope, so it is cancelled if the activity is
        // destroyed before it finishes.
        lifecycleScope.launch {
            val currencies = CurrencyUtil.getCurrentCurrency(this@MineActivity)
            binding.settingCurrency.setSubTitle(currencies)
        }
    }

    /**
     * The right icon chosen in imageRightIconId leads to the theme mode screen.
     */
    override fun onRightImageClick() {
        ComposeActivity.jump(this, Screen.Mine.ThemeMode.route)
    }
}
