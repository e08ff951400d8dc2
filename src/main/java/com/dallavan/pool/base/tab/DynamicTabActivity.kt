/*
 * Hosts a ViewPager of fragments with a matching TabLayout in an activity. initializeView finds
 * the two views and registers a page listener that selects the matching tab. setupViewPager then
 * builds beans and fragments, installs the adapter on the support fragment manager and links the
 * TabLayout. setupTabs can replace each tab with a custom view and attach one selected-tab
 * listener; the listener is tracked, so rerunning setupTabs through refreshTabs swaps the listener
 * instead of stacking it.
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
import com.dallavan.pool.base.base.BaseActivity
import com.dallavan.pool.base.tab.TabBean
import com.dallavan.pool.utils.CollectionUtils
import com.dallavan.pool.utils.LogUtils

abstract class DynamicTabActivity : BaseActivity() {

    open var tabLayout: TabLayout? = null
    open var viewPager: ViewPager? = null

    /**
     * Protected so subclasses can read what setupViewPager built; both stay null until it runs.
     */
    protected var tabFragments: List<BaseTabFragment>? = null
    protected var tabBeans: List<TabBean>? = null
    private lateinit var fragmentAdapter: DynamicTabFragmentAdapter
    /**
     * Remembers the listener added to the TabLayout so addTabSelectedListener can remove it before
     * adding a new one.
     */
    private var addedTabSelectedListener: TabSelectedListener? = null

    abstract fun createFragments(tabBeans: List<TabBean>): List<BaseTabFragment>

    abstract fun createTabBeans(): List<TabBean>

    private fun inflateTabViews(layoutId: Int) {
        val tabStrip = tabLayout!!.getChildAt(0) as LinearLayout
        val tabCount = tabLayout!!.tabCount
        for (pos in 0 until tabCount) {
            val bean: TabBean = tabBeans!![pos] ?: continue
            val tab = tabLayout!!.getTabAt(pos)
            if (tab != null) {
                // Selects the pager's current page rather than tab 0, so rebuilding tab views in
                // refreshTabs keeps the page the user is on selected.
                if (pos == getCurrentPosition()) {
                    tab.select()
                }
                // The tab strip is only the layout parent; the view is attached through
                // tab.customView.
                val v: View = LayoutInflater.from(this).inflate(layoutId, tabStrip, false)
                bindTabView(pos, v, bean)
                tab.customView = v
                tab.tag = pos
                // Called by hand because the listener is attached later, in
                // addTabSelectedListener; each tab gets onTabSelected or onTabUnselected to set
                // its initial look.
                val tabSelectedListener: TabSelectedListener? = createTabSelectedListener()
                if (tabSelectedListener != null) {
                    if (tab.isSelected) {
                        tabSelectedListener.onTabSelected(tab)
                    } else {
                        tabSelectedListener.onTabUnselected(tab)
                    }
                }
            }
        }
    }

    private fun addTabSelectedListener() {
        // Without this removal, each refreshTabs would add another listener, and every selection
        // would be handled once per refresh.
        addedTabSelectedListener?.let { tabLayout!!.removeOnTabSelectedListener(it) }
        val tabSelectedListener: TabSelectedListener? = createTabSelectedListener()
        addedTabSelectedListener = tabSelectedListener
        if (tabSelectedListener != null) {
            tabLayout!!.addOnTabSelectedListener(tabSelectedListener)
        }
    }

    private fun setTabClickListeners() {
        val tabCount = tabLayout!!.tabCount
        for (i in 0 until tabCount) {
            val tabAt = tabLayout!!.getTabAt(i) ?: continue
            try {
                val customView = tabAt.customView
                if (customView != null) {
                    customView.tag = i
                    // Each custom view stores its index as its tag and the handler reads it back,
                    // so clicking the third tab passes position 2.
                    customView.setOnClickListener { v ->
                        val position = v.tag as Int
                        onTabClicked(tabAt, position)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    open fun createTabSelectedListener(): TabSelectedListener? {
        return null
    }

    /**
     * Zero makes setupTabs skip everything and leaves the default tab views.
     */
    open fun getTabItemLayout(): Int {
        return 0
    }

    open fun getDefaultPosition(): Int {
        return 0
    }

    open fun getOffscreenPageLimit(): Int {
        return 1
    }

    open fun setupTabs() {
        val tabItemLayout = getTabItemLayout()
        if (tabItemLayout > 0) {
            inflateTabViews(tabItemLayout)
            setTabClickListeners()
            addTabSelectedListener()
        }
    }

    fun getCurrentPosition(): Int {
        // Falls back to 0 while the pager has not been found.
        return viewPager?.currentItem ?: 0
    }

    open fun setupViewPager() {
        tabBeans = createTabBeans()
        tabFragments = createFragments(tabBeans!!)
        // Stops when either list is empty or the counts differ, leaving fragmentAdapter
        // uninitialized, which refreshTabs checks for.
        if (!CollectionUtils.isNotEmpty(tabBeans) || !CollectionUtils.isNotEmpty(tabFragments) || tabBeans!!.size != tabFragments!!.size) {
            return
        }
        viewPager?.setOffscreenPageLimit(getOffscreenPageLimit());
        fragmentAdapter = DynamicTabFragmentAdapter(supportFragmentManager, tabFragments, tabBeans)
        viewPager?.adapter = fragmentAdapter
        // Creates the tabs from the adapter, so it must run before setupTabs.
        tabLayout?.setupWithViewPager(viewPager)
        setupTabs()
        viewPager?.currentItem = getDefaultPosition()
    }

    fun selectTab(i: Int) {
        val size = tabFragments?.size ?: 0
        // Out-of-range indexes are ignored: with three fragments, selectTab(3) or selectTab(-1)
        // does nothing.
        if (i >= 0 && size > i) {
            viewPager?.currentItem = i
        }
    }

    open fun bindTabView(position: Int, v: View, tabBean: TabBean) {
        val tvTitle = v.findViewById<TextView>(R.id.tv_title)
        if (tvTitle != null) {
            tvTitle.text = tabBean.title
            // Uses the TabLayout's text color state list so the title color follows selection.
            tvTitle.setTextColor(tabLayout!!.tabTextColors)
        }
        val iconView = v.findViewById<ImageView>(R.id.icon)
        // Icon ids of 0 or less mean the bean has no icon.
        if (iconView != null && tabBean.icon > 0) {
            iconView.setImageResource(tabBean.icon)
        }
    }

    open fun onTabClicked(tab: TabLayout.Tab, position: Int) {
        LogUtils.d("DynamicTabActivity", (position + 1).toString())
        tab.select()
    }

    override fun initializeView() {
        super.initializeView()
        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.view_pager)
        // If either view is missing, the method returns before setupViewPager, so no adapter is
        // built and refreshTabs stays a no-op.
        if (tabLayout == null || viewPager == null) {
            return
        }
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int,
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Selects the tab for a swiped page; the !! assumes each page position has a tab.
                val tabAt = tabLayout!!.getTabAt(position)!!
                onTabClicked(tabAt, position)
            }
        })
        setupViewPager()
    }

    /**
     * Does nothing until setupViewPager has built the adapter; fragmentAdapter is lateinit and
     * stays unset when setupViewPager returns early.
     */
    fun refreshTabs() {
        if (!::fragmentAdapter.isInitialized) return
        // setupTabs runs after the notification so custom views and listeners are applied again to
        // the tabs as they stand after the adapter change.
        fragmentAdapter.notifyDataSetChanged()
        setupTabs()
    }

    abstract class TabSelectedListener : TabLayout.OnTabSelectedListener {
        /**
         * Empty default, so subclasses only need to implement onTabSelected and onTabUnselected.
         */
        override fun onTabReselected(tab: TabLayout.Tab) {
            // default implements.
        }
    }

    companion object
}
