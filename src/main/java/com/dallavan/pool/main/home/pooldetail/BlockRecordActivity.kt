/*
 * Shows a paged, per-coin list of block records that the user can refresh, scroll to load more,
 * and tap to open each record's URL in a web page. A coin picker in the toolbar changes
 * currentCoin, updates the header and restarts loading from page 1. Every load goes through the
 * view model's fetchBlockRecord, and results come back through blockRecordBeanFlow, which
 * initDatas collects. The currentPage field is shared between requestData and the collector: a
 * refresh resets it to 1, and it only moves forward after a page arrives that reports more pages.
 */
package com.dallavan.pool.main.home.pooldetail

import android.text.SpannableStringBuilder
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.module.LoadMoreModule
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.base.BaseWithCoinSelectorActivity
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.getColorTextWithCustomFontAndSize
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.databinding.ActivityBlockRecordBinding
import com.dallavan.pool.databinding.ItemBlockRecordBinding
import com.dallavan.pool.model.bean.BlockRecordBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.NumberUtil
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.widget.glidesvg.ImageUtils
import com.didi.drouter.api.DRouter

@Router(path = BlockRecordActivity.PAGE)
class BlockRecordActivity : BaseWithCoinSelectorActivity<ActivityBlockRecordBinding>() {

    // created lazily and registered with the activity's view model store
    private val viewModel: BlockRecordViewModel by lazy {
        // The store list is created on first use so that adding the view model below has a list to
        // go into.
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val vm: BlockRecordViewModel by viewModels()
        registerObs(vm)
        mViewModelStore?.add(vm)
        vm
    }
    private lateinit var adapter: BlockRecordAdapter
    private var currentPage = 1
    /**
     * This is the page size sent with every request, and it does not change when the coin changes.
     */
    private val limit = 20
    private var poolCoinList: List<String>? = null
    var currentCoin = ""

    companion object {
        const val PAGE = "/main/home/BlockRecordActivity"
        fun jump(currentCoin: String, poolList: ArrayList<String>) {
            DRouter.build(PAGE)
                .putExtra("currentCoin", currentCoin)
                .putStringArrayList("poolCoinList", poolList)
                .start()
        }
    }


    override fun getTitleId(): Int {
        return R.string.block_record_title
    }

    override fun dealIntent() {
        currentCoin = intent.getStringExtra("currentCoin").toString()
        poolCoinList = intent?.getStringArrayListExtra("poolCoinList")
    }

    override fun initViews() {
        with(binding.commonToolbar) {
            llayoutCoinContainer.visibility = View.VISIBLE
            llayoutCoinContainer.setOnClickListener { view ->
                if (ClickUtils.isFastClick(view)) return@setOnClickListener
                // A null list still opens the picker, with an empty list, and so does a non-empty
                // list; only an empty, non-null list leaves the click with no effect.
                if (poolCoinList == null || poolCoinList?.isNotEmpty() == true) {
                    val list = ArrayList<String>().apply {
                        poolCoinList?.let { this.addAll(it) }
                    }
                    showCoinSelectorPopupWindow(
                        currentCoin, list, binding.commonToolbar.commonToolbar
                    ) {
                        // After a new coin is picked, the header is updated and the list restarts
                        // from page 1 with the refresh indicator shown.
                        currentCoin = it
                        updateTopCoinUI()
                        onSwipeRefreshing()
                        onSwipeRefresh()
                    }
                }
            }
        }
        adapter = BlockRecordAdapter()
        binding.recyclerViewBlockRecord.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewBlockRecord.adapter = adapter
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestData()
        }
        // Load-more fires automatically near the end of the list, but not when the first page is
        // too short to fill the screen.
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false

        adapter.setEmptyView(generaCommonEmptyView())
        adapter.setOnItemClickListener { adapter, view, position ->
            if (ClickUtils.isFastClick(view)) return@setOnItemClickListener
            // The item is cast to BlockRecordBean.Data, and its url is opened in the web page.
            WebActivity.forward2Web(this, (adapter.data[position] as BlockRecordBean.Data).url)
        }
        //set default coin
        updateTopCoinUI()
    }


    inner class BlockRecordAdapter :
        BaseBindingQuickAdapter<BlockRecordBean.Data, ItemBlockRecordBinding>(),
        LoadMoreModule {
        override fun convert(
            holder: BaseBindingHolder,
            item: BlockRecordBean.Data
        ) {
            holder.getViewBinding<ItemBlockRecordBinding>().apply {
                tvTime.text = TimeUtil.formatLong2Time(item.time)//时间戳
                tvBlockHeight.text = item.height.toString()//区块高度
                tvBlockProfit.text = item.reward.ifEmpty { "--" }
                // Confirmations are always shown against a fixed total of 100, for example
                // "37/100".
                tvStatus.text = "${item.confirmations}/100"
                tvRun.text = formatTime(item.runningTime)
                if (item.luck == null || item.luck.length == 0) {
                    tvLuckyValue.text = "--"
                } else {
                    tvLuckyValue.text = NumberUtil.formatPercentage(item.luck)
                }
            }
        }

        /**
         * The running time is split into whole hours, minutes and seconds; for example, 3725
         * becomes 1, 2 and 5 and shows as "1h 2m 5s". Minutes appear whenever hours do, so 3605
         * shows as "1h 0m 5s", while 65 shows as "1m 5s" and 5 shows as "5s". Each part is passed
         * with its unit letter, the secondary text colour and the size 14.
         */
        private fun formatTime(runningTime: Long): SpannableStringBuilder {
            val hours = runningTime / (60 * 60)
            val minutes = runningTime % (60 * 60) / 60
            val seconds = runningTime % 60

            val stringBuilder = SpannableStringBuilder()
            if (hours > 0) {
                stringBuilder.append(
                    getColorTextWithCustomFontAndSize(
                        "${hours}h ",
                        "h",
                        this@BlockRecordActivity.getEColor(R.color.colorText_secondary),
                        14
                    )
                )
            }
            if (minutes > 0 || hours > 0) {
                stringBuilder.append(
                    getColorTextWithCustomFontAndSize(
                        "${minutes}m ",
                        "m",
                        this@BlockRecordActivity.getEColor(R.color.colorText_secondary),
                        14
                    )
                )
            }
            stringBuilder.append(
                getColorTextWithCustomFontAndSize(
                    "${seconds}s",
                    "s",
                    this@BlockRecordActivity.getEColor(R.color.colorText_secondary),
                    14
                )
            )
            return stringBuilder
        }
    }

    override fun onSwipeRefresh() {
        // Load-more stays off while page 1 reloads, so scrolling cannot ask for a stale next page.
        // The collector turns it back on once a non-null result arrives.
        adapter.loadMoreModule.isEnableLoadMore = false
        currentPage = 1
        requestData()
    }

    private fun requestData() {
        // Nothing is returned here; the page arrives later through blockRecordBeanFlow, and
        // initDatas handles it.
        viewModel.fetchBlockRecord(currentCoin, currentPage, limit)
    }

    override fun initDatas() {
        // The first load starts before the collector is registered, and the result is still
        // handled once it arrives through the flow.
        onSwipeRefreshing()
        onSwipeRefresh()
        collectLatestLifecycleFlow(viewModel.blockRecordBeanFlow) { blockRecordBean ->
            onSwipeRefreshComplete()
            // A null result on page 1 clears the list, which shows the empty view.
            if (blockRecordBean == null) {
                if (currentPage == 1) {
                    adapter.setList(null)
                } else {
                    adapter.loadMoreModule.loadMoreFail()
                }
                return@collectLatestLifecycleFlow
            }
            adapter.loadMoreModule.isEnableLoadMore = true
            // The list is replaced only when both the server and the local counter are on page 1;
            // otherwise rows are appended.
            if (blockRecordBean.currPage == 1 && currentPage == 1) {
                adapter.setList(blockRecordBean.data)
            } else {
                adapter.addData(blockRecordBean.data)
            }
            // currentPage only moves forward after a page that reports more data, so a failed
            // load-more asks for the same page again.
            if (blockRecordBean.hasNext) {
                adapter.loadMoreModule.loadMoreComplete()
                currentPage++
            } else {
                // With no next page, load-more is marked finished, so scrolling to the end
                // requests nothing more.
                adapter.loadMoreModule.loadMoreEnd(true)
            }
        }
    }

    /**
     * The toolbar shows the coin's display name and its 16-size icon URL, and also passes a local
     * resource id looked up for the same coin.
     */
    internal fun updateTopCoinUI() {
        with(binding.commonToolbar) {
            tvCoinType.text = CoinUtil.getCoinDisplay(baseContext, currentCoin)
            ImageUtils.loadImageWithUrl(
                this@BlockRecordActivity,
                ResourceUtil.getCoinIconUrl(currentCoin, 16),
                imgCoinType,
                ResourceUtil.getResourceId(currentCoin)
            )
        }
    }
}
