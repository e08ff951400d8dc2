/*
 * Shows a miner list in full-screen landscape as four swipeable tabs (all, active, unactive,
 * invalid), each backed by its own BaseWorkersFragment. Coin, group, sort settings, visible
 * columns and the starting tab come in through the intent built by buildIntent. That intent is
 * read in dealIntent before the views are set up. Each fragment reports its horizontal scroll,
 * loaded data and data status back here. Those reports keep the shared column header aligned, fill
 * the tab count badges and switch the empty view. Leaving returns the current tab, and optionally
 * a request to show the add-miner guide, as the activity result.
 */
package com.dallavan.pool.main.miner

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.tab.DynamicTabFragmentAdapter
import com.dallavan.pool.base.tab.TabBean
import com.dallavan.pool.databinding.ActivityMinerListLandscapeBinding
import com.dallavan.pool.main.miner.fieldselection.FieldKeyMapper
import com.dallavan.pool.model.bean.MinerManagerWorkerListBean
import com.dallavan.pool.model.miner.ColumnConfigBean
import com.dallavan.pool.utils.ClickUtils

class MinerListLandscapeActivity : BaseBindingActivity<ActivityMinerListLandscapeBinding>() {

    private val mFragments = mutableListOf<BaseWorkersFragment>()
    private lateinit var mPagerAdapter: DynamicTabFragmentAdapter

    /**
     * Last reported DataStatus for each of the four pages, indexed by page. Pages start as
     * Content, so the pager shows until a fragment reports Empty.
     */
    private val mPageStatus = Array(4) { DataStatus.Content }

    private var mCoin: String? = null
    private var mGroupId: String? = null
    private var mSortBy: SortBy = SortBy.ID
    private var mSortOrder: SortOrder = SortOrder.ASC
    private var mColumns: ArrayList<ColumnConfigBean> = arrayListOf()
    private var mInitialTab: Int = 0

    override fun getTitleId(): Int = -1

    override fun initImmersionBar() {
        ImmersionBar.with(this, false)
            .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            .init()
    }

    override fun dealIntent() {
        mCoin = intent.getStringExtra(EXTRA_COIN)
        mGroupId = intent.getStringExtra(EXTRA_GROUP_ID)
        mSortBy = (intent.getSerializableExtra(EXTRA_SORT_BY) as? SortBy) ?: SortBy.ID
        mSortOrder = (intent.getSerializableExtra(EXTRA_SORT_ORDER) as? SortOrder) ?: SortOrder.ASC
        mColumns = (intent.getParcelableArrayListExtra<ColumnConfigBean>(EXTRA_COLUMNS) ?: arrayListOf())
        // The tab index is clamped to the four pages, so 7 becomes 3 and -1 becomes 0.
        mInitialTab = intent.getIntExtra(EXTRA_INITIAL_TAB, 0).coerceIn(0, 3)
    }

    override fun initDatas() {
    }

    override fun initViews() {
        // Only the left and right padding take the navigation bar insets, since in landscape the
        // bar can sit at a side. Top and bottom padding stay as they are. The insets are returned
        // unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.setPadding(
                navigationBars.left,
                view.paddingTop,
                navigationBars.right,
                view.paddingBottom
            )
            insets
        }

        binding.imageOrientationToggle.setOnClickListener {
            finishWithAnim()
        }

        binding.txHowToAddWorker.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            jumpToAddMinerGuideAfterExit()
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishWithAnim()
            }
        })

        buildHeaderColumns()
        setupTabAndPager()
    }

    override fun onBackClick() {
        finishWithAnim()
    }

    /**
     * Every exit path (toggle button, system back, toolbar back) comes here, so the caller always
     * gets RESULT_OK with the tab the user was on, clamped to 0..3.
     */
    private fun finishWithAnim() {
        val result = Intent()
            .putExtra(RESULT_EXTRA_CURRENT_TAB, binding.vpWithTab.currentItem.coerceIn(0, 3))
        setResult(Activity.RESULT_OK, result)
        finish()
        // Called after finish so the slide-down animation replaces the default closing transition.
        overridePendingTransition(R.anim.stay, R.anim.slide_down)
    }

    private fun jumpToAddMinerGuideAfterExit() {
        val coin = mCoin
        // With no coin the click does nothing and the activity stays open.
        if (coin.isNullOrEmpty()) return
        val result = Intent()
            .putExtra(RESULT_EXTRA_CURRENT_TAB, binding.vpWithTab.currentItem.coerceIn(0, 3))
            .putExtra(RESULT_EXTRA_PENDING_ADD_MINER_GUIDE, true)
        setResult(Activity.RESULT_OK, result)
        finish()
        overridePendingTransition(R.anim.stay, R.anim.slide_down)
    }

    private fun buildHeaderColumns() {
        // Clearing first keeps header cells from doubling if this runs again.
        binding.llHeaderDynamic.removeAllViews()

        val density = resources.displayMetrics.density
        // All sizes are dp scaled by density and truncated. At density 2.75, 8dp of padding gives
        // 22px, and a 100dp column gives 275px.
        val paddingPx = (8 * density).toInt()

        mColumns
            .filter { it.selectable && it.checked }
            .forEach { col ->
                val widthPx = (FieldKeyMapper.columnWidthDp(col.key) * density).toInt()
                val tv = TextView(this).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        widthPx,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    setPadding(paddingPx, 0, paddingPx, 0)
                    gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    textSize = 12f
                    setTextColor(ContextCompat.getColor(this@MinerListLandscapeActivity, 2131099649))
                    maxLines = 2
                    isSingleLine = false
                    ellipsize = TextUtils.TruncateAt.END
                    text = FieldKeyMapper.shortName(this@MinerListLandscapeActivity, col.key, mCoin ?: "")
                }
                binding.llHeaderDynamic.addView(tv)
            }
    }

    /**
     * Views of each tab's custom layout, indexed by tab position and filled by decorateTabs. They
     * stay null before that, which is why the styling and badge code use safe calls.
     */
    private val mTabRoots = arrayOfNulls<View>(4)
    private val mTabLabels = arrayOfNulls<TextView>(4)
    private val mTabBadges = arrayOfNulls<TextView>(4)

    /**
     * Must run after setupWithViewPager, which creates the tab objects, and after setCurrentItem,
     * so the selected position already reflects the initial tab.
     */
    private fun decorateTabs(titles: Array<String>) {
        val density = resources.displayMetrics.density
        // Badge colours follow the tab order, so tab i gets the i-th colour.
        val badgeColorOrder = intArrayOf(
            ContextCompat.getColor(this, R.color.color_510),
            ContextCompat.getColor(this, R.color.color_220),
            ContextCompat.getColor(this, R.color.color_13305A),
            ContextCompat.getColor(this, 2131099652)
        )

        (0 until 4).forEach { i ->
            val tab = binding.tabLayout.getTabAt(i) ?: return@forEach

            val v = layoutInflater.inflate(R.layout.item_landscape_tab_custom, null, false)
            val label = v.findViewById<TextView>(R.id.tv_tab_label)
            val badge = v.findViewById<TextView>(R.id.tv_tab_badge)

            label.text = titles.getOrNull(i).orEmpty()
            badge.text = "0"
            val badgeBg = GradientDrawable().apply {
                cornerRadius = 6f * density
                setColor(badgeColorOrder[i])
            }
            badge.background = badgeBg

            mTabRoots[i] = v
            mTabLabels[i] = label
            mTabBadges[i] = badge
            tab.customView = v
        }

        // A selected position of -1 (no selection) is raised to 0 before styling. The loop below
        // then resets every other tab to the unselected look.
        applyTabSelected(binding.tabLayout.selectedTabPosition.coerceAtLeast(0))
        (0 until 4).forEach { i ->
            if (i != binding.tabLayout.selectedTabPosition) applyTabUnselected(i)
        }
    }

    private fun applyTabSelected(position: Int) {
        mTabRoots[position]?.background =
            ContextCompat.getDrawable(this, R.drawable.bg_landscape_tab_selected)
        mTabLabels[position]?.let {
            it.setTextColor(ContextCompat.getColor(this, R.color.color_510))
            // Bold is derived from the label's current typeface. applyTabUnselected instead resets
            // to the default typeface, so the two styles don't build on each other.
            it.typeface = Typeface.create(it.typeface, Typeface.BOLD)
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
    }

    private fun applyTabUnselected(position: Int) {
        mTabRoots[position]?.background = null
        mTabLabels[position]?.let {
            it.setTextColor(ContextCompat.getColor(this, R.color.color_170))
            it.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }
    }

    /**
     * Order matters here. The adapter is attached, then the TabLayout is linked to it, the initial
     * page is chosen, and only then are the tabs decorated and the listeners added.
     */
    private fun setupTabAndPager() {
        val titles = resources.getStringArray(R.array.miners_tab)
        val types = arrayOf(
            MinersType.ALL,
            MinersType.ACTIVE,
            MinersType.UNACTIVE,
            MinersType.INVALID
        )

        val tabBeans = mutableListOf<TabBean>()
        val fragments = mFragments
        val hsvHeader = binding.hsvHeader
        val vpWithTab = binding.vpWithTab

        // Builds one fragment per tab. The type, page index, coin, group and sort settings go in
        // as arguments, and the columns and callbacks are set directly.
        for (i in 0 until 4) {
            val tabTitle = titles.getOrNull(i).orEmpty()
            tabBeans.add(TabBean(tabTitle))

            val fragment = BaseWorkersFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("minerType", types[i])
                    putString("groupId", mGroupId)
                    putString("coin", mCoin)
                    putInt("page", i)
                    putSerializable("sortBy", mSortBy)
                    putSerializable("sortOrder", mSortOrder)
                }
                setColumns(mColumns)
                // Scrolling rows in any fragment scrolls the shared header to the same offset.
                setOnHorizontalScrollListener { scrollX ->
                    hsvHeader.scrollTo(scrollX.toInt(), 0)
                }
                setOnDataLoadedListener { pageData ->
                    updateTabBadges(pageData)
                }
                setOnDataStatusChangedListener(object : BaseWorkersFragment.OnDataStatusChangedListener {
                    override fun onDataStatusChanged(status: DataStatus, page: Int) {
                        // The page index from the fragment is clamped before indexing. Its status
                        // is always stored, but only the visible page changes the empty view.
                        val idx = page.coerceIn(0, mPageStatus.lastIndex)
                        mPageStatus[idx] = status
                        if (vpWithTab.currentItem == idx) {
                            applyEmptyVisibility(status)
                        }
                    }
                })
            }
            fragments.add(fragment)
        }

        mPagerAdapter = DynamicTabFragmentAdapter(supportFragmentManager, fragments.toMutableList(), tabBeans)
        // A limit of 3 keeps all four pages alive (the current one plus three others), so
        // off-screen fragments keep reporting status and data.
        binding.vpWithTab.offscreenPageLimit = 3
        binding.vpWithTab.adapter = mPagerAdapter

        binding.tabLayout.setupWithViewPager(binding.vpWithTab)
        // False switches pages without animating.
        binding.vpWithTab.setCurrentItem(mInitialTab, false)

        decorateTabs(titles)
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                applyTabSelected(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                applyTabUnselected(tab.position)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        binding.vpWithTab.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Re-applies the stored status of the page just selected, since its status may have
            // changed while it was off-screen.
            override fun onPageSelected(position: Int) {
                val idx = position.coerceIn(0, mPageStatus.lastIndex)
                applyEmptyVisibility(mPageStatus[idx])
            }
        })
    }

    private fun applyEmptyVisibility(status: DataStatus) {
        val isEmpty = status == DataStatus.Empty
        binding.llEmptyLandscape.visibility = if (isEmpty) View.VISIBLE else View.GONE
        // The pager is made INVISIBLE rather than GONE, so it keeps its place in the layout while
        // the empty view shows.
        binding.vpWithTab.visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE
    }

    private fun updateTabBadges(pageData: MinerManagerWorkerListBean?) {
        if (pageData == null) return
        // The count order matches the tab order ALL, ACTIVE, UNACTIVE, INVALID. Missing counts
        // show as "0", and total is converted with toString.
        val counts = arrayOf(
            pageData.total.toString(),
            pageData.active ?: "0",
            pageData.unactive ?: "0",
            pageData.invalid ?: "0"
        )
        for (i in 0 until 4) {
            mTabBadges[i]?.text = counts[i]
        }
    }

    companion object {
        /**
         * Public result keys that the launching screen reads after this activity finishes.
         */
        const val RESULT_EXTRA_CURRENT_TAB = "result_current_tab"
        const val RESULT_EXTRA_PENDING_ADD_MINER_GUIDE = "result_pending_add_miner_guide"

        private const val EXTRA_COIN = "extra_coin"
        private const val EXTRA_GROUP_ID = "extra_group_id"
        private const val EXTRA_SORT_BY = "extra_sort_by"
        private const val EXTRA_SORT_ORDER = "extra_sort_order"
        private const val EXTRA_COLUMNS = "extra_columns"
        private const val EXTRA_INITIAL_TAB = "extra_initial_tab"

        fun buildIntent(
            activity: Activity,
            coin: String?,
            groupId: String?,
            sortBy: SortBy,
            sortOrder: SortOrder,
            columns: List<ColumnConfigBean>,
            initialTab: Int
        ): Intent {
            return Intent(activity, MinerListLandscapeActivity::class.java).apply {
                putExtra(EXTRA_COIN, coin)
                putExtra(EXTRA_GROUP_ID, groupId)
                putExtra(EXTRA_SORT_BY, sortBy)
                putExtra(EXTRA_SORT_ORDER, sortOrder)
                // Columns are copied into an ArrayList because putParcelableArrayListExtra only
                // accepts ArrayList.
                putParcelableArrayListExtra(EXTRA_COLUMNS, ArrayList(columns))
                putExtra(EXTRA_INITIAL_TAB, initialTab)
            }
        }
    }
}
