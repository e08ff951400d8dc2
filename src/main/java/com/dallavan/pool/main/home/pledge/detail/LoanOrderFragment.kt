/*
 * Shows a paged list of pledge loan orders inside PledgeDetailActivity, filtered by coin and order
 * status. The coin comes from the fragment arguments, and initViews wires the adapter and the two
 * filter dialogs. initDatas subscribes to the view model's pledgeOrderBean and starts the first
 * refresh. Each request sends currentPage, limit, coin and status to getPledgeOrder, and the
 * observer advances currentPage only when the response reports another page. Changing either
 * filter goes back through onSwipeRefresh and restarts at page 1.
 */
package com.dallavan.pool.main.home.pledge.detail

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingFragment
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.getEDrawable
import com.dallavan.pool.databinding.FragmentLoanOrderBinding
import com.dallavan.pool.databinding.ItemLoanOrderBinding
import com.dallavan.pool.model.home.pledge.PledgeOrderBean
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment

class LoanOrderFragment : BaseBindingFragment<FragmentLoanOrderBinding>() {

    // Created on first use and registered with the fragment's view model store
    private val viewModel: PledgeDetailModel by lazy {
        // The store list is created lazily, so the first view model this fragment creates also
        // creates the list that holds it.
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val model: PledgeDetailModel by viewModels()
        registerObs(model)
        mViewModelStore?.add(model)
        model
    }
    private lateinit var adapter: LoanOrderAdapter

    /**
     * Index order matters: entry i pairs with orderStatusName[i] in statusMap, and convert matches
     * items against these keys by index.
     */
    private val orderStatus = arrayListOf("effective", "finished", "liquidated")
    private lateinit var orderStatusName: ArrayList<String>

    /**
     * A null value means no coin filter; it is what getPledgeOrder receives when the "all" entry
     * is chosen.
     */
    var currentReqCoin: String? = null
    /**
     * The default is the same key as orderStatus[0], so the list first shows effective orders.
     */
    private var currentReqStatus = "effective"
    /**
     * Maps each localized status name shown in the dialog back to its request key; it is filled in
     * initViews.
     */
    private var statusMap = HashMap<String, String>()

    /**
     * This is the page number the next response must carry. It is reset to 1 on refresh and
     * incremented only after a page that has a next one.
     */
    private var currentPage = 1
    private val limit = 20

    companion object {
        /**
         * Passing null opens the list unfiltered, and the label then shows the coin_all text.
         */
        fun createFragment(coin: String?): LoanOrderFragment {
            val bundle = Bundle()
            bundle.putString("currentReqCoin", coin)
            val fragment = LoanOrderFragment()
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun dealArguments() {
        currentReqCoin = arguments?.getString("currentReqCoin")
    }

    override fun initViews() {
        // showSelectCoinDialog later reads this label back as the current selection, so it must
        // hold exactly the displayed coin text.
        binding.tvLoanOrderCurrency.text = currentReqCoin ?: getString(R.string.coin_all)
        adapter = LoanOrderAdapter()
        val linearLayoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        binding.recyclerViewLoanOrder.apply {
            adapter = this@LoanOrderFragment.adapter
            layoutManager = linearLayoutManager
        }

        // Load-more reuses requestData; by this time the observer has already moved currentPage to
        // the next page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestData()
        }
        adapter.loadMoreModule.isAutoLoadMore = true
        // If the first page does not fill the screen, the end of the list does not trigger
        // load-more.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.setEmptyView(generaCommonEmptyView())

        orderStatusName = arrayListOf(
            getString(R.string.order_status_effective),
            getString(R.string.order_status_finished),
            getString(R.string.order_status_liquidated)
        )

        // Both lists have the same order, so the second localized name maps to "finished".
        for (i in orderStatusName.indices) {
            statusMap[orderStatusName[i]] = orderStatus[i]
        }

        binding.tvLoanOrderCurrency.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            showSelectCoinDialog()
        }

        binding.tvLoanOrderType.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            showSelectStatusDialog()
        }

    }

    override fun initDatas() {
        (viewModel.pledgeOrderBean).apply {
            observe(this@LoanOrderFragment, {
                // A response for a page other than the one now expected belongs to an earlier
                // request and is dropped.
                if (it.currPage != currentPage) return@observe
                onSwipeRefreshComplete()
                // Load-more was switched off by onSwipeRefresh and is switched back on once a
                // matching page arrives.
                adapter.loadMoreModule.isEnableLoadMore = true
                // Page 1 replaces the whole list, so rows from an earlier filter are discarded.
                // Later pages are appended.
                if (it.currPage == 1 && currentPage == 1) {
                    adapter.setList(it.data)
                } else {
                    adapter.addData(it.data)
                }
                // Example: page 1 has hasNext true, so currentPage becomes 2. A scroll then
                // requests page 2. Its response passes the currPage check and is appended. If page
                // 2 has no next page, loading ends and currentPage stays at 2.
                if (!it.hasNext) {
                    adapter.loadMoreModule.loadMoreEnd(true)
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                    currentPage++
                }
            })
        }
        // Shows the refresh indicator before the first page-1 request goes out.
        onSwipeRefreshing()
        onSwipeRefresh()
    }

    override fun onSwipeRefresh() {
        // Load-more is disabled while page 1 is reloading, so a scroll cannot request the old next
        // page meanwhile.
        adapter.loadMoreModule.isEnableLoadMore = false
        currentPage = 1
        requestData()
    }

    override fun requestData() {
        viewModel.getPledgeOrder(currentPage, limit, currentReqCoin, currentReqStatus)
    }

    private fun showSelectCoinDialog() {
        // The current label both preselects the dialog entry and gates it. The dialog opens only
        // if the label appears in the activity's pledgeCoins.
        var selectCurrency = binding.tvLoanOrderCurrency.text.toString().trim()
        // The cast requires the host activity to be a PledgeDetailActivity.
        val list = (mActivity as PledgeDetailActivity).pledgeCoins
        if (list.contains(selectCurrency)) {
            val commonMoreDialogFragment = CommonMoreDialogFragment.newInstance(list, selectCurrency)
            commonMoreDialogFragment.setOnItemClickListener { _, item ->
                if (selectCurrency == item) return@setOnItemClickListener
                binding.tvLoanOrderCurrency.text = item
                // Choosing the coin_all entry clears the filter instead of sending that text as a
                // coin.
                currentReqCoin = if (item == getString(R.string.coin_all)) {
                    null
                } else {
                    item
                }
                onSwipeRefreshing()
                onSwipeRefresh()
            }
            commonMoreDialogFragment.show(parentFragmentManager)
        }
    }

    private fun showSelectStatusDialog() {
        val selectStatusName = binding.tvLoanOrderType.text.toString().trim()
        // The status dialog opens only when the label matches one of the localized status names.
        if (orderStatusName.contains(selectStatusName)) {
            val commonMoreDialogFragment = CommonMoreDialogFragment.newInstance(orderStatusName, selectStatusName)
            commonMoreDialogFragment.setOnItemClickListener { _, item ->
                if (selectStatusName == item) return@setOnItemClickListener
                binding.tvLoanOrderType.text = item
                // Translates the chosen display name back to its request key through statusMap.
                currentReqStatus = statusMap[item].toString()
                onSwipeRefreshing()
                onSwipeRefresh()
            }
            commonMoreDialogFragment.show(parentFragmentManager)
        }
    }

    /**
     * The adapter is declared inner so it can read orderStatus and call the fragment's getString
     * and requireContext.
     */
    inner class LoanOrderAdapter :
        BaseBindingQuickAdapter<PledgeOrderBean.PledgeOrder, ItemLoanOrderBinding>(), LoadMoreModule {

        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseBindingHolder, item: PledgeOrderBean.PledgeOrder) {
            val itemBinding = holder.viewBinding as ItemLoanOrderBinding
            itemBinding.apply {
                // time is a string converted to Long before formatting. The same conversion
                // applies to repayTime and liquidatedTime below.
                tvTime.text = TimeUtil.formatLong2Time(item.time.toLong(), "")
                tvPledgeCoin.text = item.coin
                tvLoanPrincipal.text = item.borrowAmount
                tvAccruedInterest.text = item.interestAmount
                tvInterestAccruedDays.text = item.days.toString()

                // Each branch sets every status-dependent view, because recycled rows keep
                // whatever the previous bind left there.
                when (item.status) {
                    orderStatus[0] -> {
                        tvStatus.text = getString(R.string.order_status_effective)
                        tvStatus.setTextColor(requireContext().getEColor(R.color.mainAppColor))
                        tvStatus.background = requireContext().getEDrawable(R.drawable.shape_effective_bg)
                        tvRateOrTimeWord.text = getString(R.string.order_status_profit_rate)
                        // interestRate is multiplied by "100" and suffixed with %, so a rate of
                        // 0.05 is shown as 5%.
                        tvRateOrTime.text =
                            BigDecimalUtil.subZeroAndDot(BigDecimalUtil.mul(item.interestRate, "100")) + "%"
                        // Effective rows show a rate in 18sp; the other statuses reset this view
                        // to 14sp for a timestamp.
                        tvRateOrTime.textSize = 18f
                        tvPayBackWord.text = getString(R.string.order_status_unpaid)
                        // For effective orders the amount column shows remain_amount, which is
                        // labelled as unpaid.
                        tvPayBack.text = item.remain_amount
                    }
                    orderStatus[1] -> {
                        tvStatus.text = getString(R.string.order_status_finished)
                        tvStatus.setTextColor(requireContext().getEColor(R.color.liePurple))
                        tvStatus.background = ContextCompat.getDrawable(context, R.drawable.shape_finish_bg)
                        tvRateOrTimeWord.text = getString(R.string.order_status_finish_time)
                        tvRateOrTime.text = TimeUtil.formatLong2Time(item.repayTime.toLong(), "")
                        tvRateOrTime.textSize = 14f
                        tvPayBackWord.text = getString(R.string.repay_amount)
                        // Finished and liquidated orders show repayAmount under the repay_amount
                        // label instead.
                        tvPayBack.text = item.repayAmount
                    }
                    orderStatus[2] -> {
                        tvStatus.text = getString(R.string.order_status_liquidated)
                        tvStatus.setTextColor(requireContext().getEColor(R.color.redAlert))
                        tvStatus.background = ContextCompat.getDrawable(context, R.drawable.shape_liquidation_bg)
                        tvRateOrTimeWord.text = getString(R.string.order_status_liquidation_time)
                        // Liquidated orders show liquidatedTime where finished orders show
                        // repayTime.
                        tvRateOrTime.text = TimeUtil.formatLong2Time(item.liquidatedTime.toLong(), "")
                        tvRateOrTime.textSize = 14f
                        tvPayBackWord.text = getString(R.string.repay_amount)
                        tvPayBack.text = item.repayAmount
                    }
                }
            }
        }
    }

}
