/*
 * Shows a list of per-coin fee reductions and their combined value in a base currency. initDatas
 * subscribes to viewModel.minusFeeResult and then calls fetchMinusFee; retry and swipe refresh
 * call the same fetch. Each successful non-empty result replaces the contents of mReduceItems,
 * which the inner Adapter reads directly, and then redraws the list and the total. An empty result
 * shows the empty state, and a failure shows the network error state and a toast.
 */
package com.dallavan.pool.modules.mine.coupon

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityTotalFeeReduceBinding
import com.dallavan.pool.databinding.RecyclerViewTotalCouponReduceBinding
import com.dallavan.pool.modules.mine.coupon.model.ReduceItem
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.image.ImageUtils
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TotalFeeReduceActivity :
    Hilt_TotalFeeReduceActivity<ActivityTotalFeeReduceBinding>() {

    // Created through the activity's ViewModelStore and registered with the base class store/observers
    private val viewModel: CouponViewModel by lazy {
        // The base class's list is created on first use, so the registration below never meets a
        // null list.
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModelLazy = ViewModelLazy(
            CouponViewModel::class,
            { viewModelStore },
            { defaultViewModelProviderFactory },
            { defaultViewModelCreationExtras }
        )
        // The lazy block runs once, so the ViewModel is registered as an observer and added to the
        // store a single time.
        registerObs(viewModelLazy.value)
        mViewModelStore?.add(viewModelLazy.value)
        viewModelLazy.value
    }
    /**
     * Both lateinit fields are assigned in initDatas, so reading them before that call throws.
     */
    private lateinit var mAdapter: Adapter
    private lateinit var mReduceItems: MutableList<ReduceItem>

    override fun getTitleId(): Int = R.string.settlement_reduction

    override fun initViews() {
        binding.rvReduceCoins.apply {
            layoutManager = LinearLayoutManager(this@TotalFeeReduceActivity)
            val color = getEColor(R.color.divider_color)
            addItemDecoration(
                LinearItemDecoration(
                    color,
                    1F.dp2px(),
                    false,
                    true,
                    16F.dp2px(),
                    16F.dp2px()
                )
            )
        }
        // The app bar offset is 0 when fully expanded and negative while collapsing, so
        // pull-to-refresh works only at the top.
        binding.appBarLayout.addOnOffsetChangedListener { _, verticalOffset ->
            mSwipeRefreshLayout?.isEnabled = verticalOffset >= 0
        }
    }

    override fun initDatas() {
        collectLatestLifecycleFlow(viewModel.minusFeeResult) {
            onMinusFeeResult(it)
        }
        mReduceItems = mutableListOf()
        mAdapter = Adapter()
        binding.rvReduceCoins.adapter = mAdapter
        showProgress()
        getNetDatas()
    }

    override fun onRetryLoadData() {
        showProgress()
        getNetDatas()
    }

    private fun onMinusFeeResult(result: Result<List<ReduceItem>>) {
        // Runs before either branch so the refresh indicator stops on success, empty result and
        // failure alike.
        onSwipeRefreshComplete()
        result.onSuccess {
            // On an empty result the old items and total stay as they were; only the state view
            // changes.
            if (it.isEmpty()) {
                showEmpty()
            } else {
                showContent()
                // The same list instance is cleared and refilled rather than replaced, because the
                // Adapter reads this field by reference.
                mReduceItems.clear()
                mReduceItems.addAll(it)
                mAdapter.refresh()
                displayTotalLegal(it.toMutableList())
            }
        }
        result.onFailure { throwable ->
            showNetError()
            toast(throwable.message)
        }
    }

    /**
     * Accumulates each item's coin_value as a string through BigDecimalUtil.add, starting from
     * "0".
     */
    private fun displayTotalLegal(data: List<ReduceItem>) {
        var money = "0"
        data.forEach {
            money = BigDecimalUtil.add(money, it.coin_value)
        }
        binding.txTotalLegal.text = money
        // The title takes its currency from the first item only.
        val type = if (data.isNotEmpty()) data[0].base_currency else ""
        binding.txTotalLegalTitle.text = getString(R.string.total_reduction_legal, type)
    }

    /**
     * Unlike onRetryLoadData, this does not call showProgress before fetching.
     */
    override fun onSwipeRefresh() {
        getNetDatas()
    }

    private fun getNetDatas() {
        viewModel.fetchMinusFee()
    }

    /**
     * Holds no copy of the data: the count and rows come from mReduceItems, and changes appear
     * only after refresh.
     */
    inner class Adapter : RecyclerView.Adapter<Adapter.ViewHolder>() {
        private var mLayoutInflater: LayoutInflater = LayoutInflater.from(this@TotalFeeReduceActivity)

        override fun getItemCount(): Int {
            return mReduceItems.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val reduceItem = mReduceItems[position]
            val coinName = reduceItem.coin
            holder.binding.txCoinName.text = coinName
            holder.binding.txAmount.text = reduceItem.minus_fee
            holder.binding.txLegal.text = getString(R.string.total_reduction_legal_coin, reduceItem.coin_value, reduceItem.base_currency)
            // Builds the icon URL from the coin name with size 32, and ic_coin_default is passed
            // as the fallback image.
            val url = ResourceUtil.getCoinIconUrl(coinName, 32)
            ImageUtils.loadImageWithUrl(
                this@TotalFeeReduceActivity,
                url,
                holder.binding.imageCoinIcon,
                R.drawable.ic_coin_default
            )
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // attachToRoot is false because RecyclerView attaches the row itself.
            val view = mLayoutInflater.inflate(R.layout.recycler_view_total_coupon_reduce, parent, false)
            val binding: RecyclerViewTotalCouponReduceBinding =
                view.getBinding(RecyclerViewTotalCouponReduceBinding::class.java)
            return ViewHolder(binding)
        }

        fun refresh() {
            // Rebinds every row, since the whole list is swapped on each result.
            notifyDataSetChanged()
        }

        inner class ViewHolder(val binding: RecyclerViewTotalCouponReduceBinding) :
            RecyclerView.ViewHolder(binding.root)
    }

    companion object {
        /**
         * Starts the screen with a plain intent that carries no extras.
         */
        fun forward2FeeReduce(context: Context) {
            context.startActivity(Intent(context, TotalFeeReduceActivity::class.java))
        }
    }

}
