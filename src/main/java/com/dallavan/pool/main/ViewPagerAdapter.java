/*
 * Pages through a fixed list of prebuilt views, with one title per page. The page count comes from
 * titles.length, so views needs at least that many entries. instantiateItem adds the view to the
 * pager and returns the view itself as the page key. isViewFromObject then matches by identity,
 * and destroyItem removes that same view.
 */
package com.dallavan.pool.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

    private ArrayList<View> views = null;
    private String[] titles = null;

    public ViewPagerAdapter(Context context, ArrayList<View> views, String[] titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        // Returning the view itself is what lets isViewFromObject compare with ==.
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
