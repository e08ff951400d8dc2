/*
 * Gives a ViewBinding activity a tab strip over a ViewPager2 of fragments, with one tab and one
 * page per title from getTabTitles(). After the base initCommonOperation runs, it finds the pager
 * and tab layout by id, adds tabs and a style listener, installs the fragment adapter, attaches a
 * mediator, then swaps in custom title views. Selected titles show 16sp bold dark text and the
 * others 14sp normal gray. Touches are watched before dispatch so a mostly vertical drag turns off
 * pager swiping until the finger lifts.
 */
package com.dallavan.pool.base

import android.graphics.Typeface
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.getEColor
import kotlin.math.abs

abstract class BaseTabActivity<VB : ViewBinding> : BaseBindingActivity<VB>() {
    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout
    /**
     * Touch-down coordinates in whole pixels, which ACTION_MOVE compares against.
     */
    private var startX = 0
    private var startY = 0
    
    /**
     * Read again by the adapter, the mediator and the custom tab setup; its size sets the page
     * count and each index the label of that tab.
     */
    abstract fun getTabTitles(): List<String>

    /**
     * Called by the pager adapter for each position from 0 to the title count minus one, whenever
     * that page needs a fragment.
     */
    abstract fun createCustomFragment(position: Int): Fragment

    private fun createFragmentAdapter() =
        object : FragmentStateAdapter(this) {
            override fun getItemCount() = getTabTitles().size

            override fun createFragment(position: Int): Fragment = createCustomFragment(position)
        }

    private fun createTabSelectedListener() =
        object : TabLayout.OnTabSelectedListener {
            
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Only tabs that carry the custom view with mTvTabTitle are restyled; the null
                // checks skip any others.
                tab.customView?.findViewById<TextView>(R.id.mTvTabTitle)?.apply {
                    textSize = 16f
                    setTypeface(null, Typeface.BOLD)
                    setTextColor(this@BaseTabActivity.getEColor(R.color.black_12111A))
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<TextView>(R.id.mTvTabTitle)?.apply {
                    textSize = 14f
                    setTypeface(null, Typeface.NORMAL)
                    setTextColor(this@BaseTabActivity.getEColor(R.color.gray_7A7A7A))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        }

    /**
     * Order matters: attach() in the mediator rebuilds the tabs from the adapter, so the adapter
     * must be set first and the custom views applied after.
     */
    private fun createTabsAndFragment() {
        setupTabLayout()
        setupViewPager()
        setupTabLayoutMediator()
        setupCustomTabViews()
    }
    
    private fun setupCustomTabViews() {
        // The listener does not style tabs here, so the starting look is set by hand: index 0 gets
        // the selected style to match the first tab that TabLayout selects.
        for (index in getTabTitles().indices) {
            val tab = tabLayout.getTabAt(index)
            val customView = View.inflate(this@BaseTabActivity, R.layout.item_tablayout_tab, null)
            val textView = customView.findViewById<TextView>(R.id.mTvTabTitle)
            textView.text = getTabTitles()[index]
            
            // 设置初始状态
            if (index == 0) {
                textView.textSize = 16f
                textView.setTypeface(null, Typeface.BOLD)
                textView.setTextColor(this@BaseTabActivity.getEColor(R.color.black_12111A))
            } else {
                textView.textSize = 14f
                textView.setTypeface(null, Typeface.NORMAL)
                textView.setTextColor(this@BaseTabActivity.getEColor(R.color.gray_7A7A7A))
            }
            
            // getTabAt returns null past the tab count, and then the inflated view is simply not
            // used.
            tab?.customView = customView
        }
    }

    private fun setupTabLayout() {
        getTabTitles().forEach { title -> tabLayout.addTab(tabLayout.newTab().setText(title)) }
        tabLayout.addOnTabSelectedListener(createTabSelectedListener())
    }

    private fun setupViewPager() {
        viewPager.adapter = createFragmentAdapter()
        // Two pages on each side of the current one stay alive, so their fragments exist before
        // they are swiped to.
        viewPager.offscreenPageLimit = 2 // 设置offscreenPageLimit
    }

    private fun setupTabLayoutMediator() {
        // attach() clears the tabs and creates one per adapter item, labelling each by position
        // from the titles.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            run { tab.text = getTabTitles()[position] }
        }.attach()
    }

    /**
     * The pager and the tab layout must exist in the layout with these ids before the tabs are
     * built.
     */
    override fun initCommonOperation() {
        super.initCommonOperation()
        viewPager = findViewById(R.id.mVpFragment)
        tabLayout = findViewById(R.id.mTabsFragment)
        createTabsAndFragment()
    }

    // 处理触摸事件，解决手势冲突
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Runs for every touch on the window before the children get it, and always passes the
        // event on. Example: down at (100,100) and move to (110,140) gives |10| < |40|, so paging
        // stays off until ACTION_UP.
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x.toInt()
                startY = ev.y.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val endX = ev.x.toInt()
                val endY = ev.y.toInt()
                
                // 如果水平移动距离小于垂直移动距离，认为是垂直滑动
                if (abs(endX - startX) < abs(endY - startY)) {
                    // 垂直滑动，禁用ViewPager2的滑动
                    viewPager.isUserInputEnabled = false
                }
            }
            // Lifting the finger resets the start point and turns swiping back on, whatever
            // disabled it.
            MotionEvent.ACTION_UP -> {
                // 手指抬起，恢复ViewPager2的滑动
                startX = 0
                startY = 0
                viewPager.isUserInputEnabled = true
            }
        }
        return super.dispatchTouchEvent(ev)
    }
    
    /**
     * 设置ViewPager2的用户输入是否可用
     */
    fun setViewPagerUserInputEnabled(enabled: Boolean) {
        // A later ACTION_UP in dispatchTouchEvent sets this back to true.
        viewPager.isUserInputEnabled = enabled
    }
    
    /**
     * 获取当前Tab的位置
     */
    fun getCurrentTabPosition(): Int {
        // Returns -1 when no tab is selected.
        return tabLayout.selectedTabPosition
    }
    
    /**
     * 选择指定位置的Tab
     */
    fun selectTab(position: Int) {
        // Positions outside the tab range make getTabAt return null, so nothing happens.
        tabLayout.getTabAt(position)?.select()
    }
}
