/*
 * Connects a TabLayout and a ViewPager found in the activity layout to tab data and fragments that
 * subclasses supply. initView looks up both views and sets the offscreen limit. It then asks for
 * the tab beans and builds the fragments from them. Only when both lists are non-empty and the
 * same size does it install a TabFragmentsAdapter, link the tabs to the pager, optionally swap in
 * custom tab views, and show the default page. Custom tab views send clicks to onTabClick, and
 * they report selection changes to the optional listener from getTabSelectedListener.
 */
package com.dallavan.pool.base.tab;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dallavan.pool.R;
import com.dallavan.pool.base.base.BaseActivity;
import com.dallavan.pool.base.tab.TabBean;
import com.dallavan.pool.utils.CollectionUtils;
import com.dallavan.pool.util.LogUtils;

import java.util.List;

public abstract class BaseTabActivity extends BaseActivity {

    /**
     * 标签列表容器
     */
    protected TabLayout tabLayout;
    /**
     * tablayout 绑定的 view pager
     */
    protected ViewPager viewPager;
    /**
     * 标签列表
     */
    protected List<TabBean> tabBeans;
    /**
     * 每个 tab 对应的 Fragment
     */
    protected List<BaseTabFragment> fragments;

    /**
     * 创建 tab 数据
     *
     * @return List
     */
    protected abstract List<TabBean> createTabBeans();

    /**
     * 获取自定义的 tab 选择监听器
     *
     * @return BaseTabSelectedListener
     */
    protected BaseTabSelectedListener getTabSelectedListener() {
        // Null means no listener is registered and inflateCustomTabs sends no initial selection
        // callbacks.
        return null;
    }

    /**
     * 默认选中的下标
     *
     * @return int
     */
    protected int getDefaultTabIndex() {
        return 0;
    }

    /**
     * 获取自定义 tab 布局 layout 文件
     *
     * @return int
     */
    protected int getCustomTabLayoutRes() {
        // Any value of 0 or below keeps the TabLayout's default tab views; a positive layout id
        // turns on custom tab views.
        return 0;
    }

    /**
     * 重载此方法可以增加可见 fragment 数量
     *
     * @return int
     */
    protected int getOffscreenPageLimit() {
        // Applied to the pager before any adapter is set.
        return 1;
    }

    /**
     * 创建 tab 区域的多个 fragment
     *
     * @param tabBeans tab beans
     * @return List
     */
    protected abstract List<BaseTabFragment> createFragments(List<TabBean> tabBeans);

    @Override
    protected void initView() {
        super.initView();
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        // If the layout lacks either id, all tab setup is skipped and tabBeans and fragments stay
        // null.
        if (tabLayout == null || viewPager == null) {
            return;
        }
        viewPager.setOffscreenPageLimit(getOffscreenPageLimit());

        tabBeans = createTabBeans();
        // The fragments are built from the same list so that index i of each list describes the
        // same tab.
        fragments = createFragments(tabBeans);
        // Tabs and fragments are paired by index, so empty lists or a size mismatch leave the
        // pager with no adapter and no tabs.
        if (CollectionUtils.isNotEmpty(tabBeans) && CollectionUtils.isNotEmpty(fragments) && tabBeans.size() == fragments.size()) {
            TabFragmentsAdapter adapter = new TabFragmentsAdapter(getSupportFragmentManager(), fragments, tabBeans);
            viewPager.setAdapter(adapter);
            // Rebuilds the tabs from the adapter's pages, so the tab count matches tabBeans and
            // inflateCustomTabs can call tabBeans.get(i).
            tabLayout.setupWithViewPager(viewPager);
            // set custom views
            int customTabLayoutRes = getCustomTabLayoutRes();
            // Custom views must exist before the click handlers are attached, because
            // setupTabClickListeners reads tab.getCustomView().
            if (customTabLayoutRes > 0) {
                inflateCustomTabs(customTabLayoutRes);
                // set tab click listener
                setupTabClickListeners();
                // The listener is registered only after inflateCustomTabs has already given it
                // each tab's starting state by hand.
                addTabSelectedListener();
            }
            int defaultTab = getDefaultTabIndex();
            // For example, if getDefaultTabIndex returns 2, the pager shows the third fragment and
            // the linked tab becomes selected.
            viewPager.setCurrentItem(defaultTab);
        }
    }

    private void addTabSelectedListener() {
        BaseTabSelectedListener listener = getTabSelectedListener();
        if (listener != null) {
            tabLayout.addOnTabSelectedListener(listener);
        }
    }

    /**
     * Each custom view stores its own position as its tag, and the click lambda reads that tag
     * back to report the index.
     */
    private void setupTabClickListeners() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            try {
                View view = tab.getCustomView();
                if (view != null) {
                    view.setTag(i);
                    view.setOnClickListener(view1 -> {
                        Integer index = (Integer) view1.getTag();
                        onTabClick(tab, index);
                    });
                }
            } catch (Exception e) {
                // A failure on one tab is printed and the loop goes on to the next tab.
                e.printStackTrace();
            }
        }
    }

    private void inflateCustomTabs(int resId) {
        // The tab strip is used only as the parent for layout params; the inflated views are not
        // attached to it here.
        LinearLayout ll = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabBean tabBean = tabBeans.get(i);
            if (tabBean != null) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    if (i == 0) {
                        // Selecting the first tab first makes tab.isSelected() below report a
                        // consistent starting state.
                        tab.select();
                    }
                    // set custom view
                    View view = LayoutInflater.from(this).inflate(resId, ll, false);
                    TextView tvTitle = view.findViewById(R.id.txt_title);
                    if (tvTitle != null) {
                        tvTitle.setText(tabBean.getTitle());
                        // Reusing the TabLayout's color state list lets the custom title change
                        // color with selection, like the default tabs do.
                        tvTitle.setTextColor(tabLayout.getTabTextColors());
                    }
                    ImageView ivIcon = view.findViewById(R.id.icon);
                    // An icon value above 0 is treated as a drawable resource id; with 0, the
                    // image stays as the layout defines it.
                    if (ivIcon != null && tabBean.getIcon() > 0) {
                        ivIcon.setImageResource(tabBean.getIcon());
                    }
                    tab.setCustomView(view);
                    TabLayout.BaseOnTabSelectedListener listener = getTabSelectedListener();
                    if (listener != null) {
                        // For example, with three tabs, tab 0 gets onTabSelected and tabs 1 and 2
                        // get onTabUnselected.
                        if (tab.isSelected()) {
                            listener.onTabSelected(tab);
                        } else {
                            listener.onTabUnselected(tab);
                        }
                    }
                }
            }
        }
    }

    /**
     * 点击 tab 时调用
     */
    protected void onTabClick(TabLayout.Tab tab, int index) {
        // Logs a 1-based position, so index 2 logs "3".
        LogUtils.log("BaseTabActivity", String.valueOf(index + 1));
        tab.select();
    }

    /**
     * This is an inner, non-static class, so each instance is tied to an enclosing activity.
     */
    public abstract class BaseTabSelectedListener implements TabLayout.OnTabSelectedListener {
    }
}
