/*
 * Builds a tabbed screen from the view with ids tab_layout and vp_withtab. initializeView finds
 * both views and adds a page-change listener, and only then calls initTabs. initTabs asks the
 * subclass for tab beans and matching fragments, attaches the pager adapter and links the
 * TabLayout to it. When a custom tab layout is given, it also inflates a view for each tab. Each
 * page selection goes through onTabClick and then onVpWithTabPageSelected, so subclasses can hook
 * either step.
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
import com.dallavan.pool.base.tab.DynamicTabFragmentAdapter
import com.dallavan.pool.base.tab.TabBean
import com.dallavan.pool.utils.CheckData
import com.dallavan.pool.core.common.log.Logger

abstract class DynamicTabViewBindingFragment2<VB : ViewBinding> : BaseTabViewBindingFragment<VB>() {
    companion object {
        const val TAG = "DynamicTabFragment"
    }

    /**
     * These are set in initializeView. If either id is missing from the layout, both listener
     * setup and initTabs are skipped.
     */
    open var mTabLayout: TabLayout? = null
    open var mVpWithTab: ViewPager? = null
    var mTabBeans: List<TabBean>? = null
    var mFragments: List<BaseTabViewBindingFragment<*>>? = null
    /**
     * Assigned only inside the matching-size branch of initTabs, so reading it before then, or
     * after a skipped setup, throws.
     */
    private lateinit var mDynamicTabFragmentAdapter: DynamicTabFragmentAdapter

    /**
     * The pager is set to this page at the end of initTabs, so the value must be a valid page
     * index.
     */
    open fun getCurrentChecked(): Int {
        return 0
    }

    /**
     * Applied as offscreenPageLimit, so pages this many positions to each side of the current one
     * are kept alive.
     */
    open fun getPageLimit(): Int {
        return 1
    }

    open fun getCurrentPage(): Int {
        return mVpWithTab?.currentItem ?: 0
    }

    open fun initTabs() {
        mTabBeans = createTabBeans()
        mFragments = createFragments(mTabBeans)
        // If the sizes differ, for example 3 beans and 2 fragments, the whole setup is skipped and
        // the pager gets no adapter.
        if (
            CheckData.hasData(mTabBeans) &&
            CheckData.hasData(mFragments) &&
            mTabBeans!!.size == mFragments!!.size
        ) {
            mVpWithTab?.offscreenPageLimit = getPageLimit()
            mDynamicTabFragmentAdapter =
                DynamicTabFragmentAdapter(childFragmentManager, mFragments, mTabBeans)
            mVpWithTab?.adapter = mDynamicTabFragmentAdapter
            // setupWithViewPager rebuilds the tabs from the adapter's page titles, so custom views
            // must be applied after this call.
            mTabLayout?.setupWithViewPager(mVpWithTab)
            initCustomTabLayout()
            // This runs last, so a resulting page change reaches onTabClick only after the custom
            // tab views exist.
            mVpWithTab?.currentItem = getCurrentChecked()
        }
    }

    open fun initCustomTabLayout() {
        val customTabLayout: Int = getCustomTabLayout()
        // Any positive value is treated as a layout resource. The default of 0 keeps the stock
        // tabs and adds no listeners.
        if (customTabLayout > 0) {
            initCustomTabs(customTabLayout)
            setOnTabClickListener()
            addTabSelectListener()
        }
    }

    private fun addTabSelectListener() {
        val listener: OnTabSelectListener? = createTabSelectListener()
        if (listener != null) {
            // The non-null assertion holds when this is reached through initializeView, which
            // checks mTabLayout first.
            mTabLayout!!.addOnTabSelectedListener(listener)
        }
    }

    open fun getCustomTabLayout(): Int {
        return 0
    }

    private fun initCustomTabs(customTabLayout: Int) {
        // The first child is cast to LinearLayout and used only as the parent for layout params
        // while inflating.
        val slidingTabStrip = mTabLayout!!.getChildAt(0) as LinearLayout
        val tabCount = mTabLayout!!.tabCount
        for (i in 0 until tabCount) {
            // Indexes beans by tab position. This relies on the equal-size guard in initTabs.
            val tabBean: TabBean = mTabBeans!![i]
            val tabAt = mTabLayout!!.getTabAt(i) ?: continue
            // The first tab is selected before the listener call below, so it gets onTabSelected
            // and every other tab gets onTabUnselected.
            if (0 == i) {
                tabAt.select()
            }
            val v =
                LayoutInflater.from(context)
                    .inflate(customTabLayout, slidingTabStrip, false)
            initCustomTabViews(i, v, tabBean)
            tabAt.customView = v
            tabAt.setTag(i)
            // createTabSelectListener is called once per tab here and again in
            // addTabSelectListener. A subclass that builds a new object on each call gets separate
            // instances for this initial styling and for live events.
            val listener: OnTabSelectListener? = createTabSelectListener()
            if (listener != null) {
                if (tabAt.isSelected) {
                    listener.onTabSelected(tabAt)
                } else {
                    listener.onTabUnselected(tabAt)
                }
            }
        }
    }

    open fun initCustomTabViews(position: Int, v: View, tabBean: TabBean) {
        val textView = v.findViewById<TextView>(R.id.tv_tab_title)
        if (textView != null) {
            textView.text = tabBean.title
            // Uses the TabLayout's state colour list, so the custom title changes colour with
            // selection like a stock tab.
            textView.setTextColor(mTabLayout!!.tabTextColors)
        }
        val tabImg = v.findViewById<ImageView>(R.id.tab_img)
        // An icon value of 0 or less means no image, and the view's own drawable stays.
        if (tabImg != null && tabBean.icon > 0) {
            tabImg.setImageResource(tabBean.icon)
        }
        initCustomTabOtherViews(position, v, tabBean)
    }

    open fun initCustomTabOtherViews(position: Int, v: View, tabBean: TabBean) {}

    private fun setOnTabClickListener() {
        val tabCount = mTabLayout!!.tabCount
        for (i in 0 until tabCount) {
            val tabAt = mTabLayout!!.getTabAt(i) ?: continue
            try {
                val tabView = tabAt.customView
                if (tabView != null) {
                    // The click handler reads this index back from the view tag and casts it to
                    // Int.
                    tabView.tag = i
                    tabView.setOnClickListener(View.OnClickListener setOnClickListener@{ view ->
                        val tag: Any = view.tag
                        onTabClick(tabAt, tag as Int)
                    })
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    open fun onTabClick(tab: TabLayout.Tab, position: Int) {
        // Logs the 1-based position, for example "2" for index 1.
        Logger.d(TAG, (position + 1).toString())
        tab.select()
    }

    open fun createTabSelectListener(): OnTabSelectListener? {
        return null
    }

    abstract fun createTabBeans(): List<TabBean>?
    abstract fun createFragments(tabBeans: List<TabBean>?): List<BaseTabViewBindingFragment<*>>?
    override fun initializeView() {
        super.initializeView()
        mTabLayout = mRootView?.findViewById(R.id.tab_layout)
        mVpWithTab = mRootView?.findViewById(R.id.vp_withtab)
        if (mTabLayout != null && mVpWithTab != null) {
            mVpWithTab?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Asserts a tab exists for every page, which holds once setupWithViewPager has
                    // built one tab per adapter item.
                    onTabClick(mTabLayout!!.getTabAt(position)!!, position)
                    onVpWithTabPageSelected(position)
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            initTabs()
        }
    }

    open fun onVpWithTabPageSelected(position: Int) {}

    /**
     * Supplies a no-op onTabReselected, so subclasses implement only the selected and unselected
     * callbacks.
     */
    abstract class OnTabSelectListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {}
    }
}
