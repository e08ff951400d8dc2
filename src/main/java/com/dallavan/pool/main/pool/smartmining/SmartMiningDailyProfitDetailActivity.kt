/*
 * Loads and shows one day's smart-mining profit breakdown for the record id passed in through the
 * launching Intent. handleIntent stores that id, and initializeView attaches the adapter to a
 * two-column grid. requestDatas and onRetryLoadData both show progress and then call
 * fetchProfitDetail. A response with code 0 switches to content and hands the bean to the adapter;
 * any other code or an error shows a toast and the network-error state. The question-mark title
 * icon opens an explanation dialog.
 */
package com.dallavan.pool.main.pool.smartmining

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.ActivitySmartMiningProfitDetailBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.accountmanage.SmartMiningDailyProfitDetailBean
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment

/**
 * 每日收益详情页面
 */
class SmartMiningDailyProfitDetailActivity : BaseViewBindingActivity<ActivitySmartMiningProfitDetailBinding?>() {
    /**
     * Record id read from the KEY_ID extra; null when the extra is absent, and it is still passed
     * to the request unchanged.
     */
    private var mId: String? = null
    /**
     * Created in initializeView; fetchProfitDetail touches it on success, so it must not run
     * before that point or the lateinit access throws.
     */
    private lateinit var mProfitAdapter: SmartMiningDailyProfitDetailAdapter
    /**
     * Always queries the "bitcoin" profit detail for mId and routes the outcome to either the
     * content or the network-error state.
     */
    private fun fetchProfitDetail() {
        HttpRequestManager.createApi(PoolApi::class.java)
                .fetchSmartMiningProfitDetail("bitcoin", mId)
                .compose(HttpRequestManager.createDefaultTransformer(this))
                .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<SmartMiningDailyProfitDetailBean>>(this) {
                    override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                        toast(this@SmartMiningDailyProfitDetailActivity, responseThrowable.message)
                        showNetError()
                    }

                    override fun onSuccess(result: HttpResult<SmartMiningDailyProfitDetailBean>) {
                        if (result.code == 0) {
                            showContent()
                            val data = result.data
                            // A null payload still shows content, but the adapter keeps whatever
                            // bean it held before.
                            if (data != null) {
                                mProfitAdapter.setData(data)
                                // A full refresh is used because the header and every row derive
                                // from the one bean just replaced.
                                mProfitAdapter.notifyDataSetChanged()
                            }
                        } else {
                            showNetError()
                            toast(this@SmartMiningDailyProfitDetailActivity, result.message)
                        }
                    }
                })
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        mId = intent.getStringExtra(KEY_ID)
    }

    override fun initializeView() {
        super.initializeView()
        mProfitAdapter = SmartMiningDailyProfitDetailAdapter(this)
        // Two spans per row; the adapter's span lookup stretches the header across both, so detail
        // rows sit two per line.
        val gridLayoutManager = GridLayoutManager(this, 2)
        binding!!.rvProfit.layoutManager = gridLayoutManager
        binding!!.rvProfit.adapter = mProfitAdapter
    }

    override fun onRetryLoadData() {
        showProgress()
        fetchProfitDetail()
    }

    override fun getLeftTitleId(): Int {
        return R.string.daily_profit_detail_title
    }

    override fun getRightLastIconId(): Int {
        return R.drawable.ic_question_sign
    }

    override fun onRightLastIconClick(v: View) {
        CommonExplainDialogFragment.newInstance(getString(R.string.common_explain),
                getString(R.string.daily_profit_detail_notice)).show(supportFragmentManager)
    }

    override fun requestDatas() {
        super.requestDatas()

        //获取每日收益明细
        showProgress()
        fetchProfitDetail()
    }

    companion object {
        const val KEY_ID = "id"
        /**
         * Entry point for callers; the id travels under KEY_ID and is read back in handleIntent.
         */
        fun jump(context: Context, id: String?) {
            val intent = Intent(context, SmartMiningDailyProfitDetailActivity::class.java)
            intent.putExtra(KEY_ID, id)
            context.startActivity(intent)
        }
    }
}
