/*
 * Shows a mining pool's revenue records for one coin, with a first tab for the coin itself and one
 * further tab per gift coin. The intent sets the coin, gift list, selected tab coin and starting
 * mode, and these drive the tab list, the fragment list and the initial selection. The activity
 * keeps the date range, the selected month and the mode index. It pushes changes to these into the
 * fragments from the date-range dialog, the Compose mode and month dialogs, and the tab listener.
 * The tab and fragment lists are built in the same order, and code that walks the fragments by
 * index relies on that. One-time guide overlays point at the mode label and then the right title
 * button.
 */
package com.dallavan.pool.main.pool.record

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.dallavan.pool.R
import com.dallavan.pool.api.CommonApi
import com.dallavan.pool.base.tab.BaseTabViewBindingFragment
import com.dallavan.pool.base.tab.DynamicTabViewBindingActivity
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.base.tab.TabBean
import com.dallavan.pool.databinding.ActivityRevenueRecordBinding
import com.dallavan.pool.main.pool.pool.DateSelectDialogFragment
import com.dallavan.pool.main.pool.shared.SharedBillsActivity
import com.dallavan.pool.modules.assets.MonthPickerDialog
import com.dallavan.pool.modules.common.SingleChoiceDialog
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.utils.ClickUtils
import java.util.Calendar
import java.util.LinkedHashMap
import kotlinx.coroutines.launch
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight.Shape as HighLightShape

/**
 * Holds the shared date range, month and mode state for every fragment page and dispatches changes
 * to them.
 */
class RevenueRecordActivity : DynamicTabViewBindingActivity<ActivityRevenueRecordBinding>() {
    /**
     * The position in this array is currentModeIndex and lines up with the mode_selector_arrays
     * resource titles; index 0 is the date-range mode and index 3 is the SOLO mode.
     */
    private val incomeMode = arrayOf("overview", "pps", "pplns", "solo")
    private var currentModeIndex = 0
    /**
     * Maps each mode title to whether it is selected, in resource order, and is handed to
     * SingleChoiceDialog as its items.
     */
    private var incomeTitleType: MutableMap<String, Boolean> = LinkedHashMap()
    private var startDate: String? = null
    private var endDate: String? = null
    private var tabCoin = ""
    private var initMode = "overview"
    private var gifts: Array<String>? = null
    private var currentCoin = ""
    /**
     * Activity-level Compose state: clicks set it to true, and the composition in initializeView
     * copies it into the dialog's own visibility state.
     */
    private var showModeDialog by mutableStateOf(false)
    private var showMonthDialog by mutableStateOf(false)
    private var selectedMonth = ""
    private var initYear = Calendar.getInstance().get(Calendar.YEAR)
    private var initMonth = Calendar.getInstance().get(Calendar.MONTH) + 1
    /**
     * Latest year and month the month picker may offer; the mode dialog switches these between
     * SOLO and the other modes.
     */
    private var maxQueryableYear = 2024
    private var maxQueryableMonth = 11

    override fun handleIntent(intent: Intent) {
        // Reads the extras written by jump; a missing mode falls back to overview.
        initMode = intent.getStringExtra("mode") ?: "overview"
        currentCoin = intent.getStringExtra("coin") ?: ""
        gifts = intent.getStringArrayExtra("gifts")
        // With no tabCoin extra the first tab is selected. When tabCoin names a gift coin, the
        // mode falls back to overview and any mode passed in is ignored.
        tabCoin = intent.getStringExtra("tabCoin") ?: currentCoin
        initMode = if (tabCoin == currentCoin) initMode else "overview"
        logD(TAG, "handleIntent: mCoin = $currentCoin, mGifts = ${gifts?.toList()}, initMode = $initMode")
    }

    /**
     * operate is passed straight to DateSelectDialogFragment; the start label passes 0 and the end
     * label passes 1.
     */
    private fun changeDate(operate: Int) {
        val dialog = DateSelectDialogFragment.newInstance(startDate, endDate, operate)
        dialog.setOnConfirmClickListener { _, startDate, endDate ->
            this@RevenueRecordActivity.startDate = startDate
            this@RevenueRecordActivity.endDate = endDate
            displayDate()
            // The visible page is told to reload at once through the Now callbacks, while the
            // other pages only receive the new values. In any mode other than index 0, a revenue
            // page gets selectedMonth rather than the range.
            val currentItem = getCurrentItem()

            mFragments!!.forEachIndexed { index, fragment ->
                if (index == currentItem) {
                    if (fragment is RevenueRecordFragment) {
                        if (currentModeIndex == 0) {
                            fragment.onDateChangedNow(this.startDate, this.endDate)
                        } else {
                            fragment.onMonthChangedNow(selectedMonth)
                        }
                    } else if (fragment is RecordsFragment) {
                        fragment.onDateChangedNow(this.startDate, this.endDate)
                    }
                } else {
                    if (fragment is RevenueRecordFragment) {
                        if (currentModeIndex == 0) {
                            fragment.onDateChanged(this.startDate, this.endDate)
                        } else {
                            fragment.onMonthChanged(selectedMonth)
                        }
                    } else if (fragment is RecordsFragment)
                        fragment.onDateChanged(this.startDate, this.endDate)
                }
            }
        }
        dialog.show(supportFragmentManager)
    }

    private fun displayDate() {
        binding.txStartDate.text = startDate
        binding.txEndDate.text = endDate
    }

    /**
     * Builds the guide page that highlights the mode label; tapping tvIKnow dismisses it and
     * nothing else does.
     */
    private fun generateGiftTypeGuide(): GuidePage {
        return GuidePage.newInstance().setBackgroundColor(ContextCompat.getColor(this, R.color.guide_bg_color)).setEverywhereCancelable(false)
            .addHighLight(binding.tvMode, HighLightShape.ROUND_RECTANGLE, 16, 16, null)
            .setLayoutRes(R.layout.layout_overview_type_guide, R.id.tvIKnow).setOnLayoutInflatedListener { guideView, _: Controller ->
                val location = IntArray(2)
                binding.tvMode.getLocationOnScreen(location)
                val view: ImageView = guideView.findViewById(R.id.ivIndicator)
                val layoutParams = view.layoutParams
                val l = layoutParams as LinearLayout.LayoutParams
                l.topMargin =
                    (location[1] + binding.tvMode.height / 2 - dp2px(2f))
                view.layoutParams = l
            }
    }

    /**
     * Same layout as the mode guide, but anchored to the right title button that opens shared
     * bills.
     */
    private fun generateShareGuide(): GuidePage {
        return GuidePage.newInstance().setBackgroundColor(ContextCompat.getColor(this, R.color.guide_bg_color)).setEverywhereCancelable(false)
            .addHighLight(mTxRightTitle, HighLightShape.ROUND_RECTANGLE, 16, 16, null)
            .setLayoutRes(R.layout.layout_share_guide, R.id.tvIKnow).setOnLayoutInflatedListener { guideView, _: Controller ->
                val location = IntArray(2)
                mTxRightTitle.getLocationOnScreen(location)
                val view: ImageView = guideView.findViewById(R.id.ivIndicator)
                val layoutParams = view.layoutParams
                val l = layoutParams as LinearLayout.LayoutParams
                l.topMargin =
                    (location[1] + mTxRightTitle.height / 2 - dp2px(2f))
                view.layoutParams = l
            }
    }

    private fun getCoinSetting() {
        // Runs on lifecycleScope, so the request is cancelled when the activity is destroyed. Only
        // BizException is caught and logged.
        lifecycleScope.launch {
            try {
                val result = CommonApi.API.fetchCommonCoinSetting().getOrThrow()
                logD(TAG, "获取币种设置：result = $result")

                // Every page after index 0 is assumed to be a RecordsFragment, which holds because
                // createFragments adds the revenue fragment first and only RecordsFragment after
                // it. If the list is not built yet, the !! throws.
                mFragments!!.forEachIndexed { index, fragment ->
                    if (index != 0) {
                        (fragment as RecordsFragment).onDisplayGiftProfitChanged(
                            result
                        )
                    }
                }
            } catch (e: BizException) {
                logD(TAG, "获取币种设置失败：${e.message}")
            }
        }
    }

    /**
     * Returns null rather than throwing when the pager index falls outside the fragment list,
     * including when the list is null.
     */
    private fun getCurrentFragment(): BaseTabViewBindingFragment<*>? {
        val currentItem = getCurrentItem()
        return if (currentItem >= 0 && currentItem < (mFragments?.size ?: 0)) {
            mFragments?.get(currentItem)
        } else {
            null
        }
    }

    private fun initGiftTypeGuide() {
        // Waits for the label's first pre-draw so that its height and screen position are known.
        // If it has not been measured by then, the guide is skipped and no retry is scheduled.
        OneShotPreDrawListener.add(binding.tvMode, object : Runnable {
            override fun run() {
                if (binding.tvMode.measuredHeight == 0) return
                NewbieGuide.with(this@RevenueRecordActivity).setLabel("pool_gift_type")
                    .addGuidePage(generateGiftTypeGuide())
                    .setOnGuideChangedListener(object : OnGuideChangedListener {
                        override fun onShowed(controller: Controller?) = Unit

                        // Chains the guides: the share guide is queued only after the mode guide
                        // is closed.
                        override fun onRemoved(controller: Controller?) = initShareGuide()

                    })
                    .show()
            }
        })
    }

    private fun initShareGuide() {
        OneShotPreDrawListener.add(mTxRightTitle, object : Runnable {
            override fun run() {
                if (mTxRightTitle.measuredHeight == 0) return
                NewbieGuide.with(this@RevenueRecordActivity).setLabel("pool_share")
                    .addGuidePage(generateShareGuide())
                    .show()
            }
        })
    }

    /**
     * Fills the date labels from prepareDate's range and fetches the gift-profit display setting
     * for the gift pages.
     */
    override fun requestDatas() {
        super.requestDatas()
        displayDate()
        getCoinSetting()
    }

    override fun getLeftTitleId(): Int {
        return R.string.title_bar_title_record_revenue
    }

    override fun getRightTitleCharSequence(): CharSequence {
        return getString(R.string.settings_shared_wallet_title)
    }

    override fun onRightTitleClick(v: View) {
        // Ignores repeated taps that ClickUtils treats as too fast.
        if (ClickUtils.isFastClick(v)) return
        SharedBillsActivity.forward2SeparateBills(this, currentCoin)
    }

    override val customTabLayout: Int
        get() = R.layout.layout_revenue_tab_coin

    /**
     * Page 0 is the revenue fragment for the current mode and coin. It is followed by one
     * RecordsFragment per gift, in the same order as createTabBeans, so tab i shows fragment i.
     */
    override fun createFragments(tabBeans: MutableList<TabBean>?): List<BaseTabViewBindingFragment<*>>? {
        mFragments = mutableListOf()
        val mMode = incomeMode[currentModeIndex]
        mFragments?.add(
            RevenueRecordFragment.newInstance(
                mMode, currentCoin, startDate, endDate
            )
        )

        gifts?.forEach {
            mFragments?.add(RecordsFragment.newInstance(it, startDate, endDate))
        }
        return mFragments
    }

    override val pageLimit: Int
        get() {
            // One page for the main coin plus one per gift; for example, 3 gifts give 4.
            return if (gifts.isNullOrEmpty()) 1 else gifts!!.size + 1
        }

    override val currentChecked: Int
        get() {
            // Selects the gift tab named by tabCoin, offset by 1 for the main coin tab. If tabCoin
            // is gift index 1, tab 2 is chosen. A tabCoin not in gifts, or equal to the coin,
            // selects tab 0.
            if (tabCoin != currentCoin) {
                gifts?.let {
                    val indexOf = it.indexOf(tabCoin)
                    if (indexOf != -1) return indexOf + 1
                }
            }
            return 0
        }

    /**
     * Tab 0 is labelled with the main coin, followed by the gifts in array order, matching the
     * fragment order.
     */
    override fun createTabBeans(): MutableList<TabBean>? {
        mTabBeans = mutableListOf()
        val coins = gifts
        val tabBean0 = TabBean(currentCoin)
        mTabBeans?.add(tabBean0)
        coins?.forEach {
            val tabBean = TabBean(it)
            mTabBeans?.add(tabBean)
        }
        return mTabBeans
    }

    override fun createTabSelectListener(): DynamicTabViewBindingActivity.OnTabSelectListener {
        return object : DynamicTabViewBindingActivity.OnTabSelectListener {
            /**
             * Enlarges and bolds the selected tab's label and refreshes which date controls show
             * for that page.
             */
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.let {
                    val textView = it.findViewById<TextView>(R.id.coin)
                    textView.setTypeface(null, Typeface.BOLD)
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    updateModeVisibility()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.let {
                    val textView = it.findViewById<TextView>(R.id.coin)
                    textView.setTypeface(null, Typeface.NORMAL)
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                }
            }
        }
    }

    /**
     * The dates and mode index are set before the base setup, because createFragments reads
     * startDate, endDate and currentModeIndex. An unknown initMode gives indexOf -1, which is
     * clamped to 0.
     */
    override fun initializeView() {
        prepareDate()
        currentModeIndex = incomeMode.indexOf(initMode).coerceAtLeast(0)
        super.initializeView()

        // Hides the tab strip when there are no gifts, because then only the main coin page
        // exists.
        mTabLayout?.visibility = if (pageLimit > 1) View.VISIBLE else View.GONE

        val modes = resources.getStringArray(R.array.mode_selector_arrays)
        currentModeIndex = incomeMode.indexOf(initMode).coerceAtLeast(0)
        binding.tvMode.text = modes[currentModeIndex]
        // 如果是 SOLO 模式（index 3），设置最大可查询月份为 2023-07
        if (currentModeIndex == 3) {
            maxQueryableYear = 2023
            maxQueryableMonth = 7
        }

        binding.tvMode.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            showModeDialog = true
        }

        incomeTitleType = linkedMapOf()
        modes.forEachIndexed { index, title ->
            incomeTitleType[title] = index == currentModeIndex
        }

        updateModeVisibility()

        updateSelectedMonth()
        binding.tvMonth.text = selectedMonth

        // Dialog visibility is mirrored from the activity properties into remembered states
        // through LaunchedEffect. Each callback resets the property to false; otherwise a later
        // click would set true again, the key would not change, and the dialog would not reopen.
        binding.composeView.setContent {
            PoolTheme {
                val isShowModeDialog = remember { mutableStateOf(false) }
                val isShowMonthDialog = remember { mutableStateOf(false) }

                LaunchedEffect(showModeDialog) {
                    isShowModeDialog.value = showModeDialog
                }

                LaunchedEffect(showMonthDialog) {
                    isShowMonthDialog.value = showMonthDialog
                }

                SingleChoiceDialog(
                    items = incomeTitleType,
                    isVisible = isShowModeDialog,
                    onConfirm = { itemMap ->
                        val selected = itemMap.entries.firstOrNull { it.value }?.key
                        val selectedIndex = selected?.let { modes.indexOf(it) } ?: 0

                        // 从 SOLO 模式切换到其他模式，且当前选择的年月早于 2024-11 时，重置为当前年月
                        if (currentModeIndex == 3 && selectedIndex != 3 &&
                            (initYear < 2024 || (initYear == 2024 && initMonth < 11))
                        ) {
                            initYear = Calendar.getInstance().get(Calendar.YEAR)
                            initMonth = Calendar.getInstance().get(Calendar.MONTH) + 1
                            updateSelectedMonth()
                            binding.tvMonth.text = selectedMonth
                        }

                        if (selectedIndex != currentModeIndex) {
                            currentModeIndex = selectedIndex
                            val mMode = incomeMode[currentModeIndex]

                            // 更新最大可查询月份
                            if (mMode == incomeMode[3]) {
                                // SOLO 模式：2023-07
                                maxQueryableYear = 2023
                                maxQueryableMonth = 7
                            } else {
                                // OVERVIEW、PPS、PPLNS 模式：2024-11
                                maxQueryableYear = 2024
                                maxQueryableMonth = 11
                            }

                            binding.tvMode.text = modes[currentModeIndex]
                            updateDateComponentsVisibility()

                            // Only a visible revenue page is told about the new mode; gift pages
                            // have no mode.
                            val fragment = getCurrentFragment()
                            if (fragment is RevenueRecordFragment) {
                                fragment.updateMode(mMode, selectedMonth)
                            }
                        }
                        showModeDialog = false
                    },
                    onDismiss = {
                        showModeDialog = false
                    }
                )

                // Takes the year and month as they are when this composes. The confirmed pair
                // becomes selectedMonth, for example year 2024 and month 3 gives "2024-03", and it
                // is pushed only to a visible revenue page.
                MonthPickerDialog(
                    isVisible = isShowMonthDialog,
                    initYear = initYear,
                    initMonth = initMonth,
                    maxQueryableYear = maxQueryableYear,
                    maxQueryableMonth = maxQueryableMonth,
                    onConfirm = { year, month ->
                        initYear = year
                        initMonth = month
                        updateSelectedMonth()
                        binding.tvMonth.text = selectedMonth
                        val fragment = getCurrentFragment()
                        if (fragment is RevenueRecordFragment) {
                            fragment.onMonthChangedNow(selectedMonth)
                        }
                        showMonthDialog = false
                    },
                    onDismiss = {
                        showMonthDialog = false
                    }
                )
            }
        }

        // Opening on a gift tab shows only the share guide; otherwise the mode guide runs first
        // and the share guide follows it.
        if (currentCoin != tabCoin) {
            initShareGuide()
        } else {
            initGiftTypeGuide()
        }
    }

    override fun registerListener() {
        super.registerListener()

        binding.txStartDate.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            changeDate(0)
        }

        binding.txEndDate.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            changeDate(1)
        }

        binding.tvMonth.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            showMonthDialog = true
        }
    }

    /**
     * Runs the tab styling by hand on click. The previously current tab is restyled as unselected
     * only when it is a different tab from the one clicked, so the clicked tab keeps its bold
     * style.
     */
    override fun onTabClick(tab: TabLayout.Tab, position: Int) {
        super.onTabClick(tab, position)
        val listener = createTabSelectListener()
        val currentTab = mTabLayout?.getTabAt(getCurrentItem())
        if (currentTab != null && currentTab != tab) {
            listener.onTabUnselected(currentTab)
        }
        listener.onTabSelected(tab)
    }

    /**
     * Sets the default range to six months back through today as zero-padded year-month-day
     * strings. Calendar.add moves the year too, so month 3 minus 6 lands on month 9 of the
     * previous year.
     */
    private fun prepareDate() {
        val currentDate = Calendar.getInstance()
        val sixMonthsAgo = Calendar.getInstance()
        sixMonthsAgo.add(Calendar.MONTH, -6)

        val endYear = currentDate.get(Calendar.YEAR)
        val endMonth = currentDate.get(Calendar.MONTH) + 1
        val endDay = currentDate.get(Calendar.DAY_OF_MONTH)

        val startYear = sixMonthsAgo.get(Calendar.YEAR)
        val startMonth = sixMonthsAgo.get(Calendar.MONTH) + 1
        val startDay = sixMonthsAgo.get(Calendar.DAY_OF_MONTH)

        val startMonthStr = if (startMonth < 10) "0$startMonth" else startMonth.toString()
        val startDayStr = if (startDay < 10) "0$startDay" else startDay.toString()
        val endMonthStr = if (endMonth < 10) "0$endMonth" else endMonth.toString()
        val endDayStr = if (endDay < 10) "0$endDay" else endDay.toString()

        startDate = "$startYear-$startMonthStr-$startDayStr"
        endDate = "$endYear-$endMonthStr-$endDayStr"
    }

    private fun showCustomDateRange() {
        binding.tvMonth.visibility = View.GONE
        binding.txStartDate.visibility = View.VISIBLE
        binding.viewLine.visibility = View.VISIBLE
        binding.txEndDate.visibility = View.VISIBLE
    }

    private fun showMonthOnly() {
        binding.tvMonth.visibility = View.VISIBLE
        binding.txStartDate.visibility = View.GONE
        binding.viewLine.visibility = View.GONE
        binding.txEndDate.visibility = View.GONE
    }

    /**
     * Decides by comparing the current mode title with the mode_custom string: that mode gets the
     * start/end range, and every other mode gets the single month label.
     */
    private fun updateDateComponentsVisibility() {
        val modes = resources.getStringArray(R.array.mode_selector_arrays)
        if (modes[currentModeIndex] == getString(R.string.mode_custom)) {
            showCustomDateRange()
        } else {
            showMonthOnly()
        }
    }

    /**
     * Only the main coin page (tab 0) has a mode; gift pages always use the start/end range.
     */
    private fun updateModeVisibility() {
        if (getCurrentItem() == 0) {
            binding.tvMode.visibility = View.VISIBLE
            updateDateComponentsVisibility()
        } else {
            binding.tvMode.visibility = View.GONE
            showCustomDateRange() // tabCoin 页面显示开始时间和结束时间
        }
    }

    private fun updateSelectedMonth() {
        // Zero-pads the month so that month 7 of 2023 becomes "2023-07".
        val monthStr = if (initMonth < 10) "0$initMonth" else initMonth.toString()
        selectedMonth = "$initYear-$monthStr"
    }

    companion object {
        const val TAG = "RevenueRecordActivity"

        /**
         * Writes the extras that handleIntent reads. tabCoin selects the starting tab, and mode
         * applies only when tabCoin equals coin.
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
