/*
 * Shows leverage markets as a list, with the user's balances, open positions, margin rate and
 * index price for each market. Each row offers transfer, return, open and cancel actions. Loading
 * starts in requestDatas. The market list is fetched once, then getLeverData polls balances and
 * positions every 60 seconds, reorders the markets and refills mLeverMarkets. LeverMarketsAdapter
 * binds that list together with mBalances and mPositions. A hide-zero-asset check box, persisted
 * through WalletAssetUtil, collapses rows without assets and switches between content and empty
 * views, while EventBus success events restart polling so the rows reflect completed operations.
 */
package com.dallavan.pool.main.home.lever

import com.dallavan.pool.widget.LeverItemLayout
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException.ResponseThrowable
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.http.HttpRequestManager.SimpleObserver
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.base.hybrid.link.LinkInfo
import com.dallavan.pool.databinding.ActivityLeversBinding
import com.dallavan.pool.databinding.RecyclerViewLeverCoinBinding
import com.dallavan.pool.main.home.lever.event.AddLeverSuccessEvent
import com.dallavan.pool.main.home.lever.event.PositionUpdateEvent
import com.dallavan.pool.main.home.lever.event.ReturnSuccessEvent
import com.dallavan.pool.main.home.lever.event.TransferSuccessEvent
import com.dallavan.pool.main.home.lever.operate.AddLeverActivity
import com.dallavan.pool.main.home.lever.operate.FundTransferActivity
import com.dallavan.pool.main.home.lever.operate.ReturnCoinActivity
import com.dallavan.pool.main.home.lever.record.RecordActivity
import com.dallavan.pool.modules.wallet.utils.WalletAssetUtil
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.lever.LeverBalanceItem
import com.dallavan.pool.model.lever.LeverData
import com.dallavan.pool.model.lever.LeverMarketItem
import com.dallavan.pool.model.lever.LeverPositionItem
import com.dallavan.pool.model.lever.LeverPositionLoan
import com.dallavan.pool.model.lever.LeverStatusItem
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.dialog.Bind2FADialogFragment
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.glidesvg.ImageUtils
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  Lever list page: Contain multiple lever position information
 */
class LeversActivity : BaseViewBindingActivity<ActivityLeversBinding>()
    , LeverItemLayout.OnTitleClickListener{

    /**
     * Markets in display order. The list is cleared and refilled on each successful poll, and the
     * adapter reads it for item count and binding, so requestDatas must create it before any bind
     * happens.
     */
    private lateinit var mLeverMarkets: MutableList<LeverMarketItem>
    /**
     * Handle for the 60-second polling interval; disposing it stops all further ticks.
     */
    private var mLeverDataTimerDisposable: Disposable? = null
    /**
     * Handle for the balances/positions request of the most recent tick, replaced on every tick.
     */
    private var mLeverDataDisposable: Disposable? = null
    private lateinit var mLeverMarketsAdapter: LeverMarketsAdapter

    /**
     * Positions from the latest successful poll. It stays null until the first tick succeeds, and
     * the adapter and the hide-zero logic then treat every market as having no position.
     */
    private var mPositions: List<LeverPositionItem>? = null
    /**
     * Per-market balances from the latest successful poll. It stays null until the first tick
     * succeeds, and hide-zero checks treat null as "no assets".
     */
    private var mBalances: List<LeverBalanceItem>? = null

    /**
     * Fires only on user toggles, because displayHideZeroStatus detaches it while it sets the
     * state itself. It rebinds all rows so their collapsed height is recomputed, then chooses
     * between the content and empty views and persists the choice.
     */
    private val mHideZeroAssetCheckChangedListener =
        CompoundButton.OnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
        mLeverMarketsAdapter.refresh()
        if(isChecked){
            // A market counts as having assets if any balance entry has available or frozen above
            // zero. For example, available 0 with frozen 0.5 counts, but available 0 with frozen 0
            // does not.
            val any = mBalances?.any { balanceItem ->
                balanceItem.balance?.any {
                    !(BigDecimalUtil.compareWithZero(it.available) <= 0 && BigDecimalUtil.compareWithZero(it.frozen) <= 0)
                } ?: false
            }
            // If mBalances is still null, any is null rather than false, so the empty view is
            // shown.
            if(any == true){
                showContent()
            }else{
                showEmpty()
            }
        }else{
            showContent()
        }
        // Saved after the view update so that the next displayHideZeroStatus call restores this
        // state.
        WalletAssetUtil.saveLeverHideStatus(isChecked)
    }

    override fun getLeftTitleId(): Int {
        return R.string.lever_trading
    }

    override fun getRightLastIconId(): Int {
        return R.drawable.ic_record
    }

    override fun onRightLastIconClick(v: View?) {
        // Requires a non-null view because of the !! operator; repeated fast taps are dropped.
        if(ClickUtils.isFastClick(v!!)){
            return
        }
        RecordActivity.jump(this)
    }

    override fun initializeView() {
        super.initializeView()
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvLeverCoins.layoutManager = layoutManager
        // Separates the market cards with page-colored 8dp gaps.
        val decoration = LinearItemDecoration(
            ContextCompat.getColor(this, R.color.bg_page),
            8f.dp2px(),
            false,
            true
        )
        binding.rvLeverCoins.addItemDecoration(decoration)
    }

    override fun registerListener() {
        super.registerListener()
        // Registering here lets the four @Subscribe handlers below receive operation success
        // events.
        EventBus.getDefault().register(this)
        val activity = this

        // Both detail links open the same web description page; fast repeated taps are ignored.
        binding.txLeverDetail.setOnClickListener {
            if(ClickUtils.isFastClick(it)){
                return@setOnClickListener
            }
            WebActivity.forward2Web(activity, LinkInfo.URL_LEVER_DESCRIBE)
        }

        binding.txLeverDetailEmpty.setOnClickListener {
            if(ClickUtils.isFastClick(it)){
                return@setOnClickListener
            }
            WebActivity.forward2Web(activity, LinkInfo.URL_LEVER_DESCRIBE)
        }
    }

    /**
     * Shared handler for explanation titles. It serves views that have this activity as their
     * click listener, plus row title clicks routed through onTitleClick, and chooses the dialog
     * title and text by view id.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        var title = ""
        var describe = ""
        when (v?.id) {
            R.id.txLeverDetail -> {
                title = getString(R.string.lever_markets)
                describe = getString(R.string.lever_markets_describe)
            }
            R.id.txIndexPriceTitle -> {
                // The tag holds the row's coin, set in onBindViewHolder; BSV gets its own
                // description text.
                val coinName = v?.tag as String
                title = getString(R.string.lever_index_price)
                describe = if("BSV" == coinName){
                    getString(R.string.lever_index_price_bsv_describe)
                }else {
                    getString(R.string.lever_index_price_describe)
                }
            }
            R.id.txLeverDetailEmpty -> {
                title = getString(R.string.introduction)
                describe = getString(R.string.finance_lever_describe)
            }
        }

        // Ids not matched above leave both strings empty, so no dialog is shown.
        if(title.isEmpty()||describe.isEmpty()){
            return
        }

        showDescribeDialog(title, describe)
    }

    /**
     * Title clicks from LeverItemLayout reuse the id switch in onClick.
     */
    override fun onTitleClick(v: View) {
        onClick(v)
    }

    private fun showDescribeDialog(title:String, describe:String ) {
        val dialogFragment = CommonExplainDialogFragment.newInstance(title, describe)
        dialogFragment.show(supportFragmentManager)
    }

    override fun requestDatas() {
        super.requestDatas()
        // The list and adapter are created here, and the check-box listener is attached only
        // afterwards, because that listener calls mLeverMarketsAdapter.refresh().
        mLeverMarkets = ArrayList()
        mLeverMarketsAdapter = LeverMarketsAdapter()
        binding.rvLeverCoins.adapter = mLeverMarketsAdapter

        binding.checkBoxHideNoAssetCoin.setOnCheckedChangeListener(mHideZeroAssetCheckChangedListener)

        // The progress view stays until the first poll succeeds or an error replaces it.
        showProgress()
        getLeverMarkets()
        // Runs before any data arrives, so mBalances is null at this point. With hiding on, this
        // shows the empty view at once, and the first successful poll calls this method again with
        // real balances.
        displayHideZeroStatus()
    }

    /**
     * Restores the saved hide-zero state without triggering the check-box listener, shows the
     * content or empty view to match, and returns the saved state.
     */
    internal fun displayHideZeroStatus(): Boolean {
        val leverHideStatus = WalletAssetUtil.getLeverHideStatus()
        val checkBox = binding.checkBoxHideNoAssetCoin
        // Detaching first stops the programmatic isChecked change from re-saving the state and
        // rebinding the adapter.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = leverHideStatus
        if(checkBox.isChecked){
            val balances = mBalances
            // Uses the same asset test as the check-box listener, with null balances treated as no
            // assets.
            val any = balances?.any { balanceItem ->
                balanceItem.balance?.any {
                    !(BigDecimalUtil.compareWithZero(it.available) <= 0 && BigDecimalUtil.compareWithZero(it.frozen) <= 0)
                } ?: false
            } ?: false
            if(any){
                showContent()
            }else{
                showEmpty()
            }
        }else{
            showContent()
        }
        checkBox.setOnCheckedChangeListener(mHideZeroAssetCheckChangedListener)
        return leverHideStatus
    }

    /**
     * A swipe reload refetches the market list, which also restarts polling.
     */
    override fun onSwipeRefresh() {
        getLeverMarkets()
    }

    override fun onRetryLoadData() {
        showProgress()
        getLeverMarkets()
    }

    /**
     * Both states clear the progress layer. The empty state is a group inside the content, and it
     * takes the place of the market detail link.
     */
    override fun showContent() {
        mProgressLayout?.showContent()
        binding.groupLeverEmpty.visibility = View.GONE
        binding.txLeverDetail.visibility = View.VISIBLE
    }

    override fun showEmpty() {
        mProgressLayout?.showContent()
        binding.groupLeverEmpty.visibility = View.VISIBLE
        binding.txLeverDetail.visibility = View.GONE
    }

    //region Fetch data
    private fun getLeverMarkets() {
        // Stops any running poll before refetching so that an older timer does not keep feeding
        // the list.
        cancelLeverData()
        val observable =
            HttpRequestManager.createApi(PoolApi::class.java)
                .leverMarkets()
        // A code of 0 means success, and the markets then go to getLeverData, which handles the
        // rest of the loading state. Any failure ends the refresh spinner, stops polling and shows
        // the network error view.
        observable.compose(HttpRequestManager.createDefaultTransformer<HttpResult<List<LeverMarketItem>>?>(this))
            .subscribe(object : SimpleObserver<HttpResult<List<LeverMarketItem>>>(this) {
                override fun onError(responseThrowable: ResponseThrowable?) {
                    onSwipeRefreshComplete()
                    cancelLeverData()
                    showNetError()
                    toast(responseThrowable?.message)
                }

                override fun onSuccess(t: HttpResult<List<LeverMarketItem>>) {
                    if (t.code == 0) {
                        val leverMarketItems = t.data!!
                        getLeverData(leverMarketItems)
                    } else {
                        onSwipeRefreshComplete()
                        showNetError()
                        toast(t.message)
                        cancelLeverData()
                    }
                }
            })
    }

    /**
     * Each tick runs immediately and then every 60 seconds. It zips the balances and positions
     * responses, stores them, builds a reordered copy of leverMarketItems and publishes it into
     * mLeverMarkets.
     */
    private fun getLeverData(leverMarketItems: List<LeverMarketItem>) {
        cancelLeverData()
        // Shared by every tick's observer, and true until the first tick succeeds.
        var firstNetwork = true

        // Poll balances and positions every 60 seconds
        val observableTimer =
            Observable.interval(0, 60, TimeUnit.SECONDS)
                .compose(HttpRequestManager.createDefaultTransformer<Long>(this))
        val activity = this
        // Errors from the timer itself are only shown as a toast.
        mLeverDataTimerDisposable = observableTimer.subscribe(
            {
                val api = HttpRequestManager.createApi(PoolApi::class.java)
                val leverBalances = api.leverBalances()
                val leverPosition = api.leverPosition(null)
                // zip waits for both responses. It emits only when both codes are 0; otherwise it
                // throws with both messages joined by a comma, and that error reaches onError
                // below.
                val zip = Observable.zip(
                    leverBalances,
                    leverPosition,
                    { t1: HttpResult<List<LeverBalanceItem>>, t2: HttpResult<List<LeverPositionItem>> ->
                        val data = if (t1.code == 0 && t2.code == 0) {
                            val leverData = LeverData()
                            leverData.balance = t1.data as MutableList<LeverBalanceItem>
                            leverData.position = t2.data as MutableList<LeverPositionItem>
                            leverData
                        } else {
                            throw Throwable(t1.message + "," + t2.message)
                        }
                        data
                    })

                zip.compose(HttpRequestManager.createDefaultTransformer<LeverData>(activity))
                    .flatMap { t: LeverData ->
                        val positions = t.position
                        // Stored before sorting so the adapter sees balances and positions that
                        // match the new order.
                        mPositions = positions
                        mBalances = t.balance
                        // Markets with an open position come first
                        val resignedList: MutableList<LeverMarketItem> = ArrayList()
                        leverMarketItems.forEach {
                            val any = positions.any { positionItem ->
                                (positionItem.market == it.name)
                            }
                            if (any) {
                                resignedList.add(it)
                            }
                        }

                        // Then markets with an available balance
                        val balances = t.balance
                        // The second pass looks only at available (not frozen) and skips markets
                        // already placed by the first pass.
                        leverMarketItems.forEach {

                            val o = resignedList.firstOrNull { leverMarketItem ->
                                it.name == leverMarketItem.name
                            }
                            if (o == null) {
                                val balanceItem = balances.firstOrNull { balanceItem ->
                                    balanceItem.market == it.name
                                }
                                val b = balanceItem?.balance?.firstOrNull { balanceDataItem ->
                                    BigDecimalUtil.compareWithZero(balanceDataItem.available) > 0
                                }
                                if (b != null) {
                                    resignedList.add(it)
                                }
                            }
                        }
                        // Then the rest
                        leverMarketItems.forEach {
                            // The last pass appends every market not yet placed, matched by name.
                            val marketItem = resignedList.firstOrNull { leverMarketItem ->
                                it.name == leverMarketItem.name
                            }
                            if (marketItem == null) {
                                resignedList.add(it)
                            }
                        }
                        Observable.just<List<LeverMarketItem>>(resignedList)
                    }
                    .compose(
                        HttpRequestManager.createDefaultTransformer<List<LeverMarketItem>>(
                            activity
                        )
                    )
                    .subscribe(object :
                        SimpleObserver<List<LeverMarketItem>>(activity) {
                        // Any failure also stops the timer, so polling resumes only after a
                        // refresh or a success event. An error on the first tick shows the error
                        // page; later errors leave the current list in place and only show a
                        // toast.
                        override fun onError(responseThrowable: ResponseThrowable?) {
                            onSwipeRefreshComplete()
                            cancelLeverData()
                            if (firstNetwork) {
                                showNetError()
                            }
                            toast(responseThrowable?.message)
                        }

                        // Kept so that cancelLeverData can drop a tick that is still in flight.
                        override fun onSubscribe(d: Disposable) {
                            mLeverDataDisposable = d
                        }

                        override fun onSuccess(result: List<LeverMarketItem>) {
                            // Clearing and refilling keeps the same list instance that the adapter
                            // reads.
                            mLeverMarkets.clear()
                            mLeverMarkets.addAll(result)
                            mLeverMarketsAdapter.refresh()
                            // Only the first success ends the spinner and reapplies the hide-zero
                            // status with real balances; later ticks only rebind the rows.
                            if (firstNetwork) {
                                onSwipeRefreshComplete()
                                displayHideZeroStatus()
                            }
                            firstNetwork = false
                        }
                    })
            },
            {
                activity.toast(it.message)
            })
    }

    /**
     * Disposes both handles; handles that are still null are skipped.
     */
    internal fun cancelLeverData() {
        mLeverDataDisposable?.dispose()
        mLeverDataTimerDisposable?.dispose()
    }
    //endregion

    //region Operating operation
    private fun onLeverOperate(position: Int, leverMarketItem: LeverMarketItem, leverPositionItem: LeverPositionItem?){
        // position is the index tapped in CommonMoreDialogFragment, whose entries come from one of
        // two string arrays chosen in onBindViewHolder. Index 1 therefore means returning coins
        // when a position exists and opening one when it does not.
        when(position){
            0 -> {
                // twoFACheck leaves its progress dialog showing, so this block dismisses it first.
                twoFACheck {
                    dismissProgressDialog()
                    val status = leverPositionItem?.status
                    // A position that is being closed or liquidated blocks the action with a
                    // notice; cases 1 and 3 apply the same check.
                    if("closing" == status || "liquidating" == status){
                        toast(getString(R.string.cancel_position_volunteering))
                        return@twoFACheck
                    }
                    // A null coin or money value is passed on as an empty string.
                    FundTransferActivity.forward2FundTransfer(this, leverMarketItem.coin?:"", leverMarketItem.money?:"")
                }
            }
            1 -> {
                if(leverPositionItem==null){
                    addLever(leverMarketItem)
                }else {
                    val status = leverPositionItem.status
                    if("closing" == status || "liquidating" == status){
                        toast(getString(R.string.cancel_position_volunteering))
                        return
                    }
                    ReturnCoinActivity.forward2ReturnCoin(this, leverMarketItem.coin?:"",leverMarketItem.money?:"")
                }
            }
            2 -> {
                addLever(leverMarketItem)
            }
            // Cancelling needs an existing position and a confirmation, and the positive button
            // calls cancelPosition.
            3 -> {
                if(leverPositionItem == null){
                    return
                }
                val status = leverPositionItem.status
                if("closing" == status || "liquidating" == status){
                    toast(getString(R.string.cancel_position_volunteering))
                    return
                }
                val tips = getString(R.string.cancel_position)
                val content = getString(R.string.cancel_position_confirm, leverMarketItem.money, leverMarketItem.coin)
                val positive = getString(R.string.confirm_cancel)
                val negative = getString(R.string.think_about)
                val dialog = CommonConfirmDialogFragment.Builder(this)
                    .setContent(content).setTitle(tips).setPositive(positive).setNegative(negative)
                    .setOnPositiveClickListener { cancelPosition(leverPositionItem) }
                    .build()
                dialog.show(supportFragmentManager)
            }
        }
    }

    /**
     * Sends the cancel request, then compares the available balance of the position's coin in that
     * market with debt_amount. Available 5 against a debt of 3 gives the success text, and
     * available 2 gives the other text. Afterwards it reloads the markets with the spinner
     * showing.
     */
    private fun cancelPosition(position:LeverPositionItem) {
        showProgressDialog(false)
        val api = HttpRequestManager.createApi(PoolApi::class.java)
        // A null id is sent as an empty string.
        val observable = api.cancelPosition(position.id?:"")
            .compose(HttpRequestManager.createDefaultTransformer<HttpResult<JsonObject>>(this))
        observable.subscribe(
            object : SimpleObserver<HttpResult<JsonObject>>(this) {
                override fun onSuccess(t: HttpResult<JsonObject>) {
                    dismissProgressDialog()
                    if (t.code == 0) {
                        val debtAmount = position.debt_amount
                        val coin = position.coin
                        // Uses the balances from the last poll, taken before the cancel.
                        val balance = mBalances?.firstOrNull { balanceItem ->
                            balanceItem.market == position.market
                        }?.balance?.firstOrNull { balanceDataItem ->
                            balanceDataItem.coin == coin
                        }?.available

                        val string =
                            if(BigDecimalUtil.compareWith(balance, debtAmount) >= 0){
                                this@LeversActivity.getString(R.string.cancel_position_success)
                            }else{
                                this@LeversActivity.getString(R.string.cancel_position_volunteering)
                            }
                        toast(string)
                        // The spinner is set first; getLeverMarkets restarts polling, and the
                        // first successful tick turns the spinner off.
                        mSwipeRefreshLayout?.isRefreshing = true
                        getLeverMarkets()
                    }else{
                        toast(t.message)
                    }
                }

                override fun onError(responseThrowable: ResponseThrowable?) {
                    dismissProgressDialog()
                    toast(responseThrowable?.message)
                }
            }
        )
    }

    /**
     * Opening a position runs in steps: a 2FA check, then leverStatus for this market, then
     * checkPositionLoan, then AddLeverActivity. The progress dialog from twoFACheck stays up
     * through these calls and is dismissed on each exit path.
     */
    private fun addLever(leverMarketItem:LeverMarketItem) {
        val activity = this
        twoFACheck {
            val transformer =
                HttpRequestManager.createDefaultTransformer<HttpResult<List<LeverStatusItem>>>(
                    activity
                )
            HttpRequestManager.createApi(PoolApi::class.java)
                .leverStatus(leverMarketItem.name)
                .compose(transformer)
                .subscribe(object : SimpleObserver<HttpResult<List<LeverStatusItem>>>(activity) {
                    override fun onError(responseThrowable: ResponseThrowable?) {
                        dismissProgressDialog()
                        toast(responseThrowable?.message)
                    }
                    override fun onSuccess(result: HttpResult<List<LeverStatusItem>>) {
                        if (result.code == 0) {
                            val leverStatuses = result.data!!
                            val leverStatusItem =
                                leverStatuses.firstOrNull { it.market == leverMarketItem.name }
                            // A missing status entry, or can_open_position set to false, stops the
                            // flow with a notice.
                            if (leverStatusItem == null || !leverStatusItem.can_open_position) {
                                dismissProgressDialog()
                                toast(getString(R.string.unable_to_open_position))
                                return
                            }
                            checkPositionLoan(leverMarketItem.name?:"") {
                                AddLeverActivity.forward2AddLever(
                                    activity,
                                    leverMarketItem.coin?:"",
                                    leverMarketItem.money?:"")
                            }
                        } else {
                            dismissProgressDialog()
                            toast(result.message)
                        }
                    }
                })
        }
    }

    /**
     * Runs block only when the loan response has code 0 and max_loan is above zero; a max_loan of
     * 0 or less shows LeverMaxLoanRemindDialogFragment instead. The progress dialog is dismissed
     * in every outcome.
     */
    internal fun checkPositionLoan(market: String, block:()->Unit) {
        val transformer =
            HttpRequestManager.createDefaultTransformer<HttpResult<LeverPositionLoan>>(
                this@LeversActivity
            )
        HttpRequestManager.createApi(PoolApi::class.java)
            .leverPositionLoad(market)
            .compose(transformer)
            .subscribe(
                object : SimpleObserver<HttpResult<LeverPositionLoan>>(this@LeversActivity) {
                    override fun onSuccess(isChecked: HttpResult<LeverPositionLoan>) {
                        dismissProgressDialog()
                        if (isChecked.code == 0) {
                            val positionLoan = isChecked.data
                            if (BigDecimalUtil.compareWithZero(positionLoan.max_loan) <= 0) {
                                val newInstance = LeverMaxLoanRemindDialogFragment.newInstance()
                                newInstance.show(supportFragmentManager)
                                return
                            }
                            block()
                        } else {
                            toast(isChecked.message)
                        }
                    }

                    override fun onError(responseThrowable: ResponseThrowable?) {
                        dismissProgressDialog()
                        toast(responseThrowable?.message)
                    }
                })
    }
    //endregion

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddLeverSuccess(addLeverSuccessEvent : AddLeverSuccessEvent){
        // Each success event shows the spinner and restarts polling on the current list without
        // refetching the markets; getLeverData first cancels the previous timer.
        mSwipeRefreshLayout?.isRefreshing = true
        getLeverData(mLeverMarkets)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReturnSuccess(returnSuccessEvent : ReturnSuccessEvent){
        mSwipeRefreshLayout?.isRefreshing = true
        getLeverData(mLeverMarkets)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransferSuccess(transferSuccessEvent : TransferSuccessEvent){
        mSwipeRefreshLayout?.isRefreshing = true
        getLeverData(mLeverMarkets)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPositionUpdate(positionUpdateEvent : PositionUpdateEvent){
        mSwipeRefreshLayout?.isRefreshing = true
        getLeverData(mLeverMarkets)
    }

    /**
     * Refreshes the user info and stores it before running block. block runs whenever the code is
     * 0, even if data is null, and is responsible for dismissing the progress dialog.
     */
    private fun getUserInfo(block: () -> Unit){
        val observable =
            HttpRequestManager.createApi(PoolApi::class.java).getUserInfo()
        observable.compose(
            HttpRequestManager.createDefaultTransformer<HttpResult<LoginData>>(
                this
            )
        ).subscribe(object : SimpleObserver<HttpResult<LoginData>>(this) {
            override fun onSuccess(result: HttpResult<LoginData>) {
                if (result.code == 0) {
                    result.data?.let {
                        UserInfoManager.saveUserInfo(it)
                    }
                    block()
                } else {
                    dismissProgressDialog()
                    toast(result.message)
                }
            }

            override fun onError(responseThrowable: ResponseThrowable) {
                dismissProgressDialog()
                toast(responseThrowable.message)
            }
        })
    }

    /**
     * Shows a progress dialog and fetches fresh user info. If no 2FA is bound, it closes the
     * dialog and offers the binding dialog instead of running block.
     */
    private fun twoFACheck(block: () -> Unit) {
        showProgressDialog(false)
        getUserInfo {
            if(!UserInfoManager.isHasTwoFA){
                dismissProgressDialog()
                showBind2fa()
                return@getUserInfo
            }
            block()
        }
    }

    private fun showBind2fa() {
        val newInstance = Bind2FADialogFragment.newInstance()
        newInstance.show(supportFragmentManager)
    }

    /**
     * Binds one row per entry of mLeverMarkets, joining mBalances and mPositions to each market by
     * its name.
     */
    inner class LeverMarketsAdapter: RecyclerView.Adapter<LeverMarketsAdapter.ViewHolder>(){
        private var mLayoutInflater: LayoutInflater = LayoutInflater.from(this@LeversActivity)
        private val mParamsWrap: ViewGroup.LayoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        private val mParams0: ViewGroup.LayoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)

        inner class ViewHolder(val binding: RecyclerViewLeverCoinBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflate = mLayoutInflater.inflate(R.layout.recycler_view_lever_coin, parent, false)
            val viewHolder = ViewHolder(inflate.getBinding(
                RecyclerViewLeverCoinBinding::class.java))
            return viewHolder
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Adapter positions index straight into mLeverMarkets.
            val leverMarketItem = mLeverMarkets[position]
            val coin = leverMarketItem.coin
            val coinIconUrl = ResourceUtil.getCoinIconUrl(coin, 16)
            ImageUtils.loadImageWithUrl(
                this@LeversActivity,
                coinIconUrl,
                holder.binding.imageCoinIcon,
                R.drawable.ic_coin_default
            )

            holder.binding.txCoinName.text = coin
            holder.binding.leverItemMoneyAssets.setTitle(
                getString(R.string.assets, leverMarketItem.money))

            val marketName = leverMarketItem.name
            // Hidden rows stay in the adapter at height 0 instead of being removed, so adapter
            // positions keep matching the mLeverMarkets indexes used by refresh(position).
            val any = mBalances?.any { balanceItem ->
                balanceItem.market == marketName &&
                        (balanceItem.balance?.any {
                            !(BigDecimalUtil.compareWithZero(it.available) <= 0 &&
                                    BigDecimalUtil.compareWithZero(it.frozen) <= 0)
                        }?:false)
            }?:false
            // Collapse rows without assets when zero assets are hidden
            val layoutParams = holder.binding.root.layoutParams
            // Both branches set width and height because recycled views keep earlier values, and
            // the params are reassigned afterwards so the change takes effect.
            if(!any && binding.checkBoxHideNoAssetCoin.isChecked){
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = 0
            }else{
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            holder.binding.root.layoutParams = layoutParams

            // The balance record for this market, whose balance list holds one entry per coin.
            val marketItem = mBalances?.firstOrNull { balanceItem ->
                balanceItem.market == marketName
            }

            val balanceItem = marketItem?.balance?.firstOrNull {
                it.coin == coin
            }
            // A missing balance is shown as "0".
            val available = balanceItem?.available?:"0"
            val frozen = balanceItem?.frozen?:"0"

            // Lever assets are available plus frozen of the base coin, so 1.5 and 0.5 show as 2.
            // The freeze line appears only when frozen is above zero.
            holder.binding.leverItemLeverAssets.setData(BigDecimalUtil.add(available, frozen), coin)
            if(BigDecimalUtil.compareWithZero(frozen) > 0){
                holder.binding.leverItemDelegateFreeze.visibility = View.VISIBLE
                holder.binding.leverItemDelegateFreeze.setData(frozen, coin)
            }else {
                holder.binding.leverItemDelegateFreeze.visibility = View.GONE
            }

            val coinName = leverMarketItem.money
            val moneyBalanceItem = marketItem?.balance?.firstOrNull {
                it.coin == coinName
            }

            // The money side shows only the available amount.
            holder.binding.leverItemMoneyAssets.setData(moneyBalanceItem?.available?:"0", coinName)
            // The first position for this market; null hides all position widgets below.
            val leverPositionItem = mPositions?.firstOrNull {
                it.market == leverMarketItem.name
            }

            // The position detail opens only for a position whose status is "open".
            holder.binding.clIndexPrice.setOnClickListener {
                if(leverPositionItem == null){
                    return@setOnClickListener
                }
                if(ClickUtils.isFastClick(it)){
                    return@setOnClickListener
                }
                if("open" != leverPositionItem.status){
                    return@setOnClickListener
                }
                PositionDetailActivity.forward(this@LeversActivity, leverPositionItem.id?:"")
            }

            if(leverPositionItem == null){
                holder.binding.leverItemMarginRate.visibility = View.GONE
                holder.binding.clIndexPrice.visibility = View.GONE
                holder.binding.viewDivider.visibility = View.GONE
                holder.binding.llFinishingLever.visibility = View.GONE
            }else {
                holder.binding.leverItemMarginRate.visibility = View.VISIBLE
                holder.binding.clIndexPrice.visibility = View.VISIBLE
                holder.binding.viewDivider.visibility = View.VISIBLE

                holder.binding.llFinishingLever.setOnClickListener {

                }
                val status = leverPositionItem.status
                // A closing or liquidating status replaces the operate button with the finishing
                // indicator.
                if("closing" == status ||
                    "liquidating" == status){
                    holder.binding.llFinishingLever.visibility = View.VISIBLE
                    holder.binding.txOperate.visibility = View.GONE
                }else {
                    holder.binding.llFinishingLever.visibility = View.GONE
                    holder.binding.txOperate.visibility = View.VISIBLE
                }
                val safetyLevel = leverPositionItem.safety_level
                // An unknown or null safety level falls back to the good label in green.
                var level = getString(R.string.level_good)
                var color = ContextCompat.getColor(this@LeversActivity, R.color.green)
                if("dangerous" == safetyLevel){
                    level = getString(R.string.level_poor)
                    color = ContextCompat.getColor(this@LeversActivity, R.color.red)
                }else if("normal" == safetyLevel){
                    level = getString(R.string.level_mediocre)
                    color = ContextCompat.getColor(this@LeversActivity, R.color.yellow)
                }else if("safe" == safetyLevel){
                    level = getString(R.string.level_good)
                    color = ContextCompat.getColor(this@LeversActivity, R.color.green)
                }

                // The margin rate is multiplied by 100 at two decimals and passed through
                // subZeroAndDot before "%" is appended; 0.1234 becomes 12.34 before the percent
                // sign.
                holder.binding.leverItemMarginRate.setData(
                    BigDecimalUtil.subZeroAndDot(BigDecimalUtil.mul(leverPositionItem.margin_rate, "100", 2)) + "%",
                    level,
                    color)

                // The index price is shown at two decimals, with the market's money coin as its
                // unit.
                holder.binding.txIndexPrice.text = BigDecimalUtil.formatScale(leverPositionItem.index_price, 2)
                holder.binding.txIndexPriceUnit.text = leverMarketItem.money
            }

            // Listeners are set again on every bind so they capture this row's market and
            // position, not those of a recycled row.
            holder.binding.txOperate.setOnClickListener {
                if(ClickUtils.isFastClick(it)){
                    return@setOnClickListener
                }

                val array = if(leverPositionItem ==null){
                    resources.getStringArray(R.array.operation_lever_item)
                }else{
                    resources.getStringArray(R.array.operation_lever_item_has_position)
                }
                val dialogFragment = CommonMoreDialogFragment.newInstance(array)
                dialogFragment.setOnItemClickListener { i, _ ->
                    onLeverOperate(i.toInt(),leverMarketItem, leverPositionItem)
                }
                dialogFragment.show(supportFragmentManager)
            }

            holder.binding.leverItemMarginRate.setOnTitleClickListener(this@LeversActivity)

            // onClick reads this tag to pick the BSV description.
            holder.binding.txIndexPriceTitle.tag = coin
            holder.binding.txIndexPriceTitle.setOnClickListener(this@LeversActivity)
        }

        override fun getItemCount(): Int {
            return mLeverMarkets.size
        }

        /**
         * Rebinds every row, for example after the hide-zero state or the list contents change.
         */
        fun refresh(){
            notifyDataSetChanged()
        }

        /**
         * Rebinds one row; updateAutoPayStatus uses this after changing a single position.
         */
        fun refresh(position: Int){
            notifyItemChanged(position)
        }
    }

    /**
     * Asks to confirm toggling auto repayment. The texts follow the current state, and the
     * positive button sends the opposite value. An empty market does nothing.
     */
    private fun showAutoPayDialog(market: String, autoRepayment: Boolean) {
        if(market.isEmpty()){
            return
        }
        val tips = if(autoRepayment) getString(R.string.autopay_confirm_close) else getString(R.string.autopay_confirm_open)
        val content = if(autoRepayment) getString(R.string.autopay_content_close) else getString(R.string.autopay_content_open)
        val dialog = CommonConfirmDialogFragment.Builder(this)
            .setContent(content)
            .setTitle(tips)
            .setOnPositiveClickListener { updateAutoPayStatus(market, !autoRepayment) }
            .build()
        dialog.show(supportFragmentManager)
    }

    /**
     * Posts a JSON body with market and auto_repayment fields. On code 0 it updates the local
     * position's flag and rebinds only that row; if the market is not in mLeverMarkets, nothing
     * changes locally.
     */
    private fun updateAutoPayStatus(market:String, status:Boolean) {
        showProgressDialog(false)
        val map = JsonObject()
        map.addProperty("market", market)
        map.addProperty("auto_repayment", status)
        val transformer =
            HttpRequestManager.createDefaultTransformer<HttpResult<JsonObject>>(
                this@LeversActivity
            )
        HttpRequestManager.createApi(PoolApi::class.java).leverAutoRepayment(map)
            .compose(transformer)
            .subscribe(object : SimpleObserver<HttpResult<JsonObject>>(this) {
                override fun onError(responseThrowable: ResponseThrowable?) {
                    dismissProgressDialog()
                    toast(responseThrowable?.message)
                }

                override fun onSuccess(result: HttpResult<JsonObject>) {
                    dismissProgressDialog()
                    if (result.code == 0) {
                        val indexOfFirst = mLeverMarkets.indexOfFirst { it.name == market }
                        if(indexOfFirst != -1) {
                            mPositions?.firstOrNull { it.market == market }?.apply {
                                auto_repayment = status
                            }
                            mLeverMarketsAdapter.refresh(indexOfFirst)
                        }
                    } else {
                        toast(result.message)
                    }
                }
            })
    }


    companion object {
        private const val TAG = "LeversActivity"
        /**
         * Starts this screen from the given context with a plain explicit intent.
         */
        fun forward2Levers(context: Context) {
            val intent = Intent(context, LeversActivity::class.java)
            context.startActivity(intent)
        }
    }


}
