/*
 * Shows a deposit screen for one coin. It asks the server whether a deposit address already exists
 * for that coin. If one does, the screen shows the address as a QR code and as copyable text; if
 * not, it shows a risk-warning panel that the user must tick before an address is requested.
 * currentCoin drives every request and display, and picking a coin from the toolbar popup clears
 * the cached address and runs the check again. supportCoins is filled from SystemDataUtil first,
 * then again when the view model's coinInfo arrives. For BCH and XEC, ADDRESS_TYPE switches
 * between the cash and deposit address formats.
 */
package com.dallavan.pool.main.wallet

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseWithCoinSelectorActivity
import com.dallavan.pool.base.extensions.colorText
import com.dallavan.pool.base.extensions.copy
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.base.extensions.setDrawableEnd
import com.dallavan.pool.base.extensions.setImageSpanEnd
import com.dallavan.pool.base.extensions.toast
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.didi.drouter.api.DRouter

/**
 * The route path PAGE is what jump passes to DRouter to open this screen.
 */
@Router(path = DepositActivity.PAGE)
class DepositActivity : BaseWithCoinSelectorActivity<ActivityDepositBinding>() {

    /**
     * Stays null until the coroutine in initDatas loads it; while it is null or empty,
     * supportCoins is not filled and tapping the title opens no selector.
     */
    private var allCoins: List<String>? = null

    /**
     * On first access this creates mViewModelStore if needed, registers observers on the model and
     * stores it, so these steps happen once, when initDatas first uses viewModel.
     */
    private val viewModel: DepositViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val vm by viewModels<DepositViewModel>()
        registerObs(vm)
        mViewModelStore?.add(vm)
        vm
    }
    /**
     * Read by updateRiskWarningUI and reloaded on every coin switch; when it is null, the asset
     * format and main net come from CoinUtil instead.
     */
    internal var currentCoinTypeInfo: CoinTypeInfo? = null
    // 当前币种
    internal var currentCoin: String = ""
    /**
     * Set from the check response, and set to true when the risk form is submitted;
     * onRetryLoadData uses it to choose between fetching the address and checking again.
     */
    private var currentExists = false
    // 支持充币的币种
    private var supportCoins: MutableList<String> = mutableListOf()

    // BCH 地址类型
    private var ADDRESS_TYPE = 0
    /**
     * Cached by updateUI so the BCH toggle can redraw without a new request; cleared on coin
     * switch so the old coin's data is not reused.
     */
    private var depositAddressBean: DepositAddressBean? = null

    /**
     * A missing extra leaves currentCoin as "".
     */
    override fun dealIntent() {
        currentCoin = intent.getStringExtra("currentCoin") ?: ""
    }

    /**
     * The title depends on currentCoin, so dealIntent must have run first; after a coin switch the
     * title text is set directly in onCoinSelected.
     */
    override fun getTitleStr(): String = getString(R.string.deposit_title, currentCoin)

    /**
     * Both branches show progress, display coin info and check the address; only a non-empty coin
     * list also rebuilds supportCoins, keeping coins whose isIs_deposit flag is set.
     */
    override fun initDatas() {
        lifecycleScope.launch {
            allCoins = SystemDataUtil.getAllCoins()
            currentCoinTypeInfo = SystemDataUtil.getCoinTypeInfoByCoin(currentCoin)

            if (allCoins.isNullOrEmpty()) {
                showProgress()
                displayCoinInfo()
                checkAddress()
            } else {
                // Cleared before refilling so a repeated load does not add duplicates.
                supportCoins.clear()
                allCoins!!.forEach { coin ->
                    val coinTypeInfo = SystemDataUtil.getCoinTypeInfoByCoin(coin)
                    if (coinTypeInfo != null && coinTypeInfo.isIs_deposit) {
                        supportCoins.add(coin)
                    }
                }
                showProgress()
                displayCoinInfo()
                checkAddress()
            }
        }
        // Rebuilds supportCoins only when the map is non-empty, allCoins is loaded and the map
        // contains currentCoin. The order follows allCoins and the isDeposit flag decides
        // membership: with allCoins [BTC, ETH, LTC], BTC marked deposit and ETH not, and LTC
        // absent from the map, the result is [BTC].
        viewModel.coinInfo.observe(this) {
            logD(TAG, "coinInfo.observe it = $it")
            if (it.isNotEmpty()) {
                if (!allCoins.isNullOrEmpty() && it.containsKey(currentCoin)) {
                    supportCoins.clear()
                    allCoins!!.forEach { coin ->
                        if (it.containsKey(coin)) {
                            val coinTypeInfo = it[coin]
                            if (coinTypeInfo?.isDeposit == true) {
                                supportCoins.add(coin)
                            }
                        }
                    }
                }
            }
        }
        // Starts the request whose result reaches the coinInfo observer above.
        viewModel.fetchCommonCoin() // 获取币种信息
    }

    override fun initViews() {
        val binding = getBinding()
        // The toolbar title doubles as the coin selector, with a down triangle at its end.
        binding.commonToolbar.tvCommonTitle.setDrawableEnd(R.drawable.ic_triangle_down)
        binding.commonToolbar.tvCommonTitle.compoundDrawablePadding = 4
        binding.commonToolbar.tvCommonTitle.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // With an empty supportCoins the tap does nothing.
            if (supportCoins.isNotEmpty()) {
                showCoinSelectorPopupWindow(
                    currentCoin,
                    supportCoins,
                    binding.commonToolbar.commonToolbar,
                    object : BaseWithCoinSelectorActivity.OnCoinSelectedListener {
                        // The cached address is cleared before checkAddress. That call launches
                        // its own coroutine, so the risk, coin-info and BCH-toggle updates below
                        // run before the check returns.
                        override fun onCoinSelected(selectedCoin: String) {
                            lifecycleScope.launch {
                                currentCoin = selectedCoin
                                depositAddressBean = null
                                currentCoinTypeInfo = SystemDataUtil.getCoinTypeInfoByCoin(currentCoin)
                                getBinding().commonToolbar.tvCommonTitle.text = getString(R.string.deposit_title, currentCoin)
                                checkAddress() // 切换币种，检查地址
                                updateRiskWarningUI()
                                displayCoinInfo()
                                displayChangeBCHAddressTx()
                            }
                        }
                    }
                )
            }
        }

        initDepositContentUI()

        updateRiskWarningUI()
    }

    private fun initDepositContentUI() {
        // 点击复制
        getBinding().imgDepositAddressCopy.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // trim drops leading and trailing characters up to and including space.
            copy(this, getBinding().tvDepositAddress.text.toString().trim { it <= ' ' })
        }

        // BCH地址模式切换
        getBinding().tvChangeBchAddress.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // Flips between 0 and 1; any other value is left unchanged.
            if (ADDRESS_TYPE == 0) {
                ADDRESS_TYPE = 1
            } else if (ADDRESS_TYPE == 1) {
                ADDRESS_TYPE = 0
            }
            displayChangeBCHAddressTx() // 刷新文案显示
            // Redraws from the cached response; no new request is made.
            if (depositAddressBean != null) {
                displayAddress(depositAddressBean!!)
            }
        }
        // Sets the toggle's visibility and text for the coin passed in the intent.
        displayChangeBCHAddressTx()
    }

    /**
     * If an address was already known, it is fetched directly; otherwise the existence check runs
     * again.
     */
    override fun onRetryLoadData() {
        showProgress()
        if (currentExists) {
            getDepositAddress()
        } else {
            checkAddress()
        }
    }

    internal fun updateRiskWarningUI() {
        // The CoinUtil call without the extra argument supplies the main net, and with false it
        // supplies the asset format.
        val assetFormatStr = currentCoinTypeInfo?.asset_format ?: CoinUtil.getMainNetOrAssetFormatByCoin(currentCoin, false)
        val mainNetStr = currentCoinTypeInfo?.main_net ?: CoinUtil.getMainNetOrAssetFormatByCoin(currentCoin)

        getBinding().tvRiskTitle.text = getString(R.string.deposit_risk_hint_title, assetFormatStr)
        getBinding().tvRiskContent1.text = colorText(getString(R.string.deposit_risk_hint_content_1, assetFormatStr), assetFormatStr, getEColor(R.color._FDD66D))
        getBinding().tvRiskContent2.text = colorText(getString(R.string.deposit_risk_hint_content_2, mainNetStr), mainNetStr, getEColor(R.color._FDD66D))
        // Submit is enabled only while the risk checkbox is ticked.
        getBinding().checkBoxKnowRisk.setOnCheckedChangeListener { buttonView, isChecked -> getBinding().tvSubmit.isEnabled = isChecked }
        getBinding().tvSubmit.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // The request runs in the background, so currentExists becomes true before any
            // response, and a later retry fetches the address directly.
            getDepositAddress()
            currentExists = true
        }
    }

    /**
     * 检查充币地址是否已存在
     */
    internal fun checkAddress() {
        lifecycleScope.launch {
            // The network call runs on the IO dispatcher, and the result is read back on the main
            // thread where the views are updated.
            val result = withContext(Dispatchers.IO) {
                NetRequestManager.getService(IPoolApi::class.java).checkDepositAddress(currentCoin)
            }
            // Only BizException is caught here; it switches to the error state and toasts its
            // message.
            try {
                val data = result.getOrThrow()
                currentExists = data.exists
                logI(TAG, "地址检测：$result")
                showContent()
                // An existing address shows the content panel; otherwise the risk warning is
                // shown.
                getBinding().llayoutDepositContent.visibility = if (data.exists) View.VISIBLE else View.GONE
                getBinding().llayoutRiskWarning.visibility = if (!data.exists) View.VISIBLE else View.GONE
                // An existing address is fetched at once, with no risk confirmation needed.
                if (currentExists) {
                    getDepositAddress()
                }
            } catch (e: BizException) {
                showNetError()
                toast(e.message)
            }
        }
    }

    /**
     * 请求数据
     */
    private fun getDepositAddress() {
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                NetRequestManager.getService(IPoolApi::class.java).getDepositAddress(currentCoin)
            }
            // The panels are switched before the result is checked, so they change even when the
            // request fails.
            getBinding().llayoutDepositContent.visibility = View.VISIBLE
            getBinding().llayoutRiskWarning.visibility = View.GONE
            try {
                val data = result.getOrThrow()
                showContent()
                updateUI(data)
            } catch (e: BizException) {
                showNetError()
                toast(e.message)
            }
        }
    }

    private fun updateUI(data: DepositAddressBean) {
        // Caching the response lets the BCH toggle and displayCoinInfo reuse it.
        this.depositAddressBean = data
        displayAddress(data)
        displayCoinInfo()
    }

    /**
     * 显示地址信息
     */
    private fun displayAddress(data: DepositAddressBean) {
        var address = data.depositAddress
        // For BCH and XEC, the cached ADDRESS_TYPE picks the format: 0 gives cashAddress and 1
        // gives depositAddress. Other coins always use depositAddress.
        if (CoinUtil.isBCH(currentCoin) || CoinUtil.isXEC(currentCoin)) {
            if (ADDRESS_TYPE == 0) {
                address = data.cashAddress
            } else if (ADDRESS_TYPE == 1) {
                address = data.depositAddress
            }
        }
        // Renders the chosen address as a 119 dp square QR image.
        getBinding().imgDepositQr.setImageBitmap(
            QrCodeUtil.createQRImage(
                address,
                119F.dp2px(),
                119F.dp2px()
            )
        )
        getBinding().tvDepositAddress.text = address

    }

    /**
     * 显示BCH地址切换文案
     */
    internal fun displayChangeBCHAddressTx() {
        // For other coins the toggle is hidden and its text is left untouched.
        if (CoinUtil.isBCH(currentCoin) || CoinUtil.isXEC(currentCoin)) {
            getBinding().tvChangeBchAddress.visibility = View.VISIBLE
        } else {
            getBinding().tvChangeBchAddress.visibility = View.GONE
            return
        }
        // ADDRESS_TYPE 0 sets the deposit_change_bch_deposit_address string and 1 sets
        // deposit_change_bch_cash_address.
        if (ADDRESS_TYPE == 0) {
            getBinding().tvChangeBchAddress.text = getString(R.string.deposit_change_bch_deposit_address)
        } else if (ADDRESS_TYPE == 1) {
            getBinding().tvChangeBchAddress.text = getString(R.string.deposit_change_bch_cash_address)
        }
    }

    /**
     * 显示充币注意信息
     */
    internal fun displayCoinInfo() {
        // Values from the fetched address are preferred; before any fetch, or after a coin switch,
        // CoinUtil supplies them.
        val mainNetStr = this.depositAddressBean?.mainNet ?: CoinUtil.getMainNetOrAssetFormatByCoin(currentCoin)
        val assetFormatStr = this.depositAddressBean?.assetFormat ?: CoinUtil.getMainNetOrAssetFormatByCoin(currentCoin, false)

        // These stay "" when no coin info is found, so the confirmation counts in the info text
        // are empty.
        var unfreezeConfirmations = ""
        var acceptConfirmations = ""
        lifecycleScope.launch {
            val coinTypeInfo = SystemDataUtil.getCoinTypeInfoByCoin(currentCoin)
            if (coinTypeInfo != null) {
                unfreezeConfirmations = coinTypeInfo.unfreeze_confirmations.toString()
                acceptConfirmations = coinTypeInfo.accept_confirmations.toString()
            }
            getBinding().tvDepositNote.text = getString(R.string.deposit_note, assetFormatStr, assetFormatStr)
            getBinding().tvDepositQrTitle.text = getString(R.string.deposit_address_label, assetFormatStr)
            // The LTC tip and the USDT contract row appear only for those exact coin codes.
            getBinding().tvDepositLtcTip.visibility = if (currentCoin == "LTC") View.VISIBLE else View.GONE
            getBinding().tvDepositSmartContractInfo.visibility = if (currentCoin == "USDT") View.VISIBLE else View.GONE
            when (currentCoin) {
                "USDT" -> {
                    // The info text is the coin sentence plus ";" and the main-net sentence; only
                    // the main-net part is recolored with _sub_text.
                    var info = getString(R.string.deposit_coin_info, assetFormatStr, assetFormatStr, currentCoin, acceptConfirmations, unfreezeConfirmations)
                    val infoMainNet = getString(R.string.deposit_coin_info_mainnet, mainNetStr)
                    info += ";$infoMainNet"
                    getBinding().tvDepositInfo.text = colorText(info, infoMainNet, getEColor(R.color._sub_text))
                    val smartContractInfo = getString(R.string.deposit_smart_contract_info)
                    // The whole contract text is colored _sub_text first, then the "31ec7"
                    // substring is recolored _brand.
                    val coloredContractInfo = colorText(colorText(smartContractInfo, getEColor(R.color._sub_text)), "31ec7", getEColor(R.color._brand))
                    val ssb = SpannableStringBuilder(coloredContractInfo)
                    // 图片
                    ssb.setImageSpanEnd(R.drawable.ic_copy)
                    // 跳转
                    val spannable: ClickableSpan =
                        NoLeakClickableSpan(this@DepositActivity) {
                            WebActivity.forward2Web(
                                this@DepositActivity,
                                "https://etherscan.io/token/0xdac17f958d2ee523a2206206994597c13d831ec7"
                            )
                        }
                    // The click span runs from the first "31ec7" to the end of the text, so it
                    // also covers the copy icon appended just above it.
                    ssb.setSpan(
                        spannable,
                        ssb.toString().indexOf("31ec7"),
                        ssb.toString().length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    getBinding().tvDepositSmartContractInfo.text = ssb
                    getBinding().tvDepositSmartContractInfo.movementMethod = LinkMovementMethod.getInstance()// 使Spannable响应里面的Click事件
                    // A transparent highlight hides the press highlight that LinkMovementMethod
                    // would show.
                    getBinding().tvDepositSmartContractInfo.highlightColor = ContextCompat.getColor(this@DepositActivity, android.R.color.transparent)


                }
                "ETH" -> {
                    // Differs from the default branch only in using the ETH main-net string
                    // resource.
                    var info = getString(R.string.deposit_coin_info, assetFormatStr, assetFormatStr, currentCoin, acceptConfirmations, unfreezeConfirmations)
                    val infoMainNet = getString(R.string.deposit_eth_info_mainnet, mainNetStr)
                    info += ";$infoMainNet"
                    getBinding().tvDepositInfo.text = colorText(info, infoMainNet, getEColor(R.color._sub_text))
                }
                else -> {
                    var info = getString(R.string.deposit_coin_info, assetFormatStr, assetFormatStr, currentCoin, acceptConfirmations, unfreezeConfirmations)
                    val infoMainNet = getString(R.string.deposit_coin_info_mainnet, mainNetStr)
                    info += ";$infoMainNet"
                    getBinding().tvDepositInfo.text = colorText(info, infoMainNet, getEColor(R.color._sub_text))
                }
            }
        }
    }

    companion object {
        private const val TAG = "DepositActivity"
        const val PAGE = "/pool/main/wallet/DepositActivity"

        /**
         * Opens this screen through DRouter with the coin as the "currentCoin" extra, which
         * dealIntent reads.
         */
        fun jump(currentCoin: String) {
            DRouter.build(PAGE)
                .putExtra("currentCoin", currentCoin)
                .start()
        }
    }
}
