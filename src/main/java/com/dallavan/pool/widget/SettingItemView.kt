/*
 * Builds the row in code, not from a layout. The init block reads the title from the row's text
 * attribute, then adds four children from start to end: the title stretched by weight, the hidden
 * dot, the status text and the arrow. After construction the three setters change only the dot,
 * the status text and the arrow; no method shown changes the title.
 */
package com.dallavan.pool.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dallavan.pool.R

/**
 * One row of the older settings screen (main/setting/SettingFragment): its title (the row's
 * android:text), a status text at the end, a red notice dot and a "more" arrow.
 */
class SettingItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    private val titleView = TextView(context)
    private val statusView = TextView(context)
    private val noticeView = View(context)
    private val moreView = ImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = dp(16f)
        setPadding(padding, padding, padding, padding)
        // The attribute array has one entry, so index 0 is android:text; the typed array is
        // recycled once the text is read.
        val typedArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        titleView.text = typedArray.getText(0)
        typedArray.recycle()
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        // Width 0 with weight 1 lets the title take all the space the fixed-size views leave,
        // pushing them to the end.
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        noticeView.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(0xFFE53935.toInt())
        }
        noticeView.visibility = View.GONE
        addView(noticeView, LayoutParams(dp(8f), dp(8f)).apply { marginEnd = dp(8f) })
        addView(statusView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        moreView.setImageResource(R.drawable.blue_arrow_right)
        addView(moreView, LayoutParams(dp(16f), dp(16f)).apply { marginStart = dp(4f) })
    }

    /**
     * Scales dp by display density and truncates, e.g. 4dp at density 2.625 gives 10.5 and then 10
     * px.
     */
    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; the dot starts as GONE.
     */
    fun setNoticeVisibility(visibility: Int) {
        noticeView.visibility = visibility
    }

    fun setStatusText(text: CharSequence?) {
        statusView.text = text
    }

    fun setMoreVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden arrow also gives up its 16dp width and 4dp
        // margin.
        moreView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
