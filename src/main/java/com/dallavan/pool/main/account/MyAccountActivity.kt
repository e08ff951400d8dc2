/*
 * Shows the main account's sub-accounts as a table: a fixed column of account names in one
 * RecyclerView and, beside it, a horizontally scrollable block with one column per chosen coin,
 * made of a header row and a second RecyclerView. The first load zips the coin list and the first
 * page of accounts into one result, while later pages, event-driven refreshes and coin changes
 * reload only the account pages. Both adapters read the shared mHeaderCoins and mAccountsData
 * lists, so their row counts match, and two scroll listeners copy each vertical scroll onto the
 * other list. Paging state lives in page, hasMoreData and loadingMore, which the load callbacks
 * reset when a request finishes.
 */
package com.dallavan.pool.main.account

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.main.Constants
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.account.accountmanage.AccountEditActivity
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.base.BaseNormalActivity
import com.dallavan.pool.base.http.ExceptionHandler
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.event.AccountCreatedEvent
import com.dallavan.pool.event.AccountRemovedEvent
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.account.MyAccountData
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtils
import com.dallavan.pool.utils.CollectionUtils
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.HashRateFormatUtil
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.utils.log.LogUtils
import com.dallavan.pool.widget.textview.TextViewWithCustomFont
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyAccountActivity : BaseNormalActivity() {
    /**
     * Left column holding one account name per row; it scrolls vertically in lockstep with
     * rv_account_data.
     */
    private val rv_account by lazy { findViewById<RecyclerView>(R.id.rv_account) }
    /**
     * Right-hand list with one row of coin cells per account, inside hs_data so it can scroll
     * sideways.
     */
    private val rv_account_data by lazy { findViewById<RecyclerView>(R.id.rv_account_data) }
    /**
     * Horizontal container for the header row and data list; its scroll position decides whether
     * image_arrow_right is shown.
     */
    private val hs_data by lazy { findViewById<NestHScrollView>(R.id.hs_data) }
    private val image_arrow_right by lazy { findViewById<ImageView>(R.id.image_arrow_right) }
    private val ll_headers by lazy { findViewById<LinearLayout>(R.id.ll_headers) }
    /**
     * Looked up by id on each access, so it always returns the row's current cell container.
     */
    private val View.ll_datas: LinearLayout get() = findViewById(R.id.ll_datas)
    private val View.tx_account_: TextView get() = findViewById(R.id.tx_account_)
    /**
     * Page to request next; starts at the first page and is advanced by loadNextPage and reset by
     * refreshes.
     */
    private var page: Int = Constants.FIRST_PAGE
    private var hasMoreData: Boolean = false
    /**
     * Set when a next-page request starts and cleared by every load callback, so a second
     * bottom-reached event cannot start a duplicate request.
     */
    private var loadingMore: Boolean = false
    /**
     * Coin names in column order; shared by the header row, cell creation in AccountDataAdapter
     * and bindCell, so its size is the number of cells per row.
     */
    private lateinit var mHeaderCoins: MutableList<String>
    /**
     * One map per account, keyed by "account" for the name and by coin name for each cell value;
     * both adapters use its size as their item count.
     */
    private lateinit var mAccountsData: MutableList<Map<String, Any>>
    private lateinit var mAccountAdapter: AccountAdapter
    private lateinit var mAccountDataAdapter: AccountDataAdapter

    override fun getLayoutId(): Int = R.layout.activity_my_account

    override fun getTitleRes(): Int = R.string.my_miner_mining_stats

    override fun getRightLastIconId(): Int = R.drawable.ic_setting

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyAccountActivity::class.java))
        }
    }

    /**
     * Creates the shared lists before attaching the adapters that read them, then starts the first
     * combined load behind a progress view.
     */
    override fun initData() {
        super.initData()
        mHeaderCoins = ArrayList()
        mAccountAdapter = AccountAdapter()
        rv_account.adapter = mAccountAdapter
        mAccountsData = ArrayList()
        mAccountDataAdapter = AccountDataAdapter()
        rv_account_data.adapter = mAccountDataAdapter

        showProgress()
        loadData()
    }

    /**
     * Both lists get their own vertical layout manager so each can be scrolled independently and
     * then mirrored.
     */
    override fun initViews() {
        super.initViews()
        val accountLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_account.layoutManager = accountLayoutManager
        rv_account.setHasFixedSize(true)

        val accountDataLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_account_data.layoutManager = accountDataLayoutManager
        rv_account_data.setHasFixedSize(true)

        hasMoreData = false
        // The settings icon stays disabled until loadData succeeds, so the coin dialog never opens
        // with an empty mHeaderCoins.
        mImageRightLastIcon.isEnabled = false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Nested scrolling on views is available from API 21, hence the version check.
            hs_data.isNestedScrollingEnabled = false
        }
    }

    /**
     * Runs on the main thread after an account is removed; only the account list is reloaded from
     * the first page, the coin header is kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onUpdateAccount(changeVisibilityEvent: AccountRemovedEvent) {
        page = Constants.FIRST_PAGE

        fetchAccountsPage(false)
    }

    /**
     * Same reload as onUpdateAccount, triggered when an account is created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onUpdateAccountEvent(createSubAccountEvent: AccountCreatedEvent) {
        page = Constants.FIRST_PAGE

        fetchAccountsPage(false)
    }

    /**
     * Registers for EventBus events and attaches both mirror listeners to the two lists.
     */
    override fun registerListeners() {
        super.registerListeners()
        EventBus.getDefault().register(this)
        rv_account.addOnScrollListener(mAccountScrollListener)
        rv_account_data.addOnScrollListener(mAccountDataScrollListener)

        hs_data.setOnScrollChangedListener(object : NestHScrollView.OnScrollChangedListener {
            override fun onScrolled(l: Int, t: Int, oldl: Int, oldt: Int) {
                // Hides the arrow once the right edge of the content is visible; for example
                // content 1000px wide, scrollX 600 and view width 400 gives 1000 <= 1000, so the
                // arrow is hidden.
                if (hs_data.getChildAt(0).width <= hs_data.scrollX + hs_data.measuredWidth) {
                    LogUtils.d("MyAccountActivity", "Scroll to right")
                    image_arrow_right.visibility = View.GONE
                } else {
                    LogUtils.d("MyAccountActivity", "Not scroll to right")
                    image_arrow_right.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Reloads both coins and the first page without the full-screen progress view, since the swipe
     * indicator already shows loading.
     */
    override fun onSwipeRefresh() {
        page = Constants.FIRST_PAGE
        loadData()
    }

    override fun onRetryLoadData() {
        page = Constants.FIRST_PAGE
        showProgress()
        loadData()
    }

    /**
     * Ignores rapid repeat taps, then offers setting coins or opening account management.
     */
    override fun onRightLastIconClick(v: View) {
        if (ClickUtils.isFastClick(v)) {
            return
        }
        val moreOperateDialog = MoreOperateDialog.newInstance()
        moreOperateDialog.setOnOperateClickListener(object : MoreOperateDialog.OnOperateClickListener {
            override fun onSetCoinsClick(v: View) {
                showSetCoinsDialog(v)
            }

            override fun onAccountManageClick(v: View) {
                AccountEditActivity.start(this@MyAccountActivity)
            }
        })
        moreOperateDialog.showDialog(supportFragmentManager)
    }

    /**
     * Does nothing when no mining coins are available; otherwise the dialog gets the current
     * header coins as the checked set and the supported coins as choices.
     */
    private fun showSetCoinsDialog(v: View) {
        val supportCoins = CoinUtils.getMiningCoins(AppContext.getContext())
        if (!CollectionUtils.isNotEmpty<String>(supportCoins)) {
            return
        }

        val dialog = SetCoinsDialog.newInstance(mHeaderCoins, supportCoins)
        dialog.setOnConfirmClickListener(object : SetCoinsDialog.OnConfirmClickListener {
            override fun onConfirm(checkedCoins: List<String>) {
                saveCoins(checkedCoins)
            }
        })
        dialog.showDialog(supportFragmentManager)
    }

    /**
     * Sends the chosen coins as one comma-joined string, for example ["A", "B"] becomes "A,B",
     * under account_type main.
     */
    private fun saveCoins(choosedCoins: List<String>) {
        showProgressDialog(false)
        val params = JsonObject().apply {
            addProperty("account_type", "main")
            addProperty("coins", choosedCoins.joinToString(","))
        }
        HttpClient.createService(ApiService::class.java).updateAccountCoins(params)
                .compose(HttpClient.applySchedulers(this))
                .subscribe(object : HttpClient.HttpObserver<HttpResult<*>>(this) {
                    override fun onSuccess(result: HttpResult<*>?) {
                        if (result == null) {
                            dismissProgressDialog()
                            return
                        }

                        // On success the local header is replaced right away and the first page is
                        // refetched with updateHeader true, so the header row and cell columns are
                        // rebuilt together; fetchAccountsPage then dismisses the progress dialog.
                        if (result.code == 0) {
                            mHeaderCoins.clear()
                            mHeaderCoins.addAll(choosedCoins)

                            page = Constants.FIRST_PAGE
                            fetchAccountsPage(true)
                        } else {
                            dismissProgressDialog()
                            ToastUtils.show(result.message)
                        }
                    }

                    override fun onError(exception: ExceptionHandler.ApiException?) {
                        dismissProgressDialog()
                        ToastUtils.show(exception?.message)
                    }
                })
    }

    // Mirrors vertical scrolling of the account list onto the data list
    private val mAccountScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        // Starting a drag here stops any fling still running on the data list, so the two lists
        // cannot drift apart.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            LogUtils.d("MyAccountActivity", "onScrollStateChanged -> 1")
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                rv_account_data.stopScroll()
            }
            handleScroll(newState, recyclerView, this)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Idle callbacks, such as those after a layout pass, are not copied. The other list's
            // listener is removed around scrollBy so its own onScrolled does not mirror the
            // movement back and loop between the lists.
            if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                rv_account_data.removeOnScrollListener(mAccountDataScrollListener)
                rv_account_data.scrollBy(dx, dy)
                rv_account_data.addOnScrollListener(mAccountDataScrollListener)
            }
        }
    }

    // Mirrors vertical scrolling of the data list onto the account list
    private val mAccountDataScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        // Counterpart of mAccountScrollListener with the roles of the two lists swapped.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            LogUtils.d("MyAccountActivity", "onScrollStateChanged -> 2")
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                rv_account.stopScroll()
            }
            handleScroll(newState, recyclerView, this)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Same guard as the account list: the partner listener is detached while scrolling it,
            // then reattached.
            if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                rv_account.removeOnScrollListener(mAccountScrollListener)
                rv_account.scrollBy(dx, dy)
                rv_account.addOnScrollListener(mAccountScrollListener)
            }
        }
    }

    // Loads the next page once a list comes to rest at its bottom
    private fun handleScroll(newState: Int, recyclerView: RecyclerView, scrollListener: RecyclerView.OnScrollListener) {
        // Both lists call this. The next page is requested only when the list has rows, cannot
        // scroll further down, no request is running and the server reported another page;
        // loadingMore then blocks the second list's idle event from loading the same page again.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val childCount = recyclerView.childCount
            LogUtils.d("MyAccountActivity", "mIsLoadingMore=$loadingMore")
            LogUtils.d("MyAccountActivity", "mHasMoreData=$hasMoreData")
            if (childCount > 0 && !recyclerView.canScrollVertically(1)
                    && !loadingMore
                    && hasMoreData) {
                loadNextPage()
                loadingMore = true
            }
        }
    }

    private fun loadData() {
        // Both requests run together and MyAccountDataZipper merges them, so the screen is filled
        // only when the coin list and the account page have both arrived.
        Observable.zip<HttpResult<List<String>>, HttpResult<PageData<Map<String, Any>>>, MyAccountData>(
                HttpClient.createService(ApiService::class.java)
                        .getAccountCoins("main"),
                HttpClient.createService(ApiService::class.java)
                        .getSubAccounts(true, page, Constants.PAGE_LIMIT),
                MyAccountDataZipper())
                .compose(HttpClient.applySchedulers(this))
                .subscribe(object : HttpClient.HttpObserver<MyAccountData>(this) {
                    override fun onSuccess(result: MyAccountData?) {
                        onSwipeRefreshComplete()
                        // Cleared before the null check so a failed load never leaves paging
                        // blocked.
                        loadingMore = false
                        if (result == null) {
                            showNetError()
                            return
                        }

                        // Data has loaded, so the coin settings menu can now be used.
                        mImageRightLastIcon.isEnabled = true

                        val coins = result.coins
                        val accountPageData = result.accounts
                        mHeaderCoins.clear()
                        if (coins != null) {
                            mHeaderCoins.addAll(coins)
                        }
                        val pagedList = accountPageData?.data
                        if (pagedList != null) {
                            // Page 1 replaces the list while later pages append to it.
                            if (page == 1) {
                                mAccountsData.clear()
                            }
                            mAccountsData.addAll(pagedList)
                        }
                        // A missing page object or flag means no further pages will be requested.
                        hasMoreData = accountPageData?.has_next ?: false

                        refreshAll()

                        showContent()
                    }

                    // A non-zero code in either response also ends here, through the error thrown
                    // by MyAccountDataZipper.
                    override fun onError(e: ExceptionHandler.ApiException?) {
                        loadingMore = false
                        onSwipeRefreshComplete()
                        showNetError()
                        ToastUtils.show(e?.message)
                    }
                })
    }

    /**
     * Advances the page before fetching; fetchAccountsPage undoes the step on failure through
     * decrementPage.
     */
    private fun loadNextPage() {
        page++
        fetchAccountsPage(false)
    }

    /**
     * Loads only the account list for the current page. updateHeader is true only after saving
     * coins, when the header row must be rebuilt to match the new columns.
     */
    private fun fetchAccountsPage(updateHeader: Boolean) {
        HttpClient.createService(ApiService::class.java)
                .getSubAccounts(true, page, Constants.PAGE_LIMIT)
                .compose(HttpClient.applySchedulers(this))
                .subscribe(object : HttpClient.HttpObserver<HttpResult<PageData<Map<String, Any>>>>(this) {
                    override fun onSuccess(result: HttpResult<PageData<Map<String, Any>>>?) {
                        loadingMore = false
                        onSwipeRefreshComplete()
                        if (result == null) {
                            dismissProgressDialog()
                            // Rolls back the page advanced by loadNextPage so the same page is
                            // requested again next time.
                            decrementPage()
                            return
                        }

                        // Same clear-on-first-page, append-otherwise rule as loadData.
                        if (result.code == 0) {
                            val pagedList = result.data
                            val pagedList2 = pagedList?.data
                            if (pagedList2 != null) {
                                if (page == 1) {
                                    mAccountsData.clear()
                                }
                                mAccountsData.addAll(pagedList2)
                            }

                            hasMoreData = pagedList?.has_next ?: false

                            refreshAdapters()
                            if (updateHeader) {
                                updateHeaders()
                            }

                            dismissProgressDialog()
                        } else {
                            dismissProgressDialog()
                            decrementPage()
                            ToastUtils.show(result.message)
                        }
                    }

                    // Any request failure restores paging: the progress dialog is closed,
                    // loadingMore cleared and the page stepped back.
                    override fun onError(e: ExceptionHandler.ApiException?) {
                        dismissProgressDialog()
                        ToastUtils.show(e?.message)
                        onSwipeRefreshComplete()
                        loadingMore = false
                        decrementPage()
                    }
                })
    }

    /**
     * Header is rebuilt before the adapters are notified, so newly created rows already see the
     * current coin list.
     */
    private fun refreshAll() {
        updateHeaders()
        refreshAdapters()

        LogUtils.d("MyAccountActivity", "accounts = ${mAccountsData.joinToString { it["account"].toString() }}")
    }

    private fun refreshAdapters() {
        mAccountAdapter.notifyItems()
        mAccountDataAdapter.notifyItems()
    }

    /**
     * Never goes below 1; for example a failed load of page 3 leaves page at 2, while a failure on
     * page 1 leaves it at 1.
     */
    private fun decrementPage() {
        if (page > 1) {
            page--
        }
    }

    /**
     * With an empty coin list the old header views and arrow state are left as they are.
     */
    private fun updateHeaders() {
        if (CollectionUtils.isNotEmpty<String>(mHeaderCoins)) {
            ll_headers.removeAllViews()
            for (coin in mHeaderCoins) {
                val tv = createHeaderView(coin)
                ll_headers.addView(tv)
            }

            // show right arrow image if the cells cannot fit the screen.
            val minimumWidth = mHeaderCoins.size * DensityUtils.dp2px(80f) + DensityUtils.dp2px(135f)
            // The row needs 80dp per coin plus 135dp; for example 4 coins need 455dp, so on a
            // narrower screen the arrow shows there is more to the right.
            if (DensityUtils.getScreenWidth() < minimumWidth) {
                image_arrow_right.visibility = View.VISIBLE
            } else {
                image_arrow_right.visibility = View.GONE
            }
        }
    }

    /**
     * Each header cell is 80dp wide, the same width as a data cell, so columns line up with the
     * rows below.
     */
    private fun createHeaderView(coin: String): TextView {
        val tv = TextView(this)
        tv.text = coin
        tv.gravity = Gravity.CENTER
        tv.textSize = 12f
        tv.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.text_gray_1e))
        tv.width = DensityUtils.dp2px(80f)
        tv.height = DensityUtils.dp2px(40f)
        return tv
    }

    /**
     * Builds each row as a horizontal run of coin cells, one per entry in mHeaderCoins, in the
     * same order as the header.
     */
    inner class AccountDataAdapter : RecyclerView.Adapter<AccountDataAdapter.ViewHolder>() {
        private val mInflater: LayoutInflater = LayoutInflater.from(this@MyAccountActivity)
        /**
         * Width left beside the 135dp reserved in updateHeaders; rows are at least this wide so a
         * few coins still fill the screen.
         */
        private val mDataAreaWidth: Int = DensityUtils.getScreenWidth() - DensityUtils.dp2px(135f)

        fun notifyItems() {
            notifyDataSetChanged()
        }

        /**
         * New rows get one empty 80x50dp cell per coin; values are filled in later by
         * onBindViewHolder.
         */
        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): AccountDataAdapter.ViewHolder {
            val view = mInflater.inflate(R.layout.adapter_item_my_account_data, viewGroup, false)
            val llRoot: LinearLayout = view.findViewById(R.id.ll_datas)
            LogUtils.d("MyAccountActivity", "onCreateViewHolder relayout")
            for (j in mHeaderCoins.indices) {
                val innterView = mInflater.inflate(R.layout.adapter_item_inner_my_account_data, null, false)
                val layoutParams = LinearLayout.LayoutParams(DensityUtils.dp2px(80f),
                        DensityUtils.dp2px(50f))
                llRoot.addView(innterView, layoutParams)
            }
            llRoot.minimumWidth = mDataAreaWidth
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return mAccountsData.size
        }

        /**
         * A recycled row keeps its cells when their count still equals the coin count; after the
         * coin set changes it is rebuilt from scratch. Even positions are blue and odd ones gray,
         * matching AccountAdapter so both columns stripe alike.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val llRoot: LinearLayout = holder.itemView.ll_datas
            if (llRoot.childCount == mHeaderCoins.size) {
                LogUtils.d("MyAccountActivity", "onBindViewHolder refresh data:position = " + position)
                for (i in mHeaderCoins.indices) {
                    val cell = llRoot.getChildAt(i)
                    bindCell(cell, i, position)
                }
            } else {
                LogUtils.d("MyAccountActivity", "onBindViewHolder relayout :position = " + position)
                holder.itemView.ll_datas.removeAllViews()
                for (j in mHeaderCoins.indices) {
                    val innerView = mInflater.inflate(R.layout.adapter_item_inner_my_account_data, null, false)
                    bindCell(innerView, j, position)
                    val layoutParams = LinearLayout.LayoutParams(DensityUtils.dp2px(80f),
                            DensityUtils.dp2px(50f))
                    holder.itemView.ll_datas.addView(innerView, layoutParams)
                }
                holder.itemView.ll_datas.minimumWidth = mDataAreaWidth
            }
            LogUtils.d("MyAccountActivity", "position = " + position +
                    " data view count = " + holder.itemView.ll_datas.childCount)

            holder.itemView.setBackgroundColor(ContextCompat.getColor(AppContext.getContext(),
                    if (position % 2 == 0) R.color.list_item_bg_blue else R.color.list_item_bg_gray))
        }

        /**
         * Reads the account's value under the coin's name; a missing or non-string value reaches
         * the formatter as null. Element 0 of the formatted result goes to the value text, element
         * 1 to the unit text.
         */
        private fun bindCell(cell: View, coinIndex: Int, accountIndex: Int) {
            val tvCoin = cell.findViewById<TextViewWithCustomFont>(R.id.tv_coin)
            val tvType = cell.findViewById<TextView>(R.id.tv_type)
            val currentCoin = mHeaderCoins[coinIndex]
            val valueStr = mAccountsData[accountIndex][currentCoin] as? String

            val splitedValues = HashRateFormatUtil.hashRateAndUnit3(valueStr, 2)
            tvCoin.text = splitedValues[0]
            tvType.text = splitedValues[1]
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    /**
     * Shows the account name of each row; item count and striping match AccountDataAdapter so rows
     * align side by side.
     */
    inner class AccountAdapter : RecyclerView.Adapter<AccountAdapter.ViewHolder>() {
        private val mInflater: LayoutInflater = LayoutInflater.from(this@MyAccountActivity)

        fun notifyItems() {
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
            val view = mInflater.inflate(R.layout.adapter_item_my_account, viewGroup, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return mAccountsData.size
        }

        override fun onBindViewHolder(holder: ViewHolder, i: Int) {
            val account = mAccountsData[i]
            // A non-string name becomes null instead of failing the cast.
            holder.itemView.tx_account_.text = account["account"] as? String

            holder.itemView.setBackgroundColor(ContextCompat.getColor(AppContext.getContext(),
                    if (i % 2 == 0) R.color.list_item_bg_blue else R.color.list_item_bg_gray))
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    /**
     * Merges the coin list and account page into one MyAccountData only when both codes are 0;
     * otherwise it throws with both messages joined by " & ", which sends the zipped stream to
     * onError.
     */
    internal class MyAccountDataZipper : BiFunction<HttpResult<List<String>>, HttpResult<PageData<Map<String, Any>>>, MyAccountData> {
        override fun apply(t1: HttpResult<List<String>>,
                           t2: HttpResult<PageData<Map<String, Any>>>): MyAccountData {
            if (t1.code == 0 && t2.code == 0) {
                return MyAccountData(t1.data, t2.data)
            } else {
                val exceptionMsg = t1.message + " & " + t2.message
                throw Throwable(exceptionMsg)
            }
        }
    }
}
