/*
 * Runs the wallet tab: it shows the account name, a per-coin balance list, the total converted
 * value and a notice bar, and it starts deposit, withdraw, transfer and exchange screens.
 * getBalances fills mWalletsBalance, and WalletsAdapter reads that list together with the two hide
 * checkboxes each time it binds a row. getTotalLegal stores mTotalLegal, which displayTotalLegal
 * renders. Money actions run as a chain: twoFACheck refreshes the user, then an optional email
 * gate, then the 2FA check, then memoryCoin picks a coin, then a support fallback, then the target
 * activity. requestDatas must create the list and adapter before any checkbox listener can call
 * refresh. Resume, swipe, retry and bus events re-fetch the data.
 */
package com.dallavan.pool.main.wallet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.base.viewbinding.BaseMainViewBindingFragment
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.databinding.FragmentWalletBinding
import com.dallavan.pool.databinding.RecyclerViewWalletsBinding
import com.dallavan.pool.event.WithDrawSuccessEvent
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.home.OnSwipeRefreshEvent
import com.dallavan.pool.main.mine.safecenter.email.EmailVerifyActivity
import com.dallavan.pool.main.wallet.assetrecord.RecordsActivity
import com.dallavan.pool.main.wallet.detail.WalletDetailActivity
import com.dallavan.pool.main.wallet.event.CloseWithdrawEvent
import com.dallavan.pool.main.wallet.exchange.ExchangeActivity
import com.dallavan.pool.main.wallet.utils.WalletAssetUtil
import com.dallavan.pool.main.wallet.widget.BindEmailDialogFragment
import com.dallavan.pool.main.wallet.withdraw.WithdrawActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.bean.WalletBalanceBean
import com.dallavan.pool.model.wallet.BalanceTotalLegal
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil.COIN_BTC
import com.dallavan.pool.utils.CommonInfoUtil
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.ScreenUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.dialog.Bind2FADialogFragment
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import com.dallavan.pool.widget.glidesvg.ImageUtils
import com.dallavan.pool.event.AccountChangeEvent
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal

class WalletFragment : BaseMainViewBindingFragment<FragmentWalletBinding>() {
  /**
   * Lateinit and created in requestDatas; both checkbox listeners and getBalances call refresh on
   * it, so they must not run before requestDatas.
   */
  private lateinit var mWalletsAdapter: WalletsAdapter
  /**
   * The only data source for WalletsAdapter; each successful getBalances clears it and refills it
   * in place, so the adapter keeps the same list reference.
   */
  private lateinit var mWalletsBalance: MutableList<WalletBalanceBean>
  /**
   * Handle of the in-flight balance request; resume, sort change and bus events remove it before
   * starting a new one.
   */
  private var mBalanceObservable: Disposable? = null
  private var mTotalLegalObservable: Disposable? = null
  /**
   * Last successful total; while null, displayTotalLegal shows "--" for both fields.
   */
  private var mTotalLegal: BalanceTotalLegal? = null
  /**
   * Null or empty means default order, "value" means sort by value; sent as-is to
   * getBalancesBySort.
   */
  private var mSortBy: String? = null
  /**
   * Public trigger observed in registerListener; only a true value causes the full reload, a false
   * one is ignored.
   */
  var mAccountChanged = MutableLiveData<Boolean>()

  private fun displayAccount() {
    binding.layoutWalletActionBar.txAccount.text = UserInfoManager.getAccount()
  }

  /**
   * Detaches the listener before restoring the saved flag, so setting isChecked doesn't re-save
   * the flag, refresh the adapter and redraw the totals; returns the flag for requestDatas.
   */
  private fun displayAssetHideStatus(): Boolean {
    val assetHideStatus = WalletAssetUtil.getAssetHideStatus()
    binding.checkBoxHideAsset.setOnCheckedChangeListener(null)
    binding.checkBoxHideAsset.isChecked = assetHideStatus
    binding.checkBoxHideAsset.setOnCheckedChangeListener(mHideAssetCheckChangedListener)
    return assetHideStatus
  }

  private fun displayHideZeroStatus(): Boolean {
    val hideZeroAssetStatus = WalletAssetUtil.getHideZeroAssetStatus()
    binding.checkBoxHideZeroAsset.setOnCheckedChangeListener(null)
    binding.checkBoxHideZeroAsset.isChecked = hideZeroAssetStatus
    binding.checkBoxHideZeroAsset.setOnCheckedChangeListener(mHideZeroAssetCheckChangedListener)
    return hideZeroAssetStatus
  }

  /**
   * Masks both fields when hide is true. Otherwise a total_value of "123.456" is cut to two
   * decimals with ROUND_DOWN, giving "≈ " + currency_mark + " 123.45"; a missing total_btc alone
   * still shows "--".
   */
  private fun displayTotalLegal(hide: Boolean) {
    if (hide) {
      binding.txConvert2BtcAsset.text = "****"
      binding.txConvert2BtcAssetLegal.text = "****"
    } else {
      binding.txConvert2BtcAsset.text = mTotalLegal?.total_btc ?: "--"
      binding.txConvert2BtcAssetLegal.text = if (mTotalLegal != null) {
        "≈ " +
            mTotalLegal?.currency_mark + " " +
            BigDecimalUtil.formatScale(mTotalLegal?.total_value, 2, BigDecimal.ROUND_DOWN)
      } else {
        "--"
      }
    }
  }

  /**
   * A stored empty sort leaves mSortBy unchanged rather than clearing it; the label shows
   * value-sort whenever mSortBy is non-empty.
   */
  private fun displayWalletSort() {
    val assetSort = WalletAssetUtil.getAssetSort()
    if (assetSort.isNotEmpty()) {
      mSortBy = assetSort
    }
    binding.txSortBy.text = if (!mSortBy.isNullOrEmpty()) {
      getString(R.string.wallet_sort_of_value)
    } else {
      getString(R.string.wallet_sort_of_default)
    }
  }

  /**
   * Rows read the checkbox while binding, so every row is rebound; the totals are masked or
   * unmasked directly from the new state.
   */
  private val mHideAssetCheckChangedListener: CompoundButton.OnCheckedChangeListener =
    CompoundButton.OnCheckedChangeListener { _, isChecked ->
      WalletAssetUtil.saveAssetHideStatus(isChecked)
      mWalletsAdapter.refresh()
      displayTotalLegal(isChecked)
    }
  /**
   * Only the rows need rebinding, because zero balances are collapsed per row, not removed from
   * the list.
   */
  private val mHideZeroAssetCheckChangedListener: CompoundButton.OnCheckedChangeListener =
    CompoundButton.OnCheckedChangeListener { _, isChecked ->
      WalletAssetUtil.saveHideZeroAssetStatus(isChecked)
      mWalletsAdapter.refresh()
    }

  /**
   * Acts only on false: it closes the progress dialog and offers email binding. On true it does
   * nothing and leaves the dialog for the rest of the chain.
   */
  private fun emailCheck(success: Boolean) {
    if (!success) {
      dismissProgressDialog()
      val dialog = BindEmailDialogFragment.newInstance()
          .setOnBindEmailClickListener {
            EmailVerifyActivity.jump("email")
          }
      dialog.show(parentFragmentManager)
    }
  }

  override fun initializeView() {
    super.initializeView()
    resetStatusBarHeight()
    binding.rvWallets.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
  }

  /**
   * Sizes the spacer view to the safe status bar height; the cast requires the spacer's parent to
   * be a LinearLayout.
   */
  private fun resetStatusBarHeight() {
    val lp = (binding.layoutWalletActionBar.viewStatusBar.layoutParams as LinearLayout.LayoutParams)
    lp.height = ScreenUtil.getSafeStatusBarHeight(context)
    binding.layoutWalletActionBar.viewStatusBar.layoutParams = lp
  }

  /**
   * Broadcasts OnSwipeRefreshEvent, then clearDisposable drops every tracked request before the
   * four loads restart.
   */
  override fun onSwipeRefresh() {
    EventBus.getDefault().post(OnSwipeRefreshEvent())
    clearDisposable()
    getBalances()
    CommonInfoUtil.getSystemConfigData(this, null)
    fetchNotice()
    getTotalLegal()
  }

  override fun onRetryLoadData() {
    clearDisposable()
    getBalances()
    CommonInfoUtil.getSystemConfigData(this, null)
    fetchNotice()
    getTotalLegal()
  }

  /**
   * An empty notice hides the bar. A BizException is logged and also hides the bar; no other
   * exception type is caught here.
   */
  private fun fetchNotice() {
    lifecycleScope.launch {
      try {
        val data = getOrThrow(IPoolApi.API.walletNotice())
        if (data.notice.isEmpty()) {
          binding.llNoticeContainer.visibility = View.GONE
        } else {
          binding.llNoticeContainer.visibility = View.VISIBLE
          binding.txNotice.text = data.notice
        }
      } catch (e: BizException) {
        logE(e.message)
        binding.llNoticeContainer.visibility = View.GONE
      }
    }
  }

  /**
   * Re-fetches the user so the email and 2FA flags are current. block runs only on code 0, even
   * when data is null; on failure the progress dialog closes, the message is toasted and block is
   * skipped.
   */
  private fun getUserInfo(block: () -> Unit) {
    HttpRequestManager.createApi(PoolApi::class.java).getUserInfo()
        .compose(HttpRequestManager.createDefaultTransformer(this))
        .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<LoginData>>(this) {
          override fun onSuccess(result: HttpResult<LoginData>) {
            if (result.code == 0) {
              val data = result.data
              if (data != null) {
                UserInfoManager.saveUserInfo(data)
              }
              block()
            } else {
              dismissProgressDialog()
              toast(result.message)
            }
          }

          override fun onError(responseThrowable: ApiException.ResponseThrowable) {
            dismissProgressDialog()
            toast(responseThrowable.message)
          }
        })
  }

  /**
   * Asks the server which coin to preselect for the business, sending a null withdrawType as -1.
   * The progress dialog closes first, then block gets the returned "coin", or COIN_BTC when it is
   * missing, the code is non-zero or the call fails.
   */
  private fun memoryCoin(business: String, withdrawType: Int?, block: (coin: String) -> Unit) {
    val withdrawType1 = withdrawType ?: -1
    HttpRequestManager.createApi(PoolApi::class.java).memoryCoin(business, withdrawType1)
        .compose(HttpRequestManager.createDefaultTransformer(this))
        .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<JsonObject?>>(this) {
          override fun onSuccess(t: HttpResult<JsonObject?>) {
            dismissProgressDialog()
            if (t.code == 0) {
              val result = t.data
              val coin = result?.get("coin")?.asString ?: COIN_BTC
              block(coin)
            } else {
              block(COIN_BTC)
              toast(t.message)
            }
          }

          override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
            dismissProgressDialog()
            block(COIN_BTC)
            toast(responseThrowable?.message)
          }
        })
  }

  /**
   * Shows the progress dialog, refreshes the user, then lets block1 veto the flow; a vetoing
   * block1 has to close the dialog itself. Without 2FA the bind dialog is shown; with 2FA block2
   * runs and leaves the dialog for memoryCoin to close.
   */
  private fun twoFACheck(block1: () -> Boolean, block2: () -> Unit) {
    showProgressDialog(false)
    getUserInfo {
      if (!block1()) {
        return@getUserInfo
      }
      if (!UserInfoManager.isHasTwoFA) {
        dismissProgressDialog()
        showBind2fa()
      } else {
        block2()
      }
    }
  }

  private fun showBind2fa() {
    val bind2FADialog = Bind2FADialogFragment.newInstance()
    bind2FADialog.show(parentFragmentManager)
  }

  /**
   * The email gate returns false and opens the bind-email dialog when the account has no email, so
   * withdrawal stops before the 2FA check.
   */
  private fun withdrawCheck(withdrawType: Int) {
    twoFACheck(block1 = {
      val hasEmail = UserInfoManager.isHasEmail
      emailCheck(hasEmail)
      hasEmail
    }, block2 = {
      withdraw(withdrawType)
    })
  }

  /**
   * Converts the UI index into the server type: 0 becomes 1, 1 becomes 2, 2 becomes 3, and
   * anything else becomes 1. For example, the inner-transfer button passes 1 and the server
   * receives 2. The support checks below still use the UI index.
   */
  private fun withdraw(withdrawType: Int) {
    val withdrawType1 = when (withdrawType) {
      1 -> {
        2
      }
      2 -> {
        3
      }
      else -> {
        1
      }
    }
    memoryCoin("withdraw", withdrawType1) { coin ->
      lifecycleScope.launch {
        val coinTypeInfo = SystemDataUtil.getCoinTypeInfoByCoin(coin)
        // Index 0 checks normal withdraw, 1 checks inner withdraw, and 2 reads the
        // external-withdraw map entry; an unknown index or missing info counts as unsupported.
        val canSupport = when (withdrawType) {
          0 -> {
            coinTypeInfo?.isIs_withdraw ?: false
          }
          1 -> {
            coinTypeInfo?.isIs_inner_withdraw ?: false
          }
          2 -> {
            coinTypeInfo?.is_external_withdraw?.get("CoinEx") ?: false
          }
          else -> {
            false
          }
        }
        // If the remembered coin can't do this withdraw type, it falls back to BTC when BTC
        // passes the same per-type check as canSupport, otherwise to the first coin from
        // getAllCoins() that passes it.
        val supportCoin = if (canSupport) {
          coin
        } else {
          (listOf(COIN_BTC) + SystemDataUtil.getAllCoins().orEmpty()).firstOrNull {
            val info = SystemDataUtil.getCoinTypeInfoByCoin(it)
            when (withdrawType) {
              0 -> {
                info?.isIs_withdraw ?: false
              }
              1 -> {
                info?.isIs_inner_withdraw ?: false
              }
              2 -> {
                info?.is_external_withdraw?.get("CoinEx") ?: false
              }
              else -> {
                false
              }
            }
          }
        }
        // supportCoin is null when no coin passes the check.
        // Only then does the flow stop with a toast.
        if (supportCoin.isNullOrEmpty()) {
          toast("no support withdraw coin")
          return@launch
        }
        // Passes the UI index, not the mapped server type.
        WithdrawActivity.jump(supportCoin, withdrawType)
      }
    }
  }

  /**
   * Deposit has no withdraw type, so memoryCoin sends -1; deposit needs only 2FA and no email.
   */
  private fun recharge() {
    memoryCoin("deposit", null) { coin ->
      lifecycleScope.launch {
        val coinsSupportDeposit = SystemDataUtil.getAllCoins()?.filter {
          val coinTypeInfo = SystemDataUtil.getCoinTypeInfoByCoin(it)
          coinTypeInfo?.isIs_deposit ?: false
        }

        // Both a null coin list and a list with no deposit-capable coin end here before any
        // fallback is chosen.
        if (coinsSupportDeposit.isNullOrEmpty()) {
          toast("no support recharge coin")
          return@launch
        }

        // 该币种不支持充值时：BTC 改用列表中第一个支持充值的币种，其它币种改用 BTC
        val supportCoin = if (SystemDataUtil.getCoinTypeInfoByCoin(coin)?.isIs_deposit == true) {
          coin
        } else {
          if (coin == COIN_BTC) {
            // first() can't throw here, because the empty case has already returned.
            coinsSupportDeposit.first()
          } else {
            COIN_BTC
          }
        }

        DepositActivity.jump(supportCoin)
      }
    }
  }

  /**
   * Re-fetches only balances and totals, removing just those two tracked requests, so coming back
   * from another screen shows current amounts; the notice and config are left alone.
   */
  override fun onResume() {
    super.onResume()
    if (!isAdded) {
      return
    }
    removeDisposable(mBalanceObservable)
    getBalances()
    removeDisposable(mTotalLegalObservable)
    getTotalLegal()
  }

  override fun registerListener() {
    super.registerListener()
    // Paired with the unregister in onDestroyView; registering twice without it would make
    // EventBus throw.
    EventBus.getDefault().register(this)
    binding.layoutWalletActionBar.txAccount.setOnClickListener {
      if (ClickUtils.isFastClick(it)) {
        return@setOnClickListener
      }
      (activity as MainActivity).openDrawer()
    }

    // Re-applies the stored sort, both hide flags and the account name before the full reload, so
    // the new account's saved settings take effect.
    mAccountChanged.observe(this, {
      if (it) {
        displayWalletSort()
        displayAssetHideStatus()
        displayHideZeroStatus()
        displayAccount()
        logD(TAG, "mAccountChanged = $it")
        showProgress()
        clearDisposable()
        getBalances()
        CommonInfoUtil.getSystemConfigData(this@WalletFragment, null)
        fetchNotice()
        getTotalLegal()
      }
    })

    // display* methods detach and re-attach these same listeners while restoring saved state.
    binding.checkBoxHideZeroAsset.setOnCheckedChangeListener(mHideZeroAssetCheckChangedListener)
    binding.checkBoxHideAsset.setOnCheckedChangeListener(mHideAssetCheckChangedListener)
    binding.layoutWalletActionBar.imageMoreOperation.setOnClickListener {
      if (ClickUtils.isFastClick(it)) {
        return@setOnClickListener
      }
      RecordsActivity.forward2Records(requireContext(), COIN_BTC)
    }

    binding.txRecharge.setOnClickListener {
      if (ClickUtils.isFastClick(it)) {
        return@setOnClickListener
      }
      // block1 always passes, so deposit skips the email gate and only requires 2FA.
      twoFACheck({true}, {
        recharge()
      })
    }

    binding.txWithdraw.setOnClickListener {
      if (ClickUtils.isFastClick(it)) {
        return@setOnClickListener
      }
      // UI index 0 is a plain withdraw, 1 is an inner transfer and 2 is an external transfer.
      withdrawCheck(0)
    }

    binding.imageTagInnerTransfer.setOnClickListener {
      if (ClickUtils.isFastClick(it)) {
        return@setOnClickListener
      }
      withdrawCheck(1)
    }

    binding.clTransfer2Coinex.setOnClickListener {
      if (ClickUtils.isFastClick(it)) {
        return@setOnClickListener
      }
      withdrawCheck(2)
    }

    binding.imageTagAutoExchange.setOnClickListener {
      if (ClickUtils.isFastClick(it)) {
        return@setOnClickListener
      }
      ExchangeActivity.jump()
    }

    binding.txSortBy.setOnClickListener {
      if (ClickUtils.isFastClick(it)) {
        return@setOnClickListener
      }
      // The array's order is relied on: index 0 is default order and index 1 is by value; defValue
      // marks the current choice.
      val sortValue: Array<out String> = resources.getStringArray(R.array.wallet_sort_value)
      val defValue: String = if (mSortBy.isNullOrEmpty()) {
        sortValue[0]
      } else {
        sortValue[1]
      }
      val dialog: CommonMoreDialogFragment = CommonMoreDialogFragment.newInstance(sortValue, defValue)
      // A position other than 0 or 1 leaves mSortBy unchanged but still saves it and reloads.
      dialog.setOnItemClickListener { position, _ ->
        when (position) {
          0 -> {
            mSortBy = null
          }
          1 -> {
            mSortBy = "value"
          }
        }
        // Null becomes "", so choosing position 0 saves "" and displayWalletSort keeps mSortBy
        // null, showing the default label.
        val saveString = if (mSortBy.isNullOrEmpty()) {
          ""
        } else {
          mSortBy
        }
        WalletAssetUtil.saveAssetSort(saveString ?: "")
        displayWalletSort()
        // Only the balance request is restarted, because the sort doesn't affect the totals.
        removeDisposable(mBalanceObservable)
        getBalances()
      }
      dialog.show(parentFragmentManager)
    }
  }

  /**
   * The list and adapter are built first because the display* calls re-attach listeners that touch
   * the adapter. The final displayTotalLegal shows whatever mTotalLegal holds ("--" before the
   * first response) until getTotalLegal redraws it.
   */
  override fun requestDatas() {
    displayWalletSort()
    mWalletsBalance = mutableListOf()
    mWalletsAdapter = WalletsAdapter()
    binding.rvWallets.adapter = mWalletsAdapter

    val hide = displayAssetHideStatus()
    displayHideZeroStatus()
    displayAccount()

    showProgress()
    clearDisposable()
    getBalances()
    CommonInfoUtil.getSystemConfigData(this@WalletFragment, null)
    fetchNotice()
    getTotalLegal()
    displayTotalLegal(hide)
  }

  /**
   * Shows the refresh spinner and reloads the account name, balances and totals; unlike
   * mAccountChanged, it doesn't re-read the stored sort or hide flags.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onChangeAccountEvent(event: AccountChangeEvent) {
    mSwipeRefreshLayout?.isRefreshing = true
    displayAccount()
    removeDisposable(mBalanceObservable)
    getBalances()
    removeDisposable(mTotalLegalObservable)
    getTotalLegal()
  }

  /**
   * Shows the refresh spinner and restarts only the balance and total requests.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onWithDrawSuccessEvent(event: WithDrawSuccessEvent) {
    mSwipeRefreshLayout?.isRefreshing = true
    removeDisposable(mBalanceObservable)
    getBalances()
    removeDisposable(mTotalLegalObservable)
    getTotalLegal()
  }

  /**
   * A response with code 0 must carry a list, because data!! throws on null. A non-zero code or an
   * error switches to the network-error state. onSubscribe records the handle so later callers can
   * remove only this request.
   */
  private fun getBalances() {
    HttpRequestManager.createApi(PoolApi::class.java).getBalancesBySort(mSortBy)
        .compose(HttpRequestManager.createDefaultTransformer(this))
        .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<List<WalletBalanceBean>?>>(
          this
        ) {
          override fun onSuccess(t: HttpResult<List<WalletBalanceBean>?>) {
            onSwipeRefreshComplete()
            if (t.code == 0) {
              showContent()
              val data = t.data
              mWalletsBalance.clear()
              mWalletsBalance.addAll(data!!)
              mWalletsAdapter.refresh()
            } else {
              showNetError()
              toast(t.message)
            }
          }

          override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
            onSwipeRefreshComplete()
            showNetError()
            toast(responseThrowable?.message)
          }

          override fun onSubscribe(d: Disposable) {
            mBalanceObservable = d
            addDisposable(mBalanceObservable)
          }
        })
  }

  /**
   * Reloads only when the closed withdraw succeeded, and doesn't remove earlier tracked requests
   * first.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onCloseWithdraw(closeWithdrawEvent: CloseWithdrawEvent) {
    if (closeWithdrawEvent.isWithdrawSuccess) {
      getBalances()
      getTotalLegal()
    }
  }

  /**
   * On error or a non-zero code, the previous mTotalLegal stays on screen. A success is rendered
   * using the hide checkbox's state at that moment.
   */
  private fun getTotalLegal() {
    HttpRequestManager.createApi(PoolApi::class.java).getBalanceTotalLegal()
        .compose(HttpRequestManager.createDefaultTransformer(this))
        .subscribe(object :
          HttpRequestManager.SimpleObserver<HttpResult<BalanceTotalLegal?>>(this) {
          override fun onSuccess(t: HttpResult<BalanceTotalLegal?>) {
            if (t.code == 0) {
              mTotalLegal = t.data
              displayTotalLegal(binding.checkBoxHideAsset.isChecked)
            } else {
              toast(t.message)
            }
          }

          override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
            toast(responseThrowable?.message)
          }

          override fun onSubscribe(d: Disposable) {
            mTotalLegalObservable = d
            addDisposable(mTotalLegalObservable)
          }
        })
  }

  /**
   * Reads the fragment's list and both checkboxes directly instead of holding its own copies, so
   * any change to either needs refresh, which rebinds every row.
   */
  inner class WalletsAdapter : RecyclerView.Adapter<WalletsAdapter.ViewHolder>() {
    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Hidden rows get height 0 instead of being removed, which keeps adapter positions equal to
     * indexes in mWalletsBalance.
     */
    private var mParamsWrap: ViewGroup.LayoutParams? = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(70F))
    private var mParams0: ViewGroup.LayoutParams? = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)

    override fun getItemCount(): Int {
      return mWalletsBalance.size
    }

    fun refresh() {
      notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
      val view = mLayoutInflater.inflate(R.layout.recycler_view_wallets, parent, false)
      return ViewHolder(view.getBinding<RecyclerViewWalletsBinding>())
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
      val walletsBalance = mWalletsBalance[position]
      // The upper-cased coin is used for the icon URL, the fallback resource, the label and the
      // detail screen.
      val coinName = walletsBalance.coin.uppercase()

      val imageUrl = ResourceUtil.getCoinIconUrl(coinName, 32)
      ImageUtils.loadImageWithUrl(this@WalletFragment, imageUrl, holder.binding.imageCoin, ResourceUtil.getResourceId(coinName))

      holder.binding.txWalletCoin.text = coinName

      val walletAssetHideStatus = binding.checkBoxHideAsset.isChecked
      val accountBalance = walletsBalance.account_balance
      val tvCurrentAssetHideStatus1 = holder.binding.txBalance
      tvCurrentAssetHideStatus1.text = if (walletAssetHideStatus) "*****" else accountBalance

      // The frozen figure combines freezed_balance and freezed_profit, and is masked like the
      // other amounts.
      val add = BigDecimalUtil.add(walletsBalance.freezed_balance, walletsBalance.freezed_profit)
      val tvCurrentAssetHideStatus2 = holder.binding.txFreezeAsset
      tvCurrentAssetHideStatus2.text = getString(R.string.wallet_freeze_info, if (walletAssetHideStatus) "*****" else add)

      // With ROUND_DOWN at two decimals, a value of "10.999" shows as "10.99", prefixed by
      // currency_mark with no space, unlike the total's "≈ " form.
      val formatScale = BigDecimalUtil.formatScale(walletsBalance.value, 2, BigDecimal.ROUND_DOWN)
      val tvCurrentAssetHideStatus3 = holder.binding.txLegalAmount
      tvCurrentAssetHideStatus3.text = if (!walletAssetHideStatus) walletsBalance.currency_mark + formatScale else "*****"

      holder.binding.root.setOnClickListener {
        if (ClickUtils.isFastClick(it)) {
          return@setOnClickListener
        }
        WalletDetailActivity.jump(coinName)
      }

      // Zero-hiding looks only at account_balance, so a coin with a zero balance but frozen
      // amounts still collapses; every bind resets the height, so reused holders don't stay
      // collapsed.
      if (binding.checkBoxHideZeroAsset.isChecked && BigDecimalUtil.compareWithZero(accountBalance) <= 0) {
        holder.binding.clRoot.layoutParams = mParams0
      } else {
        holder.binding.clRoot.layoutParams = mParamsWrap
      }
    }

    inner class ViewHolder(val binding: RecyclerViewWalletsBinding) : RecyclerView.ViewHolder(binding.root)
  }

  /**
   * Unregisters before the base teardown, which undoes the registration made in registerListener.
   */
  override fun onDestroyView() {
    EventBus.getDefault().unregister(this)
    super.onDestroyView()
  }

  companion object {
    const val TAG = "WalletFragment"
  }
}
