/*
 * Shows the fee reductions the server reports per coin, plus their summed value in the base
 * currency. requestDatas creates the shared list and adapter and starts the first load.
 * getNetDatas fetches through minusFee and, on success, refills that list in place, refreshes the
 * adapter and recomputes the total. Swipe refresh and retry reuse the same request, and the app
 * bar offset decides when swipe refresh is allowed.
 */
package com.dallavan.pool.main.mine.coupon

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dylanc.viewbinding.getBinding
import com.google.android.material.appbar.AppBarLayout
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.ActivityTotalFeeReduceBinding
import com.dallavan.pool.databinding.RecyclerViewTotalCouponReduceBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.coupon.ReduceItem
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.widget.glidesvg.ImageUtils
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration

class TotalFeeReduceActivity : BaseViewBindingActivity<ActivityTotalFeeReduceBinding>() {

    /**
     * Shared with the inner Adapter, which reads it directly; both lateinit fields are set in
     * requestDatas, so any callback touching them before that throws.
     */
    private lateinit var mReduceItems: MutableList<ReduceItem>
    private lateinit var mAdapter: Adapter

    companion object {
        /**
         * Starts the screen with no extras; it loads its data itself.
         */
        fun forward2FeeReduce(context: Context) {
            context.startActivity(Intent(context, TotalFeeReduceActivity::class.java))
        }
    }

    override fun initializeView() {
        super.initializeView()
        binding.rvReduceCoins.apply {
            layoutManager = LinearLayoutManager(this@TotalFeeReduceActivity, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(
                LinearItemDecoration(
                    this@TotalFeeReduceActivity.getEColor(R.color.line),
                    dp2px(1f),
                    false,
                    true,
                    dp2px(16f),
                    dp2px(16f)
                )
            )
        }
    }

    override fun requestDatas() {
        super.requestDatas()
        // The adapter is attached before the request is sent, so rows appear as soon as the list
        // is filled.
        mReduceItems = ArrayList()
        mAdapter = Adapter()
        binding.rvReduceCoins.adapter = mAdapter
        showProgress()
        getNetDatas()
    }

    /**
     * Adds each coin_value string onto a running total that starts at "0" through
     * BigDecimalUtil.add, e.g. values 1.5 and 2.25 sum to 3.75. The title takes base_currency from
     * the first item only; an empty list would give "0" and a blank currency, though getNetDatas
     * only calls this with items.
     */
    private fun displayTotalLegal(data: List<ReduceItem>) {
        var total = "0"
        data.forEach {
            total = BigDecimalUtil.add(total, it.coin_value)
        }
        binding.txTotalLegal.text = total
        binding.txTotalLegalTitle.text =
            getString(R.string.reduced_total, if (data.isNotEmpty()) data[0].base_currency else "")
    }

    /**
     * No showProgress here, unlike onRetryLoadData; both callbacks of getNetDatas call
     * onSwipeRefreshComplete to end the pull indicator.
     */
    override fun onSwipeRefresh() {
        getNetDatas()
    }

    override fun onRetryLoadData() {
        showProgress()
        getNetDatas()
    }

    /**
     * Both callbacks end the refresh indicator first, whichever way the request went. Code 0 with
     * a non-empty list shows content; code 0 with null or empty data shows the empty state; any
     * other code, or a request error, shows the error state and toasts the message.
     */
    private fun getNetDatas() {
        HttpRequestManager.createApi(PoolApi::class.java)
            .minusFee()
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<List<ReduceItem>>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    this@TotalFeeReduceActivity.onSwipeRefreshComplete()
                    showNetError()
                    toast(responseThrowable?.message)
                }

                override fun onSuccess(t: HttpResult<List<ReduceItem>>) {
                    this@TotalFeeReduceActivity.onSwipeRefreshComplete()
                    when (t.code) {
                        0 -> {
                            t.data?.takeIf { it.isNotEmpty() }?.let {
                                showContent()
                                // Cleared and refilled in place so the adapter keeps reading the
                                // same list object.
                                mReduceItems.clear()
                                mReduceItems.addAll(it)
                                mAdapter.refresh()
                                displayTotalLegal(it)
                            } ?: run {
                                showEmpty()
                            }
                        }
                        else -> {
                            showNetError()
                            toast(t.message)
                        }
                    }
                }
            })
    }

    /**
     * AppBarLayout reports 0 when fully expanded and a negative offset while collapsing, so e.g.
     * -40 turns swipe refresh off until the bar opens again.
     */
    override fun registerListener() {
        super.registerListener()
        // Pull-to-refresh only while the app bar is fully expanded
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            mSwipeRefreshLayout?.isEnabled = (verticalOffset >= 0)
        })
    }

    override fun getLeftTitleId(): Int {
        return R.string.total_fee_reduce
    }


    /**
     * Rows come straight from mReduceItems; the adapter holds no copy of its own.
     */
    inner class Adapter : RecyclerView.Adapter<Adapter.ViewHolder>() {
        private val mLayoutInflater: LayoutInflater = LayoutInflater.from(this@TotalFeeReduceActivity)
        override fun getItemCount(): Int {
            return mReduceItems.size
        }

        /**
         * Redraws every row, since a load replaces the whole list.
         */
        fun refresh() {
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The coin name drives both the label and the icon URL; the default logo drawable is
            // passed to ImageUtils along with the URL.
            val item = mReduceItems[position]
            val coinName = item.coin
            holder.binding.txCoinName.text = coinName
            holder.binding.txAmount.text = item.minus_fee
            holder.binding.txLegal.text = getString(R.string.legal_number, item.coin_value, item.base_currency)
            val coinIconUrl = ResourceUtil.getCoinIconUrl(coinName, 32)
            ImageUtils.loadImageWithUrl(this@TotalFeeReduceActivity, coinIconUrl, holder.binding.imageCoinIcon, R.drawable.svg_default_logo)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // attachToRoot is false because RecyclerView adds the item view itself.
            val itemView = mLayoutInflater.inflate(R.layout.recycler_view_total_coupon_reduce, parent, false)
            val binding = itemView.getBinding(RecyclerViewTotalCouponReduceBinding::class.java)
            return ViewHolder(binding)
        }

        inner class ViewHolder(val binding: RecyclerViewTotalCouponReduceBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
