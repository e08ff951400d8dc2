/*
 * Shared base for the pool page fragments. It finds a common action bar in the root view (coin
 * label, coin icon, account label and miner-setting icon), pads the status-bar spacer, and shows
 * the current coin and account. Taps go through onClick to a coin selector popup, the mining
 * settings screen or the activity's drawer. Picking a different coin in the popup saves it
 * locally, submits it to the server, passes it to MainActivity and posts a CoinChangeEvent on
 * EventBus. registerListener can only attach listeners to views that initializeView has already
 * looked up; a view missing from a layout stays null and the safe calls skip it.
 */
package com.dallavan.pool.main.pool.pool

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.base.viewbinding.BaseMainViewBindingFragment
import com.dallavan.pool.base.extensions.compatNightIcon
import com.dallavan.pool.base.extensions.compatNightResId
import com.dallavan.pool.base.extensions.setDrawableEnd
import com.dallavan.pool.base.extensions.setDrawableStart
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.main.MainUtils
import com.dallavan.pool.main.miner.setting.MiningSettingActivity
import com.dallavan.pool.model.CoinBean
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.ScreenUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.glidesvg.ImageUtils
import com.dallavan.pool.widget.pool.CoinSelectorView
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import com.dallavan.pool.event.CoinChangeEvent
import androidx.viewbinding.ViewBinding

abstract class BasePoolPageFragment<VB : ViewBinding> : BaseMainViewBindingFragment<VB>(),
    View.OnClickListener {
    /**
     * Holds the subscription of the latest coin-submit request, so a new selection can dispose the
     * previous one before it sends.
     */
    private var mSubmitCoinObservable: Disposable? = null
    private var tvCoin: TextView? = null
    private var llActionBar: LinearLayout? = null
    private var llCoinContainer: LinearLayout? = null
    private var tvAccount: TextView? = null
    private var imageCoinType: ImageView? = null
    private var imageMinerSetting: ImageView? = null
    /**
     * Coin shown in the action bar and passed to the settings screen. It defaults to BTC, and
     * subclasses may override it.
     */
    open var mCurrentCoin: String = CoinUtil.COIN_BTC

    /**
     * Only one popup is kept. showCoinSelectorPopupWindow dismisses a showing one before it builds
     * a replacement.
     */
    private var mCoinSelectorPopupWindow: PopupWindow? = null

    override fun initializeView() {
        super.initializeView()
        tvCoin = mRootView.findViewById(R.id.tx_coin)
        // The down arrow marks the selector as closed; the popup swaps it for an up arrow while it
        // is open.
        tvCoin?.let {
            it.setDrawableEnd(
                requireContext().compatNightIcon(
                    R.drawable.ic_arrow_to_bottom
                )
            )
        }
        llActionBar = mRootView.findViewById(R.id.ll_actionbar)
        tvAccount = mRootView.findViewById(R.id.tx_account)
        tvAccount?.let {
            it.setDrawableStart(
                compatNightResId(
                    R.drawable.pic_drawer_day, R.drawable.pic_drawer_night
                )
            )
        }
        imageCoinType = mRootView.findViewById(R.id.image_coin_type)
        llCoinContainer = mRootView.findViewById(R.id.ll_coin_container)
        imageMinerSetting = mRootView.findViewById(R.id.image_miner_setting)
        // These run after all the lookups above, so they see the views that were found.
        resetStatusBarHeight()
        displayCoin()
        displayAccount()
    }

    /**
     * 调整statusBar的高度
     */
    private fun resetStatusBarHeight() {
        //头部加上SafeMarginTop
        val statusBarView: View? = mRootView.findViewById(R.id.statusBarView)
        // Layouts without the spacer view skip this step. The cast requires the spacer's parent to
        // be a LinearLayout; any other parent throws ClassCastException.
        if (statusBarView != null) {
            val layoutParams = statusBarView.layoutParams as LinearLayout.LayoutParams
            layoutParams.height = ScreenUtil.getSafeStatusBarHeight(context)
            statusBarView.layoutParams = layoutParams
        }
    }

    open fun displayAccount() {
        tvAccount?.text = UserInfoManager.getAccount()
    }

    open fun displayCoin() {
        tvCoin?.text = CoinUtil.getCoinDisplay(context, mCurrentCoin)
        // The icon URL is requested at size 16 for the current coin, with ic_mining_default passed
        // as the default image.
        ImageUtils.loadImageWithUrl(
            this,
            ResourceUtil.getCoinIconUrl(mCurrentCoin, 16),
            imageCoinType,
            R.drawable.ic_mining_default
        )
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_coin_container -> {
                // Each branch ignores taps that ClickUtils reports as too fast, so a double tap
                // opens one popup or one screen.
                if (ClickUtils.isFastClick(v)) return
                showCoinSelectorPopupWindow()
            }
            R.id.image_miner_setting -> {
                if (ClickUtils.isFastClick(v)) return
                MiningSettingActivity.jump(mCurrentCoin)
            }
            R.id.tx_account ->{
                if (ClickUtils.isFastClick(v)) return
                (activity as? MainActivity)?.openDrawer()
            }
        }
    }

    override fun registerListener() {
        super.registerListener()
        llCoinContainer?.setOnClickListener(this)
        tvAccount?.setOnClickListener(this)
        imageMinerSetting?.setOnClickListener(this)
    }

    fun showCoinSelectorPopupWindow() {
        // Launched in lifecycleScope, so the popup work is tied to the fragment's lifecycle.
        lifecycleScope.launch {
            if (mCoinSelectorPopupWindow != null && mCoinSelectorPopupWindow?.isShowing == true) {
                mCoinSelectorPopupWindow?.dismiss()
            }

            val coinSelectorLayout = context?.let { CoinSelectorView(it) }

            val coins = SystemDataUtil.getMiningCoins()
            // With no mining coins nothing is shown, and any popup dismissed above stays closed.
            if (coins.isNullOrEmpty()) {
                return@launch
            }

            if (coinSelectorLayout != null) {
                coinSelectorLayout.setData(ArrayList(coins))
            }
            coinSelectorLayout?.setOnCoinSelectedListener(object :
                CoinSelectorView.OnCoinSelectedListener {
                override fun onCoinSelected(
                    adapter: RecyclerView.Adapter<*>?, itemView: View?, position: Int, coin: String
                ) {
                    // Reselecting the current coin only closes the popup. A different coin is
                    // saved and submitted, pushed to MainActivity and broadcast as a
                    // CoinChangeEvent.
                    if (coin != mCurrentCoin) {
                        submitCoinSelected(coin)
                        (activity as? MainActivity)?.setCurrentCoin(coin)
                        EventBus.getDefault().post(CoinChangeEvent(coin))
                    }
                    mCoinSelectorPopupWindow?.dismiss()
                }
            })

            // The last argument, true, makes the window focusable; with the background drawable
            // set next, touches outside it can dismiss it.
            mCoinSelectorPopupWindow =
                PopupWindow(coinSelectorLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            mCoinSelectorPopupWindow?.setBackgroundDrawable(ColorDrawable())
            mCoinSelectorPopupWindow?.isTouchable = true
            // Any dismissal, whether by selection or by an outside touch, restores the down arrow
            // and hides MainActivity's mask.
            mCoinSelectorPopupWindow?.setOnDismissListener {
                tvCoin?.let {
                    it.setDrawableEnd(
                        requireContext().compatNightIcon(
                            R.drawable.ic_arrow_to_bottom
                        )
                    )
                }
                (activity as? MainActivity)?.setMaskViewVisibility(View.GONE)
            }
            tvCoin?.let {
                it.setDrawableEnd(
                    requireContext().compatNightIcon(
                        R.drawable.ic_arrow_to_top
                    )
                )
            }
            // The popup drops directly below the action bar with zero offset, and the mask is
            // shown behind it.
            mCoinSelectorPopupWindow?.showAsDropDown(llActionBar, 0, 0)
            (activity as? MainActivity)?.setMaskViewVisibility(View.VISIBLE)
        }
    }

    private fun submitCoinSelected(coin: String?) {
        // The choice is saved locally before the request. Neither result callback below changes
        // it, whatever the server answers.
        MainUtils.saveSelectCoin(coin)
        // Disposing the earlier request means only the latest selection's response is observed.
        mSubmitCoinObservable?.dispose()
        val observable = HttpRequestManager.createApi(PoolApi::class.java)
            .submitSelectedCoin(CoinBean(coin))
            .compose(HttpRequestManager.createDefaultTransformer(this))
        observable.subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<*>>(this) {
            override fun onSubscribe(d: Disposable) {
                mSubmitCoinObservable = d
            }
            override fun onSuccess(httpResult: HttpResult<*>) {

            }

            override fun onError(responseThrowable: ApiException.ResponseThrowable) {}
        })
    }
}
