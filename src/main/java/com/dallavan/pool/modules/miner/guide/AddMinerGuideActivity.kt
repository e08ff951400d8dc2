/*
 * Shows the add-miner guide for one coin: it displays the coin's label and icon, fills the guide
 * layout, and lists the mining addresses the pool returns for that coin. Data flows one way:
 * getMinerConfigData clears the cached bean and asks the view model for pool data,
 * onPoolHomeResult stores a successful result, and displayPoolDetail fills the address views from
 * it. The selected coin in mCoin, the cached bean and the area tab index are shared by all these
 * steps. Picking a new coin in the popup updates mCoin and runs the same fetch again through
 * onCoinChanged.
 */
package com.dallavan.pool.modules.miner.guide

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.databinding.ActivityAddMinerGuideBinding
import com.dallavan.pool.model.bean.UserPoolHomeBean
import com.dallavan.pool.model.system.CoinTypeInfo
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.ScreenUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.utils.image.ImageUtils
import com.dallavan.pool.widget.pool.CoinSelectorView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/***
 * 添加矿工指引界面
 */
@AndroidEntryPoint
class AddMinerGuideActivity : Hilt_AddMinerGuideActivity<ActivityAddMinerGuideBinding>() {
    private val viewModel: AddMinerGuideViewModel by viewModels()
    /**
     * Set in dealIntent and replaced when the user picks a different coin in the popup; the
     * display, fetch and area checks all read it.
     */
    lateinit var mCoin: String
    /**
     * Null until a successful result arrives, and cleared again before every fetch, so stale
     * addresses from a previous coin are never shown.
     */
    private var mUserPoolBean: UserPoolHomeBean? = null

    /**
     * Only used in the Russian area: 0 shows areaStratumUrls, any other index shows stratumUrls.
     */
    private var mAreaTabIndex = 0 //地区索引

    override fun dealIntent() {
        // A missing extra or a missing intent falls back to BTC.
        mCoin = intent?.getStringExtra("coin") ?: CoinUtil.COIN_BTC
    }

    override fun getTitleId(): Int {
        return R.string.miner_add_guide_title
    }

    override fun initViews() {
        binding.txMinerDetail.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // Before data has loaded the bean is null, so a null URL is passed on.
            WebActivity.forward2Web(this, mUserPoolBean?.miningGuideUrl)
        }
        binding.llCoinContainer.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            showCoinSelectorPopupWindow()
        }
    }

    override fun initDatas() {
        // The collector is registered before getMinerConfigData at the end of this method starts
        // the request.
        collectLatestLifecycleFlow(viewModel.poolHomeResult) { result ->
            onPoolHomeResult(result)
        }
        // Pushes the dim mask down by the safe action bar height so it covers only the area below
        // the toolbar, where the coin popup drops down.
        val layoutParams = binding.maskView.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = ScreenUtil.getSafeActionBarHeight(this)
        binding.maskView.layoutParams = layoutParams

        displayCoin()
        // The coin type lookup suspends, so the guide layout may be filled after the address views
        // below.
        lifecycleScope.launch {
            val coinTypeInfo = SystemDataUtil.getCoinTypeInfoByCoin(mCoin)
            binding.minerGuideLayout.setData(coinTypeInfo)
        }
        // Visibility is set from the coin alone before any data arrives; displayPoolDetail may
        // still hide the smart view later if the pool returns no quick-switch URL.
        displayMinerAddress()
        showProgress()
        getMinerConfigData()
    }

    /**
     * 如果有两个地址，显示两个地址
     */
    private fun displayMinerAddress() {
        // Smart mining shows only the smart address. Other coins show the normal address, plus the
        // smart one when the coin supports two addresses and is not ZEN.
        if (CoinUtil.isSmartMining(mCoin)) {
            binding.guideUrlNormal.visibility = View.GONE
            binding.guideUrlSmart.visibility = View.VISIBLE
        } else {
            binding.guideUrlNormal.visibility = View.VISIBLE
            if (CoinUtil.supportTwoMiningAddress(mCoin) && "ZEN" != mCoin) {
                binding.guideUrlSmart.visibility = View.VISIBLE
            } else {
                binding.guideUrlSmart.visibility = View.GONE
            }
        }
    }

    override fun onRetryLoadData() {
        showProgress()
        getMinerConfigData()
    }

    internal fun displayCoin() {
        // Smart mining shows the market label instead of the coin code, but the icon is still
        // looked up by mCoin at size 16.
        binding.txCoin.text = if (CoinUtil.isSmartMining(mCoin)) getString(R.string.market) else mCoin
        ImageUtils.loadImageWithUrl(this, ResourceUtil.getCoinIconUrl(mCoin, 16), binding.imageCoinType, R.drawable.placeholder_money)
    }

    private fun displayPoolDetail() {
        // Nothing to show until a result has been stored.
        if (mUserPoolBean == null) {
            return
        }
        lifecycleScope.launch {
            val coinTypeInfo = SystemDataUtil.getCoinTypeInfoByCoin(mCoin)
            //判断用户是否在俄罗斯,是俄罗斯显示俄罗斯的地址
            if (isRussianArea()) {
                displayAreaUrl(coinTypeInfo)
            } else {
                binding.guideUrlNormal.setUrls(mUserPoolBean?.areaStratumUrls, mCoin, coinTypeInfo)
            }
            // Both branches use port index 1 and hide the smart view when the quick-switch URL is
            // null or empty.
            if (CoinUtil.supportTwoMiningAddress(mCoin)) {
                val stratumUrl = mUserPoolBean?.quickSwitchStratumUrl
                val openPort = 1
                if (!stratumUrl.isNullOrEmpty()) {
                    binding.guideUrlSmart.setUrl(stratumUrl, mUserPoolBean?.backupQuickSwitchStratumPorts, mCoin, openPort, coinTypeInfo)
                } else {
                    binding.guideUrlSmart.visibility = View.GONE
                }
            } else if(CoinUtil.isSmartMining(mCoin)) {
                val quickSwitchStratumUrl = mUserPoolBean?.quickSwitchStratumUrl
                if (!quickSwitchStratumUrl.isNullOrEmpty()) {
                    binding.guideUrlSmart.setUrl(quickSwitchStratumUrl, mUserPoolBean?.backupQuickSwitchStratumPorts, mCoin, 1, coinTypeInfo)
                } else {
                    binding.guideUrlSmart.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 展示指定区域的地址
     */
    private fun displayAreaUrl(coinTypeInfo: CoinTypeInfo?) {
        // Selecting a tab stores the index and calls this method again, which registers the tabs
        // once more and reloads the list. For example, choosing tab 1 switches the list to
        // stratumUrls.
        binding.guideUrlNormal.showAreaTab(mAreaTabIndex, onTabSelected = { index ->
            mAreaTabIndex = index
            displayAreaUrl(coinTypeInfo)
        })
        val areaStratumUrls = if (mAreaTabIndex == 0) {
            mUserPoolBean?.areaStratumUrls
        } else {
            mUserPoolBean?.stratumUrls
        }
        binding.guideUrlNormal.setUrls(areaStratumUrls, mCoin, coinTypeInfo)
    }

    private fun getMinerConfigData() {
        // Clearing first means displayPoolDetail stays a no-op until the new coin's result
        // arrives.
        mUserPoolBean = null
        // The region "ru" is sent only when isRussianArea holds.
        viewModel.fetchPoolHome(mCoin, if (isRussianArea()) "ru" else "")
    }

    /**
     * 是否俄罗斯区域
     */
    private fun isRussianArea(): Boolean {
        // Smart mining is never treated as the Russian area, so it gets no area tabs and is
        // fetched without "ru".
        return LanguageUtil.isRussia(AppModule.provideContext()) && !CoinUtil.isSmartMining(mCoin)
    }

    private fun onPoolHomeResult(result: Result<UserPoolHomeBean>) {
        // On success the content view is shown and the bean is displayed. On failure the exception
        // message is toasted and the network error view is shown, from which onRetryLoadData
        // fetches again.
        if (result.isSuccess) {
            val configBean = result.getOrThrow()
            logD("AddMinerGuideActivity", configBean)
            showContent()
            mUserPoolBean = configBean
            displayPoolDetail()
        }
        result.exceptionOrNull()?.let { throwable ->
            toast(throwable.message)
            showNetError()
        }
    }

    internal var mCoinSelectorPopupWindow: PopupWindow? = null
    fun showCoinSelectorPopupWindow() {
        lifecycleScope.launch {
            // 先关闭
            if (mCoinSelectorPopupWindow != null && mCoinSelectorPopupWindow!!.isShowing) {
                mCoinSelectorPopupWindow!!.dismiss()
            }
            // 如果新创建则重新添加事件
            val coinSelectorView = CoinSelectorView(this@AddMinerGuideActivity)

            val coinList = ArrayList<String>()
            // A null or empty coin list leaves the selector empty.
            SystemDataUtil.getMiningCoins()?.let { miningCoins ->
                if (miningCoins.isNotEmpty()) coinList.addAll(miningCoins)
            }
            coinSelectorView.setData(coinList)

            coinSelectorView.setOnCoinSelectedListener(object : CoinSelectorView.OnCoinSelectedListener {
                override fun onCoinSelected(adapter: RecyclerView.Adapter<*>?, view: View?, position: Int, coin: String) {
                    lifecycleScope.launch {
                        // Reselecting the current coin only closes the popup, with no refetch.
                        if (mCoin != coin) {
                            mCoin = coin
                            displayCoin()
                            val coinTypeInfo = SystemDataUtil.getCoinTypeInfoByCoin(mCoin)
                            binding.minerGuideLayout.setData(coinTypeInfo)
                            onCoinChanged()
                        }
                        mCoinSelectorPopupWindow?.dismiss()
                    }
                }
            })

            // The focusable flag set to true, together with the background drawable set below,
            // lets a touch outside the popup dismiss it.
            val window = PopupWindow(coinSelectorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            mCoinSelectorPopupWindow = window

            window.setBackgroundDrawable(ColorDrawable())
            window.isTouchable = true
            // Every way of closing the popup restores the arrow icon and hides the mask, so both
            // stay in step with the window.
            window.setOnDismissListener {
                binding.txCoin.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0)
                binding.maskView.visibility = View.GONE
            }
            binding.txCoin.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_enter, 0)
            window.showAsDropDown(binding.commonToolbar, 0, 0)
            binding.maskView.visibility = View.VISIBLE
        }
    }

    /**
     * 选择币种
     */
    internal fun onCoinChanged() {
        // Resets address visibility for the new coin, then shows progress and fetches the new
        // coin's pool data.
        displayMinerAddress()
        showProgress()
        getMinerConfigData()
    }

    companion object {
        /**
         * Passes the coin under the "coin" extra, which dealIntent reads back.
         */
        fun forward2AddMinerGuide(context: Context, coin: String) {
            val intent = Intent(context, AddMinerGuideActivity::class.java)
            intent.putExtra("coin", coin)
            context.startActivity(intent)
        }
    }
}
