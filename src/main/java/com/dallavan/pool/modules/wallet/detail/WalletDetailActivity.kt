/*
 * Shows one coin's wallet details and lets the user change its auto-withdraw and auto-exchange
 * settings, or open the deposit, withdraw and transfer screens. WalletDetailViewModel supplies the
 * data. initDatas observes its LiveData and flows, caches each result in the fields here, and the
 * update methods render those fields into the view binding, while a Compose view is given this
 * activity. currentCoin, read from the intent in dealIntent, keys every lookup. Switching coins
 * re-selects entries from the cached lists and reloads only the balance. Switches are set through
 * setCheckedSilently, so their listeners react only to real presses.
 */
package com.dallavan.pool.modules.wallet.detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.annotation.Router
import com.dallavan.pool.ComposeActivity
import com.dallavan.pool.R
import com.dallavan.pool.Screen
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.checkTwoFAOrShowDialog
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.colorText
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.setDrawableEnd
import com.dallavan.pool.base.extensions.setDrawableTop
import com.dallavan.pool.base.extensions.setVisible
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.databinding.ActivityWalletDetailBinding
import com.dallavan.pool.model.system.CoinTypeInfo
import com.dallavan.pool.model.wallet.CoinInfo
import com.dallavan.pool.modules.mine.safecenter.email.EmailVerifyActivity
import com.dallavan.pool.modules.wallet.assetrecord.RecordsActivity
import com.dallavan.pool.modules.wallet.deposit.DepositActivity
import com.dallavan.pool.modules.wallet.detail.model.AddressInfo
import com.dallavan.pool.modules.wallet.exchange.ExchangeActivity
import com.dallavan.pool.modules.wallet.model.BalanceDetailBean
import com.dallavan.pool.modules.wallet.model.ExchangeMarketBean
import com.dallavan.pool.modules.wallet.model.ExchangeSettingBean
import com.dallavan.pool.modules.wallet.widget.BindEmailDialogFragment
import com.dallavan.pool.modules.wallet.widget.EditThresholdDialogFragment
import com.dallavan.pool.modules.wallet.withdraw.WithdrawActivity
import com.dallavan.pool.modules.wallet.withdraw.address.AddressType
import com.dallavan.pool.modules.wallet.withdraw.address.WithdrawAddressActivity
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.widget.dialog.Bind2FADialogFragment
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The router opens this screen by the PAGE path; jump opens it by an explicit Intent that carries
 * the coin extra.
 */
@Router(path = WalletDetailActivity.PAGE)
class WalletDetailActivity : Hilt_WalletDetailActivity<ActivityWalletDetailBinding>() {
    /**
     * Holds the latest balance from the view model; updateBalanceData draws nothing while this is
     * null.
     */
    private var balanceDetailBean: BalanceDetailBean? = null
    /**
     * Holds the type flags of currentCoin, loaded in a coroutine by dealIntent and
     * updateCoinAndOtherUI. Until they arrive, updateMenuUI and checkAutoWithdrawSectionShow
     * return at once and leave the menu and the auto-withdraw section as the layout sets them.
     */
    private var curCoinTypeInfo: CoinTypeInfo? = null
    /**
     * Holds the entry of allCoinInfo for currentCoin; it is looked up again whenever the map or
     * the coin changes, and is null when the map lacks the key.
     */
    private var currentCoinInfo: CoinInfo? = null
    private var allCoinInfo: Map<String, CoinInfo>? = null
    /**
     * Holds the auto-withdraw settings of every coin; updateAutoWithdrawUI copies the entry of
     * currentCoin into curAddressInfo.
     */
    private var addressInfoList: List<AddressInfo>? = null
    /**
     * The observers edit this object in place (defaultAddress, isAutoPay, minimalPayment), so
     * later checks and redraws see server results without reloading the list.
     */
    internal var curAddressInfo: AddressInfo? = null
    /**
     * Empty when the intent carries no coin extra; all per-coin lookups then find nothing.
     */
    internal var currentCoin = ""
    private var mAllCoins: List<String>? = null
    /**
     * A value of 0 shows the coin receipt label and any other value shows the settlement label;
     * the value is also passed to WithdrawAddressActivity.
     */
    internal var curPaymentMode: Int = 0
    /**
     * Holds either set_address or modify_address. It must be set before each
     * checkUpdateAddressVerify call, because the addressVerify observer and jump2WithdrawAddress
     * read it when the result comes back.
     */
    private var operateBusiness = "set_address"

    // 自动兑换
    internal var exchangeSettingList: List<ExchangeSettingBean>? = null
    /**
     * Holds the markets of all coins; updateAutoExchangeAmount filters it by coin and searches it
     * by coin and money.
     */
    private var exchangeMarketList: List<ExchangeMarketBean>? = null
    /**
     * Null when no setting has coin equal to currentCoin; the switch handlers then refuse to
     * toggle and show the empty-direction toast.
     */
    internal var curExchangeSetting: ExchangeSettingBean? = null
    internal var curExchangeMarketList: List<ExchangeMarketBean> = emptyList()
    /**
     * Holds the market that matches both the coin and the money of curExchangeSetting;
     * exchangeSuspensionMessage reads it.
     */
    private var curExchangeMarket: ExchangeMarketBean? = null
    /**
     * True only while setCheckedSilently changes a switch, so both checked-change listeners skip
     * that change.
     */
    private var isSettingSwitch = false

    /**
     * Posts the page-loading state first, then registers observers that store each result and
     * redraw the matching section. Observers bound to this activity only deliver while the
     * lifecycle is active.
     */
    @SuppressLint("StringFormatMatches")
    override fun initDatas() {
        viewModel.netStatus.postValue(BaseViewModel.NetDisplayType.SHOW_PAGE_LOADING.type)

        // After a delete, the address list is reloaded and auto-withdraw is turned off locally.
        // The cached defaultAddress is blanked, so the edit and switch handlers treat the coin as
        // having no address until the reload lands.
        viewModel.deleteWithdrawAddressStatus.observe(this) { status ->
            if (status == true) {
                viewModel.getAddressInfos()
                updateAutoWithdrawSwitch(false)
                binding.tvAutoWithdrawAddress.text = "--"
                curAddressInfo?.let { it.defaultAddress = "" }
                binding.imgDeleteAutoWithdrawAddress.setVisible(false)

                toast(getString(R.string.delete_success))
            }
        }

        // On success the switch already holds the user's choice, so it is kept and written into
        // curAddressInfo. On failure the switch is rolled back to the last known isAutoPay, or to
        // off when there is no entry.
        viewModel.updateAutoWithdrawSuccess.observe(this) { success ->
            if (success == true) {
                // Only opening shows a toast; a successful close changes the switch silently.
                if (binding.switchAutoWithdraw.isChecked) {
                    toast(getString(R.string.open_success))
                }
                updateAutoWithdrawSwitch(binding.switchAutoWithdraw.isChecked)
            } else {
                updateAutoWithdrawSwitch(curAddressInfo?.isAutoPay ?: false)
            }
        }

        // Each new balance replaces the cached one and is drawn at once.
        viewModel.balanceDetailBean.observe(this) { bean ->
            balanceDetailBean = bean
            updateBalanceData()
        }
        viewModel.addressInfoList.observe(this) { list ->
            addressInfoList = list
            updateAutoWithdrawUI()
        }
        // The new threshold is shown with the coin and written into curAddressInfo. The threshold
        // editor reads it there, and the auto-withdraw explain text reads the shown value.
        viewModel.threshold.observe(this) { threshold ->
            binding.tvCurrentThreshold.text = "$threshold $currentCoin"
            curAddressInfo?.minimalPayment = threshold
        }
        // True opens the address screen for the flow stored in operateBusiness. Otherwise, if the
        // user started setting an address by turning the switch on, the switch is turned back off
        // without running its listener.
        viewModel.addressVerify.observe(this) { isNeed2Verify ->
            if (isNeed2Verify == true) {
                jump2WithdrawAddress()
            } else if (operateBusiness == "set_address" && binding.switchAutoWithdraw.isChecked) {
                binding.switchAutoWithdraw.setCheckedSilently(false)
            }
        }
        // currentCoinInfo is refreshed too, because the menu handlers read its pause flags for the
        // current coin.
        viewModel.coinInfo.observe(this) { coinInfo ->
            allCoinInfo = coinInfo
            currentCoinInfo = allCoinInfo?.get(currentCoin)
        }
        // Both accountInfo and currentPaymentMode write curPaymentMode, so whichever of the two
        // arrives last decides the label.
        viewModel.accountInfo.observe(this) { accountInfo ->
            curPaymentMode = accountInfo.paymentMode
            updatePaymentModeUI()
        }
        viewModel.currentPaymentMode.observe(this) { mode ->
            curPaymentMode = mode
            updatePaymentModeUI()
        }
        // When a switch request fails, the switch and the direction text are redrawn from
        // curExchangeSetting, which undoes the user's toggle on screen.
        collectLatestLifecycleFlow(viewModel.autoExchangeSwitchFailed) {
            updateAutoExchangeSwitchAndDirection()
        }

        // 自动兑换
        viewModel.exchangeSettingList.observe(this) { list ->
            exchangeSettingList = list

            // firstOrNull keeps only the first setting whose coin matches; any later duplicate is
            // ignored.
            curExchangeSetting = exchangeSettingList?.firstOrNull { it.coin == currentCoin }

            updateAutoExchangeSwitchAndDirection()
            updateAutoExchangeAmount()
        }
        // Only the amount and the warning depend on the markets, so the switch and direction text
        // are left as they are.
        viewModel.exchangeMarketList.observe(this) { list ->
            exchangeMarketList = list

            updateAutoExchangeAmount()
        }
        // The "more" entry of auto-exchange is shown only when the view model reports several
        // accounts.
        viewModel.hasMultipleAccounts.observe(this) { hasMultipleAccounts ->
            binding.includeAutoExchange.tvAutoExchangeMore.setVisible(hasMultipleAccounts)
        }
    }

    /**
     * Supplies the toolbar's right icon; a tap on it goes to onRightImageClick.
     */
    override fun getImageRightIconId(): Int =
        R.drawable.icon_set

    /**
     * Retry, swipe refresh and onResume all reload through requestData for the current coin.
     */
    override fun onRetryLoadData() {
        requestData()
    }

    override fun onRightImageClick() {
        RecordsActivity.forward2Records(this, currentCoin)
    }

    /**
     * The title is the coin code; updateCoinAndOtherUI rewrites the title view directly when the
     * coin changes.
     */
    override fun getTitleStr(): String =
        currentCoin

    override fun onSwipeRefresh() {
        requestData()
    }

    /**
     * Reads the coin before the views are built, so initViews can use it. The type info and the
     * coin list are loaded in a coroutine and may finish before or after the layout exists.
     */
    override fun dealIntent() {
        currentCoin = intent.getStringExtra(EXTRA_CURRENT_COIN) ?: ""
        lifecycleScope.launch {
            curCoinTypeInfo = SystemDataUtil.getCoinTypeInfoByCoin(currentCoin)
            "WalletDetailActivity".logD("dealIntent: curCoinTypeInfo = $curCoinTypeInfo")
            // The title popup does nothing until this list has loaded and is non-empty.
            mAllCoins = SystemDataUtil.getAllCoins()
            // Lookups that finish inside onCreate, before the layout exists, are applied by
            // initViews; later ones are applied here.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                checkAutoWithdrawSectionShow()
                updateMenuUI()
            }
        }
    }

    /**
     * Fills the static texts and registers every click handler once. The handlers read the fields
     * when they fire, not when they are registered.
     */
    override fun initViews() {
        binding.tvCoinBalance.text = getString(R.string.assets_coin_balance, currentCoin)
        binding.commonToolbar.tvCommonTitle.apply {
            setDrawableEnd(R.drawable.icon_arrow_down)
            // The padding is given in pixels, not dp.
            compoundDrawablePadding = 4
            setOnClickListener { view ->
                if (ClickUtils.isFastClick(view)) return@setOnClickListener
                // ClickUtils.isFastClick drops rapid repeat taps, as in every handler below. A
                // picked coin goes to updateCoinAndOtherUI, which redraws without reloading the
                // cached lists.
                mAllCoins?.takeIf { it.isNotEmpty() }?.let {
                    showCoinSelectorPopupWindow(
                        currentCoin,
                        it,
                        binding.commonToolbar.commonToolbar
                    ) { coin -> this@WalletDetailActivity.updateCoinAndOtherUI(coin) }
                }
            }
        }
        updateTitleCoinImg(currentCoin)

        binding.tvToExchange.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            ExchangeActivity.jump(this@WalletDetailActivity, currentCoin)
        }
        // Applies the type info here when dealIntent's lookup finished before the layout existed.
        checkAutoWithdrawSectionShow()
        updateMenuUI()

        setComposeContent()
        handlerAutoWithdrawClickListener()
        handlerMenuClickListener()
        handlerAutoExchangeClickListener()
    }

    /**
     * Renders the content of WalletDetailContentLambda inside PoolTheme and passes this activity
     * to it, so it reaches the internal fields and the view model declared here.
     */
    private fun setComposeContent() {
        binding.composeView.setContent {
            PoolTheme {
                WalletDetailContentLambda(this@WalletDetailActivity).Content()
            }
        }
    }

    /**
     * With no setting for the coin, the switch goes off and the direction reads unknown. Otherwise
     * the switch mirrors autoExchange, and the direction shows coin and money, or unknown when
     * money is null or empty. Silent setting keeps these redraws from starting a toggle request.
     */
    fun updateAutoExchangeSwitchAndDirection() {
        val exchangeSetting = curExchangeSetting ?: run {
            binding.includeAutoExchange.switchAutoExchange.setCheckedSilently(false)
            binding.includeAutoExchange.tvExchangeDirection.text = getString(R.string.string_unknown_title)
            return
        }

        binding.includeAutoExchange.switchAutoExchange.setCheckedSilently(exchangeSetting.autoExchange)
        val exchangeMoney = exchangeSetting.money
        if (exchangeMoney.isNullOrEmpty()) {
            binding.includeAutoExchange.tvExchangeDirection.text = getString(R.string.string_unknown_title)
        } else {
            binding.includeAutoExchange.tvExchangeDirection.text = getString(R.string.select_exchange_coin_text, exchangeSetting.coin, exchangeMoney)
        }
    }

    /**
     * Rebuilds the market list of the current coin and the warning icon first, because neither
     * needs the setting's money. It then shows the min and max auto-exchange amounts of the market
     * matching coin and money, passed through BigDecimalUtil's ceil and floor helpers at the
     * manual-exchange precision.
     */
    fun updateAutoExchangeAmount() {
        curExchangeMarketList = exchangeMarketList?.filter { it.coin == currentCoin }.orEmpty()
        updateAutoExchangeWarningVisibility()

        val exchangeSetting = curExchangeSetting ?: run {
            binding.includeAutoExchange.tvPerExchangeLimit.text = "--"
            return
        }

        val exchangeMoney = exchangeSetting.money
        if (exchangeMoney.isNullOrEmpty()) {
            binding.includeAutoExchange.tvPerExchangeLimit.text = "--"
            return
        }

        // The match needs both coin and money to be equal. With no match, curExchangeMarket
        // becomes null, the precision is null and the limit shows "--".
        val target = exchangeMarketList?.find {
            it.coin == exchangeSetting.coin && it.money == exchangeSetting.money
        }
        curExchangeMarket = target
        val precision = target?.manualExchange?.precision

        // The text is min, a dash, max, a space and the coin. For example, bounds 0.1 and 10 on
        // coin X give "0.1-10 X".
        val resultText = curExchangeMarket?.autoExchange?.let { autoExchange ->
            val minAmount = BigDecimalUtil.ceilToPrecision(autoExchange.minAmount, precision)
            val maxAmount = BigDecimalUtil.floorToPrecision(autoExchange.maxAmount, precision)
            val coin = curExchangeMarket?.coin ?: currentCoin
            "$minAmount-$maxAmount $coin"
        } ?: "--"

        binding.includeAutoExchange.tvPerExchangeLimit.text = resultText
    }

    /**
     * Shown only when auto-exchange is on and some market of the current coin with the same money
     * has isExchange false. For example, with the setting on and money M, markets [X/M
     * isExchange=false] show the icon; markets [X/M isExchange=true] hide it.
     */
    private fun updateAutoExchangeWarningVisibility() {
        val exchangeSetting = curExchangeSetting
        val exchangeMoney = exchangeSetting?.money
        val shouldShowWarning = exchangeSetting != null &&
            exchangeSetting.autoExchange &&
            exchangeMoney != null &&
            curExchangeMarketList.any { it.money == exchangeMoney && it.isExchange.not() }
        binding.includeAutoExchange.imgAutoExchangeWarning.setVisible(shouldShowWarning)
    }

    /**
     * Sets the switch silently and records the state in curAddressInfo. Off always hides the
     * suspension tip. On shows the tip only when withdrawalSuspensionMessage is non-empty; with an
     * empty message the tip keeps whatever visibility it had.
     */
    internal fun updateAutoWithdrawSwitch(isOpenAutoPay: Boolean) {
        binding.switchAutoWithdraw.setCheckedSilently(isOpenAutoPay)

        curAddressInfo?.isAutoPay = isOpenAutoPay
        if (!isOpenAutoPay) {
            binding.tvWithdrawalSuspensionTip.visibility = View.GONE
        } else {
            val message = withdrawalSuspensionMessage
            if (message.isNotEmpty()) {
                binding.tvWithdrawalSuspensionTip.visibility = View.VISIBLE
                binding.tvWithdrawalSuspensionTip.text = message
            }
        }
    }

    /**
     * Checks first the pause flag of the address's own type, then whether every channel is paused.
     * For example, a CHAIN address with canPayment true and the other two flags false matches no
     * branch and returns an empty string. Before updateAutoWithdrawUI copies the flags, all three
     * are false, so this returns the account-paused message.
     */
    internal val withdrawalSuspensionMessage: String
        get() {
            val coinType = curAddressInfo?.addressType

            return when {
                coinType == AddressType.COIN_EX.type && !canExternalPayment ->
                    getString(R.string.transfer_to_exchange_pause_message, currentCoin)

                coinType == AddressType.CHAIN.type && !canPayment ->
                    getString(R.string.transfer_to_external_wallet_pause_message, currentCoin)

                coinType == AddressType.Inner.type && !canInnerPayment ->
                    getString(R.string.transfer_to_internal_wallet_pause_message, currentCoin)

                !canExternalPayment && !canPayment && !canInnerPayment ->
                    getString(R.string.account_withdrawal_paused_message, currentCoin)

                else -> ""
            }
        }

    // 当前兑换方向暂停时的提示文案
    internal val exchangeSuspensionMessage: String
        get() {
            // Empty unless a setting with both coin and money exists and its matched market has
            // isExchange false; with no matched market it is empty too.
            val coin = curExchangeSetting?.coin ?: return ""
            val money = curExchangeSetting?.money ?: return ""
            val market = curExchangeMarket
            return if (market != null && !market.isExchange) {
                getString(R.string.exchange_suspension_message, coin, money)
            } else {
                ""
            }
        }

    /**
     * Re-selects curAddressInfo for the current coin and draws it. When the coin has no entry,
     * curAddressInfo becomes null and the method returns before touching any view or payment flag.
     */
    @SuppressLint("StringFormatMatches")
    private fun updateAutoWithdrawUI() {
        curAddressInfo = addressInfoList?.firstOrNull { element -> element.coin == currentCoin }
        val addressInfo = curAddressInfo ?: return
        val autoWithdrawAddress = addressInfo.defaultAddress ?: ""
        binding.switchAutoWithdraw.setCheckedSilently(addressInfo.isAutoPay)
        binding.tvAutoWithdrawAddress.text = autoWithdrawAddress.ifEmpty { "--" }
        binding.imgDeleteAutoWithdrawAddress.setVisible(autoWithdrawAddress.isNotEmpty())
        binding.tvCurrentThreshold.text = addressInfo.minimalPayment + " " + currentCoin

        val minimalPaymentChoices = addressInfo.minimalPaymentChoices
        // The edit icon shows only when there are at least two threshold choices; with none or one
        // it is hidden.
        binding.imgEditWalletDetailThreshold.setVisibility(
            if (minimalPaymentChoices.isNullOrEmpty() || minimalPaymentChoices.size <= 1) View.GONE else View.VISIBLE
        )

        val addressType = addressInfo.addressType
        if (!addressType.isNullOrEmpty()) {
            updateUIWithAddressType(addressType)
        }

        // The payment flags must be copied before withdrawalSuspensionMessage is read, because
        // that getter uses them.
        canPayment = addressInfo.canPayment
        canExternalPayment = addressInfo.canExternalPayment
        canInnerPayment = addressInfo.canInnerPayment

        val withdrawalSuspensionMessage = withdrawalSuspensionMessage
        // The key follows the first three branches of withdrawalSuspensionMessage. When every
        // channel is paused but the address type's own flag is on, the key stays empty.
        var type = ""
        when {
            addressType == AddressType.COIN_EX.type && !canExternalPayment -> {
                type = "IS_EXTERNAL_PAYMENT"
            }

            addressType == AddressType.CHAIN.type && !canPayment -> {
                type = "IS_PAYMENT"
            }

            addressType == AddressType.Inner.type && !canInnerPayment -> {
                type = "IS_INNER_PAYMENT"
            }
        }
        binding.tvWithdrawalSuspensionTip.text = withdrawalSuspensionMessage
        binding.tvWithdrawalSuspensionTip.visibility =
            if (withdrawalSuspensionMessage.isNotEmpty() && addressInfo.isAutoPay) View.VISIBLE else View.GONE
        binding.tvServiceRecoveryNotice.visibility =
            if (withdrawalSuspensionMessage.isNotEmpty()) View.VISIBLE else View.GONE
        // The listener is replaced on every redraw, so a tap stores the key of the latest redraw
        // in currentKey before it raises the pause dialog flag.
        binding.tvServiceRecoveryNotice.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            currentKey = type
            viewModel.updateWalletPauseDialogStatus(true)
        }
        // The warning icon follows the server flag isAutoPaySystemClose, whatever the switch
        // shows.
        binding.imgAutoWithdrawWarning.setVisible(addressInfo.isAutoPaySystemClose)
    }

    /**
     * The address title comes from WalletDetailUtil for the given type. jump2WithdrawAddress later
     * compares this title text to work out the type.
     */
    private fun updateUIWithAddressType(addressType: String) {
        val showResIdWithAddressType = WalletDetailUtil.getShowResIdWithAddressType(addressType)
        binding.tvAutoWithdrawAddressTitle.setText(showResIdWithAddressType)

        // The question icon appears only for chain addresses of coins matched by CoinUtil.isBCH or
        // isXEC; its tap explains the legacy and cashaddr forms.
        val isShowExplain = (addressType == AddressType.CHAIN.type && (CoinUtil.isBCH(currentCoin) || CoinUtil.isXEC(currentCoin)))
        binding.imgAutoWithdrawAddressQuestion.setVisibility(if (isShowExplain) View.VISIBLE else View.GONE)
    }

    /**
     * Sets the icon and enabled state of each menu entry from the support flags, and does nothing
     * while the type info is missing. The three withdraw-type entries share the one withdraw flag.
     */
    private fun updateMenuUI() {
        val typeInfo = curCoinTypeInfo ?: return

        typeInfo.isSupport_deposit.let { isSupportDeposit ->
            if (isSupportDeposit) {
                binding.tvMenuRecharge.setDrawableTop(R.drawable.icon_recharge_pressed)
            } else {
                binding.tvMenuRecharge.setDrawableTop(R.drawable.icon_recharge_normal)
            }

            binding.tvMenuRecharge.isEnabled = isSupportDeposit
        }

        typeInfo.isSupport_withdraw.let { isSupportWithdraw ->
            if (isSupportWithdraw) {
                binding.tvMenuWithdraw.setDrawableTop(R.drawable.icon_withdraw_pressed)
                binding.tvMenuInternalTransfer.setDrawableTop(R.drawable.icon_internal_transfer)
                binding.tvMenuTransferToCoinex.setDrawableTop(R.drawable.icon_transfer_coinex)
            } else {
                binding.tvMenuWithdraw.setDrawableTop(R.drawable.icon_withdraw_normal)
                binding.tvMenuInternalTransfer.setDrawableTop(R.drawable.icon_internal_transfer_disable)
                binding.tvMenuTransferToCoinex.setDrawableTop(R.drawable.icon_transfer_coinex_disable)
            }

            binding.tvMenuWithdraw.isEnabled = isSupportWithdraw
            binding.tvMenuInternalTransfer.isEnabled = isSupportWithdraw
            binding.tvMenuTransferToCoinex.isEnabled = isSupportWithdraw
        }

        // The transfer entry's visibility is set later, once SystemDataUtil answers, and ignores
        // the support flags; an entry can be enabled but hidden.
        lifecycleScope.launch {
            binding.tvMenuTransferToCoinex.visibility =
                if (SystemDataUtil.isCoinExWithdrawOffline()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Any payment mode other than 0 shows the settlement label.
     */
    private fun updatePaymentModeUI() {
        if (curPaymentMode == 0) {
            binding.tvPaymentMode.text = getString(R.string.receipt_coin)
        } else {
            binding.tvPaymentMode.text = getString(R.string.receipt_settlement)
        }
    }

    /**
     * The account balance is shown as received. The frozen line is shown only when its value
     * compares above zero, so "0" or a negative value hides it.
     */
    private fun updateBalanceData() {
        balanceDetailBean?.also { bean ->
            binding.tvAccountBalance.text = bean.accountBalance
            bean.freezedBalance.also { frozenBalanceStr ->
                if (BigDecimalUtil.compareWithZero(frozenBalanceStr) <= 0) {
                    binding.tvFreezedBalance.visibility = View.GONE
                } else {
                    binding.tvFreezedBalance.visibility = View.VISIBLE
                    val shownBalance = BigDecimalUtil.subZeroAndDot(frozenBalanceStr)
                    binding.tvFreezedBalance.text = getString(R.string.freezed_balance, shownBalance)
                }
            }
        }
    }

    /**
     * Created on first access, which happens in initDatas. The instance is registered with the
     * base class through registerObs and added to mViewModelStore once, and the list is created
     * here if it is still null.
     */
    internal val viewModel: WalletDetailViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val lazyViewModel = viewModels<WalletDetailViewModel>()
        registerObs(lazyViewModel.value)
        mViewModelStore?.add(lazyViewModel.value)
        lazyViewModel.value
    }

    /**
     * Reloads everything for the current coin, while updateCoinAndOtherUI reloads only the
     * balance.
     */
    private fun requestData() {
        viewModel.getWalletDetailData(currentCoin)
    }

    companion object {
        const val PAGE = "/pool/main/wallet/WalletDetailActivity"
        private const val TAG = "WalletDetailActivity"
        private const val EXTRA_CURRENT_COIN = "currentCoin"

        /**
         * clearTop adds FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing instance of this
         * screen in the task are cleared.
         */
        fun jump(context: Context, currentCoin: String, clearTop: Boolean = false) {
            Intent(context, WalletDetailActivity::class.java).run {
                putExtra(EXTRA_CURRENT_COIN, currentCoin)
                if (clearTop) {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                context.startActivity(this)
            }
        }
    }

    /**
     * Switches to another coin using the cached lists: the balance is reloaded from the view
     * model, while coin info, auto-withdraw and auto-exchange are re-selected locally. The payment
     * flags keep the previous coin's values when the new coin has no address entry.
     */
    internal fun updateCoinAndOtherUI(selectedCoin: String) {
        currentCoin = selectedCoin

        binding.tvCoinBalance.text = getString(R.string.assets_coin_balance, currentCoin)

        // The type info of the new coin is loaded first; the section and menu are redrawn 500 ms
        // after it arrives.
        lifecycleScope.launch {
            curCoinTypeInfo = SystemDataUtil.getCoinTypeInfoByCoin(currentCoin)
            delay(500)
            checkAutoWithdrawSectionShow()
            updateMenuUI()
        }

        viewModel.getBalanceDetail(currentCoin)
        currentCoinInfo = allCoinInfo?.get(currentCoin)
        binding.commonToolbar.tvCommonTitle.text = currentCoin

        updateAutoWithdrawUI()
        updateTitleCoinImg(currentCoin)

        curExchangeSetting = exchangeSettingList?.firstOrNull { it.coin == currentCoin }
        updateAutoExchangeSwitchAndDirection()
        updateAutoExchangeAmount()
    }

    /**
     * The section is shown when any one of the three payment support flags is true; nothing
     * changes while the type info is null.
     */
    private fun checkAutoWithdrawSectionShow() {
        curCoinTypeInfo?.let {
            val payment = it.isSupport_payment
            val externalPayment = it.isSupport_external_payment
            val innerPayment = it.isSupport_inner_payment
            val showSection = payment || externalPayment || innerPayment
            binding.llayoutAutoWithdraw.setVisibility(if (showSection) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Reloads each time the screen comes back to the foreground, which also picks up changes made
     * on the address or withdraw screens.
     */
    override fun onResume() {
        super.onResume()
        requestData()
    }

    /**
     * Stores the new intent so later reads of intent see it. Only a different, non-null coin
     * starts a coin switch.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        intent.getStringExtra(EXTRA_CURRENT_COIN)?.also { newCoin ->
            if (newCoin != currentCoin) {
                updateCoinAndOtherUI(newCoin)
            }
        }
    }

    /**
     * Each change checks, in order, that a setting exists and that two-factor is bound, reverting
     * the switch when either check fails. Only then is a request sent or the confirm dialog flag
     * raised.
     */
    private fun handlerAutoExchangeClickListener() {
        // isPressed is false for changes not made by touch, so those and silent updates are
        // ignored.
        binding.includeAutoExchange.switchAutoExchange.setOnCheckedChangeListener { button, isChecked ->
            if (isSettingSwitch || !button.isPressed) return@setOnCheckedChangeListener

            if (curExchangeSetting == null) {
                binding.includeAutoExchange.switchAutoExchange.setCheckedSilently(!isChecked)
                toast(R.string.auto_exchange_direction_empty)
                return@setOnCheckedChangeListener
            }

            if (!UserInfoManager.isHasTwoFA) {
                binding.includeAutoExchange.switchAutoExchange.setCheckedSilently(!isChecked)
                Bind2FADialogFragment.newInstance().show(supportFragmentManager)
                return@setOnCheckedChangeListener
            }

            // Turning on with a money already set sends the request directly; without money the
            // confirm dialog status is raised instead, and the switch stays checked.
            if (isChecked) {
                if (!curExchangeSetting?.money.isNullOrEmpty()) {
                    viewModel.switchAutoExchange(
                        curExchangeSetting!!.coin,
                        curExchangeSetting!!.money!!,
                        true
                    )
                } else {
                    viewModel.updateAutoExchangeConfirmDialogStatus(true)
                }
            } else {
                viewModel.switchAutoExchange(curExchangeSetting!!.coin, curExchangeSetting!!.money!!, false)
            }
        }

        binding.includeAutoExchange.tvAutoExchangeSetting.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            CommonExplainDialogFragment.newInstance(
                getString(R.string.auto_exchange_title),
                getString(R.string.auto_exchange_explain)
            ).show(supportFragmentManager)
        }

        binding.includeAutoExchange.tvAutoExchangeMore.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            viewModel.updateAutoExchangeMoreDialogStatus(true)
        }

        binding.includeAutoExchange.imgEditExchangeDirection.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            if (curExchangeSetting == null) {
                toast(R.string.auto_exchange_direction_empty)
                return@setOnClickListener
            }
            if (!UserInfoManager.isHasTwoFA) {
                Bind2FADialogFragment.newInstance().show(supportFragmentManager)
                return@setOnClickListener
            }
            viewModel.updateAutoExchangeConfirmDialogStatus(true)
        }

        binding.includeAutoExchange.imgAutoExchangeWarning.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            // Lists every market of the current coin, one "coin/money" per line, not only the
            // paused ones. For example, markets X/A and X/B give "X/A" and "X/B" on two lines.
            val warningMessage = curExchangeMarketList.joinToString(separator = "\n") { market ->
                "${market.coin}/${market.money}"
            }
            CommonExplainDialogFragment.newInstance(
                getString(R.string.risk_explain),
                warningMessage
            ).show(supportFragmentManager)
        }
    }

    /**
     * Setting isChecked runs the checked-change listener before it returns, so the flag is seen by
     * that listener. finally clears the flag even when setting throws.
     */
    private fun CompoundButton.setCheckedSilently(checked: Boolean) {
        isSettingSwitch = true
        try {
            isChecked = checked
        } finally {
            isSettingSwitch = false
        }
    }

    /**
     * Registers the auto-withdraw handlers. Address changes, threshold edits and the switch each
     * check email and two-factor binding before acting.
     */
    private fun handlerAutoWithdrawClickListener() {
        binding.imgAutoWithdrawAddressQuestion.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            val segOne = getString(R.string.same_bchaddress_and)
            val addressLeagacy = curAddressInfo?.legacy ?: getString(R.string.same_bchaddress_two)
            val segThree = getString(R.string.same_bchaddress_four)
            val addressCash = curAddressInfo?.cashaddr ?: getString(R.string.same_bchaddress_three)
            val sz = getString(R.string.same_bchaddress_five)
            // Joins the intro, the first link text, the legacy address, the second link text and
            // the cash address. Each segment is then colored by colorText, and fallback strings
            // stand in for null addresses.
            val text = StringBuilder(sz).append(segOne).append(addressLeagacy).append(segThree).append(addressCash).toString()
            val colorTxt =
                text.colorText(sz, getEColor(R.color.common_text_primary))
                    .colorText(segOne, getEColor(R.color.common_text_blue))
                    .colorText(addressLeagacy, getEColor(R.color.common_text_primary))
                    .colorText(segThree, getEColor(R.color.common_text_blue))
                    .colorText(addressCash, getEColor(R.color.common_text_primary))
            val setThresholdFragment = CommonExplainDialogFragment.newInstance(getString(R.string.difference_between_wallet_address, currentCoin), colorTxt)
            setThresholdFragment.show(supportFragmentManager)
        }

        binding.imgSwitchPaymentMode.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            viewModel.updateSwitchPaymentModeDialogStatus(true)
        }

        binding.tvPaymentModeTitle.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            viewModel.updateRepaymentModeExplainDialogStatus(true)
        }

        binding.tvAutoWithdrawSetting.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            // Embeds the threshold text exactly as shown, coin included.
            val autoWithdrawExplainContent = getString(R.string.auto_withdraw_content, binding.tvCurrentThreshold.text)
            val setThresholdFragment = CommonExplainDialogFragment.newInstance(getString(R.string.auto_withdraw_title), autoWithdrawExplainContent)
            setThresholdFragment.show(supportFragmentManager)
        }

        binding.imgAutoWithdrawWarning.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            val title = getString(R.string.risk_explain)
            val content = getString(R.string.auto_withdraw_warning, currentCoin)
            val dialogFragment = CommonExplainDialogFragment.newInstance(title, content)
            dialogFragment.show(supportFragmentManager)
        }

        binding.tvAutoWithdrawMore.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            viewModel.updateAutoWithdrawMoreDialogStatus(true)
        }

        // Editing is refused while all three withdrawal channels are paused; otherwise it starts
        // the verify flow.
        binding.imgEditAutoWithdrawAddress.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            if (!canPayment && !canExternalPayment && !canInnerPayment) {
                toast(getString(R.string.account_withdrawal_paused_message, currentCoin))
            } else {
                val hasAddress = !curAddressInfo?.defaultAddress.isNullOrEmpty()
                // Counts as a modification only when a default address exists and the label does
                // not show "--".
                operateBusiness = if (hasAddress && binding.tvAutoWithdrawAddress.text != "--") {
                    "modify_address"
                } else {
                    "set_address"
                }
                checkUpdateAddressVerify()
            }
        }

        binding.imgDeleteAutoWithdrawAddress.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            viewModel.updateDeleteAddressDialogStatus(true)
        }

        // Changing the threshold requires a bound email. Without one, the bind-email dialog opens
        // and nothing else happens.
        binding.imgEditWalletDetailThreshold.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            if (!UserInfoManager.isHasEmail) {
                BindEmailDialogFragment.newInstance().also {
                    it.setOnBindEmailClickListener {
                        EmailVerifyActivity.jump("email")
                    }
                }.show(supportFragmentManager)
                return@setOnClickListener
            }

            // Does nothing when the coin has no address entry or no threshold choices.
            curAddressInfo?.let {
                val minimumPaymentChoices = it.minimalPaymentChoices
                if (minimumPaymentChoices.isNullOrEmpty()) {
                    return@setOnClickListener
                }
                val currentMinimalPayment = it.minimalPayment
                val minMinimalPayment = it.minMinimalPayment
                // Only the coin code "BTC" uses the Compose threshold screen, with the choices,
                // current and minimum values passed in a Bundle; every other coin uses the dialog.
                if (currentCoin == "BTC") {
                    ComposeActivity.jump(
                        this,
                        Screen.Assets.Detail.ModifyThresholdAmount.route,
                        Bundle().apply {
                            putString("coin", currentCoin)
                            putStringArrayList("thresholds", ArrayList(minimumPaymentChoices))
                            putString("current", currentMinimalPayment)
                            putString("min", minMinimalPayment)
                        }
                    )
                } else {
                    // The choices are cast to MutableList for the dialog; the dialog's pick is
                    // sent to the view model for the current coin.
                    val fragment = EditThresholdDialogFragment.newInstance(minimumPaymentChoices as MutableList<String>, currentMinimalPayment)
                    fragment.setOnOperateClickListener { threshold ->
                        viewModel.updateMinimalPayment(currentCoin, threshold)
                    }
                    fragment.show(supportFragmentManager)
                }
            }
        }

        // Each press checks, in order: email and two-factor binding, an address entry, any open
        // channel, and an existing address. A failed check reverts the switch or starts the
        // address flow.
        binding.switchAutoWithdraw.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isSettingSwitch || !buttonView.isPressed) return@setOnCheckedChangeListener

            // The change is not applied here, so the switch is reverted after the binding dialog
            // opens.
            if (!UserInfoManager.isHasEmail || !UserInfoManager.isHasTwoFA) {
                checkEmailAndFA()
                binding.switchAutoWithdraw.setCheckedSilently(!isChecked)
                return@setOnCheckedChangeListener
            }

            val addressInfo = curAddressInfo
            if (addressInfo == null) {
                binding.switchAutoWithdraw.setCheckedSilently(!isChecked)
                return@setOnCheckedChangeListener
            }

            if (isChecked && !canExternalPayment && !canPayment && !canInnerPayment) {
                toast(getString(R.string.account_withdrawal_paused_message, currentCoin))
                binding.switchAutoWithdraw.setCheckedSilently(false)
                return@setOnCheckedChangeListener
            }

            val noAddressSet = addressInfo.defaultAddress.isNullOrEmpty()
            // Turning on without an address starts the set-address flow. The switch stays checked
            // until addressVerify reports false, and then its observer unchecks it.
            if (isChecked && (noAddressSet || binding.tvAutoWithdrawAddress.text == "--")) {
                operateBusiness = "set_address"
                checkUpdateAddressVerify()
                return@setOnCheckedChangeListener
            }

            // Opening waits on the confirm dialog status; closing is sent at once with the address
            // as shown.
            if (isChecked) {
                viewModel.updateOpenAutoWithdrawDialogStatus(true)
            } else {
                viewModel.openOrCloseAutoWithdraw(currentCoin, binding.tvAutoWithdrawAddress.text.toString(), false)
            }
        }
    }

    /**
     * Asks the view model for address verification only when both email and two-factor are bound;
     * the result arrives through addressVerify.
     */
    private fun checkUpdateAddressVerify() {
        if (UserInfoManager.isHasEmail && UserInfoManager.isHasTwoFA) {
            viewModel.checkAddressVerify()
        } else {
            checkEmailAndFA()
        }
    }

    /**
     * Email comes first; the two-factor dialog is offered only once an email is bound.
     */
    private fun checkEmailAndFA() {
        if (!UserInfoManager.isHasEmail) {
            BindEmailDialogFragment.newInstance().also {
                it.setOnBindEmailClickListener {
                    EmailVerifyActivity.jump("email")
                }
            }.show(supportFragmentManager)
        } else {
            Bind2FADialogFragment.newInstance().show(supportFragmentManager)
        }
    }

    /**
     * Opens the address screen with the coin, the flow, the address type, the current address and
     * the payment mode.
     */
    private fun jump2WithdrawAddress() {
        val operateBusiness = this.operateBusiness
        // Setting an address always uses type 0. When modifying, the type is read back from the
        // title text set by updateUIWithAddressType (WalletDetailUtil's title of each type): chain
        // 1, inner 2, others (CoinEx) 0.
        val addressType = if (operateBusiness == "set_address") 0 else {
            when (binding.tvAutoWithdrawAddressTitle.text) {
                getString(WalletDetailUtil.getShowResIdWithAddressType(AddressType.CHAIN.type)) -> 1
                getString(WalletDetailUtil.getShowResIdWithAddressType(AddressType.Inner.type)) -> 2
                else -> 0
            }
        }
        // The current address is passed only when modifying; setting passes an empty string.
        val currentAddress = if (operateBusiness == "modify_address") binding.tvAutoWithdrawAddress.text.toString() else ""
        WithdrawAddressActivity.jump(currentCoin, operateBusiness, addressType, currentAddress, curPaymentMode)
    }

    /**
     * Each menu entry acts only when enabled. A pause flag set to false in either the per-coin
     * info or the type info opens the pause dialog with its key; a null source is not counted.
     */
    private fun handlerMenuClickListener() {
        binding.tvMenuRecharge.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            if (binding.tvMenuRecharge.isEnabled) {
                // The deposit flow also needs two-factor, which checkTwoFAOrShowDialog enforces.
                if ((currentCoinInfo != null && currentCoinInfo?.isDeposit == false) ||
                    (curCoinTypeInfo != null && !curCoinTypeInfo!!.isIs_deposit)
                ) {
                    currentKey = "IS_DEPOSIT"
                    viewModel.updateWalletPauseDialogStatus(true)
                    return@setOnClickListener
                }
                checkTwoFAOrShowDialog {
                    DepositActivity.jump(currentCoin)
                }
            }
        }

        binding.tvMenuWithdraw.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            if (binding.tvMenuWithdraw.isEnabled) {
                if ((currentCoinInfo != null && currentCoinInfo?.isWithdraw == false) ||
                    (curCoinTypeInfo != null && !curCoinTypeInfo!!.isIs_withdraw)
                ) {
                    currentKey = "IS_WITHDRAW"
                    viewModel.updateWalletPauseDialogStatus(true)
                    return@setOnClickListener
                }
                checkWithdraw(0)
            }
        }

        binding.tvMenuInternalTransfer.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            if (binding.tvMenuInternalTransfer.isEnabled) {
                if ((currentCoinInfo != null && currentCoinInfo?.isInnerWithdraw == false) ||
                    (curCoinTypeInfo != null && !curCoinTypeInfo!!.isIs_inner_withdraw)
                ) {
                    currentKey = "IS_INNER_WITHDRAW"
                    viewModel.updateWalletPauseDialogStatus(true)
                    return@setOnClickListener
                }
                checkWithdraw(1)
            }
        }

        binding.tvMenuTransferToCoinex.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            if (binding.tvMenuTransferToCoinex.isEnabled) {
                // The transfer needs the exchange entry to be true in both the type info map and
                // the per-coin info; a null or empty map counts as not enabled.
                val isCoinExEnabled = curCoinTypeInfo?.is_external_withdraw?.takeIf { it.isNotEmpty() }?.get("CoinEx") == true
                val isCoinExEnabledForAllUsers = currentCoinInfo?.isExternalWithdraw?.CoinEx == true
                if (isCoinExEnabled && isCoinExEnabledForAllUsers) {
                    checkWithdraw(2)
                } else {
                    currentKey = "IS_EXTERNAL_WITHDRAW"
                    viewModel.updateWalletPauseDialogStatus(true)
                }
            }
        }
    }

    /**
     * Callers pass 0 for withdraw, 1 for internal transfer and 2 for the external transfer. Email
     * is checked before two-factor, as in checkEmailAndFA.
     */
    private fun checkWithdraw(withdrawType: Int) {
        if (UserInfoManager.isHasTwoFA && UserInfoManager.isHasEmail) {
            WithdrawActivity.jump(currentCoin, withdrawType)
        } else if (!UserInfoManager.isHasEmail) {
            BindEmailDialogFragment.newInstance().also {
                it.setOnBindEmailClickListener {
                    EmailVerifyActivity.jump("email")
                }
            }.show(supportFragmentManager)
        } else {
            Bind2FADialogFragment.newInstance().show(supportFragmentManager)
        }
    }

    // 暂停弹窗对应的业务类型
    internal var currentKey: String = ""

    /**
     * Copied from curAddressInfo by updateAutoWithdrawUI. All three are false until then, which
     * the handlers and withdrawalSuspensionMessage read as every channel paused.
     */
    private var canExternalPayment = false
    private var canPayment = false
    private var canInnerPayment = false
}
