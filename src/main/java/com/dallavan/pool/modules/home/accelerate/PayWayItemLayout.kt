/*
 * One selectable row of the pay-way picker, showing a coin's icon and symbol. The parent
 * PayWayLayout sets its selection through checked and reads it back through getChecked and
 * getCoin.
 */
package com.dallavan.pool.modules.home.accelerate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.dallavan.pool.R
import com.dallavan.pool.databinding.LayoutAcceleratePayWayItemBinding
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.image.ImageUtils

class PayWayItemLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    val mBinding: LayoutAcceleratePayWayItemBinding
    private var checked = false
    private var coin: String = ""

    init {
        // The binding is attached to this view, so getChildAt(0) in checked is the root of the
        // inflated layout.
        mBinding = LayoutAcceleratePayWayItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Switches the root's background and shows or hides the selected tag. It only changes the flag
     * and the look, and it fires no listener.
     */
    fun checked(checked: Boolean) {
        this.checked = checked
        if (checked) {
            getChildAt(0).setBackgroundResource(R.drawable.layer_rid_15_stroke_ffb5b5b5_solid_ffefefef)
            mBinding.imageSelectedTag.visibility = View.VISIBLE
        } else {
            getChildAt(0).setBackgroundResource(R.drawable.layer_rid_15_stroke_ffb5b5b5)
            mBinding.imageSelectedTag.visibility = View.GONE
        }
    }

    fun setData(activity: AppCompatActivity, coin: String, checked: Boolean) {
        this.checked = checked
        this.coin = coin
        checked(checked)
        // Builds the icon URL for this coin at size 16 and loads it into the icon view, passing
        // the default coin drawable along.
        val url = ResourceUtil.getCoinIconUrl(coin, 16)
        ImageUtils.loadImageWithUrl(
            activity, url, mBinding.imageCoinIcon, R.drawable.ic_default_coin
        )
        mBinding.txCoin.text = coin
    }

    fun getCoin(): String {
        return coin
    }

    fun getChecked(): Boolean {
        return checked
    }

}
