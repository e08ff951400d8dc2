/*
 * Shows a paged list of gift earnings for one coin and date, opened by path with "currentCoin" and
 * "date" extras. A refresh resets currentPage to 1 and asks the view model for a page, and
 * initDatas collects the view model's flow. Each emitted page picks one of two adapters from its
 * first row's type, then replaces or appends rows and advances currentPage when more pages exist.
 * Refresh and both load-more listeners share currentPage and the same request, so the page counter
 * is the only paging state. Rows in the multi layout open a block detail page when clicked.
 */
package com.dallavan.pool.main.pool.record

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
import com.dallavan.pool.model.bean.NormalEarningsBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import com.dallavan.pool.widget.textview.FontUtil
import com.dallavan.pool.router.RouteBuilder
import com.dallavan.pool.modules.pool.record.BlockDetailActivity

/**
 * Registered under PAGE so that jump, or any other caller, can open this screen by its path.
 */
@Router(path = GiftDetailActivity.PAGE)
class GiftDetailActivity: BaseBindingActivity<ActivityGiftDetailBinding>() {
    /**
     * Filled from the "date" extra by dealIntent, or set to an empty string when the extra is
     * missing.
     */
    var date = ""
    var currentCoin = ""

    // The view model is registered for observation and kept in the activity's view model store
    private val viewModel: GiftDetailViewModel by lazy {
        // The list is created on first access, so the view model is added to a list that always
        // exists.
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModelLazy = viewModels<GiftDetailViewModel>()
        registerObs(viewModelLazy.value)
        mViewModelStore?.add(viewModelLazy.value)
        viewModelLazy.value
    }

    companion object {
        const val PAGE = "/main/pool/GiftDetailActivity"

        /**
         * The extra keys must match the ones dealIntent reads; when only a date is passed, the
         * coin is "DOGE".
         */
        fun jump(currentCoin: String = "DOGE", date: String) {
            RouteBuilder.create(PAGE)
                .withString("currentCoin", currentCoin)
                .withString("date", date)
                .navigate()
        }
    }

    private lateinit var adapter: GiftDetailAdapter

    private lateinit var adapter2: GiftDetail2Adapter

    /**
     * The next page to request. It is reset to 1 on refresh and raised only after a response
     * reports has_next.
     */
    private var currentPage = 1

    /**
     * Page size sent with every request.
     */
    private val limit = 20

    override fun getTitleId() = R.string.main_title_gift_detail

    override fun initViews() {
        adapter = GiftDetailAdapter()
        adapter2 = GiftDetail2Adapter()
        binding.recyclerViewGiftDetail.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(
                LinearItemDecoration(
                    ContextCompat.getColor(context, R.color.line_divider_h),
                    8f.dp2px(), false, true
                )
            )
        }
        // Both adapters call the same request, but only the one attached to the list can show its
        // load-more footer and fire.
        adapter.loadMoreModule.run {
            setOnLoadMoreListener {
                requestData()
            }
        }
        adapter2.loadMoreModule.run {
            setOnLoadMoreListener {
                requestData()
            }
        }
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter2.loadMoreModule.isAutoLoadMore = true

        // No load-more is triggered when the first page does not fill the screen.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter2.loadMoreModule.isEnableLoadMoreIfNotFullPage = false

        adapter.setEmptyView(generaCommonEmptyView())
        adapter2.setEmptyView(generaCommonEmptyView())
    }

    override fun dealIntent() {
        intent.run {
            date = getStringExtra("date") ?: ""
            currentCoin = getStringExtra("currentCoin") ?: ""
        }
    }

    override fun initDatas() {
        // Starts the first load at once through the same path a pull-to-refresh takes.
        onSwipeRefreshing()
        onSwipeRefresh()

        collectLatestLifecycleFlow(viewModel.giftDetailFlow) {
            // Runs for every emission, including load-more pages, so the refresh indicator stops
            // after any response.
            onSwipeRefreshComplete()
            val data = it.data.firstOrNull()

            // Only the first item's type picks the adapter, so one "multi" first row shows the
            // whole page in the multi-row layout; an empty later page keeps the current one.
            val isMulti = if (data == null && !(it.curr_page == 1 && currentPage == 1)) {
                binding.recyclerViewGiftDetail.adapter == adapter2
            } else {
                data?.type == "multi"
            }
            if (isMulti) {
                if (binding.recyclerViewGiftDetail.adapter != adapter2) {
                    binding.recyclerViewGiftDetail.adapter = adapter2
                }
                adapter2.loadMoreModule.isEnableLoadMore = true
                // Rows are replaced only when the server page and the local counter are both 1,
                // which is the case right after a refresh. Example: once has_next raises
                // currentPage to 2, the next response is appended.
                if (it.curr_page == 1 && currentPage == 1) {
                    adapter2.setList(it.data)
                } else {
                    adapter2.addData(it.data)
                }

                // When has_next is true, raising currentPage makes the next load-more ask for the
                // following page. When it is false, loadMoreEnd stops any further loads.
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

    override fun onSwipeRefresh() {
        adapter.loadMoreModule.isEnableLoadMore = false
        adapter2.loadMoreModule.isEnableLoadMore = false
        currentPage = 1
        requestData()
    }

    /**
     * Sends the value of currentPage at the moment of the call.
     */
    private fun requestData() {
        viewModel.fetchGiftDetail(currentCoin, date, currentPage, limit)
    }


    /**
     * Single-row layout: each row shows the profit, the block height and the reward.
     */
    inner class GiftDetailAdapter :
        BaseBindingQuickAdapter<NormalEarningsBean.DataBean, RecyclerViewNormalEarningsBinding>(),
        LoadMoreModule {
        override fun convert(
            holder: BaseBindingHolder,
            item: NormalEarningsBean.DataBean
        ) {
            with(holder.viewBinding as RecyclerViewNormalEarningsBinding) {
                txTotalProfit.text = item.block_profit
                txTotalProfitUnit.text = item.coin
                txTitle1.text = this@GiftDetailActivity.getString(R.string.height)
                txTitle2.text = this@GiftDetailActivity.getString(R.string.reward)
                txValue1.text = item.height
                txValue2.text = item.reward
                txValue1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                txValue1.typeface = FontUtil.getTypeface(context)
                txTime.text = TimeUtil.formatLong2Time(item.create_time, "MM-dd HH:mm")
            }
        }
    }

    /**
     * Multi-row layout: each row shows a period with start and end times, a block count and the
     * total reward, and it can be clicked.
     */
    inner class GiftDetail2Adapter :
        BaseBindingQuickAdapter<NormalEarningsBean.DataBean, RecyclerViewEarningsKasPplnsBinding>(),
        LoadMoreModule {
        override fun convert(
            holder: BaseBindingHolder,
            item: NormalEarningsBean.DataBean
        ) {
            with(holder.viewBinding as RecyclerViewEarningsKasPplnsBinding) {
                // The bound item is stored in the view's tag, so the click handler reads the item
                // shown at click time even after views are recycled.
                llContent.tag = item
                txTime.text = TimeUtil.formatLong2Time(item.create_time, "MM-dd HH:mm")
                txTotalProfit.text = item.block_profit //总收益
                txTotalProfitUnit.text = item.coin
                txStartTime.text = TimeUtil.formatLong2Time(item.start_time, "yyyy-MM-dd HH:mm")
                txEndTime.text = TimeUtil.formatLong2Time(item.end_time, "yyyy-MM-dd HH:mm")
                txBlockNum.text = item.block_num
                txBlockTotalReward.text = item.reward

                ClickUtils.setOnSingleClickListener(llContent) {
                    val data = it.tag as? NormalEarningsBean.DataBean
                    // Uses "0" when the tag holds no item or the item has no height, then opens
                    // block detail with the height, the current coin and true.
                    val height = data?.height ?: "0"
                    BlockDetailActivity.jump(height, currentCoin, true)
                }
            }
        }

    }

}
