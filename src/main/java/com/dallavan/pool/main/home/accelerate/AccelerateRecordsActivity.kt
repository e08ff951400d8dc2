/*
 * Shows acceleration records split into two tabs, pending and finished, with each page an
 * AccelerateFragment hosted in a ViewPager2 and kept in step with a TabLayout. All setup runs once
 * from initViews: tabs, a styling listener, the page adapter, the mediator that links tabs to
 * pages, and then a custom text view for each tab. initDatas later selects the tab at position,
 * which starts at 0. A selected tab shows 16sp bold text in colorContent, and an unselected one
 * shows 14sp normal text in colorHide.
 */
package com.dallavan.pool.main.home.accelerate

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.didi.drouter.annotation.Router
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseTabActivity
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.databinding.ActivityAccelerateRecordsBinding
import com.dallavan.pool.router.RouteBuilder

/**
 * 加速记录
 */
@Router(path = AccelerateRecordsActivity.PATH, interceptorName = ["loginInterceptor"])
class AccelerateRecordsActivity : BaseTabActivity<ActivityAccelerateRecordsBinding>() {

    companion object {
        const val PATH = "/home/accelerate/AccelerateRecordsActivity"

        fun jump() {
            RouteBuilder.build(PATH)
                .navigate()
        }
    }

    /**
     * The order here fixes both the tab order and the page count. It is lazy so that getString
     * runs only once the activity has a context.
     */
    val tabsTitle: ArrayList<String> by lazy { arrayListOf(getString(R.string.pending), getString(R.string.finished)) }
    private var position: Int = 0

    override fun getTitleId(): Int {
        return R.string.acceleration_records
    }

    override fun initViews() {
        createTabsAndFragment()
    }

    override fun initDatas() {
        binding.tabLayout.getTabAt(position)?.select()
    }

    private fun createTabsAndFragment() {
        for (i in tabsTitle.indices) {
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(tabsTitle[i]))
        }
        // Restyles the custom tab_text view whenever the selection changes. Tabs without a custom
        // view are skipped by the safe calls.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<TextView>(R.id.tab_text)?.run {
                    textSize = 16f
                    setTypeface(null, Typeface.BOLD)
                    setTextColor(this@AccelerateRecordsActivity.getEColor(R.color.colorContent))
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<TextView>(R.id.tab_text)?.run {
                    textSize = 14f
                    setTypeface(null, Typeface.NORMAL)
                    setTextColor(this@AccelerateRecordsActivity.getEColor(R.color.colorHide))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    // Page 0 (pending) passes false and page 1 (finished) passes true.
                    0 -> AccelerateFragment.createFragment(false)
                    1 -> AccelerateFragment.createFragment(true)
                    else -> AccelerateFragment.createFragment()
                }
            }

            override fun getItemCount(): Int = tabsTitle.size
        }
        binding.viewPager.offscreenPageLimit = 2
        // attach() rebuilds the tabs from the adapter, so the custom views must be set after this
        // call or they would be dropped.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = tabsTitle[position]
        }.attach()
        // Gives each tab its styled custom view. Index 0 starts in the selected style because the
        // first tab is selected by default, and later changes are handled by the listener above.
        for (i in tabsTitle.indices) {
            val view = View.inflate(this, R.layout.layout_tab_orders, null)
            val text = view.findViewById<TextView>(R.id.tab_text)
            text.text = tabsTitle[i]
            text.textSize = if (i == 0) 16f else 14f
            if (i == 0) {
                text.setTypeface(null, Typeface.BOLD)
            } else {
                text.setTypeface(null, Typeface.NORMAL)
            }
            text.setTextColor(if (i == 0) getEColor(R.color.colorContent) else getEColor(R.color.colorHide))
            binding.tabLayout.getTabAt(i)?.customView = view
        }
    }
}
