/*
 * Shows a paged list of block records for one coin. Pages of 20 are fetched by cursor through
 * BlockRecordViewModel and drawn by an inner quick adapter. The cursor is the shared state: when
 * it is null, the next response replaces the list, and otherwise the response is appended. The
 * coin comes from the launching intent and can be changed from a toolbar selector, which resets
 * the cursor and reloads from the first page. Tapping a row opens its url in a web page. The
 * lateinit adapter must be created in initViews before onSwipeRefresh or the flow handler touches
 * it.
 */
package com.dallavan.pool.modules.home.pooldetail

import android.text.SpannableStringBuilder
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.module.LoadMoreModule
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.base.BaseWithCoinSelectorActivity
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.getColorTextWithCustomFontAndSize
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.databinding.ActivityBlockRecordBinding
import com.dallavan.pool.databinding.ItemBlockRecordBinding
import com.dallavan.pool.modules.home.pooldetail.model.BlockRecordBean
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.NumberUtil
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.utils.image.ImageUtils
import dagger.hilt.android.AndroidEntryPoint
import com.dallavan.pool.router.RouteBuilder

/**
 * 区块记录
 *
 */
@Router(path = BlockRecordActivity.PAGE)
@AndroidEntryPoint
class BlockRecordActivity : Hilt_BlockRecordActivity<ActivityBlockRecordBinding>() {

    companion object {
        const val PAGE = "/main/home/BlockRecordActivity"
        /**
         * Starts this page through the router with the starting coin and the coins to offer in the
         * selector; the extra keys must match the ones read in dealIntent.
         */
        fun jump(currentCoin: String, poolList: ArrayList<String>) {
            RouteBuilder.route(PAGE)
                .withString("currentCoin", currentCoin)
                .withStringArrayList("poolCoinList", poolList)
                .start()
        }
    }

    /**
     * Coins offered by the toolbar selector; null when the intent carried no list.
     */
    private var poolCoinList: List<String>? = null
    private val limit = 20
    /**
     * Cursor for the next page; null means the next request fetches the first page and its result
     * replaces the list.
     */
    private var cursor: Int? = null
    var currentCoin: String = ""
    private val viewModel: BlockRecordViewModel by lazy { createViewModel<BlockRecordViewModel>() }

    private lateinit var adapter: BlockRecordAdapter

    override fun getTitleId() = R.string.block_record

    private fun requestData() {
        viewModel.fetchBlockRecord(currentCoin, cursor, limit)
    }

    override fun dealIntent() {
        // If the extra is missing, Kotlin's toString on null gives the text "null" as the coin.
        currentCoin = intent.getStringExtra("currentCoin").toString()
        poolCoinList = intent?.getStringArrayListExtra("poolCoinList")
    }

    override fun initDatas() {
        onSwipeRefreshing()
        onSwipeRefresh()

        // A null result on the first page empties the list; on a later page it only fails the
        // load-more. Load-more is only re-enabled once a page arrives, after a refresh turned it off.
        collectLatestLifecycleFlow(viewModel.blockRecordBeanFlow) { it ->
            onSwipeRefreshComplete()
            if (it == null) {
                if (cursor == null) {
                    adapter.setList(null)
                } else {
                    adapter.loadMoreModule.loadMoreFail()
                }
            } else {
                adapter.loadMoreModule.isEnableLoadMore = true
                if (cursor == null) {
                    adapter.setList(it.data)
                } else {
                    adapter.addData(it.data)
                }

                // With more pages, the cursor moves to nextCursor so the next load-more continues
                // from there; otherwise load-more ends and its end footer is hidden.
                if (it.hasNext) {
                    cursor = it.nextCursor
                    adapter.loadMoreModule.loadMoreComplete()
                } else {
                    adapter.loadMoreModule.loadMoreEnd(true)
                }
            }

        }

    }

    override fun initViews() {
        binding.commonToolbar.llayoutCoinContainer.visibility = View.VISIBLE
        binding.commonToolbar.llayoutCoinContainer.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            // a missing list still opens the selector; only an empty one is skipped
            if (poolCoinList?.isEmpty() == true) return@setOnClickListener
            // Copied into a fresh mutable list because the selector takes a MutableList; a null
            // source list leaves it empty.
            val coinList: MutableList<String> = java.util.ArrayList()
            poolCoinList?.let { coins -> coinList.addAll(coins) }
            showCoinSelectorPopupWindow(
                currentCoin,
                coinList,
                binding.commonToolbar.commonToolbar,
                object : BaseWithCoinSelectorActivity.OnCoinSelectedListener {
                    override fun onCoinSelected(selectedCoin: String) {
                        // A new coin reuses the refresh path, so the cursor is cleared and the
                        // first page for that coin replaces the old list.
                        currentCoin = selectedCoin
                        updateTopCoinUI()
                        onSwipeRefreshing()
                        onSwipeRefresh()
                    }
                })
        }

        adapter = BlockRecordAdapter()
        binding.recyclerViewBlockRecord.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewBlockRecord.adapter = adapter
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestData()
        }
        // Load-more fires by itself near the bottom, but not while the loaded rows do not fill the
        // screen.
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.setEmptyView(generaCommonEmptyView())
        adapter.setOnItemClickListener { adapter, view, position ->
            if (ClickUtils.isFastClick(view)) return@setOnItemClickListener
            val item=adapter.data[position] as BlockRecordBean.Data
                WebActivity.forward2Web(this@BlockRecordActivity,item.url)

        }
        updateTopCoinUI()
    }

    override fun onSwipeRefresh() {
        // Load-more stays off until the first page arrives, so a scroll cannot request a further
        // page in the meantime.
        adapter.loadMoreModule.isEnableLoadMore = false
        cursor = null
        requestData()
    }

    fun updateTopCoinUI() {
        binding.commonToolbar.tvCoinType.text = CoinUtil.getCoinDisplay(baseContext, currentCoin)
        // The icon URL is built for this coin with the size argument 16, and a resource id looked
        // up for the same coin is passed alongside.
        ImageUtils.loadImageWithUrl(
            this,
            ResourceUtil.getCoinIconUrl(
                currentCoin,
                16
            ),
            binding.commonToolbar.imgCoinType,
            ResourceUtil.getResourceId(currentCoin)
        )

    }

    inner class BlockRecordAdapter :
        BaseBindingQuickAdapter<BlockRecordBean.Data, ItemBlockRecordBinding>(),
        LoadMoreModule {

        /**
         * Splits a duration in seconds into hours, minutes and seconds. Hours appear only when
         * above zero, minutes when minutes or hours are above zero, and seconds always, each unit
         * letter styled in the neutral color at size 14. For example, 3725 gives 1h 2m 5s, 65
         * gives 1m 5s, and 3605 gives 1h 0m 5s.
         */
        private fun formatTime(seconds: Long): SpannableStringBuilder {
            val hours = seconds / 3600
            val minutes = (seconds % 3600) / 60
            val remainingSeconds = seconds % 60

            var timeString = SpannableStringBuilder()
            if (hours > 0) {
                timeString.append(
                    getColorTextWithCustomFontAndSize(
                        "${hours}h ",
                        "h",
                        this@BlockRecordActivity.getEColor(R.color.neutral),
                        14
                    )
                )
            }
            if (minutes > 0 || hours > 0) {

                timeString.append(
                    getColorTextWithCustomFontAndSize(
                        "${minutes}m ",
                        "m",
                        this@BlockRecordActivity.getEColor(R.color.neutral),
                        14
                    )
                )
            }
            timeString.append(
                getColorTextWithCustomFontAndSize(
                    "${remainingSeconds}s",
                    "s",
                    this@BlockRecordActivity.getEColor(R.color.neutral),
                    14
                )
            )
            return timeString
        }

        override fun convert(holder: BaseBindingQuickAdapter.BaseBindingHolder, item: BlockRecordBean.Data) {
            val binding = holder.getViewBinding<ItemBlockRecordBinding>()
            binding.tvTime.text = TimeUtil.formatLong2Time(item.time)
            binding.tvBlockHeight.text = item.height.toString()
            // A null or empty reward is shown as "--".
            binding.tvBlockProfit.text = (item.reward ?: "")
                .takeIf { it.isNotEmpty() } ?: "--"
            // Confirmations are shown against a fixed total of 100.
            binding.tvStatus.text = "${item.confirmations}/100"
            binding.tvRun.text = formatTime(item.runningTime)
            // A null or empty luck value is shown as "--"; any other value is passed to the
            // percentage formatter.
            if (item.luck.isNullOrEmpty())
                binding.tvLuckyValue.text = "--"
            else binding.tvLuckyValue.text =
                NumberUtil.formatPercentage(item.luck)
        }
    }
}
