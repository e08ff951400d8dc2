/*
 * Base for ViewPager page fragments that loads network data once, when the page is both created
 * and visible. Visibility comes from setMenuVisibility, which FragmentPagerAdapter calls for the
 * current page, and preparation from onCreateView; whichever arrives second triggers loadNetDatas.
 * Destroying the view clears both flags so a recreated view loads again.
 */
package com.dallavan.pool.base.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.dallavan.pool.base.BaseBindingFragment
import com.dallavan.pool.core.common.log.Logger

/**
 * @Description 用于viewPager中的Fragment
 * @see DynamicTabFragmentAdapter 此处使用的adapter
 */
abstract class BaseTabViewBindingFragment<VB : ViewBinding> : BaseBindingFragment<VB>() {

    /**
     * Set from setMenuVisibility; true while this is the pager's current page.
     */
    var mIsVisible = false
    var mIsPrepared = false
    /**
     * Guards against repeat loads; resetLoadStatus clears it so the next visible moment reloads.
     */
    var mHasLoadOnce = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        mIsPrepared = true
        // Covers a page that became visible before its view existed.
        loadNetDatas()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mIsPrepared = false
        mHasLoadOnce = false
    }

    /**
     * 重置加载标志位
     */
    open fun resetLoadStatus() {
        mHasLoadOnce = false
    }

    /**
     * 设置Fragment的可见状态
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Visibility is stored before the callbacks so loadNetDatas sees the new value.
        mIsVisible = menuVisible
        if (menuVisible) {
            onVisible()
        } else {
            onInVisible()
        }
    }

    /**
     * 请求网络数据
     */
    abstract fun requestNetDatas()

    /**
     * Fragment由可见变成不可见
     */
    open fun onInVisible() {
    }

    /**
     * 判断是否满足加载条件
     */
    fun loadNetDatas() {
        // All three must hold: view created, page current and not yet loaded.
        if (mIsPrepared && mIsVisible && !mHasLoadOnce) {
            Logger.d(TAG, "加载网络数据")
            requestNetDatas()
            // Set after the request call, so an exception from requestNetDatas leaves the flag
            // false and a later visit retries.
            mHasLoadOnce = true
        }
    }

    /**
     * Fragment由不可见变成可见
     */
    override fun onVisible() {
        loadNetDatas()
    }

    companion object {
        private const val TAG = "BaseTabFragment"
    }
}
