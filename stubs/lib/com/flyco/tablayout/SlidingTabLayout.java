// Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout), which no registry serves: a
// scrollable strip of title tabs bound to a ViewPager, with an underline under the selected tab.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int currentTab;
    private float tabWidthDp = -1;
    private float padLeft = 10, padTop = 0, padRight = 10, padBottom = 0;
    private int textSelectColor = Color.WHITE;
    private int textUnselectColor = 0xAAFFFFFF;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(textSelectColor);
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) this.viewPager.removeOnPageChangeListener(this);
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentTab = viewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            final int position = i;
            tab.setOnClickListener(v -> onTabClick(position));
            tabsContainer.addView(tab);
        }
        updateTabs();
    }

    private void onTabClick(int position) {
        if (currentTab != position) {
            if (viewPager != null) viewPager.setCurrentItem(position);
            setCurrentTab(position);
            if (listener != null) listener.onTabSelect(position);
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setPadding(dp(padLeft), dp(padTop), dp(padRight), dp(padBottom));
            tab.setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
            LinearLayout.LayoutParams lp = tabWidthDp > 0
                    ? new LinearLayout.LayoutParams(dp(tabWidthDp), ViewGroup.LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tab.setLayoutParams(lp);
        }
        invalidate();
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        if (viewPager != null && viewPager.getCurrentItem() != currentTab) viewPager.setCurrentItem(currentTab);
        updateTabs();
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
    }

    /** Width of every tab in dp. */
    public void setTabWidth(float tabWidth) {
        this.tabWidthDp = tabWidth;
        updateTabs();
    }

    /** Padding of every tab in dp. */
    public void setTabPadding(float left, float top, float right, float bottom) {
        padLeft = left;
        padTop = top;
        padRight = right;
        padBottom = bottom;
        updateTabs();
    }

    public void setTextSelectColor(int color) {
        this.textSelectColor = color;
        indicatorPaint.setColor(color);
        updateTabs();
    }

    public void setTextUnselectColor(int color) {
        this.textUnselectColor = color;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public TextView getTitleView(int tab) {
        return (TextView) tabsContainer.getChildAt(tab);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) return;
        int height = dp(2);
        canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position != currentTab) setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
