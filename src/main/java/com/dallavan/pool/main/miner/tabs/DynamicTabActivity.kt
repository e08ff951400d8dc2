/*
 * An abstract activity that pairs a TabLayout with a ViewPager whose pages are fragments supplied
 * by a subclass. initViews finds tab_layout and view_pager, adds a page-change listener that sends
 * each selected page to onTabClicked, then calls initViewPager. initViewPager loads the tab beans,
 * creates the fragments, checks that both lists have the same size, and wires
 * DynamicTabFragmentAdapter and setupWithViewPager. When getTabLayoutRes returns a positive layout
 * id, initTabs replaces each tab with an inflated custom view bound from its TabBean and adds
 * click and selection listeners. Subclasses supply the data and can override the open hooks for
 * the initial page, offscreen limit and tab binding.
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
import com.dallavan.pool.base.base.BaseActivity
import com.dallavan.pool.base.base.BaseTabFragment
import com.dallavan.pool.base.tab.model.TabBean
import com.dallavan.pool.utils.CollectionUtils
import com.dallavan.pool.utils.log.LogUtil

abstract class DynamicTabActivity : BaseActivity() {
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null // 页面容器
    private var fragments: List<BaseTabFragment>? = null //子tab
    private var tabBeans: List<TabBean>? = null
    /**
     * Assigned only when initViewPager passes its checks, so refreshTabs tests isInitialized
     * before using it.
     */
    private lateinit var adapter: DynamicTabFragmentAdapter

    /**
     * 加载TabBeans
     */
    abstract fun loadTabBeans(): List<TabBean>

    protected fun getTabBeans(): List<TabBean>? {
        return tabBeans
    }

    protected fun setTabBeans(tabBeans: List<TabBean>?) {
        this.tabBeans = tabBeans
    }

    /**
     * 创建Fragment
     */
    abstract fun createFragments(tabBeans: List<TabBean>): List<BaseTabFragment>?

    protected fun getFragments(): List<BaseTabFragment>? {
        return fragments
    }

    protected fun setFragments(fragments: List<BaseTabFragment>?) {
        this.fragments = fragments
    }

    /**
     * 返回FragmentPage允许缓存的最大页面个数
     */
    open fun getOffscreenPageLimit(): Int {
        return 1
    }

    /**
     * tabClick监听
     */
    abstract class TabListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {}
    }

    /**
     * 获取TabClick监听对象
     */
    open fun getOnTabSelectedListener(): TabListener? {
        return null
    }

    /**
     * 获取点击第一个Tab
     */
    open fun getInitialPosition(): Int {
        return 0
    }

    fun getCurrentPosition(): Int {
        // Returns 0 when no ViewPager has been set.
        return getViewPager()?.currentItem ?: 0
    }

    /**
     * 加载自定义Tab布局
     */
    open fun getTabLayoutRes(): Int {
        // Zero means no custom tab layout, and initTabs then leaves the default tabs untouched.
        return 0
    }

    /**
     * 设置TabLayout
     */
    open fun setTabLayout(tabLayout: TabLayout?) {
        this.tabLayout = tabLayout
    }

    open fun getTabLayout(): TabLayout? {
        return tabLayout
    }

    /**
     * 设置ViewPager
     */
    open fun setViewPager(viewPager: ViewPager?) {
        this.viewPager = viewPager
    }

    open fun getViewPager(): ViewPager? {
        return viewPager
    }

    /**
     * 绑定Tab
     */
    open fun bindTabView(position: Int, v: View, tabBean: TabBean) {
        val tx = v.findViewById<TextView>(R.id.tx_tab)
        if (tx != null) {
            tx.text = tabBean.title
            // Uses the TabLayout's own text colors so custom tabs follow its selected and
            // unselected colors; this needs the TabLayout to be set.
            tx.setTextColor(getTabLayout()!!.tabTextColors)
        }
        val ivIcon = v.findViewById<ImageView>(R.id.iv_icon)
        // An icon value of 0 or less is skipped, leaving whatever image the inflated layout
        // defines.
        if (ivIcon != null && tabBean.icon > 0) {
            ivIcon.setImageResource(tabBean.icon)
        }
    }

    /**
     * 默认点击Tab
     */
    open fun onTabClicked(tab: TabLayout.Tab, position: Int) {
        // Logs the 1-based position, so position 0 logs "1". Selecting the tab keeps the tab strip
        // in step when the page changes by swiping.
        LogUtil.d(TAG, (position + 1).toString())
        tab.select()
    }

    /**
     * 给tab添加默认的选择监听
     */
    private fun addOnTabSelectedListener() {
        val tabListener = getOnTabSelectedListener()
        if (tabListener != null) {
            getTabLayout()!!.addOnTabSelectedListener(tabListener)
        }
    }

    /**
     * 给tab添加默认的点击监听
     */
    private fun bindTabClickListeners() {
        for (i in 0 until getTabLayout()!!.tabCount) {
            // Only tabs that have a custom view get a click listener, so with default tabs this
            // loop binds nothing.
            val tab = getTabLayout()!!.getTabAt(i) ?: continue
            try {
                val tabView = tab.customView
                if (tabView == null) {
                    continue
                }
                // The index is stored in the view's tag and read back as an Int when the view is
                // clicked.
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

    /**
     * 添加自定义Tab
     */
    private fun addCustomTabs(layoutRes: Int) {
        val tabLayout = getTabLayout()!!
        // The TabLayout's first child is cast to LinearLayout and used as the inflate parent, so
        // the tab layout's params resolve correctly; the view is not attached to it.
        val parent = tabLayout.getChildAt(0) as LinearLayout
        for (i in 0 until tabLayout.tabCount) {
            val tabBean = tabBeans!![i] ?: continue
            val tab = getTabLayout()!!.getTabAt(i) ?: continue
            // The first tab is selected here. initViewPager moves to getInitialPosition
            // afterwards.
            if (i == 0) {
                tab.select()
            }
            val v = LayoutInflater.from(this).inflate(layoutRes, parent, false)
            bindTabView(i, v, tabBean)
            tab.customView = v
            tab.tag = i
            // Each tab's listener gets one selected or unselected call so its starting look is set
            // before any user action.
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
        val customTabRes = getTabLayoutRes()
        // With no custom layout, the tabs keep the plain views created by setupWithViewPager.
        if (customTabRes > 0) {
            addCustomTabs(customTabRes)
            bindTabClickListeners()
            addOnTabSelectedListener()
        }
    }

    /**
     * 初始化viewPager
     */
    open fun initViewPager() {
        tabBeans = loadTabBeans()
        // The result of loadTabBeans is non-null by its type, so the !! cannot fail here.
        fragments = createFragments(tabBeans!!)
        // 必须保证TabBeans和fragments不能为null，且长度一致
        if (CollectionUtils.isNotEmpty(tabBeans) && CollectionUtils.isNotEmpty(fragments)) {
            // On a size mismatch the ViewPager gets no adapter and the adapter field stays
            // uninitialized, so refreshTabs becomes a no-op.
            if (tabBeans!!.size != fragments!!.size) {
                return
            }
            getViewPager()?.offscreenPageLimit = getOffscreenPageLimit()
            adapter = DynamicTabFragmentAdapter(supportFragmentManager, fragments, tabBeans)
            getViewPager()?.adapter = adapter
            // setupWithViewPager rebuilds the tabs from the adapter, so initTabs must run after it
            // or its custom views would be replaced.
            getTabLayout()?.setupWithViewPager(getViewPager())
            initTabs()
            getViewPager()?.currentItem = getInitialPosition()
        }
    }

    /**
     * 刷新Tabs
     */
    fun refreshTabs() {
        // 刷新Tab
        if (!::adapter.isInitialized) {
            return
        }
        // The TabLayout repopulates its tabs from the adapter after this, so initTabs runs again
        // to put the custom views back.
        adapter.notifyDataSetChanged()
        initTabs()
    }

    /**
     * 设置当前Tab
     */
    fun setCurrentPosition(position: Int) {
        val fragmentCount = if (fragments == null) 0 else fragments!!.size
        // With 3 fragments only positions 0 to 2 are applied; any other value is ignored.
        if (position in 0 until fragmentCount) {
            getViewPager()?.currentItem = position
        }
    }

    override fun initViews() {
        super.initViews()
        // TabLayout设置
        setTabLayout(findViewById(R.id.tab_layout))
        setViewPager(findViewById(R.id.view_pager))
        // Both views must be present. Otherwise no page listener is added and initViewPager never
        // runs.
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
                    // Assumes the TabLayout has one tab for each page.
                    val tab = getTabLayout()!!.getTabAt(position)!!
                    onTabClicked(tab, position)
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            initViewPager()
        }
    }

    companion object {
        private const val TAG = "DynamicTabActivity"
    }
}
