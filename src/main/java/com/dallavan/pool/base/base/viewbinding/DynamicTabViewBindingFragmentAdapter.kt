/*
 * Pager adapter that serves a fixed list of tab fragments, with page titles from a parallel
 * TabBean list. notifyDataSetChanged stores the page count in a counter. Each later
 * getItemPosition call returns POSITION_NONE and uses up one count, so after a refresh the pager
 * drops and rebuilds pages up to that many times before it returns to the default answer.
 */
package com.dallavan.pool.base.base.viewbinding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dallavan.pool.base.tab.TabBean
import com.dallavan.pool.utils.CheckData

/** Description: tab adapter */
class DynamicTabViewBindingFragmentAdapter(
    fm: FragmentManager,
    private var mTabFragments: List<BaseTabViewBindingFragment<*>>?,
    private var mTabBeans: List<TabBean>?
) : FragmentPagerAdapter(fm) {
    /**
     * Counts the remaining forced POSITION_NONE answers. It is reset to the page count on each
     * notifyDataSetChanged.
     */
    private var mChildCount = 0
    override fun getCount(): Int {
        return if (mTabFragments != null) mTabFragments!!.size else 0
    }

    override fun getItem(position: Int): Fragment {
        return mTabFragments!![position] as Fragment
    }

    override fun getItemId(position: Int): Long {
        // The id comes from the fragment's hashCode, so FragmentPagerAdapter tags pages by
        // instance rather than by position.
        return mTabFragments!![position].hashCode().toLong()
    }

    override fun getItemPosition(`object`: Any): Int {
        return if (mChildCount > 0) {
            mChildCount--
            POSITION_NONE
        } else {
            super.getItemPosition(`object`)
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Returns null when beans are missing or short, for example position 2 with only 2 beans.
        return if (CheckData.hasData(mTabBeans) && mTabBeans!!.size > position) mTabBeans!![position].title else null
    }

    override fun notifyDataSetChanged() {
        mChildCount = count
        super.notifyDataSetChanged()
    }
}
