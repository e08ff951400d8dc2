/*
 * Hosts the miner list screen: a header with coin, account, group and sort controls above four
 * BaseWorkersFragment pages for all, active, unactive and invalid workers. Loading runs
 * requestDatas, then getMinersPageData. For most coins that fetches the coin's groups and picks a
 * current group; smart-mining coins skip groups entirely. Each change of coin, group or sort tells
 * the visible page to reload at once, while the other pages get resetLoadStatus plus the new
 * value; a search only resets them. Coin picks loop back through EventBus, since the selector
 * posts a SelectedCoinChangeEvent that this fragment also subscribes to. Sort choices persist as
 * enum ordinals.
 */
package com.dallavan.pool.main.miner

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.tab.BaseTabViewBindingFragment
import com.dallavan.pool.base.tab.DynamicTabViewBindingFragment2
import com.dallavan.pool.base.extensions.compatNightIcon
import com.dallavan.pool.base.extensions.compatNightResId
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.screenWidth
import com.dallavan.pool.base.extensions.setDrawableEnd
import com.dallavan.pool.base.extensions.setDrawableStart
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.tab.TabBean
import com.dallavan.pool.databinding.FragmentMinerBinding
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.home.OnSwipeRefreshEvent
import com.dallavan.pool.main.main.MainUtils
import com.dallavan.pool.main.miner.edit.EditWorkersActivity
import com.dallavan.pool.main.miner.event.GroupsChangedEvent
import com.dallavan.pool.main.miner.group.GroupsSelectView
import com.dallavan.pool.main.miner.group.MinerGroupManageActivity
import com.dallavan.pool.main.miner.guide.AddMinerGuideActivity
import com.dallavan.pool.main.miner.setting.MiningSettingActivity
import com.dallavan.pool.model.CoinBean
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.bean.MinerManagerGroupBean
import com.dallavan.pool.model.bean.MinerManagerWorkerListBean
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.dataStoreReadSync
import com.dallavan.pool.utils.dataStoreWriteSync
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.ScreenUtil
import com.dallavan.pool.utils.Sp
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.ProgressLayout
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.dallavan.pool.widget.glidesvg.ImageUtils
import com.dallavan.pool.widget.pool.CoinSelectorView
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.dallavan.pool.event.AccountChangeEvent
import com.dallavan.pool.event.SelectedCoinChangeEvent

/**
 * Implements View.OnClickListener so one onClick dispatches every header control by view id.
 * currentPage, mFragments, mTabLayout, mVpWithTab and mBundle come from the base class.
 */
class MinersFragment : DynamicTabViewBindingFragment2<FragmentMinerBinding>(),
    View.OnClickListener {

    /**
     * Coin whose workers are shown; an empty value makes getGroupsData return without a request.
     * initView replaces it with MainActivity's coin, and updateCoin replaces it on coin events.
     */
    private var mCurrentCoin: String = ""
    /**
     * Tab index to open. It is read from the "checked" argument, returned by getCurrentChecked and
     * changed by resetChecked.
     */
    private var mChecked = 0
    /**
     * Groups of the current coin from the last successful request. It is null while a non-refresh
     * load runs, which makes the group picker and the edit button do nothing.
     */
    private var mGroups: List<MinerManagerGroupBean>? = null
    /**
     * Selected group. It is kept across reloads when its group_id is still in the new list;
     * otherwise the first group replaces it.
     */
    private var mCurrentGroup: MinerManagerGroupBean? = null
    /**
     * Handle of the in-flight group request, disposed before a new one starts so that only the
     * latest request's response is applied.
     */
    private var mGroupsObservable: Disposable? = null
    private var mGroupsWindow: PopupWindow? = null
    private var mCoinSelectorPopupWindow: PopupWindow? = null
    /**
     * Handle of the last coin-submit request, disposed before the next submit.
     */
    private var mSubmitCoinObservable: Disposable? = null

    /**
     * Built on the first tap and reused for every later opening of the sort menu.
     */
    private var mSortSelectPopupWindow: PopupWindow? = null
    /**
     * Kept so onDestroyView can detach it from the search field.
     */
    private var textWatcher: TextWatcher? = null

    /**
     * Sort column and order. They are restored from the data store in initializeView and passed to
     * the pages' arguments and to every reload.
     */
    private var mSortBy = SortBy.ID
    private var mSortOrder = SortOrder.ASC

    /**
     * Coins offered by the coin selector. requestDatas fills it, and leaves it unchanged when the
     * fetched list is null or empty.
     */
    private val mCoins: MutableList<String> = ArrayList()

    override fun getCurrentChecked(): Int {
        return mChecked
    }

    /**
     * Arguments come from newInstance. The coin defaults to CoinUtil.COIN_BTC when the key is
     * absent, though initView later replaces it with MainActivity's current coin.
     */
    override fun getBundleData() {
        super.getBundleData()
        mCurrentCoin = mBundle.getString("coin", CoinUtil.COIN_BTC)!!
        mChecked = mBundle.getInt("checked", 0)
    }

    override fun getPageLimit(): Int {
        return 3
    }

    /**
     * Creates one TabBean per entry of the tab_miner_page string array, and returns null when the
     * fragment has no context.
     */
    override fun createTabBeans(): List<TabBean>? {
        mTabBeans = ArrayList()
        val titles = context?.resources?.getStringArray(R.array.tab_miner_page) ?: return null
        titles.forEach {
            val tabBean = TabBean(it)
            mTabBeans?.add(tabBean)
        }
        return mTabBeans
    }


    /**
     * Builds one BaseWorkersFragment per MinersType, in the same order as the tab indexes used by
     * the count setters: 0 all, 1 active, 2 unactive, 3 invalid.
     */
    override fun createFragments(tabBeans: List<TabBean>?): List<BaseTabViewBindingFragment<*>>? {
        mFragments = ArrayList()
        val minersTypes = arrayOf(
            MinersType.ALL,
            MinersType.ACTIVE,
            MinersType.UNACTIVE,
            MinersType.INVALID
        )
        for (index in minersTypes.indices) {
            val baseWorkersFragment = BaseWorkersFragment().apply {
                setOnDataStatusChangedListener(object :
                    BaseWorkersFragment.OnDataStatusChangedListener {
                    override fun onDataStatusChanged(status: DataStatus, page: Int) {
                        // Pages report their status independently, but only the page currently
                        // shown may drive the shared status overlay. Without this check, a
                        // background page finishing its load would hide or replace what the
                        // visible page shows.
                        if (this@MinersFragment.currentPage != page) {
                            return
                        }
                        this@MinersFragment.displayDataStatus(status)
                    }
                })
            }
            val bundle = Bundle()
            bundle.putSerializable("minerType", minersTypes[index])
            // Null when no group has been chosen yet.
            bundle.putString("groupId", mCurrentGroup?.group_id)
            bundle.putString("coin", mCurrentCoin)
            // The page index is what the status listener above compares against currentPage.
            bundle.putInt("page", index)
            bundle.putSerializable("sortBy", mSortBy)
            bundle.putSerializable("sortOrder", mSortOrder)

            baseWorkersFragment.arguments = bundle
            mFragments?.add(baseWorkersFragment)
        }
        return mFragments
    }

    /**
     * Colours each tab's count label by position and starts it at "0". Positions beyond 3 keep
     * their layout colour but still get "0".
     */
    override fun initCustomTabOtherViews(position: Int, v: View, tabBean: TabBean) {
        val title = v.findViewById<TextView>(R.id.tv_count)
        if (title != null) {
            when (position) {
                0 -> {
                    val colorId = ContextCompat.getColor(title.context, R.color.c_242731)
                    title.setTextColor(colorId)
                }

                1 -> {
                    val colorId = ContextCompat.getColor(title.context, R.color.c_00ba84)
                    title.setTextColor(colorId)
                }

                2 -> {
                    val colorId = ContextCompat.getColor(title.context, R.color.c_e42002)
                    title.setTextColor(colorId)
                }

                3 -> {
                    val colorId = ContextCompat.getColor(title.context, R.color.c_333333)
                    title.setTextColor(colorId)
                }
            }
            title.text = "0"
        }
    }

    override fun initializeView() {
        super.initializeView()
        binding.imageHeaderBg.setImageResource(R.drawable.bg_minerpage_head)
        val ahLp = binding.imageHeaderBg.layoutParams
        // The header image keeps a 375:322 ratio to screen width. On a 1080 px screen the height
        // is 1080 * 322 / 375 = 927 px after integer division.
        ahLp.height = (screenWidth() * 322) / 375
        binding.imageHeaderBg.layoutParams = ahLp
        resetStatusBarHeight()
        // initView overwrites mCurrentCoin with MainActivity's coin and sets the group and edit
        // visibility for that coin.
        initView()

        // Leaves room for five 16dp gaps and splits the rest between the group and sort labels. At
        // 1080 px wide and density 3 (16dp = 48 px), each label gets (1080 - 240) / 2 = 420 px.
        val actionBarHalfWidth = (screenWidth() - dp2px(16f) * 5) / 2
        binding.txGroup.maxWidth = actionBarHalfWidth
        binding.txSortBy.maxWidth = actionBarHalfWidth

        binding.layoutPoolActionBar.txCoin.setDrawableEnd(
            compatNightIcon(
                requireContext(),
                R.drawable.ic_arrow_down_night
            )
        )
        binding.layoutPoolActionBar.txAccount.setDrawableStart(
            compatNightResId(
                R.drawable.ic_icon_home_user,
                R.drawable.ic_icon_home_user_night
            )
        )

        // Runs after the views are set up, because it writes the restored sort label into
        // txSortBy.
        dataStoreReadSort()
    }

    /**
     * Sizes the spacer view at the top of the action bar to the status bar height reported by
     * ScreenUtil. Its layout params must be LinearLayout params for the cast to hold.
     */
    private fun resetStatusBarHeight() {
        val statusBarLp: LinearLayout.LayoutParams =
            binding.layoutPoolActionBar.viewStatusBar.layoutParams as LinearLayout.LayoutParams
        statusBarLp.height = ScreenUtil.getSafeStatusBarHeight(context)
        binding.layoutPoolActionBar.viewStatusBar.layoutParams = statusBarLp
    }

    fun displayAccount() {
        binding.layoutPoolActionBar.txAccount.text = UserInfoManager.getAccount()
    }

    /**
     * Smart-mining coins have no groups, so the group selector and the edit button are hidden for
     * them.
     */
    private fun initView() {
        val mainActivity = activity as MainActivity
        mCurrentCoin = mainActivity.getCurrentCoin()
        if (CoinUtil.isSmartMining(mCurrentCoin)) {
            binding.txGroup.visibility = View.GONE
            binding.imageEdit.visibility = View.GONE
        } else {
            binding.txGroup.visibility = View.VISIBLE
            binding.imageEdit.visibility = View.VISIBLE
        }
    }

    override fun registerListener() {
        // This registration is what lets the @Subscribe methods below receive account, group and
        // coin events.
        EventBus.getDefault().register(this)
        binding.imageEdit.setOnClickListener(this)
        binding.imageSearchAction.setOnClickListener(this)
        binding.txGroup.setOnClickListener(this)
        binding.layoutPoolActionBar.llCoinContainer.setOnClickListener(this)
        binding.layoutPoolActionBar.txAccount.setOnClickListener(this)
        binding.layoutPoolActionBar.imageMinerSetting.setOnClickListener(this)
        binding.txSortBy.setOnClickListener(this)
        binding.includeStatusContent.txHowToAddWorker.setOnClickListener(this)

        // Retry from the error layout reloads as a non-refresh load, which shows the progress
        // layout again.
        binding.idProgressLayout.setRetryLoadDataCallback(object :
            ProgressLayout.OnRefreshDataListener {
            override fun refreshData() {
                binding.idProgressLayout.showProgress()
                getMinersPageData(false)
            }
        })

        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Every change passes the text to all pages through onFilterChanged. A full reload
            // happens here only when the field becomes empty, so clearing the search restores the
            // unfiltered list; a non-empty query waits for the send key or the search button.
            override fun afterTextChanged(s: Editable?) {
                val filter = s.toString()
                if (filter.isEmpty()) {
                    onSearchAction(filter)
                }
                mFragments!!.forEach {
                    val baseFragment = it as BaseWorkersFragment
                    baseFragment.onFilterChanged(filter)
                }
            }

        }
        binding.etSearch.addTextChangedListener(textWatcher)
        // Returns false in every case, so the IME action is never consumed; an empty field never
        // starts a search.
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val filter = binding.etSearch.text.toString()
                if (filter.isEmpty()) {
                    return@setOnEditorActionListener false
                }
                onSearchAction(filter)
            }
            return@setOnEditorActionListener false
        }
        // Pull-to-refresh notifies other subscribers and reloads with pullRefresh true, which
        // keeps mGroups and skips the full-screen progress.
        binding.idRefreshLayout.setOnRefreshListener {
            EventBus.getDefault().post(OnSwipeRefreshEvent())
            getMinersPageData(true)
        }
        // Swipe refresh is enabled only while the app bar is fully expanded (offset 0). Once the
        // bar starts collapsing, any running refresh indicator stops and the gesture is disabled.
        binding.appbarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                if (verticalOffset >= 0) {
                    binding.idRefreshLayout.isEnabled = true
                } else {
                    binding.idRefreshLayout.isRefreshing = false
                    binding.idRefreshLayout.isEnabled = false
                }
            })
        // The retry button of the status overlay reloads only the current page.
        binding.includeStatusContent.txRefresh.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            val baseWorkersFragment =
                mFragments?.get(currentPage) as BaseWorkersFragment
            baseWorkersFragment.onReLoadData()
        }
    }

    /**
     * True while the search field has text.
     */
    fun getResetLoadStatus(): Boolean {
        val filter = binding.etSearch.text.toString()
        return filter.isNotEmpty()
    }

    /**
     * The other pages get no filter here; their filter arrives through onFilterChanged in the text
     * watcher.
     */
    private fun onSearchAction(filter: String) {
        //当前页根据类型请求接口、排序等全部数据
        val baseWorkersFragment =
            mFragments?.get(currentPage) as BaseWorkersFragment
        baseWorkersFragment.onSearch(filter)
        //其余页需要重置状态
        mFragments?.forEachIndexed { index, fragment ->
            if (index != currentPage) {
                val baseWorkersFragment =
                    fragment as BaseWorkersFragment
                baseWorkersFragment.resetLoadStatus()
            }
        }
    }

    override fun getCustomTabLayout(): Int {
        return R.layout.tab_miner_page
    }

    override fun requestDatas() {
        // Runs in lifecycleScope, so the suspend coin fetch is cancelled with the fragment's
        // lifecycle. Coin and account are displayed before the page data is requested.
        lifecycleScope.launch {
            val coinNames = SystemDataUtil.getMiningCoins()
            if (!coinNames.isNullOrEmpty()) {
                mCoins.clear()
                mCoins.addAll(coinNames)
            }

            displayCoin()
            displayAccount()

            getMinersPageData(false)
        }
    }

    /**
     * Tries the reminder each time the page becomes visible on a smart-mining coin;
     * showSmartMiningRemindDialog itself limits it to once per user.
     */
    override fun onVisible() {
        super.onVisible()
        if (CoinUtil.isSmartMining(mCurrentCoin)) {
            showSmartMiningRemindDialog()
        }
    }

    /**
     * Left empty; loading goes through requestDatas.
     */
    override fun requestNetDatas() {
    }

    private fun displayCoin() {
        binding.layoutPoolActionBar.txCoin.text =
            CoinUtil.getCoinDisplay(context, mCurrentCoin)

        ImageUtils.loadImageWithUrl(
            this,
            ResourceUtil.getCoinIconUrl(mCurrentCoin, 16),
            binding.layoutPoolActionBar.imageCoinType,
            R.drawable.default_coin_icon
        )

        // ZEN and ZEC use the _sol variants of the two hashrate column labels; every other coin
        // uses the plain labels.
        if (mCurrentCoin == "ZEN" || mCurrentCoin == "ZEC") {
            binding.txHashrate10min.text = getString(R.string.home_hash_10min_sol)
            binding.txHashrate1day.text = getString(R.string.home_hash_1day_sol)
        } else {
            binding.txHashrate10min.text = getString(R.string.home_hash_10min)
            binding.txHashrate1day.text = getString(R.string.home_hash_1day)
        }
    }

    private fun displayCurrentGroup() {
        binding.txGroup.text = mCurrentGroup?.group_name
    }

    /**
     * Smart-mining coins skip the groups request: the current page loads coin data directly and
     * the others are reset. The reminder is shown only when the fragment is added and visible,
     * since it is shown through parentFragmentManager.
     */
    private fun getMinersPageData(pullRefresh: Boolean) {
        if (CoinUtil.isSmartMining(mCurrentCoin)) {
            if (isAdded && isVisible) {
                showSmartMiningRemindDialog()
            }
            resetCoinDataAndStatus()
        } else {
            getGroupsData(pullRefresh)
        }
    }

    /**
     * With pullRefresh false, the progress layout shows and mGroups is cleared. A pull refresh
     * keeps both, so the list stays on screen while the request runs.
     */
    private fun getGroupsData(pullRefresh: Boolean) {
        if (mCurrentCoin.isEmpty()) {
            return
        }
        if (!pullRefresh) {
            binding.idProgressLayout.showProgress()
            mGroups = null
        }
        // Cancels any earlier request, so only the latest coin's groups are applied.
        mGroupsObservable?.dispose()
        HttpRequestManager.createApi(PoolApi::class.java)
            .getGroupData(mCurrentCoin)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object :
                HttpRequestManager.SimpleObserver<HttpResult<List<MinerManagerGroupBean>>>(this) {
                override fun onSubscribe(d: Disposable) {
                    mGroupsObservable = d
                }

                override fun onSuccess(t: HttpResult<List<MinerManagerGroupBean>>) {
                    binding.idProgressLayout.showContent()
                    // A non-zero code, an empty group list and a request error all end in the
                    // error layout.
                    if (t.code == 0) {
                        mGroups = t.data
                        if (mGroups.isNullOrEmpty()) {
                            binding.idProgressLayout.showError()
                            return
                        } else {
                            // Example: current group_id "g2" and a new list [g1, g3]; firstOrNull
                            // finds nothing, so g1 becomes current. With the list [g1, g2], the
                            // fresh g2 object replaces the old one and brings its new counts.
                            if (mCurrentGroup == null) {
                                mCurrentGroup = mGroups?.get(0) ?: return
                            } else {
                                val groupId = mCurrentGroup?.group_id
                                mCurrentGroup = mGroups?.firstOrNull {
                                    it.group_id == groupId
                                }
                                if (mCurrentGroup == null) {
                                    mCurrentGroup = mGroups?.get(0) ?: return
                                }
                            }
                        }
                        // mCurrentGroup is non-null at this point, which
                        // resetTabGroupsDataAndStatus requires.
                        displayCurrentGroup()
                        resetTabGroupsDataAndStatus()
                        binding.idProgressLayout.showContent()
                    } else {
                        binding.idProgressLayout.showError()
                    }

                }

                override fun onError(throwable: ApiException.ResponseThrowable?) {
                    binding.idProgressLayout.showError()
                    toast(throwable?.message)
                }
            })
    }

    /**
     * Every branch first drops repeated taps through ClickUtils.isFastClick.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tx_group -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                // With no groups yet (still loading, or a smart-mining coin) there is nothing to
                // pick.
                if (mGroups.isNullOrEmpty()) {
                    return
                }
                // A fresh view and PopupWindow are built on every tap and filled with the current
                // group and list.
                val groupsSelectView = context?.let { GroupsSelectView(it) }
                groupsSelectView?.setOnOperateListener(object :
                    GroupsSelectView.OnOperateListener {
                    override fun onItemClick(pos: Int, bean: MinerManagerGroupBean) {
                        mGroupsWindow?.dismiss()
                        // Picking the group already selected only closes the window. A different
                        // group updates the label, takes the tab counts from the group's own
                        // totals and reloads all pages for it.
                        if (bean.group_id != mCurrentGroup?.group_id) {
                            mCurrentGroup = bean
                            displayCurrentGroup()

                            updateTabsOtherView()

                            resetTabGroupsDataAndStatus()
                        }
                    }

                    // Opens group management for this coin. Any GroupsChangedEvent received later
                    // triggers a full reload through onGroupChanged.
                    override fun onGroupManageClick() {
                        if (mGroupsWindow != null) {
                            mGroupsWindow?.dismiss()
                        }
                        MinerGroupManageActivity.forward2MinerGroup(
                            requireContext(),
                            mCurrentCoin
                        )
                    }

                })
                groupsSelectView?.setData(mCurrentGroup, mGroups!!)
                mGroupsWindow = PopupWindow(
                    groupsSelectView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true
                )
                // The window is focusable and has a background drawable, so a touch outside or
                // back closes it. The dismiss listener then hides the activity mask and turns the
                // arrow back down.
                mGroupsWindow?.setBackgroundDrawable(ColorDrawable())
                mGroupsWindow?.isTouchable = true
                mGroupsWindow?.setOnDismissListener {
                    (activity as MainActivity).setMaskViewVisibility(View.GONE)
                    binding.txGroup.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_item_arrow_down,
                        0
                    )
                }
                // Drops below the action container while MainActivity's mask covers the rest and
                // the arrow points up.
                mGroupsWindow?.showAsDropDown(binding.clActionContainer)
                (activity as MainActivity).setMaskViewVisibility(View.VISIBLE)
                binding.txGroup.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_item_arrow_up,
                    0
                )
            }

            R.id.image_search_action -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                // The search button ignores an empty field; clearing the search is handled by the
                // text watcher.
                val filter = binding.etSearch.text.toString()
                if (TextUtils.isEmpty(filter)) {
                    return
                }
                onSearchAction(filter)
            }

            R.id.tx_how_to_add_worker -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                AddMinerGuideActivity.forward2AddMinerGuide(requireContext(), mCurrentCoin)
            }

            R.id.tx_account -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                val act = activity as MainActivity
                act.openDrawer()
            }

            R.id.image_miner_setting -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                MiningSettingActivity.jump(mCurrentCoin)
            }

            R.id.ll_coin_container -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                // mCoins stays empty until requestDatas has fetched coins, so the selector does
                // not open before then.
                if (mCoins.isEmpty()) {
                    return
                }
                showCoinSelectorPopupWindow()
            }

            R.id.image_edit -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                if (!isAdded) {
                    return
                }
                try {
                    // Picks the page from the pager's current item; a missing pager or fragment
                    // list ends the click silently.
                    val viewPager = mVpWithTab ?: return
                    val mFragments = mFragments ?: return
                    val baseFragment = mFragments[viewPager.currentItem] as BaseWorkersFragment
                    val currentWorkers = baseFragment.getCurrentWorkers()
                    // If either list is null or empty, the edit_network_error toast shows instead
                    // of the editor.
                    if (currentWorkers.isNullOrEmpty() || mGroups.isNullOrEmpty()) {
                        toast(getString(R.string.edit_network_error))
                        return
                    }

                    // The current page's workers and the coin's groups go to the editor as JSON in
                    // the sp_edit_workers preferences, under "workers" and "groups". The remaining
                    // state is passed as launch arguments.
                    val jsonWorkers = Gson().toJson(currentWorkers)
                    val jsonGroups = Gson().toJson(mGroups!!)
                    Sp.from(AppModule.provideContext(), "sp_edit_workers")
                        .write()
                        .putString("workers", jsonWorkers)
                        .apply()

                    Sp.from(AppModule.provideContext(), "sp_edit_workers")
                        .write()
                        .putString("groups", jsonGroups)
                        .apply()

                    val minersType = baseFragment.getMinersType()
                    val filter = binding.etSearch.text.toString()
                    // The visible sort label is passed along with the sort enums.
                    val sortText = binding.txSortBy.text.toString()

                    EditWorkersActivity.forward2EditMiners(
                        requireContext(),
                        mCurrentGroup,
                        minersType, filter, mCurrentCoin, mSortBy, mSortOrder, sortText
                    )

                } catch (e: Exception) {
                    // Any exception in this branch, such as a failed cast to BaseWorkersFragment,
                    // is printed and the click ends without opening the editor.
                    e.printStackTrace()
                }

            }

            // Tapping the active column flips the order; tapping another column switches to it and
            // keeps the current order. Example: from NAME ASC, a tap here gives HASHRATE_10MIN ASC
            // and a second tap gives HASHRATE_10MIN DESC. Unlike the sort menu, this path neither
            // updates txSortBy nor stores the choice.
            R.id.tx_hashrate_10min -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                if (mSortBy == SortBy.HASHRATE_10MIN) {
                    mSortOrder = if (mSortOrder == SortOrder.ASC) {
                        SortOrder.DESC
                    } else SortOrder.ASC
                } else {
                    mSortBy = SortBy.HASHRATE_10MIN
                }

                onSortChanged()
            }

            // Same toggle as the 10-minute header, applied to the 1-day hashrate column.
            R.id.tx_hashrate_1day -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                if (mSortBy == SortBy.HASHRATE_1DAY) {
                    mSortOrder = if (mSortOrder == SortOrder.ASC) {
                        SortOrder.DESC
                    } else SortOrder.ASC

                } else {
                    mSortBy = SortBy.HASHRATE_1DAY
                }

                onSortChanged()
            }

            // Same toggle, applied to the worker name column.
            R.id.tx_miner -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                if (mSortBy == SortBy.NAME) {
                    mSortOrder = if (mSortOrder == SortOrder.ASC) {
                        SortOrder.DESC
                    } else SortOrder.ASC
                } else {
                    mSortBy = SortBy.NAME
                }

                onSortChanged()
            }

            // Same toggle, applied to the reject rate column.
            R.id.tx_reject_rate -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                if (mSortBy == SortBy.REJECT_RATE) {
                    mSortOrder = if (mSortOrder == SortOrder.ASC) {
                        SortOrder.DESC
                    } else SortOrder.ASC
                } else {
                    mSortBy = SortBy.REJECT_RATE
                }

                onSortChanged()
            }

            R.id.tx_sort_by -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                // A tap while the menu is open is ignored rather than reopening it.
                if (mSortSelectPopupWindow?.isShowing == true) {
                    return
                }

                // The sort view and window are built once, so setSort runs only here, with the
                // sort in effect at the first opening.
                if (mSortSelectPopupWindow == null) {
                    //选择Type 和 Order
                    val sortSelectView = context?.let {
                        SortSelectView(it).apply {
                            setSort(mSortBy, mSortOrder)
                            setOnItemClickListener { sortBy, sortOrder, sort ->
                                onSortSelected(sortBy, sortOrder, sort)
                            }
                        }
                    }
                    mSortSelectPopupWindow =
                        PopupWindow(
                            sortSelectView,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            true
                        ).apply { setBackgroundDrawable(ColorDrawable()) }

                    mSortSelectPopupWindow?.isTouchable = true
                    mSortSelectPopupWindow?.setOnDismissListener {
                        (activity as MainActivity).setMaskViewVisibility(View.GONE)
                        binding.txSortBy.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.ic_item_arrow_down,
                            0
                        )
                    }
                }
                mSortSelectPopupWindow?.showAsDropDown(binding.clActionContainer)
                (activity as MainActivity).setMaskViewVisibility(View.VISIBLE)
                binding.txSortBy.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_item_arrow_up,
                    0
                )
            }
        }
    }

    /**
     * Closes the menu and returns when the choice equals the current sort. Otherwise it updates
     * the label, reloads the pages and stores the choice.
     */
    private fun onSortSelected(sortBy: SortBy, sortOrder: SortOrder, sort: String) {
        mSortSelectPopupWindow?.dismiss()
        if (mSortBy == sortBy && mSortOrder == sortOrder) {
            return
        }

        mSortBy = sortBy
        mSortOrder = sortOrder
        displaySort(sort)
        // Passes the sort to the pages without restyling the column headers, unlike onSortChanged.
        onSortChanged2()

        dataStoreWriteSort(sortBy, sortOrder)
    }

    /**
     * Switches the pager to the given tab and is skipped when that tab is already current. When
     * mVpWithTab is null, only mChecked changes.
     */
    fun resetChecked(checked: Int) {
        if (currentPage == checked) return
        mChecked = checked
        mVpWithTab?.currentItem = getCurrentChecked()

    }

    /**
     * 当 Tab 被点击时触发的方法。
     *
     * @param tab 被点击的 TabLayout.Tab 对象。
     * @param pos 被点击 Tab 的位置索引。
     */
    override fun onTabClick(tab: TabLayout.Tab, pos: Int) {
        // The status overlay is shared, so switching tabs must show the tapped page's own status.
        // A refresh indicator left from the previous page is stopped as well.
        super.onTabClick(tab, pos)
        binding.idRefreshLayout.isRefreshing = false
        val baseWorkersFragment = mFragments?.get(pos) as BaseWorkersFragment
        displayDataStatus(baseWorkersFragment.dataStatus)
    }

    /**
     * Fills the four tab counts from a workers response. total is numeric and converted to text,
     * the others are already strings, and any missing value shows "0".
     */
    fun updateTabsOtherView(pageData: MinerManagerWorkerListBean?) {
        for (index in 0 until mTabLayout!!.tabCount) {
            val tab = mTabLayout?.getTabAt(index)
            val v = tab?.customView
            val title = v?.findViewById<TextView>(R.id.tv_count)
            if (title != null) {
                when (index) {
                    0 -> {
                        title.text = pageData?.total?.toString() ?: "0"
                    }

                    1 -> {
                        title.text = pageData?.active ?: "0"
                    }

                    2 -> {
                        title.text = pageData?.unactive ?: "0"
                    }

                    3 -> {
                        title.text = pageData?.invalid ?: "0"
                    }
                }
            }
        }
    }

    /**
     * On an account switch, shows the new account name and loads the coin carried in the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountChanged(changeAccountEvent: AccountChangeEvent) {
        displayAccount()
        updateCoin(changeAccountEvent.hasDataCoin)
    }

    /**
     * Any group change reloads the groups with progress, keeping the selected group if it still
     * exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupChanged(groupChangedEvent: GroupsChangedEvent) {
        getMinersPageData(false)
    }

    /*币种改变  -> 隐藏Smart*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedCoinChangeEvent(changeCoinEvent: SelectedCoinChangeEvent) {
        // Also receives the event this fragment posts from its own coin selector, which is how a
        // local pick reaches updateCoin.
        updateCoin(changeCoinEvent.coin)
    }

    /**
     * Visibility is decided before mCurrentCoin is overwritten, because the check reads the
     * previous coin. Group and edit controls hide for a smart-mining coin and are re-shown only
     * when leaving one; otherwise they are already visible.
     */
    private fun updateCoin(coin: String) {
        if (CoinUtil.isSmartMining(coin)) {
            binding.txGroup.visibility = View.GONE
            binding.imageEdit.visibility = View.GONE
        } else {
            if (CoinUtil.isSmartMining(mCurrentCoin)) {
                binding.txGroup.visibility = View.VISIBLE
                binding.imageEdit.visibility = View.VISIBLE
            }
        }

        mCurrentCoin = coin

        displayCoin()

        getMinersPageData(false)
    }

    /**
     * Used for smart-mining coins, where no group is involved, so only the coin is pushed to the
     * pages.
     */
    private fun resetCoinDataAndStatus() {
        //当前页根据类型请求接口、排序等全部数据
        val currentPage = currentPage
        val baseWorkersFragment =
            mFragments?.get(currentPage) as BaseWorkersFragment
        baseWorkersFragment.onCoinChangedData(mCurrentCoin)
        //其余页需要重置状态
        mFragments!!.forEachIndexed { index, fragment ->
            if (index != currentPage) {
                val baseWorkersFragment =
                    fragment as BaseWorkersFragment
                baseWorkersFragment.resetLoadStatus()
                baseWorkersFragment.onCoinChanged(mCurrentCoin)
            }
        }
    }

    /**
     * Shown at most once per user id. The flag in the "config" preferences, keyed by that id, is
     * written as soon as the dialog is shown. Without a user id, no dialog appears.
     */
    private fun showSmartMiningRemindDialog() {
        val userId = UserInfoManager.getId()
        if (userId.isNullOrEmpty()) {
            return
        }
        val isRead = Sp.from(AppModule.provideContext(), "config").read().getBoolean(userId, false)
        if (!isRead && isAdded) {
            val msgDialog = CommonConfirmDialogFragment.Builder(requireContext())
                .setContent(R.string.smart_miner_hint)
                .setNegativeVisibility(View.GONE)
                .build()
            msgDialog.show(parentFragmentManager)
            Sp.from(AppModule.provideContext(), "config")
                .write()
                .putBoolean(userId, true)
                .apply()
        }
    }

    /**
     * Requires mCurrentGroup to be set. getGroupsData and the group picker call this only after
     * assigning one.
     */
    private fun resetTabGroupsDataAndStatus() {
        //当前页根据类型请求接口、排序等全部数据
        val currentPage = currentPage
        val baseWorkersFragment = mFragments!![currentPage] as BaseWorkersFragment
        baseWorkersFragment.onGroupChangedWorkers(mCurrentGroup!!.group_id, mCurrentCoin)
        //其余页需要重置状态
        mFragments!!.forEachIndexed { index, fragment ->
            if (index != currentPage) {
                val baseWorkersFragment = fragment as BaseWorkersFragment
                baseWorkersFragment.resetLoadStatus()
                baseWorkersFragment.onGroupChanged(mCurrentGroup!!.group_id, mCurrentCoin)
            }
        }
    }

    /**
     * Sets the tab counts from the selected group's own totals; the group picker calls this right
     * after a pick, before the pages reload.
     */
    private fun updateTabsOtherView() {
        for (index in 0 until mTabLayout!!.tabCount) {
            val tab = mTabLayout?.getTabAt(index)
            val v = tab?.customView
            val title = v?.findViewById<TextView>(R.id.tv_count)
            if (title != null) {
                when (index) {
                    0 -> {
                        title.text = mCurrentGroup?.total ?: "0"
                    }

                    1 -> {
                        title.text = mCurrentGroup?.active ?: "0"
                    }

                    2 -> {
                        title.text = mCurrentGroup?.unactive ?: "0"
                    }

                    3 -> {
                        title.text = mCurrentGroup?.invalid ?: "0"
                    }
                }
            }
        }
    }

    /**
     * Saves the choice locally through MainUtils first, then submits it to the server. Success and
     * failure are both ignored, so the local choice stands either way.
     */
    private fun submitCoinSelected(coin: String) {
        MainUtils.saveSelectCoin(coin)
        mSubmitCoinObservable?.dispose()
        HttpRequestManager.createApi(PoolApi::class.java)
            .submitSelectedCoin(CoinBean(coin))
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<*>>(this) {
                override fun onSubscribe(d: Disposable) {
                    mSubmitCoinObservable = d
                }

                override fun onSuccess(t: HttpResult<*>) {}
                override fun onError(throwable: ApiException.ResponseThrowable?) {}
            })
    }

    /**
     * Returns early while the host activity is finishing. It closes any open selector before
     * building a new one, so at most one is on screen.
     */
    fun showCoinSelectorPopupWindow() {
        if (context is Activity && (context as Activity).isFinishing) {
            return
        }
        if (mCoinSelectorPopupWindow?.isShowing == true) {
            mCoinSelectorPopupWindow?.dismiss()
        }
        val coinSelectorView = context?.let { CoinSelectorView(it) }
        // The view gets its own copy of mCoins, so a later refill of mCoins does not change the
        // list it shows.
        val coins: MutableList<String> = ArrayList()
        coins.addAll(mCoins)
        coinSelectorView?.setData(coins)
        coinSelectorView?.setOnCoinSelectedListener(object :
            CoinSelectorView.OnCoinSelectedListener {
            override fun onCoinSelected(
                adapter: RecyclerView.Adapter<*>?,
                view: View?,
                position: Int,
                coin: String
            ) {
                // Only a different coin triggers the submit, the activity update and the
                // SelectedCoinChangeEvent; picking the current coin just closes the window.
                if (mCurrentCoin != coin) {
                    submitCoinSelected(coin)
                    val act = activity
                    if (act is MainActivity) {
                        act.setCurrentCoin(coin)
                    }

                    EventBus.getDefault().post(SelectedCoinChangeEvent(coin))
                }
                mCoinSelectorPopupWindow?.dismiss()
            }
        })
        mCoinSelectorPopupWindow = PopupWindow(
            coinSelectorView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply { setBackgroundDrawable(ColorDrawable()) }
        mCoinSelectorPopupWindow?.isTouchable = true
        mCoinSelectorPopupWindow?.setOnDismissListener {
            binding.layoutPoolActionBar.txCoin.setDrawableEnd(
                compatNightIcon(
                    requireContext(),
                    R.drawable.ic_arrow_down_night
                )
            )
            (activity as MainActivity).setMaskViewVisibility(View.GONE)
        }
        binding.layoutPoolActionBar.txCoin.setDrawableEnd(
            compatNightIcon(
                requireContext(),
                R.drawable.ic_arrow_up_night
            )
        )
        mCoinSelectorPopupWindow?.showAsDropDown(binding.layoutPoolActionBar.llActionBar, 0, 0)
        (activity as MainActivity).setMaskViewVisibility(View.VISIBLE)
    }

    /**
     * A third count setter, fed by a WorkerCount. Like the others, it maps tabs 0 to 3 to total,
     * active, unactive and invalid and shows "0" for missing values.
     */
    fun updateMinersCount(workersCount: MinerManagerWorkerListBean.WorkerCount?) {
        for (index in 0 until mTabLayout!!.tabCount) {
            val tab = mTabLayout?.getTabAt(index)
            val v = tab?.customView
            val title = v?.findViewById<TextView>(R.id.tv_count)
            if (title != null) {
                when (index) {
                    0 -> {
                        title.text = workersCount?.total ?: "0"
                    }

                    1 -> {
                        title.text = workersCount?.active ?: "0"
                    }

                    2 -> {
                        title.text = workersCount?.unactive ?: "0"
                    }

                    3 -> {
                        title.text = workersCount?.invalid ?: "0"
                    }
                }
            }
        }
    }

    /**
     * Drives the overlay shared by all pages. Progress, Empty and Error show it with one of its
     * parts and make the pager INVISIBLE, which keeps its layout space; Content hides the overlay
     * and shows the pager. Every status stops the pull-to-refresh indicator.
     */
    private fun displayDataStatus(status: DataStatus) {
        binding.idRefreshLayout.isRefreshing = false
        when (status) {
            DataStatus.Progress -> {
                binding.includeStatusContent.includeStatusContent.visibility = View.VISIBLE
                binding.includeStatusContent.progressBar.visibility = View.VISIBLE
                binding.includeStatusContent.llNetError.visibility = View.GONE
                binding.includeStatusContent.llEmpty.visibility = View.GONE
                binding.vpWithTab.visibility = View.INVISIBLE
            }

            DataStatus.Content -> {
                binding.includeStatusContent.includeStatusContent.visibility = View.GONE
                binding.vpWithTab.visibility = View.VISIBLE
            }

            DataStatus.Empty -> {
                binding.includeStatusContent.includeStatusContent.visibility = View.VISIBLE
                binding.includeStatusContent.progressBar.visibility = View.GONE
                binding.includeStatusContent.llNetError.visibility = View.GONE
                binding.includeStatusContent.llEmpty.visibility = View.VISIBLE
                binding.vpWithTab.visibility = View.INVISIBLE
            }

            DataStatus.Error -> {
                binding.includeStatusContent.includeStatusContent.visibility = View.VISIBLE
                binding.includeStatusContent.progressBar.visibility = View.GONE
                binding.includeStatusContent.llNetError.visibility = View.VISIBLE
                binding.includeStatusContent.llEmpty.visibility = View.GONE
                binding.vpWithTab.visibility = View.INVISIBLE
            }
        }
    }

    override fun onDestroyView() {
        // The watcher is removed before super.onDestroyView runs, and only when a binding is
        // available.
        if (isBindingAvailable) {
            binding.etSearch.removeTextChangedListener(textWatcher)
        }
        super.onDestroyView()
    }

    /**
     * Restyles the four column headers: the active one gets white text and the desc arrow icon,
     * the rest get the normal icon and c_6466e5, whatever the order. It then reloads the current
     * page and resets the others.
     */
    private fun onSortChanged() {
        binding.txMiner.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (mSortBy == SortBy.NAME) R.drawable.unfold_select_desc_white else R.drawable.unfold_select_normal_white,
            0
        )
        binding.txMiner.setTextColor(
            if (mSortBy == SortBy.NAME) ContextCompat.getColor(binding.txMiner.context, R.color.white) else ContextCompat.getColor(
                binding.txMiner.context,
                R.color.c_6466e5
            )
        )

        binding.txHashrate10min.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (mSortBy == SortBy.HASHRATE_10MIN) R.drawable.unfold_select_desc_white else R.drawable.unfold_select_normal_white,
            0
        )
        binding.txHashrate10min.setTextColor(
            if (mSortBy == SortBy.HASHRATE_10MIN) ContextCompat.getColor(binding.txHashrate10min.context, R.color.white) else ContextCompat.getColor(
                binding.txHashrate10min.context,
                R.color.c_6466e5
            )
        )

        binding.txHashrate1day.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (mSortBy == SortBy.HASHRATE_1DAY) R.drawable.unfold_select_desc_white else R.drawable.unfold_select_normal_white,
            0
        )
        binding.txHashrate1day.setTextColor(
            if (mSortBy == SortBy.HASHRATE_1DAY) ContextCompat.getColor(binding.txHashrate1day.context, R.color.white) else ContextCompat.getColor(
                binding.txHashrate1day.context,
                R.color.c_6466e5
            )
        )

        binding.txRejectRate.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (mSortBy == SortBy.REJECT_RATE) R.drawable.unfold_select_desc_white else R.drawable.unfold_select_normal_white,
            0
        )
        binding.txRejectRate.setTextColor(
            if (mSortBy == SortBy.REJECT_RATE) ContextCompat.getColor(binding.txRejectRate.context, R.color.white) else ContextCompat.getColor(
                binding.txRejectRate.context,
                R.color.c_6466e5
            )
        )

        //当前页根据类型请求接口、排序等全部数据
        val currentPage = currentPage
        val baseWorkersFragment =
            mFragments?.get(currentPage) as BaseWorkersFragment
        baseWorkersFragment.onSortChangedData(mSortBy, mSortOrder)

        //其余页需要重置状态
        mFragments?.forEachIndexed { index, fragment ->
            if (index != currentPage) {
                val baseWorkersFragment = fragment as BaseWorkersFragment
                baseWorkersFragment.resetLoadStatus()
                baseWorkersFragment.onSortChanged(mSortBy, mSortOrder)
            }
        }
    }

    private fun dataStoreReadSort() {
        // Restores the sort from stored ordinals, defaulting to ID and ASC. The stored value is
        // read as a Number and converted with toInt before indexing entries.
        mSortBy = SortBy.entries[(dataStoreReadSync("sort_by", SortBy.ID.ordinal) as Number).toInt()]
        mSortOrder = SortOrder.entries[(dataStoreReadSync("sort_order",
            SortOrder.ASC.ordinal
        ) as Number).toInt()]
        // Picks the label from column and order. Example: HASHRATE_1DAY with DESC gives sort_4;
        // any column not listed, ID included, gives sort_0 whatever the order.
        val sort = when (mSortBy) {
            SortBy.HASHRATE_10MIN -> {
                if (mSortOrder == SortOrder.ASC) {
                    getString(R.string.sort_1)
                } else {
                    getString(R.string.sort_2)
                }
            }

            SortBy.HASHRATE_1DAY -> {
                if (mSortOrder == SortOrder.ASC) {
                    getString(R.string.sort_3)
                } else {
                    getString(R.string.sort_4)
                }
            }

            SortBy.NAME -> {
                if (mSortOrder == SortOrder.ASC) {
                    getString(R.string.sort_9)
                } else {
                    getString(R.string.sort_10)
                }
            }

            SortBy.REJECT_RATE -> {
                if (mSortOrder == SortOrder.ASC) {
                    getString(R.string.sort_11)
                } else {
                    getString(R.string.sort_12)
                }
            }

            else -> {
                getString(R.string.sort_0)
            }
        }
        displaySort(sort)
    }

    /**
     * Stored as ordinals, so reordering the SortBy or SortOrder constants changes what existing
     * stored values mean.
     */
    private fun dataStoreWriteSort(sortBy: SortBy, sortOrder: SortOrder) {
        dataStoreWriteSync("sort_by", sortBy.ordinal)
        dataStoreWriteSync("sort_order", sortOrder.ordinal)
    }

    private fun displaySort(sort: String) {
        binding.txSortBy.text = sort
    }

    private fun onSortChanged2() {
        //当前页根据类型请求接口、排序等全部数据
        val currentPage = currentPage
        val baseWorkersFragment =
            mFragments?.get(currentPage) as BaseWorkersFragment
        baseWorkersFragment.onSortChangedData(mSortBy, mSortOrder)

        //其余页需要重置状态
        mFragments?.forEachIndexed { index, fragment ->
            if (index != currentPage) {
                val baseWorkersFragment = fragment as BaseWorkersFragment
                baseWorkersFragment.resetLoadStatus()
                baseWorkersFragment.onSortChanged(mSortBy, mSortOrder)
            }
        }
    }

    /**
     * newInstance writes the "coin" and "checked" keys that getBundleData reads.
     */
    companion object {
        const val TAG = "MinersFragmentNew"
        fun newInstance(
            coin: String,
            checked: Int = 0
        ): MinersFragment {
            return MinersFragment().apply {
                arguments = Bundle().apply {
                    putString("coin", coin)
                    putInt("checked", checked)
                }
            }
        }
    }

}
