/*
 * Drives the wallet tab: a coin balance list, a header with the total value, a notice bar, and
 * buttons for deposit, withdraw, transfer, exchange and records. requestDatas creates the shared
 * walletsBalance list and its adapter, restores the stored sort and hide settings, and starts the
 * wallet, notice and total requests. Their results land in walletsBalance and balanceTotalLegal,
 * which the adapter and updateBalanceVisibility read when they redraw. Money actions run through
 * checkAndRun, then requestCoin, then a launcher. EventBus events, mAccountChanged, swipe and
 * retry restart some or all of the requests.
 */
package com.dallavan.pool.main.wallet.fragment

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
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.account.UpdateSource
import com.dallavan.pool.account.email.UpdateEmailVerifyActivity
import com.dallavan.pool.account.google.UpdateGoogleActivity
import com.dallavan.pool.account.phone.UpdatePhoneActivity
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.base.BaseMainFragment
import com.dallavan.pool.base.http.ExceptionHandler
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.event.AccountChangeEvent as ChangeAccountEvent
import com.dallavan.pool.event.WithDrawSuccessEvent as WithdrawSuccessEvent
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.wallet.event.CloseWithdrawEvent
import com.dallavan.pool.main.data.prefs.AssetPrefs
import com.dallavan.pool.main.home.lever.CommonMoreDialog
import com.dallavan.pool.main.main.ImageTagView
import com.dallavan.pool.main.wallet.assetrecord.RecordsActivity
import com.dallavan.pool.main.wallet.exchange.ExchangeActivity
import com.dallavan.pool.main.wallet.withdraw.BindEmailDialog
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.bean.WalletBalanceBean
import com.dallavan.pool.model.wallet.BalanceTotalLegal
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtils
import com.dallavan.pool.utils.DataLoader
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.LogUtils
import com.dallavan.pool.utils.NumberUtils
import com.dallavan.pool.utils.StringUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.utils.AccountUtils
import com.dallavan.pool.widget.dialog.Bind2FADialog
import com.dallavan.pool.widget.glidesvg.SvgImageLoader
import com.dallavan.pool.widget.textview.TextViewWithCustomFont
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 * Implements View.OnClickListener itself, so the account, deposit, withdraw, transfer and exchange
 * views share one onClick that dispatches on the view id.
 */
class WalletFragmentNew : BaseMainFragment(), View.OnClickListener {
    /**
     * Observed in registerListener. A posted true re-reads the stored settings and the account,
     * then reloads every section. A posted false is ignored.
     */
    val mAccountChanged: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    private lateinit var walletsAdapter: WalletsAdapter
    /**
     * The list the adapter reads. It is created once in requestDatas, and loadWallets clears and
     * refills it in place, so the adapter never needs a new list reference.
     */
    private lateinit var walletsBalance: MutableList<WalletBalanceBean>
    /**
     * Kept with totalDisposable so event handlers can cancel only the in-flight wallet list or
     * total request before restarting it, leaving the other requests running.
     */
    private var walletsDisposable: Disposable? = null
    private var totalDisposable: Disposable? = null
    /**
     * Null or empty means default order, and "value" sorts by asset value. The value is sent to
     * getWalletBalance and mirrored into AssetPrefs.sortKey by the sort dialog.
     */
    private var sortKey: String? = null
    /**
     * Latest total from loadTotalLegal. It stays null until the first successful response, and
     * while null updateBalanceVisibility shows "--".
     */
    private var balanceTotalLegal: BalanceTotalLegal? = null
    /**
     * Saves the choice, rebinds every row so balances are masked or shown, and masks or restores
     * the header totals to match.
     */
    private val hideAssetListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        AssetPrefs.hideAsset = isChecked
        walletsAdapter.refreshItems()
        updateBalanceVisibility(isChecked)
    }
    /**
     * Rows are never removed. Rebinding lets onBindViewHolder collapse zero-balance rows to zero
     * height.
     */
    private val hideZeroAssetListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        AssetPrefs.hideZeroAsset = isChecked
        walletsAdapter.refreshItems()
    }

    /**
     * Maps the local type 0, 1, 2 to the server parameter 1, 2, 3, with any other value falling
     * back to 1. For example, inner transfer (type 1) asks for the remembered coin with parameter
     * 2, then hands the answer to WithdrawLauncher(1).
     */
    private fun openWithdraw(type: Int) {
        val supportType = when (type) {
            0 -> 1
            1 -> 2
            2 -> 3
            else -> 1
        }
        requestCoin("withdraw", supportType, WithdrawLauncher(type))
    }

    /**
     * Reloads login data and saves it, so the later bind checks read current account state.
     * onSuccess runs only on code 0, even when data is null. A non-zero code or an error instead
     * dismisses the progress dialog opened by checkAndRun, toasts the message, and never calls
     * onSuccess.
     */
    private fun refreshUser(onSuccess: () -> Unit) {
        HttpClient.create(ApiService::class.java)
            .getLoginData()
            .compose(HttpClient.bindLifecycle(this))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<LoginData>>(this) {
                override fun onSuccess(httpResult: HttpResult<LoginData>) {
                    if (httpResult.code == 0) {
                        httpResult.data?.let {
                            AccountUtils.saveLoginData(AppContext.getContext(), it)
                        }
                        onSuccess.invoke()
                        return
                    }
                    dismissProgressDialog()
                    ToastUtils.show(httpResult.message)
                }

                override fun onError(responseThrowable: ExceptionHandler.ApiException) {
                    dismissProgressDialog()
                    ToastUtils.show(responseThrowable.message)
                }
            })
    }

    /**
     * The order is: progress dialog, refreshed user, the caller's check, the 2FA check, then the
     * action. When check returns false, this method simply stops, so check must dismiss the dialog
     * and show its own prompt. On the success path the dialog stays up into the action, and
     * requestCoin dismisses it when the coin arrives.
     */
    private fun checkAndRun(check: () -> Boolean, action: () -> Unit) {
        showProgressDialog(false)
        refreshUser {
            if (!check.invoke()) {
                return@refreshUser
            }
            // Every action routed through here needs 2FA bound, deposit included.
            if (!AccountUtils.isBind2FA(AppContext.getContext())) {
                dismissProgressDialog()
                showBind2FADialog()
                return@refreshUser
            }
            action.invoke()
        }
    }

    /**
     * Asks the server for the coin remembered for this operation. A null param is sent as -1,
     * which is what deposit does. The callback runs in every outcome: with the response's "coin"
     * field, or with StringUtils.DEFAULT_COIN when that field is missing, the code is non-zero, or
     * the request fails.
     */
    private fun requestCoin(type: String, param: Int?, callback: (String) -> Unit) {
        HttpClient.create(ApiService::class.java).getMemoryCoin(type, param
                ?: -1).compose(HttpClient.bindLifecycle(this))
                .subscribe(object : HttpClient.HttpObserver<HttpResult<JsonObject>>(this) {
                    override fun onSuccess(httpResult: HttpResult<JsonObject>) {
                        dismissProgressDialog()
                        if (httpResult.code == 0) {
                            callback.invoke(httpResult.data?.get("coin")?.asString
                                ?: StringUtils.DEFAULT_COIN)
                            return
                        }
                        callback.invoke(StringUtils.DEFAULT_COIN)
                        ToastUtils.show(httpResult.message)
                    }

                    override fun onError(responseThrowable: ExceptionHandler.ApiException?) {
                        dismissProgressDialog()
                        callback.invoke(StringUtils.DEFAULT_COIN)
                        ToastUtils.show(responseThrowable?.message)
                    }
                })
    }

    /**
     * Masked state shows "****" in both header fields. Otherwise it shows total_btc and "≈
     * <currency_mark> <total_value>", with the value passed through NumberUtils.format(value, 2,
     * 1). Both fields show "--" until a total has loaded.
     */
    private fun updateBalanceVisibility(isHide: Boolean) {
        if (isHide) {
        mRootView.findViewById<TextViewWithCustomFont>(R.id.tx_convert_2_btc_asset).text = "****"
        mRootView.findViewById<TextView>(R.id.tx_convert_2_btc_asset_legal).text = "****"
        return
        }
        mRootView.findViewById<TextViewWithCustomFont>(R.id.tx_convert_2_btc_asset).text = balanceTotalLegal?.total_btc
                ?: "--"
        mRootView.findViewById<TextView>(R.id.tx_convert_2_btc_asset_legal).text = balanceTotalLegal?.let {
            "≈ ${it.currency_mark} ${NumberUtils.format(it.total_value, 2, 1)}"
        } ?: "--"
    }

    private fun showAccount() {
        mRootView.findViewById<TextView>(R.id.tx_account).text = AccountUtils.getAccount(AppContext.getContext())
    }

    /**
     * The email check runs inside refreshUser's callback, so it reads the just-saved login data. A
     * missing email dismisses the progress dialog, shows the bind prompt, and returns false, which
     * stops checkAndRun before the 2FA check.
     */
    private fun checkBindAndWithdraw(type: Int) {
        checkAndRun({
            val bindEmail = AccountUtils.isBindEmail(AppContext.getContext())
            if (!bindEmail) {
            dismissProgressDialog()
            showBindEmailDialog()
            }
            bindEmail
        }) {
            openWithdraw(type)
        }
    }

    private fun showBindEmailDialog() {
        val dialog = BindEmailDialog.newInstance()
        // The dialog's confirm action opens the email verification screen.
        dialog.setListener { UpdateEmailVerifyActivity.start(context) }
        dialog.showDialog(fragmentManager)
    }

    private fun showBind2FADialog() {
        val dialog = Bind2FADialog.newInstance()
        // Both bind options pass UpdateSource.BACK to their update screens.
        dialog.setListener(object : Bind2FADialog.OnBindListener {
            override fun onBindGoogle() {
                UpdateGoogleActivity.start(context, null, UpdateSource.BACK)
            }

            override fun onBindPhone() {
                UpdatePhoneActivity.start(context, null, UpdateSource.BACK)
            }
        })
        dialog.showDialog(fragmentManager)
    }

    /**
     * 恢复隐藏资产的值
     *
     * @return 隐藏资产的值
     */
    private fun restoreHideAsset(): Boolean {
        // The listener is detached while isChecked is set, so restoring the stored value neither
        // writes it back to AssetPrefs nor refreshes the list and header. It is reattached
        // afterwards, and the value is returned for requestDatas.
        val hideAsset = AssetPrefs.hideAsset
        mRootView.findViewById<AppCompatCheckBox>(R.id.check_box_hide_asset)
        .setOnCheckedChangeListener(null)
        mRootView.findViewById<AppCompatCheckBox>(R.id.check_box_hide_asset).isChecked = hideAsset
        mRootView.findViewById<AppCompatCheckBox>(R.id.check_box_hide_asset)
        .setOnCheckedChangeListener(hideAssetListener)
        return hideAsset
    }

    /**
     * 恢复隐藏0持仓的值
     *
     * @return 隐藏0持仓的值
     */
    private fun restoreHideZeroAsset(): Boolean {
        // Same detach, set and reattach as restoreHideAsset, so restoring does not rebind the
        // list.
        val hideZeroAsset = AssetPrefs.hideZeroAsset
        mRootView.findViewById<AppCompatCheckBox>(R.id.check_box_hide_zero_asset)
        .setOnCheckedChangeListener(null)
        mRootView.findViewById<AppCompatCheckBox>(R.id.check_box_hide_zero_asset).isChecked = hideZeroAsset
        mRootView.findViewById<AppCompatCheckBox>(R.id.check_box_hide_zero_asset)
        .setOnCheckedChangeListener(hideZeroAssetListener)
        return hideZeroAsset
    }

    /**
     * 显示排序的状态
     */
    private fun updateSortLabel() {
        // A stored non-empty key overrides the field. An empty stored key leaves sortKey as it is.
        // Any non-empty key shows the asset-value label, whatever its text.
        AssetPrefs.sortKey.takeIf { it.isNotEmpty() }?.let {
            sortKey = it
        }
        val sortLabel = if (sortKey.isNullOrEmpty()) {
            R.string.default_sort
        }
        else {
            R.string.wallet_assets_sort_by_asset_value
        }
        mRootView.findViewById<TextView>(R.id.tx_sort_by).text = getString(sortLabel)
    }

    /**
     * 加载用户币种列表
     */
    private fun loadWallets() {
        // Sends the current sortKey. On code 0 the shared list is replaced in place and every row
        // rebinds. Any other code, or an error, shows the network-error state. The swipe spinner
        // is stopped in every outcome.
        HttpClient.create(ApiService::class.java)
                .getWalletBalance(sortKey)
                .compose(HttpClient.bindLifecycle(this))
                .subscribe(
                    object : HttpClient.HttpObserver<HttpResult<List<WalletBalanceBean>>>(this) {
                        override fun onSuccess(httpResult: HttpResult<List<WalletBalanceBean>>) {
                            onSwipeRefreshComplete()
                            if (httpResult.code == 0) {
                                showContent()
                                walletsBalance.clear()
                                walletsBalance.addAll(httpResult.data)
                                walletsAdapter.refreshItems()
                                return
                            }
                            showNetError()
                            ToastUtils.show(httpResult.message)
                        }

                        override fun onError(responseThrowable: ExceptionHandler.ApiException?) {
                            onSwipeRefreshComplete()
                            showNetError()
                            ToastUtils.show(responseThrowable?.message)
                        }

                        override fun onSubscribe(d: Disposable) {
                            // Stored so onChangeAccountEvent, onWithDrawSuccessEvent and the sort
                            // dialog can cancel this request alone.
                            walletsDisposable = d
                            addDisposable(walletsDisposable)
                        }
                    }
                )
    }

    /**
     * The notice bar is shown only for a non-empty "notice" string. Code 0 with a missing or empty
     * notice hides it. A non-zero code or an error leaves the bar's visibility unchanged.
     */
    private fun loadNotice() {
        HttpClient.create(ApiService::class.java).getWalletNotice().compose(HttpClient.bindLifecycle(this))
                .subscribe(object : HttpClient.HttpObserver<HttpResult<JsonObject>>(this) {
                    override fun onSuccess(httpResult: HttpResult<JsonObject>) {
                        if (httpResult.code == 0) {
                            // The return inside also leaves onSuccess, which skips the GONE line
                            // below whenever a notice is shown.
                            httpResult.data.get("notice")?.asString?.takeIf { !TextUtils.isEmpty(it) }
                                    ?.also {
                                        mRootView.findViewById<LinearLayout>(R.id.ll_notice_container).visibility = View.VISIBLE
                                        mRootView.findViewById<TextView>(R.id.tx_notice).text = it
                                        return
                                    }
                            mRootView.findViewById<LinearLayout>(R.id.ll_notice_container).visibility = View.GONE
                        }
                    }

                    override fun onError(responseThrowable: ExceptionHandler.ApiException) {}

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
    }

    /**
     * 加载总价值
     */
    private fun loadTotalLegal() {
        // On code 0 the total is stored and masking is re-applied from the checkbox's current
        // state, so a response that arrives while hidden stays masked. A non-zero code or an error
        // only toasts and keeps the previous total.
        HttpClient.create(ApiService::class.java)
                .getBalanceTotalLegal()
                .compose(HttpClient.bindLifecycle(this))
                .subscribe(
                        object : HttpClient.HttpObserver<HttpResult<BalanceTotalLegal>>(this) {
                            override fun onSuccess(httpResult: HttpResult<BalanceTotalLegal>) {
                                if (httpResult.code == 0) {
                                    balanceTotalLegal = httpResult.data
                                    updateBalanceVisibility(mRootView.findViewById<AppCompatCheckBox>(
                                            R.id.check_box_hide_asset
                                    ).isChecked)
                                    return
                                }
                                ToastUtils.show(httpResult.message)
                            }

                            override fun onError(responseThrowable: ExceptionHandler.ApiException?) {
                                ToastUtils.show(responseThrowable?.message)
                            }

                            override fun onSubscribe(d: Disposable) {
                                totalDisposable = d
                                addDisposable(totalDisposable)
                            }
                        }
                )
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_wallet_new
    }

    /**
     * 显示新用户指引
     */
    private fun showGuide() {
        // Waits for the first pre-draw pass in which the container has a non-zero measured height,
        // then removes this listener and shows a single guide page that highlights the container.
        // Returning true lets every draw go ahead.
        mRootView.findViewById<LinearLayout>(R.id.ll_guide_container).viewTreeObserver.addOnPreDrawListener(object :
                ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Although named top, this is the container's height. The guide image's top margin
                // becomes that height plus the title-bar height plus 12dp. For example, a 100px
                // height, a 50px title bar and 12dp = 36px at density 3 give 186px.
                val top = mRootView.findViewById<LinearLayout>(R.id.ll_guide_container).measuredHeight
                if (top != 0) {
                    mRootView.findViewById<LinearLayout>(R.id.ll_guide_container).viewTreeObserver.removeOnPreDrawListener(
                            this)
                    val guideBuilder = NewbieGuide.with(this@WalletFragmentNew)
                    guideBuilder.setLabel("guide3")
                    val guideView = GuidePage.newInstance()
                    guideView.setBackgroundColor(ContextCompat.getColor(context!!, R.color.guide_cover_color))
                    guideView.setEverywhereCancelable(false)
                    guideView.addHighLight(mRootView.findViewById<LinearLayout>(R.id.ll_guide_container),
                            HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dp2px(16f), 0, null)
                    guideView.setLayoutRes(R.layout.layout_guide_wallet_operation, R.id.tv_ok)
                    guideView.setOnLayoutInflatedListener(object : OnLayoutInflatedListener {
                        override fun onLayoutInflated(view: View, controller: Controller) {
                            val ivOperation = view.findViewById<ImageView>(R.id.iv_operation)
                            val layoutParams = ivOperation.layoutParams as LinearLayout.LayoutParams
                            layoutParams.topMargin = top + DensityUtils.getTitleBarHeight(
                                    context) + DensityUtils.dp2px(12f)
                            ivOperation.layoutParams = layoutParams
                        }
                    })
                    guideBuilder.addGuidePage(guideView)
                    guideBuilder.show()
                }
                return true
            }
        })
    }

    /**
     * 充值
     */
    private fun onDeposit() {
        // DepositLauncher receives the remembered coin, or StringUtils.DEFAULT_COIN when the
        // request fails.
        requestCoin("deposit", null, DepositLauncher)
    }

    private fun initStatusBar() {
        // The cast needs the spacer's parent to be a LinearLayout. The spacer is sized to the
        // status bar height.
        val layoutParams = mRootView.findViewById<View>(R.id.view_status_bar).layoutParams as LinearLayout.LayoutParams
        layoutParams.height = DensityUtils.getStatusBarHeight(context)
        mRootView.findViewById<View>(R.id.view_status_bar).layoutParams = layoutParams
    }

    override fun initializeView() {
        super.initializeView()
        initStatusBar()
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRootView.findViewById<RecyclerView>(R.id.rv_wallets).run { this.layoutManager = layoutManager }
        mRootView.findViewById<ImageView>(R.id.image_header_bg).setImageResource(R.drawable.img_wallet_bg)
        val layoutParams = mRootView.findViewById<ImageView>(R.id.image_header_bg).layoutParams
        // Keeps a 375:513 width-to-height ratio against the screen width. For example, a width of
        // 1080px gives 1080*513/375 = 1477 after integer division truncates 1477.44.
        layoutParams.height = DensityUtils.getScreenWidth() * 513 / 375
        mRootView.findViewById<ImageView>(R.id.image_header_bg).layoutParams = layoutParams
        showGuide()
    }

    /**
     * Turns the swipe spinner on by hand, because loadWallets turns it off in every outcome. Only
     * the wallet and total requests are cancelled and restarted. The notice, DataLoader and the
     * stored sort and hide settings are not reloaded here, unlike the mAccountChanged path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeAccountEvent(changeAccountEvent: ChangeAccountEvent) {
        mSwipeRefreshLayout?.isRefreshing = true
        showAccount()
        removeDisposable(walletsDisposable)
        loadWallets()
        removeDisposable(totalDisposable)
        loadTotalLegal()
    }

    /**
     * Every branch drops fast repeat clicks first. Deposit passes a check that always succeeds, so
     * only 2FA is required. Withdraw, inner transfer and cl_transfer_2_coinex use the email check
     * with types 0, 1 and 2. Exchange opens directly, with no user refresh. The account branch
     * needs the host activity to be MainActivity.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when {
            v.id == R.id.tx_account -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                (activity as MainActivity).onAccountClick()
            }
            v.id == R.id.tx_recharge -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                checkAndRun({ true }) {
                    onDeposit()
                }
            }
            v.id == R.id.tx_withdraw -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                checkBindAndWithdraw(0)
            }
            v.id == R.id.image_tag_inner_transfer -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                checkBindAndWithdraw(1)
            }
            v.id == R.id.cl_transfer_2_coinex -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                checkBindAndWithdraw(2)
            }
            v.id == R.id.image_tag_auto_exchange -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                ExchangeActivity.start(context!!, null)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseWithdraw(closeWithdrawEvent: CloseWithdrawEvent) {
        // Only a close that reports success reloads anything. Unlike onWithDrawSuccessEvent, it
        // neither shows the spinner nor cancels in-flight requests first.
        if (!closeWithdrawEvent.isWithdrawSuccess) {
            return
        }
        loadWallets()
        loadTotalLegal()
    }

    override fun onRetryLoadData() {
        // Cancels every tracked request before restarting all four loads. onSwipeRefresh below
        // does the same.
        clearDisposable()
        loadWallets()
        DataLoader.load(this, null)
        loadNotice()
        loadTotalLegal()
    }

    override fun onSwipeRefresh() {
        clearDisposable()
        loadWallets()
        DataLoader.load(this, null)
        loadNotice()
        loadTotalLegal()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWithDrawSuccessEvent(withDrawSuccessEvent: WithdrawSuccessEvent) {
        mSwipeRefreshLayout?.isRefreshing = true
        removeDisposable(walletsDisposable)
        loadWallets()
        removeDisposable(totalDisposable)
        loadTotalLegal()
    }

    override fun registerListener() {
        super.registerListener()
        // Registers for the @Subscribe handlers above, which all run on the main thread.
        EventBus.getDefault().register(this)
        mRootView.findViewById<TextView>(R.id.tx_account).setOnClickListener(this)
        // Tied to this fragment's lifecycle. A true value repeats what requestDatas does for
        // settings and data, reusing the existing list and adapter.
        mAccountChanged.observe(this, Observer { isAutoRefresh: Boolean ->
            if (isAutoRefresh) {
                updateSortLabel()
                restoreHideAsset()
                restoreHideZeroAsset()
                showAccount()
                LogUtils.d("WalletFragment", "mAccountChanged = $isAutoRefresh")
                showProgress()
                clearDisposable()
                loadWallets()
                DataLoader.load(this, null)
                loadNotice()
                loadTotalLegal()
            }
        })
        mRootView.findViewById<AppCompatCheckBox>(R.id.check_box_hide_zero_asset)
                .setOnCheckedChangeListener(hideZeroAssetListener)
        mRootView.findViewById<AppCompatCheckBox>(R.id.check_box_hide_asset)
                .setOnCheckedChangeListener(hideAssetListener)
        mRootView.findViewById<AppCompatImageView>(R.id.image_more_operation).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                RecordsActivity.start(context!!, StringUtils.DEFAULT_COIN)
            }
        })
        mRootView.findViewById<TextView>(R.id.tx_recharge).setOnClickListener(this)
        mRootView.findViewById<TextView>(R.id.tx_withdraw).setOnClickListener(this)
        mRootView.findViewById<ImageTagView>(R.id.image_tag_inner_transfer).setOnClickListener(this)
        mRootView.findViewById<ConstraintLayout>(R.id.cl_transfer_2_coinex).setOnClickListener(this)
        mRootView.findViewById<ImageTagView>(R.id.image_tag_auto_exchange).setOnClickListener(this)
        mRootView.findViewById<TextView>(R.id.tx_sort_by).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                // Indexing [1] needs R.array.wallet_asset_sort to have at least two entries. The
                // current sortKey picks the entry shown as selected.
                var sortItems: Array<String> = resources.getStringArray(R.array.wallet_asset_sort)
                var selectedSort = if (sortKey.isNullOrEmpty())
                    sortItems[0]
                else sortItems[1]
                val sortDialog = CommonMoreDialog.newInstance(sortItems, selectedSort)
                // Position 0 clears the key and position 1 sets "value". Any other position keeps
                // the current key. The pref stores the key, or an empty string for default. After
                // that only the wallet list reloads, cancelling its in-flight request first.
                sortDialog.setOnItemClickListener { position, _ ->
                        when(position) {
                        0 -> sortKey = null
                        1 -> sortKey = "value"
                    }
                        AssetPrefs.sortKey =
                            when {
                                !sortKey.isNullOrEmpty() -> sortKey!!
                                else -> ""
                            }
                        updateSortLabel()
                        removeDisposable(walletsDisposable)
                        loadWallets()
                }
                sortDialog.showDialog(fragmentManager)
            }
        })
    }

    /**
     * Must run before anything that touches walletsAdapter or walletsBalance, since both are
     * lateinit. That includes loadWallets and the checkbox listeners. It ends with
     * updateBalanceVisibility so the header is masked, or shows "--", before the total arrives.
     */
    override fun requestDatas() {
        updateSortLabel()
        walletsBalance = ArrayList()
        walletsAdapter = WalletsAdapter()
        mRootView.findViewById<RecyclerView>(R.id.rv_wallets).adapter = walletsAdapter
        val hideAsset = restoreHideAsset()
        restoreHideZeroAsset()
        showAccount()
        showProgress()
        clearDisposable()
        loadWallets()
        DataLoader.load(this, null)
        loadNotice()
        loadTotalLegal()
        updateBalanceVisibility(hideAsset)
    }

    /**
     * Reads walletsBalance and both checkboxes at bind time, so after changing either one, calling
     * refreshItems is enough.
     */
    inner class WalletsAdapter : RecyclerView.Adapter<WalletsAdapter.ViewHolder>() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)
        // item height: 70dp
        private val itemParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(70f))
        /**
         * Zero height hides a row without removing it, so adapter positions still match indices in
         * walletsBalance.
         */
        private val zeroParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)

        fun refreshItems() {
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val walletBalance = walletsBalance[position]
            val coin = walletBalance.coin
            val upperCoin = coin.toUpperCase()
            // Asks for a 32-size icon by the upper-case coin and falls back to icon_coin1.
            val coinUrl = CoinUtils.getCoinIconUrl(upperCoin, 32)
            SvgImageLoader.load(this@WalletFragmentNew, coinUrl,
                    holder.itemView.findViewById<ImageView>(R.id.image_coin), R.drawable.icon_coin1)
            holder.itemView.findViewById<TextView>(R.id.tx_wallet_coin).text = upperCoin
            // Masking reads the checkbox directly rather than AssetPrefs, so it follows whatever
            // the box currently shows.
            val hideAsset = mRootView.findViewById<AppCompatCheckBox>(R.id.check_box_hide_asset).isChecked
            var balance = "*****"
            if (!hideAsset) {
                balance = walletBalance.account_balance
            }
            holder.itemView.findViewById<TextViewWithCustomFont>(R.id.tx_balance).text = balance
            var freeze = "*****"
            if (!hideAsset) {
                // The shown frozen amount is freezed_balance plus freezed_profit, summed by
                // NumberUtils.add.
                freeze = NumberUtils.add(walletBalance.freezed_balance, walletBalance.freezed_profit)
            }
            holder.itemView.findViewById<TextView>(R.id.tx_freeze_asset).text = getString(R.string.freeze_asset, freeze)
            var legalAmount = "*****"
            if (!hideAsset) {
                legalAmount = walletBalance.currency_mark + NumberUtils.format(walletBalance.value, 2, 1)
            }
            holder.itemView.findViewById<TextView>(R.id.tx_legal_amount).text = legalAmount
            // A new listener is attached on each bind, carrying the upper-case coin.
            holder.itemView.setOnClickListener(CoinClickListener(upperCoin))
            // Only account_balance decides the collapse. For example, a balance of "0" with a
            // frozen amount of "2" is still collapsed while hide-zero is checked.
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_root).layoutParams =
                    if (mRootView.findViewById<AppCompatCheckBox>(R.id.check_box_hide_zero_asset).isChecked && NumberUtils.parse(
                                    walletBalance.account_balance
                            ) <= 0
                    ) {
                        zeroParams
                    } else {
                        itemParams
                    }
        }

        override fun getItemCount(): Int {
            return walletsBalance.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = inflater.inflate(R.layout.item_wallet, parent, false)
            return ViewHolder(view)
        }

        /**
         * Holds no view references, so each bind looks up its views by id.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    companion object
}
