/*
 * Builds a ViewPager of child fragments with a matching TabLayout inside a view-bound fragment.
 * initializeView finds both views, ties page changes back to tab selection and calls
 * setupViewPager. setupViewPager asks the subclass for tab beans, then for one fragment per bean,
 * installs the adapter on the child fragment manager and links the TabLayout. When
 * getTabItemLayout returns a layout id, setupTabs gives each tab a custom view, a click handler
 * and the subclass's selected-tab listener.
 */
package com.dallavan.pool.base.base.viewbinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.dallavan.pool.R
import com.dallavan.pool.base.base.BaseTabFragment
import com.dallavan.pool.base.tab.DynamicTabFragmentAdapter
import com.dallavan.pool.base.tab.TabBean
import com.dallavan.pool.utils.CollectionUtils
import com.dallavan.pool.utils.LogUtils

abstract class DynamicTabViewBindingFragment<VB : ViewBinding> : BaseMainViewBindingFragment<VB>() {

    open var tabLayout: TabLayout? = null
    open var viewPager: ViewPager? = null

    /**
     * setupViewPager fills both lists and they are read by position, so index i of tabBeans
     * describes the tab at position i.
     */
    private var tabFragments: List<BaseTabFragment>? = null
    private var tabBeans: List<TabBean>? = null
    private lateinit var fragmentAdapter: DynamicTabFragmentAdapter

    abstract fun createFragments(tabBeans: List<TabBean>): List<BaseTabFragment>

    abstract fun createTabBeans(): List<TabBean>

    private fun inflateTabViews(layoutId: Int) {
        // The tab strip only serves as the layout parent: inflate is called with attachToRoot
        // false, and the view is attached through tab.customView.
        val tabStrip = tabLayout!!.getChildAt(0) as LinearLayout
        val tabCount = tabLayout!!.tabCount
        for (pos in 0 until tabCount) {
            // Indexed by tab position, which relies on there being at least as many beans as tabs.
            val bean = tabBeans!![pos]
            val tab = tabLayout!!.getTabAt(pos)
            if (tab != null) {
                if (pos == 0) {
                    tab.select()
                }
                val v: View = LayoutInflater.from(context).inflate(layoutId, tabStrip, false)
                fillTabView(pos, v, bean)
                tab.customView = v
                tab.tag = pos
                // The listener is not yet attached to the TabLayout, because
                // addTabSelectedListener runs after this method. It is called by hand to set each
                // tab's initial look: with three tabs, tab 0 gets onTabSelected and tabs 1 and 2
                // get onTabUnselected.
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
        val tabSelectedListener: TabSelectedListener? = createTabSelectedListener()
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
                    // The index is stored on the view and read back in the click handler, which
                    // casts it to Int.
                    customView.tag = i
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
     * Zero means no custom tab layout, so setupTabs does nothing and the tabs keep the views
     * created by setupWithViewPager.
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

    open fun setupViewPager() {
        tabBeans = createTabBeans()
        tabFragments = createFragments(tabBeans!!)
        // Returns with no adapter when either list is empty or the sizes differ, for example three
        // beans and two fragments; fragmentAdapter then stays uninitialized.
        if (!CollectionUtils.isNotEmpty(tabBeans) || !CollectionUtils.isNotEmpty(tabFragments) || tabBeans!!.size != tabFragments!!.size) {
            return
        }
        viewPager?.setOffscreenPageLimit(getOffscreenPageLimit())
        fragmentAdapter =
            DynamicTabFragmentAdapter(childFragmentManager, tabFragments, tabBeans)
        viewPager?.adapter = fragmentAdapter
        // Tabs are created from the adapter here, so this must come before setupTabs, which looks
        // them up by index.
        tabLayout?.setupWithViewPager(viewPager)
        setupTabs()
        // Set last so the page listener from initializeView finds a tab at the chosen position.
        viewPager?.currentItem = getDefaultPosition()
    }

    open fun fillTabView(position: Int, v: View, tabBean: TabBean) {
        val tvTitle = v.findViewById<TextView>(R.id.tv_title)
        if (tvTitle != null) {
            tvTitle.text = tabBean.title
            // Uses the TabLayout's text color state list so the title follows the tab's selected
            // state.
            tvTitle.setTextColor(tabLayout!!.tabTextColors)
        }
        val iconView = v.findViewById<ImageView>(R.id.icon)
        // An icon id of 0 or less means the bean has no icon, and the view keeps whatever its
        // layout sets.
        if (iconView != null && tabBean.icon > 0) {
            iconView.setImageResource(tabBean.icon)
        }
        bindTabView(position, v, tabBean)
    }

    open fun onTabClicked(tab: TabLayout.Tab, position: Int) {
        LogUtils.d("DynamicTabFragment", (position + 1).toString())
        tab.select()
    }

    open fun onPageChanged(position: Int) {
    }

    open fun bindTabView(position: Int, v: View, tabBean: TabBean) {}

    abstract class TabSelectedListener : TabLayout.OnTabSelectedListener

    override fun initializeView() {
        // Both views are looked up in mRootView; if either is absent, the method returns before
        // setupViewPager, so no tabs or adapter are built.
        tabLayout = mRootView?.findViewById(R.id.tab_layout)
        viewPager = mRootView?.findViewById(R.id.view_pager)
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
                // Keeps the tab in step with a swiped page; the !! assumes a tab exists for every
                // page position.
                val tabAt = tabLayout!!.getTabAt(position)!!
                onTabClicked(tabAt, position)
                onPageChanged(position)
            }
        })
        setupViewPager()
    }

    companion object
}
