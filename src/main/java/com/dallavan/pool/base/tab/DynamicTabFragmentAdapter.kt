/*
 * FragmentPagerAdapter over a fixed list of fragments and tab titles that can force every page to
 * be rebuilt. notifyDataSetChanged arms a countdown so the following getItemPosition calls return
 * POSITION_NONE, making ViewPager drop and recreate each page.
 */
package com.dallavan.pool.base.tab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 实现动态刷新Tab的动态适配器
 * 继承FragmentPagerAdapter,持有所有Fragment实例,并支持动态刷新Tab
 */
class DynamicTabFragmentAdapter(
    fm: FragmentManager,
    private var mTabFragments: List<Fragment>?,
    private var mTabBeans: List<TabBean>?
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /*
     * notifyDataSetChanged后，getItemPosition在mChildCount次内返回
     * POSITION_NONE，代表需要刷新Adapter视图
     * @see #getItemPosition
     */
    private var mChildCount = 0

    override fun getCount(): Int {
        return mTabFragments?.size ?: 0
    }

    override fun getItem(position: Int): Fragment {
        return mTabFragments!![position]
    }

    /**
     * FragmentPagerAdapter builds its fragment tags from this id, so a different fragment instance
     * at the same position gets a new tag instead of reusing the old fragment.
     */
    override fun getItemId(position: Int): Long {
        return mTabFragments!![position].hashCode().toLong()
    }

    /**
     * Example: with 3 tabs the countdown is 3, so the next three calls return POSITION_NONE and
     * later calls fall back to the default.
     */
    override fun getItemPosition(`object`: Any): Int {
        return if (mChildCount > 0) {
            mChildCount--
            POSITION_NONE
        } else {
            super.getItemPosition(`object`)
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // A missing or empty title list, or one shorter than position, gives no title.
        return if (mTabBeans == null || mTabBeans!!.isEmpty()) {
            null
        } else if (mTabBeans!!.size > position) {
            mTabBeans!![position].title
        } else null
    }

    override fun notifyDataSetChanged() {
        // Armed before the superclass call, which triggers the getItemPosition calls that consume
        // it.
        mChildCount = count
        super.notifyDataSetChanged()
    }
}
