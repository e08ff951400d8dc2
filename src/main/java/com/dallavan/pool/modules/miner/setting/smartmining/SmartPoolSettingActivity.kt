/*
 * Lets the user choose which coin the Bitcoin pool mines for profit. It builds one radio button
 * per coin type that SystemDataUtil lists for the pool, falling back to BTC and BCH, and shows the
 * pool's stratum address and backup ports. The view model supplies the server's current choice,
 * kept as remoteProfitCoinData, and a separate copy, localProfitCoinData, follows the user's radio
 * selection. Saving sends an update only when the two differ, and the activity closes once the
 * update result arrives. Backing out with a changed choice asks for confirmation first.
 */
package com.dallavan.pool.modules.miner.setting.smartmining

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.copy
import com.dallavan.pool.databinding.ActivitySmartPoolSettingBinding
import com.dallavan.pool.modules.miner.setting.model.ProfitCoinData
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.utils.appJson
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import kotlinx.coroutines.launch
import com.didi.drouter.api.DRouter as RouteBuilder

@Router(path = SmartPoolSettingActivity.PAGE)
class SmartPoolSettingActivity :
    Hilt_SmartPoolSettingActivity<ActivitySmartPoolSettingBinding>() {
    companion object {
        const val PAGE = "/pool/mining/SmartPoolSettingActivity"

        /**
         * The coin extra is read back in dealIntent, which falls back to COIN_BTC when it is
         * absent.
         */
        fun jump(coin: String) {
            RouteBuilder.build(PAGE)
                .putExtra("coin", coin)
                .start()
        }
    }

    /**
     * dealIntent sets this to "bitcoin" whatever coin is passed, so every load and update targets
     * that pool.
     */
    private var currentPool = "bitcoin"
    private var currentCoin = CoinUtil.COIN_BTC

    /**
     * Holds the server's last reported choice, while localProfitCoinData holds the user's pending
     * one. Comparing their bitcoin fields decides whether save sends a request and whether back
     * shows a prompt.
     */
    private var remoteProfitCoinData: ProfitCoinData = ProfitCoinData()
    private var localProfitCoinData: ProfitCoinData = ProfitCoinData()

    // Bitcoin的默认挖币
    private val defaultBitcoinType = mutableListOf("BTC", "BCH")

    // Bitcoin可以挖的币种的type
    private var miningCoinType: List<String> = mutableListOf()

    // Bitcoin可以挖的币种的radioButton，单选框显示可以挖的币种
    private var miningCoinRadioBtns = mutableListOf<RadioButton>()

    /**
     * Sent unchanged with every profit coin update.
     */
    private val mode = "manual"

    // The view model is registered with the base activity's observers and view model store
    private val viewModel: SmartMiningSettingViewModel by lazy {
        // On first access this creates the base activity's store list if needed, then registers
        // the view model's observers before handing it out.
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val vm by viewModels<SmartMiningSettingViewModel>()
        registerObs(vm)
        mViewModelStore?.add(vm)
        vm
    }

    override fun dealIntent() {
        super.dealIntent()
        val coin: String? = intent.getStringExtra("coin")
        currentCoin = coin ?: CoinUtil.COIN_BTC
        currentPool = "bitcoin"
    }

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

        // Maps the checked button back to its coin by index. This relies on miningCoinRadioBtns
        // and miningCoinType having the same order and length, which generaRadioButton guarantees.
        binding.rgMiningCoin.setOnCheckedChangeListener { _, _ ->
            for (i in miningCoinType.indices) {
                if (miningCoinRadioBtns[i].isChecked) {
                    localProfitCoinData.bitcoin = miningCoinType[i]
                }
            }
        }
    }

    private fun clickSave() {
        // An unchanged selection closes the page without a network call.
        if (localProfitCoinData.bitcoin == remoteProfitCoinData.bitcoin) {
            finish()
            return
        }
        viewModel.updateProfitCoin(currentPool, localProfitCoinData.bitcoin, mode)
    }

    override fun initDatas() {
        lifecycleScope.launch {
            // A null result falls back to the defaults. The buttons are built here before any
            // server data is observed, because updateUI indexes into them.
            miningCoinType = SystemDataUtil.getProfitCoinsByPool(currentPool) ?: defaultBitcoinType
            generaRadioButton(miningCoinType)

            val coinMap = SystemDataUtil.getQuickSwitchCoinMap()
            coinMap?.let {
                val info = coinMap["Bitcoin"]
                info?.let {
                    binding.tvMiningAddress.text = it.stratum_url

                    it.backup_stratum_ports?.let {
                        if (it.isNotEmpty()) {
                            // Joins the ports with "/", so [3333, 443, 25] shows as "3333/443/25".
                            // An empty list leaves the text untouched.
                            val builder = StringBuffer()
                            for (i in it.indices) {
                                builder.append(it[i])
                                if (i < it.size - 1) {
                                    builder.append("/")
                                }
                            }
                            binding.tvBackupPorts.text =
                                getString(R.string.backup_ports_with_args, builder.toString())
                        }
                    }
                }
            }


            // Each emission overwrites both copies, so any unsaved selection is discarded.
            viewModel.profitCoinData.observe(this@SmartPoolSettingActivity) {
                updateUI(it)
                this@SmartPoolSettingActivity.remoteProfitCoinData = it
                // Deep copy through a JSON round trip
                val json = appJson.encodeToString(ProfitCoinData.serializer(), remoteProfitCoinData)
                // Radio changes then mutate only the local copy, leaving the remote value intact
                // for comparison.
                localProfitCoinData = appJson.decodeFromString(ProfitCoinData.serializer(), json)
            }

            // Requested only after the observer is attached, so the first result is not missed.
            viewModel.getMiningCoins()

            viewModel.modifyProfitCoinData.observe(this@SmartPoolSettingActivity) {
                remoteProfitCoinData.bitcoin = it.profitCoin
                finish()
            }
        }
    }

    private fun updateUI(data: ProfitCoinData) {
        for (i in miningCoinType.indices) {
            // Checks only the first matching coin. That check fires the group listener, which
            // writes the same value back into the local copy. If nothing matches, no button is
            // checked.
            if (data.bitcoin == miningCoinType[i]) {
                miningCoinRadioBtns[i].isChecked = true
                return
            }
        }
    }

    private fun generaRadioButton(miningCoinsTypes: List<String>) {
        if (miningCoinsTypes.isEmpty()) {
            return
        }
        for (i in miningCoinsTypes.indices) {
            val rb = RadioButton(this)
            // The id equals the list index, starting at 0.
            rb.id = i
            rb.text = miningCoinsTypes[i]
            rb.background = null
            rb.buttonDrawable = ContextCompat.getDrawable(this, R.drawable.radio_selector_colorful)
            val padTop = 0
            val padLeft = 8
            // The values are raw pixels, giving left padding only.
            rb.setPadding(padLeft, padTop, padTop, padTop)
            rb.setTextColor(ContextCompat.getColor(this, R.color.black))
            rb.textSize = 16f
            rb.maxLines = 2
            rb.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
            ).apply {
                weight = 1f
            }
            rb.gravity = Gravity.CENTER_VERTICAL
            miningCoinRadioBtns.add(rb)
            binding.rgMiningCoin.addView(rb)
        }
    }

    override fun getTitleId(): Int {
        return R.string.smart_mining_setting_pool
    }

    override fun onBackClick() {
        // Uses the same comparison as clickSave.
        if (localProfitCoinData.bitcoin == remoteProfitCoinData.bitcoin) {
            finish()
        } else {
            showBackTip()
        }
    }

    private fun showBackTip() {
        CommonConfirmDialogFragment.Builder(this)
            .setContent(R.string.unsaved_changes)
            .setOnPositiveClickListener {
                // Confirming discards the unsaved choice.
                finish()
            }
            .build()
            .show(supportFragmentManager)
    }
}
