/*
 * Shows one coin's paged list of per-account hashrate rows, plus a summary of total hashrate and
 * 24-hour income. The coin comes in through the arguments set by createFragment and is read in
 * dealArguments. It is used both for the summary request and as the JSON key of each row's
 * hashrate. A refresh resets paging to the first page and turns load-more off until a response
 * arrives. Each response then replaces or appends rows and moves the page counter forward while
 * the server reports more pages.
 */
package com.dallavan.pool.modules.mine.computing

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.module.LoadMoreModule
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingFragment
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.databinding.FragmentMyComputingPowerBinding
import com.dallavan.pool.databinding.ItemMyComputingPowerBinding
import com.dallavan.pool.main.Constants
import com.dallavan.pool.modules.mine.accountmanage.AccountViewModel
import com.dallavan.pool.utils.HashRateFormatUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

@AndroidEntryPoint
class MyComputingPowerFragment : Hilt_MyComputingPowerFragment<FragmentMyComputingPowerBinding>() {

    // The view model is registered with the base fragment's observers and view model store.
    private val mViewModel: AccountViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModel: AccountViewModel by viewModels()
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        viewModel
    }
    private var mAdapter: ComputingPowerAdapter? = null
    /**
     * The next page to request. It is reset by onSwipeRefresh and advanced only when a response
     * has has_next set.
     */
    private var mCurrentPage = Constants.FIRST_PAGE
    private var currentCoin = ""
    private fun requestHashData() {
        mViewModel.getMyAccountHashData(true, true, mCurrentPage, Constants.PAGE_LIMIT_20)
    }

    override fun dealArguments() {
        currentCoin = arguments?.getString("currentCoin", "") ?: ""
    }

    override fun initDatas() {
        mViewModel.myAccountHashData.observe(this) {
            onSwipeRefreshComplete()
            // Turns load-more back on, since onSwipeRefresh turned it off so a scroll could not
            // request a later page while page one was loading.
            mAdapter?.loadMoreModule?.isEnableLoadMore = true
            // The list is replaced only when both the server page and the local counter are 1.
            // Example: after a refresh, mCurrentPage is 1 and the response's curr_page is 1, so
            // setList runs; the next load sends page 2 and its rows go through addData.
            if (it.curr_page == 1 && mCurrentPage == 1) {
                mAdapter?.setList(it.data)
            } else {
                it.data?.let { rows -> mAdapter?.addData(rows) }
            }
            if (it.has_next) {
                mAdapter?.loadMoreModule?.loadMoreComplete()
                // Only now does the listener's next call ask for the following page. On the last
                // page, loadMoreEnd(true) stops further load-more calls.
                mCurrentPage += 1
            } else {
                mAdapter?.loadMoreModule?.loadMoreEnd(true)
            }
        }
        mViewModel.summaryBeanWithCoin.observe(this) {
            // The helper's result holds the number at index 0 and the unit at index 1; the unit
            // goes into the label text.
            val hashrates = HashRateFormatUtil.hashRateAndUnit6(currentCoin, it?.hashrate, 2)
            binding.tvComputingPowerNum.text = hashrates[0]
            binding.tvComputingPower.text = getString(R.string.page_my_hashrate, hashrates[1])
            binding.tv24HourIncomeSummaryNum.text = it?.profit
        }
        // The first load uses the same path as pull-to-refresh.
        onSwipeRefresh()
    }

    override fun initViews() {
        binding.tv24HourIncomeSummary.text =
            getString(R.string.page_account_summary_last_24h_income, currentCoin)
        mAdapter = ComputingPowerAdapter()
        binding.rvMyComputingPower.layoutManager = LinearLayoutManager(mActivity)
        binding.rvMyComputingPower.adapter = mAdapter
        mAdapter?.loadMoreModule?.setOnLoadMoreListener { requestHashData() }
        mAdapter?.loadMoreModule?.isAutoLoadMore = true
        // When the first page does not fill the screen, load-more is not triggered.
        mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        mAdapter?.setEmptyView(generaCommonEmptyView())
    }

    override fun onSwipeRefresh() {
        mCurrentPage = Constants.FIRST_PAGE
        mAdapter?.loadMoreModule?.isEnableLoadMore = false
        mViewModel.getAccountUserSummaryWithCoin(currentCoin)
        requestHashData()
    }

    companion object {
        const val PAGE = "/pool/main/account/MyComputingPowerFragment"
        /**
         * The bundle key must match the one read in dealArguments.
         */
        fun createFragment(currentCoin: String): MyComputingPowerFragment {
            val mainCoinFragment = MyComputingPowerFragment()
            val bundle = Bundle()
            bundle.putString("currentCoin", currentCoin)
            mainCoinFragment.arguments = bundle
            return mainCoinFragment
        }
    }

    inner class ComputingPowerAdapter:
        BaseBindingQuickAdapter<JsonObject, ItemMyComputingPowerBinding>(), LoadMoreModule {

        override fun convert(
            holder: BaseBindingHolder,
            item: JsonObject
        ) {
            (holder.viewBinding as ItemMyComputingPowerBinding).apply {
                if (item.containsKey("account")){
                    tvAccount.text = item["account"]?.jsonPrimitive?.contentOrNull
                }
                // A row's hashrate is stored under the coin name as its key. Rows without that key
                // leave tvPower and tvUnit unchanged.
                if (item.containsKey(currentCoin)) {
                    val hashrates = HashRateFormatUtil.hashRateAndUnit6(
                        currentCoin,
                        item[currentCoin]?.jsonPrimitive?.contentOrNull,
                        2
                    )
                    tvPower.text = hashrates[0]
                    tvUnit.text = hashrates[1]
                }
            }
        }
    }
}
