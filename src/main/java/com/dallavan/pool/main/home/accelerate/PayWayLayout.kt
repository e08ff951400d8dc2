/*
 * Builds a single-choice group of coin options from the children of the inflated layout's first
 * child, pairing each child by index with BTC, BCH or LTC. mLastCheckedItemView holds the one
 * selected item. A click moves the selection to the clicked item and then notifies the registered
 * listener, and getPayCoin reads the coin from the selected item.
 */
package com.dallavan.pool.main.home.accelerate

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
    private lateinit var mLastCheckedItemView: PayWayItemLayout
    /**
     * Indexed in step with the children, so child 0 is BTC and is also the item checked at start.
     */
    private val mCoins = arrayOf("BTC", "BCH", "LTC")
    /**
     * Starts as a no-op, so invoke needs no null check before a listener is set.
     */
    private var mOnCheckedChangedListener: ((PayWayItemLayout, Boolean, String) -> Unit) = { _, _, _ -> }

    init {
        val inflater = LayoutInflater.from(context)
        mBinding = LayoutAcceleratePayWayRadioGroupBinding.inflate(inflater, this, true)

        val linearLayout = getChildAt(0) as LinearLayout
        for (index in 0 until linearLayout.childCount) {
            val view = linearLayout.getChildAt(index) as PayWayItemLayout
            view.tag = mCoins[index]
            if (context is AppCompatActivity) {
                view.setData(context, mCoins[index], index == 0)
                if (index == 0) {
                    mLastCheckedItemView = view
                }
            }
            // Clicking the already-checked item returns early, so the listener fires only on a
            // real change and always with true. For example, clicking LTC while BTC is selected
            // unchecks BTC, checks LTC and reports (that view, true, "LTC").
            view.setOnClickListener {
                val curCheckedItemView = it as PayWayItemLayout
                val curChecked = curCheckedItemView.checked
                if(curChecked){
                    return@setOnClickListener
                }
                mLastCheckedItemView.checked(false)
                curCheckedItemView.checked(!curChecked)
                mLastCheckedItemView = curCheckedItemView
                mOnCheckedChangedListener.invoke(curCheckedItemView, !curChecked, curCheckedItemView.tag as String)
            }
        }
    }

    fun setOnCheckedChangedListener(onCheckedChangeListener: (PayWayItemLayout, Boolean, String) -> Unit) {
        mOnCheckedChangedListener = onCheckedChangeListener
    }

    fun getPayCoin(): String {
        return mLastCheckedItemView.coin
    }
}
