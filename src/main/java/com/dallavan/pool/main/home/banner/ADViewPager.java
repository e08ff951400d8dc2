/*
 * Turns a ViewPager into an endlessly looping banner that shows the pages of a BaseAdapter and can
 * advance on its own. setAdapter(BaseAdapter) wraps the adapter in LoopPagerAdapter, which reports
 * loopCount copies of the pages and maps each raw page back to a banner index. Paging starts in
 * the middle so the user can swipe far either way, and getCurrentItem and setCurrentItem translate
 * between raw position and banner index. A Handler runnable advances one page per interval while
 * no finger is down, and a scroller swapped in by reflection gives each scroll the same duration.
 */
package com.dallavan.pool.main.home.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.BaseAdapter;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * 循环播放的广告ViewPager，支持自动轮播和固定滑动时长
 */
@SuppressLint("ClickableViewAccessibility")
public class ADViewPager extends NoColorFadeViewPager {
    /**
     * Reposts itself before moving, so the chain keeps ticking every autoScrollInterval even on
     * ticks skipped while the user is touching; it ends only when a run finds autoScrolling false.
     */
    public final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!autoScrolling) {
                return;
            } else {
                handler.postDelayed(autoScrollRunnable, autoScrollInterval);
            }

            if (null != bannerAdapter && !userTouching) {
                // Logical index + 1 becomes raw position + 1 in setCurrentItem, so the last banner
                // is followed by the first without jumping back.
                setCurrentItem(getCurrentItem() + 1);
            }
        }
    };
    /**
     * Number of copies of the banner list the looping adapter exposes; the starting raw position
     * is count * loopCount / 2.
     */
    public final int loopCount = 10000;
    public int autoScrollInterval;
    /**
     * 自动轮播
     */
    public boolean autoScrolling = false;
    public boolean userTouching = false;
    public boolean scanScrollEnabled = true;
    public Handler handler;
    public ViewPager.OnPageChangeListener pendingPageChangeListener;
    public BaseAdapter bannerAdapter;
    public FixedSpeedScroller scroller = null;

    public ADViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public ADViewPager(Context context) {
        super(context);
        initScroller(context);
    }

    public int getCount() {
        return this.bannerAdapter.getCount();
    }

    @Override
    public int getCurrentItem() {
        if (this.bannerAdapter == null || this.bannerAdapter.getCount() == 0) {
            return super.getCurrentItem();
        } else {
            // Maps the raw page to a banner index relative to the starting page; adding the count
            // before the second modulo keeps the result non-negative, since Java's % keeps the
            // sign. With 3 banners the start is 15000: raw 15001 gives 1, and raw 14999 gives (-1
            // + 3) % 3 = 2.
            return ((super.getCurrentItem() - this.bannerAdapter.getCount() * this.loopCount / 2) % this.bannerAdapter.getCount() + this.bannerAdapter.getCount()) % this.bannerAdapter.getCount();
        }
    }

    /**
     * 初始化Scroller，通过反射替换ViewPager的mScroller以固定滑动时长
     */
    public final void initScroller(Context context) {
        // 2 is View.OVER_SCROLL_NEVER, the same mode the superclass constructor sets.
        this.setOverScrollMode(2);
        // Handler() binds to the current thread's Looper, so auto-scroll callbacks run on the
        // thread that built this view.
        handler = new Handler();

        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);

            // 可插值的移动！
            scroller = new FixedSpeedScroller(getContext(), new AccelerateDecelerateInterpolator());

            // On any failure, including a missing mScroller field, the error is printed and the
            // pager keeps its own scroller and durations.
            mField.set(this, scroller);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 判断轮播ad是否在自动播放
     */
    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    /**
     * 开始自动轮播
     */
    public void startAutoScroll(int interval) {
        autoScrollInterval = interval;
        // Removing first keeps repeated starts from running two chains at once.
        handler.removeCallbacks(autoScrollRunnable);
        autoScrolling = true;
        handler.postDelayed(autoScrollRunnable, interval);
    }

    /**
     * 停止自动轮播
     */
    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(autoScrollRunnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            userTouching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            userTouching = false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (scanScrollEnabled) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Passing a plain PagerAdapter drops the banner adapter, which turns off index translation
        // in getCurrentItem and setCurrentItem.
        this.pendingPageChangeListener = null;
        this.bannerAdapter = null;
        super.setAdapter(adapter);
    }

    @Override
    public void setCurrentItem(int item) {
        if (this.bannerAdapter != null) {
            // Applies the logical difference to the raw position: with 3 banners, raw 15004 is
            // index 1, so setCurrentItem(2) moves to 15005.
            super.setCurrentItem(super.getCurrentItem() + (item - this.getCurrentItem()));
        } else {
            super.setCurrentItem(item);
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // While a banner adapter is set, the listener is also kept in pendingPageChangeListener.
        if (null != this.bannerAdapter) {
            this.pendingPageChangeListener = listener;
        }
        super.setOnPageChangeListener(listener);

    }

    public void setScanScroll(boolean enabled) {
        this.scanScrollEnabled = enabled;
    }

    /**
     * 设置广告适配器
     */
    public void setAdapter(BaseAdapter adapter) {
        // Auto-scroll is stopped but not restarted; callers start it again once the new adapter is
        // in place.
        if (this.autoScrolling) {
            stopAutoScroll();
        }

        this.bannerAdapter = adapter;

        // 设置无穷循环的普通适配器适配
        PagerAdapter realAdapter = new LoopPagerAdapter(this.bannerAdapter);
        int realCount = adapter.getCount();

        //设置真是适配器
        super.setAdapter(realAdapter);

        // A single banner gets a one-page adapter, so it starts at 0 and cannot be swiped around;
        // otherwise count * loopCount / 2 maps to banner index 0.
        if (1 == realCount) {
            super.setCurrentItem(0);
        } else {
            super.setCurrentItem(adapter.getCount() * this.loopCount / 2);
        }
    }

    /**
     * 适配：
     * 要回收的就是recycledView字段
     * 实际数量就是realCount字段
     *
     */
    public class LoopPagerAdapter extends PagerAdapter {
        public final BaseAdapter adapter;
        public View recycledView;
        public int realCount;

        public LoopPagerAdapter(BaseAdapter adapter) {
            this.adapter = adapter;
        }

        public final View takeRecycledView() {
            View recycledView = this.recycledView;
            this.recycledView = null;

            return recycledView;
        }

        @Override
        public void destroyItem(View view, int p1, Object container) {
            View v = (View) container;
            ((ViewPager) view).removeView(v);
            // Only the most recently removed page is kept; instantiateItem passes it to the
            // BaseAdapter as its convertView and clears it.
            this.recycledView = v;
        }

        @Override
        public int getCount() {
            this.realCount = this.adapter.getCount();

            if (1 == this.realCount) {
                return 1;
            } else {
                return this.realCount * loopCount;
            }
        }

        @Override
        public Object instantiateItem(View container, int positon) {
            View recycledView = this.takeRecycledView();
            // Same mapping as getCurrentItem, using the realCount stored by the last getCount
            // call.
            View v = this.adapter.getView(((positon - this.realCount * loopCount / 2) % this.realCount + this.realCount) % this.realCount, recycledView, null);
            ((ViewPager) container).addView(v);

            return v;
        }

        @Override
        public boolean isViewFromObject(View view, Object container) {
            return view == container;
        }
    }

    public class FixedSpeedScroller extends Scroller {

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is ignored, so every scroll the pager starts through this
            // scroller takes 300 ms.
            super.startScroll(startX, startY, dx, dy, 300);
        }

    }


}
