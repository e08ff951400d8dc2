/*
 * A titled data row built from LayoutLeverItemBinding: init reads the LeverItemLayout attributes
 * once to set title, data, unit, colours, sizes, font and dash line, and the setters later change
 * the same views. In init and in setData the unit view is hidden whenever the unit text is null or
 * empty. Title clicks pass ClickUtils.isFastClick before reaching the listener set with
 * setOnTitleClickListener.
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
import com.dallavan.pool.databinding.LayoutLeverItemBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.textview.FontUtil

class LeverItemLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this LinearLayout.
     */
    private val mBinding: LayoutLeverItemBinding =
        LayoutLeverItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Null until a listener is set, so title clicks before that do nothing.
     */
    private var mOnTitleClickListener: OnTitleClickListener? = null

    init {
        context.obtainStyledAttributes(attrs, R.styleable.LeverItemLayout).apply {
            // 按 R.styleable.LeverItemLayout 中的属性下标读取
            val title = getString(R.styleable.LeverItemLayout_lil7Title)
            val data = getString(R.styleable.LeverItemLayout_lil1Data)
            val dataUnit = getString(R.styleable.LeverItemLayout_lil5DataUnit)
            // A colour of 0 is treated as not set and the checks below keep the layout's colour,
            // so fully transparent cannot be chosen through these attributes.
            val titleColor = getColor(R.styleable.LeverItemLayout_lil8TitleColor, 0)
            val dataColor = getColor(R.styleable.LeverItemLayout_lil2DataColor, 0)
            val dataUnitColor = getColor(R.styleable.LeverItemLayout_lil6DataUnitColor, 0)
            // Only the value 1 switches the data text to the typeface from FontUtil; any other
            // value keeps the default.
            val dataTextType = getInt(R.styleable.LeverItemLayout_lil3DataTextType, 0)
            val dataTextSize = getDimensionPixelSize(
                R.styleable.LeverItemLayout_lil4DataTextSize,
                16f.sp2px()
            )
            val dataUnitSize = getDimensionPixelSize(
                R.styleable.LeverItemLayout_lil9DataUnitSize,
                12f.sp2px()
            )
            val showDash = getBoolean(R.styleable.LeverItemLayout_lil0ShowDash, false)
            recycle()
            mBinding.txTitle.text = title
            mBinding.txData.text = data
            if (dataUnit.isNullOrEmpty()) {
                mBinding.txDataUnit.visibility = GONE
            } else {
                mBinding.txDataUnit.visibility = VISIBLE
                mBinding.txDataUnit.text = dataUnit
            }
            if (titleColor != 0) mBinding.txTitle.setTextColor(titleColor)
            if (dataColor != 0) mBinding.txData.setTextColor(dataColor)
            if (dataUnitColor != 0) mBinding.txDataUnit.setTextColor(dataUnitColor)
            if (dataTextType == 1) mBinding.txData.typeface = FontUtil.getTypeface(context)
            // Sizes were already resolved to pixels above, so they are applied in pixel units to
            // avoid scaling them a second time.
            mBinding.txData.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataTextSize.toFloat())
            mBinding.viewDashLine.visibility = if (showDash) VISIBLE else GONE
            mBinding.txDataUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataUnitSize.toFloat())
            mBinding.txTitle.setOnClickListener {
                if (ClickUtils.isFastClick(it)) return@setOnClickListener
                mOnTitleClickListener?.onTitleClick(this@LeverItemLayout)
            }
        }
    }

    fun setDashLineVisibility(visibility: Int) {
        mBinding.viewDashLine.visibility = visibility
    }

    /**
     * Passes an empty title, which the three-argument setData ignores, so the current title is
     * kept.
     */
    fun setData(data: String?, unit: String? = "") {
        setData("", data, unit)
    }

    fun setDataColor(dataColor: Int) {
        mBinding.txData.setTextColor(dataColor)
    }

    fun setOnTitleClickListener(listener: OnTitleClickListener) {
        mOnTitleClickListener = listener
    }

    /**
     * A null or empty title is ignored rather than clearing the text.
     */
    fun setTitle(title: String?) {
        title?.let {
            if (it.isNotEmpty()) {
                mBinding.txTitle.text = it
            }
        }
    }

    /**
     * The unit colour is applied even when the unit is empty and its view is hidden.
     */
    fun setData(data: String?, unit: String? = "", unitColor: Int) {
        setData("", data, unit)
        mBinding.txDataUnit.setTextColor(unitColor)
    }

    fun setData(title: String?, data: String?, unit: String?) {
        title?.let {
            if (it.isNotEmpty()) {
                mBinding.txTitle.text = it
            }
        }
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
