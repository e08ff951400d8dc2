/*
 * Shows a paged list of loan bills for a pledge, filtered by coin and business, and keeps a month
 * header in step with the list. Requests go through the view model with the current page, the page
 * size and both filters. Each observed response either replaces the list (page one) or is
 * appended, and the page counter moves forward only while more pages remain. Choosing a filter
 * resets to page one and reloads. The adapter and the scroll listener both read a shared bill
 * list, which is pointed at the adapter's data after each response, to set month labels and the
 * header text.
 */
package com.dallavan.pool.main.home.pledge.detail

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingFragment
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.databinding.FragmentLoanBillBinding
import com.dallavan.pool.databinding.ItemLoanBillBinding
import com.dallavan.pool.model.home.pledge.LoanBillBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment

class LoanBillFragment : BaseBindingFragment<FragmentLoanBillBinding>() {
    companion object {
        fun newInstance(): LoanBillFragment {
            return LoanBillFragment()
        }
    }

    private val viewModel: PledgeDetailModel by lazy { createViewModel<PledgeDetailModel>() }
    private lateinit var adapter: LoanBillAdapter
    /**
     * Page to request next: it starts at one, is reset by refresh and rises only after a response
     * reports more pages, so the observer can match each response against it.
     */
    private var currentPage = 1
    private val limit = 20
    /**
     * Null sends no coin filter.
     */
    private var currentReqCoin: String? = null
    private var currentReqBusiness: String? = null
    /**
     * Display names and their business keys stay index-aligned, with the all entry at index zero
     * in both, so a dialog position maps straight to a key.
     */
    private lateinit var businessNameList: MutableList<String>
    private lateinit var businessList: MutableList<String>

    override fun initDatas() {
        businessNameList = mutableListOf(getString(R.string.all))
        businessList = mutableListOf(getString(R.string.all))
        // Set before any response arrives so the adapter and the scroll listener always have a
        // list to read.
        loanBillListData = ArrayList()
        viewModel.loanBillBean.observe(this) {
            // A response for a page other than the one now expected belongs to an earlier request
            // and is dropped.
            if (it.currPage != currentPage) return@observe
            onSwipeRefreshComplete()
            // Refresh turned load more off; it is turned back on only once a matching page has
            // arrived.
            adapter.loadMoreModule.isEnableLoadMore = true
            // Page one replaces the rows, so a filter change drops the old results; later pages
            // append.
            if (it.currPage == 1 && currentPage == 1) {
                adapter.setList(it.data)
            } else {
                adapter.addData(it.data)
            }
            // With a limit of 20, a page-one response with hasNext set completes the load and
            // moves currentPage to 2. The next scroll-end request then asks for page 2, and only a
            // page-2 response passes the check above.
            if (it.hasNext) {
                adapter.loadMoreModule.loadMoreComplete()
                currentPage++
            } else {
                // Ends loading, and the true argument hides the no-more footer.
                adapter.loadMoreModule.loadMoreEnd(true)
            }
            // Shares the adapter's own list, so positions read by the scroll listener and convert
            // match the rows on screen.
            loanBillListData = adapter.data
            binding.tvBillDay.isVisible = adapter.data.isNotEmpty()
        }
        viewModel.pledgeBusinessList.observe(this) {
            businessNameList.clear()
            businessNameList = it.map { item -> item.name }.toMutableList()
            // Puts the all entry back at index zero so names and keys line up with dialog
            // positions.
            businessNameList.add(0, getString(R.string.all))
            businessList.clear()
            businessList = it.map { item -> item.business }.toMutableList()
            businessList.add(0, getString(R.string.all))
        }
        // Shows the spinner and loads page one; the business list for the filter dialog is fetched
        // separately.
        onSwipeRefreshing()
        onSwipeRefresh()
        viewModel.getPledgeBusiness()
    }

    override fun initViews() {
        adapter = LoanBillAdapter()
        // Requests currentPage, which the observer has already advanced past the last page
        // received.
        adapter.loadMoreModule.setOnLoadMoreListener { requestData() }
        adapter.loadMoreModule.isAutoLoadMore = true
        // A first page that does not fill the screen does not trigger a load by itself.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.setEmptyView(generaCommonEmptyView())
        val layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        binding.apply {
            recyclerViewLoanBill.apply {
                adapter = this@LoanBillFragment.adapter
                this.layoutManager = layoutManager
            }
            tvLoanBillCurrency.setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                showSelectCoinDialog()
            }
            tvLoanBillBusiness.setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                showSelectBusinessDialog()
            }
            // The month header follows the first visible bill
            recyclerViewLoanBill.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        val firstItemPosition = layoutManager.findFirstVisibleItemPosition()
                        Logger.d("onScrolled", "firstItemPosition= $firstItemPosition")
                        // A position of -1 (nothing visible) or one past the shared list is
                        // skipped.
                        if (firstItemPosition >= 0 && firstItemPosition < loanBillListData.size) {
                            val timeStamp = loanBillListData[firstItemPosition].time
                            binding.tvBillDay.text = TimeUtil.formatLong2Time(timeStamp, "yyyy-MM")
                        }
                    }
                }
            })
        }
    }

    /**
     * Load more stays off until page one arrives, so a scroll-end load cannot ask for a page from
     * before the reset.
     */
    override fun onSwipeRefresh() {
        adapter.loadMoreModule.isEnableLoadMore = false
        currentPage = 1
        requestData()
    }

    override fun requestData() {
        viewModel.getPledgeLoanBill(currentPage, limit, currentReqCoin, currentReqBusiness)
    }

    private fun showSelectBusinessDialog() {
        // The dialog opens only when the current label is among the names; otherwise the tap does
        // nothing.
        val businessName = binding.tvLoanBillBusiness.text.toString().trim()
        if (businessNameList.contains(businessName)) {
            val dialog = CommonMoreDialogFragment.newInstance(
                businessNameList.toTypedArray(),
                businessName
            )
            dialog.setOnItemClickListener { position, item ->
                if (businessName != item) {
                    binding.tvLoanBillBusiness.text = item
                    // The all entry sends no business filter; any other pick sends the key at the
                    // same position.
                    currentReqBusiness = if (item == getString(R.string.all)) {
                        null
                    } else {
                        businessList[position]
                    }
                    onSwipeRefreshing()
                    onSwipeRefresh()
                }
            }
            dialog.show(parentFragmentManager)
        }
    }

    private fun showSelectCoinDialog() {
        val currency = binding.tvLoanBillCurrency.text.toString().trim()
        // Takes the coin list from the host activity and adds USDT to that same list if it is
        // missing, so the activity sees the change too.
        val coinList = (mActivity as PledgeDetailActivity).pledgeCoins
        if (!coinList.contains("USDT")) {
            coinList.add("USDT")
        }
        if (coinList.contains(currency)) {
            val dialog = CommonMoreDialogFragment.newInstance(coinList, currency)
            dialog.setOnItemClickListener { _, item ->
                if (currency != item) {
                    binding.tvLoanBillCurrency.text = item
                    // Picking the item equal to that string resource clears the coin filter; any
                    // other item is sent as the coin.
                    currentReqCoin = if (item == getString(2131886172)) {
                        null
                    } else {
                        item
                    }
                    onSwipeRefreshing()
                    onSwipeRefresh()
                }
            }
            dialog.show(parentFragmentManager)
        }
    }

    inner class LoanBillAdapter :
        BaseBindingQuickAdapter<LoanBillBean.LoanBill, ItemLoanBillBinding>(),
        LoadMoreModule {
        override fun convert(
            holder: BaseBindingHolder,
            item: LoanBillBean.LoanBill
        ) {
            holder.getViewBinding<ItemLoanBillBinding>().apply {
                // The first row hides its own month label and sets the fragment's header instead,
                // so the month is not shown twice at the top.
                if (holder.bindingAdapterPosition == 0) {
                    tvItemBillDay.isVisible = false
                    val timeStamp = item.time
                    binding.tvBillDay.isVisible = true
                    binding.tvBillDay.text = TimeUtil.formatLong2Time(timeStamp, "yyyy-MM")
                } else {
                    // A month label is shown only where the month changes from the previous bill
                    val temStamp = loanBillListData[holder.bindingAdapterPosition - 1].time
                    if (TimeUtil.isSameMonth(item.time, temStamp)) {
                        tvItemBillDay.isVisible = false
                    } else {
                        tvItemBillDay.isVisible = true
                        tvItemBillDay.text = TimeUtil.formatLong2Time(item.time, "yyyy-MM")
                    }
                }
                tvBusinessName.text = item.businessName
                tvLoanBillTime.text = TimeUtil.formatLong2Time(item.time, "MM-dd HH:mm:ss")
                // A change containing a minus sign is shown as it is; any other gets a plus sign,
                // so 5 shows as +5 followed by a space and then the coin unit.
                if (item.change.contains("-")) {
                    tvChangeAmount.text = "${item.change} "
                    tvChangeAmountUnit.text = item.coin
                } else {
                    tvChangeAmount.text = "+${item.change} "
                    tvChangeAmountUnit.text = item.coin
                }
                // Shows the balance after the change, followed by the coin.
                tvAfterAmount.text = "${item.after} ${item.coin}"
            }
        }
    }

    /**
     * Read by the observer, the scroll listener and the adapter; it is assigned in initDatas
     * before any of them use it.
     */
    private lateinit var loanBillListData: MutableList<LoanBillBean.LoanBill>
}
