/*
 * Shows a fixed list of coins as a single-choice group and tracks which one is picked for payment.
 * Each row in the inflated layout gets a coin by its position, and the first row starts selected.
 * A row click moves the selection and notifies the registered callback, and getPayCoin reads the
 * current choice.
 */
package com.dallavan.pool.modules.home.accelerate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.dallavan.pool.databinding.LayoutAcceleratePayWayRadioGroupBinding

class PayWayLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val mBinding: LayoutAcceleratePayWayRadioGroupBinding
    private val mCoins = arrayOf("BTC", "BCH", "LTC")
    private lateinit var mLastCheckedItemView: PayWayItemLayout
    private var mOnCheckedChangedListener: ((PayWayItemLayout, Boolean, String) -> Unit) = { _, _, _ -> }

    init {
        mBinding = LayoutAcceleratePayWayRadioGroupBinding.inflate(LayoutInflater.from(context), this, true)
        // The first child of the inflated root must hold only PayWayItemLayout rows, and no more
        // than three of them, because each index i is looked up in mCoins.
        val linearLayout = getChildAt(0) as LinearLayout
        for (i in 0 until linearLayout.childCount) {
            val item = linearLayout.getChildAt(i) as PayWayItemLayout
            item.tag = mCoins[i]
            // Rows are filled, and the first one recorded as selected, only when the context is an
            // AppCompatActivity. Otherwise mLastCheckedItemView is never assigned, and a click or
            // getPayCoin reaching it throws.
            if (context is AppCompatActivity) {
                item.setData(context, mCoins[i], i == 0)
                if (i == 0) mLastCheckedItemView = item
            }
            item.setOnClickListener {
                val checkedItemView = it as PayWayItemLayout
                val checked = checkedItemView.getChecked()
                // Clicking the row that is already selected does nothing. So the callback fires
                // only on a real change, always with true and the new row's coin tag.
                if (checked) return@setOnClickListener

                mLastCheckedItemView.checked(false)
                checkedItemView.checked(!checked)
                mLastCheckedItemView = checkedItemView
                mOnCheckedChangedListener(checkedItemView, !checked, checkedItemView.tag as String)
            }
        }
    }

    fun setOnCheckedChangedListener(onCheckedChangeListener: (PayWayItemLayout, Boolean, String) -> Unit) {
        mOnCheckedChangedListener = onCheckedChangeListener
    }

    fun getPayCoin(): String {
        return mLastCheckedItemView.getCoin()
    }
}
