/*
 * Keeps a section header pinned at the top of the country code list and pushes it up as the next
 * section's first row arrives. The header view is never added as a list child: onMeasure sizes it,
 * onLayout places it, and dispatchDraw draws it over the rows. On every scroll, updateHeader binds
 * it through the CountryCodeAdapter and works out its vertical offset. It reads the second visible
 * row's ViewHolder tag, so setAdapter must receive a CountryCodeAdapter or the cast fails.
 */
package com.dallavan.pool.account.register;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 选择国家区号列表
 */
public class CountryCodeListView extends ListView {

    /**
     * Set through setHeaderView; it gets a size only on the next measure pass.
     */
    private View header;
    /**
     * Becomes true after the first updateHeader call and is never cleared, so the header is drawn
     * from then on.
     */
    private boolean headerDrawn;

    private int headerHeight;
    private int headerWidth;

    private CountryCodeAdapter adapter;

    public CountryCodeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    private void initScrollListener() {
        setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateHeader(firstVisibleItem);
            }
        });
    }

    public void updateHeader(int firstVisibleItem) {
        if (header == null) {
            return;
        }
        // header fake scroll response.
        // 上面这个item
        View view = getChildAt(0);
        if (view == null) {
            return;
        }
        // 上面这个item的位置
        int top = view.getBottom();
        // header的高度
        int headerHeight = header.getHeight();
        // 下面这个item
        View view1 = getChildAt(1);

        // 下面这个item是否可见
        boolean lower = false;
        if (view1 != null) {
            // A row counts as a section start when its letterView is visible.
            CountryCodeAdapter.ViewHolder tag = (CountryCodeAdapter.ViewHolder) view1.getTag();
            if (tag != null) {
                lower = tag.letterView.getVisibility() == VISIBLE;
            }
        }

        // 动画移动位置
        int animateTop = top < headerHeight && lower ? top - headerHeight : 0;

        // header update
        adapter.bindHeader(header, firstVisibleItem);

        // The offset pushes the header up when the next section starts. Example: with a header 40
        // tall, a first row whose bottom is at 25, and a visible letter on the second row,
        // animateTop is 25 - 40 = -15, so the header spans -15..25. If that bottom is 50, the
        // offset is 0.
        if (header.getTop() != animateTop) {
            header.layout(0, animateTop, headerWidth, animateTop + this.headerHeight);
        }

        headerDrawn = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerDrawn) {
            // Drawn after the children so the header stays over the rows.
            drawChild(canvas, header, getDrawingTime());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (header != null) {
            header.layout(0, 0, headerWidth, headerHeight);
            // Re-applies the scroll offset, because the reset just above puts the header back at
            // 0.
            updateHeader(getFirstVisiblePosition());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (header != null) {
            measureChild(header, widthMeasureSpec, heightMeasureSpec);
            headerWidth = header.getMeasuredWidth();
            headerHeight = header.getMeasuredHeight();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any adapter other than CountryCodeAdapter throws ClassCastException here.
        this.adapter = (CountryCodeAdapter) adapter;
    }

    public void setHeaderView(View view) {
        header = view;
        if (header != null) {
            setFadingEdgeLength(0);
        }
    }
}
