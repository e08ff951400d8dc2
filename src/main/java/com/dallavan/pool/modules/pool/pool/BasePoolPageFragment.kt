/*
 * Base for pool page fragments that share a top action bar. initViews looks up optional bar views
 * by id, sizes the status bar spacer, shows the current coin and account, and routes clicks
 * through onClick. Tapping the coin area opens a dropdown of mining coins. Choosing a different
 * coin saves it and pushes it to the activity-scoped MainViewModel and to MainActivity. Opening
 * and dismissing the popup toggle the activity mask and the arrow icon. initViews must run before
 * clicks or display calls, or they have no views to act on.
 */
package com.dallavan.pool.modules.pool.pool

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseBindingFragment
import com.dallavan.pool.base.extensions.compatNightIcon
import com.dallavan.pool.base.extensions.compatNightResId
import com.dallavan.pool.base.extensions.setDrawableEnd
import com.dallavan.pool.base.extensions.setDrawableStart
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.MainUtils
import com.dallavan.pool.main.MainViewModel
import com.dallavan.pool.modules.miner.setting.MiningSettingActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.ScreenUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.utils.image.ImageUtils
import com.dallavan.pool.widget.pool.CoinSelectorView
import kotlinx.coroutines.launch
import androidx.viewbinding.ViewBinding

abstract class BasePoolPageFragment<VB : ViewBinding> : BaseBindingFragment<VB>(), View.OnClickListener {

    /**
     * Bar views are nullable and used only through safe calls, so a subclass layout that lacks one
     * of these ids just skips that part of the bar.
     */
    private var llCoinContainer: LinearLayout? = null
    private var llActionBar: LinearLayout? = null
    private var tvCoin: TextView? = null
    private var tvAccount: TextView? = null
    private var imageCoinType: ImageView? = null
    private var imageMinerSetting: ImageView? = null
    /**
     * This is the coin shown in the bar and passed to the mining settings screen. It is open so
     * subclasses can supply their own. Picking a coin in the popup does not assign it here.
     */
    open var mCurrentCoin: String = CoinUtil.COIN_BTC
    private var mCoinSelectorPopupWindow: PopupWindow? = null
    /**
     * The view model is scoped to the host activity, so every page fragment of that activity
     * shares this instance and the selected coin it carries.
     */
    val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Does nothing when the layout has no viewBar. When the bar is present, its parent must be a
     * LinearLayout, or the cast throws.
     */
    private fun resetStatusBarHeight() {
        val viewBar = binding.root.findViewById<View>(R.id.viewBar)
        viewBar?.let {
            val layoutParams = it.layoutParams as LinearLayout.LayoutParams
            layoutParams.height = ScreenUtil.getSafeStatusBarHeight(context)
            it.layoutParams = layoutParams
        }
    }

    /**
     * Persists the coin first, then publishes it through the view model.
     */
    fun submitCoinSelected(coin: String) {
        MainUtils.saveSelectCoin(coin)
        mainViewModel.submitSelectedCoin(coin)
    }

    open fun displayAccount() {
        tvAccount?.text = UserInfoManager.account
    }

    /**
     * Shows the coin label and loads its icon at size 16, with the default coin icon as the
     * placeholder while loading or on failure.
     */
    open fun displayCoin() {
        tvCoin?.text = CoinUtil.getCoinDisplay(context, mCurrentCoin)
        val icon = R.drawable.coin_icon_default
        val iconUrl = ResourceUtil.getCoinIconUrl(mCurrentCoin, 16)
        ImageUtils.loadImageWithUrl(this, iconUrl, imageCoinType, icon)
    }

    override fun initViews() {
        tvCoin = binding.root.findViewById(R.id.tvCoin)
        tvCoin?.setDrawableEnd(
            requireContext().compatNightIcon(
                R.drawable.ic_select_coin_indicator
            )
        )
        llActionBar = binding.root.findViewById(R.id.llActionBar)
        tvAccount = binding.root.findViewById(R.id.tvAccount)
        tvAccount?.setDrawableStart(
            compatNightResId(
                R.drawable.nav_icon_menu_light,
                R.drawable.nav_icon_menu_dark
            )
        )
        imageCoinType = binding.root.findViewById(R.id.imageCoinType)
        llCoinContainer = binding.root.findViewById(R.id.llCoinContainer)
        imageMinerSetting = binding.root.findViewById(R.id.ivMinerSetting)
        // Runs after all lookups so that displayCoin and displayAccount find their views.
        resetStatusBarHeight()
        displayCoin()
        displayAccount()
        llCoinContainer?.setOnClickListener(this)
        tvAccount?.setOnClickListener(this)
        imageMinerSetting?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.llCoinContainer -> {
                // Each branch drops rapid repeat taps as judged by ClickUtils.
                if (ClickUtils.isFastClick(v)) return
                showCoinSelectorPopupWindow()
            }

            R.id.tvAccount -> {
                if (ClickUtils.isFastClick(v)) return
                val mainActivity = activity as? MainActivity
                mainActivity?.openDrawer()
            }

            R.id.ivMinerSetting -> {
                if (ClickUtils.isFastClick(v)) return
                MiningSettingActivity.jump(mCurrentCoin)
            }
        }
    }

    /**
     * Builds a fresh popup on every call, closing any open one first. If the coin list is null or
     * empty, it returns after that dismissal, so no popup shows and the old popup's dismiss
     * listener has already hidden the mask.
     */
    fun showCoinSelectorPopupWindow() {
        lifecycleScope.launch {
            if (mCoinSelectorPopupWindow?.isShowing == true) {
                mCoinSelectorPopupWindow?.dismiss()
            }
            val coinSelectorView = context?.let { CoinSelectorView(it) }
            val coins = SystemDataUtil.getMiningCoins()
            if (coins.isNullOrEmpty()) return@launch
            // Copied into a list typed ArrayList<String> for setData.
            val items = ArrayList<String>(coins)
            coinSelectorView?.setData(items)
            coinSelectorView?.setOnCoinSelectedListener(object : CoinSelectorView.OnCoinSelectedListener {
                override fun onCoinSelected(adapter: RecyclerView.Adapter<*>?, view: View?, position: Int, coin: String) {
                    // Re-picking the current coin skips saving and all notifications, and only
                    // closes the popup.
                    if (mCurrentCoin != coin) {
                        submitCoinSelected(coin)
                        val mainActivity = activity as? MainActivity
                        mainActivity?.currentCoin = coin
                        mainViewModel.notifySelectedCoinChanged(coin)
                    }
                    mCoinSelectorPopupWindow?.dismiss()
                }
            })
            // The last argument makes the window focusable, so it takes focus and closes on back
            // press or an outside touch.
            mCoinSelectorPopupWindow = PopupWindow(
                coinSelectorView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )
            // A background is set so that outside touches reach the window and dismiss it.
            mCoinSelectorPopupWindow?.setBackgroundDrawable(ColorDrawable())
            mCoinSelectorPopupWindow?.isTouchable = true
            // Undoes what opening did, whichever way the popup closes: it restores the down arrow
            // and hides the activity mask.
            mCoinSelectorPopupWindow?.setOnDismissListener {
                tvCoin?.setDrawableEnd(
                    requireContext().compatNightIcon(
                        R.drawable.ic_select_coin_indicator
                    )
                )
                val mainActivity = activity as? MainActivity
                mainActivity?.setMaskViewVisibility(View.GONE)
            }
            tvCoin?.setDrawableEnd(
                requireContext().compatNightIcon(
                    R.drawable.ic_select_coin_indicator_up
                )
            )
            // Anchored under the whole action bar with no offset, matching the full width given
            // above.
            mCoinSelectorPopupWindow?.showAsDropDown(llActionBar, 0, 0)
            val mainActivity = activity as? MainActivity
            mainActivity?.setMaskViewVisibility(View.VISIBLE)
        }
    }
}
