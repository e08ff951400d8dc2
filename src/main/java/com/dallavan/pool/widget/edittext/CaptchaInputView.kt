/*
 * Draws a fixed-length code entry on top of an EditText whose own text is made transparent. onDraw
 * paints one underline per slot and centres each typed character in its slot. The slot count comes
 * from the captchaLength attribute (default 6), which also caps input through a LengthFilter.
 * onTextChanged copies the text, clears the error state, redraws and calls the completion listener
 * once the length is reached. setErrorDivider then colours a full row red until the next edit.
 */
package com.dallavan.pool.widget.edittext

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.InputFilter
import android.util.AttributeSet
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.sp2px

@SuppressLint("AppCompatCustomView")
class CaptchaInputView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
) : EditText(context, attr) {
    /**
     * Read once in init and used both as the input cap and as the number of equal-width slots in
     * onDraw.
     */
    private var mCaptchaLength = 6
    /**
     * Set only by setErrorDivider and cleared on every text change, so the error colour lasts
     * until the user edits.
     */
    private var showError = false

    private val mBgColor: Int = Color.WHITE
    private val mCaptchaColor: Int = ContextCompat.getColor(context, R.color.color_333333)
    private val mDivideColorInput: Int = ContextCompat.getColor(context, R.color.color_00AEEF)
    private val mDivideColorUnInput: Int = ContextCompat.getColor(context, R.color.color_E6E6E6)
    private val mDivideColorError: Int = ContextCompat.getColor(context, R.color.color_FF5347)

    private val mCaptchaMargin = 10F.dp2px()
    private val mBottomMargin = 14F.dp2px()
    /**
     * Copy of the current text kept by onTextChanged; onDraw reads this field rather than the
     * EditText content.
     */
    private var captcha = ""

    private val mDivideHeight: Float = 1F.dp2px().toFloat()

    /**
     * Must be set through setOnInputCompleteListener before the text can reach full length,
     * because onTextChanged calls it without a check.
     */
    private lateinit var mOnInputCompleteListener: (captcha: String) -> Unit
    private lateinit var mCaptchaBgPaint: Paint
    private lateinit var mCaptchaPaint: Paint
    private lateinit var mCaptchaDividePaint: Paint

    init {
        init(context, attr)
    }

    private fun getMeasureTxWidth(captcha: String): Float {
        return mCaptchaPaint.measureText(captcha)
    }

    private fun init(context: Context, attr: AttributeSet?) {
        val tintTa: TypedArray = context.obtainStyledAttributes(attr, R.styleable.CaptchaInputView)
        mCaptchaLength = tintTa.getInt(R.styleable.CaptchaInputView_captchaLength, mCaptchaLength)
        tintTa.recycle()

        // Set after the attribute read so the cap uses the final length; assigning filters
        // replaces any filters set earlier.
        filters = arrayOf(InputFilter.LengthFilter(mCaptchaLength))

        mCaptchaBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = mBgColor
            style = Paint.Style.FILL
        }

        mCaptchaPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = mCaptchaColor
            textSize = 20F.sp2px().toFloat()
        }

        mCaptchaDividePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = mDivideColorUnInput
            strokeWidth = mDivideHeight
        }

        // Transparent text hides the EditText's own glyphs, so only the slot drawing from onDraw
        // is visible.
        setTextColor(ContextCompat.getColor(context, R.color.transparent))
    }

    fun clear() {
        this.captcha = ""
        // Emptying the text runs onTextChanged, which also clears the error state and redraws.
        setText(null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width
        val height = height
        // Each slot gets an equal share of the width, e.g. a 360px view with length 6 gives 60px
        // slots.
        val unitWidth = width * 1F / mCaptchaLength

        if (mCaptchaLength > 0) {
            val inputLen = captcha.length
            for (i in 0 until mCaptchaLength) {
                // Each underline is inset by mCaptchaMargin on both sides and drawn half a stroke
                // above the bottom edge, so the whole stroke stays inside the view. With 60px
                // slots, slot 1 runs from 60 + margin to 120 - margin.
                val startX: Float = i * unitWidth + mCaptchaMargin
                val startY: Float = height - mDivideHeight / 2F
                val stopX: Float = (i + 1) * unitWidth - mCaptchaMargin
                val stopY: Float = height.toFloat() - mDivideHeight / 2
                // Filled slots use the input colour and empty ones the light colour. Only a
                // complete entry flagged by setErrorDivider switches every slot to the error
                // colour.
                mCaptchaDividePaint.color =
                    if (i < inputLen) mDivideColorInput else mDivideColorUnInput
                if (inputLen == mCaptchaLength) {
                    if (showError) {
                        mCaptchaDividePaint.color = mDivideColorError
                    }
                }
                canvas.drawLine(startX, startY, stopX, stopY, mCaptchaDividePaint)
            }
        }

        if (captcha.isNotEmpty()) {
            val inputLen = captcha.length
            val fos = mCaptchaPaint.fontMetrics

            for (i in captcha.indices) {
                val _captcha = captcha[i].toString()
                // Centres the glyph horizontally: slot start plus half the free space. For
                // example, slot 2 of 60px with a 12px-wide glyph starts at 120 + 24 = 144.
                val startX: Float = unitWidth * i + (unitWidth - getMeasureTxWidth(_captcha)) / 2
                // This baseline centres the text vertically: half the height, minus the descent,
                // plus half the full text height (descent - ascent).
                val startY: Float =
                    (height / 2).toFloat() - fos.descent + (fos.descent - fos.ascent) / 2
                if (inputLen == mCaptchaLength && showError) {
                    mCaptchaPaint.color = mDivideColorError
                } else {
                    mCaptchaPaint.color = mCaptchaColor
                }
                canvas.drawText(_captcha, startX, startY, mCaptchaPaint)
            }
        }
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        captcha = text.toString()
        showError = false
        invalidate()
        // Runs every time the text reaches exactly mCaptchaLength, so deleting and retyping the
        // last character calls the listener again.
        if (captcha.isNotEmpty() && captcha.length == mCaptchaLength) {
            mOnInputCompleteListener(captcha)
        }
    }

    fun setErrorDivider() {
        showError = true
        invalidate()
    }

    fun setOnInputCompleteListener(onInputCompleteListener: (captcha: String) -> Unit) {
        this.mOnInputCompleteListener = onInputCompleteListener
    }
}
