/*
 * A LinearLayout that inflates a chart layout and keeps its children in step: the Bezier chart, a
 * highlight overlay, an x axis and one or two y axes. Highlights from the chart go both to the
 * listener set from outside and to the highlight overlay. bindData and bindDataAnimated push the
 * same config to every child in a fixed order; the animated version also passes the anim flag to
 * the y axes. Child views are looked up by id once and then cached.
 */
package com.dallavan.pool.widget.chart;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dallavan.pool.R;

import java.util.HashMap;

public final class ChartWidgetNew extends LinearLayout {
    private ChartHighlightListener highlightCallback;

    /**
     * Created on first use and keyed by the boxed view id. It is never cleared.
     */
    private HashMap viewCache;

    public ChartWidgetNew(Context context) { this(context, null); }

    public ChartWidgetNew(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public ChartWidgetNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public ChartWidgetNew(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private final void initView(Context context, AttributeSet attrs) {
        // Inflates with attachToRoot true so the children belong to this layout. This has to run
        // before any findCachedView call.
        LayoutInflater.from(context).inflate(2131493113, this, true);
        ((BezierLineChartWidgetNew)findCachedView(R.id.bezier_line_chart))
                .setOnHighlightCallback((BezierLineChartWidgetNew.PointHighlightListener)(new BezierLineChartWidgetNew.PointHighlightListener() {
                    @Override
                    public final void onHighlight(int pointIndex, RectF touchPointCoord, ChartConfig chartData) {
                        // The listener is read when each event arrives, so one set after
                        // construction still gets events. With no listener set, only the highlight
                        // view is updated.
                        ChartHighlightListener callback = ChartWidgetNew.this.highlightCallback;
                        if (callback != null) {
                            callback.onHighlight(pointIndex, chartData);
                        }
                        HighlightView highlightView = (HighlightView)ChartWidgetNew.this.findCachedView(R.id.highlight_view);
                        highlightView.highlight(pointIndex, touchPointCoord);
                    }
                }));
    }

    /**
     * Returns the cached view or looks it up once. An id that is not found is stored as null, so
     * it is looked up again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * The old highlight is cleared first so it is not shown against the new data. The left axis
     * uses axis value 0 and the first line's label, so chartData needs at least one line. A y-axis
     * count other than 1 or 2 leaves the right axis untouched.
     */
    public final void bindData(ChartConfig chartData, ChartTimeAxis xAxisData) {
        ((HighlightView)this.findCachedView(R.id.highlight_view)).clearHighlight();
        ((BezierLineChartWidgetNew)this.findCachedView(R.id.bezier_line_chart)).setChartData(chartData);
        ((HighlightView)this.findCachedView(R.id.highlight_view)).setData(chartData);
        ((XAxisView)this.findCachedView(R.id.xaxis_view)).setData(xAxisData);
        ((YAxisViewNew)this.findCachedView(R.id.yaxis_left)).setAxisData(Float.valueOf(chartData.getAxisValue(0)),
            ((ChartLine)chartData.getLines().get(0)).getAxisLabel(), chartData.getLeftAxisData());
        int axisCount = chartData.getYAxisCount();
        if(axisCount == 1) {
            YAxisViewNew rightAxis = (YAxisViewNew)this.findCachedView(R.id.yaxis_right);
            // INVISIBLE rather than GONE keeps the right axis's space, so the chart area does not
            // shift.
            rightAxis.setVisibility(INVISIBLE);
        } else if(axisCount == 2) {
            YAxisViewNew rightAxis = (YAxisViewNew)this.findCachedView(R.id.yaxis_right);
            // With two axes, the second line's label and the right axis data are used, so at least
            // two lines are needed.
            rightAxis.setVisibility(VISIBLE);
            ((YAxisViewNew)this.findCachedView(R.id.yaxis_right)).setAxisData(Float.valueOf(chartData.getAxisValue(1)),
                ((ChartLine)chartData.getLines().get(1)).getAxisLabel(), chartData.getRightAxisData());
        }

    }

    /**
     * Follows the same order as bindData and passes anim on to both y axes.
     */
    public final void bindDataAnimated(ChartConfig chartData, ChartTimeAxis xAxisData, boolean anim) {
        ((HighlightView)this.findCachedView(R.id.highlight_view)).clearHighlight();
        ((BezierLineChartWidgetNew)this.findCachedView(R.id.bezier_line_chart)).setChartData(chartData);
        ((HighlightView)this.findCachedView(R.id.highlight_view)).setData(chartData);
        ((XAxisView)this.findCachedView(R.id.xaxis_view)).setData(xAxisData);
        ((YAxisViewNew)this.findCachedView(R.id.yaxis_left)).setAxisData(Float.valueOf(chartData.getAxisValue(0)),
            ((ChartLine)chartData.getLines().get(0)).getAxisLabel(), chartData.getLeftAxisData(), anim);
        int axisCount = chartData.getYAxisCount();
        if(axisCount == 1) {
            YAxisViewNew rightAxis = (YAxisViewNew)this.findCachedView(R.id.yaxis_right);
            rightAxis.setVisibility(INVISIBLE);
        } else if(axisCount == 2) {
            YAxisViewNew rightAxis = (YAxisViewNew)this.findCachedView(R.id.yaxis_right);
            rightAxis.setVisibility(VISIBLE);
            ((YAxisViewNew)this.findCachedView(R.id.yaxis_right)).setAxisData(Float.valueOf(chartData.getAxisValue(1)),
                ((ChartLine)chartData.getLines().get(1)).getAxisLabel(), chartData.getRightAxisData(), anim);
        }

    }

    /**
     * Replaces any earlier listener; passing null stops outside callbacks.
     */
    public final void setOnHighlightCallback(ChartHighlightListener listener) {
        this.highlightCallback = listener;
    }

    public interface ChartHighlightListener {
        void onHighlight(int pointIndex, ChartConfig chartData);
    }
}
