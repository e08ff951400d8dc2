/*
 * Builds a tab screen from subclass-supplied tab beans and fragments. initTabs pairs them only
 * when CheckData.hasData accepts both lists and their sizes match, then hands them to an adapter
 * on the pager and binds the tab strip to it. When getCustomTabLayout returns a positive id, each
 * tab gets an inflated custom view, a click handler routed to onTabClick, and at most one
 * registered select listener, replaced on every rebuild. Page swipes also go through onTabClick,
 * keeping strip and pager in step.
 */
package com.dallavan.pool.base.tab

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.utils.CheckData
import com.dallavan.pool.core.common.log.Logger

/**
 * Tabs over a ViewPager (moved here from base/base/viewbinding), on top of
 * BaseBindingActivity: the tab strip (R.id.tab_layout) and pager (R.id.vp_with_tab) are looked up
 * after the common views and before initViews; a layout with other ids sets mTabLayout/mVpWithTab
 * in initViews and calls initTabs() itself.
 */
abstract class DynamicTabViewBindingActivity<VB : ViewBinding> : BaseBindingActivity<VB>() {

    /**
     * Assigned only when initTabs accepts the lists, so notifyDataSetChanged must not be called
     * before a successful initTabs.
     */
    private lateinit var mDynamicTabFragmentAdapter: DynamicTabViewBindingFragmentAdapter
    /**
     * The select listener currently on mTabLayout, kept so the next addTabSelectListener removes
     * it before adding a new one and listeners do not pile up.
     */
    private var mAddedTabSelectListener: TabLayout.OnTabSelectedListener? = null
    open var mVpWithTab: ViewPager? = null
    open var mTabLayout: TabLayout? = null
    var mTabBeans: List<TabBean>? = null
    var mFragments: List<BaseTabViewBindingFragment<*>>? = null

    companion object {
        const val TAG: String = "DynamicTabActivity"
    }

    abstract class OnTabSelectListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {}
    }

    /**
     * Receives the beans from createTabBeans; the result must be the same length, fragment i being
     * shown under bean i, or initTabs sets nothing up.
     */
    abstract fun createFragments(tabBeans: List<TabBean>?): List<BaseTabViewBindingFragment<*>>?

    abstract fun createTabBeans(): List<TabBean>?

    open fun createTabSelectListener(): OnTabSelectListener? {
        return null
    }

    /**
     * Number of pages kept alive on each side of the current page.
     */
    open fun getPageLimit(): Int {
        return 1
    }

    open fun getCustomTabLayout(): Int {
        return 0
    }

    /**
     * Page shown first, applied at the end of initTabs.
     */
    open fun getCurrentChecked(): Int {
        return 0
    }

    /**
     * Runs for clicks on custom tab views and for every page selection; selecting the tab also
     * moves the bound pager when the page differs.
     */
    open fun onTabClick(tab: TabLayout.Tab, position: Int) {
        Logger.d(TAG, (position + 1).toString())
        tab.select()
    }

    open fun initTabs() {
        mTabBeans = createTabBeans()
        mFragments = createFragments(mTabBeans)
        // For example, 3 beans and 2 fragments fail the size check, leaving pager and tab strip
        // untouched.
        if (CheckData.hasData(mTabBeans) && CheckData.hasData(mFragments)
            && mTabBeans!!.size == mFragments!!.size
        ) {
            mVpWithTab?.offscreenPageLimit = getPageLimit()
            mDynamicTabFragmentAdapter = DynamicTabViewBindingFragmentAdapter(
                supportFragmentManager,
                mFragments,
                mTabBeans
            )
            mVpWithTab?.adapter = mDynamicTabFragmentAdapter
            mTabLayout?.setupWithViewPager(mVpWithTab)
            // Runs after setupWithViewPager because that call repopulates the tabs from the
            // adapter, which would discard custom views set earlier.
            initCustomTabLayout()
            mVpWithTab?.currentItem = getCurrentChecked()
        }
    }

    fun getCurrentItem(): Int {
        return mVpWithTab?.currentItem ?: 0
    }

    fun setCurrentItem(position: Int) {
        // Out-of-range positions are ignored; with no fragments the upper bound is 0, so every
        // position is ignored.
        if (position >= 0 && position < (mFragments?.size ?: 0)) {
            mVpWithTab?.currentItem = position
        }
    }

    /**
     * The title goes into txNormal using the strip's tab text colors, and the icon goes into
     * tab_icon_iv only when its resource id is positive; either view may be missing from the
     * custom layout.
     */
    open fun initCustomTabViews(position: Int, v: View, tabBean: TabBean) {
        tabBean?.let {
            val titleTv = v.findViewById<TextView>(R.id.txNormal)
            titleTv?.let {
                it.text = tabBean.title
                it.setTextColor(mTabLayout!!.tabTextColors)
            }
            val iconIv = v.findViewById<ImageView>(R.id.tab_icon_iv)
            iconIv?.let {
                if (tabBean.icon > 0) {
                    it.setImageResource(tabBean.icon)
                }
            }
        }
    }

    private fun initCustomTabs(customTabLayout: Int) {
        // The strip is only the parent used for layout params when inflating; the inflated views
        // are not attached to it.
        val tabStrip = mTabLayout!!.getChildAt(0) as LinearLayout
        var tab: TabLayout.Tab?
        var v: View?
        var onTabSelectListener: OnTabSelectListener?
        var tabBean: TabBean?
        for (i in 0..<mTabLayout!!.tabCount) {
            tabBean = mTabBeans!!.get(i)
            tab = mTabLayout!!.getTabAt(i)
            if (tab == null) {
                continue
            }
            // Tab 0 is selected first, so the state replayed below marks it selected; initTabs
            // applies getCurrentChecked afterwards.
            if (i == 0) {
                tab.select()
            }
            v = LayoutInflater.from(this).inflate(customTabLayout, tabStrip, false)
            initCustomTabViews(i, v, tabBean!!)
            tab.customView = v
            tab.tag = i
            // A fresh listener per tab, used only to replay the current selected state onto the
            // new custom view and never registered.
            onTabSelectListener = createTabSelectListener()
            if (onTabSelectListener != null) {
                if (tab.isSelected) {
                    onTabSelectListener.onTabSelected(tab)
                } else {
                    onTabSelectListener.onTabUnselected(tab)
                }
            }
        }
    }

    private fun setOnTabClickListener() {
        var v: View?
        for (i in 0..<mTabLayout!!.tabCount) {
            val tab = mTabLayout!!.getTabAt(i)
            if (tab == null) {
                continue
            }
            try {
                v = tab.customView
                if (v != null) {
                    // The index is read back on click, so a click on the third tab's view calls
                    // onTabClick(tab, 2).
                    v.tag = i
                    v.setOnClickListener { clicked ->
                        val position = clicked.tag as Int
                        onTabClick(tab, position)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    open fun initCustomTabLayout() {
        val customTabLayout = getCustomTabLayout()
        // With 0, the default, TabLayout keeps its standard tab views and all custom setup is
        // skipped.
        if (customTabLayout > 0) {
            initCustomTabs(customTabLayout)
            setOnTabClickListener()
            addTabSelectListener()
        }
    }

    private fun addTabSelectListener() {
        mAddedTabSelectListener?.let { mTabLayout!!.removeOnTabSelectedListener(it) }
        val onTabSelectListener: TabLayout.OnTabSelectedListener? = createTabSelectListener()
        mAddedTabSelectListener = onTabSelectListener
        if (onTabSelectListener != null) {
            mTabLayout!!.addOnTabSelectedListener(onTabSelectListener!!)
        }
    }

    override fun initCommonOperation() {
        super.initCommonOperation()
        mTabLayout = findViewById(R.id.tab_layout)
        mVpWithTab = findViewById(R.id.vp_with_tab)
        if (mTabLayout != null && mVpWithTab != null) {
            // Added before initTabs, so the initial currentItem set there also reaches onTabClick
            // when it changes the page.
            mVpWithTab!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    val tab = mTabLayout!!.getTabAt(position)
                    onTabClick(tab!!, position)
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            initTabs()
        }
    }

    fun notifyDataSetChanged() {
        // The adapter refresh comes first because it can make the bound TabLayout recreate its
        // tabs without their custom views.
        mDynamicTabFragmentAdapter.notifyDataSetChanged()
        initCustomTabLayout()
    }
}
