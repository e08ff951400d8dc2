/*
 * Draws a vertical A–Z index strip against the right edge of the view and turns a press into a
 * letter selection reported to a listener. initView computes the paints, row height and top margin
 * once. onMeasure and onDraw both work from those values, so they must be ready before the first
 * layout. onTouchEvent maps the press position to a row, stores it in selectIndex and calls
 * requestLayout. While a letter is held, the view grows 46dp wider so onDraw has room for a bitmap
 * bubble at the left edge showing the enlarged letter; release or cancel clears the selection.
 */
package com.dallavan.pool.modules.mine.arithnotice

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
    private lateinit var letterPaint: Paint
    private lateinit var letterSelectPaint: Paint
    private lateinit var selectPaint: Paint
    /**
     * Width of "M", used as a fixed column width so that narrower letters are centred inside the
     * same column.
     */
    private var expectLetterWidth = 0f
    /**
     * Row pitch: each letter occupies exactly one row of this height, both for drawing and for
     * hit-testing touches.
     */
    private var letterHeight = 0f
    /**
     * Chosen so the first row's centre falls 20dp from the top; e.g. if 20dp is 60px and a row is
     * 48px, the margin is 36px and the centre is 36 + 24 = 60.
     */
    private var letterTopMargin = 0f
    /**
     * Stays null if the drawable cannot be loaded; onDraw then draws only the circle for the
     * selected letter.
     */
    private var selectBg: Bitmap? = null

    // A~Z字母
    private val letters = arrayOf(
        "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
        "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    )

    // 选择的字母索引，默认-1不选择
    private var selectIndex = -1

    /**
     * 字母文本色、选择状态的色
     */
    private val letterNormalColor: Int = ContextCompat.getColor(context, R.color.text_gray_tips)
    private val letterSelectColor: Int = ContextCompat.getColor(context, R.color.text_yellow)

    /**
     * 字母text大小
     */
    private val letterTextSize = 12F.sp2px().toFloat()

    /**
     * letter文本的paddingStart
     */
    private val letterPaddingStart = 6F.dp2px()

    /**
     * 选中背景色
     */
    private val letterSelectBgColor: Int = ContextCompat.getColor(context, R.color.text_yellow_light)

    /**
     * 圆形背景的半径
     */
    private val letterSelectBgRadius = 6F.dp2px()

    /**
     * 圆形背景旁边显示选中的文本尺寸
     */
    private val selectLetterTextSize = 20F.sp2px().toFloat()

    /**
     * 事件监听
     */
    private var mSelectListener: ((Int, String) -> Unit)? = null

    constructor (context: Context?) : this(context, null)
    constructor (context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor (context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView(context)
    }

    constructor (
        context: Context?, attrs: AttributeSet?,
        defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context)
    }

    private fun getBitmapFromVectorDrawable(context: Context?, drawableId: Int): Bitmap? {
        val drawable = AppCompatResources.getDrawable(context!!, drawableId) ?: return null
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    private fun initView(context: Context?) {
        letterPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        letterPaint.color = letterNormalColor
        letterPaint.textSize = letterTextSize
        // Text height is descent minus ascent; 2dp is added above and 2dp below it.
        letterHeight = (measureTextHeight(letterPaint)
                + 2F.dp2px() * 2) // 上下padding4dp
        expectLetterWidth = measureTextWidth(letterPaint, "M")
        letterTopMargin = 20F.dp2px() - letterHeight / 2

        letterSelectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        letterSelectPaint.style = Paint.Style.FILL
        letterSelectPaint.color = letterSelectBgColor

        // The vector is rasterized once here and reused on every draw of the selected state.
        selectBg = getBitmapFromVectorDrawable(context, R.drawable.vec_select)

        selectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        selectPaint.color = letterSelectColor
        selectPaint.textSize = selectLetterTextSize
    }

    /**
     * 测量文字高度
     *
     * @param paint
     * @return 文字高度
     */
    private fun measureTextHeight(paint: Paint): Float {
        val fontMetrics = paint.fontMetrics
        return fontMetrics.descent - fontMetrics.ascent
    }

    /**
     * 测量文字宽度
     *
     * @param paint
     * @param content
     * @return 文字宽度
     */
    private fun measureTextWidth(paint: Paint, content: String?): Float {
        return paint.measureText(content)
    }

    override fun onDraw(canvas: Canvas) {
        val fontMetrics = letterPaint.fontMetrics
        // Puts the glyph's vertical centre on the first row's centre: the row centre, plus half
        // the text height, minus descent. It then advances by one row for each letter.
        var baseline = (letterTopMargin
                + letterHeight / 2 + (fontMetrics.descent - fontMetrics.ascent) / 2
                - fontMetrics.descent)
        for ((index, letter) in letters.withIndex()) {
            val letterWidth = measureTextWidth(letterPaint, letter)
            val endMargin = expectLetterWidth - letterWidth
            // The column spans expectLetterWidth, ending letterPaddingStart from the right edge.
            // Narrow letters are shifted by half the leftover; e.g. a 30px column and a 10px "I"
            // give a 10px shift.
            val letterX = measuredWidth - letterPaddingStart - expectLetterWidth + endMargin / 2
            if (selectIndex == index) { // 绘制选择状态的小圆
                // letterPaint is shared by all letters, so its colour is set for every letter,
                // including the reset in the else branch.
                letterPaint.color = letterSelectColor
                val centerX = letterX + letterWidth / 2
                // Same row centre that the baseline formula targets, so the circle sits behind the
                // letter.
                val centerY = (letterTopMargin + letterHeight / 2
                        + index * letterHeight)

                // 圆形背景
                letterSelectPaint.color = letterSelectBgColor
                canvas.drawCircle(centerX, centerY, letterSelectBgRadius.toFloat(), letterSelectPaint)

                selectBg?.let { bg ->
                    val bgx = 0f
                    // The bubble is pinned to x = 0 and centred on the selected row, taking the
                    // bitmap as 40dp tall.
                    val bgy = centerY - 40F.dp2px() / 2f
                    // 绘制背景
                    canvas.drawBitmap(bg, bgx, bgy, selectPaint)
                    // 绘制背景上的文本
                    val lWidth = measureTextWidth(selectPaint, letter)
                    // Centres the enlarged letter in a 40dp-wide box starting at the bubble's left
                    // edge.
                    val lX = bgx + (40F.dp2px() - lWidth) / 2f
                    val fMetrics = selectPaint.fontMetrics
                    val bl = (bgy + 20F.dp2px()
                            + (fMetrics.descent - fMetrics.ascent) / 2 - fMetrics.descent)
                    canvas.drawText(letter, lX, bl, selectPaint)
                }
            } else {
                letterPaint.color = letterNormalColor
            }
            canvas.drawText(letter, letterX, baseline, letterPaint)
            baseline += letterHeight
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The extra 46dp only applies while selectIndex is set, which is why touch handling calls
        // requestLayout rather than only invalidate.
        val measuredWidth = letterPaddingStart * 2 + expectLetterWidth +
                if (selectIndex >= 0) {
                    46F.dp2px().toFloat()
                } else {
                    0F
                }
        // Covers all 26 rows plus the same margin above and below.
        val measuredHeight = letterHeight * letters.size + letterTopMargin * 2
        setMeasuredDimension(measuredWidth.toInt(), measuredHeight.toInt())
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only press, release and cancel are handled. Moves leave the selection unchanged, and a
        // null event matches no branch.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                val x = event.x
                val y = event.y
                var index =
                    ceil(((y - letterTopMargin) / letterHeight).toDouble()).toFloat().toInt() - 1
                Logger.d(TAG, "index = $index")
                // Presses above the first row or below the last are clamped to A or Z, so
                // letters[index] stays in range.
                if (index < 0) {
                    index = 0
                }
                if (index >= letters.size) {
                    index = letters.size - 1
                }
                selectIndex = index
                // Fires on every press, even when the same letter is pressed again.
                mSelectListener?.invoke(index, letters[index])

                requestLayout()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                selectIndex = -1
                requestLayout()
            }
        }
        // Returning true keeps the view receiving the gesture, so the later up or cancel reaches
        // the reset branch.
        return true
    }

    /**
     * Holds a single listener; each call replaces the previous one.
     */
    fun setOnSelectListener(listener: (Int, String) -> Unit) {
        mSelectListener = listener
    }

    companion object {
        private const val TAG = "IndexView"
    }
}
