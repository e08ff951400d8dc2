/*
 * Drives the miner screen: four tabbed worker lists built in createFragments, one per MinersType,
 * with coin, account, group, search, sort and column controls above them. Loading starts in
 * getMinersPageData, which fetches the column config and, for coins that are not smart mining, the
 * groups through MinersViewModel; onGroupsResult then settles mCurrentGroup and pushes it into the
 * tabs. Changes of coin, group, search or sort follow one pattern over mFragments: the tab at
 * getCurrentPage() gets a call that reloads its data, and each other tab gets resetLoadStatus and,
 * except for search, the new value. One shared horizontal offset keeps the dynamic header and
 * every list aligned, and the sort choice is stored in the data store as enum ordinals.
 */
package com.dallavan.pool.modules.miner

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.dallavan.pool.R
import com.dallavan.pool.account.AccountChange
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.compatNightIcon
import com.dallavan.pool.base.extensions.compatNightResId
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.screenWidth
import com.dallavan.pool.base.extensions.setDrawableEnd
import com.dallavan.pool.base.extensions.setDrawableStart
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.extensions.scaleHeightWithFontScale
import com.dallavan.pool.base.tab.BaseTabViewBindingFragment
import com.dallavan.pool.base.tab.TabBean
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.databinding.FragmentMinerBinding
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.MainUtils
import com.dallavan.pool.main.MainViewModel
import com.dallavan.pool.modules.miner.edit.EditWorkersActivity
import com.dallavan.pool.modules.miner.fieldselection.FieldKeyMapper
import com.dallavan.pool.modules.miner.fieldselection.FieldSelectionDialogFragment
import com.dallavan.pool.modules.miner.group.GroupsSelectView
import com.dallavan.pool.modules.miner.group.MinerGroupManageActivity
import com.dallavan.pool.modules.miner.guide.AddMinerGuideActivity
import com.dallavan.pool.modules.miner.model.ColumnConfigBean
import com.dallavan.pool.modules.miner.model.MinerManagerGroupBean
import com.dallavan.pool.modules.miner.model.MinerManagerWorkerListBean
import com.dallavan.pool.modules.miner.setting.MiningSettingActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.GuideUtil
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.ScreenUtil
import com.dallavan.pool.utils.Sp
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.utils.appJson
import com.dallavan.pool.utils.datastore.dataStoreRead
import com.dallavan.pool.utils.datastore.dataStoreWrite
import com.dallavan.pool.utils.image.ImageUtils
import com.dallavan.pool.widget.ProgressLayout
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.dallavan.pool.widget.pool.CoinSelectorView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight

/**
 * Acts as the click listener for the toolbar, search, group, sort and header controls; onClick
 * dispatches by view id, and each handled case first drops rapid repeat taps through
 * ClickUtils.isFastClick.
 */
@Suppress("unused")
@AndroidEntryPoint
class MinersFragment :
    Hilt_MinersFragment<FragmentMinerBinding>(),
    View.OnClickListener {
    companion object {
        /**
         * Also used as the key handed to GuideUtil.showGuide, so changing it changes which guide
         * record is checked and stored.
         */
        const val TAG = "MinersFragmentNew"
        /**
         * The "coin" and "checked" keys written here are read back in dealArguments; checked is
         * the tab index the pager opens on, defaulting to the first tab.
         */
        fun newInstance(
            coin: String,
            checked: Int = 0,
        ): MinersFragment {
            val fragment = MinersFragment()
            val bundle = Bundle()
            bundle.putString("coin", coin)
            bundle.putInt("checked", checked)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set from the arguments in dealArguments, from MainActivity.currentCoin in initView, and
     * later by updateCoin; while it is empty getGroupsData does not fetch.
     */
    private var mCurrentCoin: String = ""
    /**
     * Last horizontal offset in pixels shared by the header and all child lists; a new value is
     * only broadcast when it differs from this one.
     */
    private var mSharedScrollX = 0
    /**
     * Cleared to null when a non-swipe group fetch starts, so while a load is running the group
     * popup and the edit action treat the groups as missing.
     */
    private var mGroups: MutableList<MinerManagerGroupBean>? = null
    /**
     * Keeps the guide to at most one attempt per fragment instance, even though onGroupsResult
     * runs after every group load.
     */
    private var mGuideTried = false
    /**
     * Kept across reloads by matching group_id in onGroupsResult; falls back to the first group
     * when unset or no longer present.
     */
    private var mCurrentGroup: MinerManagerGroupBean? = null
    private var mChecked: Int = 0
    private var mGroupsWindow: PopupWindow? = null
    private var mCoinSelectorPopupWindow: PopupWindow? = null
    /**
     * The sort popup and its SortSelectView are created on first use and then reused, while the
     * group and coin popups are built anew on each open.
     */
    private var mSortSelectPopupWindow: PopupWindow? = null
    private var mSortSelectView: SortSelectView? = null
    /**
     * Defaults apply until dataStoreReadSort replaces them with the stored choice.
     */
    private var mSortBy: SortBy = SortBy.ID
    private var mSortOrder: SortOrder = SortOrder.ASC
    /**
     * Held in a field so onDestroyView can remove the same listener instance from etSearch.
     */
    private var textWatcher: TextWatcher? = null
    /**
     * Filled in initDatas; while it stays empty the coin container click does nothing.
     */
    private val mCoins: MutableList<String> = mutableListOf()

    // --- HiltViewModel ---
    private val mainViewModel: MainViewModel by activityViewModels()
    /**
     * Scoped to this fragment, unlike mainViewModel, which is shared with the hosting activity
     * through activityViewModels.
     */
    private val minersViewModel: MinersViewModel by viewModels()

    // Column configuration currently applied to the header and the child lists
    private var mCachedColumns: List<ColumnConfigBean> = emptyList()

    /**
     * Registered as a property initializer, which meets the Activity Result rule that launchers be
     * registered before the fragment is created; the landscape screen reports back the tab it
     * ended on and whether to open the add-miner guide.
     */
    private val landscapeLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult

            // A missing extra becomes -1, which the range check below rejects.
            val currentTab =
                result.data?.getIntExtra("result_current_tab", -1) ?: -1

            // 0..3 covers the four tabs; the pager jumps without animation and only when the tab
            // differs from the current one.
            if (currentTab in 0..3 && currentTab != getCurrentPage()) {
                binding.vpWithTab.setCurrentItem(currentTab, false)
            }

            val shouldTriggerGuide = result.data?.getBooleanExtra("result_pending_add_miner_guide", false) ?: false
            if (shouldTriggerGuide) {
                val coin = mCurrentCoin
                val ctx = context
                // The context is captured before posting and the delayed block rechecks isAdded,
                // because the fragment can be detached during the 300 ms wait.
                if (coin.isNotEmpty() && ctx != null) {
                    binding.root.postDelayed({
                        if (isAdded) {
                            AddMinerGuideActivity.forward2AddMinerGuide(ctx, coin)
                        }
                    }, 300)
                }
            }
        }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageMinerSetting -> {
                if (ClickUtils.isFastClick(v)) return
                MiningSettingActivity.jump(mCurrentCoin)
            }

            R.id.llCoinContainer -> {
                if (ClickUtils.isFastClick(v)) return
                // No mining coins loaded yet means there is nothing to choose, so the popup is not
                // opened.
                if (mCoins.isEmpty()) {
                    return
                }
                showCoinSelectorPopupWindow()
            }

            R.id.tx_group -> {
                if (ClickUtils.isFastClick(v)) return
                if (mGroups.isNullOrEmpty()) {
                    return
                }
                // A fresh GroupsSelectView and PopupWindow are built on each open, fed with the
                // current group and the full group list.
                val groupsView: GroupsSelectView? = context?.let { GroupsSelectView(it) }
                groupsView?.setOnOperateListener(object : GroupsSelectView.OnOperateListener {
                    override fun onGroupManageClick() {
                        mGroupsWindow?.dismiss()
                        MinerGroupManageActivity.forward2MinerGroup(context!!, mCurrentCoin)
                    }

                    override fun onItemClick(
                        pos: Int,
                        data: MinerManagerGroupBean,
                    ) {
                        mGroupsWindow?.dismiss()
                        // Choosing the group already shown only closes the popup.
                        if (data.group_id == mCurrentGroup?.group_id) {
                            return
                        }
                        // Order matters: the label and tab counts are updated from the chosen
                        // group before the tabs are told to reload for it.
                        mCurrentGroup = data
                        displayCurrentGroup()
                        updateTabsOtherView()
                        resetTabGroupsDataAndStatus()
                    }
                })
                groupsView?.setData(mCurrentGroup, mGroups!!)
                // With focusable true and a background drawable set, touches outside the window
                // dismiss it, which runs the dismiss listener that hides the mask and restores the
                // down arrow.
                mGroupsWindow = PopupWindow(groupsView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
                mGroupsWindow?.setBackgroundDrawable(ColorDrawable())
                mGroupsWindow?.isTouchable = true
                mGroupsWindow?.setOnDismissListener {
                    (activity as MainActivity).setMaskViewVisibility(View.GONE)
                    binding.txGroup.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_miner_group_down, 0)
                }
                mGroupsWindow?.showAsDropDown(binding.clActionContainer)
                (activity as MainActivity).setMaskViewVisibility(View.VISIBLE)
                binding.txGroup.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_miner_group_up, 0)
            }

            R.id.tx_how_to_add_worker -> {
                if (ClickUtils.isFastClick(v)) return
                AddMinerGuideActivity.forward2AddMinerGuide(requireContext(), mCurrentCoin)
            }

            R.id.txAccount -> {
                if (ClickUtils.isFastClick(v)) return
                (activity as MainActivity).openDrawer()
            }

            R.id.image_search_action -> {
                if (ClickUtils.isFastClick(v)) return
                // An empty search box makes the search button a no-op; clearing is handled by the
                // text watcher instead.
                val key = binding.etSearch.getText().toString()
                if (TextUtils.isEmpty(key)) {
                    return
                }
                onSearchAction(key)
            }

            // Opens the batch editor for the workers of the visible tab; any failure, including a
            // missing fragment or binding, is printed and swallowed so the tap simply does
            // nothing.
            R.id.image_edit -> {
                try {
                    if (ClickUtils.isFastClick(v)) return
                    if (!isAdded) return
                    // The pager position doubles as the index into mFragments, since
                    // createFragments adds one fragment per tab in tab order.
                    val currentTabItem: Int = mVpWithTab?.currentItem ?: return
                    val currentWorkersFragment = mFragments!![currentTabItem] as BaseWorkersFragment?
                    val originWorkers = currentWorkersFragment!!.getCurrentWorkers()
                    // Both an empty worker list and a missing group list show the same no-data
                    // toast.
                    if (originWorkers.isNullOrEmpty()) {
                        toast(getString(R.string.miner_no_data_edit))
                        return
                    }
                    if (mGroups.isNullOrEmpty()) {
                        toast(getString(R.string.miner_no_data_edit))
                        return
                    }
                    // The worker list and groups are handed over as JSON in the sp_edit_workers
                    // preferences, while group, type, search key, coin, sort and visible columns
                    // go as arguments to forward2EditMiners.
                    val currentWorkersStr = appJson.encodeToString(originWorkers)
                    val groupsStr = appJson.encodeToString(mGroups)
                    Sp.from(AppModule.provideContext(), "sp_edit_workers").write().putString("workers", currentWorkersStr).apply()
                    Sp.from(AppModule.provideContext(), "sp_edit_workers").write().putString("groups", groupsStr).apply()

                    val type: MinersType = currentWorkersFragment.getMinersType()
                    val key = binding.etSearch.getText().toString()
                    // The sort label is passed exactly as currently displayed in txSortBy.
                    val sort: String = binding.txSortBy.getText().toString()
                    EditWorkersActivity.forward2EditMiners(
                        requireContext(),
                        mCurrentGroup,
                        type,
                        key,
                        mCurrentCoin,
                        mSortBy,
                        mSortOrder,
                        sort,
                        currentVisibleSortColumnKeys(),
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            R.id.tx_sort_by -> {
                if (ClickUtils.isFastClick(v)) return
                val spw = mSortSelectPopupWindow
                // A tap while the sort popup is open is ignored rather than reopening it.
                if (spw != null && spw.isShowing) {
                    return
                }

                if (mSortSelectPopupWindow == null) {
                    mSortSelectView =
                        context?.let {
                            SortSelectView(it).apply {
                                setOnItemClickListener { sortBy, sortOrder, sort ->
                                    onSortItemClicked(sortBy, sortOrder, sort)
                                }
                            }
                        }
                    mSortSelectPopupWindow =
                        PopupWindow(
                            mSortSelectView,
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            true,
                        )
                    mSortSelectPopupWindow?.setBackgroundDrawable(ColorDrawable())
                    mSortSelectPopupWindow?.isTouchable = true
                    mSortSelectPopupWindow?.setOnDismissListener {
                        (activity as MainActivity).setMaskViewVisibility(View.GONE)
                        binding.txSortBy.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_miner_group_down, 0)
                    }
                }
                // Refreshed on every open so the popup shows the current sort and only the keys of
                // visible, selectable columns.
                mSortSelectView?.setSort(mSortBy, mSortOrder, currentVisibleSortColumnKeys())
                mSortSelectPopupWindow?.showAsDropDown(binding.clActionContainer)
                (activity as MainActivity).setMaskViewVisibility(View.VISIBLE)
                binding.txSortBy.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_miner_group_up, 0)
            }

            R.id.image_fields_edit -> {
                if (ClickUtils.isFastClick(v)) return
                if (!isAdded) return
                showFieldSelectionDialog()
            }

            R.id.image_orientation_toggle -> {
                if (ClickUtils.isFastClick(v)) return
                if (!isAdded) return
                toggleOrientation()
            }

            // Header taps: tapping the active column flips the order, tapping another column
            // switches to it and keeps the order; for example NAME ASC then NAME gives NAME DESC,
            // then 10min gives HASHRATE_10MIN DESC. These taps neither write to the data store nor
            // change the txSortBy label.
            R.id.tx_name -> {
                if (ClickUtils.isFastClick(v)) return
                if (mSortBy == SortBy.NAME) {
                    mSortOrder = if (mSortOrder == SortOrder.ASC) SortOrder.DESC else SortOrder.ASC
                } else {
                    mSortBy = (SortBy.NAME)
                }
                onSortChanged()
            }
            R.id.tx_hashrate_10min -> {
                if (ClickUtils.isFastClick(v)) return
                if (mSortBy == SortBy.HASHRATE_10MIN) {
                    mSortOrder = if (mSortOrder == SortOrder.ASC) SortOrder.DESC else SortOrder.ASC
                } else {
                    mSortBy = SortBy.HASHRATE_10MIN
                }
                onSortChanged()
            }
            R.id.tx_hashrate_1day -> {
                if (ClickUtils.isFastClick(v)) return
                if (mSortBy == SortBy.HASHRATE_1DAY) {
                    mSortOrder = if (mSortOrder == SortOrder.ASC) SortOrder.DESC else SortOrder.ASC
                } else {
                    mSortBy = SortBy.HASHRATE_1DAY
                }
                onSortChanged()
            }
            R.id.tx_reject_rate -> {
                if (ClickUtils.isFastClick(v)) return
                if (mSortBy == SortBy.REJECT_RATE) {
                    mSortOrder = if (mSortOrder == SortOrder.ASC) SortOrder.DESC else SortOrder.ASC
                } else {
                    mSortBy = (SortBy.REJECT_RATE)
                }
                onSortChanged()
            }
            else -> {}
        }
    }

    // ── Coin selection ──────────────────────────────────────────────────

    private fun submitCoinSelected(coin: String) {
        // The coin is saved through MainUtils and also submitted to the shared MainViewModel.
        MainUtils.saveSelectCoin(coin)
        mainViewModel.submitSelectedCoin(coin)
    }

    // ── Fragment argument helpers ───────────────────────────────────────

    override fun dealArguments() {
        // Without arguments the coin falls back to CoinUtil.COIN_BTC and the first tab.
        mCurrentCoin = requireArguments().getString("coin", CoinUtil.COIN_BTC)
        mChecked = requireArguments().getInt("checked", 0)
    }

    override fun getCustomTabLayout(): Int = R.layout.complex_complete_item_main

    override fun getCurrentChecked(): Int = mChecked

    /**
     * Does nothing when the pager is already on that tab; otherwise records the tab and moves the
     * pager to it.
     */
    fun resetChecked(checked: Int) {
        if (getCurrentPage() == checked) {
            return
        }
        mChecked = checked
        mVpWithTab?.setCurrentItem(getCurrentChecked())
    }

    override fun getPageLimit(): Int = 3

    // ── Initialization ──────────────────────────────────────────────────

    override fun initViews() {
        super.initViews()
        binding.imageHeaderBg.setImageResource(R.drawable.bg_header_main_shadow)
        val headerBgParams = binding.imageHeaderBg.layoutParams
        // Keeps the header image height proportional to screen width; on a 1080 px wide screen it
        // is 1080 * 322 / 375 = 927 px after integer division.
        headerBgParams.height = screenWidth() * 322 / 375
        binding.imageHeaderBg.layoutParams = headerBgParams
        resetStatusBarHeight()
        initView()
        // 設計稿 76dp → 實際 76sp，隨系統字體縮放
        binding.root.findViewById<View>(R.id.ll_sort_hsv)?.scaleHeightWithFontScale(76f)
        // 根據螢幕寬度動態計算 tx_group 和 tx_sort_by 最大寬度
        val actualMiddleWidth = (screenWidth() - 16f.dp2px() * 5) / 2
        binding.txGroup.setMaxWidth(actualMiddleWidth)
        binding.txSortBy.setMaxWidth(actualMiddleWidth)
        // 設置 coin 導航圖標，根據夜間/日間模式使用不同圖標
        binding.layoutPoolActionBar.txCoin.setDrawableEnd(
            requireContext().compatNightIcon(
                R.drawable.ic_nav_coin,
            ),
        )
        // The account icon switches between the dark and light drawables through compatNightResId.
        binding.layoutPoolActionBar.txAccount.setDrawableStart(
            compatNightResId(
                R.drawable.account_dark,
                R.drawable.account_light,
            ),
        )
        // Reading the sort runs in a coroutine, so the listeners below are registered before the
        // stored sort is known.
        dataStoreReadSort()
        registerListener()
    }

    override fun initDatas() {
        // A null or empty coin list keeps the previous mCoins; the coin, account and page data are
        // shown either way.
        lifecycleScope.launch {
            val coins = SystemDataUtil.getMiningCoins()
            if (coins != null && coins.isNotEmpty()) {
                mCoins.clear()
                mCoins.addAll(coins)
            }
            displayCoin()
            displayAccount()
            getMinersPageData(false)
        }
    }

    private fun initView() {
        mCurrentCoin = (activity as MainActivity).currentCoin
        // Smart-mining coins have no groups or batch edit, so both controls are hidden.
        if (CoinUtil.isSmartMining(mCurrentCoin)) {
            binding.txGroup.visibility = View.GONE
            binding.imageEdit.visibility = View.GONE
        } else {
            binding.txGroup.visibility = View.VISIBLE
            binding.imageEdit.visibility = View.VISIBLE
        }
    }

    // ── Event listeners setup ───────────────────────────────────────────

    private fun registerListener() {
        // Each collector is tied to the view lifecycle, so it stops when the view is destroyed and
        // is started again with the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            WorkerRepository.get().groupChanges.collect { onGroupsChanged() }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            UserInfoManager.accountChanges.collect { change -> onAccountChanged(change) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Emissions equal to the current coin are ignored, which avoids a second reload after
            // this fragment has already switched.
            mainViewModel.selectedCoinChanges.collect { newCoin ->
                if (newCoin != mCurrentCoin) {
                    updateCoin(newCoin)
                }
            }
        }
        binding.imageEdit.setOnClickListener(this)
        binding.imageFieldsEdit.setOnClickListener(this)
        binding.imageOrientationToggle.setOnClickListener(this)
        binding.imageSearchAction.setOnClickListener(this)
        binding.txGroup.setOnClickListener(this)
        binding.layoutPoolActionBar.llCoinContainer.setOnClickListener(this)
        binding.layoutPoolActionBar.txAccount.setOnClickListener(this)
        binding.layoutPoolActionBar.imageMinerSetting.setOnClickListener(this)
        binding.txSortBy.setOnClickListener(this)
        binding.includeStatusContent.txHowToAddWorker.setOnClickListener(this)
        binding.idProgressLayout.setRetryLoadDataCallback(
            object : ProgressLayout.OnRefreshDataListener {
                // A retry shows the progress state and repeats the full non-swipe load.
                override fun refreshData() {
                    binding.idProgressLayout.showProgress()
                    getMinersPageData(false)
                }
            },
        )
        textWatcher =
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                // Any text change filters every tab through onFilterChanged; an empty box
                // additionally runs onSearchAction with the empty key, while a non-empty key is
                // only searched from the button or the IME send action.
                override fun afterTextChanged(searchWorkerName: Editable?) {
                    val key = searchWorkerName.toString()
                    if (key.length == 0) {
                        onSearchAction(key)
                    }
                    for (i in mFragments!!) {
                        val currentFragment = i as BaseWorkersFragment
                        currentFragment.onFilterChanged(key)
                    }
                }
            }
        binding.etSearch.addTextChangedListener(textWatcher)
        // Only the send action triggers a search, skipped for empty text; false is returned in
        // every case, so the editor's default action handling still runs.
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val key = binding.etSearch.getText().toString()
                if (key.length == 0) {
                    return@setOnEditorActionListener false
                }
                onSearchAction(key)
            }
            false
        }
        // setting swipe refresh layout
        binding.idRefreshLayout.setOnRefreshListener {
            // Swipe refresh passes true so the progress layout stays on content and mGroups is
            // kept during the fetch.
            mainViewModel.notifyTabRefreshed()
            getMinersPageData(true)
        }
        // Pull-to-refresh is enabled only while the app bar is fully expanded at offset 0; any
        // collapse stops a running refresh and disables it.
        binding.appbarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                if (verticalOffset >= 0) {
                    binding.idRefreshLayout.setEnabled(true)
                } else {
                    binding.idRefreshLayout.setRefreshing(false)
                    binding.idRefreshLayout.setEnabled(false)
                }
            },
        )
        binding.includeStatusContent.txRefresh.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // Reloads only the visible tab from the status area's refresh button.
            val currentFragment =
                mFragments?.get(getCurrentPage()) as BaseWorkersFragment
            currentFragment.onReLoadData()
        }
    }

    internal fun onGroupsChanged() {
        getMinersPageData(false)
    }

    /**
     * Switches to the coin reported by the account change; updateCoin reloads even when that coin
     * equals the current one.
     */
    internal fun onAccountChanged(change: AccountChange) {
        displayAccount()
        updateCoin(change.hasDataCoin)
    }

    private fun resetStatusBarHeight() {
        // status bar height
        val layoutParams = binding.layoutPoolActionBar.viewStatusBar.layoutParams as LinearLayout.LayoutParams
        // The status-bar spacer takes its height from ScreenUtil.getSafeStatusBarHeight.
        layoutParams.height = ScreenUtil.getSafeStatusBarHeight(context)
        binding.layoutPoolActionBar.viewStatusBar.layoutParams = layoutParams
    }

    private fun dataStoreReadSort() {
        lifecycleScope.launch {
            // Sort and order are stored as enum ordinals, so reordering SortBy or SortOrder
            // changes what saved values mean, and an index outside the entries throws.
            val index = dataStoreRead("sort_by", SortBy.ID.ordinal) as Int
            val i = dataStoreRead("sort_order", SortOrder.ASC.ordinal) as Int
            val sb = SortBy.entries[index]
            if (sb == SortBy.REJECT_RATE) {
                // 拒絕率排序時重置為預設排序並寫回
                mSortBy = SortBy.ID
                mSortOrder = SortOrder.ASC
                dataStoreWriteSort(mSortBy, mSortOrder)
            } else {
                mSortBy = sb
                mSortOrder = SortOrder.entries[i]
                // Bundles are only rewritten when tabs already exist and the stored sort differs
                // from ID ASC; tabs created later get mSortBy and mSortOrder directly from
                // createFragments.
                if (mFragments != null && (mSortBy != SortBy.ID || mSortOrder != SortOrder.ASC)) {
                    // The tabs were built with the default sort; a tab whose view is made later
                    // reads its sort from these arguments.
                    mFragments?.forEach {
                        it.arguments?.putSerializable("sortBy", mSortBy)
                        it.arguments?.putSerializable("sortOrder", mSortOrder)
                    }
                    onSortChanged2()
                }
            }
            // The label is set in both branches, using the reset default when REJECT_RATE was
            // stored.
            context?.let { displaySort(SortSelectView.displayName(it, mSortBy, mSortOrder)) }
        }
    }

    private fun tryInitGuide() {
        if (mGuideTried) {
            return
        }
        mGuideTried = true
        initGuide()
    }

    private fun initGuide() {
        // Returns early unless GuideUtil allows this versioned guide; the anchors are read only
        // after layout.
        if (!GuideUtil.shouldShowVersionedGuide(3150, 3170)) return
        val activity = activity ?: return
        // 等第一個錨點 view 完成佈局後再顯示 guide
        val firstAnchor = binding.imageOrientationToggle
        firstAnchor.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // The listener removes itself first so the guide is offered once, and
                    // returning true lets the current frame draw.
                    firstAnchor.viewTreeObserver.removeOnPreDrawListener(this)
                    if (isAdded && !activity.isFinishing) {
                        // Both pages go into one guide in order: orientation toggle first, field
                        // selection second.
                        GuideUtil.showGuide(activity, TAG, buildOrientationGuidePage(), buildFieldsEditGuidePage())
                    }
                    return true
                }
            },
        )
    }

    /**
     * Step label 1/2 highlights the orientation toggle and uses the got-it button text.
     */
    internal fun buildOrientationGuidePage(): GuidePage =
        buildMinerGuidePage(
            binding.imageOrientationToggle,
            "1/2",
            R.string.miner_guide_orientation_toggle_content,
            R.string.common_guide_got_it,
        )

    /**
     * Step label 2/2 highlights the field-edit icon and uses the done button text.
     */
    internal fun buildFieldsEditGuidePage(): GuidePage =
        buildMinerGuidePage(
            binding.imageFieldsEdit,
            "2/2",
            R.string.miner_guide_field_selection_content,
            R.string.common_guide_done,
        )

    /** 兩個 guide 共用的版型：只有高亮錨點、步驟序號、提示文字、按鈕文案不同。 */
    private fun buildMinerGuidePage(
        target: View,
        progress: String,
        @StringRes hint: Int,
        @StringRes gotIt: Int,
    ): GuidePage {
        val fragment = this
        return GuidePage
            .newInstance()
            .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_80_25262A))
            .setEverywhereCancelable(false)
            .addHighLight(target, HighLight.Shape.ROUND_RECTANGLE, 4f.dp2px(), 6f.dp2px(), null)
            .setLayoutRes(R.layout.layout_guide_navbar, R.id.tv_guide_navbar_have_it_btn)
            .setOnLayoutInflatedListener { view, _ ->
                val tvPrompt = view.findViewById<TextView>(R.id.tv_guide_navbar)
                tvPrompt.visibility = View.VISIBLE
                tvPrompt.text = progress
                view.findViewById<TextView>(R.id.tv_guide_navbar_hint).text =
                    fragment.getString(hint)
                view.findViewById<TextView>(R.id.tv_guide_navbar_have_it_btn).text =
                    fragment.getString(gotIt)
                // For example, a target at x = 900 px, 60 px wide, on a 1080 px screen has center
                // 930, so the icon sits 150 px from the right edge; its top margin is the target's
                // vertical center.
                val iconIv = view.findViewById<ImageView>(R.id.iv_guide_navbar)
                // 箭頭圖示對齊目標 view 的中心點
                val loc = IntArray(2)
                target.getLocationOnScreen(loc)
                val targetCenterX = loc[0] + target.width / 2
                val targetBottomY = loc[1] + target.height / 2
                val iconRightMargin = fragment.screenWidth() - targetCenterX
                val iconLP = iconIv.layoutParams as LinearLayout.LayoutParams
                iconLP.gravity = Gravity.END
                iconLP.rightMargin = iconRightMargin
                iconLP.topMargin = targetBottomY
                iconIv.layoutParams = iconLP
                // Posted so the icon has been measured; the prompt is centered on the icon's left
                // edge, e.g. margin 150, icon 40 px and prompt 60 px give 150 + 40 - 30 = 160.
                iconIv.post {
                    tvPrompt.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    val tvHalf = tvPrompt.measuredWidth / 2
                    val tvLP = tvPrompt.layoutParams as LinearLayout.LayoutParams
                    tvLP.gravity = Gravity.END
                    tvLP.rightMargin = iconRightMargin + iconIv.measuredWidth - tvHalf
                    tvPrompt.layoutParams = tvLP
                }
            }
    }

    private fun onGroupsResult(result: Result<List<MinerManagerGroupBean>>) {
        // Content is shown first and switched to the error state below if the list is empty or the
        // request failed.
        binding.idProgressLayout.showContent()
        result.onSuccess { data ->
            mGroups = data.toMutableList()
            if (mGroups.isNullOrEmpty()) {
                binding.idProgressLayout.showError()
                return@onSuccess
            }
            // The current group is kept by group_id; if it vanished from the new list, the first
            // group is used instead.
            if (mCurrentGroup == null) {
                mCurrentGroup = mGroups!![0]
            } else {
                val groupIndex = mGroups?.indexOfFirst { group -> mCurrentGroup?.group_id == group.group_id } ?: -1
                if (groupIndex == -1) {
                    mCurrentGroup = mGroups!![0]
                } else {
                    mCurrentGroup = mGroups!![groupIndex]
                }
            }
            displayCurrentGroup()
            resetTabGroupsDataAndStatus()
            binding.idProgressLayout.showContent()
            // The guide is only attempted after a non-empty group list has been applied, so its
            // anchors are on screen.
            tryInitGuide()
        }
        result.onFailure { exception ->
            binding.idProgressLayout.showError()
            // Failures show the error state and toast the exception message.
            toast(exception.message)
        }
    }

    private fun getMinersPageData(swipeRefresh: Boolean = false) {
        // The column config loads in its own coroutine, in parallel with the group or coin reset
        // below.
        lifecycleScope.launch { loadColumnConfig() }
        if (CoinUtil.isSmartMining(mCurrentCoin)) {
            // The reminder dialog is only offered while the fragment is added and visible, but the
            // tabs are reset for the coin either way.
            if (isAdded && isVisible) {
                showSmartMiningRemindDialog()
            }
            resetCoinDataAndStatus()
        } else {
            getGroupsData(swipeRefresh)
        }
    }

    private fun getGroupsData(swipeRefresh: Boolean = false) {
        if (mCurrentCoin.isEmpty()) {
            return
        }
        // A swipe refresh keeps the current groups and content on screen; other loads show
        // progress and clear mGroups until onGroupsResult arrives.
        if (!swipeRefresh) {
            binding.idProgressLayout.showProgress()
            mGroups = null
        }
        minersViewModel.fetchGroups(mCurrentCoin)
    }

    private suspend fun loadColumnConfig() {
        // A null result leaves the cached columns and the header untouched.
        mCachedColumns = minersViewModel.fetchColumns() ?: return
        applyColumns(mCachedColumns)
    }

    /**
     * Order matters: the cache is set before the header and children are rebuilt, and scroll sync
     * is rewired last so children start at the shared offset.
     */
    private fun applyColumns(columns: List<ColumnConfigBean>) {
        mCachedColumns = columns
        rebuildHeaderColumns(mCachedColumns)
        notifyChildFragmentsColumns(mCachedColumns)
        setupScrollSync()
    }

    private fun rebuildHeaderColumns(columns: List<ColumnConfigBean>) {
        val ll = binding.llHeaderDynamic
        ll.removeAllViews()
        val metrics = ll.context.resources.displayMetrics
        val density = metrics.density
        val paddingPx = (8f * density).toInt()
        // Only selectable and checked columns get a header cell; currentVisibleSortColumnKeys
        // applies the same filter, so header and sort choices stay in step.
        val checkedColumns = columns.filter { it.selectable && it.checked }

        checkedColumns.forEach { column ->
            val widthDp = FieldKeyMapper.columnWidthDp(column.key)
            // Widths come from FieldKeyMapper in dp; 80 dp at density 2.75 becomes 220 px, and
            // each cell has 8 dp of horizontal padding.
            val widthPx = (widthDp * density).toInt()
            val tv =
                TextView(ll.context).apply {
                    layoutParams = LinearLayout.LayoutParams(widthPx, LinearLayout.LayoutParams.MATCH_PARENT)
                    setPadding(paddingPx, 0, paddingPx, 0)
                    gravity = Gravity.CENTER_VERTICAL or Gravity.START
                    textSize = 12f
                    setTextColor(ContextCompat.getColor(ll.context, R.color.color_8E8E99))
                    maxLines = 2
                    isSingleLine = false
                    ellipsize = TextUtils.TruncateAt.END
                    // Without a context the raw column key is shown as the header text.
                    text = context?.let { FieldKeyMapper.shortName(it, column.key, mCurrentCoin) } ?: column.key
                }
            ll.addView(tv)
        }
    }

    private fun setupScrollSync() {
        // Skipped when the fragment has no view, since the header binding is used in the
        // callbacks.
        if (!isAdded || view == null) return
        mFragments?.forEach { fragment ->
            if (fragment is BaseWorkersFragment) {
                fragment.setOnHorizontalScrollListener { scrollX ->
                    if (isBindingAvailable()) {
                        val newSharedScrollX = scrollX.toInt()
                        // Comparing with the stored offset stops a synced child from
                        // re-broadcasting the same position back to all tabs.
                        if (newSharedScrollX != mSharedScrollX) {
                            mSharedScrollX = newSharedScrollX
                            binding.hsvHeader.scrollTo(mSharedScrollX, 0)
                            notifyChildFragmentsScrollX(mSharedScrollX)
                        }
                    }
                }
                // Bring the child list to the shared horizontal scroll position
                fragment.syncScrollX(mSharedScrollX)
            }
        }
    }

    private fun notifyChildFragmentsScrollX(scrollX: Int) {
        mFragments?.forEach { fragment ->
            if (fragment is BaseWorkersFragment) {
                fragment.syncScrollX(scrollX)
            }
        }
    }

    private fun notifyChildFragmentsColumns(columns: List<ColumnConfigBean>) {
        mFragments?.forEach { fragment ->
            if (fragment is BaseWorkersFragment) {
                fragment.setColumns(columns)
            }
        }
    }

    /**
     * On success the saved columns replace the cache and rebuild header and lists; on failure a
     * toast appears only for a non-blank message.
     */
    private fun onSaveColumnsResult(result: Result<List<ColumnConfigBean>>) {
        result.onSuccess { savedColumns ->
            applyColumns(savedColumns)
            toast(getString(R.string.common_save_succ))
        }
        result.onFailure { exception ->
            val message = exception.message
            if (!message.isNullOrBlank()) {
                toast(exception.message)
            }
        }
    }

    private fun saveColumnConfig(updatedColumns: List<ColumnConfigBean>) {
        minersViewModel.saveColumns(updatedColumns)
    }

    private fun currentVisibleSortColumnKeys(): Set<String> =
        mCachedColumns
            .filter { it.selectable && it.checked }
            .map { it.key }
            .toSet()

    private fun showFieldSelectionDialog() {
        // With no cached columns the config is fetched first, and the dialog opens only if that
        // produced columns.
        if (mCachedColumns.isEmpty()) {
            lifecycleScope.launch {
                loadColumnConfig()
                if (mCachedColumns.isNotEmpty()) {
                    doShowFieldDialog()
                } else {
                    toast(getString(R.string.miner_load_data_fail))
                }
            }
        } else {
            doShowFieldDialog()
        }
    }

    private fun doShowFieldDialog() {
        // The result listener is registered before the dialog is shown and replaces any earlier
        // listener for the same key; a missing columns list is saved as an empty list.
        childFragmentManager.setFragmentResultListener(
            "FieldSelectionDialog.confirm",
            viewLifecycleOwner,
        ) { _, bundle ->
            val updatedColumns =
                bundle
                    .getParcelableArrayList<ColumnConfigBean>("columns")
                    ?.toList()
                    ?: emptyList()
            saveColumnConfig(updatedColumns)
        }
        val dialog = FieldSelectionDialogFragment.newInstance(mCachedColumns)
        dialog.show(childFragmentManager, "FieldSelectionDialog")
    }

    private fun resetCoinDataAndStatus() {
        // The visible tab loads data for the coin now; the other tabs are reset and only told the
        // new coin.
        val page = getCurrentPage()
        (mFragments!![page] as BaseWorkersFragment).onCoinChangedData(mCurrentCoin)
        for (i in mFragments!!.indices) {
            if (i != page) {
                (mFragments!![i] as BaseWorkersFragment).resetLoadStatus()
                (mFragments!![i] as BaseWorkersFragment).onCoinChanged(mCurrentCoin)
            }
        }
    }

    internal fun updateCoin(coin: String) {
        // Visibility is restored only when leaving a smart-mining coin, which is why mCurrentCoin
        // is updated after this check.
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
        // Always reloads the page for the new coin, including the group fetch for non-smart coins.
        getMinersPageData(false)
    }

    private fun resetTabGroupsDataAndStatus() {
        val page = getCurrentPage()
        (mFragments!![page] as BaseWorkersFragment).onGroupChangedWorkers(mCurrentGroup!!.group_id ?: "", mCurrentCoin)
        for (i in mFragments!!.indices) {
            if (i != page) {
                (mFragments!![i] as BaseWorkersFragment).resetLoadStatus()
                (mFragments!![i] as BaseWorkersFragment).onGroupChanged(mCurrentGroup!!.group_id ?: "", mCurrentCoin)
            }
        }
    }

    private fun onSearchAction(key: String) {
        val page = getCurrentPage()
        (mFragments!![page] as BaseWorkersFragment).onSearch(key)
        for (i in mFragments!!.indices) {
            if (i != page) {
                (mFragments!![i] as BaseWorkersFragment).resetLoadStatus()
            }
        }
    }

    /**
     * Marks the active header column with the selected drawable and color and clears the other
     * three, then pushes the sort to the tabs the same way as onSortChanged2.
     */
    private fun onSortChanged() {
        binding.txMiner.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (mSortBy == SortBy.NAME) R.drawable.bitmap_sort_selected else R.drawable.drawable_sort_unselected,
            0,
        )
        binding.txMiner.setTextColor(
            if (mSortBy == SortBy.NAME)
                ContextCompat.getColor(binding.txMiner.context, R.color.pool_tab_selected)
            else
                ContextCompat.getColor(binding.txMiner.context, R.color.color_adaptive_text),
        )

        binding.txHashrate10min.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (mSortBy == SortBy.HASHRATE_10MIN) R.drawable.bitmap_sort_selected else R.drawable.drawable_sort_unselected,
            0,
        )
        binding.txHashrate10min.setTextColor(
            if (mSortBy == SortBy.HASHRATE_10MIN)
                ContextCompat.getColor(binding.txHashrate10min.context, R.color.pool_tab_selected)
            else
                ContextCompat.getColor(binding.txHashrate10min.context, R.color.color_adaptive_text),
        )

        binding.txHashrate1day.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (mSortBy == SortBy.HASHRATE_1DAY) R.drawable.bitmap_sort_selected else R.drawable.drawable_sort_unselected,
            0,
        )
        binding.txHashrate1day.setTextColor(
            if (mSortBy == SortBy.HASHRATE_1DAY)
                ContextCompat.getColor(binding.txHashrate1day.context, R.color.pool_tab_selected)
            else
                ContextCompat.getColor(binding.txHashrate1day.context, R.color.color_adaptive_text),
        )

        binding.txRejectRate.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (mSortBy == SortBy.REJECT_RATE) R.drawable.bitmap_sort_selected else R.drawable.drawable_sort_unselected,
            0,
        )
        binding.txRejectRate.setTextColor(
            if (mSortBy == SortBy.REJECT_RATE)
                ContextCompat.getColor(binding.txRejectRate.context, R.color.pool_tab_selected)
            else
                ContextCompat.getColor(binding.txRejectRate.context, R.color.color_adaptive_text),
        )
        val page = getCurrentPage()
        (mFragments!![page] as BaseWorkersFragment).onSortChangedData(mSortBy, mSortOrder)
        for (i in mFragments!!.indices) {
            if (i != page) {
                (mFragments!![i] as BaseWorkersFragment).resetLoadStatus()
                (mFragments!![i] as BaseWorkersFragment).onSortChanged(mSortBy, mSortOrder)
            }
        }
    }

    /**
     * Same tab propagation as onSortChanged without touching the header styling; used when the
     * sort comes from the popup or the data store.
     */
    private fun onSortChanged2() {
        val page = getCurrentPage()
        (mFragments!![page] as BaseWorkersFragment).onSortChangedData(mSortBy, mSortOrder)
        for (i in mFragments!!.indices) {
            if (i != page) {
                (mFragments!![i] as BaseWorkersFragment).resetLoadStatus()
                (mFragments!![i] as BaseWorkersFragment).onSortChanged(mSortBy, mSortOrder)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both collectors start with the view, so group and save results are handled only while it
        // exists.
        collectLatestLifecycleFlow(minersViewModel.groupsResult) { result ->
            onGroupsResult(result)
        }
        collectLatestLifecycleFlow(minersViewModel.saveColumnsResult) { result ->
            onSaveColumnsResult(result)
        }
    }

    private fun onSortItemClicked(
        sortBy: SortBy,
        sortOrder: SortOrder,
        sort: String,
    ) {
        // The popup is dismissed first, so choosing the current sort still closes it.
        mSortSelectPopupWindow?.dismiss()

        if (mSortBy == sortBy && mSortOrder == sortOrder) {
            return
        }
        mSortBy = sortBy
        mSortOrder = sortOrder
        displaySort(sort)
        onSortChanged2()
        // Only changes from the popup are persisted; header taps in onClick are not.
        dataStoreWriteSort(mSortBy, mSortOrder)
    }

    private fun toggleOrientation() {
        val activity = activity ?: return
        // The landscape screen receives coin, group, sort, cached columns and current tab; its
        // result returns through landscapeLauncher.
        landscapeLauncher.launch(
            MinerListLandscapeActivity.buildIntent(activity, mCurrentCoin, mCurrentGroup?.group_id, mSortBy, mSortOrder, mCachedColumns, getCurrentPage()),
        )
        activity.overridePendingTransition(R.anim.anim_in_from_right, R.anim.anim_out_to_right)
    }

    override fun onDestroyView() {
        // The watcher is removed only while the binding is still available.
        if (isBindingAvailable()) {
            binding.etSearch.removeTextChangedListener(textWatcher)
        }
        super.onDestroyView()
    }

    private fun dataStoreWriteSort(
        sortBy: SortBy,
        sortOrder: SortOrder,
    ) {
        // Both ordinals are written in one coroutine, sort before order.
        lifecycleScope.launch {
            dataStoreWrite("sort_by", sortBy.ordinal)
            dataStoreWrite("sort_order", sortOrder.ordinal)
        }
    }

    override fun createFragments(tabBeans: List<TabBean>?): List<BaseTabViewBindingFragment<*>>? {
        val fragments = ArrayList<BaseTabViewBindingFragment<*>>()
        // mFragments is set before filling, so other code sees the same list that is being built.
        mFragments = fragments
        val minersTypes: Array<MinersType?> =
            arrayOf(
                MinersType.ALL,
                MinersType.ACTIVE,
                MinersType.UNACTIVE,
                MinersType.INVALID,
            )
        for (index in minersTypes.indices) {
            val fragment = BaseWorkersFragment()
            fragment.setOnDataStatusChangedListener(
                object : BaseWorkersFragment.OnDataStatusChangedListener {
                    override fun onDataStatusChanged(
                        dataStatus: DataStatus,
                        page: Int,
                    ) {
                        // Status reports from tabs other than the visible one are ignored;
                        // onTabClick shows a tab's stored status when it becomes visible.
                        if (getCurrentPage() != page) {
                            return
                        }
                        displayDataStatus(dataStatus)
                    }
                })
            val bundle = Bundle()
            bundle.putSerializable("minerType", minersTypes[index])
            // The group id, coin and sort are copied at creation time; the group id may still be
            // null here.
            bundle.putString("groupId", mCurrentGroup?.group_id)
            bundle.putString("coin", mCurrentCoin)
            bundle.putInt("page", index)
            bundle.putSerializable("sortBy", mSortBy)
            bundle.putSerializable("sortOrder", mSortOrder)
            fragment.arguments = bundle
            fragments.add(fragment)
        }
        return mFragments
    }

    override fun initCustomTabOtherViews(
        position: Int,
        customView: View,
        tabBean: TabBean,
    ) {
        val tv = customView.findViewById<TextView>(R.id.tvNumber)
        if (tv != null) {
            // Count colors follow tab position: total, active, unactive and invalid; every count
            // starts at 0.
            when (position) {
                0 -> {
                    tv.setTextColor(ContextCompat.getColor(tv.context, R.color.pool_miner_count_text))
                }
                1 -> {
                    tv.setTextColor(ContextCompat.getColor(tv.context, R.color.pool_miner_active_text))
                }
                2 -> {
                    tv.setTextColor(ContextCompat.getColor(tv.context, R.color.pool_miner_unactive_text))
                }
                3 -> {
                    tv.setTextColor(ContextCompat.getColor(tv.context, R.color.pool_miner_invalid_text))
                }
            }
            tv.setText("0")
        }
    }

    override fun createTabBeans(): List<TabBean>? {
        val tabBeans = ArrayList<TabBean>()
        mTabBeans = tabBeans
        // Without a context no titles can be read and null is returned instead of an empty list.
        val titleList: Array<String>? = context?.resources?.getStringArray(R.array.miner_list_tab_title)
        titleList?.let { title ->
            for (tabTitle in title) {
                tabBeans.add(TabBean(tabTitle))
            }
        } ?: run {
            return null
        }
        return mTabBeans
    }

    override fun onTabClick(
        tab: TabLayout.Tab,
        position: Int,
    ) {
        // Any running refresh is stopped and the newly chosen tab's current status is shown.
        super.onTabClick(tab, position)
        binding.idRefreshLayout.setRefreshing(false)
        val currentFragment: BaseWorkersFragment? =
            mFragments?.get(position) as BaseWorkersFragment?
        val dataState: DataStatus = currentFragment!!.getDataStatus()
        displayDataStatus(dataState)
    }

    private fun displayDataStatus(dataStatus: DataStatus) {
        binding.idRefreshLayout.setRefreshing(false)
        // The header scrolls on its own while the lists are hidden; with content it follows the
        // lists and jumps to the shared offset.
        when (dataStatus) {
            DataStatus.Progress -> {
                binding.includeStatusContent.includeStatusContent.visibility = View.VISIBLE
                binding.includeStatusContent.progressBar.visibility = View.VISIBLE
                binding.includeStatusContent.llNetError.visibility = View.GONE
                binding.includeStatusContent.llEmpty.visibility = View.GONE
                binding.vpWithTab.visibility = View.INVISIBLE
                binding.hsvHeader.selfScrollEnabled = true
            }

            DataStatus.Content -> {
                binding.includeStatusContent.includeStatusContent.visibility = View.GONE
                binding.vpWithTab.visibility = View.VISIBLE
                binding.hsvHeader.selfScrollEnabled = false
                binding.hsvHeader.scrollTo(mSharedScrollX, 0)
            }

            DataStatus.Empty -> {
                binding.includeStatusContent.includeStatusContent.visibility = View.VISIBLE
                binding.includeStatusContent.progressBar.visibility = View.GONE
                binding.includeStatusContent.llNetError.visibility = View.GONE
                binding.includeStatusContent.llEmpty.visibility = View.VISIBLE
                binding.vpWithTab.visibility = View.INVISIBLE
                binding.hsvHeader.selfScrollEnabled = true
            }

            DataStatus.Error -> {
                binding.includeStatusContent.includeStatusContent.visibility = View.VISIBLE
                binding.includeStatusContent.progressBar.visibility = View.GONE
                binding.includeStatusContent.llNetError.visibility = View.VISIBLE
                binding.includeStatusContent.llEmpty.visibility = View.GONE
                binding.vpWithTab.visibility = View.INVISIBLE
                binding.hsvHeader.selfScrollEnabled = true
            }
        }
    }

    private fun displayCoin() {
        binding.layoutPoolActionBar.txCoin.text = CoinUtil.getCoinDisplay(context, mCurrentCoin)
        val iconUrl = ResourceUtil.getCoinIconUrl(mCurrentCoin, 16)
        ImageUtils.loadImageWithUrl(this, iconUrl, binding.layoutPoolActionBar.imageCoinType, R.drawable.iv_btc_nav)

        // ZEN and ZEC put the 3-hour and 2-hour strings in the two hashrate columns; other coins
        // use the 10-minute and 1-day strings.
        if (mCurrentCoin == "ZEN" || mCurrentCoin == "ZEC") {
            binding.txHashrate10min.text = getString(R.string.miner_hashrate_3hour)
            binding.txHashrate1day.text = getString(R.string.miner_hashrate_2hour)
        } else {
            binding.txHashrate10min.text = getString(R.string.miner_hashrate_10min)
            binding.txHashrate1day.text = getString(R.string.miner_hashrate_1day)
        }
    }

    /**
     * True while the search box holds any text.
     */
    val resetLoadStatus: Boolean
        get() = binding.etSearch.text.toString().length > 0

    private fun displayCurrentGroup() {
        binding.txGroup.text = mCurrentGroup?.group_name
    }

    private fun displaySort(sort: String) {
        binding.txSortBy.text = sort
    }

    fun displayAccount() {
        binding.layoutPoolActionBar.txAccount.text = UserInfoManager.account
    }

    /**
     * Tab counts come from the current group's totals; a missing group or value shows 0 and tabs
     * beyond index 3 are left unchanged.
     */
    private fun updateTabsOtherView() {
        var i = 0
        while (i < mTabLayout!!.tabCount) {
            val tab = mTabLayout!!.getTabAt(i)
            if (tab != null) {
                val customView = tab.customView
                if (customView != null) {
                    val mNumber = customView.findViewById<TextView>(R.id.tvNumber)
                    if (mNumber != null) {
                        val number: String?
                        when (i) {
                            0 -> {
                                number = mCurrentGroup?.total ?: "0"
                            }
                            1 -> {
                                number = mCurrentGroup?.active ?: "0"
                            }
                            2 -> {
                                number = mCurrentGroup?.unactive ?: "0"
                            }
                            3 -> {
                                number = mCurrentGroup?.invalid ?: "0"
                            }
                            else -> {
                                number = null
                            }
                        }
                        if (number != null) {
                            mNumber.text = number
                        }
                    }
                }
            }
            i += 1
        }
    }

    fun updateTabsOtherView(pageData: MinerManagerWorkerListBean?) {
        var i = 0
        while (i < mTabLayout!!.tabCount) {
            val tab = mTabLayout!!.getTabAt(i)
            if (tab != null) {
                val customView = tab.customView
                if (customView != null) {
                    val mNumber = customView.findViewById<TextView>(R.id.tvNumber)
                    if (mNumber != null) {
                        val number: String?
                        when (i) {
                            0 -> {
                                // The total is converted with toString, while the other counts are
                                // used as they come.
                                number = pageData?.total?.toString() ?: "0"
                            }
                            1 -> {
                                number = pageData?.active ?: "0"
                            }
                            2 -> {
                                number = pageData?.unactive ?: "0"
                            }
                            3 -> {
                                number = pageData?.invalid ?: "0"
                            }
                            else -> {
                                number = null
                            }
                        }
                        if (number != null) {
                            mNumber.text = number
                        }
                    }
                }
            }
            i += 1
        }
    }

    /**
     * Same per-tab count mapping as updateTabsOtherView, fed from a WorkerCount.
     */
    fun updateMinersCount(workersCount: MinerManagerWorkerListBean.WorkerCount?) {
        var i = 0
        while (i < mTabLayout!!.tabCount) {
            val tab = mTabLayout!!.getTabAt(i)
            if (tab != null) {
                val customView = tab.customView
                if (customView != null) {
                    val mNumber = customView.findViewById<TextView>(R.id.tvNumber)
                    if (mNumber != null) {
                        val number: String?
                        when (i) {
                            0 -> {
                                number = workersCount?.total ?: "0"
                            }
                            1 -> {
                                number = workersCount?.active ?: "0"
                            }
                            2 -> {
                                number = workersCount?.unactive ?: "0"
                            }
                            3 -> {
                                number = workersCount?.invalid ?: "0"
                            }
                            else -> {
                                number = null
                            }
                        }
                        if (number != null) {
                            mNumber.text = number
                        }
                    }
                }
            }
            i += 1
        }
    }

    fun showCoinSelectorPopupWindow() {
        if (context is Activity && (context as Activity).isFinishing) {
            return
        }
        // An already open selector is dismissed before a new one is built with a copy of mCoins.
        if (mCoinSelectorPopupWindow != null && mCoinSelectorPopupWindow!!.isShowing) {
            mCoinSelectorPopupWindow?.dismiss()
        }
        val coinSelectorView: CoinSelectorView? = context?.let { CoinSelectorView(it) }
        coinSelectorView?.setData(ArrayList(mCoins))
        coinSelectorView?.setOnCoinSelectedListener(object : CoinSelectorView.OnCoinSelectedListener {
            override fun onCoinSelected(
                adapter: RecyclerView.Adapter<*>?,
                view: View?,
                position: Int,
                coin: String,
            ) {
                // Picking the current coin only closes the popup; a new coin is saved, set on
                // MainActivity and announced through mainViewModel.
                if (mCurrentCoin != coin) {
                    submitCoinSelected(coin)
                    val activity = activity
                    if (activity is MainActivity) {
                        activity.currentCoin = coin
                    }
                    mainViewModel.notifySelectedCoinChanged(coin)
                }
                mCoinSelectorPopupWindow?.dismiss()
            }
        })
        mCoinSelectorPopupWindow = PopupWindow(coinSelectorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        mCoinSelectorPopupWindow?.setBackgroundDrawable(ColorDrawable())
        mCoinSelectorPopupWindow?.isTouchable = true
        mCoinSelectorPopupWindow?.setOnDismissListener {
            binding.layoutPoolActionBar.txCoin.setDrawableEnd(
                requireContext().compatNightIcon(R.drawable.ic_nav_coin),
            )
            (activity as MainActivity).setMaskViewVisibility(View.GONE)
        }
        // The editable icon shows while the selector is open and is restored by the dismiss
        // listener.
        binding.layoutPoolActionBar.txCoin.setDrawableEnd(
            requireContext().compatNightIcon(R.drawable.ic_nav_coin_editable),
        )
        mCoinSelectorPopupWindow?.showAsDropDown(binding.layoutPoolActionBar.llActionBar, 0, 0)
        (activity as MainActivity).setMaskViewVisibility(View.VISIBLE)
    }

    private fun showSmartMiningRemindDialog() {
        // The reminder appears once per user id; the flag is stored in the config preferences
        // under that id, and without an id nothing is shown.
        val uid = UserInfoManager.id
        if (uid.isNullOrEmpty()) return
        val sharePref = Sp.from(AppModule.provideContext(), "config")
        if (sharePref.read().getBoolean(uid, false)) return
        if (!isAdded) return
        CommonConfirmDialogFragment
            .Builder(requireContext())
            .setContent(R.string.not_mining_dialog_content)
            .setNegativeVisibility(View.GONE)
            .build()
            .show(parentFragmentManager)
        sharePref.write().putBoolean(uid, true).apply()
    }
}
