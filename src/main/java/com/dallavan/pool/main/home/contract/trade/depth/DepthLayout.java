/*
 * Shows an order book as up to three lists of price rows, in one of three modes: both sides, bids
 * only, or asks only. updateDepth is the main entry point. It stores the raw asks and bids,
 * aggregates them through DepthAggregator, computes maxTotal as the scale for the volume bars,
 * then refills the lists that the inner DepthAdapter instances hold and asks them to rebind. While
 * binding, the adapters read the outer fields depthType, rowCount, maxTotal, depthDecimal and the
 * click listener directly. A tapped row reports its price through OnDepthClickListener.
 * setDepthType and setDepthDecimal redraw by replaying the stored raw lists through updateDepth.
 * The public mutators lock on the view itself.
 */
package com.dallavan.pool.main.home.contract.trade.depth;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.R;
import com.dallavan.pool.model.cloudmining.trade.depth.DepthItem;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.LogUtils;
import com.dallavan.pool.utils.NumberUtils;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

public final class DepthLayout extends LinearLayout {
    private static final String TAG = "DepthLayout";
    /**
     * Created lazily by _$_findCachedViewById; maps a boxed view id to the child view found for
     * it.
     */
    private HashMap _$_findViewCache;
    /**
     * Bound to rv_asks and used only while depthType is ALL; it shares the asks list instance.
     */
    private DepthAdapter askAdapter;
    private DepthAdapter bidAdapter;
    /**
     * Backing list of bidAdapter, mutated in place by updateDepth and clear; reassigning the field
     * would leave the adapter reading the old list.
     */
    private List<DepthItem> bids;
    /**
     * Decimal places used when formatting row prices; 2 by default and whenever setDepthDecimal
     * receives an empty string.
     */
    private int depthDecimal;
    /**
     * Backing list of singleDepthAdapter, holding aggregated bids in BUY mode or aggregated asks
     * in SELL mode.
     */
    private List<DepthItem> singleDepthData;
    /**
     * Denominator for each row's bar fraction; when it is 0, rows draw a 0.0 bar instead of
     * dividing.
     */
    private double maxTotal;
    private OnDepthClickListener onDepthClickListener;
    /**
     * Raw, unaggregated bids from the last updateDepth call, kept so a change of mode or decimals
     * can redraw without new input.
     */
    private List<DepthItem> sourceBids;
    private List<DepthItem> asks;
    private DepthAdapter singleDepthAdapter;
    /**
     * Selects which views are visible, which lists are filled and how many rows each adapter
     * reports.
     */
    private DepthType depthType;
    private List<DepthItem> sourceAsks;
    /**
     * Rows per side in ALL mode; BUY and SELL modes show twice this many in a single list.
     */
    private int rowCount;

    static {
        // Companion has only a private constructor and no members; this block creates and discards
        // one instance when the class loads.
        new Companion();
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Receives the price of a tapped data row, or an empty string when a blank padding row is
     * tapped.
     */
    public interface OnDepthClickListener {
        void onDepthClick(String str);
    }

    /**
     * Each shorter constructor passes null or 0 down, ending in the four-argument constructor.
     */
    public DepthLayout(Context context) {
        this(context, null);
    }

    public DepthLayout(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DepthLayout(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public DepthLayout(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        DepthType depthType;
        // Defaults set before the XML attribute is read; depthType is then overwritten from the
        // attribute.
        this.depthType = DepthType.ALL;
        this.depthDecimal = 2;
        this.rowCount = 5;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.DepthLayout);
        // Reads index 0 of the DepthLayout styleable: 1 selects BUY, 2 selects SELL, and 0, any
        // other value or an absent attribute selects ALL.
        switch (obtainStyledAttributes.getInt(0, 0)) {
            case 1:
                depthType = DepthType.BUY;
                break;
            case 2:
                depthType = DepthType.SELL;
                break;
            default:
                depthType = DepthType.ALL;
                break;
        }
        this.depthType = depthType;
        // The TypedArray is recycled once its single value has been read.
        obtainStyledAttributes.recycle();
        // Inflates the content with attachToRoot true, so the children become children of this
        // view; updateVisibility and every later lookup depend on this having run first.
        LayoutInflater.from(context).inflate(2131493116, this, true);
        updateVisibility();
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_asks);
        // Orientation 1 is LinearLayoutManager.VERTICAL, without reversed layout; asks get their
        // bottom alignment from the adapter's index mapping, not from the layout manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
        ((RecyclerView) _$_findCachedViewById(R.id.rv_asks)).setHasFixedSize(true);
        recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_asks);
        // Nested scrolling is disabled, so this list does not take part in nested scrolling with a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        this.asks = new ArrayList<>();
        List list = this.asks;
        // The adapter keeps the same list instance as the asks field, so later clear and addAll on
        // asks change what it shows. It is typed SELL for red prices and tail mapping.
        this.askAdapter = new DepthAdapter(context, list, DepthType.SELL);
        recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_asks);
        DepthAdapter depthAdapter = this.askAdapter;
        recyclerView.setAdapter(depthAdapter);
        recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_bids);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
        recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_bids);
        recyclerView.setNestedScrollingEnabled(false);
        ((RecyclerView) _$_findCachedViewById(R.id.rv_bids)).setHasFixedSize(true);
        this.bids = new ArrayList<>();
        list = this.bids;
        // The bid adapter is typed BUY, giving head-first rows and the buy colors.
        this.bidAdapter = new DepthAdapter(context, list, DepthType.BUY);
        recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_bids);
        depthAdapter = this.bidAdapter;
        recyclerView.setAdapter(depthAdapter);
        recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_depth_single);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
        recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_depth_single);
        recyclerView.setNestedScrollingEnabled(false);
        ((RecyclerView) _$_findCachedViewById(R.id.rv_depth_single)).setHasFixedSize(true);
        this.singleDepthData = new ArrayList<>();
        list = this.singleDepthData;
        // Starts with the attribute's mode; updateDepth calls setDataType with BUY or SELL before
        // filling singleDepthData. With ALL, data rows bind nothing.
        this.singleDepthAdapter = new DepthAdapter(context, list, this.depthType);
        recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_depth_single);
        depthAdapter = this.singleDepthAdapter;
        recyclerView.setAdapter(depthAdapter);
        // Created last because nothing earlier in the constructor reads them; updateDepth refills
        // them on every call.
        this.sourceAsks = new ArrayList();
        this.sourceBids = new ArrayList();
    }

    // Largest cumulative amount over the shown rows; scales the depth bars.
    private final void computeMaxTotal(List<DepthItem> mAsks, List<DepthItem> mBids) {
        // i counts bid positions. Both sums are kept as strings through NumberUtils.add and parsed
        // to double only at the end.
        int i = 0;
        String sum = "0";
        String sumAsk = "0";
        int min;
        ListIterator listIterator;
        int previousIndex;
        DepthItem depthItem;
        switch (this.depthType) {
            case ALL:
                // Only the rows the ALL list shows count. With rowCount 5 and 8 asks, min is 5, so
                // indices 3 to 7 are summed; with 3 asks, min is 3 and all are summed.
                min = mAsks.size() > this.rowCount ? this.rowCount : mAsks.size();
                if (!mAsks.isEmpty()) {
                    listIterator = mAsks.listIterator(mAsks.size());
                    while (listIterator.hasPrevious()) {
                        previousIndex = listIterator.previousIndex();
                        depthItem = (DepthItem) listIterator.previous();
                        LogUtils.Logger.log(TAG, "idx = " + previousIndex);
                        // Walks from the end and keeps the last min asks, the same tail that the
                        // SELL adapter maps its rows onto.
                        if (previousIndex >= mAsks.size() - min) {
                            sumAsk = NumberUtils.add(sumAsk, depthItem.getAmount());
                        }
                    }
                }
                // Bids are shown from the head of the list, so the first min bids are summed.
                min = mBids.size() > this.rowCount ? this.rowCount : mBids.size();
                for (Object next : mBids) {
                    DepthItem depthItem2 = (DepthItem) next;
                    if (i < min) {
                        sum = NumberUtils.add(sum, depthItem2.getAmount());
                    }
                    i++;
                }
                // Taking the larger side gives asks and bids one shared scale, so the fuller
                // side's outermost bar reaches a fraction of 1.0.
                sum = NumberUtils.max(sumAsk, sum);
                this.maxTotal = Double.parseDouble(sum);
                return;
            case SELL:
                // Single-side modes show rowCount * 2 rows, so up to 10 asks from the tail count
                // with the default rowCount.
                min = mAsks.size() > this.rowCount * 2 ? this.rowCount * 2 : mAsks.size();
                if (!mAsks.isEmpty()) {
                    listIterator = mAsks.listIterator(mAsks.size());
                    while (listIterator.hasPrevious()) {
                        previousIndex = listIterator.previousIndex();
                        depthItem = (DepthItem) listIterator.previous();
                        LogUtils.Logger.log(TAG, "idx = " + previousIndex);
                        if (previousIndex >= mAsks.size() - min) {
                            sum = NumberUtils.add(sum, depthItem.getAmount());
                        }
                    }
                }
                // For an empty list the sum stays "0" and maxTotal becomes 0.0, which makes the
                // adapter skip the division.
                this.maxTotal = Double.parseDouble(sum);
                return;
            case BUY:
                // BUY mode reads only mBids: the first min(size, rowCount * 2) entries are summed.
                min = mBids.size() > this.rowCount * 2 ? this.rowCount * 2 : mBids.size();
                Iterable iterable = mBids;
                for (Object next2 : iterable) {
                    DepthItem depthItem3 = (DepthItem) next2;
                    if (i < min) {
                        sum = NumberUtils.add(sum, depthItem3.getAmount());
                    }
                    i++;
                }
                this.maxTotal = Double.parseDouble(sum);
                return;
            default:
                return;
        }
    }

    /**
     * Shows ll_depth_all or ll_depth_single for the current mode, and in single mode places the
     * last-price row above or below the list.
     */
    private final void updateVisibility() {
        LinearLayout linearLayout;
        int visibility;
        ConstraintLayout constraintLayout;
        switch (this.depthType) {
            case BUY:
                linearLayout = (LinearLayout) _$_findCachedViewById(R.id.ll_depth_all);
                // 8 is View.GONE and 0 is View.VISIBLE.
                linearLayout.setVisibility(8);
                linearLayout = (LinearLayout) _$_findCachedViewById(R.id.ll_depth_single);
                linearLayout.setVisibility(0);
                constraintLayout = (ConstraintLayout) _$_findCachedViewById(R.id.cl_last_price_top);
                constraintLayout.setVisibility(0);
                constraintLayout = (ConstraintLayout) _$_findCachedViewById(R.id.cl_last_price_bottom);
                // BUY shows the top last-price row and hides the bottom one; visibility carries
                // the bottom row's state to the call after the switch.
                visibility = 8;
                break;
            case SELL:
                linearLayout = (LinearLayout) _$_findCachedViewById(R.id.ll_depth_all);
                linearLayout.setVisibility(8);
                linearLayout = (LinearLayout) _$_findCachedViewById(R.id.ll_depth_single);
                linearLayout.setVisibility(0);
                constraintLayout = (ConstraintLayout) _$_findCachedViewById(R.id.cl_last_price_top);
                constraintLayout.setVisibility(8);
                constraintLayout = (ConstraintLayout) _$_findCachedViewById(R.id.cl_last_price_bottom);
                // SELL is the mirror of BUY: the top row is hidden and the bottom row shown.
                visibility = 0;
                break;
            case ALL:
                linearLayout = (LinearLayout) _$_findCachedViewById(R.id.ll_depth_all);
                linearLayout.setVisibility(0);
                linearLayout = (LinearLayout) _$_findCachedViewById(R.id.ll_depth_single);
                linearLayout.setVisibility(8);
                // ALL returns early and leaves both last-price rows as they were.
                return;
            default:
                return;
        }
        constraintLayout.setVisibility(visibility);
    }

    /**
     * Like computeMaxTotal, sets maxTotal from the last rows per side, but reads the raw
     * sourceAsks and sourceBids rather than aggregated lists. In BUY mode it takes the first
     * rowCount bids, not rowCount * 2.
     */
    private final void getSumTotalMax() {
        String sum;
        String sumAsk;
        int min;
        int i = 0;
        switch (this.depthType) {
            case ALL:
                sum = "0";
                sumAsk = "0";
                // min(rowCount, size) asks from the tail; with 2 asks and rowCount 5, both are
                // summed.
                min = this.rowCount > this.sourceAsks.size() ? this.sourceAsks.size() : this.rowCount;
                if (!this.sourceAsks.isEmpty()) {
                    ListIterator listIterator = this.sourceAsks.listIterator(this.sourceAsks.size());
                    while (listIterator.hasPrevious()) {
                        int previousIndex = listIterator.previousIndex();
                        DepthItem depthItem = (DepthItem) listIterator.previous();
                        LogUtils.Logger.log(TAG, "idx = " + previousIndex);
                        if (previousIndex >= this.sourceAsks.size() - min) {
                            sumAsk = NumberUtils.add(sumAsk, depthItem.getAmount());
                        }
                    }
                }
                min = this.rowCount > this.sourceBids.size() ? this.sourceBids.size() : this.rowCount;
                for (Object next : this.sourceBids) {
                    DepthItem depthItem2 = (DepthItem) next;
                    if (i < min) {
                        sum = NumberUtils.add(sum, depthItem2.getAmount());
                    }
                    i++;
                }
                // The larger of the two side sums becomes maxTotal, as in computeMaxTotal.
                sum = NumberUtils.max(sumAsk, sum);
                this.maxTotal = Double.parseDouble(sum);
                return;
            case BUY:
                sum = "0";
                min = this.rowCount > this.sourceBids.size() ? this.sourceBids.size() : this.rowCount;
                for (Object next2 : this.sourceBids) {
                    DepthItem depthItem3 = (DepthItem) next2;
                    if (i < min) {
                        sum = NumberUtils.add(sum, depthItem3.getAmount());
                    }
                    i++;
                }
                this.maxTotal = Double.parseDouble(sum);
                return;
            case SELL:
                sum = "0";
                // SELL counts up to rowCount * 2 asks from the tail.
                min = this.sourceAsks.size() > this.rowCount * 2 ? this.rowCount * 2 : this.sourceAsks.size();
                if (!this.sourceAsks.isEmpty()) {
                    ListIterator listIterator2 = this.sourceAsks.listIterator(this.sourceAsks.size());
                    while (listIterator2.hasPrevious()) {
                        int previousIndex2 = listIterator2.previousIndex();
                        DepthItem depthItem4 = (DepthItem) listIterator2.previous();
                        LogUtils.Logger.log(TAG, "idx = " + previousIndex2);
                        if (previousIndex2 >= this.sourceAsks.size() - min) {
                            sum = NumberUtils.add(sum, depthItem4.getAmount());
                        }
                    }
                }
                this.maxTotal = Double.parseDouble(sum);
                return;
            default:
                return;
        }
    }

    /**
     * Returns the child with the given id, calling findViewById only on a cache miss; later
     * lookups of the same id come from the map.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        // A null result is stored too, but get then returns null again, so an id with no view is
        // looked up afresh on each call.
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Empties the displayed lists and zeroes maxTotal, but keeps sourceAsks and sourceBids, so a
     * later setDepthType or setDepthDecimal redraws the previous data.
     */
    public final void clear() {
        // Shares the view's monitor with updateDepth and the other mutators, so a clear cannot
        // interleave with a refill.
        synchronized (this) {
            switch (this.depthType) {
                case ALL:
                    this.maxTotal = 0.0d;
                    List list = this.asks;
                    list.clear();
                    DepthAdapter depthAdapter = this.askAdapter;
                    depthAdapter.notifyData();
                    list = this.bids;
                    list.clear();
                    depthAdapter = this.bidAdapter;
                    depthAdapter.notifyData();
                    return;
                // BUY and SELL both use only singleDepthData, so they share this branch.
                default:
                    this.maxTotal = 0.0d;
                    List list2 = this.singleDepthData;
                    list2.clear();
                    DepthAdapter depthAdapter2 = this.singleDepthAdapter;
                    depthAdapter2.notifyData();
                    return;
            }
        }
    }

    /**
     * Copies are needed because updateDepth clears sourceAsks before addAll of its argument.
     * Passing sourceAsks itself would empty it first and then add nothing.
     */
    public final void setDepthType(DepthType depthType) {
        synchronized (this) {
            List arrayList = new ArrayList();
            arrayList.addAll(this.sourceAsks);
            List arrayList2 = new ArrayList();
            arrayList2.addAll(this.sourceBids);
            // Nested synchronized on the same object is reentrant in Java, so this call does not
            // block.
            updateDepth(arrayList, arrayList2, depthType);
        }
    }

    /**
     * priceStr must be non-null, since length() is called on it; its decimal scale, from
     * NumberUtils.getDecimalScale, becomes the row price precision.
     */
    public final void setDepthDecimal(String priceStr) {
        synchronized (this) {
            boolean isEmpty;
            if (priceStr.length() == 0) {
                isEmpty = true;
            } else {
                isEmpty = false;
            }
            this.depthDecimal = isEmpty ? 2 : NumberUtils.getDecimalScale(priceStr);
            LogUtils.Logger.log(TAG, "mDepthDecimal= " + this.depthDecimal);
            // Copies the stored raw lists for the same reason as setDepthType, then redraws in the
            // current mode with the new precision.
            List arrayList = new ArrayList();
            arrayList.addAll(this.sourceAsks);
            List arrayList2 = new ArrayList();
            arrayList2.addAll(this.sourceBids);
            updateDepth(arrayList, arrayList2, this.depthType);
        }
    }

    /**
     * Writes the formatted price to all three last-price views and colors them by how price
     * compares with lastPrice: one color when higher, another when lower, a third when equal.
     */
    public final synchronized void updateLastPrice(String price, String lastPrice) {
        int colorRes;
        // The displayed price uses NumberUtils.formatPrice with 2 and 1, independent of
        // depthDecimal.
        String formatPrice = NumberUtils.formatPrice(price, 2, 1);
        TextViewWithCustomFont textViewWithCustomFont = (TextViewWithCustomFont) _$_findCachedViewById(R.id.tx_last_price_top);
        textViewWithCustomFont.setText(formatPrice);
        textViewWithCustomFont = (TextViewWithCustomFont) _$_findCachedViewById(R.id.tx_last_price_middle);
        textViewWithCustomFont.setText(formatPrice);
        textViewWithCustomFont = (TextViewWithCustomFont) _$_findCachedViewById(R.id.tx_last_price_bottom);
        textViewWithCustomFont.setText(formatPrice);
        TextViewWithCustomFont textViewWithCustomFont2;
        // Compares the two values through NumberUtils.compare; only the sign of its result is
        // used.
        if (NumberUtils.compare(price, lastPrice) > 0) {
            textViewWithCustomFont2 = (TextViewWithCustomFont) _$_findCachedViewById(R.id.tx_last_price_top);
            textViewWithCustomFont2.setTextColor(ContextCompat.getColor(getContext(), 2131099844));
            textViewWithCustomFont2 = (TextViewWithCustomFont) _$_findCachedViewById(R.id.tx_last_price_middle);
            textViewWithCustomFont2.setTextColor(ContextCompat.getColor(getContext(), 2131099844));
            textViewWithCustomFont2 = (TextViewWithCustomFont) _$_findCachedViewById(R.id.tx_last_price_bottom);
            colorRes = 2131099844;
        } else if (NumberUtils.compare(price, lastPrice) < 0) {
            textViewWithCustomFont2 = (TextViewWithCustomFont) _$_findCachedViewById(R.id.tx_last_price_top);
            textViewWithCustomFont2.setTextColor(ContextCompat.getColor(getContext(), 2131100011));
            textViewWithCustomFont2 = (TextViewWithCustomFont) _$_findCachedViewById(R.id.tx_last_price_middle);
            textViewWithCustomFont2.setTextColor(ContextCompat.getColor(getContext(), 2131100011));
            textViewWithCustomFont2 = (TextViewWithCustomFont) _$_findCachedViewById(R.id.tx_last_price_bottom);
            colorRes = 2131100011;
        } else {
            textViewWithCustomFont2 = (TextViewWithCustomFont) _$_findCachedViewById(R.id.tx_last_price_top);
            textViewWithCustomFont2.setTextColor(ContextCompat.getColor(getContext(), 2131099701));
            textViewWithCustomFont2 = (TextViewWithCustomFont) _$_findCachedViewById(R.id.tx_last_price_middle);
            textViewWithCustomFont2.setTextColor(ContextCompat.getColor(getContext(), 2131099701));
            textViewWithCustomFont2 = (TextViewWithCustomFont) _$_findCachedViewById(R.id.tx_last_price_bottom);
            colorRes = 2131099701;
        }
        // The bottom view is colored after the branch with colorRes, which each branch sets to the
        // resource it used for the top and middle views.
        textViewWithCustomFont2.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * The order matters: mode and visibility first, then the raw copies, then aggregation and
     * maxTotal, and only then refill and notify. Rows rebound after notifyData read the new
     * maxTotal and depthDecimal.
     */
    public final void updateDepth(List<DepthItem> mAsks, List<DepthItem> mBids, DepthType depthType) {
        synchronized (this) {
            this.depthType = depthType;
            updateVisibility();
            // The inputs are copied rather than kept, so later changes to the caller's lists do
            // not affect the stored source.
            this.sourceAsks.clear();
            this.sourceAsks.addAll(mAsks);
            this.sourceBids.clear();
            this.sourceBids.addAll(mBids);
            switch (this.depthType) {
                case ALL:
                    // Each side is aggregated with depthDecimal as the precision and its side
                    // type; the result lists, not the raw ones, are shown and used for the scale.
                    List aggregate = DepthAggregator.INSTANCE.aggregate(this.sourceAsks, 1, this.depthDecimal, DepthType.SELL);
                    List aggregate2 = DepthAggregator.INSTANCE.aggregate(this.sourceBids, 1, this.depthDecimal, DepthType.BUY);
                    // maxTotal is set before notifyData so no rebind divides by the previous
                    // scale.
                    computeMaxTotal(aggregate, aggregate2);
                    // Cleared and refilled in place, because askAdapter holds this exact list
                    // instance.
                    List list = this.asks;
                    list.clear();
                    list = this.asks;
                    list.addAll(aggregate);
                    DepthAdapter depthAdapter = this.askAdapter;
                    depthAdapter.notifyData();
                    list = this.bids;
                    list.clear();
                    list = this.bids;
                    list.addAll(aggregate2);
                    depthAdapter = this.bidAdapter;
                    depthAdapter.notifyData();
                    break;
                case BUY:
                    aggregate2 = DepthAggregator.INSTANCE.aggregate(this.sourceBids, 1, this.depthDecimal, DepthType.BUY);
                    // An empty ask list stands in for the side BUY mode ignores; computeMaxTotal's
                    // BUY case reads only the bids.
                    computeMaxTotal(new ArrayList(), aggregate2);
                    List list2 = this.singleDepthData;
                    list2.clear();
                    list2 = this.singleDepthData;
                    list2.addAll(aggregate2);
                    DepthAdapter depthAdapter2 = this.singleDepthAdapter;
                    // The single adapter's type is switched to match the mode before notifying, so
                    // its rows pick up the buy colors and head-first mapping.
                    depthAdapter2.setDataType(depthType);
                    depthAdapter2 = this.singleDepthAdapter;
                    depthAdapter2.notifyData();
                    break;
                case SELL:
                    aggregate = DepthAggregator.INSTANCE.aggregate(this.sourceAsks, 1, this.depthDecimal, DepthType.SELL);
                    computeMaxTotal(aggregate, new ArrayList());
                    List list3 = this.singleDepthData;
                    list3.clear();
                    list3 = this.singleDepthData;
                    list3.addAll(aggregate);
                    DepthAdapter depthAdapter3 = this.singleDepthAdapter;
                    // Switches the single adapter to SELL, giving red prices and tail-aligned
                    // rows.
                    depthAdapter3.setDataType(depthType);
                    depthAdapter3 = this.singleDepthAdapter;
                    depthAdapter3.notifyData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * May be null; every row click checks for null before calling it.
     */
    public final void setOnDepthClickListener(OnDepthClickListener onDepthClickListener) {
        this.onDepthClickListener = onDepthClickListener;
    }

    /**
     * Inner, non-static adapter: it reads rowCount, depthType, maxTotal, depthDecimal and the
     * listener from the enclosing DepthLayout at bind time. mData is the outer list instance, not
     * a copy.
     */
    public final class DepthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private List<DepthItem> mData;
        private LayoutInflater mInflater;
        private DepthType mType;

        public DepthAdapter(Context context, List<DepthItem> data, DepthType type) {
            this.mContext = context;
            this.mData = data;
            this.mType = type;
            LayoutInflater from = LayoutInflater.from(this.mContext);
            this.mInflater = from;
        }

        /**
         * Triggers a full rebind; callers use it after every in-place change to mData.
         */
        public final void notifyData() {
            notifyDataSetChanged();
        }

        /**
         * Changes only the row style and mapping; the caller must notify afterwards for existing
         * rows to change.
         */
        public final void setDataType(DepthType type) {
            this.mType = type;
        }

        /**
         * Returns a fixed count when there is data: rowCount in ALL mode, rowCount * 2 otherwise.
         * Shorter data is padded with blank rows. Empty or null data gives 1, the single
         * empty-state row.
         */
        @Override
        public int getItemCount() {
            int rows = 1;
            if (this.mData != null && !this.mData.isEmpty()) {
                // The count uses the outer depthType, not mType, so it follows the layout's
                // current mode.
                switch (DepthLayout.this.depthType) {
                    case ALL:
                        rows = DepthLayout.this.rowCount;
                        break;
                    default:
                        rows = DepthLayout.this.rowCount * 2;
                        break;
                }
            }
            return rows;
        }

        /**
         * View type 0 is a data row and 1 is the empty-state row; every position shares the same
         * type, decided by whether mData has items.
         */
        @Override
        public int getItemViewType(int position) {
            return this.mData != null && !this.mData.isEmpty() ? 0 : 1;
        }

        /**
         * Rows are recycled, so every path resets text, background, bar and click listener rather
         * than leaving a previous row's state.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof DepthViewHolder) {
                double totalVolume;
                int size;
                int temp;
                String sum;
                View view;
                // BUY rows map position straight onto mData, top-aligned; positions past the data
                // become blank rows.
                if (this.mType == DepthType.BUY) {
                    view = viewHolder.itemView;
                    ((TextViewWithCustomFont) view.findViewById(R.id.tx_price)).setTextColor(ContextCompat.getColor(this.mContext, 2131099860));
                    size = this.mData.size();
                    // Padding row: text is emptied, the background resource is cleared with 0, and
                    // the bar is set to 0.0. A tap reports an empty price.
                    if (position < 0 || size <= position) {
                        viewHolder.itemView.setBackgroundResource(0);
                        view = viewHolder.itemView;
                        TextViewWithCustomFont txPrice = (TextViewWithCustomFont) view.findViewById(R.id.tx_price);
                        txPrice.setText("");
                        view = viewHolder.itemView;
                        TextViewWithCustomFont txAmount = (TextViewWithCustomFont) view.findViewById(R.id.tx_amount);
                        txAmount.setText("");
                        view = viewHolder.itemView;
                        ((ViewPercentBgLayout) view.findViewById(R.id.view_percent_bg)).updatePercentColor(0.0d, 1, ContextCompat.getColor(this.mContext, 2131099859));
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                OnDepthClickListener onDepthClickListener = DepthLayout.this.onDepthClickListener;
                                if (onDepthClickListener != null) {
                                    onDepthClickListener.onDepthClick("");
                                }
                            }
                        });
                    } else {
                        // The price is formatted to depthDecimal places; the amount is shown as
                        // stored.
                        viewHolder.itemView.setBackgroundResource(2131231298);
                        final DepthItem mDepthItem = (DepthItem) this.mData.get(position);
                        view = viewHolder.itemView;
                        TextViewWithCustomFont txPrice2 = (TextViewWithCustomFont) view.findViewById(R.id.tx_price);
                        txPrice2.setText(NumberUtils.format(mDepthItem.getPrice(), DepthLayout.this.depthDecimal));
                        view = viewHolder.itemView;
                        TextViewWithCustomFont textViewWithCustomFont = (TextViewWithCustomFont) view.findViewById(R.id.tx_amount);
                        textViewWithCustomFont.setText(mDepthItem.getAmount());
                        // The bar shows cumulative volume from the first bid down to this row,
                        // divided by maxTotal.
                        if (DepthLayout.this.maxTotal > 0) {
                            sum = "0";
                            temp = 0;
                            for (Object next : this.mData) {
                                DepthItem depth = (DepthItem) next;
                                // temp counts positions, so items 0 to position are summed,
                                // inclusive.
                                if (temp >= 0 && position >= temp) {
                                    sum = NumberUtils.add(sum, depth.getAmount());
                                }
                                temp++;
                            }
                            // Example: amounts 1, 2, 3 and maxTotal 6 give fractions 1/6, 3/6 and
                            // 6/6 for rows 0, 1 and 2.
                            totalVolume = Double.parseDouble(sum) / DepthLayout.this.maxTotal;
                            view = viewHolder.itemView;
                            ((ViewPercentBgLayout) view.findViewById(R.id.view_percent_bg)).updatePercentColor(totalVolume, 1, ContextCompat.getColor(this.mContext, 2131099859));
                        } else {
                            view = viewHolder.itemView;
                            ((ViewPercentBgLayout) view.findViewById(R.id.view_percent_bg)).updatePercentColor(0.0d, 0, ContextCompat.getColor(this.mContext, 2131099859));
                        }
                        // The listener captures this row's item, so a tap reports the price that
                        // was bound.
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                OnDepthClickListener onDepthClickListener = DepthLayout.this.onDepthClickListener;
                                if (onDepthClickListener != null) {
                                    onDepthClickListener.onDepthClick(mDepthItem.getPrice());
                                }
                            }
                        });
                        return;
                    }
                } else if (this.mType == DepthType.SELL) {
                    viewHolder.itemView.setBackgroundResource(2131231299);
                    view = viewHolder.itemView;
                    ((TextViewWithCustomFont) view.findViewById(R.id.tx_price)).setTextColor(ContextCompat.getColor(this.mContext, 2131100011));
                    size = this.mData.size();
                    // Asks are bottom-aligned, so rows map onto the tail of the data.
                    temp = position + (size - getItemCount());
                    // temp is the data index for this row. With 8 asks and 5 rows, rows 0 to 4 map
                    // to 3 to 7. With 3 asks and 5 rows, rows 0 and 1 get -2 and -1 and are
                    // blanked.
                    if (temp < 0) {
                        viewHolder.itemView.setBackgroundResource(0);
                        view = viewHolder.itemView;
                        TextViewWithCustomFont txPrice3 = (TextViewWithCustomFont) view.findViewById(R.id.tx_price);
                        txPrice3.setText("");
                        view = viewHolder.itemView;
                        TextViewWithCustomFont txAmount2 = (TextViewWithCustomFont) view.findViewById(R.id.tx_amount);
                        txAmount2.setText("");
                        view = viewHolder.itemView;
                        ((ViewPercentBgLayout) view.findViewById(R.id.view_percent_bg)).updatePercentColor(0.0d, 1, ContextCompat.getColor(this.mContext, 2131100010));
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                OnDepthClickListener onDepthClickListener = DepthLayout.this.onDepthClickListener;
                                if (onDepthClickListener != null) {
                                    onDepthClickListener.onDepthClick("");
                                }
                            }
                        });
                        return;
                    }
                    // temp is at least 0 here and below size, since position is below
                    // getItemCount.
                    final DepthItem depthItem = (DepthItem) this.mData.get(temp);
                    view = viewHolder.itemView;
                    TextViewWithCustomFont txPrice4 = (TextViewWithCustomFont) view.findViewById(R.id.tx_price);
                    txPrice4.setText(NumberUtils.format(depthItem.getPrice(), DepthLayout.this.depthDecimal));
                    view = viewHolder.itemView;
                    TextViewWithCustomFont textViewWithCustomFont2 = (TextViewWithCustomFont) view.findViewById(R.id.tx_amount);
                    textViewWithCustomFont2.setText(depthItem.getAmount());
                    // Cumulative volume for asks runs from this row's index to the end of the
                    // list, so the top row has the largest sum.
                    if (DepthLayout.this.maxTotal > 0) {
                        sum = "0";
                        if (!this.mData.isEmpty()) {
                            ListIterator iterator = this.mData.listIterator(this.mData.size());
                            while (iterator.hasPrevious()) {
                                int index = iterator.previousIndex();
                                DepthItem item = (DepthItem) iterator.previous();
                                // Only indices from temp to size - 1 are summed; with 8 asks, row
                                // 0 (temp 3) sums items 3 to 7.
                                if (temp <= index && size > index) {
                                    sum = NumberUtils.add(sum, item.getAmount());
                                }
                            }
                        }
                        // When the shown tail equals the side that set maxTotal, the top row's
                        // fraction is exactly 1.0.
                        totalVolume = Double.parseDouble(sum) / DepthLayout.this.maxTotal;
                        view = viewHolder.itemView;
                        ((ViewPercentBgLayout) view.findViewById(R.id.view_percent_bg)).updatePercentColor(totalVolume, 1, ContextCompat.getColor(this.mContext, 2131100010));
                    } else {
                        view = viewHolder.itemView;
                        ((ViewPercentBgLayout) view.findViewById(R.id.view_percent_bg)).updatePercentColor(0.0d, 1, ContextCompat.getColor(this.mContext, 2131100010));
                    }
                    // Reports the bound ask's price on tap.
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            OnDepthClickListener onDepthClickListener = DepthLayout.this.onDepthClickListener;
                            if (onDepthClickListener != null) {
                                onDepthClickListener.onDepthClick(depthItem.getPrice());
                            }
                        }
                    });
                    return;
                } else {
                    return;
                }
            }
            // The empty-state row is stretched to the list width (-1 is MATCH_PARENT) and given a
            // fixed height.
            if (viewHolder instanceof EmptyViewHolder) {
                View itemView = viewHolder.itemView;
                TextView txEmptyData = (TextView) itemView.findViewById(R.id.tx_empty_data);
                ViewGroup.LayoutParams params = txEmptyData.getLayoutParams();
                params.width = -1;
                float heightDp;
                // 160 dp in ALL mode and 320 dp otherwise, converted to pixels by
                // DensityUtils.toPx.
                switch (DepthLayout.this.depthType) {
                    case ALL:
                        heightDp = 160.0f;
                        break;
                    default:
                        heightDp = 320.0f;
                        break;
                }
                params.height = DensityUtils.toPx(heightDp);
                itemView = viewHolder.itemView;
                txEmptyData = (TextView) itemView.findViewById(R.id.tx_empty_data);
                txEmptyData.setLayoutParams(params);
            }
        }

        /**
         * Inflates the empty-state layout for any non-zero view type and the data-row layout for
         * type 0.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            if (viewType != 0) {
                itemView = this.mInflater.inflate(2131493241, parent, false);
                return new EmptyViewHolder(itemView);
            }
            itemView = this.mInflater.inflate(2131493240, parent, false);
            return new DepthViewHolder(itemView);
        }

        /**
         * Marker type that onBindViewHolder tests with instanceof to choose data-row binding.
         */
        public final class DepthViewHolder extends RecyclerView.ViewHolder {
            public DepthViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Marker type for the single empty-state row.
         */
        public final class EmptyViewHolder extends RecyclerView.ViewHolder {
            public EmptyViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
