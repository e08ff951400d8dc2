/*
 * Drives the home tab, which holds a banner pager, an announcement flipper, a sortable list of
 * pool statistics, shortcut tiles and a message badge. The HomeViewModel LiveData observed in
 * initDatas feeds all of them. requestData and the swipe refresh ask the view model to load, and
 * its emissions come back through those observers, which fill the views and end the refresh
 * spinner. Banner auto-play and announcement flipping stop on pause, hide and view destruction,
 * and restart on resume and visible. A deep-link uri and the pledge tile share handleBusiness,
 * which either opens the pledge screen or raises a Compose dialog whose confirm switches to the
 * main account.
 */
package com.dallavan.pool.modules.home

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.dallavan.pool.ComposeActivity
import com.dallavan.pool.R
import com.dallavan.pool.Screen
import com.dallavan.pool.modules.home.accelerate.TxAccelerateActivity
import com.dallavan.pool.modules.home.calculator.ProfitCalculatorActivity
import com.dallavan.pool.modules.home.message.MessageCenterActivity
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.screenWidth
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.MainViewModel
import com.dallavan.pool.model.bean.ChangeUserBean
import com.dallavan.pool.modules.home.banner.ScalePageTransformer
import com.dallavan.pool.modules.home.message.MessageRepository
import com.dallavan.pool.modules.home.model.CallBoardBean
import com.dallavan.pool.modules.home.model.HomeBanner
import com.dallavan.pool.modules.home.model.MessageCountBean
import com.dallavan.pool.modules.home.model.PoolStateBean
import com.dallavan.pool.modules.home.pooldetail.PoolDetailActivity
import com.dallavan.pool.modules.home.ranking.MiningProfitRankingActivity
import com.dallavan.pool.modules.login.LoginActivity
import com.dallavan.pool.modules.mine.MineActivity
import com.dallavan.pool.modules.observer.ObserverActivity
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.router.URIJumpUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.GuideUtil
import com.dallavan.pool.utils.ScreenUtil
import com.dallavan.pool.utils.Sp
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.utils.appJson
import com.dallavan.pool.utils.datastore.dataStoreRead
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import com.dallavan.pool.widget.dialog.ProgressDialogFragment
import com.dallavan.pool.databinding.FragmentHomeBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.dallavan.pool.config.HelpUrls

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment<FragmentHomeBinding>() {
    /**
     * Deep-link uri, read from arguments or set by resetUri. onResume acts on it only while the
     * user is logged in, and handleBusiness sets it back to null so it is handled once.
     */
    var uri: Uri? = null

    /** 排序规则 */
    var mSortBy: String? = null
    /**
     * Paired with mSortBy. Both come from the "home_sort" preference in requestData and are always
     * passed together to getAllPoolStateSort.
     */
    var mSortOrder: String? = null
    private val mainViewModel: MainViewModel by activityViewModels()
    /**
     * On first access this creates mViewModelStore if it is null and obtains the fragment-scoped
     * HomeViewModel. It hands the instance to registerObs and adds it to mViewModelStore before
     * returning it, and later accesses reuse the same instance.
     */
    val viewModel: HomeViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModelLazy = viewModels<HomeViewModel>()
        registerObs(viewModelLazy.value)
        mViewModelStore?.add(viewModelLazy.value)
        viewModelLazy.value
    }

    /**
     * Created in initViews just before registerListener, which sets its empty view and item click
     * listener. The poolStateBeanList observer fills it.
     */
    private var mPoolStatisticsAdapter: PoolStatisticsAdapter? = null

    /**
     * Compose state read inside the ComposeView content. Setting it to true in handleBusiness
     * recomposes HomeScaffold with the switch-account dialog showing, and dismiss or confirm set
     * it back to false.
     */
    private var showSwitchAccountDialog by mutableStateOf(false)

    /**
     * Held from changeAccount until onSwitchToMainAccountResult dismisses it and clears the
     * reference.
     */
    private var mSwitchAccountProgressDialog: ProgressDialogFragment? = null

    /**
     * Coin of each pool statistic in list order, rebuilt on every non-empty pool list emission. It
     * is passed to the ranking and pool detail screens, and stays null until the first such
     * emission.
     */
    private var mPoolCoinList: ArrayList<String>? = null

    /**
     * Uses the typed getParcelable on Android 13 and later, and the untyped form with a safe cast
     * before that. A missing argument or a non-Uri value leaves uri null.
     */
    override fun dealArguments() {
        uri =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getParcelable(ARG_URI_PARAM, Uri::class.java)
            } else {
                arguments?.getParcelable(ARG_URI_PARAM) as? Uri
            }
    }

    override fun initViews() {

        // banner
        binding.vpBanner.layoutParams =
            (binding.vpBanner.layoutParams as FrameLayout.LayoutParams).also {
                // The banner spans the screen minus 16dp on each side and keeps a 343:150 shape.
                // Example: a 1080px screen at density 3 gives a width of 1080 - 96 = 984 and a
                // height of 984 * 150 / 343 = 430 with integer division.
                it.width = screenWidth() - dp2px(16f) * 2
                it.height = it.width * 150 / 343
            }
        val pageTransformer = ScalePageTransformer()
        pageTransformer.minScale = 0.88f
        binding.vpBanner.setPageTransformer(true, pageTransformer)
        // The negative page margin pulls neighbouring pages into view, and with minScale 0.88 they
        // show shrunk at the sides. The offscreen limit of 2 keeps those neighbours laid out.
        binding.vpBanner.setPageMargin(dp2px((-14).toFloat()))
        binding.vpBanner.setOffscreenPageLimit(2)

        // topbar
        binding.clActionbar.layoutParams =
            (binding.clActionbar.layoutParams as LinearLayout.LayoutParams).also {
                // Pushes the action bar below the status bar, whose height ScreenUtil supplies.
                it.topMargin = ScreenUtil.getSafeStatusBarHeight(AppModule.provideContext())
            }

        // rv
        binding.rvCoinDetail.layoutManager = LinearLayoutManager(context)
        mPoolStatisticsAdapter = PoolStatisticsAdapter()
        binding.rvCoinDetail.adapter = mPoolStatisticsAdapter
        // Must run after the adapter is created, because registerListener reaches
        // mPoolStatisticsAdapter through safe calls that would quietly do nothing if it were still
        // null.
        registerListener()

        binding.vpRefreshLayout.setOnRefreshListener { onVpSwipeRefresh() }

        // 添加ComposeView
        binding.composeView.setContent {
            PoolTheme {
                // The state is rebuilt on each recomposition from the current
                // showSwitchAccountDialog. Confirming hides the dialog first and then starts
                // changeAccount.
                val state =
                    HomeScaffoldState(
                        showSwitchAccountDialog = showSwitchAccountDialog,
                        onDismiss = { showSwitchAccountDialog = false },
                        onConfirm = {
                            showSwitchAccountDialog = false
                            changeAccount()
                        },
                    )
                HomeScaffold(state = state)
            }
        }

        // Both guides are started here. Each waits 500ms and gives up if the fragment was detached
        // or hidden in the meantime.
        initGuide()

        // multi-account feature guide
        initMultiAccountGuide()

    }

    private fun initGuide() {
        // Shows only for logged-in users while the TimeUtil check returns false. The check after
        // the delay skips the guide if the fragment was removed or hidden meanwhile. The label
        // names this guide for the guide library, and alwaysShow follows the GuideUtil debug flag.
        if (!TimeUtil.isAfter20260630() && UserInfoManager.isLogin) {
            lifecycleScope.launch {
                delay(500) // 延迟获取可见状态
                if (!isAdded || isHidden) return@launch
                NewbieGuide.with(this@HomeFragment)
                    .setLabel("delete_main_account")
                    .alwaysShow(GuideUtil.isAlwaysShowDebug())
                    .addGuidePage(generaGuidePage())
                    .show()
            }
        }
    }

    /**
     * Builds a page that cannot be cancelled by tapping anywhere. It highlights tvLoginStatus as a
     * rectangle with 8dp padding and inflates the tip layout, with view_clickSkip as its dismiss
     * view.
     */
    private fun generaGuidePage(): GuidePage =
        GuidePage
            .newInstance()
            .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.switch_background_color))
            .setEverywhereCancelable(false)
            .addHighLight(
                binding.tvLoginStatus,
                HighLight.Shape.RECTANGLE,
                dp2px(8f),
                dp2px(8f),
                null,
            ).setLayoutRes(
                R.layout.layout_guide_delete_main_account,
                R.id.view_clickSkip,
            ).setOnLayoutInflatedListener { view, _ ->
                view.findViewById<TextView>(R.id.tv_tip_content).text =
                    getString(R.string.delete_main_account_guide_tip)

                // tip arrow points at the login status view
                val imageViewTip = view.findViewById<AppCompatImageView>(R.id.imageView_tip)
                imageViewTip.setImageResource(R.drawable.ic_guide_arrow)
                // Places the arrow from the login status view's on-screen position. With END
                // gravity the right margin counts from the right edge, so it is the screen width
                // minus the view's x plus 15dp. Example: a 1080px screen, x of 800 and density 3
                // give 1080 - 800 + 45 = 325. The top margin is the view's y plus 8dp.
                val position = IntArray(2)
                binding.tvLoginStatus.getLocationOnScreen(position)
                (imageViewTip.layoutParams as LinearLayout.LayoutParams).also {
                    it.gravity = Gravity.END
                    it.rightMargin = screenWidth() - position[0] + dp2px(15f)
                    it.topMargin = position[1] + dp2px(8f)
                    imageViewTip.layoutParams = it
                }
            }

    /**
     * 多账户功能引导
     *
     * 仅对登录用户、且在有效的 Android 版本区间内展示
     */
    private fun initMultiAccountGuide() {
        // only show for login user
        if (!UserInfoManager.isLogin) return

        // avoid displaying the guide repeatedly with consideration of in range version iteration
        if (!GuideUtil.shouldShowVersionedGuide(
                minVersionCode = 3190,
                maxVersionCode = 3210,
            )
        ) {
            return
        }

        // Runs from initViews and again from onLoginChanged, so a user who logs in on this screen
        // can still get it. GuideUtil.shouldShowVersionedGuide gates it on the version window
        // passed above.
        lifecycleScope.launch {
            delay(500)
            if (!isAdded || isHidden) return@launch
            // The same radius feeds both the round-rectangle highlight and
            // GuideUtil.sharpHighlightOptions, so the cut-out and its options match.
            val cornerRadius = dp2px(16f)
            val guideBuilder =
                GuidePage
                    .newInstance()
                    .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.switch_background_color))
                    .setEverywhereCancelable(false)
                    .addHighLightWithOptions(
                        binding.tvLoginStatus,
                        HighLight.Shape.ROUND_RECTANGLE,
                        cornerRadius,
                        dp2px(8f),
                        GuideUtil.sharpHighlightOptions(cornerRadius.toFloat()),
                    ).setLayoutRes(
                        R.layout.layout_top_tip_textview,
                        R.id.tv_withdrawal,
                    ).setOnLayoutInflatedListener { view, controller ->
                        // dynamic top margin make sure the tip text is under the status bar
                        view.findViewById<TextView>(R.id.tv_withdrawal).let {
                            (it.layoutParams as FrameLayout.LayoutParams).topMargin =
                                ScreenUtil.getSafeStatusBarHeight(requireContext()) + dp2px(4f)
                        }

                        // bottom tip imageView margins
                        val imageViewTip = view.findViewById<AppCompatImageView>(R.id.imageView_tip)
                        // Uses the same arrow arithmetic as the other guide but does not set
                        // gravity, so the margins apply against whatever gravity the layout
                        // declares.
                        val position = IntArray(2)
                        binding.tvLoginStatus.getLocationOnScreen(position)
                        (imageViewTip.layoutParams as LinearLayout.LayoutParams).also {
                            it.rightMargin =
                                (screenWidth() - position[0] + dp2px(15f))
                            it.topMargin = position[1] + dp2px(8f)
                            imageViewTip.layoutParams = it
                        }

                        // Skipping removes the guide through its controller before opening the
                        // Mine screen.
                        view.findViewById<View>(R.id.view_clickSkip).setOnClickListener {
                            controller.remove()
                            MineActivity.forward2Mine(requireContext())
                        }
                    }
            NewbieGuide.with(this@HomeFragment)
                .setLabel("multi_account_home_guide_v319")
                .alwaysShow(GuideUtil.isAlwaysShowDebug())
                .addGuidePage(guideBuilder)
                .show()
        }
    }

    /**
     * Installs a new adapter on every emission. Only more than one banner enables swiping and a
     * 4000ms auto-play. Zero or one banner disables swiping and stops auto-play, and onResume and
     * onVisible use the same size rule.
     */
    private fun displayBannerDatas(homeBanners: List<HomeBanner?>) {
        val adapter = BannerAdapter(this, homeBanners)
        adapter.setOnItemClickListener(BannerAdapter.OnBannerClickListener { onBannerClick(it) })
        binding.vpBanner.setAdapter(adapter)
        if (homeBanners.size > 1) {
            binding.vpBanner.setScanScroll(true)
            binding.vpBanner.startAutoPlay(4000)
        } else {
            // 单页不开启滑动，也不开启无限循环播放
            binding.vpBanner.setScanScroll(false)
            binding.vpBanner.stopAutoPlay()
        }
    }

    /**
     * When logged in, this hides the login entry, shows the message icon and badge, and requests
     * the count; the count observer later hides the badge if the count is zero. When logged out,
     * it hides the badge, the icon and the coupon notice.
     */
    private fun displayLoginStatus() {
        Logger.d(TAG, "displayLoginStatus")
        if (UserInfoManager.isLogin) {
            binding.txLoginAndRegister.visibility = View.GONE
            binding.tvHomeMessageNumber.visibility = View.VISIBLE
            binding.imgHomeMessage.visibility = View.VISIBLE
            viewModel.fetchMsgCount()
        } else {
            binding.txLoginAndRegister.visibility = View.VISIBLE
            binding.tvHomeMessageNumber.visibility = View.GONE
            binding.imgHomeMessage.visibility = View.GONE
            binding.imageNotice.visibility = View.GONE
        }
    }

    /**
     * Runs for each unread-count change from MessageRepository. It reads the "no_popup" flag,
     * false if absent, and posts both values together, which reaches the messageCountBean observer
     * in initDatas.
     */
    fun updateMsgCount(count: Int) {
        lifecycleScope.launch {
            val dont: Boolean =
                dataStoreRead("no_popup", false)
            viewModel.messageCountBean.postValue(MessageCountBean(count, dont))
        }
    }

    /**
     * Stops the banner timer and the flipper before the view goes away, with isAdded guarding the
     * binding access. Flipping is stopped only when the flipper is visible, has children and is
     * running.
     */
    override fun onDestroyView() {
        if (isAdded) {
            if (binding.vpBanner.isAutoPlaying()) binding.vpBanner.stopAutoPlay()
            if (binding.viewFlipper4Announcement.visibility == View.VISIBLE && binding.viewFlipper4Announcement.childCount != 0 &&
                binding.viewFlipper4Announcement.isFlipping
            ) {
                binding.viewFlipper4Announcement.stopFlipping()
            }
        }
        super.onDestroyView()
    }

    /**
     * Uses the same stop logic as onPause, for when the tab is hidden without the fragment
     * pausing.
     */
    override fun onHidden() {
        if (isAdded) {
            if (binding.vpBanner.isAutoPlaying()) binding.vpBanner.stopAutoPlay()
            if (binding.viewFlipper4Announcement.visibility == View.VISIBLE && binding.viewFlipper4Announcement.childCount != 0 &&
                binding.viewFlipper4Announcement.isFlipping
            ) {
                Logger.d(TAG, "ViewFlipper.stopFlipping()")
                binding.viewFlipper4Announcement.stopFlipping()
            }
        }
    }

    /**
     * Refreshes what depends on login: the badge and message count, the coupon notice, and
     * possibly the multi-account guide.
     */
    fun onLoginChanged() {
        displayLoginStatus()
        viewModel.checkCouponUnUse()
        initMultiAccountGuide()
    }

    override fun onPause() {
        super.onPause()
        if (isAdded) {
            if (binding.vpBanner.isAutoPlaying()) binding.vpBanner.stopAutoPlay()
            if (binding.viewFlipper4Announcement.visibility == View.VISIBLE && binding.viewFlipper4Announcement.childCount != 0 &&
                binding.viewFlipper4Announcement.isFlipping
            ) {
                Logger.d(TAG, "ViewFlipper.stopFlipping()")
                binding.viewFlipper4Announcement.stopFlipping()
            }
        }
    }

    /**
     * Mirrors onVisible. It also handles a pending uri for logged-in users and reloads pool
     * statistics with the current sort fields.
     */
    override fun onResume() {
        super.onResume()
        if (isAdded) {
            if ((viewModel.homeBannerList.value?.size ?: 0) > 1) binding.vpBanner.startAutoPlay(4000)

            if (binding.viewFlipper4Announcement.visibility == View.VISIBLE && binding.viewFlipper4Announcement.childCount != 0 &&
                !binding.viewFlipper4Announcement.isFlipping
            ) {
                Logger.d(TAG, "ViewFlipper.startFlipping()")
                binding.viewFlipper4Announcement.startFlipping()
            }
            // 防止其他地方需要Home处理跳转逻辑，重新加上检测uri里的参数
            uri?.let {
                if (UserInfoManager.isLogin) {
                    Logger.d(TAG, "onResume -> uri = $it")
                    handleBusiness()
                }
            }

            viewModel.getAllPoolStateSort(mSortBy, mSortOrder)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Each result emitted on switchToMainAccountResult is handled by
        // onSwitchToMainAccountResult, which ends the account switch that changeAccount started.
        collectLatestLifecycleFlow(viewModel.switchToMainAccountResult) {
            onSwitchToMainAccountResult(it)
        }
    }

    override fun onVisible() {
        if (isAdded) {
            if ((viewModel.homeBannerList.value?.size ?: 0) > 1) binding.vpBanner.startAutoPlay(4000)
            if (binding.viewFlipper4Announcement.visibility == View.VISIBLE && binding.viewFlipper4Announcement.childCount != 0 &&
                !binding.viewFlipper4Announcement.isFlipping
            ) {
                Logger.d(TAG, "ViewFlipper.startFlipping()")
                binding.viewFlipper4Announcement.startFlipping()
            }
        }
    }

    /**
     * Reads "home_sort" from the "config" preferences as "by/order". The default "/" splits into
     * two empty strings, so both fields become empty and displayPoolSort shows the default label.
     * A value such as "hashrate/desc" gives mSortBy "hashrate" and mSortOrder "desc". A value
     * without "/" leaves the fields unchanged. The sort is read before getAllPoolStateSort so that
     * request uses it.
     */
    override fun requestData() {
        val string =
            Sp
                .from(AppModule.provideContext(), "config")
                .read()
                .getString("home_sort", "/")
        if (!TextUtils.isEmpty(string)) {
            string!!.split("/").toTypedArray().let {
                if (it.size > 1) {
                    mSortBy = it[0]
                    mSortOrder = it[1]
                }
            }
        }
        displayPoolSort()
        displayLoginStatus()
        viewModel.getHomeBannerData()
        viewModel.getAllPoolStateSort(mSortBy, mSortOrder)
        viewModel.getAnnouncementList()
        viewModel.checkCouponUnUse()
    }

    private fun registerListener() {
        // Collects unread counts in the fragment's lifecycle scope and forwards each one to
        // updateMsgCount.
        lifecycleScope.launch {
            MessageRepository.get().unreadCountChanges.collect { updateMsgCount(it) }
        }

        binding.imageTagReferReward.setOnClickListener {
            // Every tile and button below ignores repeated quick taps through
            // ClickUtils.isFastClick.
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            WebActivity.forward2Web(mActivity, HelpUrls.REFER_REWARD_URL)
        }

        binding.imageTagBlog.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            WebActivity.forward2Web(mActivity, HelpUrls.BLOG_URL)
        }

        binding.txSortBy.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener

            // The dialog title is items[0] unless both mSortBy and mSortOrder are non-empty, in
            // which case it is items[1]. SortOptionListener receives this fragment to act on the
            // chosen item.
            val items = resources.getStringArray(R.array.home_sort_items)
            var title = items[0]
            if (!TextUtils.isEmpty(mSortBy) && !TextUtils.isEmpty(mSortOrder)) {
                title = items[1]
            }
            CommonMoreDialogFragment.newInstance(items, title).apply {
                setOnItemClickListener(SortOptionListener(this@HomeFragment))
            }.show(parentFragmentManager)
        }
        binding.imageTagMiningProfitRanking.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            MiningProfitRankingActivity.jump(mPoolCoinList)
        }
        binding.imageTagProfitCalculator.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            ProfitCalculatorActivity.jump()
        }
        binding.imageTagObserver.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            // Logged-out users go to the login screen instead of the observer screen.
            if (!UserInfoManager.isLogin) {
                LoginActivity.forward2Login(requireContext())
            } else {
                ObserverActivity.jump(requireContext(), 1)
            }
        }

        // rv
        mPoolStatisticsAdapter?.setEmptyView(generaCommonEmptyView())
        // The row view's tag is read as a String and passed, together with the whole coin list, to
        // the pool detail screen.
        mPoolStatisticsAdapter?.setOnItemClickListener { _, view, _ ->
            if (ClickUtils.isFastClick(view)) return@setOnItemClickListener
            PoolDetailActivity.forward2PoolDetail(
                requireContext(),
                view.tag as String,
                mPoolCoinList!!,
            )
        }
        // Pull-to-refresh is enabled only when the app bar is fully expanded, at offset 0. Any
        // collapse cancels a running refresh and disables it, so scrolling the content does not
        // start one.
        binding.appBarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                if (verticalOffset == 0) {
                    binding.vpRefreshLayout.isEnabled = true
                } else {
                    binding.vpRefreshLayout.isRefreshing = false
                    binding.vpRefreshLayout.isEnabled = false
                }
            },
        )

        binding.imageTagPledge.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            // Takes the same path as a deep link. Main accounts and logged-out users reach the
            // pledge screen, and sub-accounts get the switch dialog.
            handleBusiness()
        }

        binding.imageTagTxAccelerate.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            TxAccelerateActivity.forward2Accelerate()
        }
        binding.imageTagStatistics.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            WebActivity.forward2Web(mActivity, HelpUrls.DATA_STATISTICS_URL)
        }

        binding.tvLoginStatus.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            MineActivity.forward2Mine(requireContext())
        }
        binding.txLoginAndRegister.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            LoginActivity.forward2Login(requireContext())
        }
        binding.txMore.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            ComposeActivity.jump(requireContext(), Screen.Home.CallBoard.route)
        }
        binding.imgHomeMessage.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            MessageCenterActivity.jump()
        }
    }

    /**
     * Shows the default label only when both sort fields are empty. Any non-empty value in either
     * field shows the custom label.
     */
    fun displayPoolSort() {
        if (TextUtils.isEmpty(mSortBy) && TextUtils.isEmpty(mSortOrder)) {
            binding.txSortBy.text = getString(R.string.sort_default)
        } else {
            binding.txSortBy.text = getString(R.string.sort_diy)
        }
    }

    /**
     * Always replaces the list with a new one, so an empty input yields an empty list rather than
     * null.
     */
    private fun buildPoolCoinList(poolBeanList: List<PoolStateBean>) {
        mPoolCoinList = ArrayList()
        if (poolBeanList.isNotEmpty()) {
            for (i in poolBeanList.indices) {
                mPoolCoinList?.add(poolBeanList[i].coin)
            }
        }
    }

    /**
     * Logged-in sub-accounts get the switch dialog instead of the pledge screen. Logged-out users
     * and main accounts open it directly. uri is cleared in every branch so onResume does not
     * repeat the jump.
     */
    private fun handleBusiness() {
        if (UserInfoManager.isLogin) {
            if (!UserInfoManager.isMainAccount) {
                showSwitchAccountDialog = true
            } else {
                ComposeActivity.jump(requireContext(), Screen.Home.Pledge.route)
            }
        } else {
            ComposeActivity.jump(requireContext(), Screen.Home.Pledge.route)
        }
        uri = null
    }

    /**
     * The progress dialog, not dismissible by an outside touch, stays up until
     * onSwitchToMainAccountResult. The outcome arrives through switchToMainAccountResult, not as a
     * return value.
     */
    private fun changeAccount() {
        mSwitchAccountProgressDialog = ProgressDialogFragment.newInstance().apply {
            setTouchOutside(false)
            show(parentFragmentManager)
        }
        viewModel.switchToMainAccount()
    }

    /**
     * The progress dialog is dismissed first for both outcomes. On success, an empty coin type
     * falls back to CoinUtil.COIN_BTC, the user data is refreshed, a named account is toasted and
     * the pledge screen opens. On failure, the exception message is toasted.
     */
    private fun onSwitchToMainAccountResult(result: Result<Pair<ChangeUserBean, String>>) {
        mSwitchAccountProgressDialog?.let {
            if (it.isShowingOrPending()) {
                it.dismiss()
            }
        }
        mSwitchAccountProgressDialog = null
        result
            .onSuccess { (account, coinType) ->
                refreshUserData(account, coinType.ifEmpty { CoinUtil.COIN_BTC })
                if (!TextUtils.isEmpty(account.account)) {
                    toast(getString(R.string.switch_to_account, account.account))
                }
                ComposeActivity.jump(requireContext(), Screen.Home.Pledge.route)
            }.onFailure {
                toast(it.message)
            }
    }

    private fun refreshUserData(
        changeUserBean: ChangeUserBean,
        selectedCoin: String,
    ) {
        // account, token and account_type must all be non-empty. Otherwise nothing is stored and
        // an error toast is shown.
        if (!TextUtils.isEmpty(changeUserBean.account) &&
            !TextUtils.isEmpty(changeUserBean.token) &&
            !TextUtils.isEmpty(changeUserBean.account_type)
        ) {
            val userInfo = UserInfoManager.userInfoSync
            // If no cached user info exists, nothing is saved, but the coin update and the
            // account-change notification below still run.
            userInfo?.apply {
                account = changeUserBean.account
                account_type = changeUserBean.account_type
                id = changeUserBean.id
                token = changeUserBean.token
                UserInfoManager.saveUserInfo(userInfo)
            }
            // Only the account_type "delegate" counts as not a sub-account. Any other value, such
            // as "normal", makes isSubAccount true.
            val isSubAccount: Boolean = "delegate" != changeUserBean.account_type
            // The coin is set on the host MainActivity before UserInfoManager.notifyAccountChanged
            // announces the switch.
            if (activity is MainActivity) {
                (activity as MainActivity).currentCoin = selectedCoin
            }
            UserInfoManager.notifyAccountChanged(changeUserBean.account, selectedCoin, isSubAccount)
        } else {
            toast(getString(R.string.switch_account_info_error))
        }
    }

    /**
     * Notifies MainViewModel of the tab refresh and reloads every home section, and the message
     * count only for logged-in users. The spinner stops when poolStateBeanList or closeRefresh
     * emits.
     */
    private fun onVpSwipeRefresh() {
        mainViewModel.notifyTabRefreshed()
        viewModel.getAllPoolStateSort(mSortBy, mSortOrder)
        viewModel.getHomeBannerData()
        viewModel.getAnnouncementList()
        viewModel.checkCouponUnUse()
        if (UserInfoManager.isLogin) {
            viewModel.fetchMsgCount()
        }
    }

    private fun onVpSwipeRefreshComplete() {
        if (binding.vpRefreshLayout.isRefreshing) binding.vpRefreshLayout.isRefreshing = false
    }

    /**
     * Observers are registered with the fragment as owner, and each one drives one section of the
     * view.
     */
    override fun initDatas() {
        viewModel.homeBannerList.observe(this) { homeBanners ->
            displayBannerDatas(homeBanners)
        }
        viewModel.poolStateBeanList.observe(this) { list ->
            onVpSwipeRefreshComplete()
            // Any emission ends the spinner, but only a non-empty list replaces the adapter data
            // and the coin list. An empty or null list keeps what is already shown.
            if (!list.isNullOrEmpty()) {
                mPoolStatisticsAdapter?.setList(list)
                buildPoolCoinList(list)
            }
        }
        viewModel.closeRefresh.observe(this) {
            onVpSwipeRefreshComplete()
        }
        // Null or empty data leaves the current flipper untouched. Otherwise the flipper is
        // stopped and cleared, one TextView is added per non-empty title with the announcement as
        // its tag, and flipping restarts every 3000ms. Tapping an item opens the call board
        // screen.
        viewModel.callBoardBean.observe(this) { callBoardBean: CallBoardBean ->
            (callBoardBean.data ?: return@observe).let { list ->
                if (list.isEmpty()) return@observe
                binding.viewFlipper4Announcement.stopFlipping()
                binding.viewFlipper4Announcement.removeAllViews()
                binding.viewFlipper4Announcement.visibility = View.VISIBLE
                for (i in list.indices) {
                    val announcement = list[i]
                    val announcementTitle: String? = announcement.title
                    if (!TextUtils.isEmpty(announcementTitle)) {
                        val topTipView =
                            LayoutInflater.from(context).inflate(R.layout.top_tip_view, null, false)
                        val tipTV = topTipView as TextView
                        tipTV.text = announcementTitle
                        tipTV.tag = announcement
                        tipTV.setOnClickListener {
                            if (ClickUtils.isFastClick(it)) return@setOnClickListener
                            if (it.tag is CallBoardBean.DataBean) {
                                ComposeActivity.jump(requireContext(), Screen.Home.CallBoard.route)
                            }
                        }

                        binding.viewFlipper4Announcement.addView(tipTV)
                    }
                }
                binding.viewFlipper4Announcement.flipInterval = 3000
                binding.viewFlipper4Announcement.startFlipping()
            }
        }
        viewModel.hasUnUse.observe(this) { it ->
            if (it) {
                binding.imageNotice.visibility = View.VISIBLE
            } else {
                binding.imageNotice.visibility = View.GONE
            }
        }
        viewModel.messageCountBean.observe(this) { bean: MessageCountBean ->
            lifecycleScope.launch {
                val dont: Boolean =
                    dataStoreRead("no_popup", false)
            }
            // The badge shows only when logged in with a non-zero count, capped at "99+". For
            // example, 150 shows "99+" and 42 shows "42". isBindingAvailable guards updates that
            // arrive while no view is bound.
            val messageCount = bean.result
            if (isBindingAvailable()) {
                if (UserInfoManager.isLogin) {
                    if (messageCount != 0) {
                        binding.tvHomeMessageNumber.visibility = View.VISIBLE
                        if (messageCount > 99) {
                            binding.tvHomeMessageNumber.text = "99+"
                        } else {
                            binding.tvHomeMessageNumber.text = messageCount.toString()
                        }
                    } else {
                        binding.tvHomeMessageNumber.visibility = View.GONE
                    }
                } else {
                    binding.tvHomeMessageNumber.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Records the click with the banner id, or an empty string if it is null, before dispatching
     * on detail.android.action. A missing detail or android section stops right after recording.
     * Unknown actions do nothing, and any exception is printed rather than thrown.
     */
    private fun onBannerClick(homeBanner: HomeBanner?) {
        if (null == homeBanner) return
        try {
            viewModel.bannerClick(homeBanner.id ?: "")
            val detail = homeBanner.detail ?: return
            val android = detail.android ?: return
            when (android.action) {
                "go_h5" -> {
                    val url = android.url
                    switchToUrl(url)
                }

                "go_page" -> {
                    val className = android.page ?: ""
                    goToControl(className, null)
                }

                "switch_tab" -> {
                    // A missing tab defaults to 0. The method returns if that tab is already
                    // checked. Only a non-zero tab is switched to, and only for logged-in users;
                    // others are sent to login.
                    val tab = android.tab ?: 0
                    val mainActivity = activity as MainActivity? ?: return
                    if (mainActivity.getTabChecked() == tab) return
                    if (tab != 0) {
                        if (!UserInfoManager.isLogin) {
                            LoginActivity.forward2Login(requireContext())
                            return
                        }
                        mainActivity.checkedTab(tab)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the pending uri so that the next onResume, for a logged-in user, runs handleBusiness.
     */
    fun resetUri(uri: Uri?) {
        this.uri = uri
        Logger.d(TAG, "resetUri = $uri")
    }

    /**
     * Ignores null or empty urls and a detached fragment. The false argument is passed through to
     * URIJumpUtil.jump4Uri.
     */
    fun switchToUrl(url: String?) {
        if (url.isNullOrEmpty()) return
        val context = context ?: return
        URIJumpUtil.jump4Uri(context, url, false)
    }

    /**
     * Starts an activity by class name within this app's package. jsonParam, when present, must be
     * a JSON object whose values are non-null primitives, and each becomes a String extra through
     * content, so {"id": 5} gives the extra "id" = "5". An object, array or null value throws.
     * That, bad JSON or a failed start is caught and toasted with the class name.
     */
    fun goToControl(
        ClassName: String,
        jsonParam: String?,
    ) {
        try {
            val intent = Intent()
            intent.setClassName(requireContext(), ClassName)
            if (!TextUtils.isEmpty(jsonParam)) {
                val jsonObject = appJson.parseToJsonElement(jsonParam!!).jsonObject
                for ((key, value) in jsonObject) {
                    val primitive =
                        value as? JsonPrimitive
                            ?: throw IllegalArgumentException("unsupported value of $key")
                    if (primitive is JsonNull) {
                        throw IllegalArgumentException("unsupported value of $key")
                    }
                    intent.putExtra(key, primitive.content)
                }
            }
            startActivity(intent)
        } catch (exception: Exception) {
            toast("Can not start page $ClassName")
        }
    }

    companion object {
        const val TAG = "HomeFragment"
        private const val ARG_URI_PARAM = "uri"

        /**
         * Stores the uri, possibly null, under ARG_URI_PARAM, where dealArguments reads it back.
         */
        fun newInstance(uri: Uri?): HomeFragment {
            val fragment = HomeFragment()
            val args = Bundle()
            args.putParcelable(ARG_URI_PARAM, uri)
            fragment.arguments = args
            return fragment
        }
    }
}
