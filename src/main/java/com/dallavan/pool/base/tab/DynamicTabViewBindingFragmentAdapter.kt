/*
 * Feeds a ViewPager fragments and tab titles from two lists given at construction.
 * notifyDataSetChanged and getItemPosition work as a pair: after a change, every current page is
 * reported as gone, so the pager destroys and re-adds it instead of keeping stale fragments.
 */
package com.dallavan.pool.base.tab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class DynamicTabViewBindingFragmentAdapter(
    fm: FragmentManager,
    private var mTabFragments: List<BaseTabViewBindingFragment<*>>?,
    private var mTabBeans: List<TabBean>?,
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    // Number of pages still to be reported as changed after notifyDataSetChanged()
    private var mChildCount = 0

    override fun getCount(): Int {
        return mTabFragments?.size ?: 0
    }

    override fun getItem(position: Int): Fragment {
        // Needs a non-null list; when the list is null, getCount reports 0 pages.
        return mTabFragments!![position]
    }

    override fun getItemId(position: Int): Long {
        // FragmentPagerAdapter builds each fragment's tag from this id, so a new fragment instance
        // at the same position is not matched to the old one.
        return mTabFragments!![position].hashCode().toLong()
    }

    override fun getItemPosition(`object`: Any): Int {
        // With 3 tabs, notifyDataSetChanged sets the counter to 3, so the next three calls return
        // POSITION_NONE and later calls fall back to the default.
        if (mChildCount > 0) {
            mChildCount--
            return POSITION_NONE
        }
        return super.getItemPosition(`object`)
    }


    override fun getPageTitle(position: Int): CharSequence? {
        if (mTabBeans == null || mTabBeans!!.isEmpty()) {
            return null
        }
        // A position beyond the bean list gets no title.
        if (mTabBeans!!.size > position) {
            return mTabBeans!![position].title
        }
        return null
    }

    override fun notifyDataSetChanged() {
        mChildCount = count
        super.notifyDataSetChanged()
    }

}
