/*
 * Shows three pager pages (current orders, history and bills) under a TabLayout. The screen opens
 * on the tab index that jump() passes in the "tab" extra.
 */
package com.dallavan.pool.main.home.lever.record

import android.content.Context
import android.content.Intent
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.tab.DynamicTabViewBindingFragmentAdapter
import com.dallavan.pool.base.tab.TabBean
import com.dallavan.pool.databinding.ActivityLeverRecordBinding

/**
 * The lever records: current orders, history and bills, one tab each (tab index 0, 1, 2, as the
 * "mining order" deep link names them).
 */
class RecordActivity : BaseBindingActivity<ActivityLeverRecordBinding>() {

    companion object {
        /**
         * tab defaults to 0, the current orders.
         */
        fun jump(context: Context, tab: Int = 0) {
            context.startActivity(Intent(context, RecordActivity::class.java).putExtra("tab", tab))
        }
    }

    override fun initViews() {
        val tabs = listOf(
            TabBean(getString(R.string.current_orders)),
            TabBean(getString(R.string.history)),
            TabBean(getString(R.string.wallet_lever_account_fee_bill))
        )
        val pages = listOf(OrdersFragment.newInstance(), HistoryFragment.newInstance(), BillFragment.newInstance())
        // A limit of 3 keeps every page created while the user swipes between tabs.
        binding.vpWithTab.offscreenPageLimit = pages.size
        binding.vpWithTab.adapter = DynamicTabViewBindingFragmentAdapter(supportFragmentManager, pages, tabs)
        binding.tabLayout.setupWithViewPager(binding.vpWithTab)
        // Set after setupWithViewPager so the tab strip follows it. A missing extra falls back to
        // 0, and ViewPager clamps an index outside 0 to 2.
        binding.vpWithTab.currentItem = intent.getIntExtra("tab", 0)
    }

    override fun initDatas() {}
}
