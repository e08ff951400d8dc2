/*
 * Banner pager that shows a BaseAdapter's items in an endless loop and can advance them on a
 * timer. setAdapter(BaseAdapter) wraps the items in LoopPagerAdapter, which reports count times
 * loopMultiplier pages and starts in the middle. getCurrentItem and setCurrentItem convert between
 * that raw position and the real item index, so callers only see real indexes. A Handler reposts
 * autoScrollTask every intervalMs while auto-play is on, and touch events set scrollPaused to hold
 * the advance during a drag. Page changes animate through a fixed-duration scroller that is put
 * into ViewPager by reflection.
 */
package com.dallavan.pool.modules.home.banner;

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

@SuppressLint("ClickableViewAccessibility")
public class ADViewPager extends NoColorFadeViewPager {
    /**
     * With 3 items the loop holds 30000 pages and starts at 15000, which leaves room to swipe far
     * in either direction.
     */
    public final int loopMultiplier = 10000;
    public BaseAdapter adapter;
    public boolean autoPlaying = false;
    /**
     * The task reposts itself before it advances, so the timer keeps ticking while a touch pause
     * or a missing adapter skips a step, and it stops only once autoPlaying is false. Passing
     * getCurrentItem()+1 wraps past the last item because setCurrentItem moves by the difference.
     */
    public final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (ADViewPager.this.autoPlaying) {
                ADViewPager.this.loopHandler.postDelayed(ADViewPager.this.autoScrollTask, ADViewPager.this.intervalMs);
                if (ADViewPager.this.adapter != null && !ADViewPager.this.scrollPaused) {
                    ADViewPager.this.setCurrentItem(ADViewPager.this.getCurrentItem() + 1);
                }
            }
        }
    };
    public OnPageChangeListener pendingPageChangeListener;
    public boolean scanScrollEnabled = true;
    public FixedDurationScroller scroller = null;
    public int intervalMs;
    public boolean scrollPaused = false;
    public Handler loopHandler;

    public ADViewPager(Context context) {
        super(context);
        initScroller(context);
    }

    public ADViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    /**
     * Requires setAdapter(BaseAdapter) to have been called first.
     */
    public int getCount() {
        return this.adapter.getCount();
    }

    /**
     * Maps the looping pager position back to the real adapter position.
     */
    @Override
    public int getCurrentItem() {
        // Example with 3 items: raw 15000 gives ((15000-15000)%3+3)%3 = 0, raw 15001 gives 1, and
        // raw 14999 gives ((-1)%3+3)%3 = 2. Adding the count before the second modulo keeps a
        // negative remainder in range.
        return (this.adapter == null || this.adapter.getCount() == 0) ? super.getCurrentItem() : ((super.getCurrentItem() - (this.adapter.getCount() * this.loopMultiplier) / 2) % this.adapter.getCount() + this.adapter.getCount()) % this.adapter.getCount();
    }

    public final void initScroller(Context context) {
        setOverScrollMode(OVER_SCROLL_NEVER);


        // Created with no arguments, so it posts to the Looper of the thread that builds the view.
        this.loopHandler = new Handler();
        try {
            // Replace ViewPager's private scroller so page changes use a fixed duration
            Field declaredField = ViewPager.class.getDeclaredField("mScroller");
            declaredField.setAccessible(true);
            this.scroller = new FixedDurationScroller(getContext(), new AccelerateDecelerateInterpolator());
            declaredField.set(this, this.scroller);
        } catch (Throwable th) {
            // If the lookup or the set fails, ViewPager keeps its own scroller and its default
            // durations.
            th.printStackTrace();
        }
    }

    public boolean isAutoPlaying() {
        return this.autoPlaying;
    }

    public void startAutoPlay(int intervalMs) {
        this.intervalMs = intervalMs;
        // Removing the pending task first keeps repeated calls from running two timers.
        this.loopHandler.removeCallbacks(this.autoScrollTask);
        this.autoPlaying = true;
        this.loopHandler.postDelayed(this.autoScrollTask, intervalMs);
    }

    public void stopAutoPlay() {
        this.autoPlaying = false;
        this.loopHandler.removeCallbacks(this.autoScrollTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        // Down or move holds auto-advance, and up or cancel resumes it. The event still reaches
        // ViewPager, so normal swiping works.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            this.scrollPaused = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            this.scrollPaused = false;
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void scrollTo(int x, int y) {
        // After setScanScroll(false), every scroll offset is ignored and the page stays where it
        // is.
        if (this.scanScrollEnabled) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public void setAdapter(PagerAdapter pagerAdapter) {
        // A plain PagerAdapter turns loop mode off, so the index methods use raw positions.
        this.pendingPageChangeListener = null;
        this.adapter = null;
        super.setAdapter(pagerAdapter);
    }

    @Override
    public void setCurrentItem(int index) {
        if (this.adapter != null) {
            // Example: raw 15004 with 3 items is real index 1, so setCurrentItem(2) goes to raw
            // 15005 and stays in the current block.
            super.setCurrentItem(super.getCurrentItem() + (index - getCurrentItem()));
        } else {
            super.setCurrentItem(index);
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // The listener is stored only in loop mode, but it is always passed on to ViewPager.
        if (this.adapter != null) {
            this.pendingPageChangeListener = listener;
        }
        super.setOnPageChangeListener(listener);
    }

    public void setScanScroll(boolean enabled) {
        this.scanScrollEnabled = enabled;
    }

    public void setAdapter(BaseAdapter adapter) {
        // Auto-play is not restarted here, so the caller must call startAutoPlay again.
        if (this.autoPlaying) {
            stopAutoPlay();
        }
        this.adapter = adapter;
        int count = adapter.getCount();
        super.setAdapter(new LoopPagerAdapter(adapter));
        // A single item gets one page, so 0 is the only valid position.
        if (count == 1) {
            super.setCurrentItem(0);
        } else {
            super.setCurrentItem((adapter.getCount() * this.loopMultiplier) / 2);
        }
    }

    public class FixedDurationScroller extends Scroller {
        public FixedDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is ignored, so every page scroll takes 300 ms.
            super.startScroll(startX, startY, dx, dy, 300);
        }
    }

    public class LoopPagerAdapter extends PagerAdapter {
        public final BaseAdapter adapter;
        /**
         * Holds at most one view removed by destroyItem. The next instantiateItem passes it to
         * getView as convertView.
         */
        public View recycledView;
        public int realCount;

        public LoopPagerAdapter(BaseAdapter baseAdapter) {
            this.adapter = baseAdapter;
        }

        public final View takeRecycledView() {
            View view = this.recycledView;
            this.recycledView = null;
            return view;
        }

        @Override
        public void destroyItem(View container, int position, Object obj) {
            View view = (View) obj;
            ((ViewPager) container).removeView(view);
            this.recycledView = view;
        }

        @Override
        public int getCount() {
            // instantiateItem reuses this cached value.
            this.realCount = this.adapter.getCount();

            if (this.realCount == 1) {
                return 1;
            }

            return this.realCount * ADViewPager.this.loopMultiplier;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view = takeRecycledView();
            // Uses the same middle-offset mapping as getCurrentItem.
            int realPosition = ((position - ((this.realCount * ADViewPager.this.loopMultiplier) / 2)) % this.realCount + this.realCount) % this.realCount;
            view = this.adapter.getView(realPosition, view, null);
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }
}
