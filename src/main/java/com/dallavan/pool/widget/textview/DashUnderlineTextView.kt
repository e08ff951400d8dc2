/*
 * Draws a dashed line under each laid-out line of text, spanning that line's own width. It also
 * grows the measured height when needed so the last line fits. onDraw and onMeasure share
 * underlineY, which places each dash line a fixed gap below the font's descent.
 */
package com.dallavan.pool.widget.textview

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.text.Layout
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.getEColor
import kotlin.math.ceil

/**
 * 带虚线下划线的文本
 */
class DashUnderlineTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    private val mPaint = Paint()
    private val mGap: Float

    init {
        // 需要在 onDraw 中自行绘制下划线
        this.setWillNotDraw(false)
        initPaint()
        // A 2dp gap between the descent and the dash line.
        mGap = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            2f,
            context.resources.displayMetrics
        )
    }

    private fun initPaint() {
        mPaint.style = Paint.Style.STROKE
        mPaint.color = context.getEColor(R.color.divider_color)
        mPaint.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.resources.displayMetrics)
        // 8px dashes with 8px gaps, in raw pixels, unlike the dp stroke width.
        mPaint.pathEffect = DashPathEffect(floatArrayOf(8f, 8f), 0f)
    }

    private fun underlineY(layout: Layout, line: Int): Float {
        // For example, extendedPaddingTop 10, baseline 30, descent 8 and a 4px gap (2dp at density
        // 2) put the line at y 52.
        return (extendedPaddingTop + layout.getLineBaseline(line) + paint.fontMetrics.descent + mGap)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val layout = layout ?: return
        val text = text ?: return
        if (text.isEmpty()) {
            return
        }
        val lineCount = layout.lineCount
        if (lineCount <= 0) {
            return
        }
        val paddingLeft = paddingLeft.toFloat()
        for (i in 0 until lineCount) {
            // Layout positions are relative to the text area, so the left padding is added.
            val lineLeft = paddingLeft + layout.getLineLeft(i)
            val lineRight = paddingLeft + layout.getLineRight(i)
            val underlineY = underlineY(layout, i)
            canvas.drawLine(lineLeft, underlineY, lineRight, underlineY, mPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val specModeHeight = MeasureSpec.getMode(heightMeasureSpec)
        // An exact height from the parent is kept even if the last underline is clipped.
        if (specModeHeight == MeasureSpec.EXACTLY) {
            return
        }
        val layout = layout ?: return
        val lineCount = layout.lineCount
        if (lineCount <= 0) {
            return
        }
        val underlineY = underlineY(layout, lineCount - 1)
        var actualDesiredHeight =
            (underlineY + mPaint.strokeWidth + paddingBottom.toFloat()).toDouble()
        // Only grows the height. With underline y 52, stroke 2 and paddingBottom 0 the need is 54,
        // which replaces a measured 53 but not 60.
        if (actualDesiredHeight > measuredHeight) {
            actualDesiredHeight = ceil(actualDesiredHeight)
            setMeasuredDimension(measuredWidth, actualDesiredHeight.toInt())
        }
    }
}
