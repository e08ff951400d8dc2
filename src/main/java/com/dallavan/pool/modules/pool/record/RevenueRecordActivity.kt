/*
 * Shows revenue records in tabs, one for the main coin and one for each gift coin, each backed by
 * a fragment, with a mode picker and a date area above the pager. dealIntent reads the coin, the
 * gifts, the starting tab and a six-month default range. initViews then wires the tabs, the mode
 * text and two Compose dialogs whose visibility follows Compose-state fields. The main tab's mode
 * is held in currentModeIndex and each gift tab's mode in giftModeIndexMap, but a gift tab offers
 * a mode choice only once both a detail flag and a profit type are cached for it. Those caches
 * fill asynchronously, and each completion calls updateModeVisibility to redraw the header; month
 * and date changes are pushed to every fragment, with the visible one told through its ...Now
 * methods.
 */
package com.dallavan.pool.modules.pool.record

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.tab.BaseTabViewBindingFragment
import com.dallavan.pool.base.tab.DynamicTabViewBindingActivity
import com.dallavan.pool.base.tab.TabBean
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.databinding.ActivityRevenueRecordBinding
import com.dallavan.pool.model.bean.CoinSettingBean
import com.dallavan.pool.model.system.CoinTypeInfo
import com.dallavan.pool.modules.wallet.MonthPickerDialog
import com.dallavan.pool.ui.composable.SingleChoiceDialog
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.utils.ThemeHelper
import com.dallavan.pool.utils.datastore.getGiftCoinMapSafe
import com.dallavan.pool.widget.dialog.DateSelectDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import kotlinx.coroutines.launch

@AndroidEntryPoint
class RevenueRecordActivity : Hilt_RevenueRecordActivity<ActivityRevenueRecordBinding>() {
    /**
     * Held as zero-padded "yyyy-MM-dd" strings built by prepareDate and replaced by the date
     * dialog. They are passed to every fragment at creation and again whenever they change.
     */
    private var startDate: String? = null
    private var endDate: String? = null

    /** 主币种 */
    private var currentCoin: String = ""

    /** gifts子币种 */
    private var gifts: Array<String>? = null
    /**
     * Set by dealIntent, which keeps the requested mode only when the starting tab is the main
     * coin's tab and uses "overview" otherwise.
     */
    private var initMode: String = "overview"
    override fun initViews() {
        // This layout names its tab strip R.id.tabLayout, which the base does not look up, so the
        // tabs are wired here, before the rest of the views, as the base would have done.
        mTabLayout = binding.tabLayout
        mVpWithTab = binding.vpWithTab
        // An unknown mode string falls back to index 0, "overview". The index is set before
        // initTabs, whose createFragments starts the main fragment in this mode.
        val modeIndex = incomeMode.indexOf(initMode)
        // For example, initMode "solo" gives index 3.
        currentModeIndex = if (modeIndex < 0) 0 else modeIndex
        initTabs()
        mTabLayout?.visibility = View.VISIBLE
        val incomeModeNameArray = resources.getStringArray(R.array.pool_income_mode)
        // One index serves both incomeMode and this title array, so the two must list the modes in
        // the same order.
        binding.tvMode.text = incomeModeNameArray[currentModeIndex]

        // Index 3 is "solo" in incomeMode. Its month-picker bounds are set before the dialog first
        // composes.
        if (currentModeIndex == 3) {
            // 模式是solo，查询年月需限制
            maxQueryableYear = 2023
            maxQueryableMonth = 7
        }

        binding.tvMode.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // prepareModeDialog has to run before the flag flips, so the dialog composes with the
            // titles and key of the tab now on screen.
            prepareModeDialog()
            showModeDialog = true
        }
        // A LinkedHashMap keeps the options in array order, with only the current mode mapped to
        // true.
        incomeTitleType =
            LinkedHashMap(incomeModeNameArray.mapIndexed { i, it -> it to (i == currentModeIndex) }
                .toMap())

        updateModeVisibility()
        updateSelectedMonth()
        binding.tvMonth.text = selectedMonth
        binding.composeView.setContent {
            PoolTheme(
                darkTheme = ThemeHelper.isNightMode(
                    this@RevenueRecordActivity
                )
            ) {
                // Each LaunchedEffect is keyed on an activity field and copies every new value of
                // that field into the local state handed to the dialog.
                val showMode = remember { mutableStateOf(false) }
                val showMonth = remember { mutableStateOf(false) }
                LaunchedEffect(showModeDialog) { showMode.value = showModeDialog }
                LaunchedEffect(showMonthDialog) { showMonth.value = showMonthDialog }

                // key() drops and recreates the dialog's composition whenever prepareModeDialog
                // changes the key, for example from "main-1" to "gift-X-0".
                key(modeDialogKey) {
                    val titleMap = if (isGiftModeDialog) giftTitleType else incomeTitleType
                    SingleChoiceDialog(
                        titleList = titleMap,
                        visibleState = showMode,
                        onItemClick = { newMode: Map<String, Boolean> ->
                            if (isGiftModeDialog) {
                                // 子币种 Tab：复杂模式，特殊处理
                                onGiftModeSelected(newMode)
                                return@SingleChoiceDialog
                            }
                            // 主币种 Tab：收益流水模式切换，需通知 RevenueRecordFragment 刷新
                            val next =
                                newMode.entries.firstOrNull { it.value }?.key?.let { s ->
                                    incomeModeNameArray.indexOf(s)
                                } ?: 0

                            // 从solo切换到其他模式且所选月份早于2024-11时，还原为当前月份并更新UI
                            if (currentModeIndex == 3) {
                                if (next != 3) {
                                    // For example, a selected month of 2024-10 is replaced by the
                                    // current month, while 2024-11 is kept.
                                    if (initYear < 2024 || (initYear == 2024 && initMonth < 11)) {
                                        initYear = Calendar.getInstance().get(Calendar.YEAR)
                                        // Calendar.MONTH is zero-based, hence the +1.
                                        initMonth = Calendar.getInstance().get(Calendar.MONTH) + 1
                                        updateSelectedMonth()
                                        binding.tvMonth.text = selectedMonth
                                    }
                                }
                            }
                            if (next != currentModeIndex) {
                                currentModeIndex = next
                                val newMode = incomeMode[currentModeIndex]
                                // Solo gets one pair of bounds and every other mode gets the
                                // other. These are the limits given to MonthPickerDialog.
                                if (newMode == incomeMode[3]) {
                                    maxQueryableYear = 2023
                                    maxQueryableMonth = 7
                                } else {
                                    maxQueryableYear = 2024
                                    maxQueryableMonth = 11
                                }
                                binding.tvMode.text = incomeModeNameArray[currentModeIndex]
                                // Shows the start/end range only if the new mode's title equals
                                // the pool_custom string; otherwise it shows the month.
                                updateDateComponentsVisibility()
                                val fragment = getCurrentFragment()
                                if (fragment is RevenueRecordFragment) {
                                    // Only the main tab's fragment is told. It receives the mode
                                    // name and the current "yyyy-MM" month.
                                    fragment.updateMode(newMode, selectedMonth)
                                }
                            }
                            showModeDialog = false
                        },
                        onCancelClick = {
                            showModeDialog = false
                        }
                    )
                }


                // Opens at initYear/initMonth and is capped by the max fields. A selection
                // rewrites both values and is passed to every fragment through notifyMonthChanged.
                MonthPickerDialog(
                    visibleState = showMonth,
                    initialYear = initYear,
                    initialMonth = initMonth,
                    maxQueryableYear = maxQueryableYear,
                    maxQueryableMonth = maxQueryableMonth,
                    onMonthSelected = { y, m ->
                        initYear = y
                        initMonth = m
                        updateSelectedMonth()
                        binding.tvMonth.text = selectedMonth
                        // 月份变化，通知各 Fragment 刷新
                        notifyMonthChanged()
                        showMonthDialog = false
                    },
                    onCloseClick = { showMonthDialog = false }
                )


            }
        }
    }

    override fun initDatas() {
        binding.txStartDate.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            changeDate(0)
        }
        binding.txEndDate.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            changeDate(1)
        }
        binding.tvMonth.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            showMonthDialog = true
        }
        // Shows the range that prepareDate set during dealIntent.
        displayDate()

        // 预热：异步加载各 gift 的 isDisplay_gift_profit 缓存
        preloadGiftDetailFlags()
        loadGiftProfitTypes()

        // 汇总请求由 Activity 发起，失败不弹 toast
        collectLatestLifecycleFlow(viewModel.coinSettingResult) { result ->
            onCoinSettingResult(result)
        }
        viewModel.fetchCoinSetting()

    }

    /**
     * Indexes both incomeMode and the pool_income_mode titles. It governs only the main coin's
     * tab.
     */
    private var currentModeIndex = 0

    /**
     * 当前弹窗是否为子币种模式选择
     */
    private var isGiftModeDialog: Boolean by mutableStateOf(false)

    /**
     * 弹窗的key
     */
    private var modeDialogKey: String by mutableStateOf("main")

    /**
     * 是否显示流水模式弹窗
     */
    private var showModeDialog: Boolean by mutableStateOf(false)

    /**
     * 是否显示月份选择弹窗
     */
    private var showMonthDialog: Boolean by mutableStateOf(false)

    /**
     * 已选月份
     */
    private var selectedMonth = ""

    /**
     * 初始年份
     */
    private var initYear: Int = Calendar.getInstance().get(Calendar.YEAR)

    /**
     * 初始月份
     */
    private var initMonth: Int = Calendar.getInstance().get(Calendar.MONTH) + 1

    /**
     * 可选的最大年份
     */
    private var maxQueryableYear = 2024

    /**
     * 可选的最大月份
     */
    private var maxQueryableMonth = 11

    /**
     * The literal index 3 ("solo") used elsewhere depends on this order.
     */
    private val incomeMode = arrayOf("overview", "pps", "pplns", "solo")
    /**
     * Rebuilt by buildTitleType each time the dialog is opened from the main tab.
     */
    private var incomeTitleType: MutableMap<String, Boolean> = LinkedHashMap()
    private val viewModel: RevenueRecordViewModel by viewModels()
    override fun getTitleId() = R.string.pool_revenue_records
    override fun getCustomTabLayout() = R.layout.common_tabview

    /** 子币种流水模式 */
    private val giftMode = arrayOf("overview", "detail")

    /**
     * Built from pool_revenue_mode for the current gift tab. Its order has to match giftMode:
     * overview, then detail.
     */
    private var giftTitleType: MutableMap<String, Boolean> = LinkedHashMap()

    /**
     * The coin whose tab starts selected. getCurrentChecked turns it into a tab index.
     */
    private var tabCoin: String = ""

    /**
     * 每个子币种的模式位置
     */
    private val giftModeIndexMap = LinkedHashMap<String, Int>()

    /**
     * 每个子币种的是否是composite的检测flag。
     * true:展示gift detail数据, false:只有overview一个页面(也就是normal)
     */
    private val giftDetailFlags = LinkedHashMap<String, Boolean>()

    /**
     * 每个子币种的 profit_type 缓存，小写
     */
    private val giftProfitTypes = LinkedHashMap<String, String>()

    /**
     * Tab 0 is the main coin, so tab n maps to gifts[n-1]. Tab 0, an index past the array, or a
     * null gifts array all give null.
     */
    private fun giftCoinAt(tabIndex: Int): String? = gifts?.getOrNull(tabIndex - 1)

    /**
     * A gift with no stored choice, or a null coin, counts as mode 0 (overview).
     */
    private fun giftModeIndexOf(giftCoin: String?): Int =
        giftCoin?.let { giftModeIndexMap[it] } ?: 0

    /**
     * Both caches must agree before a gift tab offers a mode choice: the detail flag must be true
     * and the profit type non-empty. Either one arriving alone leaves the picker hidden.
     */
    private fun hasGiftDetail(giftCoin: String?): Boolean =
        giftCoin != null &&
                giftDetailFlags[giftCoin] == true &&
                !giftProfitTypes[giftCoin].isNullOrEmpty()

    /**
     * 构建流水模式选项标题，并选中当前项
     */
    private fun buildTitleType(arrayRes: Int, currentIndex: Int): MutableMap<String, Boolean> {
        // For example, titles [A, B, C] with currentIndex 1 give {A=false, B=true, C=false}.
        val result = LinkedHashMap<String, Boolean>()
        resources.getStringArray(arrayRes).forEachIndexed { i, it ->
            result[it] = (i == currentIndex)
        }
        return result
    }

    private fun prepareModeDialog() {
        // Reads the pager's current position, so the dialog matches the tab on screen.
        val tabIndex = getCurrentItem()
        if (tabIndex == 0) {
            incomeTitleType = buildTitleType(R.array.pool_income_mode, currentModeIndex)
            isGiftModeDialog = false
            modeDialogKey = "main-$currentModeIndex"
        } else {
            val giftCoin = giftCoinAt(tabIndex)
            val idx = giftModeIndexOf(giftCoin)
            giftTitleType = buildTitleType(R.array.pool_revenue_mode, idx)
            isGiftModeDialog = true
            // For example "gift-X-1". The key changes whenever the gift or its mode changes.
            modeDialogKey = "gift-$giftCoin-$idx"
        }
    }

    private fun onGiftModeSelected(newMode: Map<String, Boolean>) {
        val textArray = resources.getStringArray(R.array.pool_revenue_mode)
        // No selected entry gives 0, and a title missing from the array is raised from -1 to 0.
        val selectedIndex = newMode.entries.firstOrNull { it.value }?.key?.let(textArray::indexOf)
            ?.coerceAtLeast(0) ?: 0
        val giftCoin = giftCoinAt(getCurrentItem())
        // If there is no gift coin, or the mode is unchanged, nothing is stored and the dialog
        // only closes.
        if (giftCoin != null && selectedIndex != giftModeIndexOf(giftCoin)) {
            giftModeIndexMap[giftCoin] = selectedIndex
            updateModeVisibility()
            // 获取 gift fragment
            val fragment = getCurrentFragment() as? RecordsFragment
            // Passes the lowercased cached profit type, or an empty string if it has not loaded
            // yet.
            fragment?.updateMode(giftMode[selectedIndex], selectedMonth, giftProfitTypes[giftCoin]?:"")
        }
        showModeDialog = false
    }

    private fun getCurrentFragment(): BaseTabViewBindingFragment<*>? {
        // Returns null when the pager position is outside mFragments, including when no fragments
        // exist yet.
        return if (getCurrentItem() >= 0 && getCurrentItem() < (mFragments?.size ?: 0)) mFragments?.get(
            getCurrentItem()
        ) else null
    }

    /**
     * 通知月份变化
     * 收益流水模式只对**当前可见 fragment** 调用 onMonthChangedNow，
     * 其余 fragment 调用 onMonthChanged。
     * 盈利明细同理。
     */
    private fun notifyMonthChanged() {
        // Nothing happens before createFragments has stored the list.
        val fragments = mFragments ?: return
        val currentIndex = getCurrentItem()
        fragments.forEachIndexed { index, fragment ->
            val isCurrent = index == currentIndex
            if (fragment is RevenueRecordFragment) {
                // In mode 0 the main fragment works from the date range, not a month, so it is
                // skipped here.
                if (currentModeIndex == 0) return@forEachIndexed
                if (isCurrent) fragment.onMonthChangedNow(selectedMonth)
                else fragment.onMonthChanged(selectedMonth)
            } else if (fragment is RecordsFragment) {
                // Gift fragments hear about months only in mode 1 (detail). In overview they use
                // the date range.
                if (giftModeIndexOf(giftCoinAt(index)) != 1) return@forEachIndexed
                if (isCurrent) fragment.onMonthChangedNow(selectedMonth)
                else fragment.onMonthChanged(selectedMonth)
            }
        }
    }

    private fun updateSelectedMonth() {
        // For example, year 2024 and month 3 give "2024-03".
        val m = if (initMonth < 10) "0$initMonth" else "$initMonth"
        selectedMonth = "$initYear-$m"
    }

    /** 根据主币种当前模式切换日期组件 */
    private fun updateDateComponentsVisibility() {
        val textArray = resources.getStringArray(R.array.pool_income_mode)
        if (textArray[currentModeIndex] == getString(R.string.pool_custom)) {
            showCustomDateRange()
        } else {
            showMonthOnly()
        }
    }

    /** 根据当前 Tab 更新模式选择器与日期组件 */
    private fun updateModeVisibility(index: Int = getCurrentItem()) {
        val giftCoin = giftCoinAt(index)
        when {
            index == 0 -> {
                binding.tvMode.visibility = View.VISIBLE
                binding.tvMode.text =
                    resources.getStringArray(R.array.pool_income_mode)[currentModeIndex]
                updateDateComponentsVisibility()
            }

            // A gift tab with detail shows the range in mode 0 and the month in mode 1.
            hasGiftDetail(giftCoin) -> {
                binding.tvMode.visibility = View.VISIBLE
                val giftIndex = giftModeIndexOf(giftCoin)
                binding.tvMode.text =
                    resources.getStringArray(R.array.pool_revenue_mode)[giftIndex]
                if (giftIndex == 0) {
                    showCustomDateRange()
                } else {
                    showMonthOnly()
                }
            }

            else -> {
                // A gift tab without detail shows no picker and always uses the range.
                binding.tvMode.visibility = View.GONE
                showCustomDateRange()
            }
        }
    }

    private fun showCustomDateRange() {
        // "自定义"模式：显示起止日期
        binding.tvMonth.visibility = View.GONE
        binding.txStartDate.visibility = View.VISIBLE
        binding.viewLine.visibility = View.VISIBLE
        binding.txEndDate.visibility = View.VISIBLE
    }

    private fun showMonthOnly() {
        // "Overview"模式：显示月份选择
        binding.tvMonth.visibility = View.VISIBLE
        binding.txStartDate.visibility = View.GONE
        binding.viewLine.visibility = View.GONE
        binding.txEndDate.visibility = View.GONE
    }

    private fun loadGiftProfitTypes() {
        val giftsArray = gifts
        if (giftsArray.isNullOrEmpty()) {
            return
        }
        getGiftCoinMapSafe("gift_coin_map") { map ->
            for (item in map.values.flatten()) {
                val key = item.gift_coin
                giftProfitTypes[key] = item.profit_type.lowercase()
            }
            // The callback can finish before or after the other caches, so the header is redrawn
            // each time.
            updateModeVisibility()
        }
    }

    private fun onCoinSettingResult(result: Result<CoinSettingBean>) {
        result.onSuccess { data ->
            logD(TAG, "获取币种设置：result = $data")
            // Server values overwrite flags written by preloadGiftDetailFlags. A gift missing from
            // coinTypesInfo is set to false.
            gifts?.forEach { g ->
                giftDetailFlags[g] = data.coinTypesInfo?.get(g)?.isShowGiftCoinDetail ?: false
            }
            updateModeVisibility()
        }.onFailure { throwable ->
            logD(TAG, "获取币种设置失败：${throwable.message}")
            // 失败不弹toast，UI继续为默认状态（normal pool，overview页面）
        }
    }

    private fun preloadGiftDetailFlags() {
        val giftsArray = gifts ?: return
        // Runs in lifecycleScope, so the work is cancelled together with the activity's lifecycle.
        lifecycleScope.launch {
            giftsArray.forEach { g ->
                if (!giftDetailFlags.containsKey(g)) {
                    val info: CoinTypeInfo? = SystemDataUtil.getCoinTypeInfoByCoin(g)
                    giftDetailFlags[g] = info?.isDisplay_gift_profit == true
                }
            }
            updateModeVisibility()
        }
    }

    override fun getCurrentChecked(): Int {
        // The main coin maps to tab 0 and a gift to its array index plus one, matching giftCoinAt.
        // For example, gifts [A, B] with tabCoin B give 2, and an unknown coin falls back to 0.
        if (tabCoin == currentCoin) return 0
        val giftsArray = gifts
        return if (giftsArray.isNullOrEmpty()) {
            0
        } else {
            val index = giftsArray.indexOf(tabCoin)
            if (index == -1) 0 else {
                index + 1
            }
        }
    }

    override fun createTabBeans(): MutableList<TabBean>? {
        val tabBeans = ArrayList<TabBean>()
        mTabBeans = tabBeans
        // The tab order is the main coin, then the gifts in array order. giftCoinAt and
        // createFragments rely on this order.
        tabBeans.add(TabBean(currentCoin))
        gifts?.forEach {
            tabBeans.add(TabBean(it))
        }
        return tabBeans
    }

    override fun createFragments(tabBeans: List<TabBean>?): MutableList<BaseTabViewBindingFragment<*>>? {
        val fragments = ArrayList<BaseTabViewBindingFragment<*>>()
        mFragments = fragments
        // The main fragment starts in the mode at currentModeIndex, so initViews must set that
        // index before initTabs.
        val mode = incomeMode[currentModeIndex]
        val revenue = RevenueRecordFragment.newInstance(mode, currentCoin, startDate, endDate)
        fragments.add(revenue)
        gifts?.forEach { gift ->
            val fragment = RecordsFragment.newInstance(gift, startDate, endDate)
            fragments.add(fragment)
        }
        return fragments
    }

    /**
     * One page per tab: three gifts give 4, so every tab's page is kept.
     */
    override fun getPageLimit() = if (gifts == null || gifts!!.isEmpty()) 1 else 1 + gifts!!.size

    override fun dealIntent() {
        // A missing extra falls back: the mode to overview, the coin to an empty string, and
        // tabCoin to the main coin.
        val lMode = intent.getStringExtra("mode") ?: "overview"
        currentCoin = intent.getStringExtra("coin") ?: ""
        gifts = intent.getStringArrayExtra("gifts")
        tabCoin = intent.getStringExtra("tabCoin") ?: currentCoin
        initMode = if (tabCoin == currentCoin) lMode else "overview"
        logD(TAG, "handleIntent: mCoin = $currentCoin, mGifts = ${gifts?.contentToString()}, initMode = $initMode")
        // Sets the default range before the views that display it are built.
        prepareDate()

    }

    override fun createTabSelectListener(): OnTabSelectListener {
        return object : OnTabSelectListener() {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.let { customView ->
                    val tabTitle: TextView = customView.findViewById(R.id.txNormal)
                    // A selected tab is bold at 16sp; onTabUnselected returns it to normal at
                    // 14sp.
                    tabTitle.setTypeface(null, Typeface.BOLD)
                    tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    // 由 Activity 控制模式选择器的可见性与内容（Fragment 与之无关）
                    // TabLayout tells its listeners last-added first, so this one runs before the
                    // view pager has moved: the selected tab's own position is the one to show.
                    updateModeVisibility(tab.position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.let { customView ->
                    val tabTitle: TextView = customView.findViewById(R.id.txNormal)
                    tabTitle.setTypeface(null, Typeface.NORMAL)
                    tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                }

            }
        }
    }


    override fun onTabClick(tab: TabLayout.Tab, position: Int) {
        // 执行父类点击逻辑
        super.onTabClick(tab, position)
        // This is a new listener instance, not the one registered with TabLayout. It only restyles
        // the titles and redraws the header.
        val tabSelectListener = createTabSelectListener()
        // 手动触发tab的选择监听（填充流水模式选择框）
        mTabLayout?.getTabAt(getCurrentItem())?.let {
            if(it != tab){
                tabSelectListener.onTabUnselected(it)
            }
        }
        tabSelectListener.onTabSelected(tab)
    }

    private fun prepareDate() {
        // 默认查询最近六个月，结束日期为当前日期
        val now = Calendar.getInstance()
        // Calendar.add clamps the day when the earlier month is shorter and rolls the year back
        // when needed.
        val sixMonthsAgo = Calendar.getInstance().apply {
            add(Calendar.MONTH, -6)
        }
        val currentYear = now.get(Calendar.YEAR)
        val curMonth: Int = now.get(Calendar.MONTH) + 1
        val curDay = now.get(Calendar.DAY_OF_MONTH)
        val lastYear = sixMonthsAgo.get(Calendar.YEAR)
        val lastMonth: Int = sixMonthsAgo.get(Calendar.MONTH) + 1
        val lastDay = sixMonthsAgo.get(Calendar.DAY_OF_MONTH)
        // Zero-padding yields yyyy-MM-dd; for example, month 3 and day 7 become "03" and "07".
        val lastM = if (lastMonth < 10) "0$lastMonth" else "$lastMonth"
        val lastD = if (lastDay < 10) "0$lastDay" else "$lastDay"
        startDate = "$lastYear-$lastM-$lastD"
        val curM = if (curMonth < 10) "0$curMonth" else "$curMonth"
        val curD = if (curDay < 10) "0$curDay" else "$curDay"
        endDate = "$currentYear-$curM-$curD"
    }

    private fun changeDate(type: Int) {
        //0开始时间，1结束时间
        val dialog = DateSelectDialogFragment.newInstance(startDate, endDate, type)
        dialog.setOnConfirmClickListener { _, startTime, endTime ->
            startDate = startTime
            endDate = endTime
            displayDate()
            // 只对可见 fragment 调用 ...Now，其余 fragment 调用普通的变更方法
            val ci = getCurrentItem()
            mFragments!!.forEachIndexed { index, fragment ->
                val isCurrent = index == ci
                if (fragment is RevenueRecordFragment) {
                    // The main fragment in mode 0 is sent the new range. In other modes it is sent
                    // the current month again.
                    if (currentModeIndex == 0) {
                        if (isCurrent) fragment.onDateChangedNow(startDate, endDate)
                        else fragment.onDateChanged(startDate, endDate)
                    } else {
                        if (isCurrent) fragment.onMonthChangedNow(selectedMonth)
                        else fragment.onMonthChanged(selectedMonth)
                    }
                } else if (fragment is RecordsFragment && giftModeIndexOf(giftCoinAt(index)) == 0) {
                    if (isCurrent) fragment.onDateChangedNow(startDate, endDate)
                    else fragment.onDateChanged(startDate, endDate)
                }
            }

        }
        dialog.show(supportFragmentManager)
    }

    private fun displayDate() {
        binding.txStartDate.text = startDate
        binding.txEndDate.text = endDate
    }

    companion object {
        const val TAG = "RevenueRecordActivity"
        private const val KEY_MAIN = "main"

        /**
         * gifts may be null, which leaves only the main tab. Otherwise its order sets the order of
         * the gift tabs, and tabCoin picks the starting tab.
         */
        fun jump(
            context: Context,
            coin: String,
            tabCoin: String,
            gifts: Array<String>?,
            mode: String = "overview"
        ) {
            val intent = Intent(context, RevenueRecordActivity::class.java)
            intent.putExtra("coin", coin)
            intent.putExtra("tabCoin", tabCoin)
            intent.putExtra("gifts", gifts)
            intent.putExtra("mode", mode)
            context.startActivity(intent)
        }
    }


}
