/*
 * Shows a screen where the user picks which coin a bitcoin or zcash pool mines, and saves that
 * choice through SmartMiningSettingViewModel. dealIntent sets the coin and pool from the "coin"
 * extra. initDatas then builds one radio button per selectable coin, fills in the stratum address
 * and backup ports, observes the loaded profit-coin data and requests it. Radio changes are
 * written into localProfitCoinData, a separate copy of remoteProfitCoinData. Save and back compare
 * the two copies' bitcoin and zcash fields to decide whether to finish at once, call
 * updateProfitCoin, or ask before leaving.
 */
package com.dallavan.pool.main.miner.setting.smartmining

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.annotation.Router
import com.google.gson.Gson
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.copy
import com.dallavan.pool.databinding.ActivitySmartPoolSettingBinding
import com.dallavan.pool.model.accountmanage.ProfitCoinData
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import kotlinx.coroutines.launch
import com.dallavan.pool.router.RouteBuilder

@Router(path = SmartPoolSettingActivity.PAGE)
class SmartPoolSettingActivity : BaseBindingActivity<ActivitySmartPoolSettingBinding>() {
    /**
     * Creates the ViewModel on first access, runs registerObs on it and adds it to
     * mViewModelStore, creating that list if it is null, so registration happens once.
     */
    private val viewModel: SmartMiningSettingViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModelLazy = viewModels<SmartMiningSettingViewModel>()
        registerObs(viewModelLazy.value)
        mViewModelStore?.add(viewModelLazy.value)
        viewModelLazy.value
    }
    /**
     * Set in dealIntent to "bitcoin" or "zcash" and passed to both getProfitCoinsByPool and
     * updateProfitCoin.
     */
    private var currentPool = "bitcoin"
    private var currentCoin = CoinUtil.COIN_BTC
    private var remoteProfitCoinData = ProfitCoinData()
    private var localProfitCoinData = ProfitCoinData() //本地修改的副本，与远程数据比较判断是否有改动
    /**
     * Choices used when getProfitCoinsByPool returns null for the pool.
     */
    private val defaultBitcoinType = mutableListOf("BTC", "BCH")

    //单选按钮
    private var miningCoinType: List<String> = arrayListOf()
    /**
     * Kept index-aligned with miningCoinType; the checked-change listener and updateUI read both
     * lists with the same index.
     */
    private var miningCoinRadioBtns: MutableList<RadioButton> = arrayListOf()

    override fun initViews() {
        binding.imgPoolAddressCopy.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            copy(binding.tvMiningAddress.text.toString())
        }
        binding.btnBitcoinPoolSave.setOnClickListener {
            clickSave()
        }
        // Ignores the given id and scans for the checked button, storing its coin in the zcash
        // field for zcash pools and in bitcoin otherwise. When updateUI checks a button during
        // load, this listener also runs, but the local copy is rebuilt right after.
        binding.rgMiningCoin.setOnCheckedChangeListener { _, _ ->
            for (index in miningCoinType.indices) {
                if (CoinUtil.isZcashPool(currentCoin)) {
                    if (miningCoinRadioBtns[index].isChecked) {
                        localProfitCoinData.zcash = miningCoinType[index]
                    }
                } else {
                    if (miningCoinRadioBtns[index].isChecked) {
                        localProfitCoinData.bitcoin = miningCoinType[index]
                    }
                }
            }
        }
    }

    override fun onBackClick() {
        // Only the two coin fields are compared; if either differs from the last loaded or saved
        // value, a confirmation dialog is shown instead of finishing.
        if (localProfitCoinData.zcash == remoteProfitCoinData.zcash && localProfitCoinData.bitcoin == remoteProfitCoinData.bitcoin) {
            finish()
        } else {
            showBackTip()
        }
    }

    private fun showBackTip() {
        val fragment = CommonConfirmDialogFragment.Builder(this)
            .setContent(R.string.whether_save_modify)
            .setOnPositiveClickListener {
                // The positive button only finishes; it does not call updateProfitCoin, so the
                // local choice is dropped.
                finish()
            }.build()
        fragment.show(supportFragmentManager)
    }

    override fun dealIntent() {
        super.dealIntent()
        // A missing extra falls back to COIN_BTC, and any coin that isBitcoinPool rejects is
        // handled as the zcash pool.
        currentCoin = intent.getStringExtra("coin") ?: CoinUtil.COIN_BTC
        currentPool = if (CoinUtil.isBitcoinPool(currentCoin)) "bitcoin" else "zcash"
    }

    override fun getTitleId(): Int {
        return if (CoinUtil.isBitcoinPool(currentCoin)) R.string.bitcoin_pool else R.string.zcash_pool
    }

    override fun initDatas() {
        lifecycleScope.launch {
            // If the pool has no list, the default is used; an empty list yields no buttons
            // because generaRadioButton returns early.
            miningCoinType = SystemDataUtil.getProfitCoinsByPool(currentPool) ?: defaultBitcoinType // 存储供选择的单个币种
            generaRadioButton(miningCoinType)// 动态生成币种选择单选
            SystemDataUtil.getQuickSwitchCoinMap()?.let {
                // Looks up the map entry under "Bitcoin" or "Zcash"; a missing entry leaves the
                // address and ports untouched.
                var multiStratumData = if (CoinUtil.isBitcoinPool(currentCoin)) it["Bitcoin"] else it["Zcash"]
                multiStratumData?.let { coinBean ->
                    binding.tvMiningAddress.text = coinBean.stratum_url
                    // Each port goes through toInt() and the results are joined with "/", so ports
                    // 3333 and 443 give "3333/443".
                    coinBean.backup_stratum_ports?.takeIf { ports -> ports.isNotEmpty() }?.let {
                        val stringBuffr = StringBuffer()
                        for (index in it.indices) {
                            val backupStratumPort = it[index]
                            stringBuffr.append(backupStratumPort.toInt())
                            if (index < it.size - 1) {
                                stringBuffr.append("/")
                            }
                        }
                        binding.tvBackupPorts.text = getString(R.string.miner_smart_server_backup_address, stringBuffr.toString())
                    }
                }
            }

            // Each loaded value first checks the matching button, then becomes the remote copy. A
            // Gson round trip makes a separate local copy, so edits to it leave the remote copy
            // unchanged.
            viewModel.profitCoinData.observe(this@SmartPoolSettingActivity) {
                val data = it ?: return@observe
                updateUI(data)
                remoteProfitCoinData = data
                localProfitCoinData = Gson().fromJson(Gson().toJson(remoteProfitCoinData), ProfitCoinData::class.java)
            }
            viewModel.getMiningCoins()
            // After a successful update, the current pool's remote field takes the saved coin,
            // then the screen closes.
            viewModel.modifyProfitCoinData.observe(this@SmartPoolSettingActivity) {
                val modified = it ?: return@observe
                //更新币种在点保存时还原远程数据为当前已保存币种
                if (CoinUtil.isBitcoinPool(currentCoin)) {
                    remoteProfitCoinData.bitcoin = modified.profitCoin
                } else if (CoinUtil.isZcashPool(currentCoin)) {
                    remoteProfitCoinData.zcash = modified.profitCoin
                }
                finish()
            }
        }
    }

    private fun clickSave() {
        // Unchanged data finishes without a request. Otherwise only the current pool's field is
        // sent with "manual", and the screen closes when modifyProfitCoinData emits.
        if (remoteProfitCoinData.zcash == localProfitCoinData.zcash && localProfitCoinData.bitcoin == remoteProfitCoinData.bitcoin) {
            finish()
            return
        }
        viewModel.updateProfitCoin(currentPool, if (CoinUtil.isBitcoinPool(currentCoin)) localProfitCoinData.bitcoin else localProfitCoinData.zcash, "manual")
    }

    // 动态生成多种币种选择的按钮
    private fun generaRadioButton(miningCoinType: List<String>) {
        if (miningCoinType.isEmpty()) {
            return
        }
        for (index in miningCoinType.indices) {
            val radio = RadioButton(this)
            // Ids start at 0 and follow list order; the listener finds the checked button through
            // isChecked, not through the id.
            radio.id = index
            radio.text = miningCoinType[index]
            radio.background = null
            radio.buttonDrawable = ContextCompat.getDrawable(this, R.drawable.miner_ct_btn_selector)
            radio.setPadding(8, 0, 0, 0)
            radio.setTextColor(ContextCompat.getColor(this, R.color.colorContent0))
            radio.textSize = 16f
            radio.maxLines = 2
            // Weight 1 gives every button an equal share of the group's space along its
            // orientation.
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
            layoutParams.weight = 1f
            radio.layoutParams = layoutParams
            radio.gravity = Gravity.CENTER_VERTICAL
            miningCoinRadioBtns.add(radio)
            binding.rgMiningCoin.addView(radio)
        }
    }

    /**
     * Checks the first button whose coin equals the current pool's field and stops; if nothing
     * matches, no button changes.
     */
    private fun updateUI(profitCoinData: ProfitCoinData) {
        for (index in miningCoinType.indices) {
            if (CoinUtil.isZcashPool(currentCoin)) {
                if (profitCoinData.zcash == miningCoinType[index]) {
                    miningCoinRadioBtns[index].isChecked = true
                    break
                }
            } else {
                if (profitCoinData.bitcoin == miningCoinType[index]) {
                    miningCoinRadioBtns[index].isChecked = true
                    break
                }
            }
        }
    }

    companion object {
        const val PAGE = "/pool/mining/SmartPoolSettingActivity"

        /**
         * Opens this screen with the "coin" extra that dealIntent reads.
         */
        fun jump(coin: String) {
            RouteBuilder.create(PAGE)
                .withString("coin", coin)
                .navigate()
        }
    }
}
