/*
 * Draws a vertical A–Z letter index near the right edge and reports which letter a finger presses.
 * initView builds the paints and row metrics once. onTouchEvent maps the press's y to a row,
 * stores it in selectIndex, notifies the listener and requests layout. onMeasure then adds 46dp of
 * width while a letter is held, so onDraw can place the bubble bitmap and an enlarged letter at
 * the left. Up or cancel clears the selection and shrinks the view back.
 */
package com.dallavan.pool.main.mine.arithnotice

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.sp2px
import com.dallavan.pool.core.common.log.Logger
import kotlin.math.ceil

class IndexView : View {
    /**
     * -1 means no letter is held; any other value indexes letters and is set only from
     * onTouchEvent.
     */
    private var selectIndex = -1

    private val letters = arrayOf(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    )
    private var letterHeight = 0f
    private lateinit var letterPaint: Paint
    private lateinit var letterSelectPaint: Paint
    private lateinit var selectPaint: Paint
    private val letterNormalColor = ContextCompat.getColor(context, R.color.colorAccent)
    private val letterSelectColor = ContextCompat.getColor(context, R.color.white)

    private val letterTextSize = (12f.sp2px() )

    private var expectLetterWidth = 0f
    private val letterPaddingStart = 6f.dp2px()
    private var letterTopMargin = 0f
    private val selectLetterTextSize = (20f.sp2px() )

    private val letterSelectBgColor = ContextCompat.getColor(context, R.color.colorAccent1)
    private val letterSelectBgRadius = 6f.dp2px()

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context)
    }



    /**
     * Rasterizes the drawable at its intrinsic size so it can be drawn with drawBitmap; returns
     * null when the resource yields no drawable.
     */
    private fun getBitmapFromVectorDrawable(context: Context?, drawableId: Int): Bitmap? {

        val drawable = AppCompatResources.getDrawable(context!!, drawableId) ?: return null

        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    private var selectBg : Bitmap? = null

    private fun initView(context: Context?) {

        letterPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        letterPaint.color = letterNormalColor
        letterPaint.textSize = letterTextSize

        // Row height is the font's ascent-to-descent span plus 2dp above and 2dp below; every row
        // position, the hit test and the measured height use it.
        letterHeight = measureTextHeight(letterPaint) + 2f.dp2px() * 2

        expectLetterWidth = measureTextWidth(letterPaint, "M")

        // Puts the first row's center 20dp below the top; onMeasure adds the same margin again at
        // the bottom.
        letterTopMargin = 20f.dp2px() -letterHeight /2

        letterSelectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        letterSelectPaint.style = Paint.Style.FILL
        letterSelectPaint.color = letterSelectBgColor

        selectBg = getBitmapFromVectorDrawable(context,R.drawable.ic_letter_bg)




        selectPaint = Paint( Paint.ANTI_ALIAS_FLAG )
        selectPaint.color = letterSelectColor


        selectPaint.textSize = selectLetterTextSize

    }

    private fun measureTextHeight(paint: Paint): Float {
        val fontMetrics = paint.fontMetrics
        return fontMetrics.descent - fontMetrics.ascent
    }

    private fun measureTextWidth(paint: Paint, text: String): Float {
        return paint.measureText(text)
    }


    override fun onDraw(canvas: Canvas) {

        val fontMetrics = letterPaint.fontMetrics
        // Baseline that vertically centers the first letter in its row
        var y = letterTopMargin + letterHeight / 2 + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent

        letters.forEachIndexed { index, letter ->
            val width = measureTextWidth(letterPaint, letter)

            // Letters sit in a column as wide as "M", ending letterPaddingStart from the right
            // edge, and narrower letters are centered in it; e.g. if "M" is 10px and "I" is 4px,
            // "I" starts 3px further right.
            val x = measuredWidth - letterPaddingStart - expectLetterWidth + (expectLetterWidth - width) / 2

            if (selectIndex == index) {
                letterPaint.color = letterSelectColor

                val cx = x + width/2
                // Row center, found the same way as the baseline y, which advances by letterHeight
                // per index.
                val cy = letterTopMargin + letterHeight / 2 + index * letterHeight

                letterSelectPaint.color = letterSelectBgColor

                canvas.drawCircle(cx, cy , letterSelectBgRadius.toFloat(), letterSelectPaint)

                selectBg?.apply {


                    val bgx = 0f
                    // Centers the 40dp bubble vertically on the selected row at x 0, in the extra
                    // width onMeasure adds while selected.
                    val bgy = cy - 40f.dp2px() / 2f

                    canvas.drawBitmap(this,bgx ,bgy , selectPaint)


                    // Centers the enlarged letter horizontally within the 40dp bubble.
                    val textx = bgx + ( 40f.dp2px()  - measureTextWidth(selectPaint, letter))/2

                    val selectFontmetrics = selectPaint.fontMetrics
                    // Same baseline-centering formula as the row letters, aimed at the bubble's
                    // middle, 20dp down.
                    val sy = bgy + 20f.dp2px()  + (selectFontmetrics.descent - selectFontmetrics.ascent) / 2 - selectFontmetrics.descent

                    canvas.drawText(letter,textx, sy, selectPaint)

                }



            } else {
                letterPaint.color = letterNormalColor

            }

            // Every row's small letter is drawn, including the selected one, which uses the select
            // color over its circle.
            canvas.drawText(letter, x, y, letterPaint)
            y += letterHeight
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        var width = letterPaddingStart * 2 + expectLetterWidth

        if (selectIndex >= 0){
            width += 46f.dp2px()
        }


        // Height is 26 rows plus the top margin counted twice.
        setMeasuredDimension(width.toInt(), (letterHeight * letters.size + letterTopMargin * 2).toInt())
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val action = event?.action
        if (event != null && action== MotionEvent.ACTION_DOWN) {
            val x = event.x
            val y = event.y

            // Row from touch y is ceil(rows down) minus one; e.g. with a 10px margin and 20px
            // rows, y=35 gives ceil(1.25)-1=1 ("B"), and y exactly on a boundary falls in the
            // upper row.
            var index = ceil((y-letterTopMargin) / letterHeight).toInt() - 1
            Logger.d( "IndexView", "index = $index")
            // Clamping makes touches above the first row pick "A" and touches below the last row
            // pick "Z".
            if (index < 0) {
                index = 0
            }
            if (index >= letters.size) {
                index = letters.size -1
            }

            selectIndex = index

            mSelectListener?.invoke(index, letters[index])

            // Layout, not just a redraw, is requested because the measured width depends on
            // selectIndex.
            requestLayout()
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ) {
            selectIndex = -1

            requestLayout()
        }

        // Consuming every event keeps the gesture coming until up or cancel; moves don't change
        // the selection.
        return true
    }

    private var mSelectListener: ((Int, String) -> Unit)? = null

    fun setOnSelectListener(listener: (Int, String) -> Unit) {
        this.mSelectListener = listener
    }

    companion object{
        private const val TAG = "IndexView"
    }
}
