/*
 * Shows withdrawal threshold strings as a vertical list with dividers inside a dialog, and marks
 * the entry equal to the current value. newInstance stores the options and the current value in
 * fragment arguments. requestDatas reads them back into fields and then attaches the adapter,
 * which reads those fields directly. Picking the current value only closes the dialog. Picking any
 * other value closes it and reports that value through OnOperateClickListener.
 */
package com.dallavan.pool.main.wallet.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.DialogEditWithdrawThresholdBinding
import com.dallavan.pool.databinding.RecyclerViewEditThresholdBinding
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import java.util.ArrayList

class EditThresholdDialogFragment
  : BaseBindingDialogFragment<DialogEditWithdrawThresholdBinding>() {

  companion object {

    fun newInstance(thresholds: List<String>, currentThreshold: String):
        EditThresholdDialogFragment {
      val fragment = EditThresholdDialogFragment()
      val bundle = Bundle()
      // The list is copied into an ArrayList because putSerializable needs a Serializable value,
      // and the List interface is not one.
      bundle.putSerializable("thresholds", ArrayList(thresholds))
      bundle.putString("current", currentThreshold)
      fragment.arguments = bundle
      return fragment
    }
  }

  interface OnOperateClickListener {
    fun onUpdate(threshold: String)
  }

  private var mOnOperateClickListener: OnOperateClickListener? = null

  // Requests 8dp padding on the left and right of the dialog and leaves top and bottom as they
  // are.
  override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
    paddingParams.left = dp2px(8f)
    paddingParams.right = dp2px(8f)
  }

  override fun initializeViews(contentView: View) {
    super.initializeViews(contentView)
    val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    binding.rvThresholds.layoutManager = manager
    // Adds 1dp dividers in the divider colour between the rows.
    binding.rvThresholds.addItemDecoration(LinearItemDecoration(
        ContextCompat.getColor(requireContext(), R.color.divider),
        dp2px(1f), true, false
    ))
  }

  private var mThresholds: MutableList<String>? = null

  private var mCurrentThreshold = ""

  // Reads the keys written by newInstance, so the fragment has to be created through newInstance.
  // The adapter is attached only after both fields are filled, because its binding code reads
  // them.
  override fun requestDatas() {
    super.requestDatas()
    val args = arguments
    mThresholds = args?.getSerializable("thresholds") as MutableList<String>
    // toString() on the nullable result turns a missing "current" value into the text "null", so
    // no row matches it.
    mCurrentThreshold = args!!.getString("current").toString()
    binding.rvThresholds.adapter = ThresholdsAdapter()
  }

  fun setOnOperateClickListener(onOperateClickListener: OnOperateClickListener) {
    this.mOnOperateClickListener = onOperateClickListener
  }

  inner class ThresholdsAdapter
    : RecyclerView.Adapter<ThresholdsAdapter.ViewHolder>() {

    // Shows no rows while mThresholds is still null, that is, before requestDatas has run.
    override fun getItemCount() = mThresholds?.size ?: 0

    inner class ViewHolder(val binding: RecyclerViewEditThresholdBinding)
      : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
      val threshold = mThresholds?.get(position)
      viewHolder.binding.txThreshold.text = threshold
      viewHolder.binding.imageCurrentThreshold
          .visibility = if (threshold == mCurrentThreshold) View.VISIBLE else View.GONE
      viewHolder.binding.root.setOnClickListener {
        // Both branches dismiss the dialog. Only a value different from the current one reaches
        // onUpdate, so re-picking the current threshold sends no update.
        if (threshold == mCurrentThreshold) {
          dismiss()
        } else {
          dismiss()
          threshold?.let { value -> mOnOperateClickListener?.onUpdate(value) }
        }
      }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
      val inflate = LayoutInflater.from(parent.context)
          .inflate(R.layout.recycler_view_edit_threshold, parent, false)
      return ViewHolder(inflate.getBinding(RecyclerViewEditThresholdBinding::class.java))
    }

  }

}
