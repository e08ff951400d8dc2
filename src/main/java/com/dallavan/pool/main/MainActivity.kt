/*
 * Hosts the four bottom tabs (home, pool, miners, wallet) as fragments. A fragment is added only
 * when its tag can't be found, and tabs are switched by hiding and showing, with mTabChecked as
 * the selected index. Launch intents, new intents and deep-link Uris each resolve to a tab and a
 * coin, and they send users who aren't logged in to the login screen where a tab needs it.
 * initDatas wires the view-model flows: the IP check decides whether announcements and update info
 * are requested, and the update info must arrive before any announcement or system-notification
 * dialog can show. An account switch runs from a drawer click to changeAccount, then
 * changeAccountResult, then the switched account's coin, and ends in refreshUserData; pushes meant
 * for another saved account are checked on each resume.
 */
package com.dallavan.pool.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.page.RouterPageSingle
import com.dallavan.pool.R
import com.dallavan.pool.account.LoginChange
import com.dallavan.pool.account.MultiAccountManager
import com.dallavan.pool.account.MultiAccountSwitcher
import com.dallavan.pool.account.PushAccountGate
import com.dallavan.pool.account.SavedAccount
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.databinding.ActivityMainBinding
import com.dallavan.pool.main.dialog.ImageDialogFragment
import com.dallavan.pool.main.dialog.OperationDialogFragment
import com.dallavan.pool.main.dialog.TextDialogFragment
import com.dallavan.pool.main.drawer.DrawerView
import com.dallavan.pool.model.AppUpdateBean
import com.dallavan.pool.model.accountmanage.AccountWithHashRateData
import com.dallavan.pool.model.announcement.PopWindowData
import com.dallavan.pool.model.bean.ChangeUserBean
import com.dallavan.pool.model.observer.ObserverFavouritesBean
import com.dallavan.pool.modules.home.HomeFragment
import com.dallavan.pool.modules.login.LoginActivity
import com.dallavan.pool.modules.login.SetAccountActivity
import com.dallavan.pool.modules.mine.accountmanage.AccountRepository
import com.dallavan.pool.modules.mine.multiaccount.MultiAccountConfirmDialogFragment
import com.dallavan.pool.modules.miner.MinersFragment
import com.dallavan.pool.modules.observer.ObserverRepository
import com.dallavan.pool.modules.pool.pool.PoolFragment
import com.dallavan.pool.modules.push.FCMUtils
import com.dallavan.pool.modules.push.NotificationUtil
import com.dallavan.pool.modules.update.UpdateDialogFragment
import com.dallavan.pool.modules.update.UpdateUtil
import com.dallavan.pool.modules.update.UpdateViewModel
import com.dallavan.pool.modules.wallet.WalletFragment
import com.dallavan.pool.router.URIJumpUtil
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.CheckLifecycleUtil
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.JumpUtil
import com.dallavan.pool.utils.PackageUtil
import com.dallavan.pool.utils.ScreenUtil
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.utils.datastore.dataStoreRead
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.system.exitProcess

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity<ActivityMainBinding>() {
    companion object {
        private const val TAG = "MainActivity"

        /**
         * Opens the home tab with BTC selected.
         */
        fun forward2Main(context: Context) {
            forward2Main(context, MainTabLayout.POSITION_HOME, CoinUtil.COIN_BTC)
        }

        /**
         * Clamps tabChecked to 0..3 and turns a null or empty coin into CoinUtil.COIN_BTC, so
         * forward2Main(ctx, 7, "") starts on POSITION_HOME with COIN_BTC. CLEAR_TOP removes
         * activities above an existing MainActivity in the task. From a non-Activity context the
         * flags are replaced by NEW_TASK plus CLEAR_TOP, because Android requires a new task to
         * start an activity from outside one.
         */
        fun forward2Main(context: Context, tabChecked: Int = MainTabLayout.POSITION_HOME, coin: String? = CoinUtil.COIN_BTC) {
            val intent = Intent(context, MainActivity::class.java).apply {
                putExtra("tabChecked", if (tabChecked < 0 || tabChecked >= 4) MainTabLayout.POSITION_HOME else tabChecked)
                putExtra("coin", if (coin.isNullOrEmpty()) CoinUtil.COIN_BTC else coin)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                if (context !is Activity) {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
            }
            context.startActivity(intent)
        }

        /**
         * Same clamping and flags as the overload above, plus the deep-link Uri under "uri".
         * dealIntent or onNewIntent read that Uri to pick a tab, require login first or forward
         * the link.
         */
        fun forward2Main(context: Context, tabChecked: Int = MainTabLayout.POSITION_HOME, coin: String? = CoinUtil.COIN_BTC, uri: Uri?) {
            val intent = Intent(context, MainActivity::class.java).apply {
                putExtra("tabChecked", if (tabChecked < 0 || tabChecked >= 4) MainTabLayout.POSITION_HOME else tabChecked)
                putExtra("coin", if (coin.isNullOrEmpty()) CoinUtil.COIN_BTC else coin)
                putExtra("uri", uri)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                if (context !is Activity) {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
            }
            context.startActivity(intent)
        }
    }

    /**
     * Index of the shown tab, which showFragment reads to pick the fragment; the intent paths and
     * checkedTab clamp it to 0..3 with POSITION_HOME as the fallback.
     */
    private var mTabChecked = MainTabLayout.POSITION_HOME
    /**
     * Cached tab fragments. showFragment refreshes each one from the FragmentManager by tag before
     * use, so a fragment the manager still holds is shown again rather than added twice.
     */
    private var mHomeFragment: HomeFragment? = null
    private var mPoolFragment: PoolFragment? = null
    private var mMinersFragment: MinersFragment? = null
    private var mWalletFragment: WalletFragment? = null
    /**
     * Time of the last back press in milliseconds, compared by onBackClick.
     */
    private var mExitTime: Long = 0
    /**
     * Reassigned on every hideFragment and showFragment call; each of those methods begins and
     * commits its own transaction.
     */
    private lateinit var mFragmentManager: FragmentManager
    private lateinit var mFragmentTransaction: FragmentTransaction

    /**
     * Coin passed to the pool and miner fragments when they are first created; it is also saved
     * and restored across re-creation.
     */
    private var mCurrentCoin = "BTC"

    /**
     * Update dialog currently known to this activity. It is cleared on dismiss only when the
     * dismissed dialog is this same instance.
     */
    private var mAppUpdateDialog: UpdateDialogFragment? = null

    /**
     * Last update info from updateViewModel. While it is null, no announcement or
     * system-notification dialog shows and checkUpdate does nothing.
     */
    private var mAppUpdateBean: AppUpdateBean? = null

    /**
     * Latest pop-up announcements from mainViewModel, scanned in list order by checkAndShowDialog.
     */
    private var popWindowDataList: List<PopWindowData>? = null

    /**
     * Mirrors mainViewModel.isRequestWindowListFlow; onTabRefreshed reads it.
     */
    private var isRequestNewAnnounceWindow = false

    /**
     * Main-looper handler, created on the first forced-update check that gets past its guards and
     * cleared in onDestroy.
     */
    private var mAppUpdateHandler: Handler? = null

    private var pageRouter: RouterPageSingle? = null

    /**
     * Deep-link Uri from the last intent or restored state. Its path decides the tab, and its
     * query values feed the home and miner fragments.
     */
    private var mUri: Uri? = null
    /**
     * Scoped to this activity through viewModels, so both survive configuration changes.
     */
    private val updateViewModel by viewModels<UpdateViewModel>()
    private val mainViewModel by viewModels<MainViewModel>()

    /**
     * Backed by Compose state, so any composable that reads it recomposes when
     * checkAndShowSystemDialog sets it to true.
     */
    internal var showSystemNotificationDialog by mutableStateOf(false)

    /**
     * Set to true when the IP check reports not allowed; only this activity can set it.
     */
    internal var showIpTipDialog by mutableStateOf(false)
        private set

    // After re-login for a push, opens the push's link if the signed-in main
    // user is the account the push was meant for.
    private var pushAfterRelogin: PushAccountGate.Pending? = null
    /**
     * Reads and clears the pending push before checking the result, so a later result never reuses
     * it. The link opens only for RESULT_OK, a non-empty url and a userId equal to
     * UserInfoManager.mainUserId.
     */
    private val pushReloginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val pending = pushAfterRelogin
        pushAfterRelogin = null
        if (result.resultCode == RESULT_OK && pending != null
            && pending.url.isNotEmpty() && pending.userId == UserInfoManager.mainUserId
        ) {
            URIJumpUtil.jump4Uri(this, pending.url)
        }
    }

    override fun dealNavigationBar() {
        super.dealNavigationBar()
        // Keeps the tab bar above the navigation bar by setting its bottom margin to the
        // navigation-bar inset on each inset pass; for example, a 48 px bar gives a 48 px margin.
        ViewCompat.setOnApplyWindowInsetsListener(binding.mainTabLayout) { view, insets ->
            val systemBarsInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val tabLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            tabLayoutParams.bottomMargin = systemBarsInset.bottom
            view.layoutParams = tabLayoutParams
            insets
        }
    }

    /**
     * Derives the starting tab and coin from the launch intent. For a Uri with path
     * path_v1_account, the tab query picks the tab, so tab=wallet gives POSITION_WALLET. If that
     * tab isn't home and the user isn't logged in, home is kept and LoginActivity opens with the
     * Uri. path_v1_index only requires login, path_v1_poolSwitch forces the pool tab with BTC, and
     * any other path goes to URIJumpUtil.jump4Uri.
     */
    override fun dealIntent() {
        mTabChecked = intent?.getIntExtra("tabChecked", MainTabLayout.POSITION_HOME) ?: MainTabLayout.POSITION_HOME
        mCurrentCoin = intent?.getStringExtra("coin") ?: CoinUtil.COIN_BTC
        mUri = intent?.getParcelableExtra("uri")
        mUri?.let { uri ->
            val uriPath = uri.path
            when (uriPath) {
                getString(R.string.path_v1_account) -> {
                    mTabChecked = when (uri.getQueryParameter("tab") ?: "") {
                        "pool" -> MainTabLayout.POSITION_POOL
                        "miner" -> MainTabLayout.POSITION_MINER
                        "wallet" -> MainTabLayout.POSITION_WALLET
                        else -> MainTabLayout.POSITION_HOME
                    }
                    if (mTabChecked != MainTabLayout.POSITION_HOME && !UserInfoManager.isLogin) {
                        mTabChecked = MainTabLayout.POSITION_HOME
                        LoginActivity.forward2Login(this, "bridge", mUri.toString())
                    }
                }
                getString(R.string.path_v1_index) -> {
                    if (!UserInfoManager.isLogin) {
                        LoginActivity.forward2Login(this, "bridge", mUri.toString())
                    }
                }
                getString(R.string.path_v1_poolSwitch) -> {
                    mTabChecked = MainTabLayout.POSITION_POOL
                    mCurrentCoin = CoinUtil.COIN_BTC
                }
                else -> {
                    URIJumpUtil.jump4Uri(this, mUri.toString())
                }
            }
        }
        // Catches tabChecked values from intents that didn't go through forward2Main's clamping.
        if (mTabChecked < 0 || mTabChecked >= 4) {
            mTabChecked = MainTabLayout.POSITION_HOME
        }
    }

    /**
     * Moves the mask view down so it starts at the given height in pixels; showFragment sets this
     * per tab.
     */
    private fun resetMaskViewTopMargin(topMargin: Int) {
        val layoutParams = binding.maskView.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = topMargin
        binding.maskView.layoutParams = layoutParams
    }

    /**
     * Starts collecting update info, pop-up lists, request state, account-switch results, the
     * selected coin and the IP check, then calls fetchIpAllowed. Its result chooses between
     * showing the IP tip and requesting announcements and update info.
     */
    override fun initDatas() {
        collectLatestLifecycleFlow(updateViewModel.appUpdateBeanFlow) { appUpdateBean ->
            logD(TAG, appUpdateBean.toString())
            mAppUpdateBean = appUpdateBean
            // Stores the info even when no dialog is due, because checkAndShowDialog and
            // checkUpdate both require it.
            if (UpdateUtil.needShowUpdateDialog(appUpdateBean)) {
                showUpdateDialog()
            }
        }
        collectLatestLifecycleFlow(mainViewModel.popWindowListFlow) {
            popWindowDataList = it
            logD(TAG, it.toString())
            // Maps the current tab to the location names the pop-up data uses; the miner tab is
            // called "worker".
            val location = when (mTabChecked) {
                MainTabLayout.POSITION_POOL -> "pool"
                MainTabLayout.POSITION_MINER -> "worker"
                MainTabLayout.POSITION_WALLET -> "wallet"
                else -> "index"
            }
            checkAndShowDialog(location)
        }
        collectLatestLifecycleFlow(mainViewModel.isRequestWindowListFlow) {
            isRequestNewAnnounceWindow = it
        }
        collectLatestLifecycleFlow(mainViewModel.changeAccountResult) {
            onChangeAccountResult(it)
        }
        collectLatestLifecycleFlow(mainViewModel.switchedAccountCoinResult) {
            onSwitchedAccountCoin(it)
        }
        // An empty coin becomes BTC and is saved through MainUtils.saveSelectCoin, while a null
        // coin sets BTC without saving. Both cases notify the view model of the selected coin.
        collectLatestLifecycleFlow(mainViewModel.coinBeanFlow) { coinBean ->
            coinBean.coin?.let { coin ->
                mCurrentCoin = coin.ifEmpty { CoinUtil.COIN_BTC }
                MainUtils.saveSelectCoin(mCurrentCoin)
                mainViewModel.notifySelectedCoinChanged(mCurrentCoin)
            } ?: run {
                mCurrentCoin = CoinUtil.COIN_BTC
                mainViewModel.notifySelectedCoinChanged(mCurrentCoin)
            }
        }
        collectLatestLifecycleFlow(mainViewModel.isShowIpAllowedFlow) { isShowIpAllowed ->
            if (!isShowIpAllowed) {
                showIpTipDialog = true
            } else {
                getAnnounceWindow()
                getUpdateInfo()
            }
        }
        // requestDatas then reports the push id, loads the saved coin for logged-in users and
        // shows the current tab.
        mainViewModel.fetchIpAllowed()
        requestDatas()
    }

    /**
     * Listeners are registered before the Compose content is set; the content is built by invoking
     * what MainActivityContent(this) returns inside PoolTheme.
     */
    override fun initViews() {
        registerListener()
        binding.composeView.setContent {
            PoolTheme {
                MainActivityContent(this)()
            }
        }
    }

    /**
     * On success the push id is reported again and the new account's coin is fetched, and the
     * progress dialog stays up until onSwitchedAccountCoin. On failure the dialog is dismissed and
     * the error message is toasted.
     */
    private fun onChangeAccountResult(result: Result<ChangeUserBean>) {
        result.onSuccess { changeUserBean ->
            FCMUtils.pushReport(FCMUtils.getPushId())
            fetchSelectedCoin(changeUserBean)
        }
        result.onFailure {
            dismissProgressDialog()
            toast(it.message)
        }
    }

    /**
     * Finishes an account switch begun by fetchSelectedCoin(ChangeUserBean). An empty coin becomes
     * BTC and is saved, and a failed fetch still completes the switch with BTC, unsaved. Without a
     * pending user, only the progress dialog is dismissed.
     */
    private fun onSwitchedAccountCoin(result: Result<String>) {
        dismissProgressDialog()
        val changeUserBean = this@MainActivity.mPendingChangeUser ?: return
        result.onSuccess {
            val coin = it.ifEmpty { CoinUtil.COIN_BTC }
            MainUtils.saveSelectCoin(coin)
            refreshUserData(changeUserBean, coin)
        }
        result.onFailure {
            refreshUserData(changeUserBean, CoinUtil.COIN_BTC)
        }
    }

    /**
     * Account whose switch is waiting for its coin. It is set before fetchSwitchedAccountCoin so
     * the result handler can find it.
     */
    private var mPendingChangeUser: ChangeUserBean? = null
    private fun fetchSelectedCoin(changeUserBean: ChangeUserBean) {
        mPendingChangeUser = changeUserBean
        mainViewModel.fetchSwitchedAccountCoin()
    }

    /**
     * Requests the coin for the current account; the answer arrives on coinBeanFlow.
     */
    private fun fetchSelectedCoin() {
        mainViewModel.fetchSelectedCoin()
    }

    /**
     * Applies a switch only when account, token and account_type are all non-empty. It updates the
     * stored user info if one exists, treats every account_type except "delegate" as having a main
     * account, records the coin, notifies UserInfoManager and closes the drawer. Otherwise a
     * failure toast is shown.
     */
    private fun refreshUserData(changeUserBean: ChangeUserBean, selectedCoin: String) {
        if (!changeUserBean.account.isNullOrEmpty() && !changeUserBean.token.isNullOrEmpty()
            && !changeUserBean.account_type.isNullOrEmpty()
        ) {
            val userInfo =
                UserInfoManager.userInfoSync
            if (userInfo != null) {
                userInfo.account = changeUserBean.account
                userInfo.account_type = changeUserBean.account_type
                userInfo.id = changeUserBean.id
                UserInfoManager.saveUserInfo(
                    userInfo
                )
            }
            val hasMainAccount = "delegate" != changeUserBean.account_type
            toast(getString(R.string.change_user_success, changeUserBean.account))
            mCurrentCoin = selectedCoin
            UserInfoManager.notifyAccountChanged(changeUserBean.account, selectedCoin, hasMainAccount)
            binding.drawerLayout.closeDrawers()
        } else {
            toast(getString(R.string.change_user_fail))
        }
    }

    /**
     * Starts four collectors on lifecycleScope, then installs the tab-click, drawer-state and
     * drawer-item listeners.
     */
    fun registerListener() {
        val activity = this
        lifecycleScope.launch {
            UserInfoManager.loginChanges.collect { onLoginChanged(it) }
        }
        lifecycleScope.launch {
            mainViewModel.tabRefreshes.collect { onTabRefreshed() }
        }
        lifecycleScope.launch {
            AccountRepository.get().subAccountsChanges.collect { onSubAccountsChanged() }
        }
        lifecycleScope.launch {
            ObserverRepository.get().observerChanges.collect { onObserversChanged(it) }
        }
        binding.mainTabLayout.setOnTabClick(object : MainTabLayout.OnTabClick {
            // Returns false after switching tabs and true when the tab stays: the same tab was
            // clicked, the user must log in, or a logged-in user has no main account name and is
            // sent to SetAccountActivity. Only the home tab opens without login.
            override fun onTabClick(position: Int): Boolean {
                if (position == MainTabLayout.POSITION_HOME) {
                    if (position == mTabChecked) {
                        return true
                    }
                    mTabChecked = position
                    showFragment()
                    return false
                } else {
                    if (UserInfoManager.isLogin) {
                        if (!UserInfoManager.isHasMainAccountName) {
                            SetAccountActivity.forward2SetAccount("1")
                            return true
                        }
                        if (position == mTabChecked) {
                            return true
                        }
                        mTabChecked = position
                        showFragment()
                        return false
                    } else {
                        LoginActivity.forward2Login(activity)
                        return true
                    }
                }
            }
        })
        binding.drawerLayout.addDrawerListener(mDrawerListener)
        binding.drawerView.setOnItemClickListener(object : DrawerView.OnItemClickListener {
            // Starts the changeAccount chain for the chosen sub-account, with a progress dialog.
            override fun onAccountClick(dataBean: AccountWithHashRateData.DataBean) {
                changeAccount(dataBean.id)
            }

            override fun onFavouriteClick(observerFavouritesBean: ObserverFavouritesBean) {
                observerFavouritesBean.url?.let {
                    URIJumpUtil.jump4Uri(this@MainActivity, it)
                }
            }
        })
    }

    /**
     * Locks the drawer closed once it closes and unlocks it once it opens, so a swipe can't open
     * it. openDrawer still works because DrawerLayout allows opening in code under
     * LOCK_MODE_LOCKED_CLOSED.
     */
    private val mDrawerListener = object : DrawerLayout.DrawerListener {
        override fun onDrawerClosed(view: View) {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }

        override fun onDrawerOpened(view: View) {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        }

        override fun onDrawerSlide(view: View, v: Float) {
            logD(TAG, "v = $v")
        }

        override fun onDrawerStateChanged(i: Int) {
            logD(TAG, "i = $i")
        }
    }

    /**
     * Requests update info, whose result arrives on appUpdateBeanFlow, and asks the update view
     * model for its article.
     */
    private fun getUpdateInfo() {
        updateViewModel.getUpdateInfo()
        updateViewModel.fetchZendeskArticle()
    }

    /**
     * Does nothing without update info.
     */
    private fun update(appUpdateBean: AppUpdateBean?) {
        if (appUpdateBean == null) {
            return
        }
        JumpUtil.forward2Play()
    }

    /**
     * Skips loading the saved coin when the Uri path is path_v1_poolSwitch, because dealIntent has
     * already chosen BTC for that link. The tab is shown either way.
     */
    fun requestDatas() {
        FCMUtils.pushReport(FCMUtils.getPushId())
        if (UserInfoManager.isLogin) {
            if (mUri?.path != getString(R.string.path_v1_poolSwitch)) {
                mCurrentCoin = MainUtils.getSelectCoin()
                logD(TAG,"MainUtils.getSelectCoin -> $mCurrentCoin")
                fetchSelectedCoin()
            }
        }
        showFragment()
    }

    /**
     * The result arrives on changeAccountResult and is handled by onChangeAccountResult.
     */
    private fun changeAccount(id: String) {
        showProgressDialog(false)
        mainViewModel.changeAccount(id)
    }

    /**
     * Hides the visible tab in one transaction, then shows or adds the selected one in a second.
     * Each fragment is looked up by its tag first. The home fragment gets the Uri only when its
     * path is path_v1_index, and a new miner fragment opens the sub-tab named by the type query:
     * online 1, offline 2, otherwise 0. Pool and miner move the mask below the action bar, the
     * miner tab 128 dp further. Each branch then checks for a pop-up at its location.
     */
    private fun showFragment() {
        hideFragment()
        mFragmentManager = supportFragmentManager
        mFragmentTransaction = mFragmentManager.beginTransaction()
        when (mTabChecked) {
            MainTabLayout.POSITION_HOME -> {
                mHomeFragment = mFragmentManager.findFragmentByTag("HomeFragment") as? HomeFragment
                if (mHomeFragment == null) {
                    mHomeFragment = HomeFragment.newInstance(mUri?.takeIf { it.path == getString(R.string.path_v1_index) })
                    mFragmentTransaction.add(R.id.fl_fragment_container, mHomeFragment!!, "HomeFragment")
                } else {
                    mFragmentTransaction.show(mHomeFragment!!)
                    mHomeFragment?.resetUri(mUri?.takeIf { it.path == getString(R.string.path_v1_index) })
                }
                checkAndShowDialog("index")
            }
            MainTabLayout.POSITION_POOL -> {
                mPoolFragment = mFragmentManager.findFragmentByTag("PoolFragment") as? PoolFragment
                if (mPoolFragment == null) {
                    mPoolFragment = PoolFragment.newInstance(mCurrentCoin)
                    mFragmentTransaction.add(R.id.fl_fragment_container, mPoolFragment!!,
                        "PoolFragment")
                } else {
                    mFragmentTransaction.show(mPoolFragment!!)
                }
                resetMaskViewTopMargin(ScreenUtil.getSafeActionBarHeight(this))
                checkAndShowDialog("pool")
            }
            MainTabLayout.POSITION_MINER -> {
                mMinersFragment = mFragmentManager.findFragmentByTag("MinersFragmentNew") as? MinersFragment
                if (mMinersFragment == null) {
                    val type = mUri?.getQueryParameter("type")?:""
                    val selectedTab = when (type) {
                        "online" -> 1
                        "offline" -> 2
                        else -> 0
                    }
                    mMinersFragment = MinersFragment.newInstance(mCurrentCoin, selectedTab)
                    mFragmentTransaction.add(R.id.fl_fragment_container, mMinersFragment!!,
                        "MinersFragmentNew")
                } else {
                    mFragmentTransaction.show(mMinersFragment!!)
                    if (mUri?.path == getString(R.string.path_v1_account)) {
                        // An existing miner fragment switches sub-tab only when the Uri is an
                        // account link with a non-empty type.
                        mUri?.getQueryParameter("type")?.takeIf { it.isNotEmpty() }?.let {
                            val tab = when (it) {
                                "online" -> 1
                                "offline" -> 2
                                else -> 0
                            }
                            mMinersFragment?.resetChecked(tab)
                        }
                    }
                }
                resetMaskViewTopMargin(ScreenUtil.getSafeActionBarHeight(this) + 128f.dp2px())
                checkAndShowDialog("worker")
            }
            MainTabLayout.POSITION_WALLET -> {
                mWalletFragment = mFragmentManager.findFragmentByTag("WalletFragment") as? WalletFragment
                if (mWalletFragment == null) {
                    mWalletFragment = WalletFragment()
                    mFragmentTransaction.add(R.id.fl_fragment_container, mWalletFragment!!, "WalletFragment")
                } else {
                    mFragmentTransaction.show(mWalletFragment!!)
                }
                checkAndShowDialog("wallet")
            }
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved, but
        // then the change isn't kept in that saved state.
        mFragmentTransaction.commitAllowingStateLoss()
        // Keeps the tab bar in step when the switch didn't come from a tab click.
        binding.mainTabLayout.checked(mTabChecked)
    }

    /**
     * Hides only the tab fragments that are visible; the transaction is committed even when it
     * holds nothing.
     */
    private fun hideFragment() {
        mFragmentManager = supportFragmentManager
        mFragmentTransaction = mFragmentManager.beginTransaction()
        if (mHomeFragment != null && mHomeFragment!!.isVisible) {
            mFragmentTransaction.hide(mHomeFragment!!)
        }
        if (mPoolFragment != null && mPoolFragment!!.isVisible) {
            mFragmentTransaction.hide(mPoolFragment!!)
        }
        if (mMinersFragment != null && mMinersFragment!!.isVisible) {
            mFragmentTransaction.hide(mMinersFragment!!)
        }
        if (mWalletFragment != null && mWalletFragment!!.isVisible) {
            mFragmentTransaction.hide(mWalletFragment!!)
        }
        mFragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Switches tabs from outside the tab bar; values outside 0..3 and the current tab are ignored.
     */
    fun checkedTab(tabChecked: Int) {
        if (tabChecked >= 0 && tabChecked < 4) {
            if (mTabChecked == tabChecked) {
                return
            }
            mTabChecked = tabChecked
            binding.mainTabLayout.checked(mTabChecked)
            showFragment()
        }
    }


    private fun getAnnounceWindow() {
        mainViewModel.fetchPopupWindowList()
    }

    /**
     * Shows at most one dialog for the location, in a coroutine so the system check can read
     * storage. Nothing happens before update info arrives, while the update dialog shows, or
     * before mainViewModel.moreThanOneHour allows it. On index the system-notification prompt goes
     * first. Otherwise pop-ups are scanned in order, skipping entries without a type or already
     * shown (keyed by type plus id, so "text" and "42" give "text42"), and the first one that can
     * show is shown.
     */
    private fun checkAndShowDialog(curLocation: String) {
        lifecycleScope.launch {
            if (mAppUpdateBean == null) {
                return@launch
            }
            if (mAppUpdateDialog != null && mAppUpdateDialog!!.isShowing) {
                return@launch
            }
            val moreThanOneHour = mainViewModel.moreThanOneHour()
            if (!moreThanOneHour) {
                return@launch
            }
            if (checkAndShowSystemDialog(curLocation)) return@launch
            if (popWindowDataList.isNullOrEmpty()) return@launch
            for (data in popWindowDataList!!) {
                val type = data.type
                val url = data.url
                val id = data.id
                var location = data.location
                // A missing or empty location list counts as the home page only.
                if (type.isNullOrEmpty() || !mainViewModel.isShowAnnouncementWindow(type + id)) {
                    continue
                }
                if (location.isNullOrEmpty()) {
                    location = mutableListOf("index")
                }
                if (!location.contains(curLocation)) {
                    continue
                }
                when (type) {
                    "text" -> {
                        val title = data.title
                        val content = data.content
                        // Text pop-ups default to the "notice" style.
                        val style = data.style.let { if (it.isNullOrEmpty()) "notice" else it }
                        showTextDialog(id!!, type, title, content, url, style)
                        break
                    }
                    "image" -> {
                        // An image pop-up needs both a link and an image; otherwise the scan moves
                        // on to the next entry.
                        if (!url.isNullOrEmpty()) {
                            val img = data.img
                            if (!img.isNullOrEmpty()) {
                                showImageDialog(id!!, type, img, url)
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true and raises the Compose flag only on index, when the stored flag allows it,
     * system notifications are off, and TimeUtil.isOver15Days holds for the current time in
     * seconds against the stored last time (0 if none). Storage is read on Dispatchers.IO.
     * Recording the window time makes the one-hour gate apply to later pop-ups.
     */
    private suspend fun checkAndShowSystemDialog(curLocation: String): Boolean {
        if (curLocation != "index") return false
        val showSystemDialog = withContext(Dispatchers.IO) {
            val needShowSystemDialog = dataStoreRead(
                "key_need_show_system_notification", true
            )
            if (!needShowSystemDialog) return@withContext false
            val lastSystemNotificationTime = dataStoreRead(
                "key_last_show_system_notification_time", 0L
            )
            val isOver15Days = TimeUtil.isOver15Days(
                System.currentTimeMillis() / 1000, lastSystemNotificationTime
            )
            return@withContext !NotificationUtil.areNotificationsEnabled(this@MainActivity) && isOver15Days
        }
        if (showSystemDialog) {
            showSystemNotificationDialog = true
            mainViewModel.saveCurrentWindowTime()
            return true
        }
        return false
    }

    /**
     * The record is saved when the dialog is shown; a confirm tap opens the link and reports a
     * click.
     */
    private fun showImageDialog(id: String, type: String, imageUrl: String, url: String) {
        ImageDialogFragment.newInstance(imageUrl, url)
            .setOnConfirmClickListener {
                URIJumpUtil.jump4Uri(this, url)
                mainViewModel.popupClick(id)
            }.show(supportFragmentManager, "image")
        saveDialogRecord(id, type)
    }

    /**
     * The "activity" style uses OperationDialogFragment, which follows the link only when one is
     * set. Other styles use TextDialogFragment, whose confirm always follows it.
     */
    private fun showTextDialog(id: String, type: String, title: String?, content: String?, url: String?, style: String? = "notice") {
        if (style == "activity") {
            OperationDialogFragment.newInstance(title, content)
                .setOnConfirmClickListener {
                    if (!url.isNullOrEmpty()) {
                        URIJumpUtil.jump4Uri(this, url)
                        mainViewModel.popupClick(id)
                    }
                }.show(supportFragmentManager, "text")
        } else {
            TextDialogFragment.newInstance(title, content, url)
                .setOnConfirmClickListener {
                    URIJumpUtil.jump4Uri(this, url!!)
                    mainViewModel.popupClick(id)
                }.show(supportFragmentManager, "text")
        }
        saveDialogRecord(id, type)
    }

    /**
     * Reports the view, marks type plus id so isShowAnnouncementWindow can skip this pop-up later,
     * and restarts the one-hour spacing.
     */
    private fun saveDialogRecord(id: String, type: String) {
        mainViewModel.popupView(id)
        mainViewModel.saveAnnouncementWindow(type + id)
        mainViewModel.saveCurrentWindowTime()
    }

    private fun showUpdateDialog() {
        // One update dialog at a time: a re-created Main holds the one restored from before it.
        supportFragmentManager.fragments.filter { it is UpdateDialogFragment }
            .forEach { (it as UpdateDialogFragment).dismissAllowingStateLoss() }
        // Listeners are attached before show. The dismiss check compares identity, so an older
        // dialog's dismissal can't clear a newer reference. Showing also restarts the window time
        // that spaces out pop-ups.
        val dialog = UpdateDialogFragment.newInstance(mAppUpdateBean)
        mAppUpdateDialog = dialog
        mAppUpdateDialog?.setOnUpdateClickListener {
            update(mAppUpdateBean)
        }?.setOnDismissListener(object : BaseBindingDialogFragment.OnDismissListener {
            override fun onDismiss() {
                if (mAppUpdateDialog === dialog) mAppUpdateDialog = null
            }
        })
        mAppUpdateDialog?.show(supportFragmentManager, "UpdateDialog")
        mainViewModel.saveCurrentWindowTime()
    }

    /**
     * On login it reports the push id, reloads the drawer's accounts and favourites, fetches the
     * coin and refreshes the pool, miner and wallet fragments. On logout it reports the logout for
     * the old user id. The home fragment is told in every case.
     */
    internal fun onLoginChanged(change: LoginChange) {
        if (change is LoginChange.LoggedIn) {
            FCMUtils.pushReport(FCMUtils.getPushId())
            binding.drawerView.onAccountChanged()
            binding.drawerView.onObserverFavouriteChanged()
            fetchSelectedCoin()
            mPoolFragment?.displayAccount()
            mMinersFragment?.displayAccount()
            mWalletFragment?.mAccountChanged?.value = true
        } else if (change is LoginChange.LoggedOut) {
            FCMUtils.pushReportLogout(change.userId)
        }
        logD(TAG, "onLoginChanged")
        mHomeFragment?.onLoginChanged()
    }

    internal fun onSubAccountsChanged() {
        binding.drawerView.onAccountChanged()
    }

    /**
     * Only the "favourite" business reloads the drawer's favourites.
     */
    internal fun onObserversChanged(business: String?) {
        if (business == "favourite") {
            binding.drawerView.onObserverFavouriteChanged()
        }
    }

    /**
     * Requests the announcement pop-ups again, unless a request is running
     * or an announcement dialog is already shown.
     */
    internal fun onTabRefreshed() {
        if (isRequestNewAnnounceWindow) {
            logD(TAG, "in request")
        } else {
            // These tags are the ones showImageDialog and showTextDialog pass to show.
            if (supportFragmentManager.findFragmentByTag("image") == null && supportFragmentManager.findFragmentByTag(
                    "text"
                ) == null
            ) {
                getAnnounceWindow()
            } else {
                logD(TAG, "already show")
            }
        }
    }

    /**
     * Works even while the drawer is locked closed.
     */
    fun openDrawer() {
        binding.drawerLayout.openDrawer(binding.drawerView)
    }

    /**
     * Takes a View visibility constant.
     */
    fun setMaskViewVisibility(visibility: Int) {
        binding.maskView.visibility = visibility
    }

    // Switches to the saved account the push belongs to and then handles its link.
    private fun switchAccountForPush(match: SavedAccount, url: String) {
        // Shows the progress dialog before the coroutine starts; the three-argument
        // switchAccountForPush gets the launched coroutine's scope.
        showProgressDialog(false)
        lifecycleScope.launch {
            switchAccountForPush(this, match, url)
        }
    }

    /**
     * Runs on each resume and returns early when PushAccountGate holds no pending push. An unknown
     * or invalid saved account leads to the re-login dialog, with the stored email if there is
     * one. Otherwise a confirm dialog names the account by email, or by account name when the
     * email is empty. Cancel shows the home tab; confirm switches accounts and then opens the push
     * link.
     */
    private fun handlePushOfOtherAccount() {
        val pending = PushAccountGate.consume() ?: return
        val match = MultiAccountManager.find(pending.userId)
        if (match == null || match.invalid) {
            showPushReloginDialog(pending, match?.email.orEmpty())
            return
        }
        val targetName = match.email.ifEmpty { match.accountName }
        MultiAccountConfirmDialogFragment.show(
            fragmentManager = supportFragmentManager,
            title = "",
            content = getString(R.string.push_switch_account_content, targetName),
            cancelText = getString(R.string.cancel),
            confirmText = getString(R.string.push_switch_account_confirm),
            boldText = targetName,
            onCancel = { checkedTab(MainTabLayout.POSITION_HOME) },
            onConfirm = { switchAccountForPush(match, pending.url) },
        )
    }

    // Shown when the push's account isn't saved or is invalid: asks before
    // remembering the current sub-account and opening the add-account screen.
    internal fun showPushReloginDialog(push: PushAccountGate.Pending, email: String) {
        // Confirming stores the push in pushAfterRelogin before launching, so pushReloginLauncher
        // can check it against the main user when login returns.
        MultiAccountConfirmDialogFragment.show(
            fragmentManager = supportFragmentManager,
            title = getString(R.string.tx_account_title_notification),
            content = getString(R.string.push_relogin_content),
            cancelText = getString(R.string.cancel),
            confirmText = getString(R.string.push_relogin_confirm),
            onConfirm = {
                MultiAccountSwitcher.rememberCurrentSubAccount()
                pushAfterRelogin = push
                pushReloginLauncher.launch(LoginActivity.getAddAccountIntent(this, email))
            },
        )
    }

    /**
     * Both checks run on every resume, so they repeat when the user comes back from login or from
     * the store.
     */
    override fun onResume() {
        super.onResume()
        checkUpdate()
        handlePushOfOtherAccount()
    }

    /**
     * Re-shows the update dialog only for a "force" upgrade level whose build compares above the
     * installed version code through BigDecimalUtil.compareWith. The work is posted to the main
     * looper so it runs after the current resume. A dialog already showing is left alone, one
     * found by tag but not showing is shown again, and otherwise a new one is built.
     */
    private fun checkUpdate() {
        if (!CheckLifecycleUtil.isActivityAlive(this)) {
            return
        }
        mAppUpdateBean ?: return
        val upgradeLevel = mAppUpdateBean!!.upgradeLevel
        if ("force" != upgradeLevel) {
            return
        }
        val upgradeBuild = mAppUpdateBean!!.upgradeBuild
        val currentVersion = PackageUtil.getVersionCode(AppModule.provideContext())
        if (BigDecimalUtil.compareWith(upgradeBuild, currentVersion) <= 0) {
            return
        }
        if (mAppUpdateHandler == null) {
            mAppUpdateHandler = Handler(Looper.getMainLooper())
        }
        mAppUpdateHandler?.post {
            val dialogFragment = supportFragmentManager.findFragmentByTag("UpdateDialog")
            mAppUpdateDialog = dialogFragment as? UpdateDialogFragment
            if (mAppUpdateDialog != null && mAppUpdateDialog!!.isShowing) {
                return@post
            }
            if (mAppUpdateDialog == null) {
                showUpdateDialog()
            } else {
                mAppUpdateDialog!!.show(supportFragmentManager, "UpdateDialog")
            }
        }
    }

    /**
     * Removes the handler callbacks before super, so no queued update check runs on a destroyed
     * activity.
     */
    override fun onDestroy() {
        binding.drawerLayout.removeDrawerListener(mDrawerListener)
        mAppUpdateHandler?.removeCallbacksAndMessages(null)
        mAppUpdateHandler = null
        super.onDestroy()
    }

    /**
     * A second back press within 2000 ms ends the process. For example, after a press at 8500 ms,
     * a press at 10000 ms (1500 ms apart) exits, while one at 11000 ms (2500 ms) toasts again and
     * restarts the window.
     */
    override fun onBackClick() {
        if (System.currentTimeMillis() - mExitTime <= 2000) {
            exitProcess(0)
        } else {
            toast(getString(R.string.click_to_exit))
            mExitTime = System.currentTimeMillis()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        mCurrentCoin = intent.getStringExtra("coin") ?: CoinUtil.COIN_BTC

        var tabChecked = intent.getIntExtra("tabChecked", MainTabLayout.POSITION_HOME)
        mUri = intent.getParcelableExtra("uri")
        mUri?.let { uri ->
            when (uri.path) {
                getString(R.string.path_v1_account) -> {
                    tabChecked = when (uri.getQueryParameter("tab") ?: "") {
                        "pool" -> MainTabLayout.POSITION_POOL
                        "miner" -> MainTabLayout.POSITION_MINER
                        "wallet" -> MainTabLayout.POSITION_WALLET
                        else -> MainTabLayout.POSITION_HOME
                    }
                    if (tabChecked != MainTabLayout.POSITION_HOME && !UserInfoManager.isLogin) {
                        LoginActivity.forward2Login(this, "bridge", mUri.toString())
                        tabChecked = MainTabLayout.POSITION_HOME
                    }
                }
                getString(R.string.path_v1_auth) -> {
                    if (!UserInfoManager.isLogin) {
                        LoginActivity.forward2Login(this, "bridge", mUri.toString())
                    }
                }
                getString(R.string.path_v1_index) -> {
                    if (!UserInfoManager.isLogin) {
                        LoginActivity.forward2Login(this, "bridge", mUri.toString())
                    }
                }
                getString(R.string.path_v1_poolSwitch) -> {
                    mCurrentCoin = CoinUtil.COIN_BTC
                    tabChecked = MainTabLayout.POSITION_POOL
                }
                else -> {
                    URIJumpUtil.jump4Uri(this, mUri.toString())
                }
            }
        }
        if (tabChecked < 0 || tabChecked >= 4) {
            tabChecked = MainTabLayout.POSITION_HOME
        }

        if (mTabChecked == tabChecked) {
            if (mUri?.path == getString(R.string.path_v1_index)) {
                mUri?.let { mHomeFragment?.resetUri(it) }
            }
            return
        }
        mTabChecked = tabChecked
        if (pageRouter == null) {
            pageRouter = RouterPageSingle(supportFragmentManager, binding.flFragmentContainer.id)
        }
        showFragment()
    }

    /**
     * Missing keys fall back to home and "BTC".
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        mTabChecked = savedInstanceState.getInt("mTabChecked", MainTabLayout.POSITION_HOME)
        mCurrentCoin = savedInstanceState.getString("mCurrentCoin", "BTC") ?: "BTC"
        mUri = savedInstanceState.getParcelable("mUri")
    }

    /**
     * Stores the tab, coin and Uri, then removes the fragment entry that super has just written.
     * If anything throws, only the tab and coin are written.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        try {
            outState.putInt("mTabChecked", mTabChecked)
            outState.putString("mCurrentCoin", mCurrentCoin)
            mUri?.let { outState.putParcelable("mUri", it) }
            super.onSaveInstanceState(outState)
            outState.remove("android:support:fragments")
            logD(TAG, "Cleared fragment state to avoid TransactionTooLargeException")
        } catch (e: Exception) {
            logD(TAG, "Error in onSaveInstanceState: ${e.message}")
            outState.putInt("mTabChecked", mTabChecked)
            outState.putString("mCurrentCoin", mCurrentCoin)
        }
    }

    /**
     * Setting it only replaces mCurrentCoin; no fragment is rebuilt.
     */
    var currentCoin: String
        set(coin) {
            mCurrentCoin = coin
        }
        get() = mCurrentCoin

    fun getTabChecked(): Int {
        return mTabChecked
    }
}
