/*
 * Labeled row that shows a title with an optional leading drawable and up to three data texts. The
 * texts are first filled from NetWorkItemLayout XML attributes at inflation, and setData and
 * setTitle can replace them later. Only the first two data texts take configurable colors, and
 * setData shows or hides the third.
 */
package com.dallavan.pool.main.home.pooldetail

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
    defStyleAttr: Int = 0,
) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val mBinding =
        LayoutNetworkItemBinding.inflate(LayoutInflater.from(getContext()), this, true)

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.NetWorkItemLayout)
        val title = ta.getString(R.styleable.NetWorkItemLayout_nt_title)
        val titleBefore = ta.getDrawable(R.styleable.NetWorkItemLayout_nt_title_before)
        val data = ta.getString(R.styleable.NetWorkItemLayout_nt_data)
        val data1 = ta.getString(R.styleable.NetWorkItemLayout_nt_data1)
        val data2 = ta.getString(R.styleable.NetWorkItemLayout_nt_data2)
        // When the XML sets no color, txData falls back to color_number and txData1 falls back to
        // color_theme_40.
        val dataColor = ta.getColor(
            R.styleable.NetWorkItemLayout_nt_data_color,
            ContextCompat.getColor(context, R.color.color_number)
        )
        val data1Color = ta.getColor(
            R.styleable.NetWorkItemLayout_nt_data1_color, ContextCompat.getColor(
                context,
                R.color.color_theme_40
            )
        )
        // The TypedArray is recycled only after every attribute has been read, and it must not be
        // used afterwards.
        ta.recycle()
        mBinding.txTitle.text = title
        mBinding.txTitle.setDrawableStart(titleBefore)
        mBinding.txData.text = data
        mBinding.txData1.text = data1
        mBinding.txData2.text = data2
        mBinding.txData.setTextColor(dataColor)
        mBinding.txData1.setTextColor(data1Color)
        // Caps the title at half of screenWidth(), so its width stays bounded however long the
        // text is.
        mBinding.txTitle.maxWidth = screenWidth() / 2
    }

    /**
     * txData2 is hidden when data2 is empty, so setData("12", "3") shows two texts and removes the
     * third. When data1 is omitted it defaults to "", which clears txData1.
     */
    fun setData(data: String?, data1: String? = "", data2: String = "") {
        mBinding.txData.text = data
        mBinding.txData1.text = data1
        if (data2.isNotEmpty()) {
            mBinding.txData2.visibility = VISIBLE
            mBinding.txData2.text = data2
        } else {
            mBinding.txData2.visibility = GONE
        }
    }

    fun setTitle(title: String) {
        mBinding.txTitle.text = (title)
    }

}
