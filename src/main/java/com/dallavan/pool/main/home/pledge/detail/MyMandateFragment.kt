/*
 * Shows the user's paged list of pledge repayment orders and lets them revoke the ones still open.
 * Each page arrives through PledgeDetailModel.pledgeRepaymentBean and goes into MyMandateAdapter.
 * Page 1 replaces the list and later pages are appended. currentPage, the shared paging counter,
 * moves forward only while a response reports hasNext. A swipe refresh resets the counter to 1 and
 * pauses load-more until the next page arrives. Revoking goes through a confirm dialog to
 * viewModel.cancelRepayment, and its result opens PledgeRevokeSuccessActivity and reloads the list
 * from page 1.
 */
package com.dallavan.pool.main.home.pledge.detail

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingFragment
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.base.extensions.getColor
import com.dallavan.pool.base.extensions.getColorTextWithCustomFontAndSize
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.loadCircleImage
import com.dallavan.pool.databinding.FragmentMyMandateBinding
import com.dallavan.pool.databinding.ItemMyMandateBinding
import com.dallavan.pool.model.home.pledge.PledgeRepaymentBean
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment

class MyMandateFragment : BaseBindingFragment<FragmentMyMandateBinding>() {

    private val viewModel by viewModels<PledgeDetailModel>()
    private lateinit var adapter: MyMandateAdapter

    /**
     * Next page to request. Refresh, load-more and the page observer all read or change it.
     */
    private var currentPage = 1
    private val limit = 20

    companion object {
        fun newInstance() = MyMandateFragment()
    }

    override fun initDatas() {
        // Load-more is turned back on here because onSwipeRefresh turns it off. The list is
        // replaced only when both the response's currPage and the local counter are 1. For
        // example, after page 1 with hasNext the counter becomes 2, so a response with currPage 2
        // is appended.
        viewModel.pledgeRepaymentBean.observe(this) {
            onSwipeRefreshComplete()
            adapter.loadMoreModule.isEnableLoadMore = true
            if (it.currPage == 1 && currentPage == 1) {
                adapter.setList(it.data)
            } else {
                adapter.addData(it.data)
            }
            if (it.hasNext) {
                adapter.loadMoreModule.loadMoreComplete()
                // The counter moves only when more data exists, so the next requestData asks for
                // the following page. When hasNext is false, loadMoreEnd(true) stops further
                // load-more calls.
                currentPage++
            } else {
                adapter.loadMoreModule.loadMoreEnd(true)
            }
        }
        // The first load shows the refresh indicator, then requests page 1 through the same path
        // as a swipe.
        onSwipeRefreshing()
        onSwipeRefresh()

        // After a successful cancel, the success screen opens with the coin and amounts, and the
        // list reloads from page 1 so the revoked order shows its new status.
        viewModel.cancelRepaymentBean.observe(this) {
            PledgeRevokeSuccessActivity.jump(it.coin, it.dealAmount, it.leftAmount)
            onSwipeRefreshing()
            onSwipeRefresh()
        }
    }

    override fun initViews() {
        adapter = MyMandateAdapter()
        val layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        binding.recyclerViewMyMandate.layoutManager = layoutManager
        binding.recyclerViewMyMandate.adapter = adapter
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestData()
        }
        adapter.loadMoreModule.isAutoLoadMore = true
        // When the first page does not fill the screen, load-more stays inactive.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.setEmptyView(generaCommonEmptyView())
    }

    override fun onSwipeRefresh() {
        // Load-more is paused so scrolling cannot request another page while currentPage is being
        // reset and page 1 is loading.
        adapter.loadMoreModule.isEnableLoadMore = false
        currentPage = 1
        requestData()
    }

    override fun requestData() {
        viewModel.getPledgeRepayment(currentPage, limit)
    }

    inner class MyMandateAdapter :
        BaseBindingQuickAdapter<PledgeRepaymentBean.PledgeRepayment, ItemMyMandateBinding>(),
        LoadMoreModule {

        /**
         * The message names the dealt and the revocable amounts. Each is drawn in the light
         * primary colour at size 18, and span2 builds on span so that both substrings are styled.
         * No dialog is shown if mActivity is null. Confirming passes orderId and coin to
         * cancelRepayment.
         */
        private fun showRevokeDialog(dealAmount: String, leftAmount: String, coin: String, orderId: Int) {
            val dealCoin = "$dealAmount $coin" //已成交
            val revokeCoin = "$leftAmount $coin" //可撤回
            val content = getString(R.string.revoke_delegate, dealCoin, revokeCoin)
            val span =
                getColorTextWithCustomFontAndSize(content, dealCoin, getColor(R.color.color_colorPrimary_light), 18)
            val span2 = getColorTextWithCustomFontAndSize(span, revokeCoin, getColor(R.color.color_colorPrimary_light), 18)

            val activity = mActivity ?: return
            val dialog = CommonConfirmDialogFragment.Builder(activity)
                .setTitle(getString(R.string.revoke))
                .setContent(span2)
                .setPositive(R.string.confirm)
                .setNegative(getString(R.string.cancel))
                .setOnPositiveClickListener {
                    viewModel.cancelRepayment(orderId, coin)
                }
                .build()
            dialog.show(activity.supportFragmentManager)
        }

        override fun convert(holder: BaseBindingHolder, item: PledgeRepaymentBean.PledgeRepayment) {
            with(holder.viewBinding as ItemMyMandateBinding) {
                // Deal amount and deal price are bound from the item first. The pending branch
                // below then replaces them with placeholders.
                tvTime.text = TimeUtil.formatLong2Time(item.time, "")
                tvCurrency.text = item.coin
                itemMandateImgCoin.loadCircleImage(ResourceUtil.getCoinIconUrl(item.coin, 32))

                tvDelegateAmount.text = item.submitAmount
                tvDelegatePrice.text = item.submitPrice

                tvDealAmount.text = item.dealAmount
                tvDealPrice.text = item.dealPrice

                when (item.status) {
                    "pending" -> {
                        tvStatus.text = getString(R.string.cancellable)
                        tvStatus.textSize = 14f
                        tvStatus.setTextColor(context.getEColor(R.color.color_red_light_error))
                        tvStatus.background = null
                        // A pending order shows "--" instead of its deal values.
                        tvDealPrice.text = "--"
                        tvDealAmount.text = "--"
                    }
                    "finished" -> {
                        tvStatus.text = getString(R.string.finish)
                        tvStatus.textSize = 12f
                        tvStatus.setTextColor(context.getEColor(R.color.colorGrayLow))
                        tvStatus.background = ContextCompat.getDrawable(context, R.drawable.bg_only_button_disable)
                    }
                    "processing" -> {
                        // Processing uses the same cancellable style as pending but keeps the real
                        // deal values.
                        tvStatus.text = getString(R.string.cancellable)
                        tvStatus.textSize = 14f
                        tvStatus.setTextColor(context.getEColor(R.color.color_red_light_error))
                        tvStatus.background = null
                    }
                    "cancelled" -> {
                        tvStatus.text = getString(R.string.canceled)
                        tvStatus.textSize = 12f
                        tvStatus.setTextColor(context.getEColor(R.color.colorGrayLow))
                        tvStatus.background = ContextCompat.getDrawable(context, R.drawable.bg_only_button_disable)
                    }
                    "cancelling" -> {
                        tvStatus.text = getString(R.string.canceling)
                        tvStatus.textSize = 12f
                        tvStatus.setTextColor(context.getEColor(R.color.colorCancel))
                        tvStatus.background = ContextCompat.getDrawable(context, R.drawable.bg_only_button_disable_warm_light)
                    }
                }

                // The click listener is set for every row, but only pending and processing, the
                // rows labelled cancellable, open the revoke dialog.
                tvStatus.setOnClickListener {
                    if (item.status == "pending" || item.status == "processing") {
                        showRevokeDialog(item.dealAmount, item.leftAmount, item.coin, item.id)
                    }
                }

            }
        }
    }
}
