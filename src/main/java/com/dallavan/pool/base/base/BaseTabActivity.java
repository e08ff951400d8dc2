/*
 * Base for activities that show a tab strip above a ViewPager. findViews looks up both views by
 * fixed ids. onSetupPager then builds the fragments from createFragments, applies any custom
 * titles, sets a BaseTabPagerAdapter and binds the tabs to the pager, forwarding page selection to
 * onTabSelected. findViews has to run before onSetupPager, which uses both views.
 */
package com.dallavan.pool.base.base;

import androidx.viewpager.widget.ViewPager;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.CustomTabLayout;

/**
 * 上方tab：有
 */
public abstract class BaseTabActivity<T extends BaseTabFragment> extends BaseActivity {
    private ViewPager viewPager;
    protected CustomTabLayout tabLayout;
    private T[] tabFragments;

    @Override
    protected void onPreInit() {
        super.onPreInit();
    }

    @Override
    protected void findViews() {
        super.findViews();
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    /**
     * 设置tabLayout和viewPager
     */
    @Override
    protected void onSetupPager() {
        super.onSetupPager();
        // setup tabLayout&viewPager
        tabFragments = createFragments();
        // 自定义tab标题
        String[] tabTitles = getTabTitles();
        // Null or empty titles leave the tab layout's own titles unchanged.
        if (tabTitles != null && tabTitles.length > 0) {
            tabLayout.setTabTitles(tabTitles);
        }
        // ViewPager设置Adapter
        BaseTabPagerAdapter<T> pagerAdapter
                = new BaseTabPagerAdapter<>(getSupportFragmentManager());
        // The adapter holds this same array, so its count and its items follow the fragments from
        // createFragments.
        pagerAdapter.setFragments(tabFragments);
        viewPager.setAdapter(pagerAdapter);
        // TabLayout和ViewPager绑定
        tabLayout.setupWithViewPager(viewPager, getOffscreenLimit());
        // 自定义pageChange事件
        tabLayout.setOnPageChangeListener(new CustomTabLayout.TabPageChangeListener() {
            @Override
            public void onPageScrolled(
                    int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only page selection is forwarded; scroll and scroll-state callbacks are ignored.
                onTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 抽象方法：创建Fragment list
     */
    protected abstract T[] createFragments();

    /**
     * 自定义TAB标题
     */
    protected String[] getTabTitles() {
        // Null by default, which the length check in onSetupPager treats as having no custom
        // titles.
        return null;
    }

    /**
     * 获取缓存fragment的数量，默认为0
     */
    protected int getOffscreenLimit() {
        // This value is passed to the tab layout's setupWithViewPager together with the pager.
        return 0;
    }

    /**
     * 页码修改的时候调用，需要自定义的时候再Override
     */
    protected void onTabSelected(int position) {

    }
}
