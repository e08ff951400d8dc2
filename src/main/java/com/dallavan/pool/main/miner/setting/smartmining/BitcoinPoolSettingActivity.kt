/*
 * Lets the user pick whether the bitcoin pool chooses its profit coin automatically or uses one
 * picked by hand from radio buttons built at runtime. initDatas loads the coin list, builds one
 * button per coin, asks SmartMiningSettingViewModel for the current setting and fills in the pool
 * address and backup ports. Each value observed from the server is stored as
 * mRemoteProfitCoinData, and a deep copy, mLocalProfitCoinData, is what the radio groups edit.
 * Save and back compare the two copies: an unchanged setting just closes the screen, a mode switch
 * asks for confirmation before updateProfitCoin, and a finished update closes the screen.
 */
package com.dallavan.pool.main.miner.setting.smartmining

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.annotation.Router
import com.google.gson.Gson
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.copy
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.ActivityBitcoinPoolBinding
import com.dallavan.pool.main.miner.setting.BitcoinPoolSettingsDialogFragment
import com.dallavan.pool.modules.miner.setting.model.ProfitCoinData
import com.dallavan.pool.modules.miner.setting.smartmining.SmartMiningSettingViewModel
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import kotlinx.coroutines.launch
import com.didi.drouter.api.DRouter as RouteBuilder

/**
 *  description : 比特币矿池设置
 */
@Router(path = BitcoinPoolSettingActivity.PAGE)
class BitcoinPoolSettingActivity : Hilt_BitcoinPoolSettingActivity<ActivityBitcoinPoolBinding>() {

    companion object {
        const val PAGE = "/pool/mining/BitcoinPoolSettingActivity"

        fun jump() {
            RouteBuilder.build(PAGE).start()
        }
    }

  /**
   * Fallback coin list used when SystemDataUtil returns null for this pool.
   */
  private  val defaultBitcoinType = mutableListOf("BTC","BCH")

    /**
     * Working copy edited by the radio groups and compared against mRemoteProfitCoinData to detect
     * unsaved changes.
     */
    private var mLocalProfitCoinData = ProfitCoinData()
    /**
     * Last setting reported by the view model, replaced on each profitCoinData emission and
     * patched after a successful update.
     */
    private  var mRemoteProfitCoinData =ProfitCoinData()

    /**
     * Pool key passed both to getProfitCoinsByPool and to updateProfitCoin.
     */
    private  val currentPool = "bitcoin"

    /**
     * Index i here is meant to match index i of mMiningCoinsTypes, because generaRadioButton adds
     * one button per coin in list order.
     */
    private var radioBtns: MutableList<RadioButton> = ArrayList()
    private var mMiningCoinsTypes: List<String> = ArrayList()

    // 创建ViewModel并登记到基类的ViewModel列表
     private val mViewModel by lazy {
        // Runs on first access only, so the first use of mViewModel is also what registers it with
        // the base class's observer and view model list.
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModel = viewModels<SmartMiningSettingViewModel>().value
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        viewModel
    }


    override fun initViews() {

        binding.imgBitcoinPoolCopy.setOnClickListener {
            this@BitcoinPoolSettingActivity.copy(binding.tvBitcoinPoolAddress.text.toString())
        }

        binding.imgQuestion.setOnClickListener {
            CommonExplainDialogFragment.newInstance(getString(R.string.bch_pool_title), getString(R.string.bitcoin_pool_des)).show(supportFragmentManager)
        }
        // A mode change edits only the local copy, then updateUI shows or hides the coin list to
        // match.
        binding.rgMiningMode.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbtn_auto -> {
                    mLocalProfitCoinData.mode.bitcoin = "auto" }
                R.id.rbtn_manual -> mLocalProfitCoinData.mode.bitcoin = "manual"

            }

            updateUI(mLocalProfitCoinData)
        }

        // Button ids equal their list index (set in generaRadioButton), so getChildAt(checkedId)
        // returns the checked button, e.g. checkedId 1 gives the second coin.
        binding.rgMiningCoin.setOnCheckedChangeListener { group, checkedId ->
            mLocalProfitCoinData.bitcoin = (binding.rgMiningCoin.getChildAt(checkedId) as RadioButton).text.toString()
        }
        binding.btnBitcoinPoolSave.setOnClickListener {
            clickSave()
        }


    }
    private fun clickSave() {
        // Unchanged means the same mode and either auto (coin does not matter) or the same coin;
        // then nothing is sent. Local manual/BCH against remote manual/BTC falls through to a
        // request.
        if (mLocalProfitCoinData.mode.bitcoin == mRemoteProfitCoinData.mode.bitcoin){
            if (mLocalProfitCoinData.mode.bitcoin == "auto" || mLocalProfitCoinData.bitcoin == mRemoteProfitCoinData.bitcoin) {
                finish()
                return
            }
        }
        var newProfitCoin = ""
        var mode = "manual" //模式
        // The mode is read from the radio group, not the local copy; newProfitCoin stays empty in
        // auto mode and in manual mode takes the coin of the checked button.
        when (binding.rgMiningMode.checkedRadioButtonId) {
            R.id.rbtn_auto -> mode = "auto"
            R.id.rbtn_manual -> {
                for (i in mMiningCoinsTypes.indices) {
                    val rdbtTemp = radioBtns[i]
                    if (rdbtTemp.isChecked) {
                        newProfitCoin = mMiningCoinsTypes[i]
                    }
                }
            }
        }
        // Switching between manual and auto goes through a confirmation dialog told which
        // direction applies; keeping manual with a new coin sends the update directly.
        if (mRemoteProfitCoinData.mode.bitcoin == "manual" && mode == "auto") {
            showTipDialog(true, newProfitCoin, mode)
        } else if (mRemoteProfitCoinData.mode.bitcoin == "auto" && mode == "manual") {
            showTipDialog(false, newProfitCoin, mode)
        } else {
            mViewModel.updateProfitCoin(currentPool, newProfitCoin, mode)
        }

    }

    private fun generaRadioButton(miningCoinsTypes: List<String>) {
        binding.rgMiningCoin.removeAllViews()
        //动态创建button
        for (i in miningCoinsTypes.indices) {
            var radioButtonTemp = RadioButton(this)
            // Id equals index, which the rgMiningCoin listener relies on.
            radioButtonTemp.id = i
            //内容、字体大小、间隔等设置
            radioButtonTemp.text = miningCoinsTypes[i]
            radioButtonTemp.background = null
            radioButtonTemp.buttonDrawable = ContextCompat.getDrawable(this, R.drawable.icon_radiobtn_selector_pool)
            radioButtonTemp.textSize = 16f
            radioButtonTemp.maxLines = 2
            radioButtonTemp.setPadding(8f.dp2px(), 0, 0, 0)
            // Weight 1 on every button spreads them evenly across the group.
            radioButtonTemp.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                weight = 1f
            }
            radioButtonTemp.gravity = Gravity.CENTER_VERTICAL
            radioBtns.add(radioButtonTemp)

            binding.rgMiningCoin.addView(radioButtonTemp)
        }
    }
    private fun showBackTip() {
        val dialog = CommonConfirmDialogFragment.Builder(this@BitcoinPoolSettingActivity)
            .setContent(R.string.save_modifications2)
            .setOnPositiveClickListener {
                finish()
            }.build()

        dialog.show(supportFragmentManager)
    }

  /**
   * The update is sent only on confirm; its result arrives through modifyProfitCoinData.
   */
  private  fun showTipDialog(isOpenAutoMining: Boolean, newProfitCoin: String, mode: String) {
        BitcoinPoolSettingsDialogFragment.newInstance(isOpenAutoMining).setOnConfirmClickListener {
            mViewModel.updateProfitCoin(currentPool, newProfitCoin, mode) }.show(supportFragmentManager)
    }

    /**
     * In manual mode the first button whose coin text equals the given coin is checked; if none
     * matches, this method checks no coin button.
     */
    private fun updateUI(profitCoinData: ProfitCoinData) {
        val isOpenAutoMining = profitCoinData.mode.bitcoin == "auto"
        if (isOpenAutoMining) {
            binding.tvAutoModeTips.visibility = View.VISIBLE
            binding.llayoutMiningCoin.visibility = View.GONE
            binding.rbtnAuto.isChecked = true
        } else {
            binding.tvAutoModeTips.visibility = View.GONE
            binding.llayoutMiningCoin.visibility = View.VISIBLE
            binding.rbtnManual.isChecked = true
            for (i in mMiningCoinsTypes.indices) {
                if (profitCoinData.bitcoin.equals(mMiningCoinsTypes.get(i))) {
                    val rdbtTemp = radioBtns[i]
                    rdbtTemp.isChecked = true
                    break
                }
            }
        }
    }

    /**
     * Uses the same unchanged test as clickSave; any unsaved change first shows the discard
     * prompt.
     */
    override fun onBackClick() {
        if (mLocalProfitCoinData.mode.bitcoin == mRemoteProfitCoinData.mode.bitcoin) {
            if (mLocalProfitCoinData.mode.bitcoin == "auto" || mLocalProfitCoinData.bitcoin == mRemoteProfitCoinData.bitcoin) {
                finish()
                return
            }
        }
        showBackTip()
    }

    override fun getTitleId(): Int = R.string.coin_mining

    override fun initDatas() {
        lifecycleScope.launch {
            // The buttons are built before the observers are attached because updateUI indexes
            // radioBtns.
            mMiningCoinsTypes = SystemDataUtil.getProfitCoinsByPool(
                currentPool
            ) ?: defaultBitcoinType
            generaRadioButton(mMiningCoinsTypes)

            mViewModel.getMiningCoins()  //获取当前模式，收益币种等信息

            mViewModel.profitCoinData.observe(this@BitcoinPoolSettingActivity){
                updateUI(it)
                mRemoteProfitCoinData = it
                // The JSON round trip gives a deep copy, so editing the local copy, including its
                // nested mode, leaves the remote copy untouched.
                mLocalProfitCoinData = Gson().fromJson(Gson().toJson(mRemoteProfitCoinData), ProfitCoinData::class.java)
            }

            mViewModel.modifyProfitCoinData.observe(this@BitcoinPoolSettingActivity){
                // Keeps the remote copy in step with what was saved before the screen closes.
                mRemoteProfitCoinData.mode.bitcoin = it.mode
                mRemoteProfitCoinData.bitcoin =it.profitCoin
                finish()
            }

         val quickCoinSwitchMap = SystemDataUtil.getQuickSwitchCoinMap()

            quickCoinSwitchMap?.let {
                // The pool entry is looked up under the key "Bitcoin"; without it the address and
                // ports are left unset.
                val pool = quickCoinSwitchMap["Bitcoin"]
                pool?.let { poolInfo ->
                    binding.tvBitcoinPoolAddress.text = poolInfo.stratum_url
                    val ports = poolInfo.backup_stratum_ports
                    ports?.let { backPorts->
                        if (backPorts.size > 0) {
                            // Joins the backup ports with "/", e.g. ports 3333 and 443 give
                            // "3333/443", which is then formatted into the backup_port1 string.
                            val sb = StringBuffer()
                            for (index in ports.indices) {
                                sb.append(backPorts[index])
                                if (index < backPorts.size - 1) {
                                    sb.append("/")
                                }
                            }
                            binding.tvBackupPorts.text = getString(R.string.backup_port1, sb.toString())
                        }
                    }
                }

            }
        }
    }
}
