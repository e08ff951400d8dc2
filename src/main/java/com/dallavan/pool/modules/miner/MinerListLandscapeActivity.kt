/*
 * Shows the miner list as a full-screen landscape page with four status tabs (all, active,
 * inactive, invalid). The caller builds the Intent with buildIntent, and dealIntent reads it back,
 * with defaults for anything missing. initViews then builds the header column titles and four
 * BaseWorkersFragment pages in a ViewPager with a custom bottom tab strip. Each page reports its
 * horizontal scroll, which is mirrored onto the header, its loaded counts, which update every
 * badge, and its data status, which is stored in mPageStatus and decides whether the empty view
 * shows. Every exit path returns RESULT_OK with the current tab index, and the add-worker link
 * also sets the pending guide flag.
 */
package com.dallavan.pool.modules.miner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.dallavan.pool.R
import com.dallavan.pool.base.tab.DynamicTabFragmentAdapter
import com.dallavan.pool.base.tab.TabBean
import com.dallavan.pool.databinding.ActivityMinerListLandscapeBinding
import com.dallavan.pool.modules.miner.fieldselection.FieldKeyMapper
import com.dallavan.pool.modules.miner.model.ColumnConfigBean
import com.dallavan.pool.modules.miner.model.MinerManagerWorkerListBean
import com.dallavan.pool.utils.ClickUtils
import dagger.hilt.android.AndroidEntryPoint

/**
 * 矿工列表横屏全屏页。
 * 隐藏系统状态栏，顶栏仅有"横竖屏"切换按钮；底部 Tab 切换矿工状态。
 */
@AndroidEntryPoint
class MinerListLandscapeActivity : Hilt_MinerListLandscapeActivity<ActivityMinerListLandscapeBinding>() {

    companion object {
        /**
         * The extra keys are private, so buildIntent and dealIntent must stay in step on the key
         * names and value types.
         */
        private const val EXTRA_COIN = "extra_coin"
        private const val EXTRA_GROUP_ID = "extra_group_id"
        private const val EXTRA_SORT_BY = "extra_sort_by"
        private const val EXTRA_SORT_ORDER = "extra_sort_order"
        private const val EXTRA_COLUMNS = "extra_columns"
        private const val EXTRA_INITIAL_TAB = "extra_initial_tab"

        /** 返回竖屏时，与 [RESULT_OK] 一并携带：当前横屏内选中的矿工状态 Tab 下标 0～3 */
        const val RESULT_EXTRA_CURRENT_TAB = "result_current_tab"

        /**
         * 从横屏返回后，竖屏根据此标记打开添加矿机引导。
         */
        const val RESULT_EXTRA_PENDING_ADD_MINER_GUIDE = "result_pending_add_miner_guide"

        /**
         * 构造启动 Intent
         *
         * @param initialTab 初始显示的矿工状态 Tab 下标（0=全部，1=活跃，2=非活跃，3=无效）
         */
        fun buildIntent(
            activity: Activity,
            coin: String?,
            groupId: String?,
            sortBy: SortBy,
            sortOrder: SortOrder,
            columns: List<ColumnConfigBean>,
            initialTab: Int,
        ): Intent {
            // The sort values go in through the Serializable overload, which is how dealIntent
            // reads them back. The columns are copied into an ArrayList because the
            // parcelable-list extra requires that type.
            return Intent(activity, MinerListLandscapeActivity::class.java).apply {
                putExtra(EXTRA_COIN, coin)
                putExtra(EXTRA_GROUP_ID, groupId)
                putExtra(EXTRA_SORT_BY, sortBy)
                putExtra(EXTRA_SORT_ORDER, sortOrder)
                putParcelableArrayListExtra(EXTRA_COLUMNS, ArrayList(columns))
                putExtra(EXTRA_INITIAL_TAB, initialTab)
            }
        }
    }

    /**
     * These defaults stay in force whenever dealIntent finds no matching extra.
     */
    private var mCoin: String? = null
    private var mGroupId: String? = null
    private var mSortBy: SortBy = SortBy.ID
    private var mSortOrder: SortOrder = SortOrder.ASC
    private var mColumns: ArrayList<ColumnConfigBean> = arrayListOf()
    private var mInitialTab: Int = 0

    /**
     * Holds exactly four pages in tab order (index 0–3 matches minerTypes and the bottom tabs). It
     * is filled once in setupTabAndPager.
     */
    private val mFragments: MutableList<BaseWorkersFragment> = mutableListOf()
    /**
     * Assigned only in setupTabAndPager, so it must not be read before initViews has run.
     */
    private lateinit var mPagerAdapter: DynamicTabFragmentAdapter

    /** 每个状态页的数据状态，未附着的页面默认保持为正常内容 */
    private val mPageStatus = Array(4) { DataStatus.Content }

    /** 底部 4 个 Tab 的容器、标题、数字引用（用于切换高亮与更新数字） */
    private val mTabRoots: Array<View?> = arrayOfNulls(4)
    /**
     * Filled by decorateTabs. A slot stays null if its tab was missing, and the `?.` calls in the
     * style and badge methods then skip it.
     */
    private val mTabLabels: Array<TextView?> = arrayOfNulls(4)
    private val mTabBadges: Array<TextView?> = arrayOfNulls(4)

    override fun getTitleId(): Int = -1

    /**
     * Pins fontScale to 1.0 on a copy of the configuration, so the system font size cannot enlarge
     * the fixed-width table text. A null base context is passed through unchanged.
     */
    override fun attachBaseContext(newBase: Context?) {
        val base = if (newBase == null) null else run {
            val configuration = Configuration(newBase.resources.configuration)
            configuration.fontScale = 1.0f
            newBase.createConfigurationContext(configuration)
        }
        super.attachBaseContext(base)
    }

    /**
     * `as?` with an elvis fallback means a missing or wrongly typed extra yields ID/ASC instead of
     * a crash. A missing column list leaves the header empty and gives the pages an empty list.
     */
    override fun dealIntent() {
        mCoin = intent.getStringExtra(EXTRA_COIN)
        mGroupId = intent.getStringExtra(EXTRA_GROUP_ID)
        mSortBy = (intent.getSerializableExtra(EXTRA_SORT_BY) as? SortBy) ?: SortBy.ID
        mSortOrder = (intent.getSerializableExtra(EXTRA_SORT_ORDER) as? SortOrder) ?: SortOrder.ASC
        mColumns = intent.getParcelableArrayListExtra(EXTRA_COLUMNS) ?: arrayListOf()
        // 由竖屏 Tab 传入的初始页，越界时限制在 0～3
        mInitialTab = intent.getIntExtra(EXTRA_INITIAL_TAB, 0).coerceIn(0, 3)
    }

    override fun initImmersionBar() {
        // 横屏：仅隐藏系统状态栏
        ImmersionBar.with(this, false)
            .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            .init()
    }

    override fun initViews() {
        // 仅对根布局应用导航栏左右 insets，不消费 insets
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Only the left and right padding follow the navigation bar, which matters in
            // landscape where the bar sits at a side. The insets are returned unconsumed, so child
            // views still receive them.
            v.updatePadding(left = bars.left, right = bars.right)
            insets
        }

        // The orientation toggle leaves through the same path as back, returning the current tab
        // to the caller.
        binding.imageOrientationToggle.setOnClickListener { finishWithAnim() }

        binding.txHowToAddWorker.setOnClickListener {
            // The fast-click guard keeps a double tap from setting the result and finishing twice.
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            jumpToAddMinerGuideAfterExit()
        }

        // 横屏返回键与横竖屏按钮行为一致：返回竖屏
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishWithAnim()
            }
        })

        // Both calls read mColumns, so dealIntent must already have run. The header is built
        // first, and the pages then receive the same column list.
        buildHeaderColumns()
        setupTabAndPager()
    }

    override fun initDatas() {
    }

    /**
     * The base class's back action also goes through finishWithAnim, so every exit reports the
     * current tab.
     */
    override fun onBackClick() {
        finishWithAnim()
    }

    // region 表头列渲染

    /**
     * 根据列配置副本，动态构建标题栏列头：
     * 只渲染 selectable=true 且 checked=true 的列
     */
    private fun buildHeaderColumns() {
        // Clearing first means a repeated call rebuilds the header instead of appending duplicate
        // columns.
        val container = binding.llHeaderDynamic
        container.removeAllViews()
        val dp = resources.displayMetrics.density
        // At a density of 2.75, the padding is 8 × 2.75 = 22 px. The value is truncated by toInt.
        val pad = (8 * dp).toInt()
        // Column order follows mColumns. A width that FieldKeyMapper gives as 90 dp becomes 270 px
        // at density 3.
        mColumns.filter { it.selectable && it.checked }.forEach { col ->
            val widthPx = (FieldKeyMapper.columnWidthDp(col.key) * dp).toInt()
            val tv = TextView(this).apply {
                layoutParams = LinearLayout.LayoutParams(widthPx, LinearLayout.LayoutParams.MATCH_PARENT)
                setPadding(pad, 0, pad, 0)
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                textSize = 12f
                setTextColor(ContextCompat.getColor(this@MinerListLandscapeActivity, R.color.gray_51))
                maxLines = 2
                isSingleLine = false
                ellipsize = TextUtils.TruncateAt.END
                // A null coin is passed as an empty string.
                text = FieldKeyMapper.shortName(this@MinerListLandscapeActivity, col.key, mCoin.orEmpty())
            }
            container.addView(tv)
        }
    }

    // endregion

    private fun setupTabAndPager() {
        // A title array shorter than four entries leaves the later tabs with an empty title
        // instead of throwing.
        val titles = resources.getStringArray(R.array.miner_type)
        val minerTypes = arrayOf(MinersType.ALL, MinersType.ACTIVE, MinersType.UNACTIVE, MinersType.INVALID)
        val tabBeans = mutableListOf<TabBean>()

        // 表头列头与子列表同步左右滑动：子列表拖动时驱动标题栏 scrollTo
        val headerScroll = binding.hsvHeader
        val viewPager = binding.vpWithTab

        // Each page gets its type, group, coin, sort and page index as arguments. The page index
        // is what it reports back in the status callback.
        for (index in 0..3) {
            tabBeans.add(TabBean(titles.getOrNull(index) ?: ""))
            mFragments.add(BaseWorkersFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("minerType", minerTypes[index])
                    putString("groupId", mGroupId)
                    putString("coin", mCoin)
                    putInt("page", index)
                    putSerializable("sortBy", mSortBy)
                    putSerializable("sortOrder", mSortOrder)
                }
                setColumns(mColumns)
                // 子列表横向滚动 → 标题栏同步滚动
                setOnHorizontalScrollListener { scrollX ->
                    headerScroll.scrollTo(scrollX.toInt(), 0)
                }
                // 子页数据加载完成后更新底部 Tab 数字
                setOnDataLoadedListener { pageData ->
                    updateTabBadges(pageData)
                }
                // 各子页数据状态变化时，仅当前激活页对空视图的显隐生效
                setOnDataStatusChangedListener(object : BaseWorkersFragment.OnDataStatusChangedListener {
                    override fun onDataStatusChanged(status: DataStatus, page: Int) {
                        // The page index is clamped, so an out-of-range value overwrites the
                        // nearest slot instead of throwing.
                        val index = page.coerceIn(0, mPageStatus.lastIndex)
                        mPageStatus[index] = status
                        // A status from a background page is only stored here. onPageSelected
                        // applies it when that page becomes current.
                        if (viewPager.currentItem == index) {
                            applyEmptyVisibility(status)
                        }
                    }
                })
            })
        }

        // The adapter receives a copy of mFragments, so later changes to either list do not affect
        // the other.
        mPagerAdapter = DynamicTabFragmentAdapter(supportFragmentManager, mFragments.toMutableList(), tabBeans)
        // 四个状态 Fragment 都常驻，直接预加载
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = mPagerAdapter
        // setupWithViewPager creates one tab per adapter page. The initial tab is then selected
        // without a scroll animation.
        binding.tabLayout.setupWithViewPager(viewPager)
        viewPager.setCurrentItem(mInitialTab, false)

        // 自定义 Tab 视图（状态名 + 纯数字徽标）并统一样式
        decorateTabs(titles)

        // 选中/未选中外观：选中背景 + 粗体；未选中透明背景 + 常规
        binding.tabLayout.addOnTabSelectedListener(object : com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
            // The listener is added after decorateTabs, so it only restyles later changes. The
            // initial look comes from decorateTabs.
            override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab) = applyTabSelected(tab.position)
            override fun onTabUnselected(tab: com.google.android.material.tabs.TabLayout.Tab) = applyTabUnselected(tab.position)
            // Reselecting the current tab changes nothing.
            override fun onTabReselected(tab: com.google.android.material.tabs.TabLayout.Tab) {}
        })

        // A page that has not reported a status yet keeps the Content default, so the list is
        // shown.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // 切到目标页时，按该页已收到的数据状态即时切换空视图
                val index = position.coerceIn(0, mPageStatus.lastIndex)
                // For example, switching to page 2 after it reported Empty shows the empty view at
                // once, without waiting for a new report.
                applyEmptyVisibility(mPageStatus[index])
            }
        })
    }

    /**
     * 根据数据状态切换内容/空视图的可见性
     * - Empty：显示空视图、隐藏子列表
     * - 其它：隐藏空视图、恢复子列表
     */
    private fun applyEmptyVisibility(status: DataStatus) {
        // Progress, Content and Error all count as not empty and show the list.
        val isEmpty = status == DataStatus.Empty
        binding.llEmptyLandscape.visibility = if (isEmpty) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the pager's size in the layout while the empty view is
        // shown.
        binding.vpWithTab.visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE
    }

    /** 设置 Tab 为选中高亮：选中背景、粗体、字号放大 */
    private fun applyTabSelected(position: Int) {
        // The position indexes the arrays directly, so it must be 0–3. Tab positions from the four
        // pages meet this.
        mTabRoots[position]?.background = ContextCompat.getDrawable(this, R.drawable.bg_tab_select_green_item)
        mTabLabels[position]?.apply {
            setTextColor(ContextCompat.getColor(this@MinerListLandscapeActivity, R.color.grey_bold))
            // The bold face is derived from the label's current typeface, and the unselected style
            // resets to DEFAULT. Switching back and forth therefore does not keep stacking styles.
            typeface = Typeface.create(typeface, Typeface.BOLD)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
    }

    /** 设置 Tab 为非选中：透明背景、常规字体 */
    private fun applyTabUnselected(position: Int) {
        // A null background makes the tab transparent.
        mTabRoots[position]?.background = null
        mTabLabels[position]?.apply {
            setTextColor(ContextCompat.getColor(this@MinerListLandscapeActivity, R.color.gray_97))
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }
    }

    /**
     * 将自定义 Tab 视图（状态名 + 纯数字徽标）注入底部 TabLayout
     * 并记录标题/徽标引用，供切换时更新样式与数字
     */
    private fun decorateTabs(titles: Array<String>) {
        val dp = resources.displayMetrics.density
        // 徽标底色：按状态区分
        val badgeColors = intArrayOf(
            ContextCompat.getColor(this, R.color.grey_bold),     // 全部
            ContextCompat.getColor(this, R.color.green_primary), // 活跃
            ContextCompat.getColor(this, R.color.brand_orange),  // 非活跃
            ContextCompat.getColor(this, R.color.gray_bd),       // 无效
        )
        for (i in 0..3) {
            // A missing tab is skipped, and its three array slots stay null.
            val tab = binding.tabLayout.getTabAt(i) ?: continue
            val root = layoutInflater.inflate(R.layout.tab_landscape_miner_type, null, false)
            val label = root.findViewById<TextView>(R.id.tabLabel)
            val badge = root.findViewById<TextView>(R.id.tabBadge)
            label.text = titles.getOrNull(i) ?: ""
            // Each badge shows 0 until the first data load reports counts.
            badge.text = "0"
            // 徽标纯色圆角底色
            badge.background = GradientDrawable().apply {
                // At density 3, the corner radius is 6 × 3 = 18 px.
                cornerRadius = 6 * dp
                setColor(badgeColors[i])
            }
            mTabRoots[i] = root
            mTabLabels[i] = label
            mTabBadges[i] = badge
            tab.customView = root
        }
        // 默认高亮当前选中的 Tab
        applyTabSelected(binding.tabLayout.selectedTabPosition.coerceAtLeast(0))
        // 其余 Tab 显式回到未选中态
        for (i in 0..3) if (i != binding.tabLayout.selectedTabPosition) applyTabUnselected(i)
    }

    /** 用列表数据中的 total / active / unactive / invalid 更新底部 4 个 Tab 数字 */
    private fun updateTabBadges(pageData: MinerManagerWorkerListBean?) {
        // A null result is ignored, so the badges keep their previous numbers.
        val data = pageData ?: return
        // The total is numeric and always present, while the other three counts are nullable
        // strings shown as 0 when absent. Whichever page loads last sets all four badges.
        val values = arrayOf(
            data.total.toString(),
            data.active ?: "0",
            data.unactive ?: "0",
            data.invalid ?: "0",
        )
        for (i in 0..3) {
            mTabBadges[i]?.text = values[i]
        }
    }

    private fun finishWithAnim() {
        // The tab index is clamped to 0–3 to match the documented range of
        // RESULT_EXTRA_CURRENT_TAB.
        val currentTab = binding.vpWithTab.currentItem.coerceIn(0, 3)
        val data = Intent().putExtra(RESULT_EXTRA_CURRENT_TAB, currentTab)
        // The result is RESULT_OK even for a plain back press, so the caller can always read the
        // tab.
        setResult(RESULT_OK, data)
        finish()
        // The transition is overridden right after finish(), so the landscape exit animation
        // replaces the default one.
        overridePendingTransition(R.anim.landscape_exit_in, R.anim.landscape_exit_out)
    }

    private fun jumpToAddMinerGuideAfterExit() {
        // Without a coin, the link does nothing and the page stays open.
        if (mCoin.isNullOrEmpty()) return
        val currentTab = binding.vpWithTab.currentItem.coerceIn(0, 3)
        // Carries both the current tab and the guide flag, so the caller can restore the tab and
        // then open the guide.
        val data = Intent()
            .putExtra(RESULT_EXTRA_CURRENT_TAB, currentTab)
            .putExtra(RESULT_EXTRA_PENDING_ADD_MINER_GUIDE, true)
        setResult(RESULT_OK, data)
        finish()
        overridePendingTransition(R.anim.landscape_exit_in, R.anim.landscape_exit_out)
    }
}
