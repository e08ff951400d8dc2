/*
 * Shows one category of coupons in a RecyclerView, while each subclass supplies the row layout and
 * any type-specific binding. The category comes from the "type" bundle entry and is passed to
 * PoolApi.coupons. prepareData then fills display fields on every CouponItem inside an Observable,
 * copies the list into mCouponItems and redraws the adapter. requestDatas must run before any
 * fetch, because it creates the adapter and list that those callbacks use. An UpdateCoupon event
 * on EventBus marks the UNUSED and USED tabs as not loaded and makes their next fetch wait 500 ms.
 */
package com.dallavan.pool.main.mine.coupon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.tab.BaseTabViewBindingFragment
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.http.HttpRequestManager.SimpleObserver
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.databinding.FragmentBaseCouponBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.coupon.CouponItem
import com.dallavan.pool.model.coupon.UpdateCoupon
import com.dallavan.pool.model.serializer.zendeskArticlesDataStore
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import com.dallavan.pool.widget.textview.TextViewWithCustomFont
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

/**
 * The template for coupon tabs: subclasses give the row layout id and bind their own views, and
 * the shared fields of each row are filled here before bindData is called.
 */
abstract class BaseCouponFragment : BaseTabViewBindingFragment<FragmentBaseCouponBinding>() {

    companion object {
        private const val TAG = "BaseCouponFragment"
    }

    /**
     * Backing list of the adapter; it is cleared and refilled on each successful load rather than
     * replaced, so the adapter keeps reading the same instance.
     */
    private lateinit var mCouponItems: MutableList<CouponItem>
    /**
     * Link opened by the rules button; it stays null until the data store emits, and the click
     * does nothing while it is null.
     */
    private var coupon: String? = null
    private lateinit var mCouponAdapter: CouponAdapter
    /**
     * Must be set from the bundle before any fetch or bind, because the request, prepareData,
     * onUpdateData and onBindViewHolder all read it.
     */
    private lateinit var mCouponType: CouponType
    /**
     * Set only by onUpdateData and cleared by both callbacks of the next request, so one event
     * delays exactly one fetch.
     */
    private var mDelay = false

    override fun getBundleData() {
        super.getBundleData()
        mBundle ?: return
        // The cast expects a CouponType under "type"; with no bundle this returns early and
        // mCouponType stays unset.
        mCouponType = mBundle!!["type"] as CouponType
    }

    override fun initializeView() {
        super.initializeView()
        binding.rvCoupons.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(
                LinearItemDecoration(
                    ContextCompat.getColor(requireContext(), R.color.bg_transparent),
                    dp2px(10f),
                    false,
                    false
                )
            )
            // Nested scrolling is turned off and the change animation duration is set to 0, so a
            // notifyItem call redraws the row without a cross-fade.
            isNestedScrollingEnabled = false
            itemAnimator?.changeDuration = 0
        }
        // Follows the data store for the lifetime of the view and keeps only the latest coupon
        // link, which the rules button reads on each click.
        collectLatestLifecycleFlow(requireActivity().zendeskArticlesDataStore.data) {
            coupon = it.coupon
        }
    }

    /**
     * Layout inflated for every row; it must contain the ids looked up in ViewHolder, or those
     * fields stay null and are skipped.
     */
    abstract fun getRecyclerViewLayoutId(): Int

    /**
     * Called at the end of onBindViewHolder, after the name, period, discount and colours are set,
     * so a subclass can override any of them.
     */
    abstract fun bindData(position: Int, holder: CouponAdapter.ViewHolder, couponItem: CouponItem)

    /**
     * Lets a subclass redraw one row after changing its CouponItem in place.
     */
    fun notifyItem(position: Int) {
        mCouponAdapter.notifyItemChanged(position)
    }

    private fun getCouponsDatas() {
        logD(TAG, "mDelay = $mDelay")
        // The delay is 0 ms normally; when mDelay is true, takeIf yields null and the elvis gives
        // 500 ms, and the API call starts after the timer fires.
        Observable.timer(
            0L.takeIf { !mDelay } ?: 500L,
            TimeUnit.MILLISECONDS
        ).flatMap {
            val poolApi = HttpRequestManager.createApi(PoolApi::class.java)
            poolApi.coupons(mCouponType.type)
        }
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : SimpleObserver<HttpResult<List<CouponItem>>>(this) {
                // Any failure resets mDelay, shows the error state and stops the swipe spinner.
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    mDelay = false
                    showNetError()
                    onSwipeRefreshComplete()
                }

                // The spinner is stopped before the code is checked, so it also stops on a
                // business error; only code 0 continues, and its data is asserted to be non-null.
                override fun onSuccess(t: HttpResult<List<CouponItem>>) {
                    logD(TAG, "mDelay result = $mDelay")
                    mDelay = false
                    onSwipeRefreshComplete()
                    if (t.code == 0) {
                        onNetDataSuccess(t.data!!)
                    } else {
                        toast(t.message)
                        showNetError()
                    }
                }
            })
    }

    /**
     * 网络数据请求成功
     */
    fun onNetDataSuccess(data: List<CouponItem>) {
        prepareData(data)
    }

    /**
     * 准备数据，拼接数据
     */
    private fun prepareData(data: List<CouponItem>) {
        // Mutates each CouponItem in place and then emits the same list, so the adapter reads the
        // derived text fields straight from the items.
        Observable.create { emitter: ObservableEmitter<List<CouponItem>> ->
            for (item in data) {
                // USED items get a fee summary and may be unfolded, while every other type only
                // gets its condition text reformatted.
                if (mCouponType == CouponType.USED) {
                    val minusFeeSort = item.minus_fee_sort
                    // For example, entries (5, "A") and (3, "B") give "5 A\n3 B": one line per
                    // entry and no trailing newline.
                    if (!minusFeeSort.isNullOrEmpty()) {
                        item.minusFeeDes = StringBuilder().apply {
                            for (i in minusFeeSort.indices) {
                                append(minusFeeSort[i].minus_fee)
                                append(" ")
                                append(minusFeeSort[i].coin)
                                if (i != minusFeeSort.size - 1) append("\n")
                            }
                        }.toString()
                    }
                    // Only a used coupon whose expired flag is exactly false starts unfolded; a
                    // null flag leaves unfold as it is.
                    if ("used" == item.status && item.expired == false) {
                        item.unfold = true
                    }
                } else {
                    // Splits on ";" plus any following whitespace, so "a; b;c" becomes three lines
                    // "a", "b" and "c"; a null condition stays null.
                    item.conditionDes = item.condition?.split(";\\s*".toRegex())?.joinToString("\n")
                }
                // Applies to every type; for example, coins ["A", "B"] become "A,B".
                item.poolsDes = item.coins?.joinToString(",")
            }
            // Emits once and never calls onComplete, so onSuccess receives the whole list a single
            // time.
            emitter.onNext(data)
        }.compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : SimpleObserver<List<CouponItem>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    showNetError()
                    toast(responseThrowable?.message)
                }

                // Chooses between the empty state and the content state from the refilled list.
                override fun onSuccess(t: List<CouponItem>) {
                    mCouponItems.clear()
                    mCouponItems.addAll(data)
                    mCouponAdapter.refresh()
                    if (mCouponItems.isEmpty()) {
                        showEmpty()
                    } else {
                        showContent()
                    }
                }
            })
    }

    override fun onRetryLoadData() {
        showProgress()
        getCouponsDatas()
    }

    override fun onSwipeRefresh() {
        getCouponsDatas()
    }

    /**
     * Runs on the main thread, so it writes mHasLoadOnce and mDelay on the same thread as the UI
     * code that reads them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateData(updateCoupon: UpdateCoupon) {
        // Other coupon types ignore the event.
        if (CouponType.UNUSED != mCouponType && CouponType.USED != mCouponType) {
            return
        }
        // Before the view is prepared there is nothing to mark stale, so the event is logged and
        // dropped.
        if (!mIsPrepared) {
            Logger.d(TAG, "mIsPrepared = $mIsPrepared", "mHasLoadOnce = $mHasLoadOnce")
            return
        }
        // Starts no request itself; it clears the loaded flag and arms the 500 ms delay for the
        // next getCouponsDatas call.
        mHasLoadOnce = false
        mDelay = true
    }

    override fun registerListener() {
        super.registerListener()
        // Fast repeat clicks are dropped before the web page is opened.
        binding.rvUseRules.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            coupon?.let {
                WebActivity.forward2Web(context, it)
            }
        }
        // Registration happens here, so every later UpdateCoupon post reaches this fragment.
        EventBus.getDefault().register(this)
    }

    /**
     * Creates the adapter and the backing list and attaches the adapter; both lateinit fields must
     * exist before a response or a bind reads them.
     */
    override fun requestDatas() {
        super.requestDatas()
        mCouponAdapter = CouponAdapter()
        mCouponItems = ArrayList()
        binding.rvCoupons.adapter = mCouponAdapter
    }

    /**
     * The first load shows the progress state and then fetches, just like a retry.
     */
    override fun requestNetDatas() {
        showProgress()
        getCouponsDatas()
    }

    /**
     * Inner class, so it reads mCouponItems, mCouponType and the abstract hooks of the fragment
     * directly.
     */
    inner class CouponAdapter : RecyclerView.Adapter<CouponAdapter.ViewHolder>() {
        private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)

        /**
         * The count always follows mCouponItems, so refresh must be called after that list
         * changes.
         */
        override fun getItemCount() =mCouponItems.size

        /**
         * Redraws every row, because a reload can change both the number and the order of items.
         */
        fun refresh(){
            notifyDataSetChanged()
        }

        /**
         * Sets the name, period title, colours, dates and discount that all types share, and then
         * delegates to bindData.
         */
        override fun onBindViewHolder(holder: ViewHolder, position:Int) {
            val couponItem: CouponItem = mCouponItems[position]
            // A missing duration is shown as "0".
            holder.tvCouponName?.text = getString(R.string.voucher_name, couponItem.duration ?: "0")
            val start_time: Long = couponItem.start_time
            val end_time: Long = couponItem.end_time
            holder.txActivePeriodTitle?.apply {
                setText(
                    if (mCouponType == CouponType.USED) getString(R.string.valid_period_4_more_voucher)
                    else getString(R.string.active_period_4_more_voucher)
                )
            }
            val status: String? = couponItem.status
            val statusColor = ContextCompat.getColor(context!!, R.color.text_color)
            val disableColor = ContextCompat.getColor(context!!, R.color.text_color_9296A5_8E93A6)
            // Unused rows use the normal colour and uneffective rows the disabled colour; a used
            // row is grey only if expired is true. Any other status leaves the colours from the
            // recycled view.
            when (status) {
                "unused" -> {
                    holder.txDiscount?.setTextColor(statusColor)
                    holder.txDiscountPercent1?.setTextColor(statusColor)
                    holder.txDiscountPercent2?.setTextColor(statusColor)
                }
                "uneffective" -> {
                    holder.txDiscount?.setTextColor(disableColor)
                    holder.txDiscountPercent1?.setTextColor(disableColor)
                    holder.txDiscountPercent2?.setTextColor(disableColor)
                }
                "used" -> {
                    val color = if (couponItem.expired == true) disableColor else statusColor
                    holder.txDiscount?.setTextColor(color)
                    holder.txDiscountPercent1?.setTextColor(color)
                    holder.txDiscountPercent2?.setTextColor(color)
                }
            }
            // USED rows show only the end time; other types show a start-to-end range formatted
            // through R.string.active_period.
            holder.txActivePeriod?.apply {
                text = if (mCouponType == CouponType.USED)
                    TimeUtil.formatLong2Time(end_time, "yyyy-MM-dd HH:mm")
                else
                    getString(
                        R.string.active_period, TimeUtil.formatLong2Time(
                            start_time,
                            "yyyy-MM-dd HH:mm"
                        ), TimeUtil.formatLong2Time(end_time, "yyyy-MM-dd HH:mm")
                    )
            }
            // A missing discount counts as "0", which makes the Chinese value 0 and the other
            // value 100.
            val discount = couponItem.discount ?: "0"

            // 转化折扣率展示格式
            val formatDiscount: String = if (LanguageUtil.isChineseLanguage(
                    context!!
                )
            ) BigDecimalUtil.subZeroAndDot(BigDecimalUtil.mul(discount, "10", 2))
                else BigDecimalUtil.subZeroAndDot(BigDecimalUtil.mul(BigDecimalUtil.sub("1", discount), "100", 2))

            // For a discount of "0.85", Chinese locales start from 0.85 × 10 = 8.5, and other
            // locales start from (1 − 0.85) × 100 = 15; each is passed through subZeroAndDot.
            holder.txDiscount?.text = formatDiscount
            // The second percent label is shown only for non-Chinese locales, to match the (1 −
            // discount) × 100 figure.
            holder.txDiscountPercent2?.apply {
                visibility =
                    if (!LanguageUtil.isChineseLanguage(this@BaseCouponFragment.context!!)) View.VISIBLE else View.GONE
            }
            bindData(position, holder, couponItem)
        }

        /**
         * Every row uses the single layout given by the subclass; viewType is ignored.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val rootView = mLayoutInflater.inflate(
                getRecyclerViewLayoutId(),
                parent,
                false
            )
            return ViewHolder(rootView)
        }

        /**
         * Looks up every view once per holder; a view missing from the subclass layout stays null,
         * and the binding code skips it through safe calls.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var tvCouponName: TextView? = null

            var txActivePeriodTitle: TextView? = null

            var txDiscount: TextViewWithCustomFont? = null

            var txDiscountPercent1: TextView? = null

            var txDiscountPercent2: TextView? = null

            var txActivePeriod: TextView? = null

            var txSuitableForPool: TextView? = null

            var llUseCondition: LinearLayout? = null

            var txCondition: TextView? = null

            var txUseCondition: TextView? = null

            var txUseNow: TextView? = null

            var llReasonContainer: LinearLayout? = null

            var txReason: TextView? = null

            var txStatus: TextView? = null

            var txFeeReduceAmount: TextView? = null

            var txFeeReduce: TextView? = null

            init {
                tvCouponName = itemView.findViewById(R.id.tv_coupon_name)
                txActivePeriodTitle = itemView.findViewById(R.id.tx_active_period_title)
                txDiscount = itemView.findViewById(R.id.tx_discount)
                txDiscountPercent1 = itemView.findViewById(R.id.tx_discount_percent1)
                txDiscountPercent2 = itemView.findViewById(R.id.tx_discount_percent2)
                txActivePeriod = itemView.findViewById(R.id.tx_active_period)
                txSuitableForPool = itemView.findViewById(R.id.tx_suitable_for_pool)
                llUseCondition = itemView.findViewById(R.id.ll_use_condition)
                txCondition = itemView.findViewById(R.id.tx_condition)
                txUseCondition = itemView.findViewById(R.id.tx_use_condition)
                txUseNow = itemView.findViewById(R.id.tx_use_now)
                llReasonContainer = itemView.findViewById(R.id.ll_reason_container)
                txReason = itemView.findViewById(R.id.tx_reason)
                txStatus = itemView.findViewById(R.id.tx_status)
                txFeeReduceAmount = itemView.findViewById(R.id.tx_fee_reduce_amount)
                txFeeReduce = itemView.findViewById(R.id.tx_fee_reduce)
            }
        }
    }
}
