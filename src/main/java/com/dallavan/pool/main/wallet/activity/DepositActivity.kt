/*
 * Shows where to deposit a chosen coin: loadData builds the list of coins that allow deposit,
 * fills in the note texts for the current coin and fetches its deposit address, which
 * renderAddress turns into a QR code and text. The toolbar title opens a coin picker; a selection
 * rewrites currentCoin, refreshes the texts and the address-switch button, and requests a new
 * address. currentCoin, addressType and the last accepted addressBean are shared by all these
 * paths. A reply is shown only if its coin is still the selected one. For BCH-like coins a button
 * flips addressType between two fields of the same bean without a new request.
 */
package com.dallavan.pool.main.wallet.activity

import android.graphics.drawable.ColorDrawable
import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.PopupWindow
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.http.ExceptionHandler as ExceptionHandle
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinInfoUtils
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.QrCodeUtils
import com.dallavan.pool.utils.SpanUtils
import com.dallavan.pool.utils.StringUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.databinding.ActivityDepositBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.bean.DepositAddressBean
import com.dallavan.pool.widget.popup.CoinPickerPopup

@Route(path = "/pool/main/wallet/depositactivity")
class DepositActivity : BaseBindingActivity<ActivityDepositBinding>() {

    /**
     * Filled from the "currentCoin" extra on injection and stays "" when there are no extras;
     * later overwritten by the picker.
     */
    @JvmField
    @Autowired(name = "currentCoin")
    var currentCoin = ""

    /**
     * Kept so that a popup still showing is dismissed before a new one is built.
     */
    private var coinPopup: PopupWindow? = null
    /**
     * Null until loadData runs; depositCoins is the subset whose coin info has isIs_deposit true,
     * and coins with no info are dropped.
     */
    private var allCoins: List<String>? = null
    private var depositCoins: List<String>? = null

    // bch has two addresses
    private var addressType = 0
    /**
     * Replaced only when a successful reply arrives for the coin still selected; it lets the
     * address toggle re-render without a network call.
     */
    private var addressBean: DepositAddressBean? = null

    companion object {
        /**
         * The coin travels as the "currentCoin" extra and is read back into currentCoin when
         * ARouter injects the activity.
         */
        fun open(currentCoin: String) {
            ARouter.getInstance().build("/pool/main/wallet/depositactivity")
                    .withString("currentCoin", currentCoin)
                    .navigation()
        }
    }

    /**
     * The label names the field a tap will switch to: with addressType 0, deposit_address is shown
     * and the button reads user_cash_address; after a tap, cash_address is shown and it reads
     * user_deposit_address.
     */
    private fun updateChangeAddressButton() {
        if (!StringUtils.isBch(currentCoin) && !StringUtils.isBchLike(
                currentCoin
            )
        ) {
            binding.tvChangeBchAddress.visibility = View.GONE
        } else {
            binding.tvChangeBchAddress.visibility = View.VISIBLE
            when (addressType) {
                0 -> binding.tvChangeBchAddress.text = getString(R.string.user_cash_address)
                1 -> binding.tvChangeBchAddress.text = getString(R.string.user_deposit_address)
                else -> return
            }
        }
    }

    /**
     * USDT is labelled "USDT-ERC20" in the note and QR title; every other coin uses its bare name.
     */
    private fun updateDepositInfo() {
        val infoString = getString(R.string.deposit_note)
        if ("USDT" == currentCoin) {
            binding.tvDepositNote.text = String.format(
                infoString,
                "$currentCoin-ERC20",
                "$currentCoin-ERC20"
            )
            binding.tvDepositQrTitle.text = String.format(
                resources.getString(R.string.send_coin_to_this_address),
                "$currentCoin-ERC20"
            )
        } else {
            binding.tvDepositNote.text = String.format(infoString, currentCoin, currentCoin)
            binding.tvDepositQrTitle.text =
                String.format(resources.getString(R.string.send_coin_to_this_address), currentCoin)
        }
        val coinInfo = CoinInfoUtils.getCoinInfo(
            this,
            currentCoin
        )
        // Both stay empty strings when CoinInfoUtils has no info for the coin, so the templates
        // receive blank confirmation counts.
        var confirmNum = ""
        var limitNum = ""
        coinInfo?.let {
            limitNum = it.unfreeze_confirmations.toString()
            confirmNum = it.accept_confirmations.toString()
        }
        if ("USDT" == currentCoin) {
            val string = getString(
                R.string.deposit_info_usdt,
                currentCoin,
                currentCoin,
                currentCoin,
                confirmNum,
                limitNum
            )
            // The colour runs from the first case-sensitive "4." in the formatted text to its end;
            // the ETH branch below applies the same rule to its own template.
            val span = SpanUtils.setColorSpan(
                string,
                string.indexOf("4.", 0, false),
                string.length,
                "#FEA622"
            )
            binding.tvDepositInfo.text = span
        } else {
            if ("ETH" == currentCoin) {
                val string = getString(
                    R.string.deposit_info_eth,
                    currentCoin,
                    currentCoin,
                    currentCoin,
                    confirmNum,
                    limitNum
                )
                val span = SpanUtils.setColorSpan(
                    string,
                    string.indexOf("4.", 0, false),
                    string.length,
                    "#FEA622"
                )
                binding.tvDepositInfo.text = span
            } else {
                binding.tvDepositInfo.text = getString(
                    R.string.deposit_info,
                    currentCoin,
                    currentCoin,
                    currentCoin,
                    confirmNum,
                    limitNum
                )
            }
        }
    }

    /**
     * Coins other than BCH or BCH-like always show deposit_address. For those two kinds,
     * addressType 0 picks deposit_address and 1 picks cash_address. The QR bitmap is 119dp square.
     */
    private fun renderAddress(bean: DepositAddressBean) {
        var address = bean.deposit_address
        if (StringUtils.isBch(currentCoin) || StringUtils.isBchLike(currentCoin)) {
            if (addressType == 0) {
                address = bean.deposit_address
            } else if (addressType == 1) {
                address = bean.cash_address
            }
        }
        val qrCode =
            QrCodeUtils.createQrCode(address, DensityUtils.dp2px(119f), DensityUtils.dp2px(119f))
        binding.ivQrCode.setImageBitmap(qrCode)
        binding.tvDepositAddress.text = address
    }

    private fun setDepositAddress(bean: DepositAddressBean) {
        addressBean = bean
        renderAddress(bean)
    }

    override fun getTitleText(): String {
        return getString(R.string.coin_deposit, currentCoin)
    }

    /**
     * The deposit list is built before the picker can be opened, and the texts are filled before
     * the address request, so they appear while loading is shown.
     */
    override fun loadData() {
        allCoins = CoinInfoUtils.getCoinList(AppContext.getContext())
        depositCoins = allCoins?.filter {
            val coinInfo =
                CoinInfoUtils.getCoinInfo(AppContext.getContext(), it)
            return@filter coinInfo?.isIs_deposit ?: false
        }
        progressLayout?.showLoading()
        updateDepositInfo()
        requestDepositAddress(currentCoin)
    }

    /**
     * Tapping the title opens the coin picker, and the pull-down arrow marks it as a dropdown.
     */
    override fun initViews() {

        binding.commonToolbar.run {
            ClickUtils.setOnClick(tvCommonTitle) {
                showCoinPopup()
            }
            tvCommonTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_public_pull_down_icon, 0)
        }
        binding.ivCopy.setOnClickListener {
            // The trim drops leading and trailing characters at or below a space before the
            // address is copied.
            val content = binding.tvDepositAddress.text.toString().trim { it <= ' ' }
            val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText("address", content))
            ToastUtils.show(this, resources.getString(R.string.user_copy_success))
        }
        // Toggles addressType between 0 and 1 and redraws from the stored bean; with no bean yet,
        // only the label changes.
        ClickUtils.setOnClick(binding.tvChangeBchAddress) {
            if (addressType == 0) {
                addressType = 1
            } else if (addressType == 1) {
                addressType = 0
            }
            updateChangeAddressButton()
            addressBean?.let {
                renderAddress(it)
            }
        }
        updateChangeAddressButton()
    }

    /**
     * Refetches only the address; the note texts keep what the last coin change set.
     */
    override fun refreshData() {
        progressLayout?.showLoading()
        requestDepositAddress(currentCoin)
    }

    /**
     * The request is bound to this activity's lifecycle. The coin argument is captured so a reply
     * can be matched against the coin selected when it arrives.
     */
    private fun requestDepositAddress(coin: String?) {
        HttpClient.create(ApiService::class.java).getDepositAddress(coin)
                .compose(HttpClient.bindLifecycle(this))
                .subscribe(object : HttpClient.HttpObserver<HttpResult<DepositAddressBean>>(this) {
                    override fun onSuccess(result: HttpResult<DepositAddressBean>?) {
                        hideLoading()
                        // A null result hides loading but leaves the progress layout in its
                        // loading state.
                        if (result == null) {
                            return
                        }
                        if (result.code == 0) {
                            progressLayout!!.showContent()
                            result.data?.let {
                                // A reply for a coin the user has since switched away from is
                                // dropped, so a slow response cannot overwrite the newer coin's
                                // address.
                                if (coin == currentCoin) {
                                    setDepositAddress(it)
                                }
                            }
                        } else {
                            progressLayout!!.showError()
                            ToastUtils.show(
                                this@DepositActivity,
                                result.message
                            )
                        }
                    }

                    // Network or parsing failures show the error view and the exception's message.
                    override fun onFailure(responseThrowable: ExceptionHandle.ApiException) {
                        progressLayout!!.showError()
                        hideLoading()
                        ToastUtils.show(responseThrowable.message)
                    }
                })
    }

    /**
     * Does nothing when no coin allows deposit. Otherwise it builds a fresh picker on every call.
     */
    fun showCoinPopup() {
        if (depositCoins == null || depositCoins!!.isEmpty()) {
            return
        }
        coinPopup?.let {
            if (it.isShowing) it.dismiss()
        }
        val coinPickerPopup = CoinPickerPopup(this)
        coinPickerPopup.setData(depositCoins)
        coinPickerPopup.setOnCoinSelectedListener(object : CoinPickerPopup.OnCoinSelectedListener {
            override fun onCoinSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long,
                coin: String
            ) {
                // The coin is taken by position from depositCoins, the same list handed to
                // setData.
                currentCoin = depositCoins!![position]
                binding.commonToolbar.tvCommonTitle.text =
                    getString(R.string.coin_deposit, currentCoin)
                coinPopup?.dismiss()
                setArrowExpanded(false)
                // Texts and the button switch to the new coin at once, while the old address stays
                // on screen until the new reply is accepted.
                updateDepositInfo()
                updateChangeAddressButton()
                requestDepositAddress(currentCoin)
            }
        })
        // With focusable set to true and the empty ColorDrawable background set below, a touch
        // outside or the back key dismisses the popup.
        coinPopup = PopupWindow(
            coinPickerPopup,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        coinPopup?.let {
            it.setBackgroundDrawable(ColorDrawable())
            it.isTouchable = true
            // Runs on every dismissal, including the one after a selection, so the dimming and
            // arrow are always restored.
            it.setOnDismissListener {
                setBackgroundAlpha(1f)
                binding.commonToolbar.tvCommonTitle.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.ic_public_pull_down_icon,
                    0
                )
            }
        }
        binding.commonToolbar.tvCommonTitle.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.mipmap.ic_public_pull_up_icon,
            0
        )
        // The window is dimmed while the popup is open, and the popup is anchored 1px below the
        // title layout.
        setBackgroundAlpha(0.8f)
        coinPopup?.showAsDropDown(binding.commonToolbar.titleLayout, 0, 1)
    }

}
