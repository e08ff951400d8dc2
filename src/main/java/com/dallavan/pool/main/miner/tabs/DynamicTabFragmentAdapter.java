/*
 * Serves a caller-supplied list of tab fragments to a ViewPager and takes page titles from a
 * parallel list of tab beans. After notifyDataSetChanged, the next getCount() position queries
 * answer POSITION_NONE, so the pager drops those pages and builds them again.
 */
package com.dallavan.pool.main.miner.tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dallavan.pool.base.base.BaseTabFragment;
import com.dallavan.pool.base.tab.model.TabBean;
import com.dallavan.pool.utils.CollectionUtils;

import java.util.List;

public final class DynamicTabFragmentAdapter extends FragmentPagerAdapter {
    private List<TabBean> tabBeans;
    private List<BaseTabFragment> fragments;
    // Number of pages still to be reported as changed after notifyDataSetChanged()
    private int pendingInvalidateCount;


    public DynamicTabFragmentAdapter(FragmentManager fm, List<BaseTabFragment> fragments, List<TabBean> beans) {
        super(fm);
        this.fragments = fragments;
        this.tabBeans = beans;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id follows the fragment object rather than its position, so FragmentPagerAdapter,
        // which tags and finds fragments by this id, does not reuse the old fragment when a
        // different one sits at the same position.
        return fragments.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // Each query uses up one pending slot. With 3 pages, the first 3 queries after a change
        // return POSITION_NONE and later ones fall back to the default.
        if (pendingInvalidateCount > 0) {
            pendingInvalidateCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null when the bean list is null or empty, or shorter than the page count.
        if (CollectionUtils.isNotEmpty(tabBeans) && tabBeans.size() > position) {
            return tabBeans.get(position).getTitle();
        } else {
            return null;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Set before super so the counter is ready when the pager calls getItemPosition during the
        // change.
        pendingInvalidateCount = getCount();
        super.notifyDataSetChanged();
    }
}
