/*
 * Shows the profit detail for one smart-mining record, identified by an id passed in the launching
 * intent, as a two-column grid. The id is read in dealIntent. The result flow is collected before
 * the first fetch, and each result either fills the adapter or switches to the network-error
 * state. A retry shows progress and fetches again.
 */
package com.dallavan.pool.modules.pool.smartmining

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivitySmartMiningProfitDetailBinding
import com.dallavan.pool.modules.pool.smartmining.model.SmartMiningDailyProfitDetailBean
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SmartMiningDailyProfitDetailActivity :
    Hilt_SmartMiningDailyProfitDetailActivity<ActivitySmartMiningProfitDetailBinding>() {

    private lateinit var mProfitAdapter: SmartMiningDailyProfitDetailAdapter
    /**
     * Taken from the intent extra; if the extra is missing, fetchProfitDetail sends an empty
     * string instead.
     */
    private var mId: String? = null

    private val viewModel: SmartMiningProfitViewModel by viewModels()

    private fun fetchProfitDetail() {
        viewModel.fetchProfitDetail("bitcoin", mId.orEmpty())
    }

    /**
     * This uses the lateinit adapter, so initViews must have run before any result arrives. On
     * success the whole grid is replaced. On failure the error state allows onRetryLoadData to
     * fetch again.
     */
    private fun onDetailResult(result: Result<SmartMiningDailyProfitDetailBean>) {
        result.onSuccess {
            showContent()
            mProfitAdapter.setData(it)
            mProfitAdapter.notifyDataSetChanged()
        }
        result.onFailure {
            showNetError()
            toast(it.message)
        }
    }

    override fun dealIntent() {
        mId = intent.getStringExtra(KEY_ID)
    }

    override fun initDatas() {
        // Collection is registered before fetchProfitDetail runs, so the result that follows is
        // observed.
        collectLatestLifecycleFlow(viewModel.detailResult) {
            onDetailResult(it)
        }
        showProgress()
        fetchProfitDetail()
    }

    override fun getImageRightIconId(): Int {
        return R.drawable.ic_help_24
    }

    override fun getTitleId(): Int {
        return R.string.income_detail
    }

    override fun initViews() {
        mProfitAdapter = SmartMiningDailyProfitDetailAdapter(this)
        binding.rvProfit.layoutManager = GridLayoutManager(this, 2)
        binding.rvProfit.adapter = mProfitAdapter
    }

    override fun onRetryLoadData() {
        showProgress()
        fetchProfitDetail()
    }

    override fun onRightImageClick() {
        CommonExplainDialogFragment.newInstance(
            getString(R.string.tips),
            getString(R.string.smart_mining_yield_profit_description)
        ).show(supportFragmentManager)
    }

    companion object {
        const val KEY_ID = "id"
        /**
         * Starts this screen with id under KEY_ID; a null id is accepted and later becomes an
         * empty string.
         */
        fun jump(context: Context, id: String?) {
            context.startActivity(Intent(context, SmartMiningDailyProfitDetailActivity::class.java).apply {
                putExtra(KEY_ID, id)
            })
        }
    }
}
