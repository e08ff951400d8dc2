/*
 * Shows one coin's wallet balance and withdrawal-address settings, and lets the user switch coin,
 * open the deposit and withdraw screens, edit the payment threshold and toggle binding.g.
 * refreshData asks WalletDetailViewModel for the balance and address list. The LiveData observers
 * registered in initData cache the results in balanceDetail and addressList and redraw the views.
 * Every lookup of the current coin's entry probes addressList with AddressInfo(currentCoin), and
 * several handlers mutate that entry in place. Actions on funds or addresses first check that
 * email and two-factor auth are bound, and show a bind dialog if either is not.
 */
package com.dallavan.pool.main.wallet.activity

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.PopupWindow
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dallavan.pool.R
import com.dallavan.pool.account.UpdateSource
import com.dallavan.pool.account.email.UpdateEmailVerifyActivity
import com.dallavan.pool.account.google.UpdateGoogleActivity
import com.dallavan.pool.account.phone.UpdatePhoneActivity
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinInfoUtils
import com.dallavan.pool.utils.CoinUtils
import com.dallavan.pool.utils.CollectionUtils
import com.dallavan.pool.utils.NumberUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.utils.AccountUtils
import com.dallavan.pool.databinding.ActivityWalletDetailBinding
import com.dallavan.pool.main.wallet.event.CloseUpdateWithdrawAddressEvent as CloseUpdateAddressEvent
import com.dallavan.pool.main.wallet.assetrecord.RecordsActivity
import com.dallavan.pool.main.wallet.dialog.EditThresholdDialog
import com.dallavan.pool.main.wallet.exchange.ExchangeActivity
import com.dallavan.pool.main.wallet.viewmodel.WalletDetailViewModel
import com.dallavan.pool.main.wallet.withdraw.BindEmailDialog
import com.dallavan.pool.model.system.CoinTypeInfo
import com.dallavan.pool.model.wallet.BalanceDetailBean
import com.dallavan.pool.model.withdraw.AddressInfo
import com.dallavan.pool.widget.coinpicker.CoinPickerPopup
import com.dallavan.pool.widget.dialog.Bind2FADialog
import com.dallavan.pool.widget.dialog.base.BaseDialog
import com.dallavan.pool.widget.glidesvg.SvgImageLoader
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The route string must match the one built in start(), and ARouter injects currentCoin from the
 * extra of the same name.
 */
@Route(path = "/pool/main/wallet/walletdetailactivity")
class WalletDetailActivity : BaseBindingActivity<ActivityWalletDetailBinding>() {

    /**
     * Starts as the injected coin and is reassigned by the coin picker, after which every load,
     * label and lookup uses the new value.
     */
    @JvmField
    @Autowired
    var currentCoin: String = ""

    /**
     * Obtained through ViewModelProvider, so the instance is scoped to this activity and survives
     * configuration changes.
     */
    private val viewModel: WalletDetailViewModel by lazy {
        ViewModelProvider(this).get(WalletDetailViewModel::class.java)
    }
    /**
     * Filled in initData; showCoinSelector does nothing while it is null or empty.
     */
    private var coinList: MutableList<String>? = null
    private var balanceDetail: BalanceDetailBean? = null
    /**
     * Kept so a second open dismisses the previous popup, and so the selection callback can close
     * it.
     */
    private var coinPopup: PopupWindow? = null
    /**
     * Latest entries from viewModel.addressList; getSelectedAddress, updateAutoWithdrawUi and
     * updateAddressInfo all find the currentCoin entry here and change it in place.
     */
    private var addressList: MutableList<AddressInfo>? = null

    companion object {
        /**
         * Navigates through ARouter alone, so callers need no Context.
         */
        fun start(currentCoin: String) {
            ARouter.getInstance().build("/pool/main/wallet/walletdetailactivity")
                .withString("currentCoin", currentCoin)
                .navigation()
        }
    }

    override fun getLayoutId() = 2131231198

    override fun getCoinName() = currentCoin

    @SuppressLint("StringFormatMatches")
    override fun initData() {
        coinList = CoinInfoUtils.getCoinList(AppContext.getContext())
        viewModel.loadState.observe(this, Observer<Int> { s ->
            hideLoading()
            // hideLoading runs first for every state; LOADDING only disables auto pay, and
            // SHOW_PAGE_LOADDING is the state that shows the page spinner.
            when (s) {
                BaseViewModel.LoadState.SUCCESS.value -> showSuccess()
                BaseViewModel.LoadState.FAIL.value -> {
                    showLoaded()
                    showFailState()
                }
                BaseViewModel.LoadState.SHOWERROR.value -> showNetworkError()
                BaseViewModel.LoadState.LOADED.value -> showLoaded()
                BaseViewModel.LoadState.LOADDING.value -> setAutoPayEnabled(false)
                BaseViewModel.LoadState.SHOW_PAGE_LOADDING.value -> showLoading()
                else -> {
                }
            }
        })
        viewModel.httpResult.observe(this, Observer {
            // On code 0, updateAutoPayState re-applies binding.g's current checked state, so the
            // cached entry's auto-pay flag follows the switch only after a success. Code 401 asks
            // the user to log in again, and any other code shows the server message.
            when (val code = it.code) {
                0 -> updateAutoPayState(binding.g.isChecked)
                401 -> showErrorMessage(getString(R.string.please_relogin))
                else -> showErrorMessage(it.message)
            }
        })
        // The value is cached for later use, and a null value is still passed on so the heading
        // text gets set.
        viewModel.balance.observe(this, Observer {
            balanceDetail = it
            updateBalance(it)
        })
        viewModel.addressList.observe(this, Observer {
            addressList = it
            updateAutoWithdrawUi()
        })
        // Acts only when the currentCoin entry exists; a null value leaves the cached
        // minimal_payment unchanged but is still shown.
        viewModel.minimalPayment.observe(this, Observer {
            val selectedAddress = getSelectedAddress()
            if (selectedAddress != null) {
                if (it != null) {
                    selectedAddress.minimal_payment = it
                }
                updateThresholdTip(it)
                binding.k.text = "${it} ${currentCoin}"
            }
        })
    }

    /**
     * Keeps binding.f's visibility, binding.g and the cached entry's auto-pay flag in agreement.
     */
    fun updateAutoPayState(enabled: Boolean) {
        binding.f.visibility = if (enabled) View.VISIBLE else View.GONE
        binding.g.isChecked = enabled
        val selectedAddress = getSelectedAddress()
        if (selectedAddress != null) {
            selectedAddress.setIs_auto_pay(enabled)
        }
    }

    /**
     * indexOf relies on AddressInfo.equals matching the probe built from currentCoin. For example,
     * with entries for BTC and ETH and currentCoin "ETH" it returns the second entry. It returns
     * null for a null or empty list and when nothing matches.
     */
    private fun getSelectedAddress(): AddressInfo? {
        return if (CollectionUtils.isNotEmpty(addressList)) {
            val indexOf = addressList!!.indexOf(AddressInfo(currentCoin))
            if (indexOf != -1) addressList!![indexOf] else null
        } else {
            null
        }
    }

    override fun initView() {
        // Puts the closed-state arrow on the picker label; showCoinSelector swaps it while the
        // popup is open.
        binding.b.i.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_open_black, 0)
        ClickUtils.click(binding.b.i) { showCoinSelector() }
        loadCoinIcon()
        binding.r.setOnClickListener { v ->
            ExchangeActivity.start(this@WalletDetailActivity, currentCoin)
        }
        // Must run before the first clicks, because it sets the view tags that the handlers in
        // initMenuActions read.
        updateCoinMenuIcons()
        initMenuActions()
    }

    private fun initMenuActions() {
        // The tag is the CoinTypeInfo set by updateCoinMenuIcons; while the tag is unset, clicks
        // do nothing.
        ClickUtils.click(binding.n) {
            val coinInfo = it.tag as? CoinTypeInfo
            if (coinInfo != null) {
                if (!coinInfo.isIs_deposit) {
                    ToastUtils.showToast(getString(R.string.disabled_function))
                    return@click
                }
                // Deposit needs two-factor auth only, not email; without it, the user gets the
                // Google or phone binding choices.
                if (AccountUtils.isTwoFaBound(AppContext.getContext())) {
                    val depositList = mutableListOf<String>()
                    if (CollectionUtils.isNotEmpty(coinList)) {
                        for (coin in coinList!!) {
                            val coinInfo1 = CoinInfoUtils.getCoinInfo(applicationContext, coin)
                            if (coinInfo1 != null && coinInfo1.isIs_deposit) {
                                depositList.add(coin)
                            }
                        }
                    }
                    DepositActivity.start(currentCoin)
                } else {
                    val dialog = Bind2FADialog.newInstance()
                    dialog.setListener(object : Bind2FADialog.OnBindListener {
                        override fun onGoogleBind() {
                            UpdateGoogleActivity.start(this@WalletDetailActivity, null, UpdateSource.BACK)
                        }

                        override fun onPhoneBind() {
                            UpdatePhoneActivity.start(this@WalletDetailActivity, null, UpdateSource.BACK)
                        }
                    })
                    dialog.showDialog(supportFragmentManager)
                }
            }
        }
        // Withdraw types passed on to WithdrawActivity are 0 for this button, 1 for binding.m and
        // 2 for binding.o.
        ClickUtils.click(binding.p) {
            val coinInfo = it.tag as? CoinTypeInfo
            if (coinInfo != null) {
                if (coinInfo.isIs_withdraw) {
                    openWithdraw(0)
                } else {
                    ToastUtils.showToast(getString(R.string.disabled_function))
                }
            }
        }
        ClickUtils.click(binding.m) {
            val coinInfo = it.tag as? CoinTypeInfo
            if (coinInfo != null) {
                if (coinInfo.isIs_inner_withdraw) {
                    openWithdraw(1)
                } else {
                    ToastUtils.showToast(getString(R.string.disabled_function))
                }
            }
        }
        ClickUtils.click(binding.o) {
            // The tag here is the coin's is_external_withdraw map, not a CoinTypeInfo. Only a true
            // value under the key enables the action; a missing key or empty map shows the
            // disabled toast.
            val map = it.tag as? Map<String?, Boolean?>
            var enabled = false
            if (CollectionUtils.isNotEmpty(map)) {
                if (map!!.containsKey("CoinEx")) {
                    enabled = map["CoinEx"]!!
                }
            }
            if (enabled) {
                openWithdraw(2)
            } else {
                ToastUtils.showToast(getString(R.string.disabled_function))
            }
        }
        // Type "1" opens the address editor prefilled with binding.s and with a chain flag derived
        // from binding.i.
        ClickUtils.click(binding.c) { openWithdrawAddress("1") }
        // Editing the threshold needs both email and two-factor auth, plus a non-empty list of
        // choices on the current entry.
        ClickUtils.click(binding.d) {
            if (!AccountUtils.isEmailBound(AppContext.getContext()) || !AccountUtils.isTwoFaBound(AppContext.getContext())) {
                showBindDialog()
                return@click
            }
            val addressInfo = getSelectedAddress() ?: return@click
            var selected = addressInfo.minimal_payment_choices
            if (CollectionUtils.isEmpty(selected)) {
                return@click
            }
            val selected1 = addressInfo.minimal_payment
            // The choices list is cast to MutableList<String>, and the current minimal_payment is
            // passed as the preselected value.
            val dialog = EditThresholdDialog.newInstance(selected as MutableList<String>, selected1)
            dialog.setOnOperateClickListener(object : EditThresholdDialog.ThresholdSelectListener {
                override fun onThresholdSelected(amount: String) {
                    // An empty pick is ignored; otherwise the new value comes back through the
                    // minimalPayment observer, which updates the tip and binding.k.
                    if (TextUtils.isEmpty(amount)) return
                    viewModel.updateMinimalPayment(currentCoin, amount)
                }
            })
            dialog.showDialog(supportFragmentManager)
        }
        // The isPressed guard skips the checked changes this class makes in code, such as in
        // updateAutoWithdrawUi and updateAddressInfo, so only user taps reach the ViewModel.
        binding.g.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) return@setOnCheckedChangeListener
            if (!AccountUtils.isEmailBound(AppContext.getContext()) || !AccountUtils.isTwoFaBound(AppContext.getContext())) {
                showBindDialog()
                // Reverts the switch, because the change was refused until email and two-factor
                // auth are bound.
                binding.g.isChecked = !isChecked
                return@setOnCheckedChangeListener
            }
            if (getSelectedAddress() != null) {
                // Turning on with no saved address opens a blank address editor (type "0") instead
                // of sending the request.
                if (isChecked && TextUtils.isEmpty(getSelectedAddress()!!.address)) {
                    openWithdrawAddress("0")
                    return@setOnCheckedChangeListener
                }
                // Sends the address currently shown in binding.s together with the new state; the
                // httpResult observer applies the outcome.
                viewModel.setAutoWithdraw(currentCoin, binding.s.text.toString(), isChecked)
                return@setOnCheckedChangeListener
            }
            // With no address entry for this coin, the toggle cannot be applied, so it is
            // reverted.
            binding.g.isChecked = !isChecked
        }
    }

    /**
     * Email is checked first, so a user missing both bindings is sent to email binding before
     * two-factor.
     */
    private fun showBindDialog() {
        val dialog: BaseDialog
        if (!AccountUtils.isEmailBound(AppContext.getContext())) {
            val bindEmailDialog = BindEmailDialog.newInstance()
            bindEmailDialog.setListener {
                UpdateEmailVerifyActivity.start(this@WalletDetailActivity)
            }
            dialog = bindEmailDialog
        } else {
            val bindDialog = Bind2FADialog.newInstance()
            bindDialog.setListener(object : Bind2FADialog.OnBindListener {
                override fun onGoogleBind() {
                    UpdateGoogleActivity.start(this@WalletDetailActivity, null, UpdateSource.BACK)
                }

                override fun onPhoneBind() {
                    UpdatePhoneActivity.start(this@WalletDetailActivity, null, UpdateSource.BACK)
                }
            })
            dialog = bindDialog
        }
        dialog.showDialog(supportFragmentManager)
    }

    /**
     * withdrawType is passed unchanged to WithdrawActivity once both email and two-factor auth are
     * bound; otherwise the same bind dialog as showBindDialog is shown and the method returns.
     */
    private fun openWithdraw(withdrawType: Int) {
        val dialog: BaseDialog
        if (!AccountUtils.isTwoFaBound(AppContext.getContext()) ||
            !AccountUtils.isEmailBound(AppContext.getContext())
        ) {
            if (!AccountUtils.isEmailBound(AppContext.getContext())) {
                val bindEmailDialog = BindEmailDialog.newInstance()
                bindEmailDialog.setListener {
                    UpdateEmailVerifyActivity.start(this@WalletDetailActivity)
                }
                dialog = bindEmailDialog
            } else {
                val bindDialog = Bind2FADialog.newInstance()
                bindDialog.setListener(object : Bind2FADialog.OnBindListener {
                    override fun onGoogleBind() {
                        UpdateGoogleActivity.start(this@WalletDetailActivity, null, UpdateSource.BACK)
                    }

                    override fun onPhoneBind() {
                        UpdatePhoneActivity.start(this@WalletDetailActivity, null, UpdateSource.BACK)
                    }
                })
                dialog = bindDialog
            }
            dialog.showDialog(supportFragmentManager)
            return
        }
        WithdrawActivity.start(currentCoin, withdrawType)
    }

    /**
     * Gated like the other address actions: both bindings are required before the editor opens.
     */
    private fun openWithdrawAddress(addressType: String) {
        if (!AccountUtils.isEmailBound(AppContext.getContext()) || !AccountUtils.isTwoFaBound(AppContext.getContext())) {
            showBindDialog()
            return
        }
        var isChain = false
        // The chain flag is read from binding.i's label, so it depends on updateAutoWithdrawUi or
        // updateAddressInfo having set that label. Any type other than "1" always sends false and
        // an empty address.
        if (addressType == "1" && binding.i.text == getString(R.string.chainAddress)) {
            isChain = true
        }
        val address = if (addressType == "1") binding.s.text.toString() else ""
        WithdrawAddressActivity.navigate(currentCoin, addressType, isChain, address)
    }

    private fun updateThresholdTip(minimalPayment: String?) {
        // The format resource takes four arguments in the order amount, coin, amount, coin.
        binding.q.text = getString(R.string.efficient_amount_desc, minimalPayment, currentCoin, minimalPayment, currentCoin)
    }

    override fun onRetry() {
        refreshData()
    }

    override fun onRecords() {
        // The records screen opens for the coin currently shown.
        RecordsActivity.start(this, currentCoin)
    }

    override fun onReload() {
        refreshData()
    }

    private fun loadCoinIcon() {
        // Requests the icon URL at size 16 for currentCoin, so the picker must call this again
        // after the coin changes.
        val iconUrl = CoinUtils.getCoinIconUrl(currentCoin, 16)
        binding.b.f.visibility = View.VISIBLE
        SvgImageLoader.load(this, iconUrl, binding.b.f, 2131231027)
    }

    fun showCoinSelector() {
        // Dismisses any popup still showing before it builds a new one.
        if (coinList == null || coinList!!.isEmpty()) return
        if (coinPopup != null && coinPopup!!.isShowing) {
            coinPopup!!.dismiss()
        }
        val coinPickerPopup = CoinPickerPopup(this)
        coinPickerPopup.setData(coinList)
        coinPickerPopup.setOnCoinSelectedListener(object : CoinPickerPopup.OnCoinSelectedListener {
            override fun onCoinSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long, currentCoin: String?) {
                // Takes the coin from coinList by position; the callback's own currentCoin
                // parameter shadows the field, which is why the field is qualified.
                this@WalletDetailActivity.currentCoin = coinList!![position]
                // Refreshes the menu icons and tags first; updateAutoWithdrawUi runs later, so its
                // values from the cached address entry override the binding.g state set here.
                updateCoinMenuIcons()
                // Only the balance is reloaded; the auto-withdraw views use the already cached
                // addressList for the new coin.
                viewModel.loadBalance(this@WalletDetailActivity.currentCoin)
                binding.b.i.text = this@WalletDetailActivity.currentCoin
                updateAutoWithdrawUi()
                loadCoinIcon()
                coinPopup?.dismiss()
            }
        })
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        coinPopup = PopupWindow(coinPickerPopup, width, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // A background drawable lets the PopupWindow close on outside touches on older platform
        // levels.
        coinPopup!!.setBackgroundDrawable(ColorDrawable())
        coinPopup!!.isTouchable = true
        coinPopup!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // Undoes what opening did: restores the window alpha and the closed arrow.
                setWindowAlpha(1f)
                binding.b.i.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_open_black, 0)
            }
        })
        binding.b.i.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_drag_down_arrow, 0)
        // Dims the window while the popup is open; onDismiss sets it back to 1.
        setWindowAlpha(0.8f)
        coinPopup!!.showAsDropDown(binding.b.b, 0, 1)
    }

    @SuppressLint("StringFormatMatches")
    private fun updateAutoWithdrawUi() {
        // Without an entry for currentCoin, every view keeps its previous values.
        if (!CollectionUtils.isNotEmpty(addressList)) return
        val indexOf = addressList?.indexOf(AddressInfo(currentCoin))
        if (indexOf == null || indexOf == -1) return
        
        val addressInfo = addressList!![indexOf]
        val isAutoPay = addressInfo.is_auto_pay()
        val address = addressInfo.address
        binding.g.isChecked = isAutoPay
        binding.f.visibility = if (isAutoPay) View.VISIBLE else View.GONE
        binding.s.text = address
        
        val canPayment = addressInfo.can_payment
        // binding.e follows the entry's can_payment flag here, overriding the isPayment value that
        // updateCoinMenuIcons set.
        binding.e.visibility = if (canPayment) View.VISIBLE else View.GONE
        
        val minimalPayment = addressInfo.minimal_payment
        updateThresholdTip(minimalPayment)
        binding.k.text = "${minimalPayment} ${currentCoin}"
        
        val choices = addressInfo.minimal_payment_choices
        // Shown only when there is a real choice: one option hides it, two or more show it.
        binding.d.visibility = if (CollectionUtils.isNotEmpty(choices) && choices.size > 1) View.VISIBLE else View.GONE
        
        val addressType = addressInfo.address_type
        // Only the two known types change the label; any other value leaves binding.i unchanged.
        if (!TextUtils.isEmpty(addressType)) {
            when (addressType) {
                "CoinEx" -> binding.i.text = getString(R.string.coinexAddress)
                "chain" -> binding.i.text = getString(R.string.chainAddress)
                else -> {}
            }
        }
    }

    /**
     * Without coin info, the icons and tags from the previous coin stay in place.
     */
    private fun updateCoinMenuIcons() {
        val coinInfo = CoinInfoUtils.getCoinInfo(this, currentCoin)
        if (coinInfo != null) {
            val isDeposit = coinInfo.isIs_deposit
            val isWithdraw = coinInfo.isIs_withdraw
            val isPayment = coinInfo.isIs_payment
            
            binding.n.setCompoundDrawablesWithIntrinsicBounds(
                0,
                if (isDeposit) R.mipmap.ic_deposit else R.mipmap.ic_deposit_no,
                0, 0
            )
            binding.n.tag = coinInfo
            
            binding.p.setCompoundDrawablesWithIntrinsicBounds(
                0,
                if (isWithdraw) R.mipmap.ic_withdraw else R.mipmap.ic_withdraw_no,
                0, 0
            )
            binding.p.tag = coinInfo
            
            val isInnerWithdraw = coinInfo.isIs_inner_withdraw
            binding.m.setCompoundDrawablesWithIntrinsicBounds(
                0,
                if (isInnerWithdraw) R.mipmap.ic_margin else R.mipmap.ic_margin_no,
                0, 0
            )
            binding.m.tag = coinInfo
            
            val map = coinInfo.is_external_withdraw
            // A present key enables binding.o even if its value is false, and then only the icon
            // shows the disabled state. A missing key or empty map disables the view and uses the
            // "no" icon.
            var coinexEnabled = if (CollectionUtils.isNotEmpty(map) && 
                map!!.containsKey("CoinEx")) {
                binding.o.isEnabled = true
                map["CoinEx"]!!
            } else {
                binding.o.isEnabled = false
                false
            }
            
            binding.o.setCompoundDrawablesWithIntrinsicBounds(
                0,
                if (coinexEnabled) R.mipmap.ic_margin_other else R.mipmap.ic_margin_other_no,
                0, 0
            )
            // The tag may be null; the click handler then treats the action as disabled.
            binding.o.tag = map
            
            // Seeds binding.g and binding.e from the coin's payment flag until address data
            // overrides them.
            binding.g.isChecked = isPayment
            binding.e.visibility = if (isPayment) View.VISIBLE else View.GONE
        }
    }

    /**
     * Delivered on the main thread because the handler writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseUpdateWithdrawAddress(event: CloseUpdateAddressEvent) {
        val isChanged = event.isUpdateSuccess
        val withdrawAddress = event.address
        val addressType = event.addressType
        updateAddressInfo(isChanged, withdrawAddress, addressType)
    }

    /**
     * A successful update (isChanged) applies the event's values and turns auto pay on; otherwise
     * the cached entry's own values are applied again. For example, an event with success, "abc"
     * and "chain" sets the entry to auto pay, address abc and the chain label, then reloads the
     * addresses.
     */
    private fun updateAddressInfo(isChanged: Boolean, userWithdrawAddress: String?, addressType: String?) {
        if (!CollectionUtils.isNotEmpty(addressList)) return
        val index = addressList!!.indexOf(AddressInfo(currentCoin))
        if (index == -1) return
        
        val addressInfo = addressList!![index]
        var isAutoPay = isChanged
        var withdrawAddress = userWithdrawAddress
        var type = addressType
        
        if (!isChanged) {
            isAutoPay = addressInfo.is_auto_pay()
            withdrawAddress = addressInfo.address
            type = addressInfo.address_type
        }
        
        addressInfo.setIs_auto_pay(isAutoPay)
        // A null address keeps the cached address, but binding.s below still receives the null
        // value.
        if (withdrawAddress != null) {
            addressInfo.setAddress(withdrawAddress)
        }
        if (!TextUtils.isEmpty(type)) {
            if (type != null) {
                addressInfo.setAddress_type(type)
            }
            when (type) {
                "CoinEx" -> binding.i.text = getString(R.string.coinexAddress)
                "chain" -> binding.i.text = getString(R.string.chainAddress)
                else -> {}
            }
        }
        
        binding.g.isChecked = isAutoPay
        binding.f.visibility = if (isAutoPay) View.VISIBLE else View.GONE
        binding.s.text = withdrawAddress
        
        if (isChanged) {
            // Reloads only after a real change, so the server's copy replaces the local edits.
            viewModel.loadAddresses()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so state changed in the deposit, withdraw or address
        // screens is fetched again.
        refreshData()
    }

    private fun refreshData() {
        // Both loaded flags are cleared before the two requests start.
        viewModel.addressLoaded.value = false
        viewModel.balanceLoaded.value = false
        viewModel.loadBalance(currentCoin)
        viewModel.loadAddresses()
    }

    private fun updateBalance(balance: BalanceDetailBean?) {
        // The heading is set even when balance is null; the amounts then keep their previous text.
        binding.j.text = getString(R.string.with_coin, currentCoin)
        if (balance == null) return
        binding.h.text = balance.account_balance
        val freezedBalance = balance.freezed_balance
        // The frozen amount shows only when it is positive: "0" hides the line, while "1.5" shows
        // it formatted.
        if (NumberUtils.signum(freezedBalance) <= 0) {
            binding.l.visibility = View.GONE
        } else {
            binding.l.visibility = View.VISIBLE
            binding.l.text = getString(R.string.freezedBanalce, NumberUtils.formatNumber(freezedBalance))
        }
    }
}
