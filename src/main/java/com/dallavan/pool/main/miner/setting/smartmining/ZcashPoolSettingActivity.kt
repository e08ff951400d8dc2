/*
 * Screen for choosing which coin the "zcash" pool mines, among the coins the pool offers.
 * initDatas builds one radio button per coin and shows the pool's stratum URL and backup ports. It
 * then observes the current choice from SmartMiningSettingViewModel. The activity keeps two
 * ProfitCoinData objects: a remote one holding the saved state and a local copy that the radio
 * group edits. Save and back compare their zcash fields, so a change reaches updateProfitCoin only
 * when it differs, and leaving with unsaved edits asks for confirmation first.
 */
package com.dallavan.pool.main.miner.setting.smartmining

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.annotation.Router
import com.google.gson.Gson
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.copy
import com.dallavan.pool.databinding.ActivityZcashPoolBinding
import com.dallavan.pool.modules.miner.setting.model.ProfitCoinData
import com.dallavan.pool.modules.miner.setting.smartmining.SmartMiningSettingViewModel
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import com.didi.drouter.api.DRouter

@AndroidEntryPoint
@Router(path = ZcashPoolSettingActivity.PAGE)
class ZcashPoolSettingActivity : Hilt_ZcashPoolSettingActivity<ActivityZcashPoolBinding>() {
    private val currentPool = "zcash"

    private val zcashType = arrayOf("ZEC", "ZEN")
    private var mRemoteProfitCoinData = ProfitCoinData()
    /**
     * Edited copy; it is replaced by a fresh deep copy each time the remote data arrives.
     */
    private var mLocalProfitCoinData = ProfitCoinData()
    /**
     * Index i here matches radioBtns[i]. If the pool returns no coins, it stays empty and no
     * buttons are built.
     */
    private var mMiningCoinsTypes: List<String> = mutableListOf()
    private val radioBtns = mutableListOf<RadioButton>()
    private val mode = "manual"

    private val mViewModel by lazy { createViewModel<SmartMiningSettingViewModel>() }

    override fun getTitleId(): Int {
        return R.string.pool
    }

    override fun initViews() {
        binding.imgBitcoinPoolCopy.setOnClickListener {
            copy(binding.tvBitcoinPoolAddress.text.toString())
        }
        binding.btnBitcoinPoolSave.setOnClickListener {
            clickSave()
        }
        // Scans every button instead of using the checked id. It writes the coin of the checked
        // button into the local copy.
        binding.rgMiningCoin.setOnCheckedChangeListener { _, _ ->
            for (i in mMiningCoinsTypes.indices) {
                if (radioBtns[i].isChecked) {
                    mLocalProfitCoinData.zcash = mMiningCoinsTypes[i]
                }
            }
        }
    }

    /**
     * 点击保存
     */

    private fun clickSave() {
        // An unchanged choice closes the screen without a network call.
        if (mRemoteProfitCoinData.zcash == mLocalProfitCoinData.zcash) {
            finish()
            return
        }
        mViewModel.updateProfitCoin(currentPool, mLocalProfitCoinData.zcash, mode)
    }

    private fun generaRadioButton(mMiningCoins: List<String>) {
        if (mMiningCoins.isEmpty()) return
        for (i in mMiningCoins.indices) {
            val radioButton = RadioButton(this)
            // A button's id equals its index in the coin list.
            radioButton.id = i
            radioButton.text = mMiningCoins[i]
            radioButton.background = null
            radioButton.setButtonDrawable(ContextCompat.getDrawable(this, R.drawable.selector_mr))
            radioButton.setPadding(8, 0, 0, 0)
            radioButton.setTextColor(ContextCompat.getColor(this, R.color.base_txt_black_color))
            radioButton.textSize = 16f
            radioButton.maxLines = 2
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // A weight of 1 with wrap-content width makes all buttons share the group's width
            // equally.
            layoutParams.weight = 1f
            radioButton.layoutParams = layoutParams
            radioButton.gravity = Gravity.CENTER_VERTICAL
            radioBtns.add(radioButton)
            binding.rgMiningCoin.addView(radioButton)
        }
    }

    override fun initDatas() {
        lifecycleScope.launch {
            val poolCoins = SystemDataUtil.getProfitCoinsByPool(currentPool)
            if (!poolCoins.isNullOrEmpty()) {
                mMiningCoinsTypes = poolCoins
            }
            // Buttons must exist before the profit-data observer runs, because updateUI indexes
            // radioBtns.
            generaRadioButton(mMiningCoinsTypes)
            val mQuickSwitchCoinBeansMap = SystemDataUtil.getQuickSwitchCoinMap()
            mQuickSwitchCoinBeansMap?.let {
                // Whenever the map is present, it must contain a "Zcash" entry.
                val btc = mQuickSwitchCoinBeansMap["Zcash"]!!
                binding.tvBitcoinPoolAddress.text = btc.stratum_url
                val ports = btc.backup_stratum_ports
                // Ports are joined with "/", so [3333, 443] is shown as "3333/443".
                if (ports != null && ports.size > 0) {
                    val sb = StringBuffer()
                    for (i in ports.indices) {
                        sb.append(ports[i])
                        if (i < ports.size - 1) {
                            sb.append("/")
                        }
                    }
                    binding.tvBackupPorts.text = getString(R.string.backup_port, sb.toString())
                }
            }
            mViewModel.getMiningCoins()
            // updateUI checks a button, and the group listener writes to the old local object. The
            // deep copy built next then replaces that object, so local and remote start out equal.
            mViewModel.profitCoinData.observe(this@ZcashPoolSettingActivity) {
                updateUI(it)
                mRemoteProfitCoinData = it
                mLocalProfitCoinData =
                    Gson().fromJson(Gson().toJson(mRemoteProfitCoinData), ProfitCoinData::class.java)
            }
            mViewModel.modifyProfitCoinData.observe(this@ZcashPoolSettingActivity) {
                // Records the saved coin before closing.
                mRemoteProfitCoinData.zcash = it.profitCoin
                finish()
            }
        }
    }

    override fun onBackClick() {
        // Only a differing choice triggers the discard-confirmation dialog; its positive button
        // closes without saving.
        if (mLocalProfitCoinData.zcash == mRemoteProfitCoinData.zcash) {
            finish()
            return
        }
        showBackTip()
    }

    private fun showBackTip() {
        CommonConfirmDialogFragment.Builder(this)
            .setContent(R.string.dialog_back_tip)
            .setOnPositiveClickListener {
                finish()
            }.build().show(supportFragmentManager)
    }

    /**
     * Checks the first button whose coin matches. If none matches, no button is checked.
     */
    private fun updateUI(zcash: ProfitCoinData) {
        for (i in mMiningCoinsTypes.indices) {
            if (zcash.zcash == mMiningCoinsTypes[i]) {
                radioBtns[i].isChecked = true
                return
            }
        }
    }

    companion object {
        const val PAGE = "/pool/mining/ZcashPoolSettingActivity"
        /**
         * Opens this screen through its router path.
         */
        fun jump() {
            DRouter.build(PAGE).start()
        }
    }
}
