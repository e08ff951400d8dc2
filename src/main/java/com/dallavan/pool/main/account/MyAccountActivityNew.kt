/*
 * Shows the user's main accounts as a scrollable table with three lists: a horizontal row of coin
 * column headings, a vertical column of account names, and a data grid whose layout manager and
 * adapter are rebuilt after each full load. The first load, swipe refresh and retry fetch the coin
 * headings and page one of accounts together. Infinite scroll and the two EventBus events fetch
 * only account pages, through loadAccounts. The mutable lists headerCoins and accountsData back
 * every adapter, so they are changed in place and the adapters are refreshed afterwards.
 * FormScrollHelper is attached to all three lists, reports load-more and scroll-end changes, and
 * is told when a load ends and whether more pages exist.
 */
package com.dallavan.pool.main.account

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.account.accountmanage.AccountEditActivity
import com.dallavan.pool.event.AccountVisibilityEvent
import com.dallavan.pool.event.CreateSubAccountEvent
import com.dallavan.pool.base.base.BaseNormalActivity
import com.dallavan.pool.base.http.ApiErrors
import com.dallavan.pool.base.http.RxHelper
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.CoinUtils
import com.dallavan.pool.utils.ClickUtils as ClickUtils2
import com.dallavan.pool.utils.CollectionUtils
import com.dallavan.pool.utils.DensityUtils as DensityUtils2
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.utils.log.LogUtil
import com.dallavan.pool.main.account.form.layoutmanager.FormLayoutManager
import com.dallavan.pool.main.account.grid.scroll.FormScrollHelper
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.account.MyAccountData

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyAccountActivityNew : BaseNormalActivity() {
    companion object {
        /**
         * Accounts requested per page; whether another page follows is decided by the server's
         * has_next flag, not by comparing counts.
         */
        private const val PAGE_SIZE = 15
    }

    /**
     * 1-based index of the account page last requested. It is set to 1 before any reload so the
     * success handler clears accountsData instead of appending. It is raised before a load-more
     * request and stepped back by decrementPage when that request fails.
     */
    private var page = 1
    /**
     * Coin names shown as columns, in display order; the same instance goes to AccountFormAdapter
     * and HeaderCoinsAdapter, so it is cleared and refilled, never replaced.
     */
    private lateinit var headerCoins: MutableList<String>
    /**
     * Loaded account rows as maps; row i of the name column and row i of the grid both read index
     * i, and the "account" key holds the displayed name.
     */
    private lateinit var accountsData: MutableList<Map<String, Any>>
    private lateinit var headerCoinsAdapter: HeaderCoinsAdapter
    private lateinit var accountAdapter: AccountAdapter
    /**
     * These two are assigned only in setupFormAdapters, so loadAccounts and requestCoinsUpdate
     * need one successful full load to have happened first.
     */
    private lateinit var formLayoutManager: FormLayoutManager
    private lateinit var accountFormAdapter: AccountFormAdapter
    /**
     * Created in bindEvents; every load handler calls setLoading(false) on it, so it must exist
     * before the first response is delivered.
     */
    private lateinit var formScrollHelper: FormScrollHelper

    override fun getLayoutId(): Int {
        return 2131492972
    }

    override fun getTitleResId(): Int {
        return 2131755879
    }

    /**
     * The header row scrolls horizontally and the names vertically; the grid gets its layout
     * manager later, in setupFormAdapters.
     */
    override fun initView() {
        super.initView()
        val linearLayoutManager1 = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_header_titles).layoutManager = linearLayoutManager1
        val linearLayoutManager2 = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_account).layoutManager = linearLayoutManager2
        // The menu icon stays disabled until the first full load succeeds, because its coin dialog
        // starts from headerCoins.
        mImageRightLastIcon.isEnabled = false
    }

    override fun getRightLastIconId(): Int {
        return 2131230946
    }

    /**
     * Restarts at page 1 and refetches both coins and accounts, so the column set and the rows
     * come from the same refresh.
     */
    override fun onSwipeRefresh() {
        page = 1
        showProgress()
        loadAccountsAndCoins()
    }

    /**
     * Same reload as swipe refresh, but without calling showProgress.
     */
    override fun onRetryLoadData() {
        page = 1
        loadAccountsAndCoins()
    }

    /**
     * Zips the coin request with one account page request, so the observer fires once, after both
     * have answered. A nonzero code in either response makes the zipper throw, turning the pair
     * into one failure whose message joins both messages with " & ". For example, code 0 for coins
     * and code 5 for accounts leads to onError, the net error view and a toast.
     */
    private fun loadAccountsAndCoins() {
        //加载表格标题（用户的种类）、表格列表
        Observable.zip(RxHelper.createApi(ApiService::class.java).getAccountCoins("main"),
                RxHelper.createApi(ApiService::class.java).getAccountList(true, page, PAGE_SIZE),
                BiFunction<HttpResult<List<String>>, HttpResult<PageData<Map<String, Any>>>, MyAccountData> { httpResult1, httpResult2 ->
                    if (httpResult1.code != 0 || httpResult2.code != 0) {
                        throw Throwable("${httpResult1.message} & ${httpResult2.message}")
                    }
                    MyAccountData(httpResult1.data, httpResult2.data)
                })
                .compose(RxHelper.applySchedulers(this))
                .subscribe(object : RxHelper.ApiObserver<MyAccountData>(this) {
                    override fun onSuccess(data: MyAccountData?) {
                        hideLoading()
                        formScrollHelper.setLoading(false)

                        // A null result shows the error view; page is left alone because this path
                        // only runs for page 1.
                        if (data == null) {
                            showNetError()
                            return
                        }

                        mImageRightLastIcon.isEnabled = true
                        val coins = data.coins
                        val accounts = data.accounts
                        // Coins are always replaced; accounts are replaced on page 1 and appended
                        // otherwise, so a second page of 15 records takes 15 rows to 30.
                        headerCoins.clear()
                        if (coins != null) {
                            headerCoins.addAll(coins)
                        }
                        val records = accounts?.data
                        if (records != null) {
                            if (page == 1) {
                                accountsData.clear()
                            }
                            accountsData.addAll(records)
                        }
                        // A missing page object is treated as has_next false.
                        formScrollHelper.setHasMore(accounts?.has_next ?: false)

                        // The grid is rebuilt on every full load so its column count matches the
                        // new headerCoins.
                        setupFormAdapters()

                        showContent()
                    }

                    // No decrementPage here: each caller of this method sets page to 1 first, or
                    // it still holds its initial 1.
                    override fun onError(error: ApiErrors.ApiError?) {
                        formScrollHelper.setLoading(false)
                        hideLoading()
                        showNetError()
                        ToastUtils.showToast(error?.message)
                    }
                })
    }

    /**
     * Loads only account page `page` and refreshes the row adapters without touching columns or
     * rebuilding the grid. On any failure page is stepped back, so the next load-more asks for the
     * same page again: if page 3 fails, page returns to 2 and the next onLoadMore raises it to 3.
     */
    private fun loadAccounts() {
        //只加载表格数据
        RxHelper.createApi(ApiService::class.java).getAccountList(true, page, PAGE_SIZE)
                .compose(RxHelper.applySchedulers(this))
                .subscribe(object : RxHelper.ApiObserver<HttpResult<PageData<Map<String, Any>>>>(this) {
                    override fun onSuccess(result: HttpResult<PageData<Map<String, Any>>>?) {
                        formScrollHelper.setLoading(false)
                        hideLoading()
                        if (result == null) {
                            decrementPage()
                            return
                        }
                        // Code 0 means success; the records replace the rows on page 1 and are
                        // appended on later pages.
                        if (result.code == 0) {
                            val data = result.data
                            val records = data.data
                            if (records != null) {
                                if (page == 1) {
                                    accountsData.clear()
                                }
                                accountsData.addAll(records)
                            }
                            formScrollHelper.setHasMore(data.has_next)
                            notifyAdapters()
                        } else {
                            decrementPage()
                            ToastUtils.showToast(result.message)
                        }
                    }

                    override fun onError(error: ApiErrors.ApiError?) {
                        ToastUtils.showToast(error?.message)
                        hideLoading()
                        formScrollHelper.setLoading(false)
                        decrementPage()
                    }
                })
    }

    /**
     * Never goes below 1, so a failed first-page reload keeps page at 1.
     */
    private fun decrementPage() {
        if (page > 1) {
            page--
        }
    }

    /**
     * The header row is left alone because only rows change on this path.
     */
    private fun notifyAdapters() {
        accountAdapter.refresh()
        accountFormAdapter.refresh()
    }

    /**
     * The header and name adapters are refreshed in place, while the grid gets a fresh layout
     * manager and a fresh adapter that carries the current column count and the shared lists.
     */
    private fun setupFormAdapters() {
        val columnCount: Int = headerCoins.size

        updateArrowVisibility()
        headerCoinsAdapter.refresh()
        accountAdapter.refresh()

        // The layout manager reads the column count from the form adapter.
        formLayoutManager = FormLayoutManager()
        findViewById<RecyclerView>(R.id.rv_account_data).layoutManager = formLayoutManager
        accountFormAdapter = AccountFormAdapter(this, columnCount, headerCoins, accountsData)
        findViewById<RecyclerView>(R.id.rv_account_data).adapter = accountFormAdapter

        // Debug log of the loaded account names.
        LogUtil.d("MyAccountActivity", "accounts = ${accountsData.joinToString { it["account"].toString() }}")
    }

    /**
     * Treats the name column and every coin column as 90dp wide, so the width is 90dp × (coins +
     * 1). With 4 coins that is 450dp, and the arrow is shown only when the screen is narrower,
     * hinting at columns off to the right. Scroll-end callbacks later change it as the user
     * scrolls.
     */
    private fun updateArrowVisibility() {
        val formWidth = DensityUtils2.dp2px(90F) + DensityUtils2.dp2px(90F) * headerCoins.size
        findViewById<ImageView>(R.id.image_arrow_right).visibility = if (DensityUtils2.getScreenWidth() < formWidth) View.VISIBLE else View.GONE
    }

    /**
     * Sends the chosen coins for account type "main" as one comma-separated string, so ["X","Y"]
     * becomes "X,Y". Local columns change only after the server returns code 0. The grid then gets
     * the new count through setColumnCount instead of a new adapter, and the header row is
     * scrolled back to its start.
     */
    private fun requestCoinsUpdate(checkCoins: List<String>) {
        showProgressDialog(false)
        val param = JsonObject()
        param.addProperty("account_type", "main")
        param.addProperty("coins", checkCoins.joinToString(separator = ","))
        RxHelper.createApi(ApiService::class.java).updateAccountCoins(param)
            .compose(RxHelper.applySchedulers(this))
            .subscribe(object : RxHelper.ApiObserver<HttpResult<*>>(this) {
                override fun onSuccess(result: HttpResult<*>?) {
                    dismissProgressDialog()
                    if (result == null) {
                        return
                    }
                    if (result.code == 0) {
                        headerCoins.clear()
                        headerCoins.addAll(checkCoins)
                        headerCoinsAdapter.refresh()
                        val columnCount: Int = headerCoins.size
                        accountFormAdapter.setColumnCount(columnCount)
                        findViewById<RecyclerView>(R.id.rv_header_titles).scrollToPosition(0)
                        accountFormAdapter.refresh()
                    } else {
                        ToastUtils.showToast(result.message)
                    }
                }

                override fun onError(error: ApiErrors.ApiError?) {
                    dismissProgressDialog()
                    ToastUtils.showToast(error?.message)
                }
            })
    }

    /**
     * Registers for the account events and hands all three lists to one FormScrollHelper, whose
     * listener drives the arrow and paging.
     */
    override fun bindEvents() {
        super.bindEvents()
        EventBus.getDefault().register(this)
        formScrollHelper = FormScrollHelper()
        formScrollHelper.attachRecyclerView(findViewById<RecyclerView>(R.id.rv_header_titles))
        formScrollHelper.attachRecyclerView(findViewById<RecyclerView>(R.id.rv_account))
        formScrollHelper.attachRecyclerView(findViewById<RecyclerView>(R.id.rv_account_data))
        formScrollHelper.setOnFormScrollListener(object : FormScrollHelper.OnFormScrollListener {
            // When showFixed is true the arrow is hidden, otherwise it is shown.
            override fun onScrollEndChanged(showFixed: Boolean) {
                findViewById<ImageView>(R.id.image_arrow_right).visibility = if (showFixed) View.GONE else View.VISIBLE
            }

            // Page is advanced before the request; loadAccounts steps it back if that request
            // fails.
            override fun onLoadMore() {
                page++
                loadAccounts()
            }
        })
    }

    /**
     * A created sub-account reloads rows from page 1 on the main thread, keeping the current
     * columns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateAccountEvent(event: CreateSubAccountEvent) {
        page = 1
        loadAccounts()
    }

    /**
     * A visibility change triggers the same page-1 reload of rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateAccount(event: AccountVisibilityEvent) {
        page = 1
        loadAccounts()
    }

    /**
     * The lists must exist before the first load and before the adapters count items, which is why
     * accountsData is created ahead of loadAccountsAndCoins.
     */
    override fun initViews() {
        super.initViews()
        headerCoins = ArrayList()
        headerCoinsAdapter = HeaderCoinsAdapter()
        findViewById<RecyclerView>(R.id.rv_header_titles).adapter = headerCoinsAdapter

        accountAdapter = AccountAdapter()
        findViewById<RecyclerView>(R.id.rv_account).adapter = accountAdapter

        accountsData = ArrayList()
        showProgress()
        loadAccountsAndCoins()
    }

    /**
     * Fast repeat clicks are ignored; the menu leads either to account management or to coin
     * selection.
     */
    override fun onRightLastIconClick(v: View) {
        if (ClickUtils2.isFastClick(v)) {
            return
        }

        MoreOperateDialog.newInstance().apply {

            setOnOperateClickListener(object : MoreOperateDialog.OnOperateClickListener {
                override fun onAccountManageClick(v: View) {
                    AccountEditActivity.start(this@MyAccountActivityNew)
                }

                override fun onSetCoinsClick(v: View) {
                    showCoinSelectDialog(v)
                }
            })
        }.showDialog(supportFragmentManager)
    }

    /**
     * Returns silently when no mining coins are available. Otherwise the dialog starts from the
     * current headerCoins, and confirming passes the chosen list to requestCoinsUpdate.
     */
    private fun showCoinSelectDialog(v: View?) {
        val allCoins = CoinUtils.getMiningCoins(AppContext.getContext())
        if (!CollectionUtils.isNotEmpty(allCoins)) {
            return
        }
        //@formatter:off
        val dialog = SetCoinsDialog.newInstance(headerCoins, allCoins!!).apply {
            setOnConfirmClickListener(object : SetCoinsDialog.OnConfirmClickListener {
                override fun onConfirm(checkCoins: List<String>) {
                    //请求设置的币种
                    requestCoinsUpdate(checkCoins)
                }
            })
        }
        //@formatter:on

        dialog.showDialog(supportFragmentManager)
    }

    /**
     * One header cell per coin, reading headerCoins live, so it must be refreshed after that list
     * changes.
     */
    inner class HeaderCoinsAdapter : RecyclerView.Adapter<HeaderCoinsAdapter.ViewHolder>() {
        private val inflater: LayoutInflater = LayoutInflater.from(this@MyAccountActivityNew)

        fun refresh() {
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = headerCoins.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val coinName: String = headerCoins[position]
            holder.itemView.findViewById<TextView>(R.id.tx_coin).text = coinName
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = inflater.inflate(2131493314, parent, false)
            return ViewHolder(view)
        }

        //@formatter:off
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
        //@formatter:on
    }

    /**
     * One name row per account, reading accountsData live. Even and odd positions get different
     * background colours to stripe the rows. A missing or non-string "account" value becomes null
     * through as?, which leaves the text empty.
     */
    inner class AccountAdapter : RecyclerView.Adapter<AccountAdapter.ViewHolder>() {
        private val inflater: LayoutInflater = LayoutInflater.from(this@MyAccountActivityNew)

        fun refresh() {
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = accountsData.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.tx_account_).text = accountsData[position]["account"] as? String
            holder.itemView.setBackgroundColor(ContextCompat.getColor(AppContext.getContext(),
                    if (position % 2 == 0) 2131100049 else 2131099976))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = inflater.inflate(2131493287, parent, false)
            return ViewHolder(view)
        }

        //@formatter:off
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
        //@formatter:on
    }
}
