/*
 * Pager adapter that serves pages from a list of tab fragments and titles from a separate list of
 * tab beans, matched by position.
 */
package com.dallavan.pool.base.tab;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dallavan.pool.base.tab.TabBean;
import com.dallavan.pool.utils.CollectionUtils;

import java.util.List;

public class TabFragmentsAdapter extends FragmentPagerAdapter {
    private List<BaseTabFragment> fragments;
    private List<TabBean> tabBeans;

    protected TabFragmentsAdapter() {
        super(null);
    }

    @Override
    public int getCount() {
        // A null fragment list counts as zero pages, so the pager shows nothing rather than
        // failing.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Relies on the pager asking only for positions below getCount; there is no bounds or null
        // check here.
        return fragments.get(position);
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        // The title list may be shorter than the fragment list; a position past its end, or a null
        // entry, gives no title.
        if (CollectionUtils.isNotEmpty(tabBeans) && tabBeans.size() > position) {
            TabBean tabBean = tabBeans.get(position);
            if (tabBean != null) {
                return tabBean.getTitle();
            }
        }

        return null;
    }
}
