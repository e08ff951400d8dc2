/*
 * Draws a chart highlight overlay: a two-ring dot at a chosen point, a vertical line down to the
 * x-axis band, and a rounded box listing label and value rows. Callers first pass a ChartData to
 * setData, then call onHighlight with a point index and dot rectangle. onHighlight writes a
 * formatted time and per-entity values for that index into the data's highlights map and
 * invalidates; onDraw then renders from the stored index, dot and map. reset clears all three, so
 * onDraw draws nothing until the next highlight.
 */
package com.dallavan.pool.widget.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.sp2px
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.core.common.log.Logger
import java.math.RoundingMode
import kotlin.math.max

class HighlightView : View {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context, attrs)
    }

    private val TAG = "HighlightView"

    /**
     * -1 means no point is highlighted; onDraw checks for it and returns early.
     */
    private var mIndex = -1

    private val mInnerDotColor = Color.parseColor("#29CCCC")
    private val mOuterDotColor = Color.WHITE
    /**
     * The outer dot is 2dp wider than the inner one, so a white ring shows around the colored
     * center.
     */
    private val mInnerDotRadius = 4f.dp2px().toFloat()
    private val mOuterDotRadius = 6f.dp2px().toFloat()
    private val mLineColor = Color.parseColor("#29CCCC")
    /**
     * The vertical line stops this far above the view's bottom edge, leaving the bottom band for
     * the x-axis.
     */
    private val mXAxisHeight = 40f.dp2px().toFloat()

    private val mHighlightTitleColor = Color.parseColor("#8B9198")
    private val mHighlightContentColor = context.getEColor(R.color.high_light_content)
    private val mHighlightTxSize = 12f.sp2px().toFloat()
    private val mHighlightBgColor = context.getEColor(R.color.background)
    private val mHighlightBgRadius = 16f.dp2px().toFloat()
    private val mHighlightBgBorderColor = context.getEColor(R.color.et_stroke_color)
    private val mHighlightBgBorderWidth = 0.5f.dp2px().toFloat()

    private lateinit var mDotPaint: Paint
    private lateinit var mLinePaint: Paint
    private lateinit var mHighlightTxPaint: Paint
    private lateinit var mHighlightBgPaint: Paint
    private lateinit var mHighlightBgRectF: RectF

    private var mChartData: ChartData? = null

    private var mDotRectF: RectF? = null

    /**
     * Uses integer font metrics, so the row height is in whole pixels; it serves both for sizing
     * the box and for stepping between rows.
     */
    private fun getTextHeight(): Int {
        val fontMetrics = mHighlightTxPaint.fontMetricsInt
        return fontMetrics.descent - fontMetrics.ascent
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
        mDotPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        mLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mLinePaint.color = mLineColor
        mLinePaint.strokeWidth = 1f.dp2px().toFloat()

        mHighlightTxPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mHighlightTxPaint.color = mHighlightTitleColor
        mHighlightTxPaint.textSize = mHighlightTxSize

        mHighlightBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mHighlightBgPaint.color = mHighlightBgColor

        mHighlightBgRectF = RectF()
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn until setData has supplied data and onHighlight has supplied an index
        // and a dot.
        if (mIndex == -1 || mChartData == null || mDotRectF == null) {
            return
        }

        val w = measuredWidth.toFloat()
        mDotPaint.color = mOuterDotColor
        // The dot rectangle's left and top are used as the circle's center; its right and bottom
        // are not read.
        var cx = mDotRectF!!.left
        var cy = mDotRectF!!.top
        // 绘制外圆点
        canvas.drawCircle(cx, cy, mOuterDotRadius, mDotPaint)
        // 绘制内圆点
        mDotPaint.color = mInnerDotColor
        canvas.drawCircle(cx, cy, mInnerDotRadius, mDotPaint)
        // 绘制竖线
        val stopY = measuredHeight - mXAxisHeight
        canvas.drawLine(cx, cy, cx, stopY, mLinePaint)

        val highlights = mChartData?.highlights
        // With no highlights, the dot and line stay on screen but the box is skipped.
        if (highlights == null || highlights.isEmpty()) {
            return
        }

        val size = highlights.size
        val lineOffset = getTextHeight()
        val vPadding = 12f.dp2px().toFloat()
        val hPadding = 8f.dp2px().toFloat()
        // hPadding also serves as the gap between rows; for example, 3 rows of 16px at density 1
        // give 24 + 2*8 + 48 = 88px.
        val h = vPadding * 2 + (size - 1) * hPadding + size * lineOffset

        val ss = ArrayList<String>()
        for (entry in highlights) {
            ss.add("${entry.key}${entry.value}")
        }
        var maxWidth = 0f
        for (s: String in ss) {
            maxWidth = max(maxWidth, mHighlightTxPaint.measureText(s))
        }

        // Width is the widest concatenated key+value measured in the title paint, plus 8dp on each
        // side and 10dp between the label and value columns.
        val textW = maxWidth + (hPadding * 2 + 10f.dp2px().toFloat())
        val m = 10f.dp2px().toFloat()
        val startX = cx + m
        val endX = startX + textW
        // The box goes 10dp right of the dot if it fits, otherwise 10dp left of it, or is pinned
        // to the right edge if that overflows on the left; e.g. w=1000, cx=950, textW=200 gives
        // endX 1160, so the box spans 740 to 940.
        if (endX <= w) {
            cx = startX
        } else {
            cx -= m
            if (cx - textW < 0f) {
                cx = w - textW
            } else {
                cx -= textW
            }
        }

        mHighlightBgRectF.left = cx
        // The box top is offset by hPadding (8dp), not vPadding.
        mHighlightBgRectF.top = hPadding

        mHighlightBgRectF.right = cx + textW
        mHighlightBgRectF.bottom = hPadding + h

        // 绘制背景
        mHighlightBgPaint.style = Paint.Style.FILL
        mHighlightBgPaint.color = mHighlightBgColor
        canvas.drawRoundRect(
            mHighlightBgRectF,
            mHighlightBgRadius,
            mHighlightBgRadius,
            mHighlightBgPaint
        )
        // 绘制边框
        mHighlightBgPaint.style = Paint.Style.STROKE
        mHighlightBgPaint.strokeWidth = mHighlightBgBorderWidth
        mHighlightBgPaint.color = mHighlightBgBorderColor
        canvas.drawRoundRect(
            mHighlightBgRectF,
            mHighlightBgRadius,
            mHighlightBgRadius,
            mHighlightBgPaint
        )

        // 绘制高亮数据
        val fontMetrics = mHighlightTxPaint.fontMetrics
        // (descent - ascent) / 2 - descent moves from a line's vertical center to its baseline, so
        // the first row is centered vPadding + lineOffset below the view top.
        var y =
            vPadding + lineOffset + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent
        for (entry in highlights) {
            val leftTx = entry.key
            val rightTx = entry.value
            // left text
            mHighlightTxPaint.color = mHighlightTitleColor
            canvas.drawText(leftTx, mHighlightBgRectF.left + hPadding, y, mHighlightTxPaint)

            // right text
            mHighlightTxPaint.color = mHighlightContentColor
            // Values are right-aligned to the box's inner edge, measured with the content paint
            // after its color change; the text size is unchanged.
            val lrx =
                mHighlightBgRectF.right - hPadding - mHighlightTxPaint.measureText(rightTx)
            canvas.drawText(rightTx, lrx, y, mHighlightTxPaint)

            y += lineOffset + hPadding
        }
    }

    /**
     * The index and dot are stored before any check, but invalidate runs only at the end, so the
     * early returns below do not trigger a redraw.
     */
    fun onHighlight(index: Int, dot: RectF) {
        mIndex = index
        mDotRectF = dot

        val chartData = mChartData ?: return
        val entities = chartData.entities
        if (entities == null || entities.isEmpty()) {
            return
        }

        val highlights = mChartData?.highlights
        if (highlights == null || highlights.isEmpty()) {
            return
        }

        val interval = chartData.interval
        val millis = TimeUtil.getTimeMillis4Unit(interval)
        // Steps from the series start time by index units of the interval, as reported by
        // TimeUtil.
        val time = chartData.time + index * millis
        // Only "day" drops the hour and minute; "hour", "min" and any other interval show date and
        // time.
        val value = when (interval) {
            "hour", "min" -> Utils.formatLong2Time(
                time,
                "yyyy-MM-dd HH:mm"
            )

            "day" -> Utils.formatLong2Time(time, "yyyy-MM-dd")
            else -> Utils.formatLong2Time(time, "yyyy-MM-dd HH:mm")
        }
        highlights[context.getString(R.string.time)] = value

        var entityIndex = 0
        // 填充数据
        if (highlights.containsKey(context.getString(R.string.extract_account_delay)))
            entityIndex += 1

        for (entry in highlights) {
            val label = entry.key
            // These labels are neither filled nor given an entity; the remaining labels are
            // matched to entities by position in map iteration order.
            if (entry.key == context.getString(R.string.time) ||
                entry.key == context.getString(R.string.difficulty) ||
                entry.key == context.getString(R.string.extract_account_delay) ||
                entry.key == context.getString(R.string.account_mapping) ||
                entry.key == context.getString(R.string.fishery_price) ||
                entry.key == context.getString(R.string.FISHERY_stock_price)
            ) {
                continue
            }
            // When entities run out, the remaining labels (time zone, interval, market price) keep
            // their values and the box is still redrawn below.
            if (entities.size <= entityIndex) {
                break
            }
            val entity = entities[entityIndex]
            entityIndex++
            val list = entity.yValues
            // An entity with no value at this index is still used up, and its label keeps its
            // previous text.
            if (list.isNullOrEmpty() || list.size <= index) {
                continue
            }
            val v = list[index]
            val unit = entity.unit
            val scale = entity.scale
            // Percent values round HALF_UP explicitly; other units use formatScale's default
            // rounding.
            var tx = if (unit == "%") {
                BigDecimalUtil.formatScale(v.toString(), scale, RoundingMode.HALF_UP)
            } else {
                BigDecimalUtil.formatScale(v.toString(), scale)
            }
            // For percentages, block reward and the listed coin labels, the formatted text is
            // passed through subZeroAndDot.
            if (unit == "%" || label == context.getString(R.string.block_reward) ||
                label == "BTC" ||
                label == "BCH" ||
                label == "BSV" ||
                label == "FCH"
            ) {
                tx = BigDecimalUtil.subZeroAndDot(tx)
            }
            // The stored value has the entity's unit appended, e.g. a "%" unit yields text ending
            // in %.
            highlights[label] = tx + entity.unit
        }

        Logger.d(TAG, mChartData?.highlights?.toString())
        invalidate()
    }

    /**
     * Clearing the data, index and dot makes the next onDraw return before drawing.
     */
    fun reset() {
        this.mChartData = null
        this.mIndex = -1
        this.mDotRectF = null
        invalidate()
    }

    /**
     * Does not invalidate or reset the index; the new data shows only after the next onHighlight.
     */
    fun setData(chartData: ChartData) {
        this.mChartData = chartData
    }
}
