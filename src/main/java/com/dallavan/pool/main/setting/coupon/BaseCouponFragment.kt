/*
 * Shows the coupons of one CouponType in a RecyclerView, fetching them from the coupon API and
 * then preparing their display text off the adapter before redrawing. startLoading,
 * onRetryLoadData and onSwipeRefresh all go through requestCoupons, which hands a successful
 * result to setCoupons and processCoupons; processCoupons fills derived text fields on each item,
 * refills the shared couponItems list and picks the empty or content state. couponType comes from
 * the "type" bundle entry in getBundleData, and couponAdapter and couponItems are created in
 * requestDatas; both are lateinit and throw if read before then. Subclasses supply the row layout
 * and bind their own fields in onBindItem. An UpdateCoupon event on the UNUSED or USED tab marks
 * the data stale and sets shouldDelay.
 */
package com.dallavan.pool.main.setting.coupon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.http.ExceptionHandler
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.base.hybrid.BaseHybridActivity
import com.dallavan.pool.base.hybrid.HybridPaths
import com.dallavan.pool.base.base.BaseTabFragment
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.DateUtils
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.LanguageUtils
import com.dallavan.pool.utils.LogUtils
import com.dallavan.pool.utils.NumberUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.coupon.CouponItem
import com.dallavan.pool.model.coupon.UpdateCoupon
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import com.dallavan.pool.widget.textview.TextViewWithCustomFont
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseCouponFragment : BaseTabFragment() {

    private lateinit var couponAdapter: CouponAdapter
    /**
     * Read directly by the inner adapter; processCoupons clears and refills this same list instead
     * of replacing it, so the adapter keeps pointing at it.
     */
    private lateinit var couponItems: MutableList<CouponItem>
    private lateinit var couponType: CouponType
    /**
     * Set by onUpdateData; makes the next requestCoupons wait 500 ms, and both the success and
     * error callbacks reset it to false.
     */
    private var shouldDelay = false

    /**
     * Inner class so it reads the fragment's couponItems and couponType directly; the item count
     * is always couponItems.size.
     */
    inner class CouponAdapter : RecyclerView.Adapter<CouponAdapter.ViewHolder>() {

        private val inflater: LayoutInflater = LayoutInflater.from(context)
        fun refresh() {
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // The row layout comes from the subclass, and every row uses it because there is a
            // single view type.
            val itemView = inflater.inflate(getItemLayoutId(), parent, false)
            return ViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return couponItems.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val it: CouponItem = couponItems[position]
            // A null duration or discount is shown as "0" rather than left blank.
            val duration: String = it.duration ?: "0"
            holder.itemView.findViewById<TextView>(R.id.tx_coupon_name).text =
                    getString(R.string.cp_n_day_welfare_coupon, duration)
            val startTime: Long = it.start_time
            val endTime: Long = it.end_time
            // Used coupons get the used title and, below, only their start time; other types show
            // a start-to-end range, both formatted as "yyyy-MM-dd HH:mm".
            holder.itemView.findViewById<TextView>(R.id.tx_active_period_title).text =
                    if (couponType == CouponType.USED) {
                        getString(R.string.cp_used_title)
                    } else {
                        getString(R.string.cp_active_period_title)
                    }
            val localStartTime = DateUtils.format(startTime, "yyyy-MM-dd HH:mm")
            val localEndTime = DateUtils.format(endTime, "yyyy-MM-dd HH:mm")
            holder.itemView.findViewById<TextView>(R.id.tx_active_period).text =
                    if (couponType == CouponType.USED) {
                        localStartTime
                    } else {
                        getString(
                            R.string.cp_active_period_time,
                            localStartTime,
                            localEndTime)
                    }
            val discount: String = it.discount ?: "0"
            // Chinese locale shows the discount times ten, others show the percentage off
            val discountPercent =
                    if (LanguageUtils.isChinese(context)) {
                        NumberUtils.multiply(discount, "10", 2)
                    } else {
                        NumberUtils.multiply(
                            NumberUtils.subtract("1", discount),
                            "100",
                            2)
                    }
            holder.itemView.findViewById<TextViewWithCustomFont>(R.id.tx_discount).text =
                    NumberUtils.stripTrailingZeros(discountPercent)
            // The second percent label is hidden for Chinese, where the number above is not a
            // percentage.
            holder.itemView.findViewById<TextView>(R.id.tx_discount_percent_2).visibility =
                when (LanguageUtils.isChinese(context)) {
                    true -> View.GONE
                    false -> View.VISIBLE
                }
            // Runs after the shared fields are set, so a subclass can overwrite any of them.
            onBindItem(position, holder, it)
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        }
    }

    abstract fun getItemLayoutId(): Int

    /**
     * Redraws a single row; initializeView sets changeDuration to 0, so the row changes without a
     * fade.
     */
    fun refreshItem(position: Int) {
        couponAdapter.notifyItemChanged(position)
    }

    abstract fun onBindItem(position: Int, holder: CouponAdapter.ViewHolder, item: CouponItem)

    /**
     * Delays the request when shouldDelay is set; flatMap starts the API call only after the timer
     * fires, so a delay of 0 sends it at once.
     */
    private fun requestCoupons() {
        LogUtils.logger.debug(TAG, "mDelay = $shouldDelay")
        val delayTimer = if (shouldDelay) {
            500L
        } else {
            0L
        }
        Observable.timer(delayTimer, TimeUnit.MILLISECONDS)
                .flatMap {
                    HttpClient.create(ApiService::class.java)
                            .getCoupons(couponType.value)
                }
                .compose(HttpClient.applySchedulers(this))
                .subscribe(object : HttpClient.HttpObserver<HttpResult<List<CouponItem>>>(this) {
                    override fun onSuccess(t: HttpResult<List<CouponItem>>) {
                        LogUtils.logger.debug(TAG, "mDelay result = $shouldDelay")
                        // Cleared before the result is handled, so only the first load after an
                        // update event is delayed.
                        shouldDelay = false
                        onSwipeRefreshComplete()
                        // Only code 0 counts as success; any other code shows the server message
                        // as a toast and switches to the error state.
                        if (t.code == 0) {
                            val coupons = t.data
                            setCoupons(coupons)
                        } else {
                            ToastUtils.show(t.message)
                            showNetError()
                        }
                    }

                    override fun onError(e: ExceptionHandler.ApiException?) {
                        shouldDelay = false
                        showNetError()
                        onSwipeRefreshComplete()
                    }
                })
    }

    fun setCoupons(coupons: List<CouponItem>) {
        processCoupons(coupons)
    }

    /**
     * Does the text preparation inside Observable.create and emits the same list, with its items
     * changed in place, to onSuccess.
     */
    private fun processCoupons(coupons: List<CouponItem>) {
        Observable.create(object : ObservableOnSubscribe<List<CouponItem>> {
            override fun subscribe(emitter: ObservableEmitter<List<CouponItem>>) {
                for (coupon in coupons) {
                    if (couponType == CouponType.USED) {
                        val minusFeeSort = coupon.minus_fee_sort
                        if (!minusFeeSort.isNullOrEmpty()) {
                            val minusFeeDes: StringBuilder =
                                    StringBuilder()
                            // Two entries with minus_fee 5 and 2 give "5 <coin>\n2 <coin>"; the
                            // index check keeps a newline off the end.
                            for ((index, minusFeeItem) in minusFeeSort.withIndex()) {
                                minusFeeDes.append(minusFeeItem.minus_fee)
                                        .append(" ")
                                        .append(minusFeeItem.coin)
                                if (index != minusFeeSort.size - 1) {
                                    minusFeeDes.append("\n")
                                }
                            }
                            coupon.minusFeeDes = minusFeeDes.toString()
                        }
                        // Comparing with == false means a null expired leaves unfold unchanged, as
                        // does any status other than "used".
                        if (coupon.status == "used" && coupon.expired == false) {
                            coupon.unfold = true
                        }
                    } else {
                        // Splits on ";" plus any following whitespace, so "a; b;c" becomes three
                        // lines; a null condition leaves conditionDes null.
                        coupon.conditionDes = coupon.condition?.split(";\\s*".toRegex())
                                ?.joinToString("\n")
                    }
                    // Coin names are joined with a bare comma; null coins give a null poolsDes.
                    coupon.poolsDes = coupon.coins?.joinToString(",")
                }
                emitter.onNext(coupons)
            }
        })
                .compose(HttpClient.applySchedulers(this))
                .subscribe(object : HttpClient.HttpObserver<List<CouponItem>>(this) {
                    override fun onSuccess(t: List<CouponItem>) {
                        // The list is refilled before refresh so the adapter counts and binds the
                        // new items.
                        couponItems.clear()
                        couponItems.addAll(coupons)
                        couponAdapter.refresh()
                        if (couponItems.isNullOrEmpty()) {
                            showEmpty()
                        } else {
                            showContent()
                        }
                    }

                    // Reached when the preparation step fails; the toast may carry a null message.
                    override fun onError(e: ExceptionHandler.ApiException?) {
                        showNetError()
                        ToastUtils.show(e?.message)
                    }
                })
    }

    override fun startLoading() {
        showProgress()
        requestCoupons()
    }

    override fun getBundleData() {
        super.getBundleData()
        mBundle?.let {
            // A missing or wrongly typed "type" entry makes this cast throw.
            couponType = it["type"] as CouponType
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_cp_base_coupon_layout
    }

    override fun initializeView() {
        super.initializeView()
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRootView.findViewById<RecyclerView>(R.id.rv_coupons).layoutManager = layoutManager
        val divider =
                LinearItemDecoration(
                    ContextCompat.getColor(
                        context!!,
                        R.color.coupon_divider_color),
                    DensityUtils.dp2px(10f),
                    false,
                    false)
        mRootView.findViewById<RecyclerView>(R.id.rv_coupons).addItemDecoration(divider)
        mRootView.findViewById<RecyclerView>(R.id.rv_coupons).isNestedScrollingEnabled = false
        // No change animation, so notifyItemChanged from refreshItem swaps the row content at
        // once.
        mRootView.findViewById<RecyclerView>(R.id.rv_coupons).itemAnimator?.changeDuration = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRetryLoadData() {
        showProgress()
        requestCoupons()
    }

    override fun onSwipeRefresh() {
        requestCoupons()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateData(updateCoupon: UpdateCoupon) {
        // Every other coupon type ignores update events.
        if (CouponType.UNUSED != couponType &&
                        CouponType.USED != couponType) {
            return
        }
        if (!mIsPrepared) {
            LogUtils.logger.debug(TAG, "mIsPrepared = $mIsPrepared", "mHasLoadOnce = $mHasLoadOnce")
            return
        }
        // Marks the data stale so the next load fetches it again after a short delay
        mHasLoadOnce = false
        shouldDelay = true
    }

    override fun registerListener() {
        super.registerListener()
        mRootView.findViewById<TextView>(R.id.rv_use_rules)
                .setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // A fast repeat click is dropped before the rules page opens.
                            if (ClickUtils.isFastClick(v)) {
                                return
                            }
                            BaseHybridActivity.openHybridPage(context, HybridPaths.HybridUrls.COUPON_USE_RULES)
                        }
                    })
        // Registers this fragment so onUpdateData receives UpdateCoupon events on the main thread.
        EventBus
                .getDefault()
                .register(this)
    }

    override fun requestDatas() {
        super.requestDatas()
        // The adapter reads couponItems only when binding, so creating the list just after it is
        // enough before any result arrives.
        couponAdapter = CouponAdapter()
        couponItems = mutableListOf()
        mRootView.findViewById<RecyclerView>(R.id.rv_coupons).adapter = couponAdapter
    }

    companion object {
        private const val TAG = "BaseCouponFragment"
    }
}
