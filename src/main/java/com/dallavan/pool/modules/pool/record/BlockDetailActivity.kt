/*
 * Shows the detail of one mined block: the rewarded entries in a list, and a summary line with the
 * time window and block height. The other page opens it through jump, which puts the height, coin
 * and gift flag into the intent, and dealIntent reads them back. initDatas starts collecting the
 * view model's result flow and then asks for the first load. Each result, whether the first load
 * or a swipe refresh, goes to onBlockDetailResult, which fills the adapter and the summary.
 */
package com.dallavan.pool.modules.pool.record

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.base.extensions.colorLastIndexText
import com.dallavan.pool.base.extensions.colorText
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityBlockDetailBinding
import com.dallavan.pool.databinding.ItemBlockDetailBinding
import com.dallavan.pool.modules.pool.record.model.BlockDetailBean
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.router.RouteBuilder

/**
 * The router opens this page by PAGE, so the path must match the one that jump builds.
 */
@Router(path = BlockDetailActivity.PAGE)
class BlockDetailActivity : Hilt_BlockDetailActivity<ActivityBlockDetailBinding>() {

    /**
     * This is lateinit, and onBlockDetailResult uses it, so initViews must have run before any
     * result is delivered.
     */
    private lateinit var adapter: BlockDetailAdapter
    private var fromIsGift = false
    private var currentCoin = ""
    /**
     * It is kept as a string because it is passed on unchanged as the height query value. It stays
     * "0" when the extra is missing.
     */
    private var height = "0"
    private val viewModel: RevenueRecordViewModel by viewModels()

    override fun getTitleId(): Int {
        return R.string.block_detail_title
    }

    /**
     * The refresh is ended before either branch, so a failed load also stops the refresh. A null
     * blockNum gives an empty string, which is then both shown and highlighted.
     */
    private fun onBlockDetailResult(result: Result<BlockDetailBean>) {
        onSwipeRefreshComplete()
        result.onSuccess { blockDetail ->
            adapter.setList(blockDetail.date)
            val blockHeight = blockDetail.blockNum.orEmpty()
            val ex = getString(
                R.string.block_detail_ex,
                TimeUtil.formatLong2Time(blockDetail.startTime, "yyyy-MM-dd HH:mm"),
                TimeUtil.formatLong2Time(blockDetail.endTime, "yyyy-MM-dd HH:mm"),
                blockHeight
            )
            // The block height gets the same color in every language. English and Spanish use
            // colorText, and other languages use colorLastIndexText.
            if (LanguageUtil.isEnglish(this) || LanguageUtil.isSpanish(this)) {
                binding.tvBlockDetail.text = ex.colorText(blockHeight, getEColor(R.color.text_color_08b1f6))
            } else {
                binding.tvBlockDetail.text = ex.colorLastIndexText(blockHeight, getEColor(R.color.text_color_08b1f6))
            }
        }
        result.onFailure { e ->
            toast(e.message)
        }
    }

    private fun requestData() {
        viewModel.fetchBlockDetail(currentCoin, height, fromIsGift)
    }

    /**
     * The keys must match the ones jump writes. Missing extras fall back to "0", "" and false.
     */
    override fun dealIntent() {
        height = intent.getStringExtra("height") ?: "0"
        currentCoin = intent.getStringExtra("currentCoin") ?: ""
        fromIsGift = intent.getBooleanExtra("fromIsGift", false)
    }

    /**
     * Collection is registered first, and then the refresh state is shown and the first request is
     * made through the same path a swipe uses.
     */
    override fun initDatas() {
        collectLatestLifecycleFlow(viewModel.blockDetailResult) { result ->
            onBlockDetailResult(result)
        }
        onSwipeRefreshing()
        onSwipeRefresh()
    }

    override fun initViews() {
        adapter = BlockDetailAdapter()
        binding.recyclerViewBlockDetail.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewBlockDetail.adapter = adapter
        adapter.setEmptyView(generaCommonEmptyView())
    }

    override fun onSwipeRefresh() {
        requestData()
    }

    /**
     * It is an inner class so the click handler can open the web page from this activity.
     */
    inner class BlockDetailAdapter : BaseBindingQuickAdapter<BlockDetailBean.Date, ItemBlockDetailBinding>() {
        override fun convert(holder: BaseBindingHolder, item: BlockDetailBean.Date) {
            val binding = holder.getViewBinding<ItemBlockDetailBinding>()
            binding.tvBlockTime.text = TimeUtil.formatLong2Time(item.time)
            binding.tvBlockHash.text = item.hash.orEmpty().ellipsizeHash()
            binding.tvBlockHash.setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                WebActivity.forward2Web(this@BlockDetailActivity, item.blockUrl)
            }
            // A null reward is shown as 0.0. The value is set to scale 8 and then passed through
            // subZeroAndDot.
            binding.tvBlockReward.text = BigDecimalUtil.subZeroAndDot(BigDecimalUtil.formatScale((item.blockReward ?: 0.0).toString(), 8))
        }
    }

    companion object {
        const val PAGE = "/main/pool/BlockDetailActivity"
        /**
         * A hash is shortened only above 20 characters. A 64-character hash becomes 10 characters,
         * an ellipsis and 10 characters, which is 21 in all.
         */
        private const val HASH_DISPLAY_EDGE = 10

        // Long hashes keep only their first and last characters around an ellipsis.
        private fun String.ellipsizeHash(): String =
            if (length > HASH_DISPLAY_EDGE * 2) "${take(HASH_DISPLAY_EDGE)}…${takeLast(HASH_DISPLAY_EDGE)}" else this

        /**
         * The extra keys here are the ones dealIntent reads.
         */
        fun jump(height: String, currentCoin: String, fromIsGift: Boolean) {
            RouteBuilder.build(PAGE)
                .withString("height", height)
                .withString("currentCoin", currentCoin)
                .withBoolean("fromIsGift", fromIsGift)
                .start()
        }
    }
}
