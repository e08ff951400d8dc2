/*
 * A single-choice RecyclerView adapter listing miner groups, showing each name and its hashrate
 * formatted for the given coin. checkedPosition holds the one selected row, or -1 when none is
 * selected. Binding draws the checked icon and highlighted background only for that row. Tapping
 * an unchecked row moves the selection, redraws the old and new rows, and reports the new position
 * to the listener.
 */
package com.dallavan.pool.main.miner.group

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.databinding.RecyclerViewGroupsBinding
import com.dallavan.pool.model.bean.MinerManagerGroupBean
import com.dallavan.pool.utils.HashRateFormatUtil

class GroupsSelectAdapter(
    context: Context,
    coin: String,
    groups: List<MinerManagerGroupBean>
) : RecyclerView.Adapter<GroupsSelectAdapter.ViewHolder>() {

    private var mContext: Context = context
    private var mCoin: String = coin
    private var mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)
    private var mGroups: List<MinerManagerGroupBean> = groups

    /**
     * Readable from outside, but changed only by row taps.
     */
    var checkedPosition = -1
        private set
    /**
     * lateinit: it must be set through setOnCheckedChangedListener before any row is tapped, or
     * the tap throws UninitializedPropertyAccessException.
     */
    private lateinit var mOnCheckedChangedListener: Function1<Int, Unit>

    fun setOnCheckedChangedListener(listener: Function1<Int, Unit>) {
        mOnCheckedChangedListener = listener
    }

    override fun getItemCount(): Int = mGroups.size

    /**
     * The click lambda captures the bind-time position, which is why the RecyclerView lint check
     * is suppressed.
     */
    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val bean = mGroups[position]
        viewHolder.binding.txGroup.text = bean.group_name
        viewHolder.binding.imageChooseStatus.setImageResource(
            if (checkedPosition == position)
                R.drawable.img_check_yes_aqua
            else R.drawable.img_check_no_on_white
        )
        viewHolder.binding.txHashrate.text = HashRateFormatUtil.hashRateAndUnit5(mCoin, bean.hashrate, 2)
        viewHolder.binding.clContent.setBackgroundResource(
            if (checkedPosition == position)
                R.drawable.shape_solid_16x_0ba9be
            else R.drawable.shape_solid_16x_1f263b
        )
        // Single choice: refresh the previously checked row and the new one
        viewHolder.binding.root.setOnClickListener {
            // Tapping the already-checked row does nothing, so a selection can't be cleared by
            // tapping.
            if (checkedPosition != position) {
                // E.g. row 2 is checked and row 5 is tapped: check=2, rows 2 and 5 are redrawn,
                // and the listener receives 5.
                val check = checkedPosition
                checkedPosition = position
                // Skipped on the first selection, when there is no previous row to redraw.
                if (check != -1) {
                    notifyItemChanged(check)
                }
                notifyItemChanged(checkedPosition)
                mOnCheckedChangedListener(checkedPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = mLayoutInflater.inflate(R.layout.recycler_view_groups, parent, false)
        val binding = inflate.getBinding<RecyclerViewGroupsBinding>()
        return ViewHolder(binding)
    }

    inner class ViewHolder(val binding: RecyclerViewGroupsBinding) :
        RecyclerView.ViewHolder(binding.root)
}
