/*
 * Shows the deposit page for one coin: a risk-warning step until the server reports that an
 * address exists, then the address as text and a QR code, with per-coin notes. Startup reads the
 * coin from the intent, builds the coin list from SystemDataUtil, then calls checkAddress, which
 * either shows the risk panel or goes on to getDepositAddress. Accepting the risk calls
 * getDepositAddress directly. Choosing another coin in the title popup clears the cached address
 * and repeats the check. currentExists records which request a retry should repeat, and
 * depositAddressBean supplies network and format text once loaded.
 */
package com.dallavan.pool.main.wallet.deposit

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseWithCoinSelectorActivity
import com.dallavan.pool.base.extensions.copy
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.base.extensions.setDrawableEnd
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.extensions.colorText
import com.dallavan.pool.base.extensions.setImageSpanEnd
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.databinding.ActivityDepositBinding
import com.dallavan.pool.model.bean.DepositAddressBean
import com.dallavan.pool.model.system.CoinTypeInfo
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.QrCodeUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.widget.span.NoLeakClickableSpan

import com.didi.drouter.api.DRouter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 充币
 */
@Router(path = DepositActivity.PAGE)
class DepositActivity : BaseWithCoinSelectorActivity<ActivityDepositBinding>() {
    companion object {
        private const val TAG = "DepositActivity"
        const val PAGE = "/pool/main/wallet/DepositActivity"
        /**
         * Passes the coin under the "currentCoin" key, which dealIntent reads back.
         */
        fun jump(currentCoin: String) {
            DRouter.build(PAGE)
                .putExtra("currentCoin", currentCoin)
                .start()
        }
    }

    //创建 ViewModel 并登记到 mViewModelStore
    private val viewModel: DepositViewModel by lazy {
        // The store may not exist yet, so it is created on first use before the view model is
        // added.
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        // The Lazy from viewModels returns the same instance on each value read, so registration,
        // storing and the result all refer to one object.
        val viewModelLazy = viewModels<DepositViewModel>()
        registerObs(viewModelLazy.value)
        mViewModelStore?.add(viewModelLazy.value)
        viewModelLazy.value
    }
    /**
     * Only 0 and 1 are used, and the toggle switches between them. The value is kept when the coin
     * changes.
     */
    private var ADDRESS_TYPE = 0 //bch、xec显示的地址类型：0>cash地址 1>普通地址
    private var allCoins: List<String>? = null
    /**
     * Coins offered in the title popup. It stays empty until initDatas fills it, and the popup
     * does not open while it is empty.
     */
    private var supportCoins = mutableListOf<String>()
    var currentCoin = ""
    var currentCoinTypeInfo: CoinTypeInfo? = null
    /**
     * Set from checkAddress, and set to true after risk acceptance. It decides whether a retry
     * fetches the address or checks it again.
     */
    private var currentExists = false
    /**
     * Null until an address loads, and reset when the coin changes. While it is null,
     * displayCoinInfo falls back to CoinUtil values.
     */
    private var depositAddressBean: DepositAddressBean? = null

    override fun getTitleStr(): String {
        // The title is a format string filled with the coin, so it is rebuilt after each coin
        // switch.
        return getString(R.string.deposit_title, currentCoin)
    }

    override fun dealIntent() {
        // A missing extra leaves an empty coin string instead of null.
        currentCoin = intent.getStringExtra("currentCoin") ?: ""
    }

    override fun initViews() {
        // The dropdown arrow and click handler mark the title as the coin selector.
        binding.commonToolbar.tvCommonTitle.setDrawableEnd(R.drawable.ic_arrow_drop_down)
        binding.commonToolbar.tvCommonTitle.compoundDrawablePadding = 4
        binding.commonToolbar.tvCommonTitle.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            if (supportCoins.isNotEmpty()) {
                showCoinSelectorPopupWindow(
                    currentCoin,
                    supportCoins,
                    binding.commonToolbar.commonToolbar,
                    object : BaseWithCoinSelectorActivity.OnCoinSelectedListener {
                        override fun onCoinSelected(selectedCoin: String) {
                            // These steps run in a coroutine because
                            // SystemDataUtil.getCoinTypeInfoByCoin is called from coroutines
                            // elsewhere too.
                            lifecycleScope.launch {
                                currentCoin = selectedCoin
                                // Dropping the old address stops displayCoinInfo from showing the
                                // previous coin's network or format.
                                depositAddressBean = null
                                // Unchecking fires the listener set in updateRiskWarningUI, which
                                // disables the submit button, so the new coin's risks must be
                                // accepted again.
                                binding.checkBoxKnowRisk.isChecked = false
                                currentCoinTypeInfo =
                                    SystemDataUtil.getCoinTypeInfoByCoin(currentCoin)
                                binding.commonToolbar.tvCommonTitle.text = getTitleStr()
                                //重新显示地址相关
                                checkAddress()
                                updateRiskWarningUI()
                                displayCoinInfo()
                                displayChangeBCHAddressTx()
                            }
                        }
                    }
                )
            }
        }
        // The copy and toggle handlers are wired once here. The risk panel text and listeners are
        // built from the coin read in dealIntent.
        initDepositContentUI()
        updateRiskWarningUI()
        binding.tvFaqs.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            val url =
                "https://support.example/hc/zh-cn/articles/7207381038479-%E5%85%85%E5%80%BC%E5%92%8C%E6%8F%90%E7%8E%B0%E7%9A%84%E5%B8%B8%E8%A7%81%E9%97%AE%E9%A2%98"
            WebActivity.forward2Web(this, url)
        }
    }

    override fun initDatas() {
        lifecycleScope.launch {
            // The first filter keeps only coins whose SystemDataUtil info has isIs_deposit set.
            // The coinInfo observer below can refine this list later.
            allCoins = SystemDataUtil.getAllCoins()
            currentCoinTypeInfo = SystemDataUtil.getCoinTypeInfoByCoin(currentCoin)

            if (!allCoins.isNullOrEmpty()) {
                supportCoins.clear()
                allCoins!!.forEach {
                    val coinTypeInfo = SystemDataUtil.getCoinTypeInfoByCoin(it)
                    if (coinTypeInfo?.isIs_deposit == true) {
                        supportCoins.add(it)
                    }
                }
            }
            // The progress view stays until checkAddress calls showContent or showLoadError.
            showProgress()
            displayCoinInfo()
            checkAddress()
        }

        viewModel.coinInfo.observe(this) {
            logD(TAG, "coinInfo.observe it = $it")
            // The list is rebuilt only when the map is non-empty, all coins are known, and the
            // current coin is in the map. For example, a map without the current coin leaves the
            // first filtered list in place.
            if (it.isNotEmpty() && !allCoins.isNullOrEmpty() && it.containsKey(currentCoin)) {
                supportCoins.clear()
                allCoins!!.forEach { coinName ->
                    if (it.containsKey(coinName) && it[coinName]?.isDeposit == true) {
                        supportCoins.add(coinName)
                    }
                }
            }
        }
        viewModel.fetchCommonCoin()
    }

    override fun onRetryLoadData() {
        showProgress()
        // After acceptance or a successful check, the address already exists, so only the fetch is
        // repeated.
        if (currentExists) {
            getDepositAddress()
        } else {
            checkAddress()
        }
    }

    //检测地址是否存在 也就是是否接受风险协议
    private fun checkAddress() {
        lifecycleScope.launch {
            // The request runs on the IO dispatcher. Only unwrapping the result sits inside the
            // try, so BizException from getOrThrow goes to showLoadError.
            val resultData = withContext(Dispatchers.IO) {
                NetRequestManager.getService(IPoolApi::class.java).checkDepositAddress(currentCoin)
            }
            try {
                val data = resultData.getOrThrow()
                currentExists = data.exists
                logI(TAG, "地址检测：$resultData")
                showContent()
                // The two panels always show opposite states: content when the address exists, the
                // risk warning when it does not.
                binding.llayoutDepositContent.visibility =
                    if (data.exists) View.VISIBLE else View.GONE
                binding.llayoutRiskWarning.visibility =
                    if (!data.exists) View.VISIBLE else View.GONE
                // Fetching only when the address exists keeps the fetch, which creates the
                // address, behind risk acceptance.
                if (currentExists) {
                    getDepositAddress()
                }
            } catch (e: BizException) {
                showLoadError(e)
            }
        }
    }

    //获取钱包地址
    private fun getDepositAddress() {
        lifecycleScope.launch {
            val resultData = withContext(Dispatchers.IO) {
                NetRequestManager.getService(IPoolApi::class.java).getDepositAddress(currentCoin)
            }

            // The panels switch before the result arrives, so the content panel stays visible even
            // when the request fails.
            binding.llayoutDepositContent.visibility = View.VISIBLE
            binding.llayoutRiskWarning.visibility = View.GONE
            try {
                val data = resultData.getOrThrow()
                showContent()
                // Success updates the cached bean, the address and QR, and the coin text together.
                updateUI(data)
            } catch (e: BizException) {
                showLoadError(e)
            }
        }
    }

    private fun displayChangeBCHAddressTx() {
        //切换地址类型显示
        if (CoinUtil.isBCH(currentCoin) || CoinUtil.isXEC(currentCoin)) {
            binding.tvChangeBchAddress.visibility = View.VISIBLE
            // The label names the form the user would switch to. Type 0 currently shows the cash
            // address, so it offers the original one.
            when (ADDRESS_TYPE) {
                0 -> binding.tvChangeBchAddress.text = getString(R.string.bch_to_original_address)
                1 -> binding.tvChangeBchAddress.text = getString(R.string.bch_to_combo_address)
            }
        } else {
            binding.tvChangeBchAddress.visibility = View.GONE
        }
    }

    private fun displayCoinInfo() {
        // Network and format come from the loaded address when present. Otherwise CoinUtil derives
        // them from the coin name, with false selecting the format.
        val mainNet =
            depositAddressBean?.mainNet ?: CoinUtil.getMainNetOrAssetFormatByCoin(currentCoin)
        val assetFormat = depositAddressBean?.assetFormat
            ?: CoinUtil.getMainNetOrAssetFormatByCoin(currentCoin, false)
        // These stay empty strings when SystemDataUtil has no info for the coin, so the tip text
        // is still formatted.
        var unfreeze_confirmations = ""
        var accept_confirmations = ""

        lifecycleScope.launch {
            val coinTypeInfo = SystemDataUtil.getCoinTypeInfoByCoin(currentCoin)
            if (coinTypeInfo != null) {
                unfreeze_confirmations = coinTypeInfo.unfreeze_confirmations.toString()
                accept_confirmations = coinTypeInfo.accept_confirmations.toString()
            }

            binding.tvDepositNote.text = getString(
                R.string.tip_deposit_middle8,
                assetFormat,
                assetFormat
            )
            binding.tvDepositQrTitle.text = getString(R.string.deposit_qr_title, assetFormat)

            // The LTC tip shows only for LTC, and the contract line only for USDT. Every call
            // resets both views.
            binding.tvDepositLtcTip.isGone = currentCoin != "LTC"
            binding.tvDepositSmartContractInfo.isGone = currentCoin != "USDT"
            when (currentCoin) {
                "ETH" -> {
                    val coinInfoText = getString(
                        R.string.deposit_tips,
                        assetFormat,
                        assetFormat,
                        currentCoin,
                        accept_confirmations,
                        unfreeze_confirmations
                    )
                    val coinNetInfoAssetText = getString(R.string.deposit_network_fee_eth, mainNet)
                    val infoStr = "$coinInfoText;$coinNetInfoAssetText"
                    val coinInfoSpannable =
                        infoStr.colorText(
                            coinNetInfoAssetText,
                            this@DepositActivity.getEColor(R.color.color_F81C36)
                        )
                    binding.tvDepositInfo.text = coinInfoSpannable
                }

                "USDT" -> {
                    val coinInfoText = getString(
                        R.string.deposit_tips,
                        assetFormat,
                        assetFormat,
                        currentCoin,
                        accept_confirmations,
                        unfreeze_confirmations
                    )
                    val coinNetInfoAssetText = getString(R.string.deposit_network_fee1, mainNet)
                    val coinInfoSpannable =
                        "$coinInfoText;$coinNetInfoAssetText".colorText(
                            coinNetInfoAssetText,
                            this@DepositActivity.getEColor(R.color.color_F81C36)
                        )
                    binding.tvDepositInfo.text = coinInfoSpannable

                    val smartContractInfo = getString(R.string.tip_deposit_smart_contract_deposit)
                    // The whole notice is colored red first. The fragment "31ec7" is then
                    // recolored blue on top of that.
                    var spannable = smartContractInfo.colorText(
                        this@DepositActivity.getEColor(R.color.color_F81C36)
                    )

                    spannable = spannable.colorText(
                        "31ec7",
                        this@DepositActivity.getEColor(R.color.color_2261FF),
                    )

                    val spannableString = SpannableStringBuilder(spannable)
                    // The info icon is appended after the text, so the click span, which runs from
                    // the first "31ec7" to the end, also covers the icon.
                    spannableString.setImageSpanEnd(R.drawable.ic_info_circle)

                    spannableString.setSpan(
                        NoLeakClickableSpan(this@DepositActivity) {
                            WebActivity.forward2Web(
                                this@DepositActivity,
                                "https://etherscan.io/token/0xdac17f958d2ee523a2206206994597c13d831ec7"
                            )
                        },
                        spannableString.toString().indexOf("31ec7"),
                        spannableString.toString().length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    binding.tvDepositSmartContractInfo.text = spannableString
                    // LinkMovementMethod is needed for the clickable span to get taps. The
                    // transparent highlight hides the tap background.
                    binding.tvDepositSmartContractInfo.movementMethod =
                        LinkMovementMethod.getInstance()
                    binding.tvDepositSmartContractInfo.highlightColor =
                        ContextCompat.getColor(this@DepositActivity, android.R.color.transparent)
                }

                "ZEC" -> {
                    val coinInfoText = getString(
                        R.string.deposit_tips_eth,
                        assetFormat,
                        assetFormat,
                        currentCoin,
                        accept_confirmations,
                        unfreeze_confirmations
                    )
                    val coinNetInfoAssetText = getString(R.string.deposit_network_fee_zec, mainNet)
                    val coinInfoSpannable =
                        "$coinInfoText;$coinNetInfoAssetText".colorText(
                            coinNetInfoAssetText,
                            this@DepositActivity.getEColor(R.color.color_F81C36)
                        )
                    binding.tvDepositInfo.text = coinInfoSpannable
                }

                else -> {
                    val coinInfoText = getString(
                        R.string.deposit_tips,
                        assetFormat,
                        assetFormat,
                        currentCoin,
                        accept_confirmations,
                        unfreeze_confirmations
                    )
                    val coinNetInfoAssetText = getString(R.string.deposit_network_fee1, mainNet)
                    val coinInfoSpannable =
                        "$coinInfoText;$coinNetInfoAssetText".colorText(
                            coinNetInfoAssetText,
                            this@DepositActivity.getEColor(R.color.color_F81C36)
                        )
                    binding.tvDepositInfo.text = coinInfoSpannable
                }
            }
        }

    }

    private fun updateUI(data: DepositAddressBean) {
        // The bean is cached before displayCoinInfo runs, so that call and later address toggles
        // use the server's network, format and addresses.
        depositAddressBean = data
        displayAddress(data)
        displayCoinInfo()
    }

    private fun displayAddress(data: DepositAddressBean) {
        var address = data.depositAddress
        // For BCH and XEC, type 0 shows cashAddress and type 1 shows depositAddress. Other coins
        // always show depositAddress.
        if (CoinUtil.isBCH(currentCoin) || CoinUtil.isXEC(currentCoin)) {
            when (ADDRESS_TYPE) {
                0 -> address = data.cashAddress
                1 -> address = data.depositAddress
            }
        }

        // The QR code is drawn at 119 by 119 dp, converted to pixels.
        val bitmap = QrCodeUtil.createQRImage(address, 119.0f.dp2px(), 119.0f.dp2px())
        binding.imgDepositQr.setImageBitmap(bitmap)
        //显示充值地址
        binding.tvDepositAddress.text = address
    }

    fun updateRiskWarningUI() {
        // Format and network come from the coin's system info, falling back to CoinUtil. This
        // panel never reads depositAddressBean.
        val assetFormat = currentCoinTypeInfo?.asset_format
            ?: CoinUtil.getMainNetOrAssetFormatByCoin(currentCoin, false)
        val mainNet = currentCoinTypeInfo?.main_net
            ?: CoinUtil.getMainNetOrAssetFormatByCoin(currentCoin)
        binding.tvRiskTitle.text = getString(R.string.tip_acc_risk_warning_with_place, assetFormat)
        val r1Tips1 = getString(R.string.tip_risk1, assetFormat)
        // Only the inserted format or network value is colored green inside each risk line.
        binding.tvRiskContent1.text = r1Tips1.colorText(
            assetFormat,
            getEColor(R.color.color_10BF32)
        )

        val r1Tips2 = getString(R.string.tip_risk2, mainNet)
        binding.tvRiskContent2.text = r1Tips2.colorText(
            mainNet,
            getEColor(R.color.color_10BF32)
        )

        // Each call replaces these listeners, so calling it again after a coin switch does not
        // stack handlers.
        binding.checkBoxKnowRisk.setOnCheckedChangeListener { _, isChecked ->
            binding.tvSubmit.isEnabled = isChecked
        }

        binding.tvSubmit.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            //如果接受，就生成地址 然后显示充值地址页面
            getDepositAddress()
            // Set after the fetch starts, so a later retry repeats the fetch instead of the
            // existence check.
            currentExists = true
        }
    }

    private fun initDepositContentUI() {
        // 复制充值地址
        binding.imgDepositAddressCopy.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // The copied text is taken from the displayed address, so it matches whichever BCH/XEC
            // form is showing.
            copy(binding.tvDepositAddress.text.toString().trim())
        }
        //切换地址类型
        binding.tvChangeBchAddress.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // Only 0 and 1 are flipped. Any other value would be left unchanged.
            if (ADDRESS_TYPE == 0) {
                ADDRESS_TYPE = 1
            } else if (ADDRESS_TYPE == 1) {
                ADDRESS_TYPE = 0
            }
            displayChangeBCHAddressTx()
            // The address and QR are redrawn from the cached bean only when an address has loaded.
            // Before that, only the label changes.
            depositAddressBean?.let {
                displayAddress(it)
            }
        }
        displayChangeBCHAddressTx()
    }

    private fun isNetworkError(errCode: Int): Boolean {
        // A code counts as a network error when it is 1000, 1001, 1002 or 1006, or falls in 500 to
        // 600 inclusive. For example, 503 matches and 404 does not.
        return errCode in setOf(1000, 1001, 1002, 1006) || errCode in 500..600
    }

    private fun showLoadError(bizError: BizException) {
        // The message is always shown as a toast. After that, network-type codes get the
        // network-error view, and any other code gets an empty view with the message.
        toast(bizError.message)
        if (isNetworkError(bizError.errCode)) {
            showNetError()
        } else {
            mProgressLayout?.showEmpty(bizError.message, 0)
        }
    }

}
