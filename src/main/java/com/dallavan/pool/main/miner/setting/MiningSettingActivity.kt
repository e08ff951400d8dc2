/*
 * Shows a mining settings page for one coin, held in currentCoin, with rows that open profit,
 * smart-pool, hashrate alert and sharing pages for that coin. The coin comes from the launching
 * intent in dealIntent, and the toolbar selector can change it later. Each change goes through
 * updateUI, which redraws the toolbar coin label and icon and shows or hides the smart-mining and
 * share rows. The selector list is filled asynchronously by getCoins.
 */
package com.dallavan.pool.main.miner.setting

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.annotation.Router
import com.dallavan.pool.base.BaseWithCoinSelectorActivity
import com.dallavan.pool.databinding.ActivityMiningSettingBinding
import com.dallavan.pool.main.miner.setting.share.MiningShareActivity
import com.dallavan.pool.main.miner.setting.smartmining.SmartPoolSettingActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.glidesvg.ImageUtils
import kotlinx.coroutines.launch
import com.didi.drouter.api.DRouter as RouteBuilder

@Router(path = MiningSettingActivity.PAGE)
class MiningSettingActivity : BaseWithCoinSelectorActivity<ActivityMiningSettingBinding>() {

    /**
     * Every row click passes this value on, so a coin picked in the selector applies to all the
     * pages opened afterwards.
     */
    var currentCoin = ""

    private var mId: String? = null
    override fun getTitleId(): Int {
        return 2131886888
    }

    /**
     * Only written by getCoins. The selector popup gets a copy of this list, never the list
     * itself.
     */
    private val mCoins: MutableList<String> = mutableListOf()

    // Loads the coins offered in the coin selector; keeps the previous list when none are returned
    private fun getCoins() {
        // The coroutine runs after initDatas returns, so the list stays empty until getMiningCoins
        // completes.
        lifecycleScope.launch {
            val coins = SystemDataUtil.getMiningCoins()
            if (!coins.isNullOrEmpty()) {
                mCoins.clear()
                mCoins.addAll(coins)
            }
        }
    }

    override fun dealIntent() {
        // The string template turns a missing extra into the text "null", so currentCoin is never
        // null.
        currentCoin = "${intent.getStringExtra("currentCoin")}"
    }

    override fun initDatas() {
        mId = UserInfoManager.getId()
        // Each row first checks ClickUtils.isFastClick, so a quick repeated tap does not open its
        // page twice.
        binding.tvPaymentCoin.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            ProfitSettingActivity.jump(currentCoin)
        }

        binding.tvSmartMining.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            SmartPoolSettingActivity.jump(currentCoin)
        }

        binding.tvHashrate.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            HashRateChangeAlertActivity.jump(currentCoin)
        }
        binding.tvMiningShare.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            MiningShareActivity.jump(currentCoin)
        }
        getCoins()
    }

    override fun initViews() {
        binding.commonToolbar.apply {

            llayoutCoinContainer.visibility = View.VISIBLE
            llayoutCoinContainer.setOnClickListener {
                if (ClickUtils.isFastClick(it)) return@setOnClickListener
                // While the coin list is empty, for example before getCoins finishes, a tap on the
                // coin container does nothing.
                if (mCoins.isNotEmpty()) {
                    val data: MutableList<String> = ArrayList()
                    data.addAll(mCoins)
                    showCoinSelectorPopupWindow(
                        currentCoin, data, binding.commonToolbar.commonToolbar,
                        object : OnCoinSelectedListener {
                            override fun onCoinSelected(selectedCoin: String) {
                                // The new coin is stored before updateUI runs, so the toolbar and
                                // the rows are redrawn for the selected coin.
                                currentCoin = selectedCoin
                                updateUI()
                            }
                        },
                    )
                }
            }

        }
        binding.tvAccount.text = UserInfoManager.getAccount()
        // Draws the page for the coin from the intent. Later redraws only happen when a coin is
        // selected.
        updateUI()
    }

    fun updateUI() {
        binding.commonToolbar.apply {
            tvCoinType.text = CoinUtil.getCoinDisplay(baseContext, currentCoin)
            ImageUtils.loadImageWithUrl(
                this@MiningSettingActivity,
                ResourceUtil.getCoinIconUrl(currentCoin, 16),
                imgCoinType,
                2131231072,
            )
        }
        // The two row checks are independent. A coin that passes both this check and isSmartMining
        // shows the smart-mining row and hides the share row.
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
         * Puts the coin into the "currentCoin" extra, which dealIntent reads back.
         */
        fun jump(currentCoin: String) {
            RouteBuilder
                .build(PAGE)
                .putExtra("currentCoin", currentCoin)
                .start()
        }
    }
}
