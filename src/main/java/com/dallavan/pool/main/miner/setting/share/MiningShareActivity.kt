/*
 * Shows the mining-share entries for one coin, where the coin arrives as the "currentCoin" route
 * extra and defaults to an empty string. On every onResume the view model is asked to load the
 * entries for currentCoin. The miningShareBean observer then replaces the adapter's list and keeps
 * a copy in miningShareListData. The toolbar add icon and the empty view's text both call
 * verifyShareProfit. The setting screen opens only when canSetMiningShare later emits true.
 */
package com.dallavan.pool.main.miner.setting.share

import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.databinding.ActivityMiningShareBinding
import com.dallavan.pool.databinding.ItemMiningShareSettingBinding
import com.dallavan.pool.main.pool.shared.SharedBillsActivity
import com.dallavan.pool.model.bean.MiningShareBean
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import com.dallavan.pool.router.RouteBuilder

@Router(path = MiningShareActivity.PAGE)
class MiningShareActivity : BaseBindingActivity<ActivityMiningShareBinding>() {

    /**
     * Holds the coin code used in the title, in the load request, and in each row's gift-flag
     * decision.
     */
    private var currentCoin: String = ""
    /**
     * This is assigned only when the first list is emitted, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var miningShareListData: List<MiningShareBean>
    private lateinit var mAdapter: MiningShareAdapter
    private lateinit var emptyView: View

    // Creates the view model and registers it with the base activity's store and observers
    private val viewModel: MiningShareViewModel by lazy {
        // The lazy block runs once, so the store list is created at most once and the model is
        // registered a single time.
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val model by viewModels<MiningShareViewModel>()
        registerObs(model)
        mViewModelStore?.add(model)
        model
    }

    companion object {
        const val PAGE = "/main/miner/MiningShareActivity"
        /**
         * The coin is put under the same "currentCoin" key that dealIntent reads back.
         */
        fun jump(coin: String) {
            with(RouteBuilder.build(PAGE), {
                withString("currentCoin", coin)
                navigate()
            })
        }
    }


    private fun checkCanSetMiningShare() {
        viewModel.verifyShareProfit()
    }


    override fun dealIntent() {
        // A missing extra yields an empty coin rather than null, so later string comparisons and
        // formatting still work.
        currentCoin = intent.getStringExtra("currentCoin") ?: ""
    }

    override fun getTitleStr(): String {
        return getString(R.string.mining_share_title, currentCoin)
    }

    override fun initDatas() {
        // Each emission replaces the whole adapter list rather than appending to it.
        viewModel.miningShareBean.observe(this, { data ->
            mAdapter.setList(data)
            miningShareListData = data
        })

        viewModel.canSetMiningShare.observe(this, {
            // An emission of false does nothing, so the user stays on this screen.
            if (it) {
                MiningShareSettingActivity.jump("MiningShareSettingActivity", currentCoin, this)
            }
        })
    }


    override fun initViews() {
        binding.commonToolbar.imgCommonRight.drawable.setTint(ContextCompat.getColor(this, R.color.fc_2255E6))
        binding!!.tvMiningShareRecords.setOnClickListener {
            SharedBillsActivity.forward2SeparateBills(this, currentCoin)
        }

        binding!!.tvAboutMiningShare.setOnClickListener {
            val fragment = CommonExplainDialogFragment.newInstance(
                getString(R.string.data_explain),
                getString(
                    R.string.mining_share_data_explain,
                    currentCoin
                )
            )
            fragment.show(supportFragmentManager)
        }

        mAdapter = MiningShareAdapter()
        binding!!.recyclerViewMiningShare.layoutManager = LinearLayoutManager(this)
        binding!!.recyclerViewMiningShare.adapter = mAdapter
        setEmptyView()
    }

    inner class MiningShareAdapter :
        BaseBindingQuickAdapter<MiningShareBean, ItemMiningShareSettingBinding>() {

        override fun convert(
            holder: BaseBindingHolder,
            item: MiningShareBean
        ) {
            with(holder.viewBinding as ItemMiningShareSettingBinding) {
                itemTvMiningShareRemark.text = item.remark
                tvAcceptUser.text = item.acceptUser

                // The gift flag is shown only for "LTC" and CoinUtil.COIN_BTC. INVISIBLE rather
                // than GONE keeps its space, so rows keep the same layout for every coin.
                if (currentCoin != "LTC" && currentCoin != CoinUtil.COIN_BTC) {
                    flayoutGiftShareFlag.visibility = View.INVISIBLE
                } else {
                    flayoutGiftShareFlag.visibility = View.VISIBLE
                    // Gift coins are joined with two spaces, so ["A", "B"] shows as "A  B", and an
                    // empty list shows "NO".
                    var item = item.giftCoins.joinToString(separator = "  ")
                    tvGiftShareFlag.text = if (item.isEmpty()) "NO" else item
                }
                // sharePercent is multiplied by "100" through BigDecimalUtil.mul, with 2 passed
                // along, and a "%" is appended, so a fraction such as 0.25 is shown as a
                // percentage.
                tvSharePercent.text = "${BigDecimalUtil.mul(item.sharePercent, "100", 2)}%"
            }
        }
    }

    private fun setEmptyView() {
        // The view is inflated without a parent because the adapter attaches it when the list is
        // empty.
        emptyView = View.inflate(this, R.layout.layout_empty, null)
        emptyView.findViewById<TextView>(R.id.tv_const_empty).setOnClickListener {
            checkCanSetMiningShare()
        }
        mAdapter.setEmptyView(emptyView)
    }

    override fun getImageRightIconId(): Int {
        return R.drawable.ic_add_solid
    }

    override fun onRightImageClick() {
        checkCanSetMiningShare()
    }

    /**
     * The list reloads each time the screen returns to the foreground, including after the setting
     * screen closes.
     */
    override fun onResume() {
        super.onResume()
        viewModel.getMiningShareInfo(currentCoin)
    }
}
