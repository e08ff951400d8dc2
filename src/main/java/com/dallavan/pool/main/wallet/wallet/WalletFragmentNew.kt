/*
 * Shows the wallet screen: a list of balances per coin, a header with the total balance, a notice
 * banner, and buttons that open the deposit, withdraw, transfer and history screens. The balances,
 * the total and the notice come from separate API calls. They are made from initData,
 * onFirstVisible, onRefreshData and the account-change paths, and each reply writes straight into
 * rootView. The hide-asset and hide-zero checkboxes are saved through WalletSettings, and
 * WalletsAdapter and updateBalanceText read them back from the views on each bind. Deposit and
 * withdraw go through checkAndRun first, which refreshes login data and checks the account before
 * a default coin is fetched and the target screen opens.
 */
package com.dallavan.pool.main.wallet.wallet

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.account.email.UpdateEmailVerifyActivity
import com.dallavan.pool.account.google.UpdateGoogleActivity
import com.dallavan.pool.account.phone.UpdatePhoneActivity
import com.dallavan.pool.event.AccountChangeEvent
import com.dallavan.pool.event.WithDrawSuccessEvent as WithdrawSuccessEvent
import com.dallavan.pool.base.base.BaseMainFragment
import com.dallavan.pool.base.http.ApiErrors.ApiError
import com.dallavan.pool.base.http.RxHelper
import com.dallavan.pool.base.http.RxHelper.ApiObserver
import com.dallavan.pool.utils.AccountUtils
import com.dallavan.pool.utils.AmountUtils
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.AppPrefs
import com.dallavan.pool.utils.ClickUtils as ClickUtils2
import com.dallavan.pool.utils.CoinUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.DensityUtils as DensityUtils2
import com.dallavan.pool.utils.LogUtil
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.utils.UserInfoUtils
import com.dallavan.pool.main.home.lever.CommonMoreDialog
import com.dallavan.pool.main.main.ImageTagView
import com.dallavan.pool.main.main.MainActivityNew
import com.dallavan.pool.main.wallet.DepositActivity
import com.dallavan.pool.main.wallet.PaymentHistoryActivity
import com.dallavan.pool.main.wallet.WalletBalanceDetailActivity
import com.dallavan.pool.main.wallet.exchange.AutoExchangeActivity
import com.dallavan.pool.main.wallet.exchange.ExchangeHistoryActivity
import com.dallavan.pool.main.wallet.record.RechargeAndWithdrawRecordActivity
import com.dallavan.pool.main.wallet.withdraw.EmailVerifyDialog
import com.dallavan.pool.main.wallet.withdraw.WithdrawActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.bean.WalletBalanceBean
import com.dallavan.pool.model.system.CoinTypeInfo
import com.dallavan.pool.model.wallet.BalanceTotalLegal
import com.dallavan.pool.widget.dialog.ActionSheetDialog
import com.dallavan.pool.widget.glidesvg.GlideSvgLoader
import com.dallavan.pool.widget.textview.TextViewWithCustomFont
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal

class WalletFragmentNew : BaseMainFragment(), View.OnClickListener {

    /**
     * Sort key sent to getWalletBalances. Null means the server's default order, and "value" is
     * the only other value set here. When null it is saved as an empty string.
     */
    private var sortKey: String? = null
    /**
     * Last total returned by loadTotalBalance. It stays null until the first successful reply, and
     * while null updateBalanceText shows "--".
     */
    private var balanceTotalLegal: BalanceTotalLegal? = null
    /**
     * Backing list of the adapter, created in initData. loadWalletBalances clears and refills it
     * in place, so the adapter keeps the same reference.
     */
    private lateinit var walletsBalance: MutableList<WalletBalanceBean>
    private lateinit var walletsAdapter: WalletsAdapter
    /**
     * Observed in initListener, where a true value reloads everything for the new account and a
     * false value is ignored.
     */
    val accountChangedLiveData = MutableLiveData<Boolean>()


    /**
     * Saves the choice, rebinds every row so the masks apply, and redraws the header totals.
     */
    private val hideAssetListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        WalletSettings.instance.setHideAsset(isChecked)
        walletsAdapter.refresh()
        updateBalanceText(isChecked)
    }

    /**
     * Sets the checkbox to the stored setting without firing hideAssetListener. It returns the
     * stored value so callers can draw the totals before any listener runs.
     */
    private fun initHideAssetState() : Boolean {
        val hideAsset = WalletSettings.instance.isHideAsset()
        rootView.findViewById<AppCompatCheckBox>(R.id.check_box_hide_asset).apply {
            setOnCheckedChangeListener(null) // 需要clean掉已经设置的头，避免误回调
            isChecked = hideAsset
            setOnCheckedChangeListener(hideAssetListener)
        }
        return hideAsset
    }

    /**
     * Unlike hideAssetListener it leaves the header alone, because only row heights depend on this
     * setting.
     */
    private val hideZeroAssetListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        WalletSettings.instance.setHideZeroAsset(isChecked)
        walletsAdapter.refresh()
    }

    /**
     * Uses the same detach, set and reattach steps as initHideAssetState. Restoring state on an
     * account change therefore neither rewrites the setting nor triggers an extra refresh.
     */
    private fun initHideZeroAssetState() : Boolean {
        val hideZeroAsset = WalletSettings.instance.isHideZeroAsset()
        rootView.findViewById<AppCompatCheckBox>(R.id.check_box_hide_zero_asset).apply {
            setOnCheckedChangeListener(null)
            isChecked = hideZeroAsset
            setOnCheckedChangeListener(hideZeroAssetListener)
        }
        return hideZeroAsset
    }

    /**
     * A stored empty type leaves sortKey as it is rather than clearing it. The label uses one
     * string when sortKey is null or empty and another string otherwise.
     */
    private fun initSortBy() {
        val type = WalletSettings.instance.getSortType()
        if (type.isNotEmpty()) sortKey = type
        rootView.findViewById<TextView>(R.id.tx_sort_by).text = getString(if (sortKey.isNullOrEmpty()) 2131755413 else 2131756257)
    }

    /**
     * Fetches payment info and caches it as JSON in AppPrefs for PaymentHistoryActivity to read,
     * then opens that screen for BTC. The progress dialog is closed on every outcome.
     */
    private fun showPaymentHistory() {
        showProgressDialog(false)
        RxHelper.createApi(ApiService::class.java).getPaymentInfo()
            .compose(RxHelper.io2main(this))
            .subscribe(object : RxHelper.ApiObserver<HttpResult<JsonObject>>(this) {

                override fun onSuccess(result: HttpResult<JsonObject>) {
                    dismissProgressDialog()
                    if (result.code == 0) {
                        // A successful reply with null data returns quietly, and the user stays on
                        // this screen.
                        val data = result.data ?: return
                        AppPrefs.instance.savePaymentInfo(Gson().toJson(data))
                        PaymentHistoryActivity.start(context!!, CoinUtil.COIN_BTC)
                    } else {
                        ToastUtils.showToast(result.message)
                    }
                }

                override fun onFailure(responseThrowable: ApiError) {
                    dismissProgressDialog()
                    ToastUtils.showToast(responseThrowable.message)
                }
            })
    }

    /**
     * hideLoadingView runs on every outcome, matching the showLoadingView called by initData and
     * the account-change observer. A nonzero code or a failed call swaps the content for the error
     * view.
     */
    private fun loadWalletBalances() {
        RxHelper.createApi(ApiService::class.java).getWalletBalances(sortKey)
            .compose(RxHelper.io2main(this))
            .subscribe(object : ApiObserver<HttpResult<List<WalletBalanceBean>>>(this) {

                override fun onSuccess(result: HttpResult<List<WalletBalanceBean>>) {
                    hideLoadingView()
                    if (result.code == 0) {
                        showContentView()
                        val balances = result.data
                        walletsBalance.clear()
                        walletsBalance.addAll(balances)
                        // Rebinding the whole list also reapplies the current hide masks and
                        // collapsed rows to the new data.
                        walletsAdapter.refresh()
                    } else {
                        showErrorView()
                        ToastUtils.showToast(result.message)
                    }
                }

                override fun onFailure(apiError: ApiError?) {
                    hideLoadingView()
                    showErrorView()
                    ToastUtils.showToast(apiError?.message)
                }
            })

    }

    /**
     * 请求消息通告接口
     */
    private fun loadNotice() {
        RxHelper.createApi(ApiService::class.java).getNotice()
            .compose(RxHelper.io2main(this))
            .subscribe(object : RxHelper.ApiObserver<HttpResult<JsonObject>>(this) {

                override fun onSuccess(httpResult: HttpResult<JsonObject>) {
                    // On a nonzero code or a failure the banner keeps whatever visibility it had
                    // before.
                    if (httpResult.code == 0) {
                        // A missing "notice" key gives null, which hides the banner the same way
                        // an empty string does.
                        val notice: String? = httpResult.data.get("notice")?.asString

                        // notice container visibility set
                        if (!TextUtils.isEmpty(notice)) {
                            rootView.findViewById<LinearLayout>(R.id.ll_notice_container).visibility = View.VISIBLE
                            // notice content set
                            rootView.findViewById<TextView>(R.id.tx_notice).text = notice
                        } else {
                            rootView.findViewById<LinearLayout>(R.id.ll_notice_container).visibility = View.GONE
                        }
                    }
                }

                override fun onFailure(responseThrowable: ApiError) {
                    // do nothing
                }

            })
    }

    /**
     * Only stores the total and redraws the header. The hide state is read from the checkbox when
     * the reply arrives, so a toggle made during the call is respected.
     */
    private fun loadTotalBalance() {
        RxHelper.createApi(ApiService::class.java).getBalanceTotalLegal()
            .compose(RxHelper.io2main(this))
            .subscribe(object : ApiObserver<HttpResult<BalanceTotalLegal>>(this) {

                override fun onSuccess(result: HttpResult<BalanceTotalLegal>) {
                    if (result.code == 0) {
                        balanceTotalLegal = result.data
                        updateBalanceText(rootView.findViewById<AppCompatCheckBox>(R.id.check_box_hide_asset).isChecked)
                    } else {
                        ToastUtils.showToast(result.message)
                    }
                }

                override fun onFailure(apiError: ApiError?) {
                    ToastUtils.showToast(apiError?.message)
                }
            })
    }

    /**
     * Waits for the guide container to be laid out. Pre-draw passes with height 0 keep the
     * listener; the first pass with a nonzero height removes it and shows one guide page
     * highlighting that container. Returning true lets every draw go ahead.
     */
    private fun showGuide() {
        val guiderContainer = rootView.findViewById<LinearLayout>(R.id.ll_guide_container)
        guiderContainer.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {

            override fun onPreDraw(): Boolean {
                val containerHeight = rootView.findViewById<LinearLayout>(R.id.ll_guide_container).measuredHeight
                if (containerHeight != 0) {
                    // Removing the listener before building the guide stops later redraws from
                    // starting it again.
                    rootView.findViewById<LinearLayout>(R.id.ll_guide_container).viewTreeObserver.removeOnPreDrawListener(this)

                    val builder = NewbieGuide.with(this@WalletFragmentNew)
                    builder.setLabel("guide3")
                    val roundRectOptions = GuidePage.newInstance()
                    roundRectOptions.setBackgroundColor(Color.parseColor("#99000000"))
                    // The page can be closed only through btn_ok, the click view passed to
                    // setLayoutRes.
                    roundRectOptions.setEverywhereCancelable(false)
                    roundRectOptions.addHighLight(rootView.findViewById<LinearLayout>(R.id.ll_guide_container), HighLight.Shape.ROUND_RECTANGLE, DensityUtils2.dp2px(16f), 0, null)
                    roundRectOptions.setLayoutRes(2131493192, *intArrayOf(R.id.btn_ok))
                    roundRectOptions.setOnLayoutInflatedListener(object : OnLayoutInflatedListener {

                        override fun onLayoutInflated(view: View, controller: Controller) {
                            val tagContainer = view.findViewById<ImageView>(R.id.iv_status_bar_tag)
                            (tagContainer.layoutParams as LinearLayout.LayoutParams).run {
                                // Places the tag image below the highlighted area: top bar height
                                // plus the container height measured at pre-draw, plus 12dp. For
                                // example, a 60 px bar and a 300 px container at 3x density give
                                // 60 + 300 + 36 = 396 px.
                                topMargin = DensityUtils2.getTopBarHeight(context) + containerHeight + DensityUtils2.dp2px(12f)
                                tagContainer.layoutParams = this
                            }
                        }
                    })
                    builder.addGuidePage(roundRectOptions)
                    builder.show()
                }

                return true
            }
        })
    }

    /**
     * Runs only after checkAndRun has passed, and fetchDefaultCoin closes the progress dialog
     * before this callback. The depositable coins are the cached coin list filtered by is_deposit.
     */
    private fun showDepositDialog() {
        fetchDefaultCoin("deposit", null) {
           coin ->
            var defaultCoin = coin
            val rechargeCoins = CoinUtils.getCoinList(AppContext.getContext())?.filter { item ->
                CoinUtils.getCoinTypeInfo(AppContext.getContext(), item)?.isIs_deposit ?: false
            }
            // A null coin list and an empty filter result both end in this toast, and no screen
            // opens.
            if (rechargeCoins == null || rechargeCoins.isEmpty()) {
                ToastUtils.showToast("no support recharge coin")
            } else {
                val coinTypeInfo = CoinUtils.getCoinTypeInfo(AppContext.getContext(), defaultCoin)
                // Fallback: a non-BTC default becomes BTC, and a BTC default becomes the first
                // depositable coin.
                if (coinTypeInfo == null || !coinTypeInfo.isIs_deposit) {
                    if (defaultCoin == CoinUtil.COIN_BTC) {
                        defaultCoin = rechargeCoins[0]
                    } else {
                        defaultCoin = CoinUtil.COIN_BTC
                    }
                }
                DepositActivity.start(context, rechargeCoins.toTypedArray(), defaultCoin)
            }
        }
    }

    /**
     * Sizes the spacer view to the system status bar height so the header content starts below it.
     */
    private fun adjustStatusBarHeight() {
        val statusBarView = rootView.findViewById<View>(R.id.view_status_bar)
        val layoutParams = statusBarView.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = DensityUtils2.getStatusBarHeight(context)
        rootView.findViewById<View>(R.id.view_status_bar).layoutParams = layoutParams
    }


    /**
     * Shown when the account has no security binding. Both choices open the matching binding
     * screen with the same "11" argument.
     */
    private fun showSecurityDialog() {
        val actionSheetDialog = ActionSheetDialog(context)
        actionSheetDialog.setListener(object : ActionSheetDialog.ActionSheetListener {

            override fun onBindGoogle() {
                UpdateGoogleActivity.start(context, null, "11")
            }

            override fun onBindPhone() {
                UpdatePhoneActivity.start(context, null, "11")
            }
        })
        actionSheetDialog.show()
    }

    /**
     * Reloads login data and saves it before calling callSuccess, so the checks inside it read
     * fresh account flags. A success with null data still calls callSuccess. The progress dialog
     * is closed here only on error, and the success path leaves closing it to the callback.
     */
    private fun refreshLoginInfo(callSuccess: () -> Unit) {
        RxHelper.createApi(ApiService::class.java).getLoginData()
            .compose(RxHelper.io2main(this@WalletFragmentNew))
            .subscribe(object : RxHelper.ApiObserver<HttpResult<LoginData>>(this@WalletFragmentNew) {

                override fun onSuccess(result: HttpResult<LoginData>) {
                    if (result.code == 0) {
                        result.data?.let { AccountUtils.saveLoginData(AppContext.getContext(), it) }
                        callSuccess()
                    } else {
                        dismissProgressDialog()
                        ToastUtils.showToast(result.message)

                    }
                }

                override fun onFailure(responseThrowable: ApiError) {
                    dismissProgressDialog()
                    ToastUtils.showToast(responseThrowable.message)
                }
            })
    }

    /**
     * Shows progress, refreshes login, then runs checker. If checker returns false nothing more
     * happens here, so the checker must close the dialog itself, as showEmailVerifyDialog does.
     * The security binding then decides between runnable and the binding sheet.
     */
    private fun checkAndRun(checker: () -> Boolean, runnable: () -> Unit) {
        showProgressDialog(false)
        refreshLoginInfo {
            if (checker()) {
                if (AccountUtils.isSecurityBound(AppContext.getContext())) {
                    runnable()
                } else {
                    dismissProgressDialog()
                    showSecurityDialog()
                }
            }
        }
    }

    /**
     * Calls cb once on every outcome. It passes the server's "coin" on code 0, or BTC when the
     * data or key is missing, the code is nonzero, or the call fails. A null category is sent as
     * -1.
     */
    private fun fetchDefaultCoin(type: String, category: Int?, cb: (String) -> Unit) {
        // 请求该类型（充值、提币）的默认币种
        RxHelper.createApi(ApiService::class.java)
            .getDefaultCoin(type, category ?: -1)
            .compose(RxHelper.io2main(this))
            .subscribe(object : RxHelper.ApiObserver<HttpResult<JsonObject>>(this) {

                override fun onSuccess(result: HttpResult<JsonObject>) {
                    dismissProgressDialog()
                    if (result.code == 0) {
                        val defaultCoin = result.data?.get("coin")?.asString ?: CoinUtil.COIN_BTC
                        cb(defaultCoin)
                    } else {
                        cb(CoinUtil.COIN_BTC)
                        ToastUtils.showToast(result.message)
                    }
                }

                override fun onFailure(apiError: ApiError?) {
                    dismissProgressDialog()
                    cb(CoinUtil.COIN_BTC)
                    ToastUtils.showToast(apiError?.message)
                }
            })
    }

    /**
     * Type 0 reads the normal withdraw flag, type 1 the inner-transfer flag, and type 2 one entry
     * of the is_external_withdraw map. Any other type, null info or a missing entry gives false.
     */
    private fun isWithdrawable(coinInfo: CoinTypeInfo?, type: Int) : Boolean =
        when (type) {
            0 -> coinInfo?.isIs_withdraw ?: false
            1 -> coinInfo?.isIs_inner_withdraw ?: false
            2 -> coinInfo?.is_external_withdraw?.get("CoinEx") ?: false
            else -> false
        }

    /**
     * Maps withdraw types 0, 1 and 2 to categories 1, 2 and 3 for the default-coin request, and
     * any other type to 1. For example, type 2 sends category 3.
     */
    private fun showWithdrawDialog(type: Int) {
        var coinType = when (type) {
            0 -> 1
            1 -> 2
            2 -> 3
            else -> 1
        }

        fetchDefaultCoin("withdraw", coinType) {
            var defaultCoin: String? = it
            val coinTypeInfo = CoinUtils.getCoinTypeInfo(AppContext.getContext(), defaultCoin)
            // A default that can't be withdrawn falls back to BTC when BTC can be withdrawn,
            // otherwise to the first withdrawable coin in the list.
            if (!isWithdrawable(coinTypeInfo, type)) {
                if (!isWithdrawable(CoinUtils.getCoinTypeInfo(AppContext.getContext(), CoinUtil.COIN_BTC), type)) {
                    defaultCoin = CoinUtils.getCoinList(AppContext.getContext())?.firstOrNull { item ->
                        isWithdrawable(CoinUtils.getCoinTypeInfo(AppContext.getContext(), item), type)
                    }
                } else {
                    defaultCoin = CoinUtil.COIN_BTC
                }
            }
            // Null is reached when neither the default, nor BTC, nor any listed coin passes
            // isWithdrawable, or when the coin list itself is null.
            if (defaultCoin.isNullOrEmpty()) {
                ToastUtils.showToast("no support withdraw coin")
            } else {
                WithdrawActivity.start(context, null, defaultCoin, type)
            }
        }
    }

    /**
     * The checker shows the email dialog and returns false when the email is unverified, which
     * stops the flow. If it passes, checkAndRun checks the security binding before
     * showWithdrawDialog runs.
     */
    private fun showCoinTypeChooser(type: Int) {
        checkAndRun({
            val emailVerify = AccountUtils.isEmailVerified(AppContext.getContext())
            showEmailVerifyDialog(emailVerify)
            emailVerify
        }) {
            showWithdrawDialog(type)
        }
    }

    /**
     * Order matters. initSortBy sets sortKey before loadWalletBalances uses it, and the list and
     * adapter exist before any reply or checkbox listener touches them. The header is drawn at
     * once from the stored hide setting, with "--" until loadTotalBalance returns.
     */
    override fun initData() {
        initSortBy()
        walletsBalance = arrayListOf()
        walletsAdapter = WalletsAdapter()
        rootView.findViewById<RecyclerView>(R.id.rv_wallets).adapter = walletsAdapter
        val hideAsset = initHideAssetState()
        initHideZeroAssetState()
        showAccountName()
        showLoadingView()
        loadWalletBalances()
        UserInfoUtils.updateUserInfo(AppContext.getContext(), null)
        loadNotice()
        loadTotalBalance()
        updateBalanceText(hideAsset)
    }

    /**
     * Binds each balance row and reads both checkboxes from rootView at bind time. Calling
     * refresh() after a toggle therefore reapplies the masks and row heights to every row.
     */
    inner class WalletsAdapter : RecyclerView.Adapter<WalletsAdapter.ViewHolder>() {

        private val inflater = LayoutInflater.from(context)
        private val fullLayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils2.dp2px(70f))
        /**
         * Zero-height params hide a row while it stays in the adapter, so positions still match
         * walletsBalance.
         */
        private val collapsedLayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)

        fun refresh() {
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(inflater.inflate(2131493332, parent, false))
        }

        override fun getItemCount() = walletsBalance.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val walletBalance = walletsBalance[position]
            val coin = walletBalance.coin
            val coinUpper = coin.toUpperCase()
            val coinLogo = CoinUtils.getCoinIconUrl(coinUpper, 32)
            holder.itemView.let {
                GlideSvgLoader.loadImage(this@WalletFragmentNew, coinLogo,
                        it.findViewById(R.id.image_coin), 2131231055)
                it.findViewById<TextView>(R.id.tx_wallet_coin).text = coinUpper
                // balance
                val hideAsset = rootView.findViewById<AppCompatCheckBox>(R.id.check_box_hide_asset).isChecked
                val accountBalance = walletBalance.account_balance
                it.findViewById<TextViewWithCustomFont>(R.id.tx_balance).text = if (hideAsset) "*****" else accountBalance
                // freezed amount
                val freezedAmount = AmountUtils.add(walletBalance.freezed_balance, walletBalance.freezed_profit)
                it.findViewById<TextView>(R.id.tx_freeze_asset).text = getString(2131755530, if (hideAsset) "*****" else freezedAmount)
                // balance legal
                val legalValue = AmountUtils.format(walletBalance.value, 2, BigDecimal.ROUND_DOWN)
                it.findViewById<TextView>(R.id.tx_legal_amount).text = if (hideAsset) "*****" else walletBalance.currency_mark + legalValue
                it.setOnClickListener { view ->
                    if (ClickUtils2.isFastClick(view)) return@setOnClickListener
                    // Opens the detail screen with the full cached coin list and this coin in
                    // upper case.
                    WalletBalanceDetailActivity.start(context, CoinUtils.getCoinList(AppContext.getContext()) as ArrayList<String>?, coinUpper)
                }

                // item height manage
                it.findViewById<ConstraintLayout>(R.id.cl_root).apply {
                    // With hide-zero checked, a row collapses when its balance parses to zero or
                    // less. For example, "0.00000000" collapses while "0.00000001" keeps its 70dp
                    // height.
                    layoutParams = if (rootView.findViewById<AppCompatCheckBox>(R.id.check_box_hide_zero_asset).isChecked &&
                                        AmountUtils.toDouble(accountBalance) <= 0) collapsedLayoutParams else fullLayoutParams
                }
            }
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    override fun getLayoutId() = 2131493124

    /**
     * Runs the same load calls as initData but without showing the loading view.
     */
    override fun onFirstVisible() {
        loadWalletBalances()
        UserInfoUtils.updateUserInfo(AppContext.getContext(), null)
        loadNotice()
        loadTotalBalance()
    }

    override fun onRefreshData() {
        loadWalletBalances()
        UserInfoUtils.updateUserInfo(AppContext.getContext(), null)
        loadNotice()
        loadTotalBalance()
    }

    /**
     * The header image height follows the screen width at a 513:375 ratio. A 1080 px wide screen
     * gives 1080 * 513 / 375 = 1477 px after integer division.
     */
    override fun initView() {
        super.initView()
        adjustStatusBarHeight()

        // init wallets list
        rootView.findViewById<RecyclerView>(R.id.rv_wallets).layoutManager = LinearLayoutManager(context)

        // header bg image
        rootView.findViewById<ImageView>(R.id.image_header_bg).setImageResource(2131231582)
        rootView.findViewById<ImageView>(R.id.image_header_bg).let {
            val layoutParams =it.layoutParams
            layoutParams.height = DensityUtils2.getScreenWidth() * 513 / 375
            it.layoutParams = layoutParams
        }

        // Only registers the pre-draw wait; the guide itself appears once the container has a
        // height.
        showGuide()
    }

    override fun initListener() {
        super.initListener()
        // Registers this fragment for the two @Subscribe handlers below.
        EventBus.getDefault().register(this)
        rootView.findViewById<TextView>(R.id.tx_account).setOnClickListener(this)
        // Tied to the fragment lifecycle. A true value re-reads every stored per-account setting
        // and reloads all data behind the loading view.
        accountChangedLiveData.observe(this, Observer {
            if (!it) return@Observer
            initSortBy()
            initHideAssetState()
            initHideZeroAssetState()
            showAccountName()
            LogUtil.instance.log("WalletFragment", "mAccountChanged = $it")
            showLoadingView()
            loadWalletBalances()
            UserInfoUtils.updateUserInfo(AppContext.getContext(), null)
            loadNotice()
            loadTotalBalance()
        })
        // Sets the listeners directly as well; the init*State methods also reattach them after
        // restoring state.
        rootView.findViewById<AppCompatCheckBox>(R.id.check_box_hide_zero_asset).setOnCheckedChangeListener(hideZeroAssetListener)
        rootView.findViewById<AppCompatCheckBox>(R.id.check_box_hide_asset).setOnCheckedChangeListener(hideAssetListener)

        rootView.findViewById<ImageView>(R.id.image_more_operation).setOnClickListener {
            if (ClickUtils2.isFastClick(it)) return@setOnClickListener
            val menus = resources.getStringArray(R.array.wallet_more_operation)
            val dialog = CommonMoreDialog.newInstance(menus)
            // Positions follow the order of the wallet_more_operation array, and any other
            // position does nothing.
            dialog.setOnItemClickListener { position, _ ->
                when (position) {
                    0 -> showPaymentHistory()
                    1 -> RechargeAndWithdrawRecordActivity.start(context, CoinUtil.COIN_BTC)
                    2 -> ExchangeHistoryActivity.start(context!!)
                }
            }
            dialog.showDialog(fragmentManager)
        }
        rootView.findViewById<TextView>(R.id.tx_recharge).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tx_withdraw).setOnClickListener(this)
        rootView.findViewById<ImageTagView>(R.id.image_tag_inner_transfer).setOnClickListener(this)
        rootView.findViewById<ConstraintLayout>(R.id.cl_transfer_2_coinex).setOnClickListener(this)
        rootView.findViewById<ImageTagView>(R.id.image_tag_auto_exchange).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tx_sort_by).setOnClickListener {
            if (ClickUtils2.isFastClick(it)) return@setOnClickListener
            val menus = resources.getStringArray(R.array.wallet_asset_sort)
            // Marks the current option: the first entry for the default order, the second for
            // "value".
            val currentMenu = if (sortKey.isNullOrEmpty()) menus[0] else menus[1]
            val dialog = CommonMoreDialog.newInstance(menus, currentMenu)
            dialog.setOnItemClickListener { position, _ ->
                when (position) {
                    // Position 0 clears the key, so an empty type is saved. initSortBy then keeps
                    // the null key and shows the default label before the list reloads.
                    0 -> sortKey = null
                    1 -> sortKey = "value"
                }
                WalletSettings.instance.setSortType(sortKey.orEmpty())
                initSortBy()
                loadWalletBalances()
            }
            dialog.showDialog(fragmentManager)
        }
    }

    /**
     * Each branch drops fast repeat clicks first. Withdraw, inner transfer and the transfer row
     * pass types 0, 1 and 2 to showCoinTypeChooser. Deposit skips the email check and needs only
     * the security binding.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // wallet account
            R.id.tx_account -> {
                if (ClickUtils2.isFastClick(v)) return
                (activity as MainActivityNew).openDrawer2()
            }
            // recharge
            R.id.tx_recharge -> {
                if (ClickUtils2.isFastClick(v)) return
                checkAndRun({ true }){
                    showDepositDialog()
                }
            }
            // main account 2 coin
            R.id.tx_withdraw -> {
                if (ClickUtils2.isFastClick(v)) return
                showCoinTypeChooser(0)
            }

            // inner transaction
            R.id.image_tag_inner_transfer -> {
                if (ClickUtils2.isFastClick(v)) return
                showCoinTypeChooser(1)
            }

            // main account 2 coinex
            R.id.cl_transfer_2_coinex -> {
                if (ClickUtils2.isFastClick(v)) return
                showCoinTypeChooser(2)
            }

            // auto exchange
            R.id.image_tag_auto_exchange -> {
                if (ClickUtils2.isFastClick(v)) return
                AutoExchangeActivity.start(context!!)
            }
        }
    }

    /**
     * Starts the swipe-refresh spinner and reloads the account name, balances and total, but not
     * the notice.
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onChangeAccountEvent(event: AccountChangeEvent) {
        swipeRefreshLayout?.isRefreshing = true
        showAccountName()
        loadWalletBalances()
        loadTotalBalance()
    }

    /**
     * After a withdrawal only the balances and the total are reloaded.
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onWithDrawSuccessEvent(event: WithdrawSuccessEvent) {
        swipeRefreshLayout?.isRefreshing = true
        loadWalletBalances()
        loadTotalBalance()
    }


    /**
     * Masked header text uses four stars, while rows use five. Unmasked, the legal line is "≈ ",
     * the currency mark, a space and total_value with two decimals rounded down, or "--" while no
     * total has loaded.
     */
    private fun updateBalanceText(hideBalance: Boolean) {
        if (hideBalance) {
            rootView.findViewById<TextViewWithCustomFont>(R.id.tx_convert_2_btc_asset).text = "****"
            rootView.findViewById<TextView>(R.id.tx_convert_2_btc_asset_legal).text = "****"
        } else {
            rootView.findViewById<TextViewWithCustomFont>(R.id.tx_convert_2_btc_asset).text = balanceTotalLegal?.total_btc ?: "--"
            val totalBtcValue = if (balanceTotalLegal == null) "--" else
                "≈ " + balanceTotalLegal?.currency_mark + " " + AmountUtils.format(balanceTotalLegal?.total_value, 2, BigDecimal.ROUND_DOWN)
            rootView.findViewById<TextView>(R.id.tx_convert_2_btc_asset_legal).text = totalBtcValue
        }
    }

    /**
     * Acts only when the email is unverified. It closes the progress dialog that checkAndRun
     * opened, then prompts; the verify button opens the email verification screen.
     */
    private fun showEmailVerifyDialog(emailVerify: Boolean) {
        if (!emailVerify) {
            dismissProgressDialog()
            val emailVerifyDialog = EmailVerifyDialog(context)
            emailVerifyDialog.setListener(object : EmailVerifyDialog.EmailVerifyListener {
                override fun onVerify() {
                    UpdateEmailVerifyActivity.start(context)
                }
            })
            emailVerifyDialog.show()
        }
    }

    /**
     * Called on init and on each account change, so the title always shows the name AccountUtils
     * currently holds.
     */
    private fun showAccountName() {
        val accountName = AccountUtils.getAccountName(AppContext.getContext())
        rootView.findViewById<TextView>(R.id.tx_account).text = accountName
    }

}
