/*
 * Hosts a three-page pledge detail screen in which a TabLayout and a ViewPager2 are linked by
 * TabLayoutMediator, with one fragment per page. The route extras "position" and "currentCoin" are
 * stored by dealIntent; initViews later uses position to pick the starting tab, and the first
 * page's fragment is built with currentCoin. Touch dispatch stops pager swiping for gestures that
 * are more vertical than horizontal. initDatas keeps a coin list that starts with an "all" label
 * and is refreshed from the view model's market list.
 */
package com.dallavan.pool.main.home.pledge.detail

import android.graphics.Typeface
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.didi.drouter.annotation.Router
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.databinding.ActivityPledgeDetailBinding
import com.dallavan.pool.main.home.pledge.PledgeViewModel
import com.dallavan.pool.router.RouteBuilder
import kotlin.math.abs

@Router(path = PledgeDetailActivity.PAGE)
class PledgeDetailActivity : BaseBindingActivity<ActivityPledgeDetailBinding>() {
    private var position = 0
    private var currentCoin: String? = null
    /**
     * Begins as four codes. initDatas puts the "all" label at index 0, and a non-empty market list
     * replaces the whole list, again with the label first.
     */
    var pledgeCoins = arrayListOf("BTC", "BCH", "ETH", "LTC")
    /**
     * Truncated coordinates of the last ACTION_DOWN; ACTION_UP resets them to 0.
     */
    private var startX = 0
    private var startY = 0

    // Created through the base activity's view model store so it gets registered there
    private val viewModel: PledgeViewModel by lazy {
        // The store list is created on first use, so the add below always has a list to hold the
        // model.
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val model: PledgeViewModel by viewModels()
        registerObs(model)
        mViewModelStore?.add(model)
        model
    }

    companion object {
        const val PAGE = "/main/home/pledge/PledgeDetailActivity"

        /**
         * Defaults open the first tab with a null coin; position is meant to be 0 to 2, matching
         * the three pages.
         */
        fun jump(position: Int = 0, coin: String? = null) {
            RouteBuilder.build(PAGE)
                .withInt("position", position)
                .withString("currentCoin", coin)
                .navigate()
        }
    }

    override fun initViews() {
        createTabsAndFragment()
        // getTabAt returns null for an out-of-range position, and then no tab is selected. For a
        // non-zero position, selecting fires the listener, which restyles that tab and un-styles
        // tab 0.
        binding.tabLayout.getTabAt(position)?.select()
    }

    override fun dealIntent() {
        val intent = intent
        position = intent.getIntExtra("position", 0)
        currentCoin = intent.getStringExtra("currentCoin")
    }

    /**
     * Example: a down at (100,100) and a move to (110,140) give disX 10 < disY 40, so swiping is
     * off until ACTION_UP. The event is always passed on to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x.toInt()
                startY = ev.y.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val endX = ev.x.toInt()
                val endY = ev.y.toInt()
                val disX = abs(endX - startX)
                val disY = abs(endY - startY)
                // Nothing here turns swiping back on mid-gesture, so it stays off even if the
                // motion later turns horizontal.
                if (disX < disY) {
                    binding.viewPager.isUserInputEnabled = false
                }
            }
            MotionEvent.ACTION_UP -> {
                startX = 0
                startY = 0
                binding.viewPager.isUserInputEnabled = true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    val tabsTitle: ArrayList<String> by lazy {
        arrayListOf(
            getString(R.string.pledge_tab_pledge),
            getString(R.string.pledge_my_coin_motify_title),
            getString(R.string.pledge_detail_title)
        )
    }

    private fun createTabsAndFragment() {
        for (i in tabsTitle.indices) {
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(tabsTitle[i]))
        }
        // Only tabs whose custom view holds tab_text are restyled: 16sp bold blue when selected,
        // 14sp normal grey when unselected.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<TextView>(R.id.tab_text)?.apply {
                    this.textSize = 16f
                    this.setTypeface(null, Typeface.BOLD)
                    this.setTextColor(getEColor(R.color.color_3664f1))
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<TextView>(R.id.tab_text)?.apply {
                    this.textSize = 14f
                    this.setTypeface(null, Typeface.NORMAL)
                    this.setTextColor(getEColor(R.color.color_text_848da0))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabsTitle.size

            // Index 0 takes the route coin; any index past 2 falls back to the order fragment,
            // although getItemCount allows only 0 to 2.
            override fun createFragment(position: Int): Fragment =
                when (position) {
                    0 -> LoanOrderFragment.createFragment(currentCoin)
                    1 -> MyMandateFragment.newInstance()
                    2 -> LoanBillFragment.newInstance()
                    else -> LoanOrderFragment.createFragment(currentCoin)
                }
        }
        // With three pages, a limit of 3 keeps every fragment alive while switching.
        binding.viewPager.offscreenPageLimit = 3
        val mediator =
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab: TabLayout.Tab, position: Int ->
                tab.text = tabsTitle[position]
            }
        mediator.attach()

        // This runs after attach, which rebuilds the tabs from the adapter, so the custom views
        // land on the tabs actually shown. Tab 0 starts styled as selected, matching the listener.
        for (i in tabsTitle.indices) {
            val tabView = View.inflate(this, R.layout.tab_item_layout, null)
            val tabText = tabView.findViewById<TextView>(R.id.tab_text)
            tabText.text = tabsTitle[i]
            tabText.textSize = if (i == 0) {
                16f
            } else {
                14f
            }
            if (i == 0) {
                tabText.setTypeface(null, Typeface.BOLD)
            } else {
                tabText.setTypeface(null, Typeface.NORMAL)
            }
            tabText.setTextColor(if (i == 0) getEColor(R.color.color_3664f1) else getEColor(R.color.color_text_848da0))
            binding.tabLayout.getTabAt(i)?.customView = tabView
        }
    }

    override fun initDatas() {
        pledgeCoins.add(0, getString(R.string.pledge_all))
        viewModel.pledgeMarketList.observe(this) {
            if (it.isNotEmpty()) {
                pledgeCoins.clear()
                // mapNotNull drops null items and null coins: [BTC, null, ETH] becomes [all, BTC,
                // ETH]. An empty result leaves the old list as it is.
                pledgeCoins =
                    it.mapNotNull { item -> item?.coin } as java.util.ArrayList<String>
                pledgeCoins.add(
                    0,
                    getString(R.string.pledge_all)
                )
            }
        }
        // The response arrives through the pledgeMarketList observer above.
        viewModel.getPledgeMarkets()
    }
}
