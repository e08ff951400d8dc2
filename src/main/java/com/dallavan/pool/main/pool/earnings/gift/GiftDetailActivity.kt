/*
 * Shows a paged list of gift earnings for one coin and date, both read from the launch extras. A
 * refresh resets the page to 1 and asks the view model for data. Each response on `giftDetailFlow`
 * is routed to one of two adapters, either a single-block row layout or a multi-block row layout.
 * The page is either replaced or appended, and `currentPage` advances only while the server
 * reports more pages. Load-more on either adapter requests `currentPage` again. `onSwipeRefresh`
 * touches both adapters, so `initViews` must have created them before any refresh runs.
 */
package com.dallavan.pool.main.pool.earnings.gift

import android.util.TypedValue
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.module.LoadMoreModule
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.ActivityGiftDetailBinding
import com.dallavan.pool.databinding.RecyclerViewEarningsKasPplnsBinding
import com.dallavan.pool.databinding.RecyclerViewNormalEarningsBinding
import com.dallavan.pool.main.pool.earnings.normal.BlockDetailActivity
import com.dallavan.pool.model.bean.NormalEarningsBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import com.dallavan.pool.widget.textview.FontUtil
import com.didi.drouter.api.DRouter

@Router(path = GiftDetailActivity.PAGE)
class GiftDetailActivity : BaseBindingActivity<ActivityGiftDetailBinding>() {

    /**
     * Set from the intent in `dealIntent`; stays empty when an extra is missing, and is sent as-is
     * in every request.
     */
    var currentCoin = ""
    var date = ""

    /**
     * Next page to request: reset to 1 on refresh, incremented only after a response with
     * `has_next`. For example, page 1 with more pages moves it to 2, so the next load-more asks
     * for page 2.
     */
    private var currentPage = 1
    private val limit = 20

    private lateinit var adapter: GiftDetailAdapter
    private lateinit var adapter2: GiftDetail2Adapter

    companion object {
        const val PAGE = "/main/pool/GiftDetailActivity"

        /**
         * The extra keys here must match the ones read in `dealIntent`; the coin falls back to
         * "DOGE" only when the caller omits it.
         */
        fun jump(currentCoin: String = "DOGE", date: String) {
            DRouter.build(PAGE)
                .putExtra("currentCoin", currentCoin)
                .putExtra("date", date)
                .start()
        }
    }

    // Created on first use and registered with the base activity's view model store
    private val viewModel by lazy {
        // The store list is created lazily, so the first view model to be used allocates it before
        // adding itself.
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        // The `viewModels()` delegate scopes the instance to this activity, so repeated access
        // returns the same object.
        val vm: GiftDetailViewModel by viewModels()
        registerObs(vm)
        mViewModelStore?.add(vm)
        vm
    }

    override fun getTitleId() = R.string.gift_detail_title

    override fun dealIntent() {
        date = intent.getStringExtra("date") ?: ""
        currentCoin = intent.getStringExtra("currentCoin") ?: ""
    }

    override fun initViews() {
        adapter = GiftDetailAdapter()
        adapter2 = GiftDetail2Adapter()

        binding.recyclerViewGiftDetail.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                LinearItemDecoration(
                    ContextCompat.getColor(context, R.color.color_divider_line),
                    dp2px(8F),
                    false,
                    true
                )
            )
        }
        adapter.run {
            // Load-more re-sends the current filters with `currentPage`, which the collector has
            // already advanced past the last loaded page.
            loadMoreModule.setOnLoadMoreListener {
                requestData()
            }
            loadMoreModule.isAutoLoadMore = true
            // Load-more is not triggered when the first page does not fill the list.
            loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            setEmptyView(generaCommonEmptyView())
        }
        adapter2.run {
            loadMoreModule.setOnLoadMoreListener {
                requestData()
            }
            loadMoreModule.isAutoLoadMore = true
            loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            setEmptyView(generaCommonEmptyView())
        }

    }

    override fun initDatas() {

        // Issues the first page-1 request, the same path a user pull-to-refresh takes.
        onSwipeRefreshing()
        onSwipeRefresh()

        collectLatestLifecycleFlow(viewModel.giftDetailFlow) {
            // Runs for every emission before the adapter is chosen, so the refresh state ends even
            // for empty pages.
            onSwipeRefreshComplete()
            // The adapter is picked per response from the first item's type, so an empty first page
            // shows the single-block layout and its empty view; an empty later page keeps the current one.
            val isPPLNS = if (it.data.isEmpty() && !(it.curr_page == 1 && currentPage == 1)) {
                binding.recyclerViewGiftDetail.adapter == adapter2
            } else {
                it.data.firstOrNull()?.type == "multi"
            }
            // For example, a first page whose first item has type "multi" switches the list to
            // `adapter2`, and any other type uses `adapter`.
            if (isPPLNS) {
                if (binding.recyclerViewGiftDetail.adapter != adapter2) {
                    binding.recyclerViewGiftDetail.adapter = adapter2
                }
                // Re-enables load-more, which `onSwipeRefresh` disabled; only the adapter now in
                // use is re-enabled.
                adapter2.loadMoreModule.isEnableLoadMore = true
                // A page is treated as fresh only when both the response and the local counter say
                // page 1; any other combination appends.
                if (it.curr_page == 1 && currentPage == 1) {
                    adapter2.setList(it.data)
                } else {
                    adapter2.addData(it.data)
                }
                // With more pages, the counter is advanced only here, so a failed or missing
                // response leaves it unchanged and a retry asks for the same page.
                if (it.has_next) {
                    adapter2.loadMoreModule.loadMoreComplete()
                    currentPage++
                } else {
                    adapter2.loadMoreModule.loadMoreEnd(true)
                }
            } else {
                if (binding.recyclerViewGiftDetail.adapter != adapter) {
                    binding.recyclerViewGiftDetail.adapter = adapter
                }
                adapter.loadMoreModule.isEnableLoadMore = true
                if (it.curr_page == 1 && currentPage == 1) {
                    adapter.setList(it.data)
                } else {
                    adapter.addData(it.data)
                }
                if (it.has_next) {
                    adapter.loadMoreModule.loadMoreComplete()
                    currentPage++
                } else {
                    adapter.loadMoreModule.loadMoreEnd(true)
                }
            }
        }
    }

    /**
     * Row layout for single-block entries, showing height, reward, profit and time; it has no
     * click handling.
     */
    inner class GiftDetailAdapter : BaseBindingQuickAdapter<NormalEarningsBean.DataBean, RecyclerViewNormalEarningsBinding>(), LoadMoreModule {

        override fun convert(holder: BaseBindingHolder, item: NormalEarningsBean.DataBean) {
            (holder.viewBinding as RecyclerViewNormalEarningsBinding).apply {

                txTotalProfit.text = item.block_profit
                txTotalProfitUnit.text = item.coin

                txTitleLeft.text = this@GiftDetailActivity.getString(R.string.block_tip_3)
                txTitleRight.text = this@GiftDetailActivity.getString(R.string.string_block_reward)
                txDataLeft.text = item.height
                txDataRight.text = item.reward
                // The height value is shown at 18sp with the typeface from `FontUtil`, set on each
                // bind.
                txDataLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                txDataLeft.typeface = FontUtil.getTypeface(context)
                txTime.setText(TimeUtil.formatLong2Time(item.create_time, "MM-dd HH:mm"))
            }
        }
    }

    /**
     * Row layout for multi-block entries, showing a time range, block count and total reward.
     * Tapping a row opens block details.
     */
    inner class GiftDetail2Adapter : BaseBindingQuickAdapter<NormalEarningsBean.DataBean, RecyclerViewEarningsKasPplnsBinding>(), LoadMoreModule {

        override fun convert(holder: BaseBindingHolder, item: NormalEarningsBean.DataBean) {
            (holder.viewBinding as RecyclerViewEarningsKasPplnsBinding).apply {
                // The item is stored on the view so the click listener reads the row's current
                // item after the view is recycled.
                llContent.tag = item
                txTime.setText(TimeUtil.formatLong2Time(item.create_time, "MM-dd HH:mm"))
                txTotalProfit.text = item.block_profit
                txTotalProfitUnit.text = item.coin
                txStartTime.setText(TimeUtil.formatLong2Time(item.start_time, "yyyy-MM-dd HH:mm"))
                txEndTime.setText(TimeUtil.formatLong2Time(item.end_time, "yyyy-MM-dd HH:mm"))
                txBlockNum.text = item.block_num
                txBlockTotalReward.text = item.reward

                ClickUtils.setOnSingleClickListener(llContent) { view ->
                    val tag = view.tag as? NormalEarningsBean.DataBean
                    // Falls back to height "0" if the tag is not a `DataBean`.
                    BlockDetailActivity.jump(tag?.height ?: "0", currentCoin, true)
                }
            }
        }
    }

    /**
     * Reads `currentCoin`, `date` and `currentPage` at call time, so the result depends on when it
     * is called.
     */
    private fun requestData() {
        viewModel.fetchGiftDetail(currentCoin, date, currentPage, limit)
    }

    /**
     * Disables load-more on both adapters so no append starts while page 1 is being reloaded; the
     * collector re-enables the one it shows.
     */
    override fun onSwipeRefresh() {
        adapter.loadMoreModule.isEnableLoadMore = false
        adapter2.loadMoreModule.isEnableLoadMore = false
        currentPage = 1
        requestData()
    }
}
