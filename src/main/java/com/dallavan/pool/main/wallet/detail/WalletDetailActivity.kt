/*
 * Shows one coin's wallet page: the balance, the auto-withdraw address and threshold, and the
 * deposit and withdraw menu. WalletDetailViewModel loads the data, and LiveData observers in
 * initDatas copy each result into fields such as addressInfoList and mBalanceDetailBean before
 * redrawing. Click handlers check the user's email and 2FA state and the coin's pause flags before
 * they open another screen, a dialog or a view-model request. The coin-type info is fetched in
 * coroutines, and the menu and auto-withdraw sections wait 500 ms before reading it, so the screen
 * depends on that fetch finishing in time.
 */
package com.dallavan.pool.main.wallet.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.annotation.Router
import com.dallavan.pool.ComposeActivity
import com.dallavan.pool.R
import com.dallavan.pool.Screen
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.BaseWithCoinSelectorActivity
import com.dallavan.pool.base.extensions.colorText
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.setDrawableEnd
import com.dallavan.pool.base.extensions.setDrawableTop
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityWalletDetailBinding
import com.dallavan.pool.main.mine.safecenter.email.EmailVerifyActivity
import com.dallavan.pool.main.wallet.DepositActivity
import com.dallavan.pool.main.wallet.assetrecord.RecordsActivity
import com.dallavan.pool.main.wallet.event.CloseUpdateWithdrawAddressEvent
import com.dallavan.pool.main.wallet.exchange.ExchangeActivity
import com.dallavan.pool.main.wallet.widget.BindEmailDialogFragment
import com.dallavan.pool.main.wallet.widget.EditThresholdDialogFragment
import com.dallavan.pool.main.wallet.withdraw.WithdrawActivity
import com.dallavan.pool.main.wallet.withdraw.address.AddressType
import com.dallavan.pool.main.wallet.withdraw.address.WithdrawAddressActivity
import com.dallavan.pool.model.system.CoinTypeInfo
import com.dallavan.pool.model.wallet.BalanceDetailBean
import com.dallavan.pool.model.wallet.CoinInfo
import com.dallavan.pool.model.withdraw.AddressInfo
import com.dallavan.pool.modules.assets.WalletPauseTipDialog
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.CheckData
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.dialog.Bind2FADialogFragment
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.dallavan.pool.router.RouteBuilder

@Router(path = "/pool/main/wallet/WalletDetailActivity")
class WalletDetailActivity : BaseWithCoinSelectorActivity<ActivityWalletDetailBinding>() {
    /**
     * Coin code the whole page is scoped to; it is set from the intent extra or the title coin
     * selector, and every request, label and lookup reads it.
     */
    internal var currentCoin = ""
    private var operateBusiness = "0"                   // 0:打开开关 1:修改默认地址
    /**
     * Last balance payload from balanceDetailBean; it is stored and then passed straight to
     * updateBalanceUI.
     */
    private var mBalanceDetailBean: BalanceDetailBean? = null
    /**
     * Auto-withdraw address entries for all coins; updateAddressInfoUI picks the first entry whose
     * coin equals currentCoin.
     */
    private var addressInfoList: List<AddressInfo>? = null
    /**
     * Entry for currentCoin chosen by updateAddressInfoUI; the threshold, switch and address
     * handlers do nothing while it is null.
     */
    private var currentAddressInfo: AddressInfo? = null
    /**
     * Coin list loaded once in initDatas; the title selector stays inert until it is non-empty.
     */
    internal var mAllCoins: List<String>? = null
    /**
     * Filled asynchronously by SystemDataUtil lookups; the menu and auto-withdraw sections read it
     * 500 ms after they are asked to refresh.
     */
    internal var curCoinTypeInfo: CoinTypeInfo? = null
    internal var currentCoinInfo: CoinInfo? = null
    /**
     * Map from coin code to CoinInfo out of viewModel.coinInfo, kept so that a coin switch can
     * look up currentCoinInfo without a new request.
     */
    internal var allCoinInfo: Map<String, CoinInfo>? = null
    /**
     * Both flags are copied from the current address entry in updateAddressInfoUI; when both are
     * false, the address edit is refused and the switch cannot be turned on.
     */
    private var canPayment = false
    private var canExternalPayment = false

    /**
     * Built on first access: the viewModels delegate is read once here, its observers are
     * registered, and it is added to the shared store, so every later access reuses the same
     * instance.
     */
    internal val viewModel: WalletDetailViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val model by viewModels<WalletDetailViewModel>()
        registerObs(model)
        mViewModelStore?.add(model)
        model
    }
    /**
     * Compose state, so setting it to true recomposes composeWalletPauseDialog and shows the pause
     * dialog for currentKey.
     */
    private var showWalletPauseDialog by mutableStateOf(false)
    /**
     * Pause key passed to the compose dialog and to ServiceResumeNoticeDialogFragment; the menu
     * handlers set it just before they raise showWalletPauseDialog.
     */
    private var currentKey = ""

    companion object {
        const val PAGE = "/pool/main/wallet/WalletDetailActivity"
        private const val TAG = "WalletDetailActivity"
        /**
         * Opens this page through the router; the string extra key must match the one dealIntent
         * reads.
         */
        fun jump(currentCoin: String) {
            RouteBuilder.of(PAGE)
                .withString("currentCoin", currentCoin)
                .navigate()
        }
    }

    override fun dealIntent() {
        // A missing extra gives an empty coin, and the coin-type lookup below then runs with "".
        currentCoin = intent.getStringExtra("currentCoin") ?: ""
        // The lookup runs as a coroutine, so curCoinTypeInfo is still null when initViews first
        // runs; the delayed UI updates depend on it being filled by then.
        lifecycleScope.launch {
            curCoinTypeInfo = SystemDataUtil.getCoinTypeInfoByCoin(currentCoin)
            logD(TAG, "dealIntent: curCoinTypeInfo = $curCoinTypeInfo")
        }
    }

    /**
     * The toolbar title is the coin code, and it doubles as the coin selector trigger.
     */
    override fun getTitleStr(): String = currentCoin

    override fun initViews() {
        with(binding) {
            with(commonToolbar) {
                tvCommonTitle.setDrawableEnd(R.drawable.ic_arrow_down)
                tvCommonTitle.compoundDrawablePadding = 4
                tvCommonTitle.setOnClickListener { view ->
                    if (ClickUtils.isFastClick(view)) return@setOnClickListener
                    // Before initDatas has loaded mAllCoins there is nothing to choose, so the tap
                    // is ignored.
                    if (mAllCoins.isNullOrEmpty()) return@setOnClickListener
                    showCoinSelectorPopupWindow(
                        currentCoin, mAllCoins!!, commonToolbar
                    ) { coin ->
                        currentCoin = coin
                        // Looks the coin up in the map already loaded, so the menu pause checks
                        // use the new coin's CoinInfo without waiting for the network.
                        currentCoinInfo = allCoinInfo?.get(coin)
                        lifecycleScope.launch {
                            // Asynchronous, like in dealIntent; updateAutoWithdrawUI and
                            // updateMenuUI below read the field only after their 500 ms delay.
                            curCoinTypeInfo = SystemDataUtil.getCoinTypeInfoByCoin(coin)
                        }
                        updateTitleCoinImg(coin)
                        // Re-renders the address section from the list already loaded, filtered by
                        // the new coin, before getWalletDetailData returns fresh data.
                        updateAddressInfoUI()
                        updateAutoWithdrawUI()
                        updateMenuUI()
                        viewModel.getWalletDetailData(coin)
                    }
                }
                updateTitleCoinImg(currentCoin)
            }

            tvToExchange.setOnClickListener { view ->
                if (ClickUtils.isFastClick(view)) return@setOnClickListener
                ExchangeActivity.jump(0, currentCoin)
            }

            imgAccountQuestion.setOnClickListener { view ->
                if (ClickUtils.isFastClick(view)) return@setOnClickListener
                val tipAddress = getString(R.string.address)
                // The actual legacy and cash addresses are shown when the current entry has them;
                // otherwise generic string resources are used.
                val tipLegacy = currentAddressInfo?.legacy ?: getString(R.string.legacy_address)
                val tipAnd = getString(R.string.and)
                val tipCash = currentAddressInfo?.cashaddr ?: getString(R.string.cash_address)
                val tipStart = getString(R.string.there_are)

                val msg = "$tipStart$tipAddress$tipLegacy$tipAnd$tipCash"
                // colorText is applied to each of the five parts in turn, alternating the
                // header-icon and golden colours, so the dialog text is built from one
                // concatenated string.
                var tipSpannable = msg.colorText(tipStart, getEColor(R.color.color_header_icon))
                tipSpannable = tipSpannable.colorText(tipAddress, getEColor(R.color.color_text_golden))
                tipSpannable = tipSpannable.colorText(tipLegacy, getEColor(R.color.color_header_icon))
                tipSpannable = tipSpannable.colorText(tipAnd, getEColor(R.color.color_text_golden))
                tipSpannable = tipSpannable.colorText(tipCash, getEColor(R.color.color_header_icon))
                val title = getString(R.string.what_is_bch_address, currentCoin)
                CommonExplainDialogFragment.newInstance(title, tipSpannable).show(supportFragmentManager)
            }

            // These two are delayed by 500 ms inside, which gives the coin-type lookup started in
            // dealIntent time to fill curCoinTypeInfo.
            updateAutoWithdrawUI()
            updateMenuUI()

            handlerClickListener()
            handlerMenuClickListener()

            // compose dialog
            composeWalletPauseDialog.setContent {
                // The dialog is only in the composition while the flag is true; clearing it in
                // either callback removes it, and the remembered showDialog state starts again as
                // true next time.
                if (showWalletPauseDialog) {
                    val showDialog = remember { mutableStateOf(true) }
                    WalletPauseTipDialog(showDialog, currentCoin, currentKey, {
                        // First callback: hides the compose dialog and opens the service-resume
                        // notice for the same pause key and coin.
                        showWalletPauseDialog = false
                        ServiceResumeNoticeDialogFragment.newInstance(currentKey, currentCoin)
                            .show(supportFragmentManager)
                    }) {
                        // Trailing callback: only hides the dialog.
                        showWalletPauseDialog = false
                    }
                }
            }
        }
    }

    /**
     * Delivered on the main thread by EventBus, so onAutoAddressChanged can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseUpdateWithdrawAddress(closeUpdateAddressEvent: CloseUpdateWithdrawAddressEvent) {
        with(closeUpdateAddressEvent) {
            onAutoAddressChanged(isUpdateSuccess, address, addressType)
        }
    }

    @SuppressLint("StringFormatMatches")
    override fun initDatas() {
        // Shows the full-page loader before any observer below has data.
        viewModel.netStatus.postValue(BaseViewModel.NetDisplayType.SHOW_PAGE_LOADING.type)
        // 一次性获取全部基础币种
        lifecycleScope.launch {
            mAllCoins = SystemDataUtil.getAllCoins()
        }

        // 修改地址开关
        viewModel.updateAutoWithdrawResult.observe(this) {
            // A false result leaves the switch as the user set it; a true result shows or hides
            // the address row to match the switch.
            if (it) {
                with(binding) {
                    notifyPutAutoWithdrawStatus(switchAutoWithdraw.isChecked)
                }
            }
        }

        // 资产详情数据
        viewModel.balanceDetailBean.observe(this) {
            // The label is set even when the payload is null; the amounts are only written when it
            // is present.
            mBalanceDetailBean = it
            updateBalanceUI(mBalanceDetailBean)
        }

        // 自动提现地址
        viewModel.addressInfoList.observe(this) {
            addressInfoList = it
            updateAddressInfoUI()
        }

        // 自动提现阈值
        viewModel.threshold.observe(this) {
            // Ignored until an address entry is selected; otherwise the new threshold is written
            // into that cached entry, so a later edit dialog starts from it.
            if (currentAddressInfo != null) {
                if (it != null) {
                    currentAddressInfo!!.minimalPayment = it
                }
                updateThresholdTipUI(it!!)
                binding.tvCurrentThreshold.text = "$it$currentCoin"
            }
        }

        // Result of checkAddressVerify, which is requested for both operateBusiness values; only
        // opening the switch ("0") needs the switch rolled back on failure.
        viewModel.addressVerify.observe(this) {
            if (it) {
                // 添加或更新自动提现的提现地址
                jump2WithdrawAddress()
            } else {
                if (operateBusiness == "0") {
                    binding.switchAutoWithdraw.isChecked = false
                }
            }
        }

        // 详细信息
        viewModel.coinInfo.observe(this) {
            allCoinInfo = it
            // Refreshes currentCoinInfo from the new map, so the menu pause checks use the latest
            // flags.
            currentCoinInfo = it[currentCoin]
        }
    }

    private fun handlerClickListener() {
        binding.run {
            // 更新地址
            imgEditWalletDetailAccount.setOnClickListener { view ->
                if (ClickUtils.isFastClick(view)) return@setOnClickListener
                // Editing the address is refused only when both on-chain and external payment are
                // off for this coin.
                if (!canPayment && !canExternalPayment) {
                    toast(getString(R.string.url_current_coin_not_service, currentCoin))
                    return@setOnClickListener
                }
                // Marks the verify result as an address edit, so a successful check opens
                // WithdrawAddressActivity prefilled with the shown address.
                operateBusiness = "1"
                checkUpdateAddressVerify()
            }

            // 设置最小阈值
            imgEditWalletDetailThreshold.setOnClickListener { view ->
                if (ClickUtils.isFastClick(view)) return@setOnClickListener
                // The threshold can only be changed once both email and 2FA are bound;
                // checkEmailAndFA asks for email first.
                if (!UserInfoManager.isHasEmail() || !UserInfoManager.isHasTwoFA()) {
                    checkEmailAndFA()
                    return@setOnClickListener
                }
                if (currentAddressInfo == null) return@setOnClickListener
                val thresholds: List<String>? = currentAddressInfo!!.minimalPaymentChoices
                // A missing or empty choice list leaves the tap without effect.
                if (CheckData.isEmpty(thresholds)) return@setOnClickListener

                val currentThreshold = currentAddressInfo!!.minimalPayment
                val minThreshold = currentAddressInfo!!.minMinimalPayment
                // For "BTC" the threshold is edited on a Compose screen that gets the choices, the
                // current value and the minimum in a Bundle; every other coin uses the list dialog
                // below.
                if (currentCoin == "BTC") {
                    val route = Screen.Assets.Detail.ModifyThresholdAmount.route
                    val bundle = Bundle().apply {
                        putString("coin", currentCoin)
                        // putStringArrayList needs an ArrayList, so the list is copied into one.
                        putStringArrayList("thresholds", thresholds?.let { ArrayList(it) })
                        putString("current", currentThreshold)
                        putString("min", minThreshold)
                    }
                    ComposeActivity.jump(this@WalletDetailActivity, route, bundle)
                } else {
                    val editThresholdDialogFragment = EditThresholdDialogFragment.newInstance(
                        thresholds as MutableList<String>,
                        currentThreshold
                    )
                    // The chosen value goes to modifyThreshold, and the result comes back through
                    // the threshold observer, which updates the cached entry and the labels.
                    editThresholdDialogFragment.setOnOperateClickListener { threshold ->
                        viewModel.modifyThreshold(currentCoin, threshold)
                    }
                    editThresholdDialogFragment.show(supportFragmentManager)
                }
            }

            // 打开或者关闭提现地址
            switchAutoWithdraw.setOnCheckedChangeListener { btnView, isChecked ->
                if (!btnView.isPressed) return@setOnCheckedChangeListener
                // Only user taps get here, because the isPressed check drops the programmatic
                // isChecked writes made in this file; resetting the switch with !isChecked is
                // therefore also ignored by this listener.
                if (!UserInfoManager.isHasEmail() || !UserInfoManager.isHasTwoFA()) {
                    checkEmailAndFA()
                    switchAutoWithdraw.isChecked = !isChecked
                    return@setOnCheckedChangeListener
                }
                if (currentAddressInfo == null) {
                    switchAutoWithdraw.isChecked = !isChecked
                    return@setOnCheckedChangeListener
                }
                val defaultAddress = currentAddressInfo!!.defaultAddress
                // Only turning the switch on is blocked when both payment types are off; turning
                // it off is always sent on.
                if (isChecked && !canExternalPayment && !canPayment) {
                    toast(getString(R.string.url_current_coin_not_service, currentCoin))
                    switchAutoWithdraw.isChecked = false
                    return@setOnCheckedChangeListener
                }

                // Turning the switch on without a default address goes through address
                // verification first ("0"); on success the user is sent to add an address, on
                // failure the addressVerify observer turns the switch back off.
                if (isChecked && TextUtils.isEmpty(defaultAddress)) {
                    operateBusiness = "0"
                    checkUpdateAddressVerify()
                } else {
                    val tvWalletDetailAutoWithdrawAccount = binding.tvWalletDetailAutoWithdrawAccount
                    // In every other case, such as closing, or opening with an address already
                    // set, the address shown is sent as it is, and updateAutoWithdrawResult then
                    // syncs the row visibility.
                    viewModel.openOrCloseAutoWithdraw(
                        currentCoin,
                        tvWalletDetailAutoWithdrawAccount.text.toString(), isChecked
                    )
                }
            }
        }
    }

    // 检查状态
    private fun handlerMenuClickListener() {
        binding.run {
            // 充值
            tvMenuRecharge.setOnClickListener { view ->
                if (ClickUtils.isFastClick(view)) return@setOnClickListener
                // Either pause source blocks: a false deposit flag in the CoinInfo from the view
                // model or in the CoinTypeInfo from SystemDataUtil shows the pause dialog with
                // "IS_DEPOSIT".
                if (tvMenuRecharge.isEnabled) {
                    if ((currentCoinInfo != null && !currentCoinInfo?.isDeposit!!)
                        || (curCoinTypeInfo != null && !curCoinTypeInfo!!.isIs_deposit)) {
                        currentKey = "IS_DEPOSIT"
                        showWalletPauseDialog = true
                        return@setOnClickListener
                    }

                    // Deposit needs only 2FA, not email, unlike the withdraw paths that go through
                    // checkWithdraw.
                    if (!UserInfoManager.isHasTwoFA()) {
                        val bind2FADialogFragment = Bind2FADialogFragment.newInstance()
                        bind2FADialogFragment.show(supportFragmentManager)
                        return@setOnClickListener
                    }

                    // The coroutine fills pages after DepositActivity.jump below has already run,
                    // and pages is not passed on, so the jump only gets currentCoin.
                    val pages = ArrayList<String>()
                    if (CheckData.hasData(mAllCoins)) {
                        lifecycleScope.launch {
                            mAllCoins?.forEach { coin ->
                                if (SystemDataUtil.getCoinTypeInfoByCoin(coin)?.isSupport_deposit == true) {
                                    pages.add(coin)
                                }
                            }
                        }
                    }
                    DepositActivity.jump(currentCoin)
                }
            }

            // 提现
            tvMenuWithdraw.setOnClickListener { view ->
                if (ClickUtils.isFastClick(view)) return@setOnClickListener
                // The pause check mirrors the deposit one but uses the withdraw flags and the
                // "IS_WITHDRAW" key; withdraw type 0 is passed on to WithdrawActivity.
                if (tvMenuWithdraw.isEnabled) {
                    // 接口维护中
                    if ((currentCoinInfo != null && !currentCoinInfo?.isWithdraw!!)
                        || (curCoinTypeInfo != null && !curCoinTypeInfo!!.isIs_withdraw)) {
                        currentKey = "IS_WITHDRAW"
                        showWalletPauseDialog = true
                        return@setOnClickListener
                    }

                    checkWithdraw(0)
                }
            }

            // 内部转账
            tvMenuInternalTransfer.setOnClickListener { view ->
                if (ClickUtils.isFastClick(view)) return@setOnClickListener
                // Same pattern with the inner-withdraw flags and "IS_INNER_WITHDRAW"; the transfer
                // opens as withdraw type 1.
                if (tvMenuInternalTransfer.isEnabled) {
                    // 接口维护中
                    if ((currentCoinInfo != null && !currentCoinInfo?.isInnerWithdraw!!)
                        || (curCoinTypeInfo != null && !curCoinTypeInfo!!.isIs_inner_withdraw)) {
                        currentKey = "IS_INNER_WITHDRAW"
                        showWalletPauseDialog = true
                        return@setOnClickListener
                    }

                    checkWithdraw(1)
                }
            }

            // 转账到 CoinEx
            tvMenuTransferToCoinex.setOnClickListener { view ->
                if (ClickUtils.isFastClick(view)) return@setOnClickListener
                if (tvMenuTransferToCoinex.isEnabled) {
                    // is_external_withdraw maps names to flags; privateUsedOnly is true only when
                    // the map holds the key checked here with a true value, and a missing map or
                    // key counts as false.
                    val isExternalWithdraw = curCoinTypeInfo?.is_external_withdraw
                    val privateUsedOnly = if (CheckData.hasData(isExternalWithdraw) &&
                        isExternalWithdraw != null && isExternalWithdraw.containsKey("CoinEx")) {
                        isExternalWithdraw["CoinEx"]!!
                    } else false
                    // 接口维护中
                    if ((currentCoinInfo != null &&
                        !currentCoinInfo?.isExternalWithdraw?.coinEx!!) ||
                        !privateUsedOnly) {
                        currentKey = "IS_EXTERNAL_WITHDRAW"
                        showWalletPauseDialog = true
                    } else checkWithdraw(2)
                }
            }
        }
    }

    /**
     * Both bindings go straight to WithdrawActivity; when email is missing the email dialog wins,
     * even if 2FA is also missing, and only a user with email but no 2FA sees the 2FA dialog.
     */
    private fun checkWithdraw(withdrawType: Int) {
        if (UserInfoManager.isHasTwoFA() && UserInfoManager.isHasEmail()) {
            WithdrawActivity.jump(currentCoin, withdrawType)
        } else if (!UserInfoManager.isHasEmail()) {
            val bindEmailDialogFragment = BindEmailDialogFragment.newInstance()
            bindEmailDialogFragment.setOnBindEmailClickListener { EmailVerifyActivity.jump("email") }
            bindEmailDialogFragment.show(supportFragmentManager)
        } else {
            val bind2FADialogFragment = Bind2FADialogFragment.newInstance()
            bind2FADialogFragment.show(supportFragmentManager)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the data on every return to the page, so changes made on the withdraw, address
        // or threshold screens show up without a manual refresh.
        requestData()
    }

    override fun onRetryLoadData() {
        requestData()
    }

    override fun onRightImageClick() {
        RecordsActivity.forward2Records(this@WalletDetailActivity, currentCoin)
    }

    override fun onSwipeRefresh() {
        requestData()
    }

    private fun jump2WithdrawAddress() {
        // The third argument is 1 only for an address edit while the title shows chain_address,
        // else 0; for example, editing a chain address gives ("1", 1, shown address), and opening
        // the switch gives ("0", 0, "").
        WithdrawAddressActivity.jump(currentCoin, operateBusiness,
            if (operateBusiness == "1" && binding.tvAutoWithdrawAddressTitle.text ==
                getString(R.string.chain_address)) 1 else 0,
            if (operateBusiness == "1") binding.tvWalletDetailAutoWithdrawAccount.text.toString() else ""
        )
    }

    /**
     * Record icon on the right of the toolbar; tapping it runs onRightImageClick and opens this
     * coin's records.
     */
    override fun getImageRightIconId(): Int = R.drawable.ic_record

    /**
     * Email is checked before 2FA, so a user with neither is asked to bind email first; callers
     * run this only after finding one of them missing.
     */
    private fun checkEmailAndFA() {
        if (!UserInfoManager.isHasEmail()) {
            val bindEmailDialogFragment = BindEmailDialogFragment.newInstance()
            bindEmailDialogFragment.setOnBindEmailClickListener { EmailVerifyActivity.jump("email") }
            bindEmailDialogFragment.show(supportFragmentManager)
        } else {
            val bind2FADialogFragment = Bind2FADialogFragment.newInstance()
            bind2FADialogFragment.show(supportFragmentManager)
        }
    }

    private fun checkUpdateAddressVerify() {
        // Both bindings must exist before the view model is asked to verify; the answer arrives
        // through the addressVerify observer.
        if (UserInfoManager.isHasEmail() && UserInfoManager.isHasTwoFA()) {
            viewModel.checkAddressVerify()
        } else {
            checkEmailAndFA()
        }
    }

    private fun notifyPutAutoWithdrawStatus(isOpen: Boolean) {
        with(binding) {
            // The view is updated before the null check, so the switch and row follow the result
            // even when no address entry has been selected.
            llayoutWalletDetailAutoWithdraw.visibility = if (isOpen) View.VISIBLE else View.GONE
            switchAutoWithdraw.isChecked = isOpen
        }
        if (currentAddressInfo == null) return
        // Writing isAutoPay into the cached entry and re-rendering keeps the pause tip and the
        // switch in line with the new state until the next reload.
        currentAddressInfo!!.isAutoPay = isOpen
        updateAddressInfoUI()
    }

    private fun onAutoAddressChanged(changeStatus: Boolean, withdrawAddress: String?, addressType: String?) {
        // The event is dropped when the address list has not loaded yet or has no entry equal to a
        // new AddressInfo(currentCoin); that match depends on AddressInfo's equals.
        if (!CheckData.hasData(addressInfoList)) return
        val index = addressInfoList!!.indexOf(AddressInfo(currentCoin))
        if (index == -1) return
        with(addressInfoList!![index]) {
            // With changeStatus false the entry keeps its own autoPay, address and type, and only
            // the views are reapplied; with true the event's address and type replace them and
            // autoPay becomes true.
            val autoPay = if (!changeStatus) isAutoPay else changeStatus
            val address = if (!changeStatus) defaultAddress else withdrawAddress
            // 需要更新的地址类型
            val updateAddressType = if (!changeStatus) this.addressType else addressType
            isAutoPay = autoPay
            // A null address from the event leaves the stored default address in place, though the
            // text view below still receives the null.
            if (address != null) {
                defaultAddress = address
            }

            if (!TextUtils.isEmpty(updateAddressType)) {
                if (updateAddressType != null) {
                    this.addressType = updateAddressType
                }
                // A CoinEx-type address hides the help icon; a chain address shows it only for
                // coins accepted by CoinUtil.isBCH or isXEC, which have the two address formats
                // explained by that dialog.
                if (updateAddressType == AddressType.COIN_EX.type) {
                    binding.tvAutoWithdrawAddressTitle.text = getString(R.string.coinex_address_title)
                    binding.imgAccountQuestion.visibility = View.GONE
                } else if (updateAddressType == AddressType.CHAIN.type) {
                    binding.tvAutoWithdrawAddressTitle.text = getString(R.string.chain_address)
                    binding.imgAccountQuestion.visibility =
                        if (CoinUtil.isBCH(currentCoin) || CoinUtil.isXEC(currentCoin))
                            View.VISIBLE else View.GONE
                }
            }

            binding.switchAutoWithdraw.isChecked = autoPay
            binding.llayoutWalletDetailAutoWithdraw.visibility = if (autoPay) View.VISIBLE else View.GONE
            binding.tvWalletDetailAutoWithdrawAccount.text = address

            // 状态有改变才请求地址
            if (changeStatus) {
                // Only a real change reloads the addresses from the server; a cancelled edit just
                // restores the cached values.
                viewModel.getAddressInfos()
            }
        }
    }

    private fun requestData() {
        // The single refresh path used by resume, retry and swipe; it always uses the coin
        // selected at the time of the call.
        viewModel.getWalletDetailData(currentCoin)
    }

    @SuppressLint("StringFormatMatches")
    internal fun updateAddressInfoUI() {
        if (!CheckData.hasData(addressInfoList)) return

        // Entries for other coins are skipped; when several match, the first one is used.
        val currentAddressList = addressInfoList?.let { list ->
            list.filter { it.coin == currentCoin }
        } ?: return

        currentAddressInfo = currentAddressList.firstOrNull()
        val currentAddress = currentAddressInfo ?: return
        val isAutoWithdraw: Boolean = currentAddress.isAutoPay
        val addressVisibility = if (isAutoWithdraw) View.VISIBLE else View.GONE
        val defaultAddress = currentAddress.defaultAddress
        with(binding) {
            switchAutoWithdraw.isChecked = isAutoWithdraw
            llayoutWalletDetailAutoWithdraw.visibility = addressVisibility
            tvWalletDetailAutoWithdrawAccount.text = defaultAddress
        }

        // 当前阈值
        val currentThreshold = currentAddress.minimalPayment
        updateThresholdTipUI(currentThreshold)
        binding.tvCurrentThreshold.text = "$currentThreshold $currentCoin"
        val thresholds = currentAddress.minimalPaymentChoices

        // 有多个阈值可以修改
        if (CheckData.hasData(thresholds) && thresholds!!.size > 1) {
            binding.imgEditWalletDetailThreshold.visibility = View.VISIBLE
        } else binding.imgEditWalletDetailThreshold.visibility = View.GONE

        // 默认提现地址类型
        val curAddressType = currentAddress.addressType?.let {
            currentAddress.addressType
        }
        if (curAddressType != null && curAddressType.isNotEmpty()) {
            if (curAddressType == AddressType.COIN_EX.type) {
                binding.tvAutoWithdrawAddressTitle.text = getString(R.string.coinex_address_title)
                binding.imgAccountQuestion.visibility = View.GONE
            }
            else if (curAddressType == AddressType.CHAIN.type) {
                binding.tvAutoWithdrawAddressTitle.text = getString(R.string.chain_address)
                binding.imgAccountQuestion.visibility =
                    if (CoinUtil.isBCH(currentCoin) || CoinUtil.isXEC(currentCoin))
                        View.VISIBLE else View.GONE
            }
        }

        // 是否暂停
        canPayment = currentAddress.canPayment
        canExternalPayment = currentAddress.canExternalPayment

        // Both start empty, and an empty tip hides the suspension text and the recovery notice
        // link.
        var alertTip = ""
        var pauseKey = ""
        // No tip is shown when the address type's own channel is open: a CoinEx-type address with
        // external payment, or a chain address with on-chain payment.
        if (!((curAddressType == AddressType.COIN_EX.type && canExternalPayment) ||
            (curAddressType == AddressType.CHAIN.type && canPayment))) {
            // Otherwise, when auto-withdraw is on: on-chain off and external on gives
            // "IS_PAYMENT"; any other mix with a channel off gives "IS_EXTERNAL_PAYMENT". For
            // example, a chain address with canPayment false, canExternalPayment true and auto-pay
            // on shows disable_payment_tip.
            if (!canPayment && canExternalPayment && isAutoWithdraw) {
                pauseKey = "IS_PAYMENT"
                alertTip = getString(R.string.disable_payment_tip, currentCoin)
            } else if ((!canPayment || !canExternalPayment) && isAutoWithdraw) {
                pauseKey = "IS_EXTERNAL_PAYMENT"
                alertTip = getString(R.string.url_current_coin_not_service, currentCoin)
            }
        }

        binding.tvWithdrawalSuspensionTip.text = alertTip
        binding.tvWithdrawalSuspensionTip.visibility = if (alertTip.isNotEmpty()) View.VISIBLE else View.GONE
        binding.tvServiceRecoveryNotice.visibility = if (alertTip.isEmpty()) View.GONE else View.VISIBLE
        // The listener is replaced on each call and captures this call's pauseKey, so the notice
        // always matches the tip now shown.
        binding.tvServiceRecoveryNotice.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            ServiceResumeNoticeDialogFragment.newInstance(pauseKey, currentCoin)
                .show(supportFragmentManager)
        }
    }

    internal fun updateAutoWithdrawUI() {
        logD(TAG, "updateAutoWithdrawUI: curCoinTypeInfo = $curCoinTypeInfo")
        lifecycleScope.launch {
            // Waits so that a coin-type lookup started just before can finish; after the wait the
            // section is visible if either on-chain or external payment is supported, and a
            // still-null curCoinTypeInfo leaves it unchanged.
            delay(500)
            if (curCoinTypeInfo != null) {
                if (curCoinTypeInfo!!.isSupport_payment || curCoinTypeInfo!!.isSupport_external_payment)
                    binding.llayoutAutoWithdraw.visibility = View.VISIBLE
                else
                    binding.llayoutAutoWithdraw.visibility = View.GONE
            }
        }
    }

    private fun updateBalanceUI(balanceDetailBean: BalanceDetailBean?) {
        with(binding) {
            // The label follows the current coin even when there is no balance data.
            tvCoinBalance.text = getString(R.string.coin_hold_balance, currentCoin)
            if (balanceDetailBean == null) return
            tvAccountBalance.text = balanceDetailBean.accountBalance
            val freezedBalance = balanceDetailBean.freezedBalance
            // The frozen balance appears only when it is above zero; zero or less hides the line.
            if (BigDecimalUtil.compareWithZero(freezedBalance) <= 0) {
                tvFreezedBalance.visibility = View.GONE
            } else {
                tvFreezedBalance.visibility = View.VISIBLE
                tvFreezedBalance.text = getString(
                    R.string.referred_balance, BigDecimalUtil.subZeroAndDot(freezedBalance)
                )
            }
        }
    }

    internal fun updateMenuUI() {
        logD(TAG, "updateMenuUI curCoinTypeInfo = $curCoinTypeInfo")
        lifecycleScope.launch {
            // Same 500 ms wait as updateAutoWithdrawUI; the enabled flags set here are also
            // checked at the start of every menu click handler.
            delay(500)
            logD(TAG, "updateMenuUI delay(500) curCoinTypeInfo = $curCoinTypeInfo")
            if (curCoinTypeInfo!= null) {
                with(binding) {
                    if (curCoinTypeInfo!!.isSupport_deposit) {
                        tvMenuRecharge.setDrawableTop(R.drawable.ic_assets_recharge)
                        tvMenuRecharge.isEnabled = true
                    } else {
                        tvMenuRecharge.setDrawableTop(R.drawable.ic_assets_recharge_gray)
                        tvMenuRecharge.isEnabled = false
                    }

                    // One flag controls all three outgoing menu items, so withdraw, internal
                    // transfer and external transfer are always enabled or disabled together.
                    if (curCoinTypeInfo!!.isSupport_withdraw) {
                        tvMenuWithdraw.setDrawableTop(R.drawable.ic_assets_withdraw)
                        tvMenuInternalTransfer.setDrawableTop(R.drawable.ic_assets_internal_withdraw)
                        tvMenuTransferToCoinex.setDrawableTop(R.drawable.ic_assets_withdraw_coinex)

                        tvMenuTransferToCoinex.isEnabled = true
                        tvMenuInternalTransfer.isEnabled = true
                        tvMenuWithdraw.isEnabled = true
                    } else {
                        tvMenuWithdraw.setDrawableTop(R.drawable.ic_assets_withdraw_gray)
                        tvMenuInternalTransfer.setDrawableTop(R.drawable.ic_assets_internal_withdraw_gray)
                        tvMenuTransferToCoinex.setDrawableTop(R.drawable.ic_assets_withdraw_coinex_gray)

                        tvMenuTransferToCoinex.isEnabled = false
                        tvMenuInternalTransfer.isEnabled = false
                        tvMenuWithdraw.isEnabled = false
                    }
                }
            }
        }
    }

    private fun updateThresholdTipUI(currentThreshold: String) {
        // The format string takes the threshold and the coin twice, in that order.
        binding.tvThresholdRemindTip.text = getString(
            R.string.auto_withdraw_min_threshold_tip, currentThreshold, currentCoin,
            currentThreshold, currentCoin
        )
    }
}
