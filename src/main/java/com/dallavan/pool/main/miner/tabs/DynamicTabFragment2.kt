/*
 * Builds a tabbed screen from a TabLayout and a ViewPager found in the root view, where subclasses
 * supply the tab beans and one child fragment per tab. initViews looks up both views, hooks a
 * page-change listener and calls setupViewPager. setupViewPager installs an adapter on the child
 * fragment manager, links the tab strip to the pager and then runs initTabs. When
 * getTabLayoutResId is positive, each tab gets an inflated custom view bound through bindTabView
 * and onBindTabView, a click handler, and the subclass's selection listener. Page swipes and tab
 * clicks both end in onTabItemClick, which selects the matching tab.
 */
package com.dallavan.pool.main.miner.tabs

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.dallavan.pool.R
import com.dallavan.pool.base.base.BaseTabFragment
import com.dallavan.pool.base.tab.model.TabBean
import com.dallavan.pool.utils.CollectionUtils
import com.dallavan.pool.utils.log.LogUtil

abstract class DynamicTabFragment2 : BaseTabFragment() {
    companion object {
        private const val TAG = "DynamicTabFragment"
    }

    open var tabLayout: TabLayout? = null
    open var viewPager: ViewPager? = null
    protected var fragments: List<BaseTabFragment>? = null
    protected var tabBeans: List<TabBean>? = null

    private lateinit var adapter: DynamicTabFragmentAdapter

    /**
     * Emptied by clearViewCache when the view is destroyed; the null check there covers the unset
     * case.
     */
    private var viewCache: HashMap<Any, Any>? = null

    // 抽象方法：子类必须提供标签列表
    abstract fun loadTabBeans(): List<TabBean>?

    // 抽象方法：子类必须实现创建Fragment的逻辑
    abstract fun createFragments(tabBeans: List<TabBean>?): List<BaseTabFragment>?

    // 提供默认的 TabSelectionListener 实现，允许子类重写
    open fun getTabSelectedListener(): TabSelectionListener? {
        return null
    }

    // 绑定子类提供的标签选中监听
    private fun bindTabSelectedListener() {
        val tabSelectedListener = getTabSelectedListener()
        if (tabSelectedListener != null) {
            // Registered only after inflateTabViews has run, so each tab's first appearance comes
            // from the direct calls made there, not from this listener.
            tabLayout!!.addOnTabSelectedListener(tabSelectedListener)
        }
    }
    /**
     * The pager moves to this index at the very end of setupViewPager, after the custom tab views
     * exist.
     */
    open fun getInitialPage(): Int {
        return 0
    }

    // 提供默认的标签布局资源ID，返回0表示不自动处理标签视图
    open fun getTabLayoutResId(): Int {
        // Any value of 0 or below leaves TabLayout's default tab views untouched and skips click
        // and listener wiring.
        return 0
    }

    /**
     * With the default 1, the pager keeps one page on each side of the current one alive.
     */
    open fun getOffscreenPageLimit(): Int {
        return 1
    }

    open fun initTabs() {
        val tabLayoutResId = getTabLayoutResId()
        if (tabLayoutResId > 0) {
            inflateTabViews(tabLayoutResId)
            setupTabClickListeners()
            bindTabSelectedListener()
        }
    }

    open fun setupViewPager() {
        tabBeans = loadTabBeans()
        fragments = createFragments(tabBeans)

        // Returns without an adapter if either list is null or empty or their sizes differ, e.g.
        // three beans but two fragments; tabs and pages are paired by index.
        if (!CollectionUtils.isNotEmpty(tabBeans) || !CollectionUtils.isNotEmpty(fragments) ||
            tabBeans!!.size != fragments!!.size
        ) {
            return
        }

        val offscreenLimit = getOffscreenPageLimit()
        viewPager?.offscreenPageLimit = offscreenLimit

        // Child fragment manager, because the page fragments live inside this fragment.
        val fragmentManager = getChildFragmentManager()
        adapter = DynamicTabFragmentAdapter(fragmentManager, fragments, tabBeans)
        viewPager?.adapter = adapter
        // initTabs must come after this call, since it walks the tabs that setupWithViewPager
        // creates from the adapter.
        tabLayout?.setupWithViewPager(viewPager)
        initTabs()
        // Set last so that a non-zero start page is selected with the custom views and listener
        // already in place.
        viewPager?.currentItem = getInitialPage()
    }

    /**
     * Bind custom view
     */
    open fun bindTabView(position: Int, view: View, tabBean: TabBean) {
        // 示例：如果tabBean包含文本信息，找到相应的TextView并设置文本
        val tvTitle: TextView? = view.findViewById(R.id.tv_title)
        if (tvTitle != null) {
            tvTitle.setText(tabBean.title)
            // tabTextColors is a ColorStateList, so the custom title changes colour with selection
            // like a default tab.
            tvTitle.setTextColor(tabLayout!!.tabTextColors)
        }

        // 示例：如果tabBean包含图标信息，找到相应的ImageView并设置图标
        val ivIcon: ImageView? = view.findViewById(R.id.icon)
        // An icon value of 0 or below counts as no icon and leaves the inflated image as it is.
        if (ivIcon != null && tabBean.getIcon() > 0) {
            ivIcon.setImageResource(tabBean.getIcon())
        }

        onBindTabView(position, view, tabBean)
    }

    /**
     * 允许子类在绑定完默认视图后添加额外的自定义逻辑
     */
    open fun onBindTabView(position: Int, view: View, tabBean: TabBean) {

    }

    open fun onTabItemClick(tab: TabLayout.Tab, position: Int) {
        // Logs the one-based position, e.g. position 2 logs "3".
        LogUtil.d(TAG, (position + 1).toString())
        tab.select()
    }

    open fun onPageChanged(position: Int) {

    }
    abstract class TabSelectionListener : TabLayout.OnTabSelectedListener {
        // 可以重写所需的方法
    }

    override fun initViews() {
        super.initViews()
        // Initialize tab layout
        tabLayout = rootView?.findViewById(R.id.tab_layout_order)
        viewPager = rootView?.findViewById(R.id.view_pager)
        if (tabLayout != null && viewPager != null) {
            // Added before setupViewPager, so a move to a non-zero getInitialPage reaches
            // onTabItemClick and onPageChanged.
            viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageSelected(position: Int) {
                    // The !! below assumes a tab exists for every page, as the tabs are built from
                    // the same adapter.
                    val tab = tabLayout!!.getTabAt(position)
                    onTabItemClick(tab!!, position)
                    onPageChanged(position)
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })
            setupViewPager()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Clear view cache
     */
    open fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * Set up appropriate click listeners on all tab views
     */
    private fun setupTabClickListeners() {
        // Only tabs that received a custom view get a handler; the rest keep TabLayout's own click
        // behaviour.
        for (i in 0 until tabLayout!!.tabCount) {
            val tab = tabLayout!!.getTabAt(i)
            if (tab != null) {
                try {
                    val customView = tab.customView
                    if (customView != null) {
                        // Store the tab position for the click handler
                        customView.tag = i

                        // Set up appropriate click handler based on the child class implementation
                        customView.setOnClickListener { v ->
                            val position = v.tag as Int
                            // The position is read back from the view's tag, while the tab itself
                            // is captured from the loop.
                            onTabItemClick(tab, position)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Inflate and bind tab views
     */
    private fun inflateTabViews(tabLayoutResId: Int) {
        // The first child is the tab strip; it only supplies layout parameters, because inflation
        // below does not attach to it.
        val parent = tabLayout!!.getChildAt(0) as LinearLayout
        for (i in 0 until tabLayout!!.tabCount) {
            // Indexed by tab position, which relies on tabCount not exceeding the number of beans.
            val tabBean = tabBeans!![i]

            val tabUnselect = tabLayout!!.getTabAt(i)
            if (tabUnselect != null) {
                if (i == 0) {
                    tabUnselect.select()
                }

                // Inflate the custom view, using the parent ViewGroup
                val inflater = LayoutInflater.from(context)
                // Set attachToRoot to false - let the TabLayout handle attaching
                val customView = inflater.inflate(tabLayoutResId, parent, false)

                // Bind default view data with tab information
                bindTabView(i, customView, tabBean)

                // Apply the custom view
                tabUnselect.customView = customView

                // Store position reference for later use
                tabUnselect.tag = i

                // Manually trigger tab selection change to apply correct appearance
                val listener = getTabSelectedListener()
                // The subclass listener is not registered yet, so it is called directly to style
                // each new view; e.g. with three tabs, tab 0 gets onTabSelected and tabs 1 and 2
                // get onTabUnselected.
                if (listener != null) {
                    if (tabUnselect.isSelected) {
                        listener.onTabSelected(tabUnselect)
                    } else {
                        listener.onTabUnselected(tabUnselect)
                    }
                }
            }
        }
    }
}
