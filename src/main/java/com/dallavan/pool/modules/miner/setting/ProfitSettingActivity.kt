/*
 * Shows one row per coin with that coin's profit type and lets the user change a row through a
 * dialog. dealIntent picks the coin, and initDatas builds the default rows in a coroutine,
 * observes the view model's type map and update result, then requests the user's settings.
 * Confirming the dialog records the row index in currentPosition before calling
 * updateProfitSetting, and the update observer writes the returned type into that row. initViews
 * must run before initDatas, because the adapter is lateinit and every data path writes into it.
 */
package com.dallavan.pool.modules.miner.setting

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.module.LoadMoreModule
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.databinding.ActivityProfitSettingsBinding
import com.dallavan.pool.databinding.ItemProfitSettingBinding
import com.dallavan.pool.modules.miner.setting.model.ProfitTypeBean
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.SystemDataUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import com.dallavan.pool.router.RouteBuilder

@AndroidEntryPoint
@Router(path = ProfitSettingActivity.PAGE)
class ProfitSettingActivity : Hilt_ProfitSettingActivity<ActivityProfitSettingsBinding>() {

    companion object {
        const val PAGE = "/main/setting/ProfitSettingActivity"
        /**
         * Passes the coin under the "currentCoin" extra, which dealIntent reads back.
         */
        fun jump(currentCoin: String) {
            RouteBuilder.create(PAGE)
                .putExtra("currentCoin", currentCoin)
                .start()
        }
    }

    /**
     * Set by dealIntent, which falls back to CoinUtil.COIN_BTC when the extra is absent.
     */
    var currentCoin: String? = null

    // Created lazily and registered with the base activity's observers and view model store
    private val viewModel: ProfitSettingViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val lazyViewModel = viewModels<ProfitSettingViewModel>()
        registerObs(lazyViewModel.value)
        mViewModelStore?.add(lazyViewModel.value)
        lazyViewModel.value
    }
    /**
     * While this is null, no settings are fetched and edit clicks open nothing.
     */
    var userId: String? = null
    private val profitTypeDatas = mutableListOf<ProfitTypeBean>()
    /**
     * Used only when SystemDataUtil returns a null or empty coin list for the pool.
     */
    private var smartMiningCoins: List<String> = mutableListOf("BTC", "BCH", "BSV", "FCH")
    private var currentPosition = 0
    private lateinit var profitSettingAdapter: ProfitSettingAdapter

    override fun getTitleId(): Int {
        return R.string.profit_setting
    }

    override fun initViews() {
        profitSettingAdapter = ProfitSettingAdapter()
        binding.recyclerviewProfitSetting.layoutManager = LinearLayoutManager(this)
        binding.recyclerviewProfitSetting.adapter = profitSettingAdapter
        setAdapterItemEditClick()
    }

    override fun dealIntent() {
        currentCoin = intent.getStringExtra("currentCoin") ?: CoinUtil.COIN_BTC
    }

    override fun initDatas() {
        generateDefaultCoinData()
        if (userId == null) {
            userId = UserInfoManager.id
        }

        // Copies each non-null mapped type onto the row with the same coin, and rows whose coin is
        // missing keep their value. For example, a map of {"BTC": "PPS_PLUS"} over rows BTC and
        // BCH changes only BTC.
        viewModel.profitTypeMap.observe(this) {
            for (i in 0 until profitSettingAdapter.data.size) {
                if (it.containsKey(profitSettingAdapter.data[i].coin)) {
                    it[profitSettingAdapter.data[i].coin]?.let { profitType ->
                        profitSettingAdapter.data[i].profitType = profitType
                    }
                }
            }
            profitSettingAdapter.notifyDataSetChanged()
        }

        // Writes the returned type into the row at currentPosition.
        viewModel.updateProfitTypeBean.observe(this) {
            // The response carries no row index. It is written to the row whose edit was confirmed
            // last, recorded in currentPosition.
            profitSettingAdapter.data[currentPosition].profitType = it.profitType
            profitSettingAdapter.notifyItemChanged(currentPosition)
        }

        userId?.let {
            viewModel.getProfitSetting(it)
        }
    }

    private fun generateDefaultCoinData() {
        lifecycleScope.launch {
            val coin = currentCoin ?: CoinUtil.COIN_BTC
            // A coin that is not smart-mining gets a single row. A smart-mining coin gets one row
            // per coin in the pool's list.
            if (!CoinUtil.isSmartMining(coin)) {
                val profitTypeBean = ProfitTypeBean()
                profitTypeBean.coin = coin
                profitTypeDatas.add(profitTypeBean)
            } else {
                val list = SystemDataUtil.getProfitCoinsByPool("bitcoin")
                if (!list.isNullOrEmpty()) {
                    smartMiningCoins = list
                }
                for (i in smartMiningCoins.indices) {
                    val profitTypeBean = ProfitTypeBean()
                    profitTypeBean.coin = smartMiningCoins[i]
                    profitTypeDatas.add(profitTypeBean)
                }
            }
            viewModel.profitTypeMap.value?.let { map ->
                profitTypeDatas.forEach { ptb -> map[ptb.coin]?.let { ptb.profitType = it } }
            }
            profitSettingAdapter.setList(profitTypeDatas)
        }
    }


    private fun setAdapterItemEditClick() {
        // Child clicks are delivered only for ids registered here.
        profitSettingAdapter.addChildClickViewIds(R.id.itemImgProfitTypeEdit)
        profitSettingAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.itemImgProfitTypeEdit) {
                showProfitSettingDialog(profitSettingAdapter.data[position])
            }
        }
    }

    private fun showProfitSettingDialog(profitTypeBean: ProfitTypeBean) {
        val userId = userId ?: return

        ProfitSettingsDialogFragment.newInstance(profitTypeBean)
            .setOnConfirmClickListener {
                // The index is looked up on confirm by the bean instance, not captured when the
                // dialog opens.
                currentPosition = profitSettingAdapter.data.indexOf(profitTypeBean)
                // The row keeps showing its old type until updateProfitTypeBean emits.
                viewModel.updateProfitSetting(userId, profitTypeBean.coin, it)
            }
            .show(supportFragmentManager)
    }

    /**
     * Inner so that convert can call the activity's getString.
     */
    inner class ProfitSettingAdapter :
        BaseBindingQuickAdapter<ProfitTypeBean, ItemProfitSettingBinding>(),
        LoadMoreModule {

        override fun convert(
            holder: BaseBindingHolder,
            item: ProfitTypeBean,
        ) {
            holder.getViewBinding<ItemProfitSettingBinding>().apply {
                itemTvPoolType.text = item.coin + " " + this@ProfitSettingActivity.getString(R.string.pool)
                // Only "PPS_PLUS" is mapped to a localized label, and every other type is shown as
                // the raw string.
                if (item.profitType == "PPS_PLUS") {
                    itemTvProfitType.text = this@ProfitSettingActivity.getString(R.string.profit_pps_plus)
                } else {
                    itemTvProfitType.text = item.profitType
                }
            }
        }
    }
}
