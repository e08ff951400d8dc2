/*
 * Adds a coin picker to a ViewBinding activity, made of a full-width drop-down popup of coins plus
 * a coin label and icon on the right of the common title bar. initCommonOperation finds the
 * right-side views by id after the base setup. Each call to showCoinSelectorPopupWindow builds a
 * new popup, turns the arrow on the title or the right label up while it shows, and dims the
 * window. A pick reports the coin to the caller's listener and closes the popup, and its dismiss
 * listener turns the arrow back down and undoes the dim.
 */
package com.dallavan.pool.base

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.setDrawableEnd
import com.dallavan.pool.base.extensions.loadImage
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.image.ImageUtils
import com.dallavan.pool.widget.pool.CoinSelectorView

abstract class BaseWithCoinSelectorActivity<VB : ViewBinding> : BaseBindingActivity<VB>() {
    /**
     * Holds only the latest popup, since each show call replaces it.
     */
    public var coinSelectorPopupWindow: PopupWindow? = null
    private var mRightCoinContainer: LinearLayout?= null
    private var mRightCoinType: TextView?= null
    private var mCommonRightCoinTypeImg: ImageView?= null
    fun interface OnCoinSelectedListener {
        fun onCoinSelected(selectedCoin: String)
    }

    fun showCoinSelectorPopupWindow(currentCoin: String, coinList: List<String>, view: View, listener: OnCoinSelectedListener) {
        // An empty list shows nothing and leaves any popup already open as it is.
        if (coinList.isEmpty()) return

        // 如果已经显示，先关闭
        coinSelectorPopupWindow?.let {
            if (it.isShowing) it.dismiss()
        }

        val popupView = CoinSelectorView(this)
        popupView.setData(coinList)
        popupView.setOnCoinSelectedListener(object : CoinSelectorView.OnCoinSelectedListener {
            override fun onCoinSelected(adapter: RecyclerView.Adapter<*>?, view: View?, position: Int, coin: String) {
                listener.onCoinSelected(coin)
                
                coinSelectorPopupWindow?.dismiss()
            }
        })

        coinSelectorPopupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Setting a background drawable lets the focusable popup close on touches outside it.
        coinSelectorPopupWindow?.setBackgroundDrawable(ColorDrawable())
        coinSelectorPopupWindow?.isTouchable = true
        // Runs on every close, including after a pick.
        coinSelectorPopupWindow?.setOnDismissListener {
            setBackgroundAlpha(1f)
            // 恢复箭头向下
            if (mCommonTitle?.visibility == View.VISIBLE && mRightCoinContainer?.visibility == View.GONE) {
                mCommonTitle?.let { it.setDrawableEnd(R.drawable.ic_arrow_down_black_responsive) }
            }
            if (mRightCoinContainer?.visibility == View.VISIBLE) {
                mRightCoinType?.let { it.setDrawableEnd(R.drawable.ic_arrow_down_black_responsive) }
            }
        }
        
        // 设置箭头向上
        if (mCommonTitle?.visibility == View.VISIBLE && mRightCoinContainer?.visibility == View.GONE) {
            mCommonTitle?.let { it.setDrawableEnd(R.drawable.ic_arrow_up_black_responsive) }
            // The padding is in pixels.
            mCommonTitle?.compoundDrawablePadding = 4
        }
        if (mRightCoinContainer?.visibility == View.VISIBLE) {
            mRightCoinType?.let {
                it.setDrawableEnd(R.drawable.ic_arrow_up_black_responsive)
                it.compoundDrawablePadding = 4
            }
        }
        // Paired with the restore to 1f in the dismiss listener.
        setBackgroundAlpha(0.9f)
        // Opens below the anchor view, aligned to its left edge with no offset.
        coinSelectorPopupWindow?.showAsDropDown(view, 0, 0)
    }
    
    /**
     * 初始化右侧币种选择器
     */
    override fun initCommonOperation() {
        super.initCommonOperation()
        // The coin selector of common_title_bar.
        mCommonRightCoinTypeImg = findViewById(R.id.img_coin_type)
        mRightCoinContainer = findViewById(R.id.llayoutCoinContainer)
        mRightCoinType = findViewById(R.id.tv_coin_type)
    }

    fun updateRightCoinType(currentCoin: String) {
        mRightCoinType?.text = currentCoin
        // The localized all-coins label gets the bundled default icon instead of a URL lookup.
        if (currentCoin == getString(R.string.all_coin)) {
            mCommonRightCoinTypeImg?.setImageResource(R.drawable.icon_default_coin)
        } else {
            val url = ResourceUtil.getCoinIconUrl(currentCoin, 16)
            mCommonRightCoinTypeImg?.let { coinImg ->
                ImageUtils.loadImageWithUrl(this, url, coinImg, R.drawable.icon_default_coin)
            }
        }
    }

    fun updateTitleCoinImg(currentCoin: String) {
        val url = ResourceUtil.getCoinIconUrl(currentCoin, 16)
        // The title coin image is made visible before loading, with no special case for the
        // all-coins label.
        mCommonImgTitleCoin20?.visibility = View.VISIBLE
        mCommonImgTitleCoin20?.let { it.loadImage(url) }
    }
}
