/*
 * Sets up a TabLayout and a ViewPager from the root view as a nested tab page, with subclasses
 * providing the tab beans and a fragment for each. After the parent's own initialization,
 * initializeView finds both views, routes page changes to tab selection and hands off to
 * setupViewPager. That method fills tabBeans and tabFragments, attaches the adapter, connects the
 * TabLayout, optionally builds custom tab views through setupTabs and finally moves to the initial
 * page. Tab index, bean index and fragment index are assumed to match throughout.
 */
package com.dallavan.pool.base.tab

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.dallavan.pool.R
import com.dallavan.pool.base.base.BaseTabFragment
import com.dallavan.pool.base.tab.TabBean
import com.dallavan.pool.utils.CollectionUtils
import com.dallavan.pool.utils.log.LogUtils

/**
 * Tab页公共模板
 */
abstract class DynamicTabFragment2 : BaseTabFragment() {

    companion object {
        private const val TAG = "DynamicTabFragment"
    }

    /** 顶部的Tab项 */
    private var tabLayout: TabLayout? = null
    /** Tab项下面的ViewPager */
    private var viewPager: ViewPager? = null
    /** Tab项数据 */
    protected var tabBeans: List<TabBean>? = null
    /** Tab项数据中每一项所对应的Fragment */
    protected var tabFragments: List<BaseTabFragment>? = null
    /** Fragment适配器 */
    private lateinit var adapter: DynamicTabFragmentAdapter


    /** 初始化View */
    override fun initializeView() {
        // Runs the parent's initialization first, before the tab views are looked up.
        super.initializeView()
        
        setTabLayout(mRootView?.findViewById(R.id.tab_layout))
        setViewPager(mRootView?.findViewById(R.id.view_pager))

        // Returning here skips all tab setup, so a layout without tab_layout or view_pager shows
        // no tabs.
        if (getTabLayout() == null || getViewPager() == null) {
            return
        }

        getViewPager()?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            /**
             * 监听ViewPager的切换事件,并通知Tab当前被选中的项,及页事件
             */
            override fun onPageSelected(position: Int) {
                // The !! requires a tab at each page position; a page with no matching tab throws
                // here.
                val tab = getTabLayout()!!.getTabAt(position)
                selectTab(tab!!, position)
                onPageChanged(position)
            }
        })

        setupViewPager()
    }


    /** 加载Tab项目数据 */
    abstract fun loadTabBeans(): List<TabBean>

    /** 创建Tab项目所对应的Fragment */
    abstract fun createTabFragments(tabBeans: List<TabBean>): List<BaseTabFragment>

    open fun onPageChanged(position: Int) {

    }


    open fun onBindTabView(position: Int, itemView: View, tabBean: TabBean) {
    }

    /** 如果大于0,将通过该布局ID创建Tab的View,并进行绑定 */
    open fun getTabItemLayoutId(): Int {
        return 0
    }


    /** 获取ViewPager,用于Fragment切换 */
    open fun getViewPager(): ViewPager? {
        return viewPager
    }

    open fun setViewPager(viewPager: ViewPager?) {
        this.viewPager = viewPager
    }

    /**
     * 获取TabLayout,即Tab项
     */
    open fun getTabLayout(): TabLayout? {
        return tabLayout
    }


    open fun selectTab(tab: TabLayout.Tab, position: Int) {
        // The logged value is one-based, e.g. position 2 logs "3".
        LogUtils.d(TAG, (position + 1).toString())
        tab.select()
    }


    /**
     * 设置TabLayout,顶部的Tab项
     */
    open fun setTabLayout(tabLayout: TabLayout?) {
        this.tabLayout = tabLayout
    }

    /**
     * With the default of 1, the pager keeps the page on each side of the current one created.
     */
    open fun getOffscreenPageLimit(): Int {
        return 1
    }


    /**
     * 获取Tab页的默认进入页面,默认为:0,即进入时默认选中第一项Tab
     */
    open fun getInitialPage(): Int {
        return 0
    }


    /** 初始化Tab项 */
    open fun setupTabs() {
        val tabItemId = getTabItemLayoutId()
        if (tabItemId > 0) {

            inflateTabViews(tabItemId)

            bindTabClicks()

            addTabListener()
        }
    }


    /** 初始化Tab项,及初始化Fragment切换逻辑 */
    open fun setupViewPager() {
        tabFragments = createTabFragments(loadTabBeans().also { tabBeans = it })
        // Both lists must be non-empty and equal in size; e.g. 4 beans with 3 fragments skips all
        // setup, so the pager gets no adapter.
        if (CollectionUtils.isNotEmpty(tabBeans)
                && CollectionUtils.isNotEmpty(tabFragments) && tabBeans!!.size == tabFragments!!.size) {

            getViewPager()?.offscreenPageLimit = getOffscreenPageLimit()
            adapter = DynamicTabFragmentAdapter(childFragmentManager, tabFragments, tabBeans)
            getViewPager()?.adapter = adapter
            // Linking here rebuilds the tabs from the adapter, which is why setupTabs comes after
            // it.
            getTabLayout()?.setupWithViewPager(getViewPager())

            setupTabs()

            getViewPager()?.currentItem = getInitialPage()
        }
    }


    private fun inflateTabViews(layoutId: Int) {
        // Only used as the parent that supplies layout parameters; the inflated view is attached
        // through tab.customView instead.
        val tabStrip = getTabLayout()!!.getChildAt(0) as LinearLayout
        val tabCount = getTabLayout()!!.tabCount
        for (i in 0 until tabCount) {
            val tabBean = tabBeans!![i]
            val tab = getTabLayout()!!.getTabAt(i)
            if (tab != null) {

                // Tab 0 is selected before the listener runs, so it receives onTabSelected and
                // every other tab receives onTabUnselected.
                if (i == 0) {
                    tab.select()
                }

                val view = LayoutInflater.from(context).inflate(layoutId, tabStrip, false)
                setupTabView(i, view, tabBean)
                tab.customView = view
                tab.tag = i

                getTabListener()?.also {
                    if (tab.isSelected) {
                        it.onTabSelected(tab)
                    } else {
                        it.onTabUnselected(tab)
                    }
                }
            }
        }
    }

    open fun setupTabView(position: Int, itemView: View, tabBean: TabBean) {
        val txtTitle = itemView.findViewById<TextView>(R.id.txt_title)
        if (txtTitle != null) {
            txtTitle.text = tabBean.title
            // The TabLayout's text color state list lets the title switch between its selected and
            // normal colors.
            txtTitle.setTextColor(getTabLayout()!!.tabTextColors)
        }

        val ivIcon = itemView.findViewById<ImageView>(R.id.iv_icon)
        // Icon values of 0 or less keep whatever image the tab layout already defines.
        if (ivIcon != null && tabBean.icon > 0) {
            ivIcon.setImageResource(tabBean.icon)
        }
        onBindTabView(position, itemView, tabBean)
    }

    private fun addTabListener() {
        val tabSelectedListener = getTabListener()
        if (tabSelectedListener != null) {
            getTabLayout()!!.addOnTabSelectedListener(tabSelectedListener)
        }
    }

    private fun bindTabClicks() {
        val tabCount = getTabLayout()!!.tabCount
        for (position in 0 until tabCount) {
            val tab = getTabLayout()!!.getTabAt(position)
            if (tab != null) {
                try {
                    val tabView = tab.customView
                    if (tabView != null) {
                        tabView.tag = position
                        // Reads the position back from the tag set on the line above and selects
                        // the tab through selectTab, so overrides of selectTab also see clicks.
                        tabView.setOnClickListener { v -> selectTab(tab, v.tag as Int) }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * A non-null listener receives the initial tab states and is then added to the TabLayout, but
     * only when getTabItemLayoutId is greater than 0.
     */
    open fun getTabListener(): TabSelectedListener? {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    abstract class TabSelectedListener : TabLayout.OnTabSelectedListener
}
