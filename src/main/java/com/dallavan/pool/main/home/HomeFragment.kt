/*
 * Builds the home screen: a banner carousel, a flipping announcement strip, a list of pool
 * statistics and a row of shortcut icons that open other screens. requestData reads the saved sort
 * and asks HomeViewModel to load each section, and the observers set up in initDatas draw each
 * result into the binding when it arrives. Lever and pledge entries run a chain: handleLever, then
 * an optional account switch in changeAccount and refreshUserData, then checkLeverDescribe, which
 * opens either the feature screen or a web page. A deep-link uri kept in a field is consumed in
 * onResume, and banner auto-scroll and announcement flipping are started and stopped to follow
 * visibility and lifecycle.
 */
package com.dallavan.pool.main.home

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dallavan.pool.ComposeActivity
import com.dallavan.pool.R
import com.dallavan.pool.Screen
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.BaseBindingFragment
import com.dallavan.pool.base.URIJumpUtil
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.screenWidth
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.base.hybrid.link.LinkInfo
import com.dallavan.pool.databinding.FragmentHomeBinding
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.home.banner.ScalePageTransformer
import com.dallavan.pool.main.home.lever.LeversActivity
import com.dallavan.pool.main.home.lever.LeversEvent
import com.dallavan.pool.main.home.message.MessageCountEvent
import com.dallavan.pool.main.home.message.MessageCenterActivity
import com.dallavan.pool.main.home.pledge.PledgeActivity
import com.dallavan.pool.main.home.pooldetail.PoolDetailActivity
import com.dallavan.pool.main.home.ranking.MiningProfitRankingActivity
import com.dallavan.pool.main.home.calculator.ProfitCalculatorActivity
import com.dallavan.pool.main.home.accelerate.TxAccelerateActivity
import com.dallavan.pool.main.mine.MineActivity
import com.dallavan.pool.main.mine.login.LoginActivity
import com.dallavan.pool.main.mine.observer.ObserverActivity
import com.dallavan.pool.model.CoinBean
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.bean.CallBoardBean
import com.dallavan.pool.model.bean.ChangeUserBean
import com.dallavan.pool.model.bean.PoolStateBean
import com.dallavan.pool.model.home.HomeBanner
import com.dallavan.pool.model.home.LeverChangeAccountData
import com.dallavan.pool.model.home.message.MessageCountBean
import com.dallavan.pool.model.httpbody.ChangeUserBody
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.CheckData
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.dataStoreReadSync
import com.dallavan.pool.utils.dataStoreWriteSync
import com.dallavan.pool.utils.ScreenUtil
import com.dallavan.pool.utils.Sp
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import com.dallavan.pool.widget.dialog.ProgressDialogFragment
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.dallavan.pool.event.AccountChangeEvent

/**
 * Receives LeversEvent and MessageCountEvent on the main thread while registered. Registration
 * happens in registerListener, reached from initViews, and removal happens in onDestroyView.
 * EventBus throws when the same subscriber registers twice, so each view creation has to be paired
 * with one destruction.
 */
class HomeFragment : BaseBindingFragment<FragmentHomeBinding>() {
    //创建 ViewModel 并交由基类管理
    private val viewModel: HomeViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val homeViewModel: HomeViewModel by viewModels()
        registerObs(homeViewModel)
        mViewModelStore?.add(homeViewModel)
        homeViewModel
    }
    /**
     * Coin names in the same order as the last non-empty pool list shown. The field stays null
     * until such a list arrives, and the ranking and detail screens both receive it.
     */
    private var mPoolCoinList: ArrayList<String>? = null
    /**
     * Null or empty in both fields means default order. The sort dialog sets only one other pair,
     * "coin_price" with "desc", and the pair is saved as "by/order" under "home_sort".
     */
    private var mSortBy: String? = null //排序字段
    private var mSortOrder: String? = null //排序order
    private var mPoolStatisticsAdapter: PoolStatisticsAdapter? = null
    /**
     * A pending deep link. It is filled from arguments or resetUri, acted on in onResume when the
     * user is logged in, and set back to null by handleLever once a business was found.
     */
    var uri: Uri? = null

    override fun dealArguments() {
        // On API 33 and above the typed getParcelable is used. Older versions read a Parcelable
        // and use a safe cast, so a value that is not a Uri becomes null instead of throwing.
        uri = if (arguments != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireArguments().getParcelable("uri", Uri::class.java)
            } else {
                requireArguments().getParcelable<Parcelable>("uri") as? Uri
            }
        } else {
            null
        }
    }

    override fun initDatas() {
        // Each emission replaces the banner adapter entirely; displayBannerDatas does not merge
        // with the old list.
        viewModel.homeBannerList.observe(this) {
            displayBannerDatas(it)
        }
        viewModel.poolStateBeanList.observe(this) {
            // The refresh spinner stops even for a null or empty result. In that case the early
            // return leaves the previously shown list and coin names unchanged.
            onVpSwipeRefreshComplete()
            if (it.isNullOrEmpty()) return@observe
            mPoolStatisticsAdapter?.setList(it)
            //获取币种信息
            buildPoolCoinList(it)
        }
        viewModel.closeRefresh.observe(this) {
            onVpSwipeRefreshComplete()
        }
        viewModel.callBoardBean.observe(this) {
            // The strip is rebuilt only when the data has entries. An empty result leaves the
            // current views and flipping state exactly as they were.
            val data = it.data
            if (CheckData.hasData(data)) {
                // Flipping is stopped and all children removed before re-adding, so repeated
                // emissions never stack duplicate titles.
                binding.viewFlipper4Announcement.stopFlipping()
                binding.viewFlipper4Announcement.removeAllViews()
                binding.viewFlipper4Announcement.visibility = View.VISIBLE
                for (i in data.indices) {
                    val dataBean = data[i]
                    val title = dataBean.title
                    // Entries with an empty title get no view, so a result made only of untitled
                    // items shows an empty but visible strip.
                    if (!TextUtils.isEmpty(title)) {
                        val view = LayoutInflater.from(context).inflate(R.layout.item_home_call_board, null, false)
                        val tvTitle = view as TextView
                        tvTitle.text = title
                        // The bean is stored as the view tag so the click handler can read it back
                        // without capturing the loop variable.
                        tvTitle.tag = dataBean
                        tvTitle.setOnClickListener { vv ->
                            if (ClickUtils.isFastClick(vv)) return@setOnClickListener
                            // The destructuring declaration reads the bean's first component
                            // (component1), which is then opened in the web screen.
                            val (url) = vv.tag as CallBoardBean.DataBean
                            WebActivity.forward2Web(context, url)
                        }
                        binding.viewFlipper4Announcement.addView(tvTitle)
                    }
                }
                // Each title stays on screen for 3000 ms before the next one flips in.
                binding.viewFlipper4Announcement.flipInterval = 3000
                binding.viewFlipper4Announcement.startFlipping()
            }
        }
        // Shows the notice dot only while the view model reports true.
        viewModel.hasUnUse.observe(this) {
            if (it) {
                binding.imageNotice.visibility = View.VISIBLE
            } else {
                binding.imageNotice.visibility = View.GONE
            }
        }
        viewModel.messageCountBean.observe(this) {
            // Stores messageCheck under "no_popup" before updating the badge; updateMsgCount later
            // reads this same key back.
            dataStoreWriteSync("no_popup",
                it.messageCheck)
            val resultCount = it.result
            // The badge is hidden when logged out or when the count is 0. Otherwise it shows the
            // number, capped as text, so 42 shows "42" and 150 shows "99+".
            if (!UserInfoManager.isLogin(AppModule.provideContext()) || 0 == resultCount) {
                binding.tvHomeMessageNumber.visibility = View.GONE
            } else {
                binding.tvHomeMessageNumber.visibility = View.VISIBLE
                if (resultCount > 99) {
                    binding.tvHomeMessageNumber.text = "99+"
                } else {
                    binding.tvHomeMessageNumber.text = resultCount.toString()
                }
            }
        }
    }

    /**
     * The stored default "/" splits in Kotlin into two empty strings, so mSortBy and mSortOrder
     * both become "", which displayPoolSort treats as default order. "coin_price/desc" gives
     * "coin_price" and "desc". A stored value without "/" gives one part, and both fields keep
     * their previous values.
     */
    override fun requestData() {
        //排序
        val homeSortStr = Sp.from(AppModule.provideContext(), "config").read().getString("home_sort", "/")
        if (!TextUtils.isEmpty(homeSortStr)) {
            val split = homeSortStr!!.split("/").toTypedArray()
            if (split.size > 1) {
                mSortBy = split[0]
                mSortOrder = split[1]
            }
        }
        displayPoolSort()
        //登录
        displayLoginStatus()
        // The four loads run independently, and each result reaches the view only through its
        // observer in initDatas.
        viewModel.getHomeBannerData()
        viewModel.getAllPoolStateSort(mSortBy, mSortOrder)
        viewModel.getAnnouncementList()
        viewModel.checkCouponUnUse()
    }

    override fun initViews() {
        //Banner
        val vpBannerLayoutParams = binding.vpBanner.layoutParams as FrameLayout.LayoutParams
        // The banner is screen width minus 16 dp on each side, with a 343:150 aspect ratio.
        // Example: a 1080 px screen at density 3 gives 1080 - 96 = 984 px wide and 984 * 150 / 343
        // = 430 px high, using integer division.
        val spaceWidth = 16f.dp2px()
        val width = screenWidth()
        val realWidth = width - spaceWidth * 2
        vpBannerLayoutParams.width = realWidth
        vpBannerLayoutParams.height = realWidth * 150 / 343
        binding.vpBanner.layoutParams = vpBannerLayoutParams
        val bannerTransformer = ScalePageTransformer()
        // Side pages are drawn at 88% scale. The negative 14 dp margin pulls neighbouring pages
        // inward, and the limit of 2 keeps two pages on each side alive for smooth scrolling.
        bannerTransformer.minScale = 0.88f
        binding.vpBanner.setPageTransformer(true, bannerTransformer)
        binding.vpBanner.pageMargin = (-14f).dp2px()
        binding.vpBanner.offscreenPageLimit = 2

        val layoutParams = binding.clActionbar.layoutParams
        layoutParams as LinearLayout.LayoutParams
        // Pushes the action bar down by the status bar height so it starts below the status bar.
        val topMargin = ScreenUtil.getSafeStatusBarHeight(
            AppModule.provideContext()
        )
        layoutParams.topMargin = topMargin
        binding.clActionbar.layoutParams = layoutParams
        //RV
        binding.rvCoinDetail.layoutManager = LinearLayoutManager(context)
        // The adapter is created before registerListener runs. That method attaches the empty view
        // and item click through safe calls, which would silently do nothing if the adapter were
        // still null.
        mPoolStatisticsAdapter = PoolStatisticsAdapter()
        binding.rvCoinDetail.adapter = mPoolStatisticsAdapter

        registerListener()
        binding.vpRefreshLayout.setOnRefreshListener { onVpSwipeRefresh() }
    }

    private fun displayPoolSort() {
        // The default label is shown only when both fields are null or empty; any other state
        // shows the sorted label.
        if (TextUtils.isEmpty(mSortBy) && TextUtils.isEmpty(mSortOrder)) {
            binding.txSortBy.text = getString(R.string.home_sorted_by_default)
        } else {
            binding.txSortBy.text = getString(R.string.home_sorted_by)
        }
    }

    private fun displayBannerDatas(homeBanners: List<HomeBanner>) {
        val bannerAdapter = BannerAdapter(this, homeBanners)
        bannerAdapter.setOnItemClickListener { banner -> onBannerClick(banner) }
        binding.vpBanner.adapter = bannerAdapter
        // Auto-scroll every 4000 ms and swiping are turned on only when there is more than one
        // banner; with zero or one banner both are turned off.
        if (homeBanners.size > 1) {
            binding.vpBanner.setScanScroll(true)
            binding.vpBanner.startAutoScroll(4 * 1000)
        } else {
            binding.vpBanner.setScanScroll(false)
            binding.vpBanner.stopAutoScroll()
        }
    }

    private fun buildPoolCoinList(poolBeanList: List<PoolStateBean>) {
        // A new list is made on every call, so the coin names always match the list most recently
        // handed to the adapter.
        mPoolCoinList = ArrayList()
        if (poolBeanList.isNotEmpty()) {
            for (i in poolBeanList.indices) {
                val coin = poolBeanList[i].coin
                mPoolCoinList?.add(coin)
            }
        }
    }

    private fun registerListener() {
        // Registers for the @Subscribe methods below; onDestroyView unregisters.
        EventBus.getDefault().register(this)
        binding.imageTagReferReward.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) return@setOnClickListener
            WebActivity.forward2Web(
                mActivity,
                LinkInfo.URL_REFER_REWARD
            )
        }
        //博客
        binding.imageTagBlog.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) return@setOnClickListener
            WebActivity.forward2Web(
                mActivity,
                LinkInfo.URL_BLOG
            )
        }
        //排序
        binding.txSortBy.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) return@setOnClickListener
            // Item 0 of the array means default order and item 1 means price sorting. Item 1 is
            // preselected only when both sort fields are set.
            val stringArray = resources.getStringArray(R.array.home_sort_items)
            var default = stringArray[0]
            if (!TextUtils.isEmpty(mSortBy) && !TextUtils.isEmpty(mSortOrder)) {
                default = stringArray[1]
            }
            val fragment = CommonMoreDialogFragment.newInstance(stringArray, default)
            fragment.setOnItemClickListener { index: Int?, _: String? ->
                //默认不排序
                if (index != null && index == 0) {
                    mSortBy = null
                    mSortOrder = null
                } else if (index != null && index == 1) {
                    mSortBy = "coin_price"
                    mSortOrder = "desc"
                }
                // Null or empty fields are saved as empty text, so default order is stored as "/"
                // and price sorting as "coin_price/desc". requestData splits these strings back
                // apart.
                val newSortSp =
                    if (!TextUtils.isEmpty(mSortBy)) mSortBy else ""
                val newOrderSp =
                    if (!TextUtils.isEmpty(mSortOrder)) mSortOrder else ""
                Sp.from(AppModule.provideContext(), "config").write()
                    .putString("home_sort", "$newSortSp/$newOrderSp").apply()
                displayPoolSort()
                viewModel.getAllPoolStateSort(mSortBy, mSortOrder)
            }
            fragment.show(getParentFragmentManager())
        }
        //收益排名
        binding.imageTagMiningProfitRanking.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) return@setOnClickListener
            // Passes the current coin list as it is, which is null if no non-empty pool list has
            // arrived yet.
            MiningProfitRankingActivity.jump(mPoolCoinList)
        }
        //收益计算器
        binding.imageTagProfitCalculator.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) return@setOnClickListener
            ProfitCalculatorActivity.jump()
        }
        //观察者
        binding.imageTagObserver.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) return@setOnClickListener
            // The observer screen needs a login; logged-out users are sent to the login screen
            // instead.
            if (!UserInfoManager.isLogin(requireContext())) {
                LoginActivity.forward2Login(requireContext())
            } else {
                ObserverActivity.jump(requireContext(), 1)
            }
        }
        //空View
        mPoolStatisticsAdapter?.setEmptyView(generaCommonEmptyView())
        //item click
        mPoolStatisticsAdapter?.setOnItemClickListener { _, view, position ->
            if (ClickUtils.isFastClick(view)) return@setOnItemClickListener
            //跳转到详情
            PoolDetailActivity.forward2PoolDetail(
                requireContext(), view.tag as String, mPoolCoinList!!
            )
        }
        //vp Offset Listener
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _: AppBarLayout?, verticalOffset: Int ->
            if (verticalOffset == 0) {
                binding.vpRefreshLayout.isEnabled = true
            } else {
                binding.vpRefreshLayout.isRefreshing = false
                binding.vpRefreshLayout.isEnabled = false
            }
        })
        //TAG lever pledge
        binding.imageTagLever.setOnClickListener { v: View ->
            if (ClickUtils.isFastClick(v)) return@setOnClickListener
            // Logged-out users see the description page, and "lever_describe" is set to true at
            // once. After login, checkLeverDescribe therefore goes straight to the agreement check
            // instead of showing the description again.
            if (UserInfoManager.isLogin(AppModule.provideContext())) {
                handleLever("lever")
            } else {
                //先查看杠杆用户说明，在登录
                WebActivity.forward2Web(context, LinkInfo.URL_LEVER_DESCRIBE)
                Sp.from(AppModule.provideContext(), "lever_config").write()
                    .putBoolean("lever_describe", true).apply()
            }
        }
        binding.imageTagPledge.setOnClickListener { v: View ->
            if (ClickUtils.isFastClick(v)) return@setOnClickListener
            // Same flow as the lever entry, using the pledge description page and the
            // "pledge_describe" flag.
            if (UserInfoManager.isLogin(AppModule.provideContext())) {
                handleLever("pledge")
            } else {
                //先查看pledge用户说明，在登录
                WebActivity.forward2Web(context, LinkInfo.URL_PLEDGE_DESCRIBE)
                Sp.from(AppModule.provideContext(), "pledge_config").write()
                    .putBoolean("pledge_describe", true).apply()
            }
        }
        //TX accelerate
        binding.imageTagTxAccelerate.setOnClickListener { v: View ->
            if (ClickUtils.isFastClick(v)) return@setOnClickListener
            TxAccelerateActivity.forward2Accelerate()
        }
        binding.tvLoginStatus.setOnClickListener { v: View ->
            if (ClickUtils.isFastClick(v)) return@setOnClickListener
            MineActivity.forward2Mine(requireContext())
        }
        binding.txLoginAndRegister.setOnClickListener { v: View ->
            if (ClickUtils.isFastClick(v)) return@setOnClickListener
            LoginActivity.forward2Login(requireContext())
        }
        binding.txMore.setOnClickListener { v: View ->
            if (ClickUtils.isFastClick(v)) return@setOnClickListener
            ComposeActivity.jump(requireContext(), Screen.Home.CallBoard.route)
        }
        binding.imgHomeMessage.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            MessageCenterActivity.jump()
        }
    }

    /**
     * 杠杆开通
     * 币币切换为主账号
     */
    private fun changeAccount(business: String) {
        val progressDialog = ProgressDialogFragment.newInstance()
        progressDialog.setTouchOutside(false)
        progressDialog.show(parentFragmentManager)

        HttpRequestManager.createApi(PoolApi::class.java).userInfo.flatMap { httpResult ->
            var l: Observable<String>
            // Turns the user-info result into a stream of one id. A non-zero code, missing data or
            // an empty id each become an error, which ends in onError with that message.
            if (httpResult.code == 0) {
                httpResult.data?.let {
                    l = if (!TextUtils.isEmpty(it.id)) {
                        Observable.just(it.id)
                    } else {
                        Observable.error(Throwable("user id is null."))
                    }
                } ?: let {
                    l = Observable.error(Throwable("UserInfo is null."))
                }
            } else {
                l = Observable.error(Throwable(httpResult.message))
            }
            l
        }.flatMap { id ->
            val api = HttpRequestManager.createApi(PoolApi::class.java)
            // zipWith combines the two responses once both have emitted. A failed coin lookup only
            // leaves the coin empty, but a failed account switch throws with both messages joined
            // by "&".
            api.changeAccount(ChangeUserBody(id))
                .zipWith(api.selectedCoin) { t1: HttpResult<ChangeUserBean?>,
                                             t2: HttpResult<CoinBean?> ->
                    var leverChangeAccountData: LeverChangeAccountData
                    // If the switch fails, an error carrying both messages ends in onError.
                    if (t1.code == 0) {
                        val coinBean = CoinBean()
                        if (t2.code == 0) {
                            val coinData = t2.data
                            // A successful lookup without data gives an empty coin; a failed
                            // lookup leaves the coin as it was after CoinBean().
                            coinBean.coin = if (coinData == null) "" else coinData.coin!!
                        }
                        leverChangeAccountData = LeverChangeAccountData(
                            t1.data,
                            coinBean
                        )
                    } else {
                        throw Throwable("${t1.message}&${t2.message}")
                    }
                    leverChangeAccountData
                }
        }.compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<LeverChangeAccountData>(this) {
                override fun onSuccess(leverChangeAccountData: LeverChangeAccountData) {
                    //更新本地数据
                    val changeUserBean = leverChangeAccountData.changeUserBean
                    val selectedCoinData = leverChangeAccountData.selectedCoinData
                    // An empty or missing coin falls back to CoinUtil.COIN_BTC, so refreshUserData
                    // always gets a non-empty coin from this path.
                    var coin = selectedCoinData?.coin ?: ""
                    if (TextUtils.isEmpty(coin)) {
                        coin = CoinUtil.COIN_BTC
                    }
                    // refreshUserData runs first, so the switched account is saved before the
                    // agreement check. hasShowed is true because the dialog is already on screen.
                    refreshUserData(changeUserBean!!, coin)
                    //可能更改账户之前未同意不同的协议 这里先进行对应协议校验
                    checkLeverDescribe(business, progressDialog, true, changeUserBean.account)
                }

                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    if (progressDialog.isShowing) {
                        progressDialog.dismiss()
                    }
                    toast(responseThrowable.message)
                }
            })
    }

    /**
     * 检查是否阅读杠杆菜单文档
     */
    private fun checkLeverDescribe(business: String?,
                                   progressDialog: ProgressDialogFragment,
                                   hasShowed: Boolean,
                                   account: String?) {
        // Any business other than "lever" or "pledge" leaves read4Describe false. The else branch
        // then only dismisses the dialog and shows the toast, with no navigation.
        var read4Describe = false
        if ("lever" == business) {
            read4Describe = Sp.from(AppModule.provideContext(), "lever_config")
                .read()
                .getBoolean("lever_describe", false)
        } else if ("pledge" == business) {
            read4Describe = Sp.from(AppModule.provideContext(), "pledge_config")
                .read()
                .getBoolean("pledge_describe", false)
        }
        if (read4Describe) {
            // Callers passing false hand over a dialog that is not yet shown, as handleLever does
            // for main accounts, so it is shown only for the network call.
            if (!hasShowed) {
                progressDialog.show(parentFragmentManager)
            }
            HttpRequestManager.createApi(PoolApi::class.java).agreementStatus()
                .compose(HttpRequestManager.createDefaultTransformer(this))
                .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<JsonObject?>>(this) {
                    override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                        if (progressDialog.isShowing) {
                            progressDialog.dismiss()
                        }
                        toast(responseThrowable.message)
                    }

                    override fun onSuccess(httpResult: HttpResult<JsonObject?>) {
                        if (progressDialog.isShowing) {
                            progressDialog.dismiss()
                        }
                        if (httpResult.code == 0) {
                            // A successful response without data returns after the dialog is
                            // dismissed, with no toast and no navigation.
                            val data = httpResult.data ?: return
                            if (!TextUtils.isEmpty(account)) {
                                toast(getString(R.string.login_as, account))
                            }
                            if ("lever" == business) {
                                // true in the "leverage" field opens the lever screen; false opens
                                // the page for accepting the lever agreement.
                                if (data["leverage"].asBoolean) {
                                    LeversActivity.forward2Levers(requireContext())
                                } else {
                                    WebActivity.forward2Web(context,
                                        LinkInfo.URL_LEVER_OPEN_AGREEMENT)
                                }
                            } else if ("pledge" == business) {
                                // Uses the "pledge" field of the same response to choose between
                                // the pledge screen and its agreement page.
                                if (data["pledge"].asBoolean) {
                                    PledgeActivity.forward2Pledge(context!!)
                                } else {
                                    WebActivity.forward2Web(context, LinkInfo.URL_PLEDGE_OPEN_AGREEMENT)
                                }
                            }
                        } else {
                            toast(httpResult.message)
                        }
                    }
                })
        } else {
            // The description has not been read yet, so it is opened now and the flag recorded.
            // The next attempt then reaches the agreement check.
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
            if (!TextUtils.isEmpty(account)) {
                toast(getString(R.string.login_as, account))
            }
            if ("lever" == business) {
                WebActivity.forward2Web(context, LinkInfo.URL_LEVER_DESCRIBE)
                Sp.from(AppModule.provideContext(), "lever_config").write()
                    .putBoolean("lever_describe", true).apply()
            } else if ("pledge" == business) {
                WebActivity.forward2Web(context, LinkInfo.URL_PLEDGE_DESCRIBE)
                Sp.from(AppModule.provideContext(), "pledge_config").write()
                    .putBoolean("pledge_describe", true).apply()
            }
        }
    }

    private fun refreshUserData(changeUserBean: ChangeUserBean, selectedCoin: String?) {
        // The account, token and account_type fields are all required. If any is empty, a failure
        // toast is shown and nothing is saved or posted, although checkLeverDescribe still runs
        // afterwards.
        if (TextUtils.isEmpty(changeUserBean.account) || TextUtils.isEmpty(changeUserBean.token) || TextUtils.isEmpty(
                changeUserBean.account_type)) {
            toast(getString(R.string.switching_accounts_fail))
            return
        }
        val userInfo = UserInfoManager.getUserInfoSync()
        // Copies the four switched fields onto the saved user info only when one exists; otherwise
        // only the event below is posted.
        if (null != userInfo) {
            userInfo.account = changeUserBean.account
            userInfo.account_type = changeUserBean.account_type
            userInfo.id = changeUserBean.id
            userInfo.token = changeUserBean.token
            UserInfoManager.saveUserInfo(userInfo)
        }
        // Accounts of type "delegate" get false here; every other type gets true. The value is
        // sent along with the event.
        val showOrHideLever = "delegate" != changeUserBean.account_type
        if (activity is MainActivity) {
            (activity as MainActivity).currentCoin = selectedCoin!!
        }
        // Sends the new account and coin to AccountChangeEvent subscribers so other screens can
        // follow the switch.
        EventBus.getDefault().post(AccountChangeEvent(changeUserBean.account,
            selectedCoin, showOrHideLever))
    }

    private fun handleLever(business: String) {
        // An empty business, such as a deep link whose path matched neither keyword, returns
        // before uri is cleared, so that uri remains set.
        if (business.isEmpty()) return
        // A non-main account must first confirm switching; only the positive button starts
        // changeAccount. A main account goes straight to the describe and agreement check.
        if (!UserInfoManager.isMainAccount()) {
            var content = ""
            if (business == "lever") {
                content = getString(R.string.bottom_levers_change_account_tips)
            } else if (business == "pledge") {
                content = getString(R.string.bottom_pledge_change_account_tips)
            }
            val dialogFragment = CommonConfirmDialogFragment.Builder(requireContext())
                .setContent(content)
                .setPositive(getString(R.string.roll_back_text))
                .setNegative(getString(R.string.cancel))
                .setOnPositiveClickListener { _ ->
                    //切换账户
                    changeAccount(business)
                }
                .build()
            dialogFragment.show(parentFragmentManager)
        } else {
            val progressDialog = ProgressDialogFragment.newInstance()
            progressDialog.setTouchOutside(false)
            //判断
            checkLeverDescribe(business, progressDialog, false, null)
        }
        // Clearing the deep link stops onResume from starting the same flow again.
        uri = null
    }

    private fun displayLoginStatus() {
        Logger.d(TAG, "displayLoginStatus")
        val login = UserInfoManager.isLogin(AppModule.provideContext())
        if (login) {
            // When logged in, the badge is made visible here, and the count observer hides it
            // again if the count turns out to be 0.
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

    private fun onBannerClick(homeBanner: HomeBanner?) {
        if (null == homeBanner) return
        try {
            //埋点
            viewModel.bannerClick(homeBanner.id)
            // A missing detail, android section or action ends the click silently. Any exception
            // raised on the way is caught and printed.
            val detail = homeBanner.detail ?: return
            val aPProtocol = detail.android ?: return
            val action = aPProtocol.action ?: return
            when (action) {
                "switch_tab" -> {
                    val tabChecked = aPProtocol.tab
                    // The cast throws if the host is not a MainActivity, and the catch below
                    // handles it. A null activity or a tab that is already selected does nothing.
                    val mainActivity = activity as MainActivity?
                    if (null == mainActivity || mainActivity.tabChecked == tabChecked) {
                        return
                    }
                    // Tab 0 never switches here. Any other tab needs a login, and logged-out users
                    // are sent to login instead.
                    if (tabChecked != 0) {
                        if (!UserInfoManager.isLogin(AppModule.provideContext())) {
                            LoginActivity.forward2Login(requireContext())
                            return
                        }
                        mainActivity.checkedTab(tabChecked)
                    }
                }
                "go_page"-> {
                    //证明跳转到可控制页面
                    val page = aPProtocol.page
                    // The page value is passed on as a class name with no parameters.
                    goToControl(page!!, null)
                }
                "go_h5" -> {
                    //跳转H5页面
                    val url = aPProtocol.url
                    switchToUrl(url)
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //点击外围链接跳转到对应位置
    fun switchToUrl(url: String?) {
        // A null or empty url is ignored, and so is a call made while the fragment has no context.
        if (url.isNullOrEmpty()) return
        URIJumpUtil.jump4Uri(context ?: return, url, false)
    }

    /**
     * Builds an explicit intent to ClassName inside this app's package. Each top-level JSON field
     * becomes a String extra, so {"id":"7"} adds extra "id" = "7". An unknown class, bad JSON or a
     * value that is not a primitive, whose asString throws in Gson, all end in the toast.
     */
    fun goToControl(ClassName: String, jsonParam: String?) {
        try {
            val intent = Intent()
            intent.setClassName(requireContext(), ClassName)
            if (!TextUtils.isEmpty(jsonParam)) {
                val jsonObject = JsonParser().parse(jsonParam).asJsonObject
                if (null != jsonObject) {
                    val entries = jsonObject.entrySet()
                    if (CheckData.hasData(entries)) {
                        for ((key, value) in entries) {
                            intent.putExtra(key, value.asString)
                        }
                    }
                }
            }
            startActivity(intent)
        } catch (e: Exception) {
            toast("Can not start page $ClassName")
        }
    }

    private fun onVpSwipeRefresh() {
        // Other subscribers are told about the refresh through OnSwipeRefreshEvent. The saved sort
        // is not read again; the values already in the fields are used.
        EventBus.getDefault().post(OnSwipeRefreshEvent())
        viewModel.getAllPoolStateSort(mSortBy, mSortOrder)
        viewModel.getHomeBannerData()
        viewModel.getAnnouncementList()
        viewModel.checkCouponUnUse()
        // The message count is fetched only when logged in, which matches displayLoginStatus.
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
            viewModel.fetchMsgCount()
        }
    }

    private fun onVpSwipeRefreshComplete() {
        // Shared by all the loaders, so the first result to arrive stops the spinner.
        if (binding.vpRefreshLayout.isRefreshing) {
            binding.vpRefreshLayout.isRefreshing = false
        }
    }

    override fun onVisible() {
        if (!isAdded) return
        // Restarts auto-scroll only for more than one banner, the same condition
        // displayBannerDatas uses.
        if ((viewModel.homeBannerList.value?.size ?: 0) > 1) {
            binding.vpBanner.startAutoScroll(4 * 1000)
        }
        // Restarts flipping only for a visible strip that has titles and is not already flipping,
        // so repeated calls are harmless.
        if (binding.viewFlipper4Announcement.visibility == View.VISIBLE && binding.viewFlipper4Announcement.childCount > 0 && !binding.viewFlipper4Announcement.isFlipping) {
            Logger.d(TAG, "ViewFlipper.startFlipping()")
            binding.viewFlipper4Announcement.startFlipping()
        }
    }

    override fun onHidden() {
        if (!isAdded) return
        // Mirrors onVisible: scrolling and flipping stop while the fragment is hidden.
        if (binding.vpBanner.isAutoScrolling) {
            binding.vpBanner.stopAutoScroll()
        }
        if (binding.viewFlipper4Announcement.visibility == View.VISIBLE && binding.viewFlipper4Announcement.childCount > 0 && binding.viewFlipper4Announcement.isFlipping) {
            Logger.d(TAG, "ViewFlipper.stopFlipping()")
            binding.viewFlipper4Announcement.stopFlipping()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isAdded) return
        if ((viewModel.homeBannerList.value?.size ?: 0) > 1) {
            binding.vpBanner.startAutoScroll(4 * 1000)
        }
        if (binding.viewFlipper4Announcement.visibility == View.VISIBLE && binding.viewFlipper4Announcement.childCount > 0 && !binding.viewFlipper4Announcement.isFlipping) {
            Logger.d(TAG, "ViewFlipper.startFlipping()")
            binding.viewFlipper4Announcement.startFlipping()
        }
        // A pending deep link is acted on only when logged in; otherwise it stays stored until a
        // later resume. A path matching neither keyword gives an empty business, which handleLever
        // ignores.
        if (uri != null && UserInfoManager.isLogin(AppModule.provideContext())) {
            Logger.d(TAG, "onResume -> uri = $uri")
            val path = if (uri?.path != null) uri!!.path else ""
            var business = ""
            if (path == getString(R.string.keyword_deep_link_lever)) {
                business = "lever"
            } else if (path == getString(R.string.keyword_deep_link_pledge)) {
                business = "pledge"
            }
            handleLever(business)
        }
        // The pool list reloads on every resume using the current sort fields.
        viewModel.getAllPoolStateSort(mSortBy, mSortOrder)
    }

    override fun onPause() {
        super.onPause()
        if (!isAdded) return
        if (binding.vpBanner.isAutoScrolling) {
            binding.vpBanner.stopAutoScroll()
        }
        if (binding.viewFlipper4Announcement.visibility == View.VISIBLE && binding.viewFlipper4Announcement.childCount > 0 && binding.viewFlipper4Announcement.isFlipping) {
            Logger.d(TAG, "ViewFlipper.stopFlipping()")
            binding.viewFlipper4Announcement.stopFlipping()
        }
    }

    override fun onDestroyView() {
        // Animations are stopped while the binding is still usable, before super clears the view.
        if (isAdded) {
            if (binding.vpBanner.isAutoScrolling) {
                binding.vpBanner.stopAutoScroll()
            }
            if (binding.viewFlipper4Announcement.visibility == View.VISIBLE && binding.viewFlipper4Announcement.childCount > 0 && binding.viewFlipper4Announcement.isFlipping) {
                binding.viewFlipper4Announcement.stopFlipping()
            }
        }
        // Pairs with the registration in registerListener.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /* 可供外部调用 */
    fun resetUri(_uri: Uri?) {
        // The new link is handled on the next onResume, not right away.
        uri = _uri
        Logger.d(TAG, "resetUri = $_uri")
    }

    /**
     * Updates the login widgets and fetches the message count through displayLoginStatus, then
     * checks coupons again.
     */
    fun onLoginChanged() {
        //显示登录状态
        displayLoginStatus()
        //check
        viewModel.checkCouponUnUse()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenLever(leversEvent: LeversEvent) {
        Logger.d(TAG, "onOpenLever")
        val business = leversEvent.business
        // Handler() takes the main looper here because ThreadMode.MAIN delivers on the main
        // thread. Posting runs handleLever after the current event delivery has finished.
        Handler().post { handleLever(business) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateMsgCount(event: MessageCountEvent) {
        // Builds a bean from the event count and the stored "no_popup" flag. postValue sends it
        // through the observer in initDatas, which writes that flag back unchanged and redraws the
        // badge.
        val tMessageCountBean =
            MessageCountBean(
                event.count,
                dataStoreReadSync("no_popup", false)
            )
        viewModel.messageCountBean.postValue(tMessageCountBean)
    }

    companion object {
        const val TAG = "HomeFragment"

        fun newInstance(uri: Uri?): HomeFragment {
            val args = Bundle()
            // A null uri is stored too, and dealArguments then reads null back.
            args.putParcelable("uri", uri)
            val fragment = HomeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
