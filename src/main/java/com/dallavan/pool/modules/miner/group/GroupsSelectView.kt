/*
 * A vertical panel that lists mining groups and lets the user pick one or open group management.
 * setData replaces the rows and records the current group. The inner adapter draws each row from
 * the shared mGroups list and shows the current-group icon on rows whose group_id matches
 * mCurrentGroup. A row tap and a tap on the manage container both go to the OnOperateListener, if
 * one is set. The list is capped in height, and the cap grows with the system font scale.
 */
package com.dallavan.pool.modules.miner.group

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.databinding.RecyclerViewGroupSelectBinding
import com.dallavan.pool.databinding.ViewGroupSelectBinding
import com.dallavan.pool.modules.miner.model.MinerManagerGroupBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.HashRateFormatUtil
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration

class GroupsSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val TAG = GroupsSelectView::class.java.simpleName
    /**
     * Inflates the panel layout and attaches it to this LinearLayout.
     */
    private val mBinding = ViewGroupSelectBinding.inflate(LayoutInflater.from(context), this, true)
    private lateinit var mLayoutInflater: LayoutInflater
    private lateinit var mGroupsSelectAdapter: GroupsSelectAdapter
    private lateinit var mGroups: MutableList<MinerManagerGroupBean>
    private var mOnOperateListener: OnOperateListener? = null
    private var mCurrentGroup: MinerManagerGroupBean? = null

    init {
        mLayoutInflater = LayoutInflater.from(context)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mBinding.rvGroups.layoutManager = layoutManager
        val layoutParams = mBinding.rvGroups.layoutParams as ConstraintLayout.LayoutParams
        // The cap is 260dp, times the font scale when that scale is above 1. A scale of 1.3 gives
        // 338dp, and a scale of 0.85 leaves it at 260dp.
        layoutParams.matchConstraintMaxHeight =
            (260f.dp2px() * Math.max(1f, resources.configuration.fontScale)).toInt()
        val linearItemDecoration = LinearItemDecoration(
            ContextCompat.getColor(context, R.color.c_e1e4ea),
            (0.5f).dp2px()
        )
        mBinding.rvGroups.addItemDecoration(linearItemDecoration)
        // The view owns this list, and setData copies new rows into it rather than keeping the
        // caller's list.
        mGroups = ArrayList()
        mGroupsSelectAdapter = GroupsSelectAdapter()
        mBinding.rvGroups.adapter = mGroupsSelectAdapter
        // The permission is read once, at construction; the manage container's click handler below
        // is attached either way.
        mBinding.txGroupManage.visibility =
            if (!UserInfoManager.isHasPermission) GONE else VISIBLE
        mBinding.llGroupManageContainer.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            mOnOperateListener?.onGroupManageClick()
        }
    }

    fun setOnOperateListener(onOperateListener: OnOperateListener) {
        mOnOperateListener = onOperateListener
    }

    /**
     * Clears the rows, copies in the new ones and redraws the whole list, so an empty groups list
     * leaves the panel empty.
     */
    fun setData(group: MinerManagerGroupBean?, groups: List<MinerManagerGroupBean>) {
        Logger.d(TAG, "size = ${groups.size}")
        mCurrentGroup = group
        mGroups.clear()
        mGroups.addAll(groups)
        mGroupsSelectAdapter.notifyDataSetChanged()
    }

    /**
     * An inner class, so it reads the outer mGroups, mCurrentGroup, mLayoutInflater and listener
     * directly.
     */
    inner class GroupsSelectAdapter : RecyclerView.Adapter<GroupsSelectAdapter.ViewHolder>() {

        override fun getItemCount(): Int {
            Logger.d(TAG, "size = ${mGroups.size}")
            return mGroups.size
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            val group = mGroups[position]
            viewHolder.binding.txGroupName.text = group.group_name
            val hashRate = group.hashrate
            viewHolder.binding.txHashrate.text =
                HashRateFormatUtil.hashRateAndUnit2(hashRate, 3)
            // The active, inactive and invalid counts are shown exactly as the bean gives them.
            viewHolder.binding.txActiveCount.text = group.active
            viewHolder.binding.txUnactiveCount.text = group.unactive
            viewHolder.binding.txInvalidCount.text = group.invalid
            viewHolder.binding.root.setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                // Passes the position from this bind together with the group object it was drawn
                // from.
                mOnOperateListener?.onItemClick(position, group)
            }
            // Compares group_id values rather than object identity. INVISIBLE rather than GONE
            // keeps the icon's space in the row.
            viewHolder.binding.imageCurrentGroup.visibility =
                if (group.group_id == mCurrentGroup?.group_id)
                    VISIBLE else INVISIBLE
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            val inflate = mLayoutInflater.inflate(
                R.layout.recycler_view_group_select,
                viewGroup,
                false
            )
            val binding = inflate.getBinding(RecyclerViewGroupSelectBinding::class.java)
            return ViewHolder(binding)
        }

        inner class ViewHolder(val binding: RecyclerViewGroupSelectBinding) :
            RecyclerView.ViewHolder(binding.root)
    }

    /**
     * Receives taps from the panel: one for the group-manage area and one for a row, with the
     * row's position and group.
     */
    interface OnOperateListener {
        fun onGroupManageClick()
        fun onItemClick(position: Int, group: MinerManagerGroupBean)
    }
}
