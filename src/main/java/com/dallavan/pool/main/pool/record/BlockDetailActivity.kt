/*
 * Shows the block list and summary for one block height and coin, opened through the router with
 * the extras that jump writes. dealIntent reads those extras into the three public fields, and
 * initDatas starts the first load through the same path a swipe refresh takes. requestData runs
 * the API call on the IO dispatcher, then fills the adapter with the returned entries and builds
 * the header text from the time range and block count. The inner adapter binds each entry's time,
 * hash and reward, and opens the entry's block URL in a web page when the hash is tapped.
 */
package com.dallavan.pool.main.pool.record

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.base.extensions.colorLastIndexText
import com.dallavan.pool.base.extensions.colorText
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.databinding.ActivityBlockDetailBinding
import com.dallavan.pool.databinding.ItemBlockDetailBinding
import com.dallavan.pool.model.bean.BlockDetailBean
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.TimeUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.dallavan.pool.router.RouteBuilder

@Router(path = BlockDetailActivity.PAGE)
class BlockDetailActivity : BaseBindingActivity<ActivityBlockDetailBinding>() {

    /**
     * Defaults apply when an extra is missing: height falls back to "0" and currentCoin to an
     * empty string.
     */
    var height = "0"
    var currentCoin = ""
    var fromIsGift = false

    private lateinit var adapter: BlockDetailAdapter

    /**
     * The extra keys must match the ones written in jump, or every field keeps its default.
     */
    override fun dealIntent() {
        intent.apply {
            height = getStringExtra("height") ?: "0"
            currentCoin = getStringExtra("currentCoin") ?: ""
            fromIsGift = getBooleanExtra("fromIsGift", false)
        }
    }

    override fun getTitleId(): Int {
        return R.string.block_detail
    }

    override fun initViews() {
        adapter = BlockDetailAdapter()
        binding.recyclerViewBlockDetail.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewBlockDetail.adapter = adapter

        val emptyView = generaCommonEmptyView()
        adapter.setEmptyView(emptyView)
    }

    /**
     * The first load reuses onSwipeRefresh, so opening the page and pulling to refresh both end in
     * requestData.
     */
    override fun initDatas() {
        onSwipeRefreshing()
        onSwipeRefresh()
    }

    override fun onSwipeRefresh() {
        requestData()
    }

    private fun requestData() {
        lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    val apiService = NetRequestManager.getService(IPoolApi::class.java)
                    // fromIsGift chooses the endpoint: true calls fetchBlockDetail and false calls
                    // fetchKasBlockDetail, each with the same coin and height.
                    if (fromIsGift) {
                        apiService.fetchBlockDetail(currentCoin, height)
                    } else {
                        apiService.fetchKasBlockDetail(currentCoin, height)
                    }
                }
                // Ending the refresh before getOrThrow means the indicator is cleared whether the
                // result succeeds or throws.
                onSwipeRefreshComplete()
                // getOrThrow can throw BizException, which the catch below handles; other
                // exception types are not caught by this block.
                val blockDetailBean = result.getOrThrow()
                adapter.setList(blockDetailBean.date)
                // blockNum is used both as a format argument and as the text to colour, so the
                // highlighted span is the same value that was printed.
                val hashCount = blockDetailBean.blockNum
                val info = getString(
                    R.string.block_detail_prefix,
                    TimeUtil.formatLong2Time(blockDetailBean.startTime, "yyyy-MM-dd HH:mm"),
                    TimeUtil.formatLong2Time(blockDetailBean.endTime, "yyyy-MM-dd HH:mm"),
                    hashCount
                )
                // Highlights the block count; for other languages its last occurrence in the text
                if (LanguageUtil.isEnglish(this@BlockDetailActivity) || LanguageUtil.isSpanish(this@BlockDetailActivity)) {
                    binding.tvBlockDetail.text = info.colorText(
                        hashCount,
                        this@BlockDetailActivity.getEColor(R.color.color_FF222222)
                    )
                } else {
                    binding.tvBlockDetail.text = info.colorLastIndexText(
                        hashCount,
                        this@BlockDetailActivity.getEColor(R.color.color_FF222222)
                    )
                }
            } catch (e: BizException) {
                // On a business error the refresh also ends, and the list keeps whatever it showed
                // before.
                onSwipeRefreshComplete()
                this.toast(e.message)
            }
        }
    }

    /**
     * Declared inner so the click handler can use the activity as the context for WebActivity.
     */
    inner class BlockDetailAdapter :
        BaseBindingQuickAdapter<BlockDetailBean.Date, ItemBlockDetailBinding>() {

        override fun convert(
            holder: BaseBindingHolder,
            item: BlockDetailBean.Date
        ) {
            val binding = holder.viewBinding as ItemBlockDetailBinding
            binding.tvBlockTime.text = TimeUtil.formatLong2Time(item.time)
            binding.tvBlockHash.text = item.hash
            binding.tvBlockHash.setOnClickListener {
                // Rapid repeated taps return early, so the web page is not opened twice.
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                WebActivity.forward2Web(
                    this@BlockDetailActivity,
                    item.blockUrl
                )
            }
            // The reward is formatted to 8 decimal places and then passed through subZeroAndDot
            // before display.
            binding.tvBlockReward.text =
                BigDecimalUtil.subZeroAndDot(BigDecimalUtil.formatScale(item.blockReward.toString(),8))
        }
    }

    companion object {

        const val PAGE = "/main/pool/BlockDetailActivity"

        /**
         * Writes the same three keys that dealIntent reads, then routes to PAGE.
         */
        fun jump(
            height: String,
            currentCoin: String,
            fromIsGift: Boolean
        ) {
            RouteBuilder.of(PAGE)
                .putString("height", height)
                .putString("currentCoin", currentCoin)
                .putBoolean("fromIsGift", fromIsGift)
                .route()
        }

    }
}
