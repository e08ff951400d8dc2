/*
 * Drives a bar of four tabs (home, pool, miner, wallet) mapped to positions 0 to 3, with at most
 * one tab checked. onClick filters user clicks through ClickUtils.isFastClick, maps the view id to
 * a position and passes it to updateTabWidget. updateTabWidget first offers the position to the
 * OnTabClick callback and changes the checked tab only if the callback does not consume it.
 * checked() sets the selection from code without consulting the callback.
 */
package com.dallavan.pool.main.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dallavan.pool.R
import com.dallavan.pool.databinding.ViewMainTabLayoutBinding
import com.dallavan.pool.utils.ClickUtils

class MainTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private val mBinding: ViewMainTabLayoutBinding
    private var mOnTabClick: OnTabClick? = null
    private var mCurrentPosition: Int
    /**
     * Return true to consume the click, which leaves the checked tab and mCurrentPosition as they
     * were.
     */
    interface OnTabClick {
        fun onTabClick(checked: Int): Boolean
    }

    init {
        val layoutInflater = LayoutInflater.from(context)
        mBinding = ViewMainTabLayoutBinding.inflate(
            layoutInflater, this, true)
        // -1 matches no tab, so the first click on any tab passes the same-position check.
        mCurrentPosition = -1
        registerListener()
    }

    private fun registerListener() {
        mBinding.tabHome.setOnClickListener(this)
        mBinding.tabPool.setOnClickListener(this)
        mBinding.tabMiner.setOnClickListener(this)
        mBinding.tabWallet.setOnClickListener(this)
    }

    private fun updateTabWidget(position: Int) {
        // The callback runs before the same-position check, so it also hears re-clicks on the
        // current tab.
        mOnTabClick?.let {
            if(it.onTabClick(position)){
                return
            }
        }
        if (mCurrentPosition == position) {
            return
        }
        // A position outside 0 to 3 is still stored, but it leaves every tab's checked state
        // unchanged.
        mCurrentPosition = position
        when(position){
            0->{
                mBinding.tabHome.setChecked(true)
                mBinding.tabPool.setChecked(false)
                mBinding.tabMiner.setChecked(false)
                mBinding.tabWallet.setChecked(false)
            }
            1->{
                mBinding.tabHome.setChecked(false)
                mBinding.tabPool.setChecked(true)
                mBinding.tabMiner.setChecked(false)
                mBinding.tabWallet.setChecked(false)
            }
            2->{
                mBinding.tabHome.setChecked(false)
                mBinding.tabPool.setChecked(false)
                mBinding.tabMiner.setChecked(true)
                mBinding.tabWallet.setChecked(false)
            }
            3->{
                mBinding.tabHome.setChecked(false)
                mBinding.tabPool.setChecked(false)
                mBinding.tabMiner.setChecked(false)
                mBinding.tabWallet.setChecked(true)
            }

        }
    }

    /**
     * Unlike updateTabWidget, this skips both the callback and the same-position check. It ignores
     * positions outside 0 to 3 entirely and leaves mCurrentPosition as it was.
     */
    fun checked(position: Int){
        when(position){
            0->{
                mCurrentPosition = 0
                mBinding.tabHome.setChecked(true)
                mBinding.tabPool.setChecked(false)
                mBinding.tabMiner.setChecked(false)
                mBinding.tabWallet.setChecked(false)
            }
            1->{
                mCurrentPosition = 1
                mBinding.tabHome.setChecked(false)
                mBinding.tabPool.setChecked(true)
                mBinding.tabMiner.setChecked(false)
                mBinding.tabWallet.setChecked(false)
            }
            2->{
                mCurrentPosition = 2
                mBinding.tabHome.setChecked(false)
                mBinding.tabPool.setChecked(false)
                mBinding.tabMiner.setChecked(true)
                mBinding.tabWallet.setChecked(false)
            }
            3->{
                mCurrentPosition = 3
                mBinding.tabHome.setChecked(false)
                mBinding.tabPool.setChecked(false)
                mBinding.tabMiner.setChecked(false)
                mBinding.tabWallet.setChecked(true)
            }
        }
    }

    override fun onClick(v: View) {
        if (ClickUtils.isFastClick(v)) {
            return
        }
        // Ids other than the four tabs fall through with no effect.
        when (v.id) {
            R.id.tab_home -> {
                updateTabWidget(0)
            }
            R.id.tab_pool -> {
                updateTabWidget(1)
            }
            R.id.tab_miner -> {
                updateTabWidget(2)
            }
            R.id.tab_wallet -> {
                updateTabWidget(3)
            }
        }
    }

    /**
     * Only one callback is held, and a new one replaces the old.
     */
    fun setOnTabClick(onTabClick: OnTabClick) {
        mOnTabClick = onTabClick
    }
}
