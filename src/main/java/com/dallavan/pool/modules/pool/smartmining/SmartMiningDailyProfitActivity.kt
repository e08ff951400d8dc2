/*
 * Shows a paged list of daily smart-mining profit rows for a start and end date, loading pages
 * through SmartMiningProfitViewModel and drawing whatever arrives on its dailyProfitsResult flow.
 * initDatas subscribes to that flow, sets a six-month default range and asks for page 1.
 * Scroll-to-end, swipe refresh, retry and date changes each set mCurrentPage before calling
 * fetchProfitList. onDailyProfitsResult then replaces or extends mProfitList depending on that
 * page number, and on failure steps the page back or shows the error state.
 */
package com.dallavan.pool.modules.pool.smartmining

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.databinding.ActivitySmartMiningProfitBinding
import com.dallavan.pool.modules.pool.smartmining.model.SmartMiningDailyProfitBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import com.dallavan.pool.widget.dialog.DateSelectDialogFragment
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar

@AndroidEntryPoint
class SmartMiningDailyProfitActivity : Hilt_SmartMiningDailyProfitActivity<ActivitySmartMiningProfitBinding>() {

    /**
     * Item clicks read this list by adapter position, so it must hold rows in the same order
     * passed to the adapter through setData.
     */
    private val mProfitList = mutableListOf<SmartMiningDailyProfitBean.DataBean>()
    private lateinit var mProfitAdapter: SmartMiningDailyProfitAdapter

    private var mStartDate: String? = null
    private var mEndDate: String? = null
    /**
     * One-based page index, shared with the result handler, which uses it to choose between
     * replacing and appending. It must still equal the requested page when the result arrives.
     */
    private var mCurrentPage = 1
    private val mPageSize = 20

    private val viewModel: SmartMiningProfitViewModel by viewModels()

    override fun getTitleId(): Int {
        return R.string.smart_mining_daily_profit
    }

    override fun onRightImageClick() {
        CommonExplainDialogFragment.newInstance(getString(R.string.profit_rule), getString(R.string.profit_rule_content))
            .show(supportFragmentManager)
    }

    override fun getImageRightIconId(): Int {
        return R.mipmap.icon_tip_black
    }

    override fun initDatas() {
        collectLatestLifecycleFlow(viewModel.dailyProfitsResult) {
            onDailyProfitsResult(it)
        }

        // Default range: the last six months up to today
        val calendar = Calendar.getInstance()
        val calendar1 = Calendar.getInstance()
        // Calendar.add rolls the year back when needed and clamps the day if the earlier month is
        // shorter.
        calendar1.add(Calendar.MONTH, -6)
        val year = calendar[Calendar.YEAR]
        // Calendar.MONTH is zero-based, so one is added to get the calendar month number.
        val monthNow = calendar[Calendar.MONTH] + 1
        val dayNow = calendar[Calendar.DAY_OF_MONTH]

        val year1 = calendar1[Calendar.YEAR]
        val monthNow1 = calendar1[Calendar.MONTH] + 1
        val dayNow1 = calendar1[Calendar.DAY_OF_MONTH]

        // Pads each part to two digits so the strings read as yyyy-MM-dd, e.g. month 3 becomes
        // "03" while 11 stays "11".
        val monthStr1 = if (monthNow1 < 10) "0$monthNow1" else monthNow1.toString()
        val dayStr1 = if (dayNow1 < 10) "0$dayNow1" else dayNow1.toString()
        val monthStr = if (monthNow < 10) "0$monthNow" else monthNow.toString()
        val dayStr = if (dayNow < 10) "0$dayNow" else dayNow.toString()

        mStartDate = "$year1-$monthStr1-$dayStr1"
        mEndDate = "$year-$monthStr-$dayStr"
        displayDate()

        // The progress state stays until the result handler switches to content, empty or the
        // network error view.
        showProgress()
        fetchProfitList()

    }

    override fun initViews() {
        binding.rvProfit.layoutManager = LinearLayoutManager(this)
        val itemDecoration =
            LinearItemDecoration(getEColor(R.color.line_E), 8f.dp2px(), false, true)
        binding.rvProfit.addItemDecoration(itemDecoration)

        mProfitAdapter = SmartMiningDailyProfitAdapter(this)
        binding.rvProfit.adapter = mProfitAdapter

        // The page is raised before the request, and a failed or rejected response lowers it
        // again.
        binding.rvProfit.setRecyclerViewListener {
            mCurrentPage++
            fetchProfitList()
        }

        mProfitAdapter.setOnItemClickListener(object : SmartMiningDailyProfitAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val profitBean = mProfitList[position]
                SmartMiningDailyProfitDetailActivity.jump(this@SmartMiningDailyProfitActivity, profitBean.id)
            }
        })

        // 0 edits the start date, 1 the end date
        binding.txStartDate.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            changeDate(0)
        }

        binding.txEndDate.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            changeDate(1)
        }
    }

    private fun changeDate(operate: Int) {
        // operate tells the dialog which end of the range is being edited. The confirm callback
        // returns both dates.
        val dateSelectDialogFragment = DateSelectDialogFragment.newInstance(mStartDate, mEndDate, operate)
        dateSelectDialogFragment.setOnConfirmClickListener { _, startDate, endDate ->
            mStartDate = startDate
            mEndDate = endDate
            displayDate()
            // The refresh indicator is set by hand because this refresh does not come from a
            // swipe. onSwipeRefresh resets to page 1, so the new range replaces the old rows.
            mSwipeRefreshLayout?.isRefreshing = true
            onSwipeRefresh()
        }
        dateSelectDialogFragment.show(supportFragmentManager)
    }

    private fun checkDataCount() {
        if (mProfitList.isEmpty()) {
            showEmpty()
        } else {
            showContent()
        }
    }

    override fun onSwipeRefresh() {
        mCurrentPage = 1
        fetchProfitList()
    }

    override fun onRetryLoadData() {
        showProgress()
        mCurrentPage = 1
        fetchProfitList()
    }

    private fun displayDate() {
        binding.txStartDate.text = mStartDate
        binding.txEndDate.text = mEndDate
    }

    private fun fetchProfitList() {
        viewModel.fetchDailyProfits(mCurrentPage, mPageSize, mStartDate, mEndDate)
    }

    private fun onDailyProfitsResult(it: Result<NetResponse<SmartMiningDailyProfitBean>>) {
        // Both loading indicators are stopped first, whatever the outcome.
        onSwipeRefreshComplete()
        binding.rvProfit.onLoadMoreComplete()
        if (it.isSuccess) {
            val profitResult = it.getOrNull()
            val profitBean = profitResult?.data
            if (profitResult?.code == 0 && profitBean != null) {
                // Page 1 replaces the list. Later pages are appended.
                if (mCurrentPage == 1) {
                    mProfitList.clear()
                }
                if (profitBean.data != null) {
                    mProfitList.addAll(profitBean.data!!)
                    mProfitAdapter.setData(mProfitList)
                    mProfitAdapter.notifyDataSetChanged()
                    // A full page means there may be more. With a page size of 20, a page of 20
                    // rows keeps loading on, while 13 rows marks the end.
                    binding.rvProfit.setHasMoreData(profitBean.data!!.size >= mPageSize)
                }
                // This also runs when the page carried no rows, so an empty first page shows the
                // empty state.
                checkDataCount()
            } else {
                // A failed later page steps the page back and keeps the loaded rows.
                if (mCurrentPage > 1) mCurrentPage-- else showNetError()
                toast(profitResult!!.message)
            }
        }
        // A failure gets the same page rollback as a rejected response, but no toast.
        if (it.isFailure) {
            it.exceptionOrNull()?.let {
                if (mCurrentPage > 1) mCurrentPage-- else showNetError()
            }
        }
    }

    companion object {
        /**
         * Starts this screen from any Context. No extras are needed because the date range is set
         * in initDatas.
         */
        fun jump(context: Context) {
            val intent = Intent(context, SmartMiningDailyProfitActivity::class.java)
            context.startActivity(intent)
        }
    }
}
