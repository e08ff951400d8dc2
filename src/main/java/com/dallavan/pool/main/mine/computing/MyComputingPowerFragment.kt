/*
 * Shows a paged list of per-account hash rates for one coin, plus a summary of total hash rate and
 * 24-hour profit. The coin comes from the arguments set by createFragment. initDatas attaches
 * observers to the AccountViewModel and then starts the first refresh. A refresh resets paging and
 * requests both the summary and page one; each page result re-enables load-more, then replaces or
 * appends rows and advances the page counter while more pages remain.
 */
package com.dallavan.pool.main.mine.computing

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.module.LoadMoreModule
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingFragment
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.databinding.FragmentMyComputingPowerBinding
import com.dallavan.pool.databinding.ItemMyComputingPowerBinding
import com.dallavan.pool.main.mine.accountmanage.AccountViewModel
import com.dallavan.pool.utils.HashRateFormatUtil

class MyComputingPowerFragment : BaseBindingFragment<FragmentMyComputingPowerBinding>() {
    private var currentCoin = ""
    private var mAdapter: ComputingPowerAdapter? = null
    private var mCurrentPage = 1
    /**
     * Created on first access. The view model is passed to registerObs and added to
     * mViewModelStore, and that list is created first if it is still null.
     */
    private val mViewModel: AccountViewModel by lazy {
        mViewModelStore.let {
            if (it == null) {
                mViewModelStore = ArrayList()
            }
        }

        val viewModel: AccountViewModel by viewModels()
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        viewModel
    }

    override fun dealArguments() {
        currentCoin = arguments?.getString("currentCoin", "") ?: ""
    }

    override fun initDatas() {
        mViewModel.myAccountHashData.observe(this) { data ->
            onSwipeRefreshComplete()
            mAdapter?.loadMoreModule?.setEnableLoadMore(true)
            // Rows are replaced only when both the response and the local counter are on page 1,
            // so a refresh drops old rows; any other page is appended.
            if (data.curr_page == 1 && mCurrentPage == 1) {
                mAdapter?.setList(data.data)
            } else {
                data.data?.let {
                    mAdapter?.addData(it)
                }
            }

            // The counter advances only after a page arrives with has_next, so the next load-more
            // asks for the following page. For example, after page 1 with has_next it becomes 2.
            if (data.has_next) {
                mAdapter?.loadMoreModule?.loadMoreComplete()
                mCurrentPage++
            } else {
                mAdapter?.loadMoreModule?.loadMoreEnd(true)
            }
        }

        mViewModel.summaryBeanWithCoin.observe(this) { data ->
            val numList = HashRateFormatUtil.hashRateAndUnit6(currentCoin, data.hashrate, 2)
            numList.let {
                binding.tvComputingPowerNum.text = it[0]
                binding.tvComputingPower.text = getString(R.string.computing_power_title, it[1])
            }

            binding.tv24HourIncomeSummaryNum.text = data.profit
        }

        onSwipeRefresh()
    }

    override fun initViews() {
        binding.tv24HourIncomeSummary.text =
            getString(R.string.my_income_en, currentCoin)

        mAdapter = ComputingPowerAdapter()
        binding.rvMyComputingPower.layoutManager = LinearLayoutManager(mActivity)
        binding.rvMyComputingPower.adapter = mAdapter
        mAdapter?.loadMoreModule?.setOnLoadMoreListener {
            requestHashData()
        }
        mAdapter?.loadMoreModule?.isAutoLoadMore = true
        // Auto load-more is on, but it does not fire when the first page is too short to fill the
        // list.
        mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        mAdapter?.setEmptyView(generaCommonEmptyView())
    }

    override fun onSwipeRefresh() {
        mCurrentPage = 1
        // Load-more stays off until the first page arrives, so scrolling cannot request a page
        // with the counter mid-reset.
        mAdapter?.loadMoreModule?.isEnableLoadMore = false
        mViewModel.getAccountUserSummaryWithCoin(currentCoin)//汇总
        requestHashData()
    }

    private fun requestHashData() {
        // Pages are always requested 20 rows at a time.
        mViewModel.getMyAccountHashData(true, true, mCurrentPage, 20)
    }

    companion object {
        const val PAGE = "/pool/main/account/MyComputingPowerFragment"

        /**
         * The coin is stored under "currentCoin", which dealArguments reads back, with an empty
         * string if it is absent.
         */
        fun createFragment(currentCoin: String): MyComputingPowerFragment {
            val args = Bundle()
            args.putString("currentCoin", currentCoin)
            val fragment = MyComputingPowerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    inner class ComputingPowerAdapter :
        BaseBindingQuickAdapter<Map<String, Any>,
                ItemMyComputingPowerBinding>(), LoadMoreModule {
        override fun convert(
            holder: BaseBindingHolder,
            item: Map<String, Any>,
        ) {
            val binding = holder.viewBinding as ItemMyComputingPowerBinding

            if (item.containsKey("account")) {
                binding.tvAccount.text = item["account"] as CharSequence?
            }

                // The hash rate is looked up using the coin name as the map key and cast to String
                // before it is split into number and unit.
                if (item.containsKey(currentCoin)) {
                    val numList = HashRateFormatUtil.hashRateAndUnit6(currentCoin,
                        item[currentCoin] as String,
                        2)
                    numList.let {
                        binding.tvPower.text = it[0]
                        binding.tvUnit.text = it[1]
                    }

                }



        }
    }
}
