/*
 * Shows the mining settings page for one coin, which arrives in the "currentCoin" extra set by
 * jump. dealIntent reads that coin, initDatas links the four settings entries to pages for it and
 * starts loading the coin list, and initViews sets up the toolbar coin picker and draws the page
 * the first time. Picking a coin replaces currentCoin and redraws, so later clicks open pages for
 * the new coin. The coin list loads in the background, and the picker does nothing until the list
 * has entries.
 */
package com.dallavan.pool.modules.miner.setting

import android.view.View

import androidx.lifecycle.lifecycleScope

import com.didi.drouter.annotation.Router
import com.dallavan.pool.ComposeActivity
import com.dallavan.pool.R
import com.dallavan.pool.Screen
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseWithCoinSelectorActivity
import com.dallavan.pool.databinding.ActivityMiningSettingBinding
import com.dallavan.pool.modules.miner.setting.share.MiningShareActivity
import com.dallavan.pool.modules.miner.setting.smartmining.SmartPoolSettingActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.utils.image.ImageUtils

import com.didi.drouter.api.DRouter as RouteBuilder

import kotlinx.coroutines.launch

@Router(path = MiningSettingActivity.PAGE)
class MiningSettingActivity :
    BaseWithCoinSelectorActivity<ActivityMiningSettingBinding>() {
    private var mId: String? = null
    /**
     * Coin that every entry and the toolbar use; it starts empty until dealIntent fills it.
     */
    var currentCoin: String = ""
    /**
     * Coins offered in the picker popup, filled only by getCoins.
     */
    private val mCoins: MutableList<String> = mutableListOf()


    private fun getCoins() {
        lifecycleScope.launch {
            val coins = SystemDataUtil.getMiningCoins()
            // A null or empty result leaves the previous list unchanged.
            if (!coins.isNullOrEmpty()) {
                mCoins.clear()
                mCoins.addAll(coins)

            }
        }
    }

    override fun dealIntent() {
        // toString turns a missing extra into the text "null", not a null value.
        currentCoin = intent.getStringExtra("currentCoin").toString()
    }

    override fun getTitleId(): Int {
        return R.string.mining_setting
    }

    override fun initDatas() {
        mId = UserInfoManager.id

        // Each click listener ignores fast repeated clicks
        binding.tvPaymentCoin.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            ProfitSettingActivity.jump(currentCoin)
        }

        binding.tvSmartMining.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            SmartPoolSettingActivity.jump(currentCoin)
        }

        binding.tvHashrate.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // The notice setting route takes the coin as its last path segment; for example, coin
            // "btc" gives the route followed by "/btc".
            ComposeActivity.jump(this, "${Screen.Setting.NoticeSetting.route}/${currentCoin}")
        }

        binding.tvMiningShare.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            MiningShareActivity.jump(currentCoin)
        }
        // Runs after the listeners are set, and it returns before the list arrives.
        getCoins()
    }

    override fun initViews() {
        binding.commonToolbar.llayoutCoinContainer.setVisibility(View.VISIBLE)
        binding.commonToolbar.llayoutCoinContainer.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // Until getCoins has filled mCoins, taps on the coin picker are ignored.
            if (mCoins.isEmpty()) {
                return@setOnClickListener
            }
            // 创建一个新的可变列表，包含所有币种
            val filteredCoins = mutableListOf<String>().apply {
                addAll(mCoins)
            }
            showCoinSelectorPopupWindow(
                currentCoin,
                filteredCoins,
                binding.commonToolbar.commonToolbar,
                object : OnCoinSelectedListener {
                    override fun onCoinSelected(selectedCoin: String) {
                        // The new coin is stored before the redraw, so updateUI and all later
                        // clicks use it.
                        currentCoin = selectedCoin
                        updateUI()
                    }
                },
            )
        }
        binding.tvAccount.text = UserInfoManager.account
        updateUI()
    }

    /**
     * Draws the toolbar coin label and icon for currentCoin and then shows or hides the entries
     * for that coin. A placeholder image is given for the icon load. The smart mining entry and
     * its divider show only for coins that isSmartMiningCoin accepts. The share entry and its
     * divider are hidden when isSmartMining holds. These two checks are separate, so a coin can
     * show both entries, neither, or one.
     */
    fun updateUI() {
        binding.commonToolbar.run {
            tvCoinType.text = CoinUtil.getCoinDisplay(baseContext, currentCoin)
            ImageUtils.loadImageWithUrl(
                this@MiningSettingActivity,
                ResourceUtil.getCoinIconUrl(currentCoin, 16),
                this.imgCoinType, R.mipmap.pic_empty_2
            )
        }
        if (CoinUtil.isSmartMiningCoin(currentCoin)) {
            binding.tvSmartMining.visibility = View.VISIBLE
            binding.viewLineSmartMining.visibility = View.VISIBLE
        } else {
            binding.tvSmartMining.visibility = View.GONE
            binding.viewLineSmartMining.visibility = View.GONE
        }

        if (CoinUtil.isSmartMining(currentCoin)) {
            binding.tvMiningShare.visibility = View.GONE
            binding.viewLineMiningShare.visibility = View.GONE
        } else {
            binding.tvMiningShare.visibility = View.VISIBLE
            binding.viewLineMiningShare.visibility = View.VISIBLE
        }

    }

    companion object {
        const val PAGE = "/main/miner/MiningSettingActivity"

        /**
         * Opens this page through DRouter, putting the coin under the same "currentCoin" key that
         * dealIntent reads.
         */
        fun jump(currentCoin: String) {
            RouteBuilder.build(PAGE)
                .putExtra("currentCoin", currentCoin)
                .start()
        }
    }
}
