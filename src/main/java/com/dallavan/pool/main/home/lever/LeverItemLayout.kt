/*
 * A row view that shows a title, a data value, an optional unit and an optional dashed line. It
 * inflates its layout into itself and takes its first texts, colors, sizes and font choice from
 * XML attributes in init. Later the setData and setTitle overloads change it. Title taps are
 * filtered through ClickUtils.isFastClick and passed to one registered listener.
 */
package com.dallavan.pool.main.home.lever

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.sp2px
import com.dallavan.pool.databinding.LayoutLeverItemBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.textview.FontUtil

class LeverItemLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * attachToParent is true, so the inflated views become children of this LinearLayout.
     */
    private val mBinding: LayoutLeverItemBinding =
        LayoutLeverItemBinding.inflate(LayoutInflater.from(context), this, true)


    init {
        // Attribute indices within R.styleable.LeverItemLayout
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LeverItemLayout)
        // These are positional indices into R.styleable.LeverItemLayout, so each number must match
        // that array's attribute order.
        val title = typedArray.getString(7)
        val data = typedArray.getString(1)
        val unit = typedArray.getString(5)
        // A color of 0 means "not set": the checks below then skip setTextColor, and the layout's
        // own color stays.
        val titleColor = typedArray.getColor(8, 0)
        val dataColor = typedArray.getColor(2, 0)
        val unitColor = typedArray.getColor(6, 0)
        // Only the value 1 switches the data text to FontUtil's typeface; any other value keeps
        // the default font.
        val numberType = typedArray.getInt(3, 0)
        // The defaults are 16sp for data and 12sp for unit, turned into pixels and later applied
        // with COMPLEX_UNIT_PX so they are not scaled twice.
        val dataSize = typedArray.getDimensionPixelSize(
            4,
            16f.sp2px()
        )
        val unitSize = typedArray.getDimensionPixelSize(
            9,
            12f.sp2px()
        )
        val dashLineVisible =
            typedArray.getBoolean(0, false)
        typedArray.recycle()

        mBinding.txTitle.text = title
        mBinding.txData.text = data
        // A null or empty unit hides the unit view with GONE, so it takes no space in the row.
        if (unit.isNullOrEmpty()) {
            mBinding.txDataUnit.visibility = GONE
        } else {
            mBinding.txDataUnit.visibility = VISIBLE
            mBinding.txDataUnit.text = unit
        }
        if (titleColor != 0) {
            mBinding.txTitle.setTextColor(titleColor)
        }
        if (dataColor != 0) {
            mBinding.txData.setTextColor(dataColor)
        }
        if (unitColor != 0) {
            mBinding.txDataUnit.setTextColor(unitColor)
        }
        if (numberType == 1) {
            mBinding.txData.typeface = FontUtil.getTypeface(context)
        }
        mBinding.txData.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataSize.toFloat())
        mBinding.viewDashLine.visibility = if (dashLineVisible) VISIBLE else GONE
        mBinding.txDataUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitSize.toFloat())
        // A tap that isFastClick flags is dropped. The listener receives this whole layout, not
        // the title TextView.
        mBinding.txTitle.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            mOnTitleClickListener?.onTitleClick(this)
        }
    }

    /**
     * The click lambda reads this only when a tap happens, which is after construction has set it
     * to null.
     */
    private var mOnTitleClickListener: OnTitleClickListener? = null

    fun setDashLineVisibility(visibility: Int) {
        mBinding.viewDashLine.visibility = visibility
    }

    /**
     * Passes an empty title, so the current title is kept; the default unit "" hides the unit
     * view.
     */
    fun setData(data: String?, unit: String? = "") {
        setData("", data, unit)
    }

    fun setDataColor(@ColorInt dataColor: Int) {
        mBinding.txData.setTextColor(dataColor)
    }

    fun setOnTitleClickListener(listener: OnTitleClickListener) {
        mOnTitleClickListener = listener
    }

    /**
     * A null or empty title is ignored, so this cannot clear the title.
     */
    fun setTitle(title: String?) {
        if (!title.isNullOrEmpty()) {
            mBinding.txTitle.text = title
        }
    }

    /**
     * The unit color is set even when an empty unit has hidden the unit view.
     */
    fun setData(data: String?, unit: String? = "", @ColorInt unitColor: Int) {
        setData("", data, unit)
        mBinding.txDataUnit.setTextColor(unitColor)
    }

    fun setData(title: String?, data: String?, unit: String?) {
        if (!title.isNullOrEmpty()) {
            mBinding.txTitle.text = title
        }
        // Unlike the title, data is always assigned, so null clears the shown value.
        mBinding.txData.text = data
        if (unit.isNullOrEmpty()) {
            mBinding.txDataUnit.visibility = GONE
        } else {
            mBinding.txDataUnit.visibility = VISIBLE
            mBinding.txDataUnit.text = unit
        }
    }

    interface OnTitleClickListener {
        fun onTitleClick(v: View)
    }
}
