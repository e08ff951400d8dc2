// Stand-in for KLineChart's chart view (com.coinex.klinechart), which no registry serves: draws the
// adapter's closing prices as a line over a grid, with the main indicator (MA or BOLL) as further
// lines and time labels under the grid. Dragging sideways scrolls through the columns; reaching the
// oldest column asks the load-more listener for older data.
package com.coinex.klinechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.coinex.klinechart.draw.MainIndicator;
import com.coinex.klinechart.formatter.DateTimeFormatter;
import com.coinex.klinechart.formatter.IDateTimeFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

/**
 * Redraws on each adapter change, showing the window of columns that ends scrollColumns before the
 * newest one, scaled between the lowest and highest value in view (BOLL bands of the 20-column
 * mean plus or minus two deviations included). A drag shifts that window by fixed 6 dp columns,
 * and reaching the oldest column calls the load-more listener once until refreshComplete,
 * refreshEnd or a reset clears loadingMore. Where a K-line chart draws candles from open, high,
 * low and close, this stub draws only a line of closing prices and reads neither open, high, low
 * nor volume.
 */
public class KLineChartView extends View {

    public interface OnLoadMoreListener {
        void onLoadMore(KLineChartView view);
    }

    private static final int MA_PERIOD = 5;
    private static final int BOLL_PERIOD = 20;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable observer = this::invalidate;
    private KLineChartAdapter adapter;
    private IDateTimeFormatter dateTimeFormatter = new DateTimeFormatter();
    private int gridRows = 4;
    private int gridColumns = 4;
    private int scaleDecimal = 2;
    private MainIndicator mainIndicator = MainIndicator.MA;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean loadingMore;
    private boolean loading;
    private boolean scrollToEndColumn = true;
    /** How many columns the view is scrolled back from the newest one. */
    private float scrollColumns;
    private float lastTouchX;

    public KLineChartView(Context context) {
        this(context, null);
    }

    public KLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(1));
        textPaint.setTextSize(dp(10));
    }

    public void setAdapter(KLineChartAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerObserver(observer);
        invalidate();
    }

    public KLineChartAdapter getAdapter() {
        return adapter;
    }

    public void setDateTimeFormatter(IDateTimeFormatter formatter) {
        this.dateTimeFormatter = formatter;
        invalidate();
    }

    public IDateTimeFormatter getDateTimeFormatter() {
        return dateTimeFormatter;
    }

    public void setGridRows(int gridRows) {
        this.gridRows = Math.max(1, gridRows);
        invalidate();
    }

    public int getGridRows() {
        return gridRows;
    }

    public void setGridColumns(int gridColumns) {
        this.gridColumns = Math.max(1, gridColumns);
        invalidate();
    }

    public int getGridColumns() {
        return gridColumns;
    }

    /** Decimal places of the price labels. */
    public void setScaleDecimal(int scaleDecimal) {
        this.scaleDecimal = scaleDecimal;
        invalidate();
    }

    public int getScaleDecimal() {
        return scaleDecimal;
    }

    public void changeMainIndicator(MainIndicator indicator) {
        this.mainIndicator = indicator;
        invalidate();
    }

    public void setMainIndicator(com.coinex.klinechart.indicator.MainIndicator indicator) {
        this.mainIndicator = MainIndicator.valueOf(indicator.name());
    }

    public void invalidateIndicator() {
        invalidate();
    }

    public void notifyChanged() {
        invalidate();
    }

    public void refreshData() {
        if (scrollToEndColumn) scrollColumns = 0;
        invalidate();
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** A load of older data ended and more may follow. */
    public void refreshComplete() {
        loadingMore = false;
        invalidate();
    }

    /** A load of older data ended and there is no more. */
    public void refreshEnd() {
        loadingMore = false;
        loadMoreEnabled = false;
        invalidate();
    }

    public void resetLoadMoreState() {
        loadingMore = false;
        loadMoreEnabled = true;
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
        loadingMore = false;
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
        loadingMore = false;
    }

    public void setScrollToEndColumn(boolean scrollToEndColumn) {
        this.scrollToEndColumn = scrollToEndColumn;
    }

    public void scrollToEnd() {
        scrollColumns = 0;
        invalidate();
    }

    /** Back to the newest column, with load-more allowed again. */
    public void resetChart() {
        scrollColumns = 0;
        resetLoadMoreState();
        invalidate();
    }

    public void resetState() {
        resetChart();
    }

    public void clearChart() {
        resetChart();
    }

    public void showLoading() {
        loading = true;
        invalidate();
    }

    public void hideLoading() {
        loading = false;
        invalidate();
    }

    public void finishLoading() {
        hideLoading();
    }

    private float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private float columnWidth() {
        return dp(6);
    }

    private float close(int index) {
        return ((KLineEntity) adapter.getItem(index)).getClose();
    }

    private float average(int index, int period) {
        int from = Math.max(0, index - period + 1);
        float sum = 0;
        for (int i = from; i <= index; i++) sum += close(i);
        return sum / (index - from + 1);
    }

    private float deviation(int index, int period, float mean) {
        int from = Math.max(0, index - period + 1);
        float sum = 0;
        for (int i = from; i <= index; i++) sum += (close(i) - mean) * (close(i) - mean);
        return (float) Math.sqrt(sum / (index - from + 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                int count = adapter == null ? 0 : adapter.getCount();
                int visible = (int) (getWidth() / columnWidth());
                float max = Math.max(0, count - visible);
                scrollColumns = Math.max(0, Math.min(max, scrollColumns + (event.getX() - lastTouchX) / columnWidth()));
                lastTouchX = event.getX();
                if (scrollColumns >= max && count > 0 && loadMoreEnabled && !loadingMore && loadMoreListener != null) {
                    loadingMore = true;
                    loadMoreListener.onLoadMore(this);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        KLineStyle style = adapter == null ? new KLineStyle() : adapter.getStyle();
        float textHeight = textPaint.getTextSize();
        float top = dp(4), bottom = getHeight() - textHeight - dp(6);
        float width = getWidth();
        gridPaint.setColor(style.gridColor);
        for (int i = 0; i <= gridRows; i++) {
            float y = top + (bottom - top) * i / gridRows;
            canvas.drawLine(0, y, width, y, gridPaint);
        }
        for (int i = 0; i <= gridColumns; i++) {
            float x = width * i / gridColumns;
            canvas.drawLine(x, top, x, bottom, gridPaint);
        }
        textPaint.setColor(style.textColor);
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            if (loading) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("…", width / 2, getHeight() / 2f, textPaint);
            }
            return;
        }
        int visible = Math.max(2, (int) (width / columnWidth()));
        int last = Math.max(0, count - 1 - (int) scrollColumns);
        int first = Math.max(0, last - visible + 1);
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int i = first; i <= last; i++) {
            min = Math.min(min, close(i));
            max = Math.max(max, close(i));
        }
        if (mainIndicator == MainIndicator.BOLL) {
            for (int i = first; i <= last; i++) {
                float mean = average(i, BOLL_PERIOD), band = 2 * deviation(i, BOLL_PERIOD, mean);
                min = Math.min(min, mean - band);
                max = Math.max(max, mean + band);
            }
        }
        if (max == min) max = min + 1;
        final float lo = min, hi = max;
        final float t = top, b = bottom;
        Path closeLine = new Path(), upper = new Path(), middle = new Path(), lower = new Path();
        for (int i = first; i <= last; i++) {
            float x = (i - first + 0.5f) * columnWidth();
            lineTo(closeLine, i == first, x, close(i), lo, hi, t, b);
            if (mainIndicator == MainIndicator.MA) {
                lineTo(middle, i == first, x, average(i, MA_PERIOD), lo, hi, t, b);
            } else if (mainIndicator == MainIndicator.BOLL) {
                float mean = average(i, BOLL_PERIOD), band = 2 * deviation(i, BOLL_PERIOD, mean);
                lineTo(middle, i == first, x, mean, lo, hi, t, b);
                lineTo(upper, i == first, x, mean + band, lo, hi, t, b);
                lineTo(lower, i == first, x, mean - band, lo, hi, t, b);
            }
        }
        linePaint.setColor(style.lineColor);
        canvas.drawPath(closeLine, linePaint);
        if (mainIndicator != MainIndicator.NONE) {
            linePaint.setColor(style.indicatorColor);
            canvas.drawPath(middle, linePaint);
            canvas.drawPath(upper, linePaint);
            canvas.drawPath(lower, linePaint);
        }
        // price labels on the grid rows, time labels under the grid columns
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= gridRows; i++) {
            float value = hi - (hi - lo) * i / gridRows;
            float y = top + (bottom - top) * i / gridRows;
            String label = new BigDecimal(value).setScale(Math.max(0, scaleDecimal), RoundingMode.HALF_UP).toPlainString();
            canvas.drawText(label, width - dp(2), y + textHeight, textPaint);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 1; i < gridColumns; i++) {
            int index = first + (int) (width * i / gridColumns / columnWidth());
            if (index > last || dateTimeFormatter == null) continue;
            long time = ((KLineEntity) adapter.getItem(index)).getTime();
            canvas.drawText(dateTimeFormatter.format(new Date(time * 1000)), width * i / gridColumns, getHeight() - dp(2), textPaint);
        }
    }

    private static void lineTo(Path path, boolean first, float x, float value, float lo, float hi, float top, float bottom) {
        float y = bottom - (bottom - top) * (value - lo) / (hi - lo);
        if (first) path.moveTo(x, y);
        else path.lineTo(x, y);
    }
}
