/*
 * Builds the same kind of tabbed screen on a plain BaseFragment, keeping its own rootView and
 * exposing setup as the open bindViews rather than an initViews override. bindViews must run after
 * rootView is assigned. It finds the TabLayout and ViewPager, hooks a page-change listener and
 * runs setupViewPager, which pairs the subclass's beans and fragments in an adapter, links tabs to
 * pager and calls initTabs. A positive getTabLayoutResId gives each tab an inflated custom view, a
 * click handler and the selection listener. Swipes and clicks both route through onTabItemClick,
 * and getCurrentPage reports the pager's position.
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
import com.dallavan.pool.base.base.BaseFragment
import com.dallavan.pool.base.base.BaseTabFragment
import com.dallavan.pool.base.tab.DynamicTabFragmentAdapter
import com.dallavan.pool.base.tab.TabBean
import com.dallavan.pool.utils.CollectionUtils
import com.dallavan.pool.utils.log.LogUtil

abstract class DynamicTabFragment3 : BaseFragment() {
    companion object {
        private const val TAG = "DynamicTabFragment"
    }

    open var tabLayout: TabLayout? = null
    open var viewPager: ViewPager? = null
    protected var fragments: List<BaseTabFragment>? = null
    protected var tabBeans: List<TabBean>? = null

    // Add a reference to the root view
    protected var rootView: View? = null
    
    /**
     * Emptied in onDestroyView through clearViewCache.
     */
    private var viewCache: HashMap<Any, Any?>? = null

    // 抽象方法：子类必须提供标签列表
    abstract fun loadTabBeans(): List<TabBean>?

    // 抽象方法：子类必须实现创建Fragment的逻辑
    abstract fun createFragments(tabBeans: List<TabBean>?): List<BaseTabFragment>?

    // 抽象类定义 - TabSelectionListener
    abstract class TabSelectionListener : TabLayout.OnTabSelectedListener {
        // 可以重写所需的方法
    }

    // 提供默认的 TabSelectionListener 实现，允许子类重写
    open fun getTabSelectedListener(): TabSelectionListener? {
        return null
    }

    // 绑定子类提供的标签选中监听
    private fun bindTabSelectedListener() {
        val tabSelectedListener = getTabSelectedListener()
        if (tabSelectedListener != null) {
            // Registered after the direct appearance calls in inflateTabViews, so later selections
            // reach it through TabLayout.
            tabLayout!!.addOnTabSelectedListener(tabSelectedListener)
        }
    }
    
    open fun getInitialPage(): Int {
        return 0
    }
    
    open fun getCurrentPage(): Int {
        // Reads the pager's live position, falling back to 0 while viewPager is null, e.g. before
        // bindViews has run or when the layout lacks R.id.view_pager.
        return viewPager?.currentItem ?: 0 // Default to 0 if ViewPager is not ready
    }

    // 提供默认的标签布局资源ID，返回0表示不自动处理标签视图
    open fun getTabLayoutResId(): Int {
        // Zero or a negative id keeps TabLayout's default tab views and skips click and listener
        // wiring.
        return 0
    }

    /**
     * With the default 1, one page on each side of the current one stays alive.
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

        // Nothing is installed when either list is null or empty or the counts differ, e.g. two
        // beans and three fragments, since the adapter pairs them by index.
        if (!CollectionUtils.isNotEmpty(tabBeans) || !CollectionUtils.isNotEmpty(fragments) ||
            tabBeans!!.size != fragments!!.size
        ) {
            return
        }

        val offscreenLimit = getOffscreenPageLimit()
        viewPager?.offscreenPageLimit = offscreenLimit

        // Child fragment manager, as the pages are nested inside this fragment.
        val fragmentManager = getChildFragmentManager()
        adapter = DynamicTabFragmentAdapter(fragmentManager, fragments, tabBeans)
        viewPager?.adapter = adapter
        // Creates the tabs from the adapter; initTabs follows because it iterates over those tabs.
        tabLayout?.setupWithViewPager(viewPager)
        initTabs()
        // Applied last, so a non-zero start page fires onPageSelected through the listener added
        // in bindViews with the custom views already bound.
        viewPager?.currentItem = getInitialPage()
    }

    /**
     * Assigned only in setupViewPager, once both lists pass the checks.
     */
    private lateinit var adapter: DynamicTabFragmentAdapter

    /**
     * Bind custom view
     */
    open fun bindTabView(position: Int, view: View, tabBean: TabBean) {
        // 示例：如果tabBean包含文本信息，找到相应的TextView并设置文本
        val tvTitle: TextView? = view.findViewById<TextView>(R.id.tv_title)
        if (tvTitle != null) {
            tvTitle.setText(tabBean.title)
            // Uses the TabLayout's ColorStateList so the title follows the selected state.
            tvTitle.setTextColor(tabLayout!!.tabTextColors)
        }

        // 示例：如果tabBean包含图标信息，找到相应的ImageView并设置图标
        val ivIcon: ImageView? = view.findViewById<ImageView>(R.id.icon)
        // Icon values of 0 or below count as no icon.
        if (ivIcon != null && tabBean.icon > 0) {
            ivIcon.setImageResource(tabBean.icon)
        }

        onBindTabView(position, view, tabBean)
    }

    /**
     * 允许子类在绑定完默认视图后添加额外的自定义逻辑
     */
    open fun onBindTabView(position: Int, view: View, tabBean: TabBean) {

    }

    open fun onTabItemClick(tab: TabLayout.Tab, position: Int) {
        // Logs the one-based index, e.g. position 0 logs "1", then selects the tab.
        LogUtil.d(TAG, (position + 1).toString())
        tab.select()
    }

    open fun onPageChanged(position: Int) {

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
        // Tabs without a custom view are skipped and keep TabLayout's default click handling.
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
                            // The position comes from the tag set on the view, while the tab is
                            // captured from the loop.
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
        // The strip at child 0 only supplies layout parameters, because the inflated view is not
        // attached to it.
        val parent = tabLayout!!.getChildAt(0) as LinearLayout
        for (i in 0 until tabLayout!!.tabCount) {
            // Relies on tabCount not exceeding the number of beans.
            val tabBean = tabBeans!!.get(i)

            val tabUnselect = tabLayout!!.getTabAt(i)
            if (tabUnselect != null) {
                if (i == 0) {
                    // Selecting tab 0 first makes the isSelected check below treat it as the
                    // selected tab.
                    tabUnselect.select()
                }

                // Inflate the custom view, using the parent ViewGroup
                val inflater = LayoutInflater.from(context)
                // Set attachToRoot to false - let the TabLayout handle attaching
                val customView = inflater.inflate(tabLayoutResId, parent, false)

                // Bind default view data with tab information
                bindTabView(i, customView, tabBean)

                // Apply the custom view
                tabUnselect.setCustomView(customView)

                // Store position reference for later use
                tabUnselect.setTag(i)

                // Manually trigger tab selection change to apply correct appearance
                val listener = getTabSelectedListener()
                // Called directly because bindTabSelectedListener runs only after this loop; e.g.
                // with two tabs, tab 0 gets onTabSelected and tab 1 gets onTabUnselected.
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

    open fun bindViews() {
        tabLayout = rootView?.findViewById<TabLayout?>(R.id.tab_layout_order)
        viewPager = rootView?.findViewById<ViewPager>(R.id.view_pager)

        if (tabLayout != null && viewPager != null) {
            // Added before setupViewPager so the move to getInitialPage is reported too.
            viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    val tab = tabLayout!!.getTabAt(position)
                    // The !! assumes a tab exists for each page, since tabs come from the same
                    // adapter.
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
        // Empties the cache once the view hierarchy has been torn down.
        clearViewCache()
    }
}
