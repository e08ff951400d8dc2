/*
 * Shows one row per coin with its profit type and lets the user change a row's type through a
 * dialog. initViews must run before initDatas, because initDatas reads the lateinit adapter.
 * initDatas builds the default rows in a coroutine, observes two view model LiveData values and
 * requests the saved settings. The profit map is merged into the rows on either path, so it lands
 * whether it arrives before or after the rows exist. Confirming the dialog stores the row index
 * and sends the update; the update observer then writes the new type into that row.
 */
package com.dallavan.pool.main.miner.setting

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.module.LoadMoreModule
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.databinding.ActivityProfitSettingsBinding
import com.dallavan.pool.databinding.ItemProfitSettingBinding
import com.dallavan.pool.model.accountmanage.ProfitTypeBean
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.account.UserInfoManager
import kotlinx.coroutines.launch
import com.dallavan.pool.router.RouteBuilder

@Router(path = ProfitSettingActivity.PAGE)
class ProfitSettingActivity :
  BaseBindingActivity<ActivityProfitSettingsBinding>() {
  private val profitTypeDatas = mutableListOf<ProfitTypeBean>()
  private lateinit var profitSettingAdapter: ProfitSettingAdapter
  var userId: String? = null
  var currentCoin: String? = null
  /**
   * Index of the row whose edit was last confirmed; set in the dialog callback and read by the
   * update observer, so only the latest confirmation is remembered.
   */
  private var currentPosition = 0

  /**
   * Fallback smart-mining coins, replaced when the pool returns a non-empty list.
   */
  private var smartMiningCoins: List<String> = mutableListOf(
    "BTC",
    "BCH",
    "BSV",
    "FCH"
  )

  // Created lazily and registered with the base activity's observers and view model store.
  private val viewModel: ProfitSettingViewModel by lazy {
    if (mViewModelStore == null) {
      mViewModelStore = ArrayList()
    }
    val viewModelLazy = viewModels<ProfitSettingViewModel>()
    // Runs only on first access of the lazy block, so the view model is registered and stored
    // once.
    registerObs(viewModelLazy.value)
    mViewModelStore?.add(viewModelLazy.value)
    viewModelLazy.value
  }

  override fun getTitleId(): Int = R.string.smart_mining_profit_setting_title

  /**
   * Falls back to the signed-in user's id; userId!! below throws if both are null.
   */
  override fun initDatas() {
    generateDefaultCoinData()
    if (userId == null) {
      userId = UserInfoManager.getId()
    }
    // Only rows whose coin is a key with a non-null value change; others keep their type. If the
    // map comes before the rows are added, this loop finds nothing and the merge at the end of
    // generateDefaultCoinData applies it instead.
    viewModel.profitTypeMap.observe(this) {
      for (i in profitSettingAdapter.data.indices) {
        if (it.containsKey(profitSettingAdapter.data[i].coin)) {
          it[profitSettingAdapter.data[i].coin]?.let { profitType ->
            profitSettingAdapter.data[i].profitType = profitType
          }
        }
      }
      profitSettingAdapter.notifyDataSetChanged()
    }

    viewModel.updateProfitTypeBean.observe(this) {
      // Applies the update to the row whose edit was last confirmed.
      profitSettingAdapter.data[currentPosition].profitType = it.profitType
      profitSettingAdapter.notifyItemChanged(currentPosition)
    }
    viewModel.getProfitSetting(userId!!)
  }

  override fun initViews() {
    profitSettingAdapter = ProfitSettingAdapter()
    binding.recyclerviewProfitSetting.layoutManager = LinearLayoutManager(this)
    binding.recyclerviewProfitSetting.adapter = profitSettingAdapter
    setAdapterItemEditClick()
  }

  override fun dealIntent() {
    currentCoin = intent.getStringExtra(CURRENT_COIN)
  }

  private fun generateDefaultCoinData() {
    lifecycleScope.launch {
      // A non-smart-mining coin yields a single row; currentCoin!! throws if the intent carried no
      // coin.
      if (!CoinUtil.isSmartMining(currentCoin)) {
        profitTypeDatas.add(
          ProfitTypeBean().also { it.coin = currentCoin!! }
        )
      } else {
        val poolProfitCoins =
          SystemDataUtil.getProfitCoinsByPool("bitcoin")
        // A null or empty pool list keeps the four default coins, e.g. four rows BTC, BCH, BSV,
        // FCH.
        if (!poolProfitCoins.isNullOrEmpty()) {
          smartMiningCoins = poolProfitCoins
        }
        for (i in smartMiningCoins.indices) {
          profitTypeDatas.add(
            ProfitTypeBean()
              .also { ptb -> ptb.coin = smartMiningCoins[i] }
          )
        }
      }
      // Covers the case where the saved settings loaded before these rows were built.
      viewModel.profitTypeMap.value?.let { map ->
        profitTypeDatas.forEach { ptb -> map[ptb.coin]?.let { ptb.profitType = it } }
      }
      profitSettingAdapter.setList(profitTypeDatas)
    }
  }

  inner class ProfitSettingAdapter :
    BaseBindingQuickAdapter<ProfitTypeBean, ItemProfitSettingBinding>(), LoadMoreModule {
    override fun convert(
      holder: BaseBindingHolder,
      item: ProfitTypeBean
    ) {
      (holder.viewBinding as ItemProfitSettingBinding).apply {
        itemTvPoolType.text = "${item.coin} ${getString(R.string.mining_pool_smart_mining)}"
        // Only PPS_PLUS is shown as a localized label; any other value is shown as stored.
        if (item.profitType == "PPS_PLUS") {
          itemTvProfitType.text = getString(R.string.mining_pool_ppsplus)
        } else {
          itemTvProfitType.text = item.profitType
        }
      }
    }
  }

  private fun setAdapterItemEditClick() {
    profitSettingAdapter.addChildClickViewIds(R.id.itemProfitTypeEdit)
    profitSettingAdapter.setOnItemChildClickListener { _, view, position ->
      if (view.id == R.id.itemProfitTypeEdit) {
        showProfitSettingDialog(profitSettingAdapter.data[position])
      }
    }
  }

  private fun showProfitSettingDialog(profitTypeBean: ProfitTypeBean) {
    ProfitSettingsDialogFragment.newInstance(profitTypeBean)
      .setOnConfirmClickListener {
        // The index is looked up at confirm time, not when the dialog opens.
        currentPosition = profitSettingAdapter.data.indexOf(profitTypeBean)
        viewModel.updateProfitSetting(userId!!, profitTypeBean.coin, it)
      }
      .show(supportFragmentManager)
  }

  companion object {
    private const val CURRENT_COIN = "currentCoin"
    const val PAGE = "/main/setting/ProfitSettingActivity"
    /**
     * Passes the coin under the same key that dealIntent reads.
     */
    fun jump(currentCoin: String) {
      RouteBuilder.build(PAGE).putString(CURRENT_COIN, currentCoin).start()
    }
  }
}
