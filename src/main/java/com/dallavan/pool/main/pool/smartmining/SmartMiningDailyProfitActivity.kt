/*
 * Shows a paged list of daily profit records for a chosen date range, which defaults to the last
 * six months. requestDatas sets up the range and loads page 1. Swipe refresh, retry and the date
 * dialog also restart at page 1, while scrolling to the end increments mCurrentPage before
 * fetching. fetchProfitList is the only path to the server: results go into mProfitList, which the
 * adapter shares by reference, and the size of each page decides whether more pages are offered.
 * Item clicks index that same list to open the detail page for the record's id.
 */
package com.dallavan.pool.main.pool.smartmining

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.ActivitySmartMiningProfitBinding
import com.dallavan.pool.main.pool.pool.DateSelectDialogFragment
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.accountmanage.SmartMiningDailyProfitBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import java.util.Calendar

/**
 * @Description 智能矿池日利润列表页面
 */
class SmartMiningDailyProfitActivity : BaseViewBindingActivity<ActivitySmartMiningProfitBinding>() {
    /**
     * 1-based page number sent with every request. Refresh, retry and date changes reset it to 1,
     * and onError rolls it back when a later page fails.
     */
    private var mCurrentPage = 1
    /**
     * Also the load-more threshold: a page with fewer than 20 records ends load-more.
     */
    private val mPageSize = 20

    private lateinit var mProfitAdapter: SmartMiningDailyProfitAdapter
    /**
     * Holds every loaded page. The same list instance is handed to the adapter, so adapter
     * positions index directly into it.
     */
    private val mProfitList = mutableListOf<SmartMiningDailyProfitBean.DataBean>()


    // 当前选择的起始时间: yyyy-MM-dd
    private var mStartDate: String? = null

    // 当前选择的结束时间: yyyy-MM-dd
    private var mEndDate: String? = null

    override fun getLeftTitleId(): Int {
        return R.string.smart_mining_daily_profit
    }

    override fun getRightLastIconId(): Int {
        return R.drawable.ic_question
    }

    override fun initializeView() {
        super.initializeView()
        binding.rvProfit.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        binding.rvProfit.addItemDecoration(
            LinearItemDecoration(
                getEColor(R.color.colorBackground),
                8f.dp2px(),
                drawHead = false,
                drawFoot = true
            )
        )
        mProfitAdapter = SmartMiningDailyProfitAdapter(this)
        binding.rvProfit.adapter = mProfitAdapter
    }

    /**
     * Shows the full-screen progress before reloading, unlike onSwipeRefresh, which relies on the
     * swipe spinner already being visible.
     */
    override fun onRetryLoadData() {
        showProgress()
        mCurrentPage = 1
        fetchProfitList()
    }

    override fun onSwipeRefresh() {
        mCurrentPage = 1
        fetchProfitList()
    }

    override fun registerListener() {
        super.registerListener()
        // 加载更多
        binding.rvProfit.setRecyclerViewListener {
            // Incremented before the request. onError undoes it if the page fails, so the next
            // scroll asks for the same page again.
            mCurrentPage++
            fetchProfitList()
        }
        mProfitAdapter.setOnItemClickListener(object : SmartMiningDailyProfitAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Works because the adapter displays this very list, so the clicked position
                // matches an entry here.
                val item = mProfitList[position]
                SmartMiningDailyProfitDetailActivity.jump(
                    this@SmartMiningDailyProfitActivity,
                    item.id
                )
            }
        })
        binding.txStartDate.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            // 0 is passed to the dialog as operate from the start-date field, and 1 from the
            // end-date field.
            changeDate(0)
        }
        binding.txEndDate.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            changeDate(1)
        }
    }

    override fun onRightLastIconClick(v: View) {
        val dialog = CommonExplainDialogFragment.newInstance(
            getString(R.string.explain),
            getString(R.string.explain_daily_profit_document)
        )
        dialog.show(supportFragmentManager)
    }

    override fun requestDatas() {
        super.requestDatas()
        val now = Calendar.getInstance()
        val halfYearAgo = Calendar.getInstance()
        // 默认查询近半年
        halfYearAgo.add(Calendar.MONTH, -6)

        val year = now[Calendar.YEAR]
        // Calendar.MONTH is zero-based, so 1 is added. Single-digit months and days get a leading
        // zero, so month 3 and day 7 become "03" and "07", while 11 and 15 stay as they are.
        val month = now[Calendar.MONTH] + 1
        val day = now[Calendar.DAY_OF_MONTH]

        // Calendar.add clamps the day to the target month's length, so day 31 moved back six
        // months into a 30-day month becomes 30.
        val agoYear = halfYearAgo[Calendar.YEAR]
        val agoMonth = halfYearAgo[Calendar.MONTH] + 1
        val agoDay = halfYearAgo[Calendar.DAY_OF_MONTH]
        mStartDate =
            agoYear.toString() + "-" + (if (agoMonth < 10) "0$agoMonth" else agoMonth) + "-" + (if (agoDay < 10) "0$agoDay" else agoDay)
        mEndDate =
            year.toString() + "-" + (if (month < 10) "0$month" else month) + "-" + (if (day < 10) "0$day" else day)
        // Dates are displayed before the first request so the fields match the range being
        // queried.
        displayDate()
        showProgress()
        fetchProfitList()
    }

    private fun changeDate(operate: Int) {
        val fragment =
            DateSelectDialogFragment.newInstance(mStartDate, mEndDate, operate)
        // Replaces both dates whichever field opened the dialog. It then turns the swipe spinner
        // on by hand, since no swipe gesture started it, and reloads from page 1.
        fragment.setOnConfirmClickListener { _, startDate, endDate ->
            mStartDate = startDate
            mEndDate = endDate
            displayDate()
            mSwipeRefreshLayout?.isRefreshing = true
            onSwipeRefresh()
        }
        fragment.show(supportFragmentManager)
    }

    private fun displayDate() {
        binding.txStartDate.text = mStartDate
        binding.txEndDate.text = mEndDate
    }

    private fun fetchProfitList() {
        val api = HttpRequestManager.createApi(
            PoolApi::class.java
        )
        // Both dates go out as yyyy-MM-dd strings; they are null only before requestDatas has run.
        api.fetchSmartMiningDailyProfitList(mCurrentPage, mPageSize, mStartDate, mEndDate)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<SmartMiningDailyProfitBean>>(
                this
            ) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    // Page 1 is never decremented, so a failed first load retries page 1.
                    if (mCurrentPage > 1) mCurrentPage--
                    showNetError()
                    // Both the refresh and load-more indicators are stopped on either outcome,
                    // since the request does not record which one started it.
                    onSwipeRefreshComplete()
                    binding.rvProfit.onLoadMoreComplete()
                }

                override fun onSuccess(httpResult: HttpResult<SmartMiningDailyProfitBean>) {
                    onSwipeRefreshComplete();
                    binding.rvProfit.onLoadMoreComplete()
                    // Only code 0 counts as success. Any other code shows the error state and
                    // toasts the server message.
                    if (httpResult.code == 0) {
                        // A page-1 response replaces the list, which covers refresh, retry and a
                        // new date range; later pages append.
                        if (mCurrentPage == 1) {
                            mProfitList.clear()
                        }
                        val dailyProfit = httpResult.getData()
                        val data = dailyProfit.data
                        data?.let {
                            mProfitList.addAll(it)
                            mProfitAdapter.setData(mProfitList)
                            mProfitAdapter.notifyDataSetChanged()
                            // A full page of 20 keeps load-more on, and 13 records turn it off.
                            // When data is null nothing is added and this flag is left as it was.
                            binding.rvProfit.setHasMoreData(
                                it.size >= mPageSize
                            )
                        }
                        // Runs even when data was null, so an empty first page switches to the
                        // empty view.
                        checkDataCount()
                    } else {
                        showNetError()
                        toast(httpResult.message)
                    }
                }
            })
    }

    private fun checkDataCount() {
        if (mProfitList.size == 0) {
            showEmpty()
        } else {
            showContent()
        }
    }

    companion object {
        /**
         * Starts with no extras, so the range always begins at the six-month default.
         */
        fun jump(context: Context) {
            context.startActivity(Intent(context, SmartMiningDailyProfitActivity::class.java))
        }
    }
}
