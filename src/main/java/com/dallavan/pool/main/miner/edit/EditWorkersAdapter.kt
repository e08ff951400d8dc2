/*
 * Shows a list of workers, one row per entry, with name, 10-minute and 1-day hash rates, reject
 * rate and a check mark; tapping a row toggles it. The check state lives in each bean's isChecked
 * flag, which this adapter reads and writes in the caller's own list. After each toggle, a
 * registered listener gets the position, bean and new state. If code outside the adapter changes
 * the flags or the list, call refresh so every row is redrawn.
 */
package com.dallavan.pool.main.miner.edit

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.databinding.RecyclerViewEditWorkersBinding
import com.dallavan.pool.model.bean.MinerManagerWorkerListBean
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.HashRateFormatUtil
import com.dallavan.pool.core.common.log.Logger

class EditWorkersAdapter(context: Context, workers: MutableList<MinerManagerWorkerListBean.DataBean>) : RecyclerView.Adapter<EditWorkersAdapter.ViewHolder>() {
    private var TAG = "EditWorkersAdapter"
    private var mContext: Context = context
    private var mLayoutInflater = LayoutInflater.from(context)
    /**
     * This is the caller's list itself, so isChecked changes made here are seen by whoever passed
     * it in.
     */
    private var mWorkers: MutableList<MinerManagerWorkerListBean.DataBean>? = workers
    private var mOnWorkerCheckChangedListener: OnWorkerCheckChangedListener? = null

    override fun getItemCount(): Int {
        return mWorkers?.size ?: 0
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    fun setOnWorkerCheckChangedListener(onWorkerCheckChangedListener: OnWorkerCheckChangedListener) {
        mOnWorkerCheckChangedListener = onWorkerCheckChangedListener
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // If the list is null, the row is left unbound.
        val miner = mWorkers?.get(position) ?: return
        viewHolder.binding.txWorkerName.text = miner.name
        val hashRate = miner.hashrate_10min
        Logger.d(TAG, "hashRate = $hashRate")
        viewHolder.binding.txHashrate10min.text = HashRateFormatUtil.hashRateAndUnit2(hashRate, 2)
        //24h
        viewHolder.binding.txHashrate1day.text = HashRateFormatUtil.hashRateAndUnit2(miner.hashrate_1day, 2)

        val rejectRate = miner.reject_rate
        // The reject rate is a fraction that is multiplied by 100 to two decimal places and shown
        // as a percentage; for example, 0.0123 becomes 1.23.
        viewHolder.binding.txRejectRate.text = BigDecimalUtil.subZeroAndDot(BigDecimalUtil.mul(rejectRate, "100", 2)) + " %"
        // isChecked drives both the icon and the row background, so these two always agree.
        viewHolder.binding.imageChooseStatus.setImageResource(if (miner.isChecked) R.drawable.all_select_selected else R.drawable.all_select_normal)
        viewHolder.binding.llWorkerContainer.setBackgroundResource(if (miner.isChecked) R.drawable.selector_recyclerview_invest else R.drawable.selector_recyclerview_verify)
        // The click handler is set on each bind and uses the position from that bind. It flips the
        // flag, redraws only this row, then tells the listener the new state.
        viewHolder.binding.root.setOnClickListener {
            miner.isChecked = !miner.isChecked
            notifyItemChanged(position)
            mOnWorkerCheckChangedListener?.onWorkerCheckChanged(position, miner, miner.isChecked)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.recycler_view_edit_workers, parent, false)
        return ViewHolder(view.getBinding(RecyclerViewEditWorkersBinding::class.java))
    }

    /**
     * inner lets the holder reach the adapter; the binding is kept so that each bind can update
     * views without lookups.
     */
    inner class ViewHolder(val binding: RecyclerViewEditWorkersBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnWorkerCheckChangedListener {
        fun onWorkerCheckChanged(position: Int, worker: MinerManagerWorkerListBean.DataBean, checked: Boolean)
    }

}
