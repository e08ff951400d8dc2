/*
 * Lists the mining share arrangements for the coin passed in the intent, and opens the share
 * setting screen once the view model allows it. The coin read in dealIntent drives the title, the
 * gift-coin list, the about text and every fetch. The list is fetched again on each onResume, so
 * it refreshes after returning from other screens. The add icon and the empty view's apply button
 * both call verifyShareProfit, and a true value on canSetMiningShare opens
 * MiningShareSettingActivity. Rows read supportGiftCoins when bound to decide whether the gift
 * column shows.
 */
package com.dallavan.pool.modules.miner.setting.share

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.databinding.ActivityMiningShareBinding
import com.dallavan.pool.databinding.ItemMiningShareSettingBinding
import com.dallavan.pool.model.bean.MiningShareBean
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import com.didi.drouter.api.DRouter as RouteBuilder
import kotlinx.coroutines.launch

@Router(path = MiningShareActivity.PAGE)
@AndroidEntryPoint
class MiningShareActivity : Hilt_MiningShareActivity<ActivityMiningShareBinding>() {
    private var currentCoin = ""
    private var supportGiftCoins: List<String> = emptyList()

    private lateinit var mAdapter: MiningShareAdapter
    /**
     * Built on first access, so registerObs and the add to mViewModelStore run once per activity
     * instance; the list is created here if still null.
     */
    private val viewModel: MiningShareViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        // Resolves the view model from the activity's own store with the default factory, so the
        // same instance is returned while that store lives.
        val lazyViewModel = ViewModelLazy(
            MiningShareViewModel::class,
            { viewModelStore },
            { defaultViewModelProviderFactory },
            { defaultViewModelCreationExtras }
        )
        registerObs(lazyViewModel.value)
        mViewModelStore?.add(lazyViewModel.value)
        lazyViewModel.value
    }
    private lateinit var emptyView: View

    /**
     * Assigned only when the list observer fires; reading it before the first result throws.
     */
    lateinit var miningShareListData: List<MiningShareBean>
    override fun getImageRightIconId() = R.drawable.icon_add

    override fun getTitleStr() = getString(R.string.mining_share_title, currentCoin)

    override fun dealIntent() {
        currentCoin = intent.getStringExtra("currentCoin") ?: ""
    }

    override fun initDatas() {
        // Defaults used until the coroutine below answers: LTC gives DOGE and BELLS, BTC gives FB,
        // and any other coin gives none.
        supportGiftCoins = when (currentCoin) {
            "LTC" -> {
                arrayListOf("DOGE", "BELLS")
            }
            CoinUtil.COIN_BTC -> {
                arrayListOf("FB")
            }
            else -> {
                emptyList()
            }
        }

        // An empty result keeps the defaults; the new list is not pushed to the adapter, so only
        // rows bound afterwards see it.
        lifecycleScope.launch {
            //优先使用接口返回的币种
            val coins = SystemDataUtil.getShareGiftCoins(currentCoin)
            if (coins.isNotEmpty()) {
                supportGiftCoins = coins
            }
        }
        // mAdapter is created in initViews, and this callback uses it, so it must exist before the
        // first value arrives.
        viewModel.miningShareBean.observe(this) { data ->
            mAdapter.setList(data)
            miningShareListData = data
        }
        // A false result does nothing here.
        viewModel.canSetMiningShare.observe(this) {
            if (it) {
                MiningShareSettingActivity.jump("MiningShareSettingActivity", currentCoin, this)
            }
        }
    }

    override fun initViews() {
        binding.commonToolbar.imgCommonRight.drawable.setTint(
            ContextCompat.getColor(
                this,
                R.color.textColorGreen
            )
        )
        binding.tvMiningShareRecords.setOnClickListener {
            SharedBillsActivity.forward2SeparateBills(this, currentCoin)
        }
        binding.tvAboutMiningShare.setOnClickListener {
            CommonExplainDialogFragment.newInstance(
                getString(R.string.about_shared_title),
                getString(R.string.about_shared_info, currentCoin)
            ).show(supportFragmentManager)
        }

        mAdapter = MiningShareAdapter()
        binding.recyclerViewMiningShare.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewMiningShare.adapter = mAdapter
        // Needs mAdapter, so it must stay after the adapter is created above.
        setEmptyView()
    }

    private fun setEmptyView() {
        // The adapter shows this view while the list is empty, and its apply button runs the same
        // check as the add icon.
        emptyView = View.inflate(this, R.layout.mining_share_empty_view, null)
        emptyView.findViewById<TextView>(R.id.tv_apply_mining_share).setOnClickListener {
            checkCanSetMiningShare()
        }
        mAdapter.setEmptyView(emptyView)
    }

    inner class MiningShareAdapter :
        BaseBindingQuickAdapter<MiningShareBean, ItemMiningShareSettingBinding>() {
        override fun convert(
            holder: BaseBindingHolder,
            item: MiningShareBean
        ) {
            holder.getViewBinding<ItemMiningShareSettingBinding>().apply {
                itemTvMiningShareRemark.text = item.remark
                tvAcceptUser.text = item.acceptUser
                //设置赠送币
                if (supportGiftCoins.isNotEmpty()) {
                    flayoutGiftShareFlag.isVisible = true
                    tvGiftShareFlag.text = item.giftCoins.joinToString("、").ifEmpty { "NO" }
                } else {
                    flayoutGiftShareFlag.isInvisible = true
                }
                // The stored fraction is multiplied by 100, so 0.25 appears as 25 followed by %,
                // with 2 passed as the last argument.
                tvSharePercent.text =
                    BigDecimalUtil.mul(item.sharePercent, "100", 2) + "%"
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetching here picks up changes made on the setting screen.
        viewModel.getMiningShareInfo(currentCoin)
    }

    override fun onRightImageClick() {
        checkCanSetMiningShare()
    }

    private fun checkCanSetMiningShare() {
        viewModel.verifyShareProfit()
    }

    companion object {
        const val PAGE = "/main/miner/MiningShareActivity"
        fun jump(coin: String) {
            // The extra key must match the one read in dealIntent.
            RouteBuilder.build(PAGE)
                .putExtra("currentCoin", coin)
                .start()
        }
    }
}
