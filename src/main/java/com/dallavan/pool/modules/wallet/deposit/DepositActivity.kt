/*
 * Runs the deposit screen for one coin: it picks the coin to show, asks the view model whether a
 * deposit address exists, and then shows either a risk warning with an acknowledgement checkbox or
 * the address with its QR code. The coin comes from the intent, and loading starts in initDatas,
 * which also builds the coin list offered in the title selector. Results come back through two
 * view model flows: an "exists" result either calls getDepositAddress or leaves the warning up,
 * and an address result goes through updateUI. currentCoin, depositAddressBean, ADDRESS_TYPE and
 * currentExists are shared by all handlers, and changing the coin resets them in a set order.
 */
package com.dallavan.pool.modules.wallet.deposit

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseWithCoinSelectorActivity
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.colorText
import com.dallavan.pool.base.extensions.copy
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.setDrawableEnd
import com.dallavan.pool.base.extensions.setImageSpanEnd
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.databinding.ActivityDepositBinding
import com.dallavan.pool.model.system.CoinTypeInfo
import com.dallavan.pool.model.wallet.CoinInfo
import com.dallavan.pool.modules.wallet.deposit.model.DepositAddressBean
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.QrCodeUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.widget.span.NoLeakClickableSpan
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import com.didi.drouter.api.DRouter as RouteBuilder

@AndroidEntryPoint
@Router(path = "/pool/main/wallet/DepositActivity")
class DepositActivity : Hilt_DepositActivity<ActivityDepositBinding>() {

    companion object {
        private const val TAG = "DepositActivity"
        const val PAGE = "/pool/main/wallet/DepositActivity"

        /**
         * Opens this screen through the router, passing the coin under the "currentCoin" extra
         * that dealIntent reads back.
         */
        fun jump(currentCoin: String) {
            RouteBuilder.build(PAGE).putExtra("currentCoin", currentCoin).start()
        }
    }

    private val viewModel: DepositViewModel by lazy { createViewModel<DepositViewModel>() }

    /**
     * Coins offered in the title selector. While it is empty, tapping the title does nothing.
     */
    private val supportCoins = mutableListOf<String>()
    /**
     * Last address loaded for currentCoin. It is null until a fetch succeeds and is reset when the
     * coin changes, so displayCoinInfo falls back to CoinUtil values in the meantime.
     */
    private var depositAddressBean: DepositAddressBean? = null
    private var allCoins: List<String>? = null

    /**
     * 0 - cash address, 1 - deposit address
     */
    private var ADDRESS_TYPE = 0
    /**
     * Whether currentCoin is known to have an address. onRetryLoadData uses it to choose between
     * fetching the address and checking again.
     */
    private var currentExists = false
    /**
     * Empty when the intent has no extra, and that empty value is then sent to every lookup and
     * request.
     */
    private var currentCoin: String = ""
    private var currentCoinTypeInfo: CoinTypeInfo? = null

    override fun dealIntent() {
        currentCoin = intent.getStringExtra("currentCoin") ?: ""
    }

    override fun getTitleStr(): String {
        return getString(R.string.deposit_title, currentCoin)
    }

    override fun initDatas() {
        lifecycleScope.launch {
            allCoins = SystemDataUtil.getAllCoins()
            currentCoinTypeInfo = SystemDataUtil.getCoinTypeInfoByCoin(currentCoin)

            // With no coin list, the selector list is not rebuilt, but the page still loads for
            // the coin from the intent.
            if (allCoins.isNullOrEmpty()) {
                showProgress()
                displayCoinInfo()
                checkAddress()
                return@launch
            }
            supportCoins.clear()
            // Keeps only coins whose type info has the deposit flag set. For example, if allCoins
            // is [BTC, LTC] and only BTC is flagged, supportCoins becomes [BTC]. Coins with no
            // type info are skipped.
            allCoins?.forEach { coin ->
                SystemDataUtil.getCoinTypeInfoByCoin(coin)?.let { coinTypeInfo ->
                    if (coinTypeInfo.isIs_deposit) {
                        supportCoins.add(coin)
                    }
                }
            }
            showProgress()
            displayCoinInfo()
            checkAddress()
        }

        // Each emission of these flows drives the screen's state machine. addressExistsResult
        // comes first, then depositAddressResult once an address is requested.
        collectLatestLifecycleFlow(viewModel.addressExistsResult) {
            onAddressExistsResult(it)
        }
        collectLatestLifecycleFlow(viewModel.depositAddressResult) {
            onDepositAddressResult(it)
        }
        // Rebuilds supportCoins from the view model's coin map, but only when the map has an entry
        // for currentCoin and allCoins is already loaded. If this fires before the coroutine above
        // sets allCoins, that update is dropped.
        viewModel.coinInfo.observe(this) {
            logD(TAG, "coinInfo.observe it = $it")
            if (it.isEmpty() || allCoins.isNullOrEmpty()) return@observe

            if (it.containsKey(currentCoin)) {
                supportCoins.clear()
                allCoins?.forEach { coin ->
                    if (it.containsKey(coin)) {
                        // The map's values are cast to CoinInfo here, and a missing or non-deposit
                        // entry leaves the coin out.
                        val coinInfo = it[coin] as CoinInfo?
                        if (coinInfo?.isDeposit == true) {
                            supportCoins.add(coin)
                        }
                    }
                }
            }
        }

        // Starts the fetch whose result reaches the coinInfo observer above.
        viewModel.fetchCommonCoin()
    }

    override fun initViews() {
        binding.commonToolbar.apply {
            tvCommonTitle.setDrawableEnd(R.drawable.ic_arrow_down)

            // This value is in pixels, since the view method takes pixels rather than dp.
            tvCommonTitle.setCompoundDrawablePadding(4)
            tvCommonTitle.setOnClickListener(View.OnClickListener {
                if (ClickUtils.isFastClick(it)) return@OnClickListener
                if (supportCoins.isEmpty()) return@OnClickListener

                showCoinSelectorPopupWindow(
                    currentCoin,
                    supportCoins,
                    commonToolbar,
                    object : BaseWithCoinSelectorActivity.OnCoinSelectedListener {
                        override fun onCoinSelected(selectedCoin: String) {
                            // Resets the per-coin state before reloading. Clearing
                            // depositAddressBean makes displayCoinInfo use CoinUtil defaults.
                            // Unchecking the box fires the listener from updateRiskWarningUI and
                            // disables the submit button. ADDRESS_TYPE is not reset, so a BCH/XEC
                            // address choice carries over to the next coin.
                            lifecycleScope.launch {
                                currentCoin = selectedCoin
                                currentCoinTypeInfo = SystemDataUtil.getCoinTypeInfoByCoin(currentCoin)
                                depositAddressBean = null
                                binding.checkBoxKnowRisk.isChecked = false
                                binding.commonToolbar.tvCommonTitle.text = getString(R.string.deposit_title, currentCoin)
                                checkAddress()
                                updateRiskWarningUI()
                                displayCoinInfo()
                                displayChangeBCHAddressTx()
                            }
                        }
                    }
                )
            })
        }

        initDepositContentUI()
        updateRiskWarningUI()

        binding.tvFaqs.setOnClickListener(View.OnClickListener {
            if (ClickUtils.isFastClick(it)) return@OnClickListener

            WebActivity.forward2Web(this,
                "https://support.pool.example/hc/zh-cn/articles/7207381038479-%E5%85%85%E5%80%BC%E5%92%8C%E6%8F%90%E7%8E%B0%E7%9A%84%E5%B8%B8%E8%A7%81%E9%97%AE%E9%A2%98"
            )
        })
    }

    private fun initDepositContentUI() {
        binding.imgDepositAddressCopy.setOnClickListener(View.OnClickListener {
            if (ClickUtils.isFastClick(it)) return@OnClickListener

            // Trims every character at or below a space from both ends before copying.
            copy(binding.tvDepositAddress.text.toString().trim { it <= ' ' })
        })

        binding.tvChangeBchAddress.setOnClickListener(View.OnClickListener {
            if (ClickUtils.isFastClick(it)) return@OnClickListener

            // Toggles between 0 and 1. Any other value is left as it is.
            if (ADDRESS_TYPE == 0) {
                ADDRESS_TYPE = 1
            } else if (ADDRESS_TYPE == 1) {
                ADDRESS_TYPE = 0
            }

            displayChangeBCHAddressTx()
            // Redraws from the cached bean, so switching the address format needs no network
            // request.
            depositAddressBean?.let { displayAddress(it) }
        })
        displayChangeBCHAddressTx()
    }

    /**
     * The toggle is shown only for BCH or XEC. Type 0 shows the old_addresses label and type 1
     * shows the new_addresses label.
     */
    private fun displayChangeBCHAddressTx() {
        if (CoinUtil.isBCH(currentCoin) || CoinUtil.isXEC(currentCoin)) {
            binding.tvChangeBchAddress.visibility = View.VISIBLE
            if (ADDRESS_TYPE == 0) {
                binding.tvChangeBchAddress.text = getString(R.string.old_addresses)
            } else if (ADDRESS_TYPE == 1) {
                binding.tvChangeBchAddress.text = getString(R.string.new_addresses)
            }
        } else {
            binding.tvChangeBchAddress.visibility = View.GONE
        }
    }

    private fun displayCoinInfo() {
        // The bean's values win. Otherwise CoinUtil supplies the main net (default argument) or
        // the asset format (false).
        val mainNet = depositAddressBean?.mainNet
            ?: CoinUtil.getMainNetOrAssetFormatByCoin(currentCoin)
        val assetFormat = depositAddressBean?.assetFormat
            ?: CoinUtil.getMainNetOrAssetFormatByCoin(currentCoin, false)
        var accept = ""
        var unfreeze = ""

        // mainNet and assetFormat are fixed before the launch. If the coin has no type info,
        // accept and unfreeze stay empty strings inside the text.
        lifecycleScope.launch {
            SystemDataUtil.getCoinTypeInfoByCoin(currentCoin)?.let {
                unfreeze = it.unfreeze_confirmations.toString()
                accept = it.accept_confirmations.toString()
            }

            binding.tvDepositNote.text = getString(
                R.string.deposit_note, assetFormat, assetFormat
            )
            binding.tvDepositQrTitle.text = getString(
                R.string.deposit_qr_title, assetFormat
            )

            binding.tvDepositLtcTip.visibility = if (currentCoin == "LTC") {
                View.VISIBLE
            } else {
                View.GONE
            }

            binding.tvDepositSmartContractInfo.visibility = if (currentCoin == "USDT") {
                View.VISIBLE
            } else {
                View.GONE
            }

            when (currentCoin) {
                "USDT" -> {
                    val assetFormatInfo = getString(
                        R.string.deposit_asset_format_info,
                        assetFormat,
                        assetFormat,
                        currentCoin,
                        accept,
                        unfreeze
                    )
                    val mainNetInfo = getString(
                        R.string.only_support_deposit_coin_from, mainNet
                    )
                    // Joins the two parts with ';' and recolors only the main-net part.
                    var info = "$assetFormatInfo;$mainNetInfo"
                    var spannable = info.colorText(
                        mainNetInfo, getEColor(R.color.color222222)
                    )
                    binding.tvDepositInfo.text = spannable

                    // Colors the whole text, then highlights the "31ec7" substring in the main
                    // color.
                    val smartContractInfo = getString(R.string.deposit_smart_contract)
                        .colorText(getEColor(R.color.color222222))
                        .colorText("31ec7", getEColor(R.color.colorMain))
                    val span = SpannableStringBuilder(smartContractInfo)
                    // Adds the copy icon at the end of the text. The clickable range below runs to
                    // the end, so it takes in that icon too.
                    span.setImageSpanEnd(R.drawable.ic_copy)
                    val clickableSpan = NoLeakClickableSpan(this@DepositActivity) {
                        WebActivity.forward2Web(
                            this@DepositActivity,
                            "https://etherscan.io/token/0xdac17f958d2ee523a2206206994597c13d831ec7"
                        )
                    }
                    // The clickable range starts at the first "31ec7" in the text. The string
                    // resource has to contain that substring, because indexOf returns -1 when it
                    // is missing and setSpan rejects a negative start.
                    span.setSpan(
                        clickableSpan,
                        span.toString().indexOf("31ec7"),
                        span.toString().length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    binding.tvDepositSmartContractInfo.text = span
                    // ClickableSpans respond to taps only with LinkMovementMethod. The transparent
                    // highlight hides the color flash shown on tap.
                    binding.tvDepositSmartContractInfo.movementMethod = LinkMovementMethod.getInstance()
                    binding.tvDepositSmartContractInfo.highlightColor = ContextCompat.getColor(
                        this@DepositActivity, android.R.color.transparent)
                }
                "ETH" -> {
                    val assetFormatInfo = getString(
                        R.string.deposit_asset_format_info,
                        assetFormat,
                        assetFormat,
                        currentCoin,
                        accept,
                        unfreeze
                    )
                    val mainNetInfo = getString(
                        R.string.only_support_deposit_eth_from, mainNet
                    )
                    val info = "$assetFormatInfo;$mainNetInfo"
                    binding.tvDepositInfo.text =
                        info.colorText(
                            mainNetInfo, getEColor(R.color.color222222)
                        )
                }
                "ZEC" -> {
                    // ZEC uses its own pair of string resources. The arguments are the same as in
                    // the other branches.
                    val assetFormatInfo = getString(
                        R.string.deposit_zec_asset_format_info,
                        assetFormat,
                        assetFormat,
                        currentCoin,
                        accept,
                        unfreeze
                    )
                    val mainNetInfo = getString(
                        R.string.only_support_zec_from, mainNet
                    )
                    val info = "$assetFormatInfo;$mainNetInfo"
                    binding.tvDepositInfo.text =
                        info.colorText(
                            mainNetInfo, getEColor(R.color.color222222)
                        )
                }
                else -> {
                    val assetFormatInfo = getString(
                        R.string.deposit_asset_format_info,
                        assetFormat,
                        assetFormat,
                        currentCoin,
                        accept,
                        unfreeze
                    )
                    val mainNetInfo = getString(
                        R.string.only_support_deposit_coin_from, mainNet
                    )
                    val info = "$assetFormatInfo;$mainNetInfo"
                    binding.tvDepositInfo.text =
                        info.colorText(
                            mainNetInfo, getEColor(R.color.color222222)
                        )
                }
            }
        }
    }

    private fun checkAddress() {
        viewModel.checkDepositAddress(currentCoin)
    }

    /**
     * On success, an existing address shows the content pane and fetches the address. Otherwise
     * the risk warning stays up until the user confirms it. Any failure is cast to BizException
     * before being shown.
     */
    private fun onAddressExistsResult(result: Result<Boolean>) {
        if (result.isSuccess) {
            currentExists = result.getOrThrow()
            logI(TAG, "地址检测：$currentExists")

            showContent()
            binding.llayoutDepositContent.visibility = if (currentExists) {
                View.VISIBLE
            } else {
                View.GONE
            }
            binding.llayoutRiskWarning.visibility = if (currentExists) {
                View.GONE
            } else {
                View.VISIBLE
            }
            if (currentExists) {
                getDepositAddress()
            }
        }
        result.exceptionOrNull()?.let { showLoadError(it as BizException) }
    }

    private fun getDepositAddress() {
        viewModel.fetchDepositAddress(currentCoin)
    }

    private fun onDepositAddressResult(result: Result<DepositAddressBean>) {
        // Both panes are switched before the result is checked, so the content pane is shown even
        // when the fetch fails.
        binding.llayoutDepositContent.visibility = View.VISIBLE
        binding.llayoutRiskWarning.visibility = View.GONE
        if (result.isSuccess) {
            val bean = result.getOrThrow()
            showContent()
            updateUI(bean)
        }
        result.exceptionOrNull()?.let { showLoadError(it as BizException) }
    }

    /**
     * Shows a load error, either as a network error or as an empty page
     *
     * @param err Error info
     */
    private fun showLoadError(err: BizException) {
        toast(err.message)
        // Network-type codes show the retryable network error view. Any other code shows the empty
        // page with the server message.
        if (isNetworkError(err.errCode)) {
            showNetError()
        } else {
            mProgressLayout?.showEmpty(err.message, 0)
        }
    }

    private fun isNetworkError(errCode: Int): Boolean {
        // For example, 1001 and 503 count as network errors, while 404 does not. The range
        // 500..600 includes both ends.
        val netErrCode = setOf(1000, 1001, 1002, 1006)
        return errCode in netErrCode || errCode in 500..600
    }

    private fun updateRiskWarningUI() {
        // Uses the cached coin type info and falls back to CoinUtil, which mirrors displayCoinInfo
        // but reads CoinTypeInfo instead of the address bean.
        val assetFormat = currentCoinTypeInfo?.asset_format
            ?: CoinUtil.getMainNetOrAssetFormatByCoin(currentCoin, false)
        val mainNet = currentCoinTypeInfo?.main_net
            ?: CoinUtil.getMainNetOrAssetFormatByCoin(currentCoin)

        binding.tvRiskTitle.text = getString(R.string.deposit_address_risk_title, assetFormat)

        var info = getString(R.string.deposit_address_risk_1, assetFormat)
        binding.tvRiskContent1.text = info.colorText(
            assetFormat, getEColor(R.color.textColorOrange)
        )

        info = getString(R.string.deposit_address_risk_2, mainNet)
        binding.tvRiskContent2.text = info.colorText(
            mainNet, getEColor(R.color.textColorOrange)
        )

        // Submit is enabled only while the box is checked. Each call replaces the earlier
        // listener, so calling this again on a coin change does not stack handlers.
        binding.checkBoxKnowRisk.setOnCheckedChangeListener { _, isChecked ->
            binding.tvSubmit.isEnabled = isChecked
        }

        binding.tvSubmit.setOnClickListener(View.OnClickListener {
            if (ClickUtils.isFastClick(it)) return@OnClickListener

            // Fetches the address without checking again. Setting currentExists makes a retry
            // after a failed fetch go straight to fetching the address.
            getDepositAddress()
            currentExists = true
        })
    }

    private fun updateUI(data: DepositAddressBean) {
        // The bean is cached before displayCoinInfo runs so that it reads the bean's mainNet and
        // assetFormat.
        depositAddressBean = data
        displayAddress(data)
        displayCoinInfo()
    }

    private fun displayAddress(data: DepositAddressBean) {
        var address = data.depositAddress
        // For BCH or XEC, type 0 shows cashAddress and type 1 shows depositAddress. Every other
        // coin always uses depositAddress.
        if (CoinUtil.isBCH(currentCoin) || CoinUtil.isXEC(currentCoin)) {
            if (ADDRESS_TYPE == 0) {
                address = data.cashAddress
            } else if (ADDRESS_TYPE == 1) {
                address = data.depositAddress
            }
        }

        // Renders the QR code as a 119dp square converted to pixels, which is the size of the
        // image view's bitmap.
        val qrCodeBitmapWidth = 119F.dp2px()
        val qrCodeBitmapHeight = 119F.dp2px()
        val qrCodeBitmap = QrCodeUtil.createQRImage(address,
            qrCodeBitmapWidth.toInt(), qrCodeBitmapHeight.toInt())
        binding.imgDepositQr.setImageBitmap(qrCodeBitmap)
        binding.tvDepositAddress.text = address
    }

    override fun onRetryLoadData() {
        showProgress()
        // Repeats whichever request stage the screen last reached.
        if (currentExists) {
            getDepositAddress()
        } else {
            checkAddress()
        }
    }
}
