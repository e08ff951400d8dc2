/*
 * Lays out a RecyclerView as a scrollable table with absolute positions. A full layout measures
 * one view per view type, caches that size, and precomputes a rectangle for every adapter position
 * row by row; the content size and scroll ranges come from those rectangles. Only items whose
 * rectangle meets the viewport, shifted by scrollX and scrollY, are attached. Scrolling re-places
 * the attached views, adds newly visible ones and recycles those that left. itemLaidOut tracks
 * which positions currently have an attached view so that none is added twice.
 */
package com.dallavan.pool.main.account.form.layoutmanager;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.main.account.form.adapter.BaseFormAdapter;
import com.dallavan.pool.main.account.model.form.CellSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * FormLayoutManager
 * table控件的布局管理
 * 特点：
 * 1、支持多类型view，按类型缓存它们的高和宽
 * 2、多类型item的根布局要么宽都一样，要么高都一样，不能同时存在宽高都跟其他item不同的布局
 * 3、只布局视图区域内的item
 */
public class FormLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Current scroll offsets in pixels, kept within 0 to content size minus viewport by the scroll
     * methods; item rects are in content coordinates and views are placed at rect minus these.
     */
    protected int scrollX, scrollY;
    /**
     * 内容的高度和宽度
     */
    private int contentWidth, contentHeight;
    /**
     * columnCount is refreshed at every full layout and drives the mapping from position to row
     * and column.
     */
    private int columnCount, rowCount;
    /**
     * 具备固定行数或固定列数的模式
     */
    private boolean fixedRowMode;
    /**
     * 垂直和水平方向的可滚动开关
     */
    private boolean verticalScrollEnabled, horizontalScrollEnabled;
    /**
     * 每个item的尺寸索引
     */
    private List<Rect> itemRects;

    /**
     * 按item类型缓存尺寸
     */
    private Map<Integer, CellSize> viewTypeSizes;
    /**
     * 记录每一项的已布局状态
     */
    private List<Boolean> itemLaidOut;

    // 每行只能是横向展示，所以，如果行号变了，就说明进入了下一行，反之，依然在前一行
    private int lastRowIndex;

    // 和上面原理一样
    private int lastColumnIndex;
    /**
     * 记录上次布局时的item数量
     */
    protected int lastItemCount;

    /**
     * Once layoutAllItems sets these to the maximum scroll offset while the matching align flag is
     * on, they stay non-zero and block a reset on later layouts.
     */
    protected int horizontalAlignOffset, verticalAlignOffset;
    /**
     * Bit set of the ENABLE_ALIGN_EX_* flags tested in layoutAllItems.
     */
    private int alignFlags;

    /**
     * 各类型的宽不同，高需一致
     */
    private static final int LAYOUT_TYPE_HEIGHT = 1;
    /**
     * 各类型的高不同，宽需一致
     */
    private static final int LAYOUT_TYPE_WIDTH = 2;
    /**
     * Stays 0 until two cached types differ in size, then records which dimension may differ; see
     * checkLayoutType.
     */
    private int layoutType;

    public static final int ENABLE_ALIGN_EX_LEADING = 2;
    public static final int ENABLE_ALIGN_EX_TOP = 4;

    /**
     * Captured in onAttachedToWindow and used to reach the adapter and view holders; while it is
     * null, onLayoutChildren always does a full layout.
     */
    private RecyclerView recyclerView;

    public FormLayoutManager() {
        this.itemRects = new ArrayList<>();
        this.viewTypeSizes = new HashMap<>();
        this.itemLaidOut = new ArrayList<>();
    }

    private int getViewportHeight() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }

    private int getViewportWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 视图区域的矩形范围，视图为了知道哪块rect范围内的item需要画
     */
    private Rect getViewportRect() {
        // Viewport in content coordinates: the padded area shifted by the scroll offsets, so it
        // can be tested directly against itemRects.
        return new Rect(getPaddingLeft() + scrollX,
                getPaddingTop() + scrollY, getWidth() - getPaddingRight() + scrollX,
                getPaddingTop() + getViewportHeight() + scrollY);
    }

    /**
     * 完整布局的逻辑
     */
    private void layoutAllItems(RecyclerView.Recycler recycler) {
        // With no items, attached views are scrapped while the cached rects and content size are
        // left as they were.
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            return;
        }

        if (fixedRowMode) {
            columnCount = getColumnCountForLayout();
        } else {
            // In this mode the adapter is cast to BaseFormAdapter to read its column count.
            columnCount = ((BaseFormAdapter<?>) recyclerView.getAdapter()).getColumnCount();
            rowCount = getRowCount();
        }

        // Rects are rebuilt from scratch, and every position starts as not laid out because all
        // views are scrapped next.
        itemLaidOut.clear();
        itemRects.clear();
        detachAndScrapAttachedViews(recycler);

        // Reset so that computeItemRect treats position 0 as the start of row 0.
        lastRowIndex = 0;
        lastColumnIndex = 0;

        for (int i = 0; i < getItemCount(); i++) {
            int row = i / columnCount;
            int column = i % columnCount;
            // Every position is fetched from the recycler to learn its view type, but only the
            // first view of each type is measured; later ones reuse the cached size, since entries
            // are only ever added to viewTypeSizes.
            View viewForPosition = recycler.getViewForPosition(i);
            Integer viewType = getItemViewType(viewForPosition);
            int width, height;
            if (viewTypeSizes.containsKey(viewType)) {
                width = viewTypeSizes.get(viewType).width;
                height = viewTypeSizes.get(viewType).height;
            } else {
                measureChildWithMargins(viewForPosition, 0, 0);
                width = getDecoratedMeasuredWidth(viewForPosition);
                height = getDecoratedMeasuredHeight(viewForPosition);
                // Checked before caching, so the new size is compared only against types seen
                // earlier.
                checkLayoutType(width, height);
                viewTypeSizes.put(viewType, new CellSize(width, height));
            }

            Rect rect = computeItemRect(row, column, width, height);
            itemRects.add(rect);
            itemLaidOut.add(false);
        }

        // Content width is the largest right edge of any item and content height is read from the
        // last item's rect; neither is less than the viewport, so the scroll ranges below are never
        // negative.
        Rect rect = itemRects.get(itemRects.size() - 1);
        int maxRight = rect.right;
        for (Rect itemRect : itemRects) {
            maxRight = Math.max(maxRight, itemRect.right);
        }
        contentWidth = Math.max(maxRight, getViewportWidth());
        contentHeight = Math.max(rect.bottom, getViewportHeight());
        // Applied only while the offset is still 0; for example, a content width of 1500 and a
        // viewport of 1000 give scrollX 500, which shows the right end.
        if ((alignFlags & ENABLE_ALIGN_EX_LEADING) > 0 && horizontalAlignOffset == 0) {
            scrollX = horizontalAlignOffset = contentWidth - getViewportWidth();
        }
        if ((alignFlags & ENABLE_ALIGN_EX_TOP) > 0 && verticalAlignOffset == 0) {
            scrollY = verticalAlignOffset = contentHeight - getViewportHeight();
        }

        int startRow = 0, startColumn = 0;
        for (int i = 0; i < getItemCount(); i++) {
            int row = i / columnCount;
            int column = i % columnCount;
            // 找到第一个的item，如果在视图区域范围内，则作为计算起始行列值
            if (Rect.intersects(getViewportRect(), itemRects.get(i))) {
                startRow = row;
                startColumn = column;
                break;
            }
        }

        // 只要把视图区域可见范围内的item显示出来就行
        int minW = 0, minH = 0;
        // Smallest width and height across all cached types; a minW of 0 marks the first entry.
        for (CellSize size : viewTypeSizes.values()) {
            if (minW == 0) {
                minW = size.width;
                minH = size.height;
            } else {
                if (size.width < minW) {
                    minW = size.width;
                }
                if (size.height < minH) {
                    minH = size.height;
                }
            }
        }

        /**
         * 根据显示区域和最小的单元格高度和宽度，算出要显示多少行，多少列
         */
        int canShowHeight = getViewportHeight();
        int canShowWidth = getViewportWidth();
        // Example: a viewport 1000 high and a smallest cell of 50 give ceil(20) + 1 = 21 rows to
        // scan.
        int displayRowCount = (int) Math.ceil(canShowHeight * 1.0f / minH) + 1; // 多展示一行作为可视范围边界
        int displayColumnCount = (int) Math.ceil(canShowWidth * 1.0f / minW) + 1; // 多展示一列作为可视范围边界

        /**
         * 先循环行，再循环列，布局与视图区域相交的item
         */
        for (int i = startRow; i < startRow + displayRowCount; i++) {
            for (int j = startColumn; j < startColumn + displayColumnCount; j++) {
                int p = columnCount * i + j;
                // A position past the last item ends the whole layout.
                if (p >= itemRects.size()) {
                    return;
                }
                Rect frame = itemRects.get(p);
                if (Rect.intersects(getViewportRect(), frame)) {
                    View view = recycler.getViewForPosition(p);
                    addView(view);
                    /**
                     * 注意需要测量一下View
                     */
                    measureChildWithMargins(view, 0, 0);
                    // Subtracting the scroll offsets turns content coordinates into on-screen
                    // placement.
                    layoutDecorated(view, frame.left - scrollX, frame.top - scrollY, frame.right - scrollX, frame.bottom - scrollY);
                }
            }
        }
    }

    /**
     * Turns a cell size into a rect by chaining from the previous rect, so it must be called in
     * position order after lastRowIndex and lastColumnIndex are reset. A new row starts at x 0
     * below the previous item; the next column in the same row starts at the previous right edge
     * and keeps the previous bottom, so every cell in a row takes the height of the row's first
     * cell. Example with 100x50 cells and 3 columns: positions 0 to 2 get (0,0,100,50),
     * (100,0,200,50) and (200,0,300,50), and position 3 starts row 1 at (0,50,100,100).
     */
    private Rect computeItemRect(int row, int column, int w, int h) {
        int x, y;
        if (itemRects.size() > 0) {
            Rect pre = itemRects.get(itemRects.size() - 1);
            if (lastRowIndex != row) {
                lastRowIndex = row;
                lastColumnIndex = column;
                x = 0;
                y = pre.bottom;
                w += x;
                h += y;
            } else if (lastColumnIndex != column) {
                lastColumnIndex = column;
                x = pre.right;
                y = pre.top;
                w += x;
                h = pre.bottom;
            } else {
                x = 0;
                y = 0;
            }
        } else {
            x = 0;
            y = 0;
        }
        return new Rect(x, y, w, h);
    }

    /**
     * 检查多类型item的尺寸：与已缓存的第一种类型相比，要么宽都相同，要么高都相同，否则抛出异常
     */
    private void checkLayoutType(int width, int height) {
        if (viewTypeSizes.size() > 0) {
            int prevW = 0, prevH = 0;
            // HashMap iteration order decides which cached size is the reference.
            Iterator<CellSize> iterator = viewTypeSizes.values().iterator();
            if (iterator.hasNext()) {
                CellSize size = iterator.next();
                prevW = size.width;
                prevH = size.height;
            }
            // Example: with a reference of 100x50, a new type of 80x50 sets LAYOUT_TYPE_HEIGHT,
            // and a later 100x60 then throws. A type that differs in both dimensions always
            // throws, because the width check sets a layout type that the height check rejects.
            if (prevW != width) {
                if (layoutType == LAYOUT_TYPE_WIDTH) {
                    throw new RuntimeException("多类型表格item的根布局要么宽都要一样，要么高都要一样，不能同时存在宽高都跟其他item不同的布局。");
                }
                layoutType = LAYOUT_TYPE_HEIGHT;
            }
            if (prevH != height) {
                if (layoutType == LAYOUT_TYPE_HEIGHT) {
                    throw new RuntimeException("多类型表格item的根布局要么宽都要一样，要么高都要一样，不能同时存在宽高都跟其他item不同的布局。");
                }
                layoutType = LAYOUT_TYPE_WIDTH;
            }
        }
    }

    private int getColumnCountForLayout() {
        // Ceiling division: 10 items over 3 rows gives (9 / 3) + 1 = 4 columns.
        return fixedRowMode ? ((getItemCount() - 1) / rowCount + 1) : columnCount;
    }

    private int getRowCount() {
        // Ceiling division of the item count by columnCount, so columnCount must already be set.
        return fixedRowMode ? rowCount : ((getItemCount() - 1) / columnCount + 1);
    }

    public void setHorizontalScrollEnabled(boolean horizontalScrollEnabled) {
        this.horizontalScrollEnabled = horizontalScrollEnabled;
    }

    public void setVerticalScrollEnabled(boolean verticalScrollEnabled) {
        this.verticalScrollEnabled = verticalScrollEnabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        return horizontalScrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return verticalScrollEnabled;
    }

    /**
     * Extent, offset and range feed the scroll bars; the range is the content size from the last
     * full layout.
     */
    @Override
    public int computeHorizontalScrollExtent(@NonNull RecyclerView.State state) {
        return getViewportWidth();
    }

    @Override
    public int computeHorizontalScrollOffset(@NonNull RecyclerView.State state) {
        return scrollX;
    }

    @Override
    public int computeHorizontalScrollRange(@NonNull RecyclerView.State state) {
        return contentWidth;
    }

    @Override
    public int computeVerticalScrollExtent(@NonNull RecyclerView.State state) {
        return getViewportHeight();
    }

    @Override
    public int computeVerticalScrollOffset(@NonNull RecyclerView.State state) {
        return scrollY;
    }

    @Override
    public int computeVerticalScrollRange(@NonNull RecyclerView.State state) {
        return contentHeight;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Children wrap their content, and their size comes from measurement.
        return new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // lastItemCount is zeroed when the count has changed, which routes into a full layout; the
        // rebind path keeps item rects, cached sizes and attached views as they are.
        if (lastItemCount != getItemCount()) {
            lastItemCount = 0;
        }
        if (lastItemCount == 0 || recyclerView == null) {
            lastItemCount = getItemCount();
            layoutAllItems(recycler);
        } else {
            // item数量未变时不重新创建Item，只重新绑定数据
            for (int i = 0; i < getChildCount(); i++) {
                View itemView = getChildAt(i);
                int pos = getPosition(itemView);
                // Calls onBindViewHolder directly with each child's own position, without going
                // through the recycler.
                recyclerView.getAdapter().onBindViewHolder(recyclerView.getChildViewHolder(itemView), pos);
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler,
                                    RecyclerView.State state) {
        // With nothing attached, the requested distance is reported as consumed without moving.
        if (getChildCount() <= 0) {
            return dx;
        }

        // Clamps so that scrollX stays within 0 to contentWidth minus viewport width; for example,
        // scrollX 400, content 1500, viewport 1000 and dx 200 give dx 100. The returned dx is the
        // distance actually scrolled.
        if (scrollX + dx < 0) {
            dx = -scrollX;
        } else if (scrollX + dx > contentWidth - getViewportWidth()) {
            dx = contentWidth - getViewportWidth() - scrollX;
        }
        scrollX += dx;

        // 1.重新布局仍在视图区域内的item，记录已移出视图区域的item
        Rect frame;
        Rect visibleRect = getViewportRect();
        List<Integer> removePosition = new ArrayList<>();
        List<View> removeView = new ArrayList<>();
        // Walks the children from the end; those still meeting the viewport are moved to the new
        // offset and marked laid out, and the rest are only collected.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View childAt = getChildAt(i);
            int pos = getPosition(childAt);
            frame = itemRects.get(pos);
            if (!Rect.intersects(frame, visibleRect)) {
                removePosition.add(pos);
                removeView.add(childAt);
            } else {
                layoutDecoratedWithMargins(childAt, frame.left - scrollX, frame.top - scrollY, frame.right - scrollX, frame.bottom - scrollY);
                itemLaidOut.set(pos, true);
            }
        }

        // 2.取第一个和最后一个子View的位置作为布局的起点
        View existChildView = getChildAt(getChildCount() - 1);
        // The positions of the first and last attached child are the scan starts: scrolling
        // forward scans from the first one to the last item, and scrolling back scans from the
        // last one down to 0.
        int startColumn = getPosition(getChildAt(0));
        int endColumn = getPosition(existChildView);

        int startItemColumn = startColumn;
        // 已布局的item不会重复生成View
        if (dx >= 0) {
            // Every position in the scan is tested against the viewport, not only those next to
            // the attached ones.
            while (startItemColumn < getItemCount()) {
                layoutItemHorizontal(startItemColumn, recycler, false);
                startItemColumn++;
            }
        } else {
            while (endColumn >= 0) {
                layoutItemHorizontal(endColumn, recycler, true);
                endColumn--;
            }
        }
        // 3.移除屏幕之外的已经布局的item
        for (int i = 0; i < removeView.size(); i++) {
            removeAndRecycleView(removeView.get(i), recycler);
            itemLaidOut.set(removePosition.get(i), false);
        }
        return dx;
    }

    /**
     * Attaches and places the item at one adapter position if its rect meets the viewport and it
     * has no attached view yet; when above is true the view is inserted as the first child,
     * otherwise it is appended.
     */
    private void layoutItemHorizontal(int startItemColumn, RecyclerView.Recycler recycler, boolean above) {
        Rect visibleRect = getViewportRect();
        Rect frame = itemRects.get(startItemColumn);
        if (Rect.intersects(visibleRect, frame)) {
            if (!itemLaidOut.get(startItemColumn)) {
                View view = recycler.getViewForPosition(startItemColumn);
                if (above) {
                    addView(view, 0);
                } else {
                    addView(view);
                }
                measureChildWithMargins(view, 0, 0);
                layoutDecoratedWithMargins(view, frame.left - scrollX, frame.top - scrollY, frame.right - scrollX, frame.bottom - scrollY);
                itemLaidOut.set(startItemColumn, true);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() <= 0) {
            return dy;
        }

        // Same steps as scrollHorizontallyBy along the y axis: clamp dy to 0 to contentHeight
        // minus viewport height, re-place or collect the attached children, scan positions for
        // newly visible items, then recycle the collected ones.
        if (scrollY + dy < 0) {
            dy = -scrollY;
        } else if (scrollY + dy > contentHeight - getViewportHeight()) {
            dy = contentHeight - getViewportHeight() - scrollY;
        }
        scrollY += dy;

        Rect frame;
        Rect visibleRect = getViewportRect();
        List<Integer> removePosition = new ArrayList<>();
        List<View> removeView = new ArrayList<>();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View childAt = getChildAt(i);
            int pos = getPosition(childAt);
            frame = itemRects.get(pos);
            if (!Rect.intersects(frame, visibleRect)) {
                removePosition.add(pos);
                removeView.add(childAt);
            } else {
                layoutDecoratedWithMargins(childAt, frame.left - scrollX, frame.top - scrollY, frame.right - scrollX, frame.bottom - scrollY);
                itemLaidOut.set(pos, true);
            }
        }
        View viewFirst = getChildAt(getChildCount() - 1);
        int startRow = getPosition(getChildAt(0));
        int endRow = getPosition(viewFirst);

        if (dy >= 0) {
            while (startRow < getItemCount()) {
                layoutItemVertical(startRow, recycler, false);
                startRow++;
            }
        } else {
            while (endRow >= 0) {
                layoutItemVertical(endRow, recycler, true);
                endRow--;
            }
        }

        for (int i = 0; i < removeView.size(); i++) {
            removeAndRecycleView(removeView.get(i), recycler);
            itemLaidOut.set(removePosition.get(i), false);
        }
        return dy;
    }

    /**
     * Works like layoutItemHorizontal; fromTop inserts the new view as the first child.
     */
    private void layoutItemVertical(int startRow, RecyclerView.Recycler recycler, boolean fromTop) {
        Rect visibleRect = getViewportRect();
        Rect frame = itemRects.get(startRow);
        if (Rect.intersects(visibleRect, frame)) {
            if (!itemLaidOut.get(startRow)) {
                View view = recycler.getViewForPosition(startRow);
                if (fromTop) {
                    addView(view, 0);
                } else {
                    addView(view);
                }
                measureChildWithMargins(view, 0, 0);
                layoutDecoratedWithMargins(view, frame.left - scrollX, frame.top - scrollY, frame.right - scrollX, frame.bottom - scrollY);
                itemLaidOut.set(startRow, true);
            }
        }
    }
}
