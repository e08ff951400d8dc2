/*
 * Shows a single-choice list of groups, each row with its name and its hash rate formatted for the
 * given coin. mLastCheckPosition holds the only selected row, and -1 means none. Tapping a
 * different row redraws the old and the new row and passes the new position to the listener.
 * Tapping the selected row again changes nothing, so a selection can't be undone from the list.
 */
package com.dallavan.pool.modules.miner.group

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.databinding.RecyclerViewGroupsBinding
import com.dallavan.pool.modules.miner.model.MinerManagerGroupBean
import com.dallavan.pool.utils.HashRateFormatUtil

class GroupsSelectAdapter(
    context: Context,
    coin: String,
    private val mGroups: List<MinerManagerGroupBean>
) :
    RecyclerView.Adapter<GroupsSelectAdapter.ViewHolder>() {
    private val mContext: Context
    private val mLayoutInflater: LayoutInflater
    /**
     * Starts at -1, so getCheckedPosition returns -1 until a row is tapped.
     */
    private var mLastCheckPosition = -1
    /**
     * As a lateinit, this must be set before the first row tap, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOnCheckedChangedListener: (position: Int) -> Unit
    private var mCoin: String = ""

    fun getCheckedPosition(): Int {
        return mLastCheckPosition
    }

    fun setOnCheckedChangedListener(onCheckedChangedListener: (position: Int) -> Unit) {
        mOnCheckedChangedListener = onCheckedChangedListener
    }

    init {
        mContext = context
        mLayoutInflater = LayoutInflater.from(context)
        mCoin = coin
    }

    override fun getItemCount(): Int {
        return mGroups.size
    }

    /**
     * The click handler closes over the position given to this bind call.
     */
    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val group = mGroups[position]
        viewHolder.binding.txGroup.text = group.group_name
        // The icon and the background on the next statement both follow whether this row is the
        // one selected.
        viewHolder.binding.imageChooseStatus.setImageResource(if (mLastCheckPosition == position) R.drawable.ic_check_green else R.drawable.ic_check_gray)
        viewHolder.binding.txHashrate.text =
            HashRateFormatUtil.hashRateAndUnit5(mCoin, group.hashrate, 2)
        viewHolder.binding.clContent.setBackgroundResource(if (mLastCheckPosition == position) R.drawable.bg_item_share_selected else R.drawable.bg_item_group_fee)
        viewHolder.binding.root.setOnClickListener {
            // Example: row 2 is selected and row 5 is tapped. Rows 2 and 5 are rebound, then the
            // listener receives 5.
            if (mLastCheckPosition != position) {
                // Skipped on the first pick, when there is no earlier row to redraw.
                if (mLastCheckPosition != -1) {
                    notifyItemChanged(mLastCheckPosition)
                }
                mLastCheckPosition = position
                notifyItemChanged(mLastCheckPosition)
                mOnCheckedChangedListener(mLastCheckPosition)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val inflate = mLayoutInflater.inflate(
            R.layout.recycler_view_groups,
            viewGroup,
            false
        )
        val binding = inflate.getBinding(RecyclerViewGroupsBinding::class.java)
        return ViewHolder(binding)
    }

    inner class ViewHolder(val binding: RecyclerViewGroupsBinding) :
        RecyclerView.ViewHolder(binding.root)

}
