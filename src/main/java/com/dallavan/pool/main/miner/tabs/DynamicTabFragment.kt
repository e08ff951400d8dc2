/*
 * An abstract fragment with the same tab and pager wiring as DynamicTabActivity, built inside a
 * fragment. It looks up tab_layout and view_pager in mRootView and uses childFragmentManager for
 * the pages. Its initial position, custom tab layout and offscreen limit are properties rather
 * than getter functions. Subclasses get two extra hooks: onBindTabView runs after the default tab
 * binding, and onPageChanged runs after onTabClicked on each page selection. Unlike the activity
 * version, its TabListener has no default onTabReselected, so a subclass must implement all three
 * callbacks.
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
import com.dallavan.pool.base.base.BaseMainFragment
import com.dallavan.pool.base.base.BaseTabFragment
import com.dallavan.pool.base.tab.model.TabBean
import com.dallavan.pool.utils.CollectionUtils
import com.dallavan.pool.utils.log.LogUtil
import java.util.HashMap

abstract class DynamicTabFragment : BaseMainFragment() {
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    private var fragments: List<BaseTabFragment>? = null
    private var tabBeans: List<TabBean>? = null
    private lateinit var adapter: DynamicTabFragmentAdapter
    private var viewCache: HashMap<Int, View>?=null
    abstract fun loadTabBeans(): List<TabBean>
    abstract fun createFragments(tabBeans: List<TabBean>): List<BaseTabFragment>?
    abstract class TabListener : TabLayout.OnTabSelectedListener
    open fun getOnTabSelectedListener(): TabListener? {
        return null
    }

    /**
     * 获取点击第一个Tab
     */
    open val initialPosition: Int
        get() = 0

    open fun getCurrentPosition(): Int {
        return getViewPager()?.currentItem ?: 0
    }

    open val tabLayoutRes: Int
        get() = 0

    protected fun getFragments(): List<BaseTabFragment>? {
        return fragments
    }

    protected fun setFragments(fragments: List<BaseTabFragment>?) {
        this.fragments = fragments
    }

    protected fun getTabBeans(): List<TabBean>? {
        return tabBeans
    }

    protected fun setTabBeans(tabBeans: List<TabBean>?) {
        this.tabBeans = tabBeans
    }

    open fun getTabLayout(): TabLayout? {
        return tabLayout
    }

    open val offscreenPageLimit: Int
        get() = 1

    /**
     * Called at the end of bindTabView, after the title and icon are set, so a subclass can
     * customize each tab view further.
     */
    open fun onBindTabView(position: Int, v: View, tabBean: TabBean) {}
    open fun getViewPager(): ViewPager? {
        return viewPager
    }

    open fun initViewPager() {
        tabBeans = loadTabBeans()
        fragments = createFragments(tabBeans!!)
        // 必须保证TabBeans和fragments不能为null，且长度一致
        if (CollectionUtils.isNotEmpty(tabBeans) && CollectionUtils.isNotEmpty(fragments)) {
            if (tabBeans!!.size != fragments!!.size) {
                // On a size mismatch the pager stays empty and the adapter stays uninitialized.
                return
            }
            getViewPager()?.offscreenPageLimit = offscreenPageLimit
            adapter =
                DynamicTabFragmentAdapter(childFragmentManager, fragments, tabBeans)
            getViewPager()?.adapter = adapter
            getTabLayout()?.setupWithViewPager(getViewPager())
            // Must follow setupWithViewPager, because that call recreates the tabs that initTabs
            // then replaces with custom views.
            initTabs()
            getViewPager()?.currentItem = initialPosition
        }
    }

    open fun bindTabView(position: Int, v: View, tabBean: TabBean) {

        val tx = v.findViewById<TextView>(R.id.tx_tab)
        if (tx != null) {
            tx.text = tabBean.title
            // Needs the TabLayout to be set; custom tabs take its selected and unselected text
            // colors.
            tx.setTextColor(getTabLayout()!!.tabTextColors)

        }
        val ivIcon = v.findViewById<ImageView>(R.id.iv_icon)
        // An icon value of 0 or less leaves the layout's own image.
        if (ivIcon != null && tabBean.icon > 0) {
            ivIcon.setImageResource(tabBean.icon)
        }
        onBindTabView(position, v, tabBean)
    }

    open fun onTabClicked(tab: TabLayout.Tab, position: Int) {
        // Logs the 1-based position; selecting the tab keeps the strip in step with swipes.
        LogUtil.d(TAG, (position + 1).toString())
        tab.select()
    }
    open fun onPageChanged(position:Int) {

    }
    open fun setTabLayout(tabLayout: TabLayout?) {
        this.tabLayout = tabLayout
    }

    open fun setViewPager(viewPager: ViewPager?) {
        this.viewPager = viewPager
    }
    private fun addTabSelectedListener() {
        val tabListener = getOnTabSelectedListener()
        if (tabListener != null) {
            getTabLayout()!!.addOnTabSelectedListener(tabListener)
        }
    }
    private fun bindTabClickListeners() {
        for (i in 0 until getTabLayout()!!.tabCount) {
            val tab = getTabLayout()!!.getTabAt(i) ?: continue
            try {
                val tabView = tab.customView
                if (tabView == null) {
                    continue
                }
                // The tab index travels in the view tag and is read back as an Int on click.
                tabView.tag = i
                tabView.setOnClickListener {
                    val tabPosition = it.tag as Int
                    onTabClicked(tab, tabPosition)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    private fun addCustomTabs(layoutRes: Int) {
        val tabLayout = getTabLayout()!!
        val parent = tabLayout.getChildAt(0) as LinearLayout
        for (i in 0 until tabLayout.tabCount) {
            // Unlike the activity version, there is no null skip here. The index comes from
            // tabCount, which setupWithViewPager derives from the adapter.
            val tabBean = tabBeans!![i]
            val tab = getTabLayout()!!.getTabAt(i) ?: continue
            if (i == 0) {
                // The first tab is selected first; initViewPager then moves to initialPosition.
                tab.select()
            }
            // Inflates with the fragment's context into the TabLayout's first child as the params
            // parent, without attaching.
            val v = LayoutInflater.from(context).inflate(layoutRes, parent, false)
            bindTabView(i, v, tabBean)
            tab.customView = v
            tab.tag = i
            // Each tab's listener gets one selected or unselected call so its starting look
            // matches before any user action.
            val tabListener = getOnTabSelectedListener()
            if (tabListener != null) {
                if (tab.isSelected) {
                    tabListener.onTabSelected(tab)
                } else {
                    tabListener.onTabUnselected(tab)
                }
            }
        }
    }
    open fun initTabs() {
        // 自定义Tabs,要想布局生效,点击时必须对所有Tab绑定点击
        val customTabRes = tabLayoutRes
        // Custom views, click binding and the TabListener are all skipped when tabLayoutRes is 0.
        if (customTabRes > 0) {
            addCustomTabs(customTabRes)
            bindTabClickListeners()
            addTabSelectedListener()
        }
    }
    override fun initViews() {
        // If mRootView is null, both lookups give null and no pager setup happens.
        setTabLayout(mRootView?.findViewById(R.id.tab_layout))
        setViewPager(mRootView?.findViewById(R.id.view_pager))
        if (getTabLayout() != null && getViewPager() != null) {
            // ViewPagerItem选中监听
            getViewPager()?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    val tab = getTabLayout()!!.getTabAt(position)!!
                    onTabClicked(tab, position)
                    // Runs after onTabClicked, so the tab is already selected when a subclass
                    // reacts to the page change.
                    onPageChanged(position)
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            initViewPager()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    companion object {
        private const val TAG = "DynamicTabFragment"
    }
}
