/*
 * Loads one type of coupon list through CouponViewModel, prepares its display text on a background
 * dispatcher and shows it in a RecyclerView whose rows subclasses lay out and finish binding.
 * initViews sets up the list and starts collecting the rules-page value, the fetch results and the
 * repository's change signal; initDatas creates the adapter and item list and makes the first
 * request. Each result goes through onCouponsResult, then prepareData, which fills mCouponItems
 * and refreshes the adapter. mDelay is shared between the change handler and the result handler,
 * and mCouponType must be set by dealArguments before any fetch.
 */
package com.dallavan.pool.modules.mine.coupon

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingFragment
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.network.ApiException
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.databinding.FragmentBaseCouponBinding
import com.dallavan.pool.model.serializer.zendeskArticlesDataStore
import com.dallavan.pool.modules.mine.coupon.model.CouponItem
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import com.dallavan.pool.widget.textview.TextViewWithCustomFont
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 优惠券
 */
abstract class BaseCouponFragment : BaseBindingFragment<FragmentBaseCouponBinding>() {

    val TAG = "BaseCouponFragment"
    /**
     * Set to true when the repository reports a change, so the next fetch waits 500 ms; cleared
     * when any result, success or failure, arrives.
     */
    private var mDelay = false

    /**
     * Value passed to WebActivity.forward2Web by the rules link; it stays null until the data
     * store emits, and until then a tap does nothing.
     */
    private var coupon: String? = null

    /**
     * These three lateinit fields are set in dealArguments and initDatas; reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mCouponAdapter: CouponAdapter
    private lateinit var mCouponType: CouponType
    private lateinit var mCouponItems: MutableList<CouponItem>

    // fragment-scoped view model, registered with the base class
    val couponViewModel: CouponViewModel by lazy {
        // Runs once, on first access: creates the store list if needed, registers the view model
        // with registerObs and adds it to mViewModelStore.
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModel: CouponViewModel by viewModels()
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        viewModel
    }

    /**
     * Layout resource that onCreateViewHolder inflates for every row.
     */
    abstract val recyclerViewLayoutId: Int
    /**
     * Called last in onBindViewHolder, after the shared fields are set, so a subclass can override
     * any of them.
     */
    abstract fun bindData(
        position: Int,
        holder: CouponAdapter.ViewHolder,
        couponItem: CouponItem,
    )

    companion object {
        private const val TAG = "BaseCouponFragment"
    }

    override fun dealArguments() {
        super.dealArguments()
        // If "type" is missing or of another type, this cast throws.
        mCouponType = arguments?.get("type") as CouponType
    }

    override fun initViews() {
        val recyclerView = binding.rvCoupons
        recyclerView.layoutManager =
            LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(
            LinearItemDecoration(ContextCompat.getColor(requireContext(), R.color.secondary_div), 10f.dp2px(), false, false)
        )
        recyclerView.isNestedScrollingEnabled = false
        // A change duration of zero stops notifyItemChanged from cross-fading the row.
        recyclerView.itemAnimator?.changeDuration = 0

        val chatSettingsDataStore = requireActivity().zendeskArticlesDataStore
        // Each emission from the store overwrites coupon with its latest value.
        collectLatestLifecycleFlow(chatSettingsDataStore.data) { articles ->
            coupon = articles.coupon
        }

        collectLatestLifecycleFlow(couponViewModel.couponsResult) { result ->
            onCouponsResult(result)
        }

        registerListener()
    }

    fun registerListener() {
        // Fast repeated taps are dropped by ClickUtils.isFastClick.
        binding.rvUseRules.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            coupon?.let {
                WebActivity.forward2Web(context,it)
            }
        }
        // Collected in the view lifecycle scope, so it stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            CouponRepository.get().couponChanges.collect {
                onCouponsChanged()
            }
        }
    }

    /**
     * No progress dialog here, unlike onRetryLoadData and requestNetDatas.
     */
    override fun onSwipeRefresh() {
        getCouponsDatas()
    }

    override fun onRetryLoadData() {
        showProgress()
        getCouponsDatas()
    }

    override fun initDatas() {
        mCouponAdapter = CouponAdapter()
        mCouponItems = mutableListOf()
        binding.rvCoupons.adapter = mCouponAdapter
        requestNetDatas()
    }

    private fun onCouponsChanged() {
        // Only the UNUSED and USED lists refetch on a change; other types ignore it.
        if (mCouponType == CouponType.UNUSED || mCouponType == CouponType.USED) {
            mDelay = true
            getCouponsDatas()
        }
    }

    fun requestNetDatas() {
        showProgress()
        getCouponsDatas()
    }

    private fun getCouponsDatas() {
        logD(TAG, "mDelay = $mDelay")
        // The second argument is a delay in milliseconds: 500 after a change signal, otherwise 0.
        couponViewModel.fetchCoupons(mCouponType.type, if (mDelay) 500L else 0L)
    }

    private fun onCouponsResult(result: Result<Any?>) {
        if (result.isSuccess) {
            // Unchecked cast: a success value is taken to be a NetResponse of a coupon list.
            val response = result.getOrNull() as NetResponse<List<CouponItem>>
            logD(TAG, "mDelay result = $mDelay")
            mDelay = false
            dismissProgress()
            onSwipeRefreshComplete()
            // Code 0 means the server accepted the request; a null data field becomes an empty
            // list.
            if (response.code == 0) {
                val netDatas = response.data ?: emptyList()
                onNetDataSuccess(netDatas.toMutableList())
            } else {
                toast(response.message)
                dismissProgress()
                showNetError()
            }
        }
        // Failure path: clears mDelay and ends both loading indicators.
        if (result.exceptionOrNull() != null) {
            mDelay = false
            showNetError()
            onSwipeRefreshComplete()
            dismissProgress()
        }
    }

    fun onNetDataSuccess(data: MutableList<CouponItem>) {
        prepareData(data)
    }

    private fun prepareData(netDatas: MutableList<CouponItem>) {
        // The text is built on Dispatchers.Default, and the list and views are updated back in the
        // view lifecycle scope.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                withContext(Dispatchers.Default) {
                    for (couponItem in netDatas) {
                        // USED lists get a multi-line fee summary and a fold state; all other
                        // lists get condition text instead.
                        if (mCouponType == CouponType.USED) {
                            val minusFeeSort = couponItem.minus_fee_sort
                            if (minusFeeSort != null && minusFeeSort.isNotEmpty()) {
                                // For entries (10, A) and (5, B) this builds "10 A\n5 B", with no
                                // newline after the last entry.
                                val feeSort = StringBuilder()
                                val size = minusFeeSort.size
                                for (i in 0 until size) {
                                    val item = minusFeeSort[i]
                                    feeSort.append(item.minus_fee).append(" ").append(item.coin)
                                    if (i != minusFeeSort.size - 1) {
                                        feeSort.append("\n")
                                    }
                                }
                                couponItem.minusFeeDes = feeSort.toString()
                            }
                            // A used coupon that has not expired starts unfolded.
                            if ("used" == couponItem.status && couponItem.expired == false) {
                                couponItem.unfold = true
                            }
                        } else {
                            // requireContext throws IllegalStateException if the fragment is
                            // detached; the catch below turns that into a network-error view.
                            couponItem.conditionDes = CouponTextUtil.conditionText(requireContext(), couponItem.conditions)
                        }

                        // Coins are joined with commas, so ["A", "B"] gives "A,B"; null coins
                        // leave poolsDes null.
                        couponItem.poolsDes = couponItem.coins?.joinToString(",")
                    }
                }
            } catch (throwable: Exception) {
                // Cancellation is rethrown so the coroutine still ends when the view is destroyed.
                if (throwable is CancellationException) {
                    throw throwable // Reraise cancellations
                }
                showNetError()
                val apiException = ApiException.handleException(throwable)
                toast(apiException.message)
                return@launch
            }
            // The shown list is replaced only after all items are prepared, so the adapter never
            // binds partly built text.
            mCouponItems.clear()
            mCouponItems.addAll(netDatas)
            mCouponAdapter.refresh()

            // The use-rules link is hidden whenever the list is empty.
            binding.rvUseRules.visibility = if (mCouponItems.isEmpty()) View.GONE else View.VISIBLE
            if (mCouponItems.isEmpty()) {
                showEmpty()
            } else {
                showContent()
            }
        }
    }

    fun isExpired(couponItem: CouponItem): Boolean {
        // && binds tighter than ||, so this is true for "uneffective", or for "used" with expired
        // == true.
        return "uneffective" == couponItem.status || "used" == couponItem.status && couponItem.expired == true
    }

    /**
     * Lets subclasses redraw a single row after changing its item, such as its fold state.
     */
    fun notifyItem(position: Int) {
        mCouponAdapter.notifyItemChanged(position)
    }

    inner class CouponAdapter : RecyclerView.Adapter<CouponAdapter.ViewHolder>() {

        /**
         * The inflater comes from the fragment's context at the time the adapter is created.
         */
        private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)

        override fun getItemCount(): Int {
            // The adapter reads the fragment's mCouponItems directly; it keeps no copy.
            return mCouponItems.size
        }

        fun refresh() {
            notifyDataSetChanged()
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Every view is nullable because subclass layouts may leave some ids out, and
             * findViewById then returns null.
             */
            var tvCouponName: TextView? = itemView.findViewById(R.id.tv_coupon_name)
            var txActivePeriodTitle: TextView? = itemView.findViewById(R.id.txActivePeriodTitle)

            var txDiscount: TextViewWithCustomFont? = itemView.findViewById(R.id.txDiscount)
            var txDiscountPercent1: TextView? = itemView.findViewById(R.id.txDiscountPercent1)
            var txDiscountPercent2: TextView? = itemView.findViewById(R.id.txDiscountPercent2)

            var txActivePeriod: TextView? = itemView.findViewById(R.id.txActivePeriod)

            var txSuitableForPool: TextView? = itemView.findViewById(R.id.txSuitableForPool)

            var llUseCondition: LinearLayout? = itemView.findViewById(R.id.llUseCondition)
            var txCondition: TextView? = itemView.findViewById(R.id.txCondition)
            var txUseCondition: TextView? = itemView.findViewById(R.id.txUseCondition)
            var txUseNow: TextView? = itemView.findViewById(R.id.txUseNow)

            var llReasonContainer: LinearLayout? = itemView.findViewById(R.id.llReasonContainer)
            var txReason: TextView? = itemView.findViewById(R.id.txReason)
            var txStatus: TextView? = itemView.findViewById(R.id.txStatus)

            var txFeeReduceAmount: TextView? = itemView.findViewById(R.id.txFeeReduceAmount)
            var txFeeReduce: TextView? = itemView.findViewById(R.id.txFeeReduce)

            var viewCouponStrip: View? = itemView.findViewById(R.id.viewCouponStrip)
        }

        private fun applyCouponTypeStyle(holder: ViewHolder, couponItem: CouponItem) {
            val isLoanCoupon = "loan_discount" == couponItem.coupon_type
            // Expired coupons use the 30 colour variants; otherwise loan_discount coupons are blue
            // and all others green.
            val stripColorRes = if (isExpired(couponItem)) {
                if (isLoanCoupon) com.dallavan.pool.core.ui.R.color.primary_blue_30 else com.dallavan.pool.core.ui.R.color.color_warning_30
            } else {
                if (isLoanCoupon) R.color.primary_blue else R.color.primary_green
            }
            holder.viewCouponStrip?.backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), stripColorRes))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = mLayoutInflater.inflate(recyclerViewLayoutId, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val couponItem = mCouponItems[position]
            applyCouponTypeStyle(holder, couponItem)
            // A null duration is shown as "0".
            val duration = couponItem.duration ?: "0"
            holder.tvCouponName?.text = if ("loan_discount" == couponItem.coupon_type) {
                getString(R.string.good_loan_deal, duration)
            } else {
                getString(R.string.quick_bit_fee_coupon, duration)
            }
            val start_time = couponItem.start_time
            val end_time = couponItem.end_time
            // USED lists show a "valid until" title and only the end time; other lists show the
            // start and end range.
            holder.txActivePeriodTitle?.text = if (mCouponType == CouponType.USED) {
                getString(R.string.described_valid_until)
            } else {
                getString(R.string.time)
            }
            // Expired coupons take secondary_special, and the rest follow the coupon type, as the
            // strip colour does.
            val color: Int = ContextCompat.getColor(
                context!!,
                if (isExpired(couponItem)) {
                    R.color.secondary_special
                } else if ("loan_discount" == couponItem.coupon_type) {
                    R.color.primary_blue
                } else {
                    R.color.primary_green
                }
            )
            val finalColor = color
            holder.txDiscount?.setTextColor(finalColor)
            holder.txDiscountPercent1?.setTextColor(finalColor)
            holder.txDiscountPercent2?.setTextColor(finalColor)
            holder.txActivePeriod?.text = if (mCouponType == CouponType.USED) {
                TimeUtil.formatLong2Time(end_time, "yyyy-MM-dd HH:mm")
            } else {
                getString(
                    R.string.coupon_time_1,
                    TimeUtil.formatLong2Time(start_time, "yyyy-MM-dd HH:mm"),
                    TimeUtil.formatLong2Time(end_time, "yyyy-MM-dd HH:mm"),
                )
            }

            holder.txDiscount?.text = CouponTextUtil.discountText(
                context!!,
                couponItem.discount
            )

            // hidden when the app language is Chinese
            holder.txDiscountPercent2?.isVisible =
                !LanguageUtil.isChineseLanguage(context!!)
            // Called after the shared fields so the subclass's values take effect.
            bindData(position, holder, couponItem)
        }
    }
}
