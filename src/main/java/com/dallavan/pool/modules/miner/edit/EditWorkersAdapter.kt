/*
 * Shows workers as selectable cards in a RecyclerView and reports selection changes to one
 * optional listener. onCreateViewHolder inflates each row and binds it. onBindViewHolder fills in
 * the name, two hashrates and the reject rate, and then draws the selected state from the item's
 * isChecked flag. Tapping a row flips that flag on the shared bean, rebinds the row and notifies
 * the listener, so the list items themselves hold the selection state.
 */
package com.dallavan.pool.modules.miner.edit

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.databinding.RecyclerViewEditWorkersBinding
import com.dallavan.pool.modules.miner.model.MinerManagerWorkerListBean
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.HashRateFormatUtil

class EditWorkersAdapter(
  context: Context,
  workers: List<MinerManagerWorkerListBean.DataBean>
) : RecyclerView.Adapter<EditWorkersAdapter.ViewHolder>() {

  private var mOnWorkerCheckChangedListener: OnWorkerCheckChangedListener? = null
  private var TAG = "EditWorkersAdapter"
  private var mContext: Context
  private var mLayoutInflater: LayoutInflater
  /**
   * The list is kept by reference, not copied. Changes to isChecked, made here or by the caller,
   * show on the next bind, and refresh triggers that bind.
   */
  private var mWorkers: List<MinerManagerWorkerListBean.DataBean>? = workers

  /**
   * Rebinds every row. Call it after changing items or their checked flags from outside, because
   * this adapter only rebinds rows it toggles itself.
   */
  fun refresh() {
    notifyDataSetChanged()
  }

  init {
    mContext = context
    mLayoutInflater = LayoutInflater.from(context)
  }

  interface OnWorkerCheckChangedListener {

    fun onWorkerCheckChanged(position: Int, worker: MinerManagerWorkerListBean.DataBean, checked: Boolean)
  }

  fun setOnWorkerCheckChangedListener(onWorkerCheckChangedListener: OnWorkerCheckChangedListener) {
    mOnWorkerCheckChangedListener = onWorkerCheckChangedListener
  }

  /**
   * A null list shows no rows.
   */
  override fun getItemCount(): Int = mWorkers?.size ?: 0

  @SuppressLint("SetTextI18n")
  override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
    val coinItem = mWorkers?.get(position)
    coinItem?.let { worker ->
      viewHolder.binding.txWorkerName.text = worker.name
      val hashRate = worker.hashrate_10min
      Logger.d(TAG, "hashRate = $hashRate")
      viewHolder.binding.txHashrate10min.text = HashRateFormatUtil.hashRateAndUnit2(hashRate, 2)
      viewHolder.binding.txHashrate1day.text = HashRateFormatUtil.hashRateAndUnit2(worker.hashrate_1day, 2)
      val rejectRate = worker.reject_rate
      // Turns the rate into a percentage string by multiplying it by "100" through BigDecimalUtil,
      // then adds a " %" suffix.
      viewHolder.binding.txRejectRate.text =
        "${BigDecimalUtil.subZeroAndDot(BigDecimalUtil.mul(rejectRate, "100", 2))} %"

      // The icon and the card border below both follow isChecked, so the two always agree after a
      // bind.
      viewHolder.binding.imageChooseStatus.setImageResource(
        if (worker.isChecked) R.drawable.icon_single_select else R.drawable.icon_single_unselect
      )
      viewHolder.binding.llWorkerContainer.setBackgroundResource(
        if (worker.isChecked) R.drawable.bg_white_with_green_border_6_radius
        else R.drawable.bg_white_6_radius
      )

      // The listener is set again on every bind. The position it uses is the one captured during
      // that bind.
      viewHolder.binding.root.setOnClickListener {
        // The flag is flipped first so the rebind and the listener both see the new state.
        coinItem.isChecked = !coinItem.isChecked
        notifyItemChanged(position)
        mOnWorkerCheckChangedListener?.onWorkerCheckChanged(position, coinItem, coinItem.isChecked)
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val view: View = mLayoutInflater.inflate(R.layout.recycler_view_edit_workers, parent, false)
    val binding = view.getBinding<RecyclerViewEditWorkersBinding>()
    return ViewHolder(
      binding
    )
  }

  inner class ViewHolder(val binding: RecyclerViewEditWorkersBinding) :
    RecyclerView.ViewHolder(binding.root)
}
