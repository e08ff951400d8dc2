/*
 * Drives the miners screen: a header showing the selected coin, account and miner group, a search
 * box, sort controls and four worker pages, each a BaseWorkersFragment for one MinerType. The
 * fragment owns the shared query state (coin, currentGroup, sortBy, sortOrder) and pushes every
 * change the same way: the visible page reloads at once, and the other pages get the new value and
 * are marked to refresh later. For coins that CoinUtil.isNoGroupCoin reports as group-less,
 * refreshData skips the group request and reloads by coin. Otherwise loadGroups fetches the
 * groups, reselects the current group and then reloads the pages. EventBus events for group,
 * account and coin changes lead back into refreshData, and page status callbacks drive the shared
 * progress, empty and error views only for the page on screen.
 */
package com.dallavan.pool.main.miner

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.dallavan.pool.R
import com.dallavan.pool.account.minermanage.MinerGroupManageActivity
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.BaseObserver
import com.dallavan.pool.base.http.ExceptionHandler as ExceptionHandle
import com.dallavan.pool.base.http.RxHelper
import com.dallavan.pool.base.base.BaseTabFragment
import com.dallavan.pool.base.tab.model.TabBean
import com.dallavan.pool.event.AccountChangeEvent
import com.dallavan.pool.event.CoinChangeEvent
import com.dallavan.pool.main.main.MainActivityNew
import com.dallavan.pool.main.main.store.MainCoinStore
import com.dallavan.pool.main.miner.event.GroupsChangedEvent as GroupChangedEvent
import com.dallavan.pool.main.miner.guide.AddMinerGuideActivity
import com.dallavan.pool.main.miner.tabs.DynamicTabFragment
import com.dallavan.pool.main.setting.coupon.CommonTextRemindDialog
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.SelectedCoinBody
import com.dallavan.pool.model.bean.MinerManagerGroupBean
import com.dallavan.pool.model.bean.MinerManagerWorkerListBean
import com.dallavan.pool.utils.AccountUtils
import com.dallavan.pool.base.http.ApiErrors
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.ClickUtils as ClickUtils2
import com.dallavan.pool.utils.CoinUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.SpUtil
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.widget.ProgressLayout
import com.dallavan.pool.widget.SimpleTextWatcher
import com.dallavan.pool.widget.glidesvg.GlideSvgLoader
import com.dallavan.pool.widget.pool.CoinSelectView
import com.dallavan.pool.widget.textview.CustomEditText
import com.dallavan.pool.widget.viewpager.NoScrollViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Hosts four worker pages and keeps the coin, group and sort settings they share; it also listens
 * on EventBus once bindListeners has registered it.
 */
class MinersFragmentNew : DynamicTabFragment(), View.OnClickListener {
    /**
     * Group list from the last successful getMinerGroups response. A load that does not reset the
     * group sets it to null while the request runs, which blocks the group picker and the edit
     * button.
     */
    private var groups: List<MinerManagerGroupBean>? = null
    /**
     * Selected group. loadGroups keeps it across reloads by matching group_id, so it always points
     * at a bean from the newest list, or at the first group when the old id is gone.
     */
    private var currentGroup: MinerManagerGroupBean? = null
    /**
     * Rebuilt on every group-button click; kept only so onManage can dismiss it.
     */
    private var groupPopup: PopupWindow? = null
    private var coinPopup: PopupWindow? = null
    /**
     * Built once on the first sort-button click and reused afterwards, unlike the group and coin
     * popups.
     */
    private var sortPopup: PopupWindow? = null
    /**
     * Current coin code. It starts from the "coin" argument, updateGroupVisibility replaces it
     * with the activity's coin, and onCoinChanged sets it when the coin switches.
     */
    private var coin = ""
    /**
     * Sort field and direction shared by all four pages and handed to each page's bundle and to
     * EditWorkersActivity.
     */
    private var sortBy = SortBy.ID
    private var sortOrder = SortOrder.ASC
    /**
     * Coins offered by the coin picker, filled from CoinUtils.getMiningCoins. The list is replaced
     * only when that lookup returns a non-empty list.
     */
    private val coins: MutableList<String> = ArrayList()
    public override val layoutId: Int
        get() = R.layout.fragment_miners_new
    override val offscreenLimit: Int
        get() = 3
    override val layoutRes: Int
        get() = R.layout.fragment_with_tab_base

    override fun initViews() {
        super.initViews()
        (mRootView.findViewById<View>(R.id.image_header_bg) as ImageView).setImageResource(R.drawable.bg_miner_header)
        val imageBg = mRootView.findViewById<View>(R.id.image_header_bg) as ImageView
        val layoutParams = imageBg.layoutParams
        // The header image height keeps a 375:322 width-to-height ratio of the screen width, using
        // integer division: a 1080 px wide screen gives 1080 * 322 / 375 = 927 px.
        layoutParams.height = DensityUtils.getScreenWidth() * 322 / 375
        (mRootView.findViewById<View>(R.id.image_header_bg) as ImageView).layoutParams = layoutParams
        // Runs before updateGroupVisibility, which reads the coin from the host MainActivityNew;
        // this means initViews needs that activity as host.
        adjustStatusBarHeight()
        updateGroupVisibility()

        // max text width
        val maxWidth: Int =
            (DensityUtils.getScreenWidth() - DensityUtils.dp2px(16f) * 5) / 2
        (mRootView.findViewById<View>(R.id.tx_group) as TextView).maxWidth = maxWidth
        (mRootView.findViewById<View>(R.id.tx_sort_by) as TextView).maxWidth = maxWidth
    }

    override fun readArguments() {
        super.readArguments()
        val args = mBundle
        // Falls back to CoinUtil.COIN_BTC only when no "coin" key was passed, for example when the
        // fragment was not made through newInstance.
        this.coin = args.getString("coin", CoinUtil.COIN_BTC)
    }

    override fun bindListeners() {
        // Registers for the three @Subscribe handlers below, which are onGroupChanged,
        // onAccountChanged and onSelectedCoinChangeEvent.
        EventBus.getDefault().register(this)
        mRootView.findViewById<View>(R.id.image_edit).setOnClickListener(this)
        mRootView.findViewById<View>(R.id.image_search_action).setOnClickListener(this)
        mRootView.findViewById<View>(R.id.tx_group).setOnClickListener(this)
        mRootView.findViewById<View>(R.id.ll_coin_container).setOnClickListener(this)
        mRootView.findViewById<View>(R.id.tx_account).setOnClickListener(this)
        mRootView.findViewById<View>(R.id.image_miner_setting).setOnClickListener(this)
        mRootView.findViewById<View>(R.id.tx_sort_by).setOnClickListener(this)
        mRootView.findViewById<View>(R.id.tx_how_to_add_worker).setOnClickListener(this)
        mRootView.findViewById<View>(R.id.tx_miner).setOnClickListener(this)
        mRootView.findViewById<View>(R.id.tx_hashrate_10min).setOnClickListener(this)
        mRootView.findViewById<View>(R.id.tx_hashrate_1day).setOnClickListener(this)
        mRootView.findViewById<View>(R.id.tx_reject_rate).setOnClickListener(this)
        (mRootView.findViewById<View>(R.id.progress_layout) as ProgressLayout).setRetryLoadDataCallback(
            object : ProgressLayout.RetryLoadDataCallback {
                // Retry from the error view shows the full-screen progress first and then reloads
                // the same way as the first load.
                override fun onRetry() {
                    (mRootView.findViewById<View>(R.id.progress_layout) as ProgressLayout).showProgress()
                    refreshData()
                }
            })
        val textWatcher: TextWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val keyword = s.toString()
                // Clearing the box re-runs the search with an empty keyword, so the list goes back
                // to unfiltered at once. A non-empty keyword is applied only through the keyboard
                // send action or the search icon.
                if (keyword.isEmpty()) {
                    filterWorkers(keyword)
                }
                // Every page gets each keystroke, so pages refreshed later use the text currently
                // in the box.
                for (fragment in mFragments!!) {
                    (fragment as BaseWorkersFragment).setKeyword(keyword)
                }
            }
        }
        (mRootView.findViewById<View>(R.id.et_search) as CustomEditText).addTextChangedListener(
            textWatcher
        )
        (mRootView.findViewById<View>(R.id.et_search) as CustomEditText).setOnEditorActionListener(
            object : TextView.OnEditorActionListener {
                override fun onEditorAction(
                    v: TextView?,
                    actionId: Int,
                    event: KeyEvent?
                ): Boolean {
                    // Only the send action triggers a search. Returning false in every case leaves
                    // the event unconsumed, so default editor handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        val keyword =
                            (mRootView!!.findViewById<View>(R.id.et_search) as CustomEditText).text.toString()
                        if (keyword.isEmpty()) {
                            return false
                        }
                        filterWorkers(keyword)
                    }
                    return false
                }
            })
        (mRootView.findViewById<View>(R.id.id_refresh_layout) as SwipeRefreshLayout).setOnRefreshListener(
            object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Passes true so loadGroups keeps the current list and skips the full-screen
                    // progress; the swipe spinner is the only loading indicator.
                    refreshData(true)
                }
            })
        (mRootView.findViewById<View>(R.id.appbar_layout) as AppBarLayout).addOnOffsetChangedListener(
            object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(
                    appBarLayout: AppBarLayout?,
                    verticalOffset: Int
                ) {
                    // AppBarLayout reports 0 when fully expanded and a negative offset once
                    // scrolled. Pull-to-refresh is allowed only at 0, and collapsing also stops
                    // any running spinner so it does not stay stuck.
                    if (verticalOffset >= 0) {
                        (mRootView.findViewById<View>(R.id.id_refresh_layout) as SwipeRefreshLayout).isEnabled =
                            true
                    } else {
                        (mRootView.findViewById<View>(R.id.id_refresh_layout) as SwipeRefreshLayout).isRefreshing =
                            false
                        (mRootView.findViewById<View>(R.id.id_refresh_layout) as SwipeRefreshLayout).isEnabled =
                            false
                    }
                }
            })
        (mRootView.findViewById<View>(R.id.tx_refresh) as TextView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Reloads only the visible page; the other pages keep their data.
                if (ClickUtils2.isFastClick(v)) {
                    return
                }
                val fragment = mFragments?.get(getCurrentPosition())
                (fragment as BaseWorkersFragment).refresh()
            }
        })
    }

    /**
     * Builds one tab per entry of R.array.miners_tab. It returns null when the fragment has no
     * context yet.
     */
    public override fun createTabBeans(): List<TabBean>? {
        mTabBeans = ArrayList()
        val titles = context?.resources?.getStringArray(R.array.miners_tab) ?: return null
        for (title in titles) {
            val bean = TabBean(title)
            mTabBeans?.add(bean)
        }
        return mTabBeans
    }

    /**
     * Colors the count label of the first four tabs, matching the page order ALL, ACTIVE,
     * UNACTIVE, INVALID. Any later position, or a tab view without txt_count, is left unstyled.
     */
    override fun styleTab(position: Int, tabView: View, bean: TabBean) {
        val tx = tabView.findViewById<View>(R.id.txt_count) as TextView? ?: return
        val colorId: Int = when (position) {
            0 -> R.color.color_558BF5
            1 -> R.color.color_36C4A9
            2 -> R.color.color_FFB800
            3 -> R.color.color_FF5151
            else -> return
        }
        tx.setTextColor(ContextCompat.getColor(tx.context, colorId))
    }

    /**
     * The status views are shared by all pages, so they must show the status of the newly selected
     * page; any spinner left from the previous page is stopped as well.
     */
    public override fun onTabSelected(tab: TabLayout.Tab, position: Int) {
        super.onTabSelected(tab, position)
        (mRootView.findViewById<View>(R.id.id_refresh_layout) as SwipeRefreshLayout).isRefreshing =
            false
        val fragment = mFragments?.get(position) as BaseWorkersFragment
        updateStatus(fragment.getViewStatus())
    }

    /**
     * Runs the first load: coin list, header, account name and then either the group request or a
     * coin-based page reload.
     */
    override fun loadInitialData() {
        val coins = CoinUtils.getMiningCoins(
            AppContext.getContext()
        )
        if (coins.isNotEmpty()) {
            this.coins.clear()
            this.coins.addAll(coins)
        }
        updateCoinHeader()
        showAccountName()
        refreshData()
    }

    /**
     * Each time the screen is shown for a group-less coin, the one-time edit hint may appear;
     * showEditHintOnce decides per account.
     */
    override fun onShow() {
        super.onShow()
        if (CoinUtil.isNoGroupCoin(coin)) {
            showEditHintOnce()
        }
    }

    fun showAccountName() {
        (mRootView.findViewById<View>(R.id.tx_account) as TextView).text =
            AccountUtils.getAccountName(AppContext.getContext())
    }

    /**
     * Reports whether the search box currently holds any text.
     */
    fun hasSearchText(): Boolean {
        val keyword =
            (mRootView.findViewById<View>(R.id.et_search) as CustomEditText).text.toString()
        (mRootView.findViewById<View>(R.id.cl_search_filter) as ConstraintLayout).visibility
        return keyword.isNotEmpty()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Opens bulk editing for the workers of the visible page. Workers and groups are too
            // large for intent extras here, so both go as JSON into the "sp_edit_workers"
            // preferences under "workers" and "groups", and the activity gets only the query
            // state.
            R.id.image_edit -> {
                if (ClickUtils2.isFastClick(v)) {
                    return
                }
                // Guards getString and the view lookups below, which need the fragment attached.
                if (!isAdded) {
                    return
                }
                try {
                    val pager = mViewPager ?: return
                    val currentItem = pager.currentItem
                    val fragment =
                        mFragments?.get(currentItem) as BaseWorkersFragment
                    val data = fragment.getWorkers()
                    // Editing needs both workers and a loaded group list. For example, during a
                    // non-reset reload groups is null, so the click only shows data_miss.
                    if (data.isNullOrEmpty() || groups.isNullOrEmpty()) {
                        ToastUtils.showToast(getString(R.string.data_miss))
                        return
                    }
                    val workersStr = Gson().toJson(data)
                    val groupsStr = Gson().toJson(groups)
                    SpUtil.getInstance(
                        AppContext.getContext(), "sp_edit_workers"
                    ).getEditor()
                        .putString("workers", workersStr)
                        .apply()
                    SpUtil.getInstance(
                        AppContext.getContext(), "sp_edit_workers"
                    ).getEditor()
                        .putString("groups", groupsStr)
                        .apply()
                    val minerType = fragment.getMinerType()
                    val search =
                        (mRootView.findViewById<View>(R.id.et_search) as CustomEditText).text.toString()
                    // This local shadows the field: this.sortBy passes the SortBy value, and the
                    // local passes the label currently shown on tx_sort_by.
                    val sortBy = (mRootView.findViewById<View>(R.id.tx_sort_by) as TextView).text.toString()
                    EditWorkersActivity.start(
                        context!!,
                        currentGroup,
                        minerType,
                        search,
                        coin,
                        this.sortBy,
                        sortOrder,
                        sortBy
                    )
                } catch (e: Exception) {
                    // Any failure here, such as a failed cast or a null context, is printed and
                    // the click does nothing.
                    e.printStackTrace()
                }
            }
            R.id.image_search_action -> {
                if (ClickUtils2.isFastClick(v)) {
                    return
                }
                val keyword =
                    (mRootView.findViewById<View>(R.id.et_search) as CustomEditText).text.toString()
                if (TextUtils.isEmpty(keyword)) {
                    return
                }
                filterWorkers(keyword)
            }
            R.id.tx_group -> {
                if (ClickUtils2.isFastClick(v)) {
                    return
                }
                // The group picker is available only after loadGroups has stored a non-empty list.
                if (groups.isNullOrEmpty()) {
                    return
                }
                val groupsSelectView = GroupsSelectView(context)
                groupsSelectView.setOnOperateListener(object :
                    GroupsSelectView.OnGroupOperateListener {
                    override fun onManage() {
                        // The popup is dismissed before the manage screen opens so it is gone on
                        // return. Group edits made there come back through onGroupChanged.
                        if (groupPopup != null) {
                            groupPopup?.dismiss()
                        }
                        MinerGroupManageActivity.start(context!!, coin)
                    }

                    override fun onSelect(position: Int, group: MinerManagerGroupBean) {
                        groupPopup?.dismiss()
                        // Choosing the group already selected does nothing. Otherwise the tab
                        // counts come from the new group bean, and refreshWorkersGroup reloads the
                        // visible page.
                        if (group.getGroup_id() == currentGroup?.getGroup_id()) return
                        currentGroup = group
                        setGroupNameText()
                        updateTabCounts()
                        refreshWorkersGroup()
                    }
                })
                groupsSelectView.updateGroups(currentGroup, groups!!)
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The popup is focusable, so it takes
                // key and touch focus while open.
                groupPopup = PopupWindow(groupsSelectView, -1, -2, true)
                groupPopup?.setBackgroundDrawable(ColorDrawable())
                groupPopup?.isTouchable = true
                groupPopup?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        (activity as MainActivityNew).setMaskVisibility(View.GONE)
                        (mRootView.findViewById<View>(R.id.tx_group) as TextView).setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.arrow_down_gray_dark,
                            0
                        )
                    }
                })
                // Opening shows the activity mask and flips the arrow up; the dismiss listener
                // above undoes both, so the two stay paired.
                groupPopup?.showAsDropDown(mRootView.findViewById<View>(R.id.cl_action_container) as ConstraintLayout)
                (activity as MainActivityNew).setMaskVisibility(View.VISIBLE)
                (mRootView.findViewById<View>(R.id.tx_group) as TextView).setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.arrow_up_gray_dark,
                    0
                )
            }
            R.id.ll_coin_container -> {
                if (ClickUtils2.isFastClick(v)) {
                    return
                }
                // Nothing to pick until loadInitialData has found mining coins.
                if (coins.isEmpty()) {
                    return
                }
                showCoinPicker()
            }
            R.id.tx_account -> {
                if (ClickUtils2.isFastClick(v)) {
                    return
                }
                (activity as MainActivityNew).openDrawer2()
            }
            R.id.image_miner_setting -> {
                if (ClickUtils2.isFastClick(v)) {
                    return
                }
                MinerSettingActivity.start(context)
            }
            R.id.tx_sort_by -> {
                if (ClickUtils2.isFastClick(v)) {
                    return
                }
                // A second tap while the sort popup is open is ignored instead of stacking another
                // popup.
                if (sortPopup != null && sortPopup!!.isShowing) {
                    return
                }
                if (sortPopup == null) {
                    val sortSelectView = SortSelectView(context)
                    sortSelectView.setOnItemClickListener { sortBy, sortOrder, sort ->
                        sortPopup?.dismiss()
                        // The list is reloaded only when the field or the direction really
                        // changed. sort is the label shown on tx_sort_by.
                        if (this.sortBy != sortBy || this.sortOrder != sortOrder) {
                            this.sortBy = sortBy
                            this.sortOrder = sortOrder
                            setSortByText(sort)
                            refreshWorkersSort()
                        }
                    }
                    sortPopup = PopupWindow(sortSelectView, -1, -2, true)
                    sortPopup?.setBackgroundDrawable(ColorDrawable())
                    sortPopup?.isTouchable = true
                    sortPopup?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                        override fun onDismiss() {
                            (activity as MainActivityNew).setMaskVisibility(View.GONE)
                            (mRootView.findViewById<View>(R.id.tx_sort_by) as TextView).setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.arrow_down_gray_dark,
                                0
                            )
                        }
                    })
                }
                sortPopup?.showAsDropDown(mRootView.findViewById<View>(R.id.cl_action_container) as ConstraintLayout)
                (activity as MainActivityNew).setMaskVisibility(View.VISIBLE)
                (mRootView.findViewById<View>(R.id.tx_sort_by) as TextView).setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.arrow_up_gray_dark,
                    0
                )
            }
            R.id.tx_how_to_add_worker -> {
                if (ClickUtils2.isFastClick(v)) {
                    return
                }
                AddMinerGuideActivity.start(context!!, coin)
            }
            R.id.tx_miner -> {
                if (ClickUtils2.isFastClick(v)) {
                    return
                }
                // A tap on another column switches the field and keeps the current direction. A
                // second tap on the same column flips ASC and DESC. For example, NAME ASC, then
                // tap name, gives NAME DESC; tap 10-min hashrate and you get HASHRATE_10MIN DESC.
                if (sortBy != SortBy.NAME) {
                    sortBy = SortBy.NAME
                } else {
                    sortOrder = if (sortOrder == SortOrder.ASC) SortOrder.DESC else SortOrder.ASC
                }
                // Updates the column headers and then reloads through refreshWorkersSort.
                refreshSortIcons()
            }
            R.id.tx_hashrate_10min -> {
                if (ClickUtils2.isFastClick(v)) {
                    return
                }
                if (sortBy != SortBy.HASHRATE_10MIN) {
                    sortBy = SortBy.HASHRATE_10MIN
                } else {
                    sortOrder = if (sortOrder == SortOrder.ASC) SortOrder.DESC else SortOrder.ASC
                }
                refreshSortIcons()
            }
            R.id.tx_hashrate_1day -> {
                if (ClickUtils2.isFastClick(v)) {
                    return
                }
                if (sortBy != SortBy.HASHRATE_1DAY) {
                    sortBy = SortBy.HASHRATE_1DAY
                } else {
                    sortOrder = if (sortOrder == SortOrder.ASC) SortOrder.DESC else SortOrder.ASC
                }
                refreshSortIcons()
            }
            R.id.tx_reject_rate -> {
                if (ClickUtils2.isFastClick(v)) {
                    return
                }
                if (sortBy != SortBy.REJECT_RATE) {
                    sortBy = SortBy.REJECT_RATE
                } else {
                    sortOrder = if (sortOrder == SortOrder.ASC) SortOrder.DESC else SortOrder.ASC
                }
                refreshSortIcons()
            }
            else -> {
            }
        }
    }

    /**
     * Shows the coin name and icon and labels the two hashrate columns. Only the labels change per
     * coin; the SortBy values stay HASHRATE_10MIN and HASHRATE_1DAY.
     */
    private fun updateCoinHeader() {
        (mRootView.findViewById<View>(R.id.tx_coin) as TextView).text =
            CoinUtil.getCoinDisplayName(context, coin)
        val coinType =
            CoinUtils.getCoinIconUrl(coin)
        val imageCoinType =
            mRootView.findViewById<View>(R.id.image_coin_type) as ImageView
        GlideSvgLoader.loadImage(
            this, coinType, imageCoinType, R.drawable.icon_coin_def
        )
        // For "ZEN" and "ZEC" the two hashrate headers use t_fifteen_zec and t_two_hour instead of
        // t_ten_min and t_one_day.
        if ("ZEN" == coin || "ZEC" == coin) {
            (mRootView.findViewById<View>(R.id.tx_hashrate_10min) as TextView).text =
                getString(R.string.t_fifteen_zec)
            (mRootView.findViewById<View>(R.id.tx_hashrate_1day) as TextView).text =
                getString(R.string.t_two_hour)
        } else {
            (mRootView.findViewById<View>(R.id.tx_hashrate_10min) as TextView).text =
                getString(R.string.t_ten_min)
            (mRootView.findViewById<View>(R.id.tx_hashrate_1day) as TextView).text =
                getString(R.string.t_one_day)
        }
    }

    private fun setGroupNameText() {
        (mRootView.findViewById<View>(R.id.tx_group) as TextView).text = currentGroup?.getGroup_name()
    }

    /**
     * Group-less coins hide both the group picker and the edit button, since editing needs a group
     * list.
     */
    private fun updateGroupVisibility() {
        coin = (activity as MainActivityNew).coin
        val visibility: Int
        if (CoinUtil.isNoGroupCoin(coin)) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
        }
        (mRootView.findViewById<View>(R.id.tx_group) as TextView).visibility = visibility
        (mRootView.findViewById<View>(R.id.image_edit) as ImageView).visibility = visibility
    }

    /**
     * The active column gets the ic_arrow_gray icon and purple text, and the other three get
     * ic_arrow_down_gray and black text. Header state depends only on sortBy, not on sortOrder.
     */
    private fun refreshSortIcons() {
        val tvName = mRootView!!.findViewById<View>(R.id.tx_miner) as TextView
        val resNameId: Int = if (sortBy == SortBy.NAME) R.drawable.ic_arrow_gray else R.drawable.ic_arrow_down_gray
        tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, resNameId, 0)
        tvName.setTextColor(ContextCompat.getColor(tvName.context, if (sortBy == SortBy.NAME) R.color.purple else R.color.color_black_3))
        val tvHashRate10Min =
            mRootView!!.findViewById<View>(R.id.tx_hashrate_10min) as TextView
        val resHashRate10Id: Int = if (sortBy == SortBy.HASHRATE_10MIN) R.drawable.ic_arrow_gray else R.drawable.ic_arrow_down_gray
        tvHashRate10Min.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            resHashRate10Id,
            0
        )
        tvHashRate10Min.setTextColor(
            ContextCompat.getColor(
                tvHashRate10Min.context,
                if (sortBy == SortBy.HASHRATE_10MIN) R.color.purple else R.color.color_black_3
            )
        )
        val tvHashRate1Day =
            mRootView!!.findViewById<View>(R.id.tx_hashrate_1day) as TextView
        val resHashRate1Id: Int = if (sortBy == SortBy.HASHRATE_1DAY) R.drawable.ic_arrow_gray else R.drawable.ic_arrow_down_gray
        tvHashRate1Day.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            resHashRate1Id,
            0
        )
        tvHashRate1Day.setTextColor(
            ContextCompat.getColor(
                tvHashRate1Day.context,
                if (sortBy == SortBy.HASHRATE_1DAY) R.color.purple else R.color.color_black_3
            )
        )
        val tvRejectRate =
            mRootView!!.findViewById<View>(R.id.tx_reject_rate) as TextView
        val resRejectRateId: Int = if (sortBy == SortBy.REJECT_RATE) R.drawable.ic_arrow_gray else R.drawable.ic_arrow_down_gray
        tvRejectRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, resRejectRateId, 0)
        tvRejectRate.setTextColor(
            ContextCompat.getColor(
                tvRejectRate.context,
                if (sortBy == SortBy.REJECT_RATE) R.color.purple else R.color.color_black_3
            )
        )
        refreshWorkersSort()
    }

    /**
     * The visible page reloads with the new sort at once. The other pages store it and are marked,
     * so they reload when next needed rather than all at the same time.
     */
    private fun refreshWorkersSort() {
        val workerFragment = mFragments!![getCurrentPosition()] as BaseWorkersFragment
        workerFragment.refreshSort(sortBy, sortOrder)
        for (i in mFragments!!.indices) {
            if (i == getCurrentPosition()) {
                continue
            }
            val fragment = mFragments!![i] as BaseWorkersFragment
            fragment.markNeedRefresh()
            fragment.setSort(sortBy, sortOrder)
        }
    }

    /**
     * Same pattern as refreshWorkersSort, for a coin change on group-less coins.
     */
    private fun refreshWorkersCoin() {
        val workerFragment = mFragments!![getCurrentPosition()] as BaseWorkersFragment
        workerFragment.refreshCoin(coin)
        for (i in mFragments!!.indices) {
            if (i == getCurrentPosition()) {
                continue
            }
            val fragment = mFragments!![i] as BaseWorkersFragment
            fragment.markNeedRefresh()
            fragment.setCoin(coin)
        }
    }

    /**
     * Sizes the placeholder view to the status bar height so the header content starts below it.
     * The cast means the placeholder must sit in a LinearLayout.
     */
    private fun adjustStatusBarHeight() {
        val viewStatusBar =
            mRootView.findViewById<View>(R.id.view_status_bar) as View
        val layoutParams = viewStatusBar.layoutParams as LinearLayout.LayoutParams
        val statusBarHeight =
            DensityUtils.getStatusBarHeight(context)
        layoutParams.height = statusBarHeight
        (mRootView.findViewById<View>(R.id.view_status_bar) as View).layoutParams = layoutParams
    }

    /**
     * Group changes made elsewhere reload the groups with the full-screen progress; the selected
     * group is kept if its id still exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupChanged(groupChangedEvent: GroupChangedEvent) {
        refreshData()
    }

    /**
     * Requires currentGroup to be set. Both callers, loadGroups and the group picker's onSelect,
     * assign it just before calling.
     */
    private fun refreshWorkersGroup() {
        val workerFragment = mFragments!![getCurrentPosition()] as BaseWorkersFragment
        workerFragment.refreshGroup(currentGroup!!.getGroup_id(), coin)
        for (i in mFragments!!.indices) {
            if (i == getCurrentPosition()) {
                continue
            }
            val fragment = mFragments!![i] as BaseWorkersFragment
            fragment.markNeedRefresh()
            fragment.setGroup(currentGroup!!.getGroup_id(), coin)
        }
    }

    /**
     * Shows the edit_miner_tips dialog once per account. The flag is stored in the "config"
     * preferences with the account id as the key. Without an account id nothing is shown or
     * stored.
     */
    private fun showEditHintOnce() {
        val account =
            AccountUtils.getAccountId(AppContext.getContext())
        if (account.isNullOrEmpty()) {
            return
        }
        val ignore: Boolean =
            SpUtil.getInstance(AppContext.getContext(), "config")
                .getSharedPreferences().getBoolean(account, false)
        if (ignore) {
            return
        }
        // The flag is written only when the dialog was actually shown, so a detached fragment will
        // try again next time.
        if (isAdded) {
            CommonTextRemindDialog.newInstance(null, getString(R.string.edit_miner_tips)).show(childFragmentManager)
            SpUtil.getInstance(
                AppContext.getContext(),
                "config"
            ).getEditor().putBoolean(account, true).apply()
        }
    }

    /**
     * Fills the tab counts from the selected group: tab 0 total, 1 active, 2 unactive, 3 invalid.
     * A missing value, or no group, shows "0".
     */
    private fun updateTabCounts() {
        for (i in 0 until mTabLayout!!.tabCount) {
            val tab = mTabLayout!!.getTabAt(i) ?: continue
            val tabView = tab.customView ?: continue
            val tvCount = tabView.findViewById<View>(R.id.txt_count) as TextView?
            if (tvCount == null) continue
            val count: String?
            when (i) {
                0 -> count = currentGroup?.getTotal()
                1 -> count = currentGroup?.getActive()
                2 -> count = currentGroup?.getUnactive()
                3 -> count = currentGroup?.getInvalid()
                else -> continue
            }
            tvCount.text = count ?: "0"
        }
    }

    /**
     * A new account may not have data on the current coin, so the screen switches to the coin
     * carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountChanged(changeAccountEvent: AccountChangeEvent) {
        showAccountName()
        onCoinChanged(changeAccountEvent.hasDataCoin)
    }

    /**
     * Only the visible page searches now. The others are just marked; they already hold the
     * keyword from the text watcher.
     */
    private fun filterWorkers(keyword: String) {
        val workerFragment = mFragments!![getCurrentPosition()] as BaseWorkersFragment
        workerFragment.search(keyword)
        for (i in mFragments!!.indices) {
            if (i == getCurrentPosition()) {
                continue
            }
            val fragment = mFragments!![i] as BaseWorkersFragment
            fragment.markNeedRefresh()
        }
    }

    /**
     * Mirrors a page status onto the shared status views. The pager is set to INVISIBLE rather
     * than GONE, so its layout stays in place while the status views cover it.
     */
    @Synchronized
    private fun updateStatus(viewStatus: ViewStatus) {
        (mRootView!!.findViewById<View>(R.id.id_refresh_layout) as SwipeRefreshLayout).isRefreshing =
            false
        when (viewStatus) {
            ViewStatus.Progress -> {
                (mRootView.findViewById<View>(R.id.include_status_content) as View).visibility =
                    View.VISIBLE
                (mRootView.findViewById<View>(R.id.progress_bar) as ProgressBar).visibility =
                    View.VISIBLE
                (mRootView.findViewById<View>(R.id.ll_net_error) as LinearLayout).visibility =
                    View.GONE
                (mRootView.findViewById<View>(R.id.ll_empty) as LinearLayout).visibility =
                    View.GONE
                (mRootView.findViewById<View>(R.id.vp_with_tab) as NoScrollViewPager).visibility = View.INVISIBLE
            }
            // Content hides the whole status include. The progress, error and empty children keep
            // their last state until another status sets them.
            ViewStatus.Content -> {
                (mRootView.findViewById<View>(R.id.include_status_content) as View).visibility =
                    View.GONE
                (mRootView.findViewById<View>(R.id.vp_with_tab) as NoScrollViewPager).visibility = View.VISIBLE
            }
            ViewStatus.Empty -> {
                (mRootView.findViewById<View>(R.id.include_status_content) as View).visibility =
                    View.VISIBLE
                (mRootView.findViewById<View>(R.id.progress_bar) as ProgressBar).visibility =
                    View.GONE
                (mRootView.findViewById<View>(R.id.ll_net_error) as LinearLayout).visibility =
                    View.GONE
                (mRootView.findViewById<View>(R.id.ll_empty) as LinearLayout).visibility =
                    View.VISIBLE
                (mRootView.findViewById<View>(R.id.vp_with_tab) as NoScrollViewPager).visibility = View.INVISIBLE
            }
            ViewStatus.Error -> {
                (mRootView.findViewById<View>(R.id.include_status_content) as View).visibility =
                    View.VISIBLE
                (mRootView.findViewById<View>(R.id.progress_bar) as ProgressBar).visibility =
                    View.GONE
                (mRootView.findViewById<View>(R.id.ll_net_error) as LinearLayout).visibility =
                    View.VISIBLE
                (mRootView.findViewById<View>(R.id.ll_empty) as LinearLayout).visibility =
                    View.GONE
                (mRootView.findViewById<View>(R.id.vp_with_tab) as NoScrollViewPager).visibility = View.INVISIBLE
            }
        }
    }

    private fun setSortByText(name: String) {
        (mRootView.findViewById<View>(R.id.tx_sort_by) as TextView).text = name
    }

    /**
     * With resetCurrentGroup false, for example on first load, retry or an EventBus change, the
     * full-screen progress is shown and groups is cleared. A swipe refresh passes true and keeps
     * both.
     */
    private fun loadGroups(resetCurrentGroup: Boolean) {
        if (coin.isEmpty()) {
            return
        }
        if (!resetCurrentGroup) {
            (mRootView.findViewById<View>(R.id.progress_layout) as ProgressLayout).showProgress()
            groups = null
        }
        RxHelper.createApi(ApiService::class.java)
            .getMinerGroups(coin)
            .compose(RxHelper.applySchedulers(this))
            .subscribe(object : BaseObserver<HttpResult<List<MinerManagerGroupBean>>>() {
                // Network or API failures switch to the error view, whose retry runs refreshData
                // again.
                override fun onError(error: ApiErrors.ApiError?) {
                    (mRootView.findViewById<View>(R.id.progress_layout) as ProgressLayout).showError()
                    ToastUtils.showToast(error?.message)
                }

                override fun onNext(result: HttpResult<List<MinerManagerGroupBean>>) {
                    (mRootView.findViewById<View>(R.id.progress_layout) as ProgressLayout).showContent()
                    // A non-zero result code or an empty group list is shown as an error too, so
                    // the pages never load without a group.
                    if (result.getCode() != 0) {
                        (mRootView.findViewById<View>(R.id.progress_layout) as ProgressLayout).showError()
                        return
                    }
                    groups = result.getData()
                    if (groups.isNullOrEmpty()) {
                        (mRootView.findViewById<View>(R.id.progress_layout) as ProgressLayout).showError()
                        return
                    }
                    // Keeps the selection across reloads by group_id and falls back to the first
                    // group when there was none or it was removed. For example, if id "7" is
                    // selected and the new list has ids "3" and "7", the new "7" bean is used; if
                    // it has only "3", "3" is used.
                    if (currentGroup == null) {
                        currentGroup = groups?.get(0) ?: return
                    } else {
                        var findGroup: MinerManagerGroupBean? = null
                        for (group in groups!!) {
                            if (group.getGroup_id() == currentGroup?.getGroup_id()) {
                                findGroup = group
                                break
                            }
                        }
                        currentGroup = findGroup
                        if (currentGroup == null) {
                            currentGroup = groups?.get(0) ?: return
                        }
                    }
                    // Order matters: the label and pages use the chosen group, and the tab counts
                    // are read from that same fresh bean.
                    setGroupNameText()
                    refreshWorkersGroup()
                    updateTabCounts()
                    (mRootView.findViewById<View>(R.id.progress_layout) as ProgressLayout).showContent()
                }
            })
    }

    /**
     * The single reload entry point. Group-less coins reload the pages by coin at once, while
     * other coins first fetch groups, and loadGroups reloads the pages on success.
     */
    private fun refreshData(resetCurrentGroup: Boolean = false) {
        if (CoinUtil.isNoGroupCoin(coin)) {
            // The hint is shown only when the screen is visible, so background reloads do not pop
            // a dialog.
            if (isAdded && isVisible) {
                showEditHintOnce()
            }
            refreshWorkersCoin()
        } else {
            loadGroups(resetCurrentGroup)
        }
    }

    /**
     * Builds a fresh picker each time, after closing one that may still be showing.
     */
    private fun showCoinPicker() {
        if (coinPopup != null && coinPopup!!.isShowing) {
            coinPopup?.dismiss()
        }
        val coinSelectView = CoinSelectView(context)
        val coinSet: MutableList<String> =
            ArrayList()
        // The picker list is a copy of coins with "bitcoin" inserted in front, so coins itself is
        // never changed.
        coinSet.addAll(coins)
        coinSet.add(0, "bitcoin")
        coinSelectView.setData(coinSet)
        coinSelectView.setOnCoinSelectedListener { _, _, _, _, coin ->
            if (this.coin != coin) {
                selectCoin(coin)
                val activity = activity
                if (activity is MainActivityNew) {
                    activity.coin = coin
                }
                EventBus.getDefault().post(CoinChangeEvent(coin))
            }
            coinPopup?.dismiss()
        }
        coinPopup = PopupWindow(coinSelectView, -1, -2, true)
        coinPopup?.setBackgroundDrawable(ColorDrawable())
        coinPopup?.isTouchable = true
        coinPopup?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                (mRootView.findViewById<View>(R.id.tx_coin) as TextView).setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.arrow_down_white,
                    0
                )
                (activity as MainActivityNew).setMaskVisibility(View.GONE)
            }
        })
        (mRootView.findViewById<View>(R.id.tx_coin) as TextView).setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.arrow_up_white,
            0
        )
        coinPopup?.showAsDropDown(mRootView.findViewById<View>(R.id.ll_action_bar) as LinearLayout, 0, 0)
        (activity as MainActivityNew).setMaskVisibility(View.VISIBLE)
    }

    /**
     * Updates MainCoinStore before the request starts. Both server callbacks are empty, so a
     * failed update does not change what the screen shows.
     */
    private fun selectCoin(coin: String) {
        MainCoinStore.setSelectedCoin(coin)
        RxHelper.createApi(ApiService::class.java)
            .updateSelectedCoin(
                SelectedCoinBody(
                    coin
                )
            )
            .compose(RxHelper.applySchedulers(this))
            .subscribe(object : RxHelper.ApiObserver<HttpResult<*>>(this) {
                override fun onSuccess(httpResult: HttpResult<*>) {}
                override fun onFailure(error: ExceptionHandle.ResponseThrowable?) {}
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedCoinChangeEvent(event: CoinChangeEvent) {
        onCoinChanged(event.coin)
    }

    /**
     * Group controls change only when crossing between group-less and grouped coins. The check
     * reads this.coin before it is overwritten, so the old coin must still be set here.
     */
    private fun onCoinChanged(coin: String) {
        if (CoinUtil.isNoGroupCoin(coin)) {
            (mRootView.findViewById<View>(R.id.tx_group) as TextView).visibility = View.GONE
            (mRootView.findViewById<View>(R.id.image_edit) as ImageView).visibility = View.GONE
        } else if (CoinUtil.isNoGroupCoin(this.coin)) {
            (mRootView.findViewById<View>(R.id.tx_group) as TextView).visibility = View.VISIBLE
            (mRootView.findViewById<View>(R.id.image_edit) as ImageView).visibility = View.VISIBLE
        }
        this.coin = coin
        updateCoinHeader()
        // The pages reload without a full-screen progress for group-less coins, and through
        // loadGroups with progress for the others.
        refreshData()
    }

    /**
     * Creates the four pages in tab order, each with its MinerType, page index and the query state
     * at creation time. groupId may be null here because the groups are loaded after the pages
     * exist.
     */
    override fun createTabFragments(tabBeans: List<TabBean>?): List<BaseTabFragment>? {
        mFragments = ArrayList()
        val statusListener: BaseWorkersFragment.WorkersStatusListener = object : BaseWorkersFragment.WorkersStatusListener {
            // Status from off-screen pages is dropped, because the status views are shared;
            // onTabSelected catches up when that page is shown.
            override fun onStatusChanged(status: ViewStatus, page: Int) {
                if (getCurrentPosition() != page) {
                    return
                }
                updateStatus(status)
            }
        }
        // mapping to each worker type
        val minerTypes: Array<MinerType> = arrayOf(MinerType.ALL, MinerType.ACTIVE, MinerType.UNACTIVE, MinerType.INVALID)
        for (i in 0..3) {
            val fragment: BaseWorkersFragment =
                BaseWorkersFragment()
            fragment.setWorkersStatusListener(statusListener)
            val bundle = Bundle()
            bundle.putSerializable("minerType", minerTypes[i])
            bundle.putString("groupId", currentGroup?.getGroup_id())
            bundle.putString("coin", coin)
            bundle.putInt("page", i)
            bundle.putSerializable("sortBy", sortBy)
            bundle.putSerializable("sortOrder", sortOrder)
            fragment.setArguments(bundle)
            mFragments?.add(fragment)
        }
        return mFragments
    }

    /**
     * Updates the tab counts from a worker count instead of the selected group, using the same tab
     * order and the same "0" fallback as updateTabCounts.
     */
    fun applyWorkerCounts(workerCount: MinerManagerWorkerListBean.WorkerCount?) {
        for (i in 0 until mTabLayout!!.tabCount) {
            val tab = mTabLayout!!.getTabAt(i) ?: continue
            val tabView = tab.customView ?: continue
            val tvCount = tabView.findViewById<View>(R.id.txt_count) as TextView?
            if (tvCount == null) continue
            val count: String?
            when (i) {
                0 -> count = workerCount?.getTotal()
                1 -> count = workerCount?.getActive()
                2 -> count = workerCount?.getUnactive()
                3 -> count = workerCount?.getInvalid()
                else -> continue
            }
            tvCount.text = count ?: "0"
        }
    }

    companion object {
        /**
         * Stores the coin under "coin", the key that readArguments reads back.
         */
        fun newInstance(coin: String): MinersFragmentNew {
            val fragment =
                MinersFragmentNew()
            val args = Bundle()
            args.putString("coin", coin)
            fragment.setArguments(args)
            return fragment
        }
    }
}
