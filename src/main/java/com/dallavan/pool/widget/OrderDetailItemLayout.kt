/*
 * Builds one label-value row by inflating its binding into this LinearLayout and applying the XML
 * attributes once in init, after which setData replaces the value and unit at runtime. The unit
 * view is shown only for a non-empty unit, both from XML and from setData.
 */
package com.dallavan.pool.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.sp2px
import com.dallavan.pool.databinding.LayoutOrderDetailItemBinding
import com.dallavan.pool.widget.textview.FontUtil

class OrderDetailItemLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToRoot true, so the row's views become direct children of this layout.
     */
    val mBinding: LayoutOrderDetailItemBinding =
        LayoutOrderDetailItemBinding.inflate(LayoutInflater.from(getContext()), this, true)

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.OrderDetailItemLayout)
        val leftTitle = typedArray.getString(R.styleable.OrderDetailItemLayout_odi6LeftTitle)
        val rightData = typedArray.getString(R.styleable.OrderDetailItemLayout_odi0RightData)
        val rightUnit = typedArray.getString(R.styleable.OrderDetailItemLayout_odi4RightUnit)
        // A colour of 0 is treated as "not set" in the checks below, so the layout's own colour is
        // kept and a fully transparent colour cannot be applied this way.
        val leftColor = typedArray.getColor(R.styleable.OrderDetailItemLayout_odi5LeftColor, 0)
        val rightColor = typedArray.getColor(R.styleable.OrderDetailItemLayout_odi1RightColor, 0)
        val rightUnitColor = typedArray.getColor(R.styleable.OrderDetailItemLayout_odi7RightUnitColor, 0)
        val rightDataFont = typedArray.getInt(R.styleable.OrderDetailItemLayout_odi2RightDataFont, 0)
        // Defaults to 14sp converted to pixels, which is why the size is later applied with
        // COMPLEX_UNIT_PX.
        val dataSize = typedArray.getDimensionPixelSize(R.styleable.OrderDetailItemLayout_odi3DataSize, 14f.sp2px())
        // All values are read before recycling, because the TypedArray must not be used
        // afterwards.
        typedArray.recycle()
        mBinding.txTitle.text = leftTitle
        mBinding.txData.text = rightData
        if (rightUnit.isNullOrEmpty()) {
            mBinding.txDataUnit.visibility = View.GONE
        } else {
            mBinding.txDataUnit.visibility = View.VISIBLE
            mBinding.txDataUnit.text = rightUnit
        }
        if (leftColor != 0) {
            mBinding.txTitle.setTextColor(leftColor)
        }
        if (rightColor != 0) {
            mBinding.txData.setTextColor(rightColor)
        }
        if (rightUnitColor != 0) {
            mBinding.txDataUnit.setTextColor(rightUnitColor)
        }
        // 0 -- normal font, 1 -- FontUtil typeface
        if (rightDataFont == 1) {
            mBinding.txData.typeface = FontUtil.getTypeface(context)
        }
        mBinding.txData.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataSize.toFloat())
    }

    /**
     * The unit defaults to empty, so a call with only the data hides the unit view.
     */
    fun setData(data: String?, unit: String? = "") {
        if (unit.isNullOrEmpty()) {
            mBinding.txDataUnit.visibility = View.GONE
        } else {
            mBinding.txDataUnit.visibility = View.VISIBLE
            mBinding.txDataUnit.text = unit
        }
        mBinding.txData.text = data
    }
}
