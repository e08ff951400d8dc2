/*
 * Shows the account and settings screen: a list of setting rows, a Compose account header and top
 * menu, the app version row, logout flows and a one-time spotlight guide for switching accounts.
 * initViews sets each row's first state from UserInfoManager, and initDatas then keeps it current
 * from the login and account change flows. The Zendesk data store fills the help-center and
 * request URLs that two rows open. The update view model's flow always refreshes the version row,
 * and it opens the update dialog only after the user taps that row. Single logout ends through the
 * sign-out result flow, while logout of all accounts finishes in its own coroutine.
 */
package com.dallavan.pool.modules.mine

import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.ComposeActivity
import com.dallavan.pool.R
import com.dallavan.pool.Screen
import com.dallavan.pool.account.AccountChange
import com.dallavan.pool.account.LoginChange
import com.dallavan.pool.account.MultiAccountManager
import com.dallavan.pool.account.MultiAccountSwitcher
import com.dallavan.pool.account.UserInfoManager
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.screenWidth
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.databinding.ActivityMineBinding
import com.dallavan.pool.model.AppUpdateBean
import com.dallavan.pool.model.serializer.zendeskArticlesDataStore
import com.dallavan.pool.modules.login.LogOutDialogFragment
import com.dallavan.pool.modules.login.LoginActivity
import com.dallavan.pool.modules.login.SetAccountActivity
import com.dallavan.pool.modules.mine.accountmanage.AccountManagementActivity
import com.dallavan.pool.modules.mine.computing.MyComputingPowerActivity
import com.dallavan.pool.modules.mine.coupon.CouponActivity
import com.dallavan.pool.modules.mine.multiaccount.CurrentAccountHeader
import com.dallavan.pool.modules.mine.multiaccount.MultiAccountConfirmDialogFragment
import com.dallavan.pool.modules.mine.safecenter.SafeCenterActivity
import com.dallavan.pool.modules.observer.ObserverActivity
import com.dallavan.pool.modules.update.UpdateDialogFragment
import com.dallavan.pool.modules.update.UpdateViewModel
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.CheckLifecycleUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CurrencyUtil
import com.dallavan.pool.utils.GuideUtil
import com.dallavan.pool.utils.JumpUtil
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.LoginedAccountUtil
import com.dallavan.pool.utils.PackageUtil
import com.dallavan.pool.utils.ThemeHelper
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.didi.drouter.api.DRouter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.dallavan.pool.config.HelpUrls

class MineActivity : Hilt_MineActivity<ActivityMineBinding>() {

    /**
     * Created on first access. It registers the model with registerObs and appends it to
     * mViewModelStore, creating that list if needed. The inner viewModels delegate resolves when
     * it is first read, on the registerObs line. mineViewModel below follows the same pattern.
     */
    private val updateViewModel: UpdateViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModel by viewModels<UpdateViewModel>()
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        viewModel
    }
    val mineViewModel: MineViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModel by viewModels<MineViewModel>()
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        viewModel
    }

    /**
     * Both stay null until the Zendesk articles data store emits. Until then, taps on the
     * help-center and work-order rows do nothing.
     */
    private var helpCenterUrl: String? = null
    private var submitRequest: String? = null
    /**
     * 0 means update results only refresh the version row. Tapping the version row sets it to 1,
     * and from then on every emission whose build is newer also opens the update dialog.
     */
    private var operate = 0
    /**
     * Set before the delayed guide is shown, so repeated bounds callbacks from the Compose header
     * request the guide at most once per activity instance.
     */
    private var multiAccountGuideRequested = false

    companion object {
        const val TAG = "MineActivity"

        fun forward2Mine(context: Context) {
            context.startActivity(Intent(context, MineActivity::class.java))
        }
    }

    override fun getTitleId(): Int {
        return R.string.mine_title
    }

    override fun initCommonOperation() {
        super.initCommonOperation()
        // One pixel size, from 20dp, is shared by the navigation icon and the right image so the
        // two toolbar icons match.
        val iconSize = 20f.dp2px()
        // Wraps the existing icon in a one-layer LayerDrawable so the layer can be given a fixed
        // size without changing the original drawable.
        mCommonToolBar?.navigationIcon?.let { icon ->
            mCommonToolBar?.navigationIcon = LayerDrawable(arrayOf(icon)).apply {
                // Resize the navigation icon to the same size as the right icon.
                setLayerSize(0, iconSize, iconSize)
            }
        }
        mCommonRightImg?.let { rightImg ->
            val params = rightImg.layoutParams as ViewGroup.LayoutParams
            params.width = iconSize
            params.height = iconSize
            rightImg.layoutParams = params
        }
    }

    override fun getImageRightIconId(): Int {
        // In night mode the right icon shows the sun drawable. Tapping it opens the Compose
        // theme-mode screen either way.
        return if (ThemeHelper.isNightMode(this)) {
            R.drawable.ic_theme_menu_sun
        } else {
            R.drawable.ic_theme_menu_mode
        }
    }

    override fun onRightImageClick() {
        ComposeActivity.jump(this, Screen.Mine.ThemeMode.route)
    }

    override fun initDatas() {
        // These collectors run in lifecycleScope until the activity is destroyed, so login and
        // account changes update the rows even while the screen is in the background.
        lifecycleScope.launch {
            UserInfoManager.loginChanges.collect {
                onLoginChanged(it)
            }
        }
        lifecycleScope.launch {
            UserInfoManager.accountChanges.collect {
                onAccountChanged(it)
            }
        }

        mineViewModel.showAgency()
        // Completes the single-account logout that loginOut started. The handler dismisses the
        // progress dialog and acts on the Result.
        collectLatestLifecycleFlow(mineViewModel.signOutResult) { onSignOutResult(it) }
        collectLatestLifecycleFlow(this.zendeskArticlesDataStore.data) {
            helpCenterUrl = it.hc
            submitRequest = it.submitRequest
        }
        handlerClickEvent()
        // Every emission updates the version row. The dialog check runs only once operate is 1,
        // which happens after the user taps the version row.
        collectLatestLifecycleFlow(updateViewModel.appUpdateBeanFlow) {
            displayAppUpdateInfo(it)
            if (operate == 1) {
                dealwithUpdate(it)
            }
        }
        // The first request, made at startup, only marks the version row because operate is still
        // 0.
        updateViewModel.getUpdateInfo(true)
    }

    private fun handlerClickEvent() {
        // Each listener first asks ClickUtils.isFastClick and ignores the tap when it reports a
        // repeated click.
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

        binding.settingSafetyCenter.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            // Logged-out users go to login. Logged-in users without a main account name go to the
            // set-account screen, and only the others reach the safety center.
            if (UserInfoManager.isLogin) {
                if (UserInfoManager.isHasMainAccountName) {
                    SafeCenterActivity.jump()
                } else {
                    SetAccountActivity.forward2SetAccount("1")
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

        binding.settingPreference.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            ComposeActivity.jump(this, Screen.Mine.PreferenceSetting.route)
        }

        binding.settingLoginOut.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            // 退出登录
            // 确认对话框。
            showConfirmExitLoginDialog()
        }

        binding.settingCallBoard.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            ComposeActivity.jump(this, Screen.Home.CallBoard.route)
        }

        binding.settingHelpCenter.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            helpCenterUrl?.let {
                WebActivity.forward2Web(this, it)
            }
        }

        binding.settingWorkOrder.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            // Logged-in users without an email get the bind-email dialog instead of the request
            // page, while logged-out users go straight to the request URL.
            if (UserInfoManager.isLogin) {
                if (UserInfoManager.isHasEmail) {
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
            WebActivity.forward2Web(this, HelpUrls.ABOUT_DALLAVAN)
        }

        binding.settingVersionInfo.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            // The result comes back through the appUpdateBeanFlow collector in initDatas, which
            // now also runs dealwithUpdate.
            operate = 1
            updateViewModel.getUpdateInfo(true)
        }

        binding.settingTestConfig.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            ComposeActivity.jump(this, Screen.Mine.TestConfig.route)
        }
    }

    /**
     * Compares the server's upgradeBuild with the installed version code using
     * BigDecimalUtil.compareWith. For example, an upgradeBuild of 105 against an installed 104
     * compares greater than 0, so the arrow shows and 105 is set as the row tag. An equal or lower
     * build hides the arrow.
     */
    private fun displayAppUpdateInfo(appUpdateBean: AppUpdateBean) {
        val latestVersionCode = appUpdateBean.upgradeBuild
        val currentVersionCode = PackageUtil.getVersionCode(AppModule.provideContext())
        if (BigDecimalUtil.compareWith(latestVersionCode, currentVersionCode) > 0) {
            binding.settingVersionInfo.isDisplayArrow(true)
            latestVersionCode?.let {
                binding.settingVersionInfo.setTagId(it)
            }
        } else {
            binding.settingVersionInfo.isDisplayArrow(false)
        }
    }

    override fun initViews() {
        // These visibilities use the UserInfoManager state at creation. onLoginChanged and
        // onAccountChanged apply later changes.
        if (UserInfoManager.isHasPermission) {
            binding.settingSafetyCenter.visibility = View.VISIBLE
        } else {
            binding.settingSafetyCenter.visibility = View.GONE
        }
        val currentVersionName = PackageUtil.getVersionName(AppModule.provideContext())
        binding.settingVersionInfo.setSubTitle(currentVersionName)
        val languageDes = LanguageUtil.getLanguageDes(this)
        binding.settingLanguage.setSubTitle(languageDes)

        binding.settingLoginOut.visibility = if (UserInfoManager.isLogin) {
            View.VISIBLE
        } else {
            View.GONE
        }
        relayoutAccountAndObserver()
        // The test-config row is always hidden here, even though its click handler is wired.
        binding.settingTestConfig.visibility = View.GONE
        binding.composeAccount.setContent {
            PoolTheme(darkTheme = ThemeHelper.isNightMode(this)) {
                // onBoundsChanged passes the header row and switch-icon bounds used to place the
                // guide. It may fire on every layout, which is why showMultiAccountGuide guards
                // itself.
                CurrentAccountHeader(
                    40.dp,
                    onBoundsChanged = { rowBounds, switchIconBounds ->
                        showMultiAccountGuide(rowBounds, switchIconBounds)
                    },
                    onSwitchClick = { ComposeActivity.jump(this, Screen.Mine.SwitchAccount.route) }
                )
            }
        }
        binding.composeMenu.setContent {
            PoolTheme(darkTheme = ThemeHelper.isNightMode(this)) {
                TopMenu(
                    onMenuItemClick = { menuId ->
                        when (menuId) {
                            HelpUrls.MENU_URL_PRIMARY -> {
                                WebActivity.forward2Web(this, HelpUrls.MENU_URL_PRIMARY)
                            }
                            HelpUrls.MENU_URL_SECONDARY -> {
                                WebActivity.forward2Web(this, HelpUrls.MENU_URL_SECONDARY)
                            }
                            "coupon" -> {
                                // Coupons need a session, so logged-out users are sent to login
                                // instead.
                                if (UserInfoManager.isLogin) {
                                    CouponActivity.forward2Coupon(this)
                                } else {
                                    LoginActivity.forward2Login(this)
                                }
                            }
                            else -> {
                                mineViewModel.updateShowAgent()
                                WebActivity.forward2Web(this, HelpUrls.AGENT)
                            }
                        }
                    }
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the coupon state, safety notice and currency
        // subtitle reflect changes made on other screens.
        mineViewModel.checkCouponUnUse()
        // The safety-center notice disappears only when the user has both 2FA and an email.
        // Missing either one shows it.
        if (UserInfoManager.isHasTwoFA && UserInfoManager.isHasEmail) {
            binding.settingSafetyCenter.isDisplayNotice(false)
        } else {
            binding.settingSafetyCenter.isDisplayNotice(true)
        }
        // The currency lookup runs inside a coroutine, so the subtitle is set after onResume
        // returns.
        lifecycleScope.launch {
            val currentCurrency = CurrencyUtil.getCurrentCurrency(this@MineActivity)
            binding.settingCurrency.setSubTitle(currentCurrency)
        }
    }

    /**
     * Only the safety-center row depends on the account's permission flag.
     */
    fun onAccountChanged(change: AccountChange) {
        if (change.hasPermission) {
            binding.settingSafetyCenter.visibility = View.VISIBLE
        } else {
            binding.settingSafetyCenter.visibility = View.GONE
        }
    }

    fun onLoginChanged(change: LoginChange) {
        // On logout the safety row is always hidden and the view model's exitLogin runs. On login
        // its visibility follows the permission flag.
        when (change) {
            is LoginChange.LoggedIn -> {
                if (UserInfoManager.isHasPermission) {
                    binding.settingSafetyCenter.visibility = View.VISIBLE
                } else {
                    binding.settingSafetyCenter.visibility = View.GONE
                }
            }
            is LoginChange.LoggedOut -> {
                binding.settingSafetyCenter.visibility = View.GONE
                mineViewModel.exitLogin()
            }
        }
        // This part runs for both kinds of change and reads the current login state to set the
        // logout row, refresh coupon and agency data, and relayout the login-only rows.
        if (UserInfoManager.isLogin) {
            binding.settingLoginOut.visibility = View.VISIBLE
            mineViewModel.checkCouponUnUse()
            mineViewModel.showAgency()
        } else {
            binding.settingLoginOut.visibility = View.GONE
        }
        relayoutAccountAndObserver()
    }

    /**
     * Dismisses the progress dialog that loginOut showed. On success it clears the multi-account
     * list and saves the last account before UserInfoManager.logout(), so the saved value comes
     * from the signed-in user's email or mobile, and then opens login. A failure is logged and its
     * message toasted.
     */
    private fun onSignOutResult(result: Result<Unit>) {
        dismissProgressDialog()
        if (result.isSuccess) {
            MultiAccountManager.clear()
            // 保存用户名
            rememberLogoutAccount()
            UserInfoManager.logout()
            LoginActivity.forward2Login(this)
            logD(TAG, "loginOut success")
        }
        result.exceptionOrNull()?.let {
            logE(TAG, "loginOut error: ${it.message}")
            toast(it.message)
        }
    }

    /**
     * The progress dialog stays up until onSignOutResult receives the sign-out Result from
     * mineViewModel.signOutResult.
     */
    private fun loginOut() {
        showProgressDialog(false)
        mineViewModel.signOut()
    }

    /**
     * Does not go through the view model's signOut. It suspends on
     * MultiAccountSwitcher.logoutAll(), then saves the last account, logs out locally and opens
     * login, keeping the same save-before-logout order as onSignOutResult.
     */
    private fun logoutAllAccounts() {
        showProgressDialog(false)
        lifecycleScope.launch {
            MultiAccountSwitcher.logoutAll()
            dismissProgressDialog()
            rememberLogoutAccount()
            UserInfoManager.logout()
            LoginActivity.forward2Login(this@MineActivity)
        }
    }

    /**
     * The account, observer, computing-power and preference rows exist only for logged-in users.
     * The currency row's divider height is 1 when logged in and 4 when not.
     */
    private fun relayoutAccountAndObserver() {
        if (UserInfoManager.isLogin) {
            binding.settingMyAccount.visibility = View.VISIBLE
            binding.settingObserver.visibility = View.VISIBLE
            binding.settingMyAlgorithm.visibility = View.VISIBLE
            binding.settingPreference.visibility = View.VISIBLE
        } else {
            binding.settingMyAccount.visibility = View.GONE
            binding.settingObserver.visibility = View.GONE
            binding.settingMyAlgorithm.visibility = View.GONE
            binding.settingPreference.visibility = View.GONE
        }
        binding.settingCurrency.setDividerHeight(if (UserInfoManager.isLogin) 1f else 4f)
    }

    private fun forward2BindEmail2FA() {
        // Opens the email binding page with 2FA required.
        DRouter.build("/mine/safecenter/UpdateEmailActivity")
            .putExtra("isNeedTwoFA", true)
            .putExtra("business", "bind_email_address")
            .start()
    }

    /**
     * Saves the email, or the mobile number when the email is null or empty, through
     * LoginedAccountUtil.
     */
    private fun rememberLogoutAccount() {
        // 保存最后一个已登录账号
        val account = UserInfoManager.email.orEmpty().ifEmpty {
            UserInfoManager.mobile.orEmpty()
        }
        LoginedAccountUtil.saveLoginedAccount(applicationContext, account)
    }

    private fun showConfirmExitLoginDialog() {
        // With two or more stored accounts, logout confirms ending all of them. Otherwise the
        // single-account dialog leads to loginOut. The return keeps both dialogs from opening.
        if (MultiAccountManager.accounts.value.size >= 2) {
            MultiAccountConfirmDialogFragment.show(
                fragmentManager = supportFragmentManager,
                title = getString(R.string.multi_account_logout_all_title),
                content = getString(R.string.multi_account_logout_all_message),
                cancelText = getString(R.string.mhome_e2ef887b),
                confirmText = getString(R.string.common_logout),
                onConfirm = { logoutAllAccounts() }
            )
            return
        }
        val logOutDialogFragment = LogOutDialogFragment()
        logOutDialogFragment.setOnConfirmClickListener(object : LogOutDialogFragment.OnConfirmClickListener {
            override fun onConfirmClick() {
                loginOut()
            }
        })
        logOutDialogFragment.show(supportFragmentManager)
    }

    private fun showUpdateDialog(appUpdateBean: AppUpdateBean) {
        val updateDialogFragment = UpdateDialogFragment.newInstance(appUpdateBean)
        // The dialog's update button calls JumpUtil.forward2Play.
        updateDialogFragment.setOnUpdateClickListener { JumpUtil.forward2Play() }
        updateDialogFragment.show(supportFragmentManager, "UpdateDialog")
    }

    /**
     * Repeats the same newer-build check as displayAppUpdateInfo, so tapping the version row opens
     * no dialog when the installed build is current.
     */
    private fun dealwithUpdate(appUpdateInfo: AppUpdateBean) {
        val dialogContent = appUpdateInfo.upgradeBuild
        val currentVersionCode = PackageUtil.getVersionCode(AppModule.provideContext())
        if (BigDecimalUtil.compareWith(dialogContent, currentVersionCode) > 0) {
            showUpdateDialog(appUpdateInfo)
        }
    }

    private fun showBindEmailDialog() {
        // The fragment dialog is shown only while CheckLifecycleUtil reports the activity alive.
        if (CheckLifecycleUtil.isActivityAlive(this)) {
            CommonConfirmDialogFragment.Builder(this)
                .setContent(R.string.common_hint_6)
                .setOnPositiveClickListener {
                    forward2BindEmail2FA()
                }
                .build()
                .show(supportFragmentManager)
        }
    }

    fun showMultiAccountGuide(rowBounds: Rect, switchIconBounds: Rect) {
        // Stops when a guide was already requested or the user is logged out.
        // GuideUtil.shouldShowVersionedGuide is then asked with the two build numbers as given.
        if (multiAccountGuideRequested || !UserInfoManager.isLogin) return
        if (!GuideUtil.shouldShowVersionedGuide(3190, 3210)) {
            return
        }
        // The flag is set before the delay, so bounds callbacks arriving during the 500 ms wait
        // cannot launch a second guide.
        multiAccountGuideRequested = true
        lifecycleScope.launch {
            delay(500L)
            // The activity may have finished during the delay, so its state is checked again
            // before building the guide.
            if (!CheckLifecycleUtil.isActivityAlive(this@MineActivity)) return@launch
            // The spotlight runs from the row's left edge plus 16dp minus 9dp to the switch icon's
            // right edge plus 9dp, over the full row height. At 2 px per dp, a row at x=0 and an
            // icon ending at 600 give a left of 14 and a right of 618.
            val spaceWidth = 9f.dp2px().toFloat()
            // Highlight the account row up to the switch icon.
            val spotlightBounds = RectF(
                rowBounds.left + 16f.dp2px() - spaceWidth,
                rowBounds.top,
                switchIconBounds.right + spaceWidth,
                rowBounds.bottom
            )
            val spotlightCornerRadius = 12f.dp2px()
            // The guide is not cancelable by tapping anywhere. R.id.tv_close is passed to
            // setLayoutRes as the view that closes it.
            val guide = GuidePage.newInstance()
                .setBackgroundColor(ContextCompat.getColor(this@MineActivity, R.color.t_4))
                .setEverywhereCancelable(false)
                .addHighLightWithOptions(
                    spotlightBounds,
                    HighLight.Shape.ROUND_RECTANGLE,
                    spotlightCornerRadius,
                    GuideUtil.sharpHighlightOptions(spotlightCornerRadius.toFloat())
                )
                .setLayoutRes(R.layout.popup_account_switch_tip, R.id.tv_close)
                .setOnLayoutInflatedListener { view, _ ->
                    // Center the bubble under the switch icon, kept inside the screen.
                    val bubble = view.findViewById<View>(R.id.root)
                    // The 300dp bubble is centred on the switch icon and clamped to the screen. At
                    // 1 px per dp with a 360 px screen and an icon centre of 340, x = 340 - 150 =
                    // 190, which is clamped to 60.
                    val bubbleWidth = 300f.dp2px().toFloat()
                    // The upper bound is floored at 0 because coerceIn throws when its minimum
                    // exceeds its maximum, which would happen on a screen narrower than the
                    // bubble.
                    bubble.x = (switchIconBounds.center.x - bubbleWidth / 2f)
                        .coerceIn(
                            0f,
                            (screenWidth() - bubbleWidth).coerceAtLeast(0f)
                        )
                    // The bubble sits 8dp below the spotlight's bottom edge.
                    bubble.y = spotlightBounds.bottom + 8f.dp2px().toFloat()
                }
            // The label identifies this guide to NewbieGuide, and alwaysShow follows
            // GuideUtil.isAlwaysShowDebug().
            NewbieGuide.with(this@MineActivity)
                .setLabel("multi_account_mine_guide_v319")
                .alwaysShow(GuideUtil.isAlwaysShowDebug())
                .addGuidePage(guide)
                .show()
        }
    }
}
