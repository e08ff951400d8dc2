/*
 * Row view with an icon and title on the left and up to three data texts on the right, set first
 * from XML attributes and later replaceable in code. The init block reads the NetWorkItemLayout
 * styleable, falls back to dialog_ok_text_color and black_6 for the first two data colours, and
 * recycles the typed array before touching the views. setData and setTitle overwrite the texts
 * afterwards.
 */
package com.dallavan.pool.modules.home.pooldetail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.screenWidth
import com.dallavan.pool.base.extensions.setDrawableStart
import com.dallavan.pool.databinding.LayoutNetworkItemBinding

class NetWorkItemLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated in the property initializer, which runs before init, so the views exist when the
     * attributes are applied.
     */
    private val mBinding: LayoutNetworkItemBinding =
        LayoutNetworkItemBinding.inflate(LayoutInflater.from(getContext()), this, true)

    init {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.NetWorkItemLayout)
        val title = typeArray.getString(R.styleable.NetWorkItemLayout_item_title)
        val icon = typeArray.getDrawable(R.styleable.NetWorkItemLayout_item_icon)
        val rightData = typeArray.getString(R.styleable.NetWorkItemLayout_right_data)
        val rightData1 = typeArray.getString(R.styleable.NetWorkItemLayout_right_data1)
        val rightData2 = typeArray.getString(R.styleable.NetWorkItemLayout_right_data2)
        val rightDataColor = typeArray.getColor(
            R.styleable.NetWorkItemLayout_right_data_color,
            ContextCompat.getColor(context, R.color.dialog_ok_text_color)
        )
        val rightDataColor1 = typeArray.getColor(
            R.styleable.NetWorkItemLayout_right_data1_color,
            ContextCompat.getColor(context, R.color.black_6)
        )
        // Recycled only after every attribute has been read, because a recycled TypedArray must
        // not be read again.
        typeArray.recycle()
        mBinding.txTitle.text = title
        mBinding.txTitle.setDrawableStart(icon)
        mBinding.txData.text = rightData
        mBinding.txData1.text = rightData1
        mBinding.txData2.text = rightData2
        mBinding.txData.setTextColor(rightDataColor)
        mBinding.txData1.setTextColor(rightDataColor1)
        // Caps the title at half the screen width so a long title leaves room for the right-side
        // data.
        mBinding.txTitle.maxWidth = screenWidth() / 2
    }

    fun setData(data: String?, data1: String? = "", data2: String = "") {
        mBinding.txData.text = data
        mBinding.txData1.text = data1
        // An empty third value sets txData2 to GONE so it takes no space, while data and data1 are
        // written even when null or empty.
        if (data2.isNotEmpty()) {
            mBinding.txData2.visibility = VISIBLE
            mBinding.txData2.text = data2
        } else {
            mBinding.txData2.visibility = GONE
        }
    }

    fun setTitle(title: String) {
        mBinding.txTitle.text = title
    }
}
