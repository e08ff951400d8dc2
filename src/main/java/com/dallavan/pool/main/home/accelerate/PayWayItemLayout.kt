/*
 * Renders one selectable payment-coin option. setData stores the coin, loads its icon and label
 * and applies the selection, while checked switches the frame background and the selected tag
 * together. Callers can read checked and coin, but only these two methods change them.
 */
package com.dallavan.pool.main.home.accelerate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.dallavan.pool.R
import com.dallavan.pool.databinding.LayoutAcceleratePayWayItemBinding
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.widget.glidesvg.ImageUtils

class PayWayItemLayout: LinearLayout {
    val mBinding: LayoutAcceleratePayWayItemBinding
    var checked = false
        private set
    var coin = ""
        private set

    @JvmOverloads
    constructor(
            context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        mBinding = LayoutAcceleratePayWayItemBinding.inflate(inflater, this, true)
    }

    fun checked(checked: Boolean) {
        this.checked = checked
        if(checked){
            // The background goes on the first child, the root that the constructor's inflate
            // attached to this layout; state and visuals change together, so checked always
            // matches what is shown.
            getChildAt(0).setBackgroundResource(R.drawable.shape_pay_way_item_frame_checked)
            mBinding.imageSelectedTag.visibility = View.VISIBLE
        } else {
            getChildAt(0).setBackgroundResource(R.drawable.shape_pay_way_item_frame_normal)
            mBinding.imageSelectedTag.visibility = View.GONE
        }
    }

    fun setData(activity: AppCompatActivity, coin: String, checked: Boolean) {
        this.checked = checked
        this.coin = coin
        checked(checked)
        // The same coin string feeds the icon URL (requested at size 16), the stored coin and the
        // label, with ic_default_coin passed as the default drawable.
        val url = ResourceUtil.getCoinIconUrl(coin, 16)
        ImageUtils.loadImageWithUrl(activity, url, mBinding.imageCoinIcon, R.drawable.ic_default_coin)
        mBinding.txCoin.text = coin
    }
}
