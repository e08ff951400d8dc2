/*
 * Hosts three tab fragments behind a tab strip and picks the starting tab from an intent extra.
 * jump() writes the extra, dealIntent() reads it into mTab, and getCurrentChecked() turns it into
 * the tab the base class selects. createTabBeans and createFragments list titles and fragments in
 * matching order, index for index.
 */
package com.dallavan.pool.modules.observer

import android.content.Context
import android.content.Intent
import com.dallavan.pool.R
import com.dallavan.pool.base.tab.BaseTabViewBindingFragment
import com.dallavan.pool.base.tab.TabBean
import com.dallavan.pool.databinding.ActivityObserverBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * Observer hub: three tabs, 0 shared links, 1 favourites, 2 external favourites.
 */
@AndroidEntryPoint
class ObserverActivity : Hilt_ObserverActivity<ActivityObserverBinding>() {

    private var mTab = 0

    companion object {
        private const val KEY_TAB = "tab"

        /**
         * Any Int can be passed; values outside 0..2 are later replaced by 0 in getCurrentChecked.
         */
        fun jump(context: Context, tab: Int = 0) {
            val intent = Intent(context, ObserverActivity::class.java)
            intent.putExtra(KEY_TAB, tab)
            context.startActivity(intent)
        }
    }

    override fun getTitleId(): Int {
        return R.string.observer
    }

    override fun dealIntent() {
        // A missing intent and a missing extra both give tab 0.
        mTab = intent?.getIntExtra(KEY_TAB, 0) ?: 0
    }

    override fun initViews() {
        // This layout names its tab strip R.id.tabLayout, so the base lookup of R.id.tab_layout
        // finds nothing and the tabs are wired here.
        mTabLayout = binding.tabLayout
        mVpWithTab = binding.vpWithTab
        initTabs()
    }

    override fun initDatas() {
    }

    override fun getPageLimit(): Int = 3

    /**
     * Out-of-range input falls back to the first tab: jump(context, 5) opens tab 0, while
     * jump(context, 2) opens tab 2.
     */
    override fun getCurrentChecked(): Int = if (mTab in 0..2) mTab else 0

    override fun createTabBeans(): List<TabBean> {
        return listOf(
            TabBean(getString(R.string.shared)),
            TabBean(getString(R.string.favourite)),
            TabBean(getString(R.string.external_favourites))
        )
    }

    override fun createFragments(tabBeans: List<TabBean>?): List<BaseTabViewBindingFragment<*>> {
        return listOf(
            ObserverSharedFragment.newInstance(),
            ObserverFavouritesFragment.newInstance(),
            ObserverFavExternalFragment.newInstance()
        )
    }
}
