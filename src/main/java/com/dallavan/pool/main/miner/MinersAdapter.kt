/*
 * Shows miner workers as rows in a RecyclerView, or a single empty or error placeholder row,
 * depending on a status value set from outside. getItemCount and getItemViewType both read STATUS,
 * so every position gets the same view type and onCreateViewHolder picks the layout from it.
 * setStatus stores the status together with a filter string and rebinds everything. Rows show
 * formatted hashrates and reject rate. Taps on a row or on the error view's refresh control reach
 * the OnOperateClickListener, unless ClickUtils reports a fast click.
 */
package com.dallavan.pool.main.miner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.databinding.LayoutProgressEmptyViewNormalBinding
import com.dallavan.pool.databinding.LayoutProgressErrorViewNormalBinding
import com.dallavan.pool.databinding.RecyclerViewMinersBinding
import com.dallavan.pool.model.bean.MinerManagerWorkerListBean.DataBean
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.HashRateFormatUtil
import com.dallavan.pool.core.common.log.Logger

class MinersAdapter(
    private val mContext: Context,
    workers: List<DataBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TAG = "MinersAdapter"

    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)

    private var mWorkers: List<DataBean>? = workers

    private var mOnOperateClickListener: OnOperateClickListener? = null

    /**
     * Holds TYPE_EMPTY, TYPE_ERROR or TYPE_NORMAL; any other value is handled like TYPE_NORMAL by
     * getItemCount and onCreateViewHolder.
     */
    private var STATUS = TYPE_NORMAL

    /**
     * Saved by setStatus; only whether it is empty matters, and that picks the empty-state
     * message.
     */
    private var mFilter: String? = null

    override fun getItemCount(): Int {
        // In the empty or error state exactly one placeholder row is shown, whatever the list
        // holds; otherwise the count is the list size, or 0 when the list is null.
        return when (STATUS) {
            TYPE_EMPTY, TYPE_ERROR -> 1
            else -> mWorkers?.size ?: 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_EMPTY -> {
                val emptyView = mLayoutInflater.inflate(R.layout.layout_progress_empty_view_normal, parent, false)
                val viewBinding = emptyView.getBinding<LayoutProgressEmptyViewNormalBinding>()
                return EmptyViewHolder(viewBinding)
            }
            TYPE_ERROR -> {
                val errorView = mLayoutInflater.inflate(R.layout.layout_progress_error_view_normal, parent, false)
                val viewBinding = errorView.getBinding<LayoutProgressErrorViewNormalBinding>()
                return ErrorViewHolder(viewBinding)
            }
            else -> {
                val view = mLayoutInflater.inflate(R.layout.recycler_view_miners, parent, false)
                val viewBinding = view.getBinding<RecyclerViewMinersBinding>()
                return ViewHolder(viewBinding)
            }
        }
    }

    /**
     * Returns STATUS for every position, so onCreateViewHolder receives the current status as its
     * viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return STATUS
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder) {
            Logger.d(TAG, "position = $position")
            // With a null list the bind returns early and the row keeps whatever it showed before.
            val worker = mWorkers?.get(position) ?: return
            val viewBinding = viewHolder.binding
            viewBinding.txWorker.text = worker.name
            // Element 0 of the returned array is the value and element 1 the unit; they are joined
            // with a space.
            var hashRateAndUnit = HashRateFormatUtil.hashRateAndUnit3(worker.hashrate_10min, 2)
            viewBinding.txHashrate10min.text = "${hashRateAndUnit[0]} ${hashRateAndUnit[1]}"
            hashRateAndUnit = HashRateFormatUtil.hashRateAndUnit3(worker.hashrate_1day, 2)
            viewBinding.tx1dayHashrate.text = "${hashRateAndUnit[0]} ${hashRateAndUnit[1]}"
            // The reject rate is multiplied by 100 through BigDecimalUtil.mul, with 2 as its last
            // argument, then passed through subZeroAndDot and given a % suffix, so it reads as a
            // percentage.
            val rejectRate = BigDecimalUtil.mul(worker.reject_rate, "100", 2)
            viewBinding.txRejectRate.text = BigDecimalUtil.subZeroAndDot(rejectRate) + "%"
            // The listener captures this bind's position and worker; a later bind of the same
            // holder replaces it.
            viewBinding.root.setOnClickListener { v: View ->
                Logger.d(TAG, "image_line_chart click")
                if (ClickUtils.isFastClick(v)) {
                    return@setOnClickListener
                }
                mOnOperateClickListener?.onLineChartClick(position, v, worker)
            }
        } else if (viewHolder is EmptyViewHolder) {
            // A non-empty filter shows the no_results message. Otherwise the layout's own text is
            // restored from defaultText, because a reused holder may still show no_results.
            if (!mFilter.isNullOrEmpty()) {
                viewHolder.binding.emptyViewContent.text = mContext.getString(R.string.no_results)
            } else {
                viewHolder.binding.emptyViewContent.text = viewHolder.defaultText
            }
        } else if (viewHolder is ErrorViewHolder) {
            // The refresh listener is set again on every bind of the error holder.
            viewHolder.binding.tvRefresh.setOnClickListener { v: View ->
                if (ClickUtils.isFastClick(v)) {
                    return@setOnClickListener
                }
                Logger.d(TAG, "tv_refresh onClick")
                mOnOperateClickListener?.onRefreshClick()
            }
        }
    }

    fun refresh() {
        // Rebinds every row from mWorkers as it is now held, without changing the status.
        notifyDataSetChanged()
    }

    fun setOnOperateClickListener(onOperateClickListener: OnOperateClickListener) {
        mOnOperateClickListener = onOperateClickListener
    }

    /**
     * Status and filter are set together, then all rows are rebound. The filter is stored in any
     * state, but only the empty holder reads it.
     */
    fun setStatus(status: Int, filter: String) {
        STATUS = status
        mFilter = filter
        notifyDataSetChanged()
    }

    interface OnOperateClickListener {
        fun onRefreshClick()

        fun onLineChartClick(position: Int, v: View, worker: DataBean)
    }

    inner class ViewHolder(val binding: RecyclerViewMinersBinding) : RecyclerView.ViewHolder(binding.root)

    inner class EmptyViewHolder(val binding: LayoutProgressEmptyViewNormalBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Read from the freshly inflated layout before any bind changes it, so it keeps the
         * layout's default message.
         */
        val defaultText: CharSequence = binding.emptyViewContent.text
    }

    inner class ErrorViewHolder(val binding: LayoutProgressErrorViewNormalBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * These values serve both as STATUS values and as view types.
     */
    companion object {
        const val TYPE_EMPTY = 0
        const val TYPE_ERROR = 1
        const val TYPE_NORMAL = 2
    }
}
