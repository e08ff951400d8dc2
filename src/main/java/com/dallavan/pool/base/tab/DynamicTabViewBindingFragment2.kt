/*
 * Builds a fragment's tab strip and swipeable pages at run time from a list of tab beans and a
 * matching list of child fragments. initViews finds the TabLayout and ViewPager in the bound
 * layout, hooks page changes back to tab selection, then calls initTabs. initTabs asks subclasses
 * for beans and fragments, wires a DynamicTabFragmentAdapter, links the TabLayout to the pager
 * and, when getCustomTabLayout returns a layout, inflates a custom view for each tab. Subclasses
 * then see swipes and taps through onTabClick, onVpWithTabPageSelected and an optional
 * OnTabSelectListener.
 */
package com.dallavan.pool.base.tab

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingFragment
import com.dallavan.pool.core.common.log.Logger

abstract class DynamicTabViewBindingFragment2<VB : ViewBinding> : BaseBindingFragment<VB>() {

    open var mTabLayout: TabLayout? = null
    open var mVpWithTab: ViewPager? = null
    /**
     * Assigned only when initTabs passes its checks; reading it before then throws.
     */
    private lateinit var mDynamicTabFragmentAdapter: DynamicTabFragmentAdapter
    var mFragments: List<BaseTabViewBindingFragment<*>>? = null
    var mTabBeans: List<TabBean>? = null

    /**
     * 如果此函数返回 0（既默认实现），则不使用自定义 TabLayout.Tab，否则使用该布局来实现自定义 TabLayout.Tab。
     * 注意：使用自定义布局后，默认的标签文本、图标图像等无效，需在initCustomTabViews图中自行设置。
     * 若需使用点击事件或定义ViewPager切换tab监听，需要重写createTabSelectListener并对ide返回的OnTabSelectListener进行监听
     *
     * @return 返回自定义 TabLayout.Tab 布局。默认返回 0，不使用自定义 TabLayout.Tab。
     */
    @LayoutRes
    open fun getCustomTabLayout(): Int {
        // Any value above 0 turns on custom tabs in initCustomTabLayout.
        return 0
    }

    /**
     * tab select listener
     *
     * @return
     */
    open fun createTabSelectListener(): OnTabSelectListener? {
        return null
    }

    open fun getCurrentChecked(): Int {
        return 0
    }

    open fun getPageLimit(): Int {
        // Applied as the pager's offscreenPageLimit in initTabs.
        return 1
    }

    /**
     * If want to custom your own logic after
     * vp_with_tab page has been  selected,please override this method
     * @param position int
     */
    open fun onVpWithTabPageSelected(position: Int) {}

    /**
     * 动态创建fragments
     * @return
     */
    abstract fun createFragments(tabBeans: List<TabBean>?): List<BaseTabViewBindingFragment<*>>?

    /**
     * 动态创建数据
     * @return 返回fragment对应的标题和图标
     */
    abstract fun createTabBeans(): List<TabBean>?

    open fun getCurrentPage(): Int {
        return mVpWithTab?.currentItem ?: 0
    }

    /**
     * 自定义初始化tab view
     * @param position
     * @param v
     * @param tabBean
     */
    open fun initCustomTabViews(
        position: Int,
        v: View,
        tabBean: TabBean
    ) {
        // Both views are optional in the custom layout; a missing id is skipped rather than
        // failing.
        val title: TextView? = v.findViewById(R.id.tsl_tab_title)
        if (title != null) {
            title.text = tabBean.title
            // Copies the TabLayout's own text colour list so custom titles follow its selected and
            // unselected colours.
            title.setTextColor(mTabLayout!!.tabTextColors)
        }
        val iconView: ImageView? = v.findViewById(R.id.iv_tab_icon)
        // An icon of 0 or below leaves the image view as inflated.
        if (iconView != null && tabBean.icon > 0) {
            iconView.setImageResource(tabBean.icon)
        }
        initCustomTabOtherViews(position, v, tabBean)
    }

    /**
     * 自定义初始化tab其它view
     * @param position
     * @param v
     * @param tabBean
     */
    open fun initCustomTabOtherViews(
        position: Int,
        v: View, tabBean: TabBean
    ) {
    }

    /**
     * 点击tabLayout的tab
     * 如果只是在点击tabLayout的tab后做一些处理则复写该函数
     *
     * @param position
     */
    open fun onTabClick(tab: TabLayout.Tab, position: Int) {
        Logger.d(TAG, (position + 1).toString())
        // Selecting the tab here is what moves the pager when a custom tab view is tapped.
        tab.select()
    }

    override fun initViews() {
        mTabLayout = binding.root.findViewById(R.id.tab_layout)
        mVpWithTab = binding.root.findViewById(R.id.vp_with_tab)
        // With either view missing from the layout, no listener or tabs are set up.
        if (mTabLayout == null || mVpWithTab == null) {
            return
        }
        mVpWithTab?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // A swipe routes through onTabClick, so overrides of it see swipes as well as
                // taps.
                val tab = mTabLayout!!.getTabAt(position)
                onTabClick(tab!!, position)
                onVpWithTabPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        initTabs()
    }

    /**
     * 初始化Tabs
     */@CallSuper
    open fun initTabs() {
        mTabBeans = createTabBeans()
        mFragments = createFragments(mTabBeans)
        // Null or empty lists leave the pager without an adapter.
        if (mTabBeans == null || mTabBeans!!.isEmpty() || mFragments == null || mFragments!!.isEmpty()) {
            return
        }
        // Sizes must match, since tab i shows bean i and fragment i; for example 3 beans and 2
        // fragments show no tabs.
        if (mTabBeans!!.size != mFragments!!.size) {
            return
        }
        mVpWithTab?.offscreenPageLimit = getPageLimit()
        mDynamicTabFragmentAdapter = DynamicTabFragmentAdapter(
            childFragmentManager,
            mFragments, mTabBeans
        )
        mVpWithTab?.adapter = mDynamicTabFragmentAdapter
        mTabLayout?.setupWithViewPager(mVpWithTab)
        initCustomTabLayout()
        // Runs after the tabs exist, so a nonzero value fires onPageSelected and onTabClick for
        // that page.
        mVpWithTab?.currentItem = getCurrentChecked()
    }

    /**
     * 初始化自定义tab layout
     */
    @CallSuper
    open fun initCustomTabLayout() {
        val customTabLayout: Int = getCustomTabLayout()
        if (customTabLayout > 0) {
            initCustomTabs(customTabLayout)
            setOnTabClickListener()
            addTabSelectListener()
        }
    }

    /**
     * 设置自定义tab
     *
     * @param customTabLayout
     */
    private fun initCustomTabs(
        @LayoutRes customTabLayout: Int
    ) {
        // The strip's first child is used only as the parent for inflation, so the custom view
        // gets that parent's layout params without being attached.
        val tabLinearLayout: LinearLayout = mTabLayout!!.getChildAt(0) as LinearLayout
        val tabSize: Int = mTabLayout!!.tabCount
        for (i in 0 until tabSize) {
            // Indexes beans by tab position, so the tab count must not exceed the bean count.
            val tabBean: TabBean = mTabBeans!![i]
            val tab: TabLayout.Tab? = mTabLayout!!.getTabAt(i)
            if (tab == null) {
                continue
            }
            if (i == 0) {
                tab.select()
            }
            val v: View = LayoutInflater.from(context).inflate(customTabLayout, tabLinearLayout, false)!!
            initCustomTabViews(i, v, tabBean)
            tab.customView = v
            tab.tag = i
            // Called once per tab, and the result is fed the tab's current state so each custom
            // view starts styled as selected or unselected.
            val listener = createTabSelectListener()
            if (listener != null) {
                if (tab.isSelected) {
                    listener.onTabSelected(tab)
                } else {
                    listener.onTabUnselected(tab)
                }
            }
        }
    }

    /**
     * 添加tab切换的效果
     */
    private fun addTabSelectListener() {
        // A separate call from those in initCustomTabs, so the listener registered here may be a
        // different instance.
        val tabSelectedListener: OnTabSelectListener? = createTabSelectListener()
        if (tabSelectedListener != null) {
            mTabLayout!!.addOnTabSelectedListener(tabSelectedListener)
        }
    }

    /**
     * 设置tab的点击事件
     */
    private fun setOnTabClickListener() {
        val tabSize: Int = mTabLayout!!.tabCount
        for (i in 0 until tabSize) {
            val tab: TabLayout.Tab? = mTabLayout!!.getTabAt(i)
            if (tab == null) {
                continue
            }
            try {
                val customView = tab.customView
                if (customView != null) {
                    // The tag carries the index that is passed to onTabClick on a tap.
                    customView.tag = i
                    customView.setOnClickListener { v ->
                        onTabClick(tab, v.tag as Int)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Subclasses supply only the selected and unselected callbacks; reselection does nothing.
     */
    abstract class OnTabSelectListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {}
    }

    companion object {
        const val TAG = "DynamicTabFragment"
    }
}
