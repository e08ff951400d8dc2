/*
 * A four-tab bottom bar, inflated from ViewMainTabLayoutBinding, that keeps exactly one tab
 * checked once a valid position is chosen. A user click goes through onClick, which drops fast
 * clicks, and then through updateTabWidget, which first asks the OnTabClick callback and may stop
 * there. checked() sets the selection from code and skips that callback.
 */
package com.dallavan.pool.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.dallavan.pool.R
import com.dallavan.pool.databinding.ViewMainTabLayoutBinding
import com.dallavan.pool.utils.ClickUtils

class MainTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private val mBinding: ViewMainTabLayoutBinding
    /**
     * Starts at UNSELECTED_POSITION (-1), so the first click on any tab passes the same-position
     * check in updateTabWidget.
     */
    private var mCurrentPosition: Int
    /**
     * Stays null until setOnTabClick is called. While it is null, every accepted click changes the
     * tab.
     */
    private var mOnTabClick: OnTabClick? = null

    init {
        mBinding = ViewMainTabLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        mCurrentPosition = UNSELECTED_POSITION
        registerListener()
    }

    private fun registerListener() {
        mBinding.tabHome.setOnClickListener(this)
        mBinding.tabPool.setOnClickListener(this)
        mBinding.tabMiner.setOnClickListener(this)
        mBinding.tabWallet.setOnClickListener(this)
    }

    /**
     * If the callback returns true, the click is consumed and neither mCurrentPosition nor any
     * checked state changes. The callback also sees repeat clicks on the current tab, because it
     * runs before the same-position check.
     */
    private fun updateTabWidget(position: Int) {
        mOnTabClick?.let {
            if (it.onTabClick(position)) {
                return
            }
        }
        // A click on the already selected tab does nothing after the callback has seen it.
        if (mCurrentPosition == position) {
            return
        }
        mCurrentPosition = position
        // Every branch sets all four tabs, so any earlier selection is cleared. Only the four
        // positions reach here, because onClick passes no others.
        when (position) {
            POSITION_HOME -> {
                mBinding.tabHome.setChecked(true)
                mBinding.tabPool.setChecked(false)
                mBinding.tabMiner.setChecked(false)
                mBinding.tabWallet.setChecked(false)
            }
            POSITION_POOL -> {
                mBinding.tabHome.setChecked(false)
                mBinding.tabPool.setChecked(true)
                mBinding.tabMiner.setChecked(false)
                mBinding.tabWallet.setChecked(false)
            }
            POSITION_MINER -> {
                mBinding.tabHome.setChecked(false)
                mBinding.tabPool.setChecked(false)
                mBinding.tabMiner.setChecked(true)
                mBinding.tabWallet.setChecked(false)
            }
            POSITION_WALLET -> {
                mBinding.tabHome.setChecked(false)
                mBinding.tabPool.setChecked(false)
                mBinding.tabMiner.setChecked(false)
                mBinding.tabWallet.setChecked(true)
            }
        }
    }

    /**
     * Selects a tab from code: it skips the callback and the same-position check, so it always
     * reapplies the checked states. A position outside 0..3 leaves both the position and the tabs
     * unchanged.
     */
    fun checked(position: Int) {
        when (position) {
            POSITION_HOME -> {
                mCurrentPosition = POSITION_HOME
                mBinding.tabHome.setChecked(true)
                mBinding.tabPool.setChecked(false)
                mBinding.tabMiner.setChecked(false)
                mBinding.tabWallet.setChecked(false)
            }
            POSITION_POOL -> {
                mCurrentPosition = POSITION_POOL
                mBinding.tabHome.setChecked(false)
                mBinding.tabPool.setChecked(true)
                mBinding.tabMiner.setChecked(false)
                mBinding.tabWallet.setChecked(false)
            }
            POSITION_MINER -> {
                mCurrentPosition = POSITION_MINER
                mBinding.tabHome.setChecked(false)
                mBinding.tabPool.setChecked(false)
                mBinding.tabMiner.setChecked(true)
                mBinding.tabWallet.setChecked(false)
            }
            POSITION_WALLET -> {
                mCurrentPosition = POSITION_WALLET
                mBinding.tabHome.setChecked(false)
                mBinding.tabPool.setChecked(false)
                mBinding.tabMiner.setChecked(false)
                mBinding.tabWallet.setChecked(true)
            }
        }
    }

    override fun onClick(v: View) {
        // A click that ClickUtils.isFastClick reports is dropped before the callback or any tab
        // state is touched.
        if (ClickUtils.isFastClick(v)) {
            return
        }
        // Maps view ids to positions, for example R.id.tab_miner to 2. A view with any other id is
        // ignored.
        when (v.id) {
            R.id.tab_home -> updateTabWidget(POSITION_HOME)
            R.id.tab_pool -> updateTabWidget(POSITION_POOL)
            R.id.tab_miner -> updateTabWidget(POSITION_MINER)
            R.id.tab_wallet -> updateTabWidget(POSITION_WALLET)
        }
    }

    companion object {
        const val POSITION_HOME = 0
        const val POSITION_POOL = 1
        const val POSITION_MINER = 2
        const val POSITION_WALLET = 3
        /**
         * Not one of the tab positions, so no tab matches it while nothing is selected.
         */
        private const val UNSELECTED_POSITION = -1
    }

    /**
     * Only one callback is kept. A later call replaces the earlier one.
     */
    fun setOnTabClick(onTabClick: OnTabClick) {
        mOnTabClick = onTabClick
    }

    interface OnTabClick {
        /**
         * Returning true stops the tab switch. Returning false lets updateTabWidget go on.
         */
        fun onTabClick(checked: Int): Boolean
    }
}
