/*
 * Pager adapter that serves tab fragments straight from an array given through setFragments, and
 * reports a count of zero until that array is set.
 */
package com.dallavan.pool.base.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * TAB页的Adapter
 */
public class BaseTabPagerAdapter<T extends BaseTabFragment> extends FragmentPagerAdapter {
    private T[] fragments;

    public BaseTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(T[] tabFragments) {
        this.fragments = tabFragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must fall inside the array; getCount limits the positions the pager asks
        // for.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.length;
    }
}
