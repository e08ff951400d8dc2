/*
 * A vertical list widget that shows miner groups, each with its hashrate and its active, inactive
 * and invalid counts, and marks the current group. The caller passes data through setData, which
 * refills the list that the inner adapter reads and then redraws every row. Row taps and taps on
 * the group-manage container both pass a fast-click check before reaching the listener. Nothing is
 * reported until setOnOperateListener has been called. The manage text's visibility is set once,
 * at construction, from the user's permission.
 */
package com.dallavan.pool.main.miner.group

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.RecyclerViewGroupSelectBinding
import com.dallavan.pool.databinding.ViewGroupSelectBinding
import com.dallavan.pool.model.bean.MinerManagerGroupBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.HashRateFormatUtil
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.account.UserInfoManager

@SuppressLint("SetTextI18n")
class GroupsSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var mLayoutInflater: LayoutInflater
    /**
     * The same list instance is shared with the adapter and changed in place, so the adapter
     * always reads the latest contents without being handed a new list.
     */
    private var mGroups: MutableList<MinerManagerGroupBean>
    private var mGroupsSelectAdapter: GroupsSelectAdapter
    private var mOnOperateListener: OnOperateListener? = null
    private var TAG = "GroupsSelectView"
    /**
     * Rows are matched to this by group_id, not by object identity, so a fresh copy of the same
     * group still gets the marker.
     */
    private var mCurrentGroup: MinerManagerGroupBean? = null
    /**
     * Inflated and attached to this view in its initializer, which runs before the init block
     * below because Kotlin runs initializers in textual order.
     */
    private val mBinding = ViewGroupSelectBinding.inflate(LayoutInflater.from(context), this, true)


    init {
        mLayoutInflater = LayoutInflater.from(context)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mBinding.rvGroups.layoutManager = layoutManager
        // Divider thickness is half a dp, converted to pixels for the current screen density.
        val itemDecoration =
            LinearItemDecoration(ContextCompat.getColor(context, R.color.color_divider), 0.5f.dp2px())
        mBinding.rvGroups.addItemDecoration(itemDecoration)
        mGroups = mutableListOf()
        mGroupsSelectAdapter = GroupsSelectAdapter()
        mBinding. rvGroups.adapter = mGroupsSelectAdapter

        mBinding.txGroupManage.visibility = if (UserInfoManager.isHasPermission) VISIBLE else GONE

        mBinding.llGroupManageContainer.setOnClickListener {
            // Taps that come too soon after a previous one are dropped.
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            mOnOperateListener?.onGroupManageClick()

        }
    }

    fun setData(
        currentGroup: MinerManagerGroupBean?,
        groups: List<MinerManagerGroupBean>
    ) {
        Logger.d(TAG, "size = " + groups.size)
        mCurrentGroup = currentGroup
        mGroups.clear()
        mGroups.addAll(groups)
        // A full refresh rebinds every row, so the current-group marker moves even if only
        // currentGroup changed.
        mGroupsSelectAdapter.notifyDataSetChanged()
    }

    fun setOnOperateListener(onOperateListener: OnOperateListener) {
        mOnOperateListener = onOperateListener
    }

    inner class GroupsSelectAdapter :
        RecyclerView.Adapter<GroupsSelectAdapter.ViewHolder>() {

        inner class ViewHolder(val binding: RecyclerViewGroupSelectBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount(): Int {
            Logger.d(TAG, "size = " + mGroups.size)
            return mGroups.size
        }

        @SuppressLint("ResourceAsColor")
        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            val group = mGroups[position]
            viewHolder.binding.txGroupName.text = group.group_name
            val hashrate = group.hashrate
            viewHolder.binding.txHashrate.text = HashRateFormatUtil.hashRateAndUnit2(hashrate, 3)
            viewHolder.binding.txActiveCount.text = group.active
            viewHolder.binding.txUnactiveCount.text = group.unactive
            viewHolder.binding.txInvalidCount.text = group.invalid

            // The click handler captures the position and group at bind time. The full refresh in
            // setData rebinds rows, so these values stay current after the list changes.
            viewHolder.binding.root.setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                mOnOperateListener?.onItemClick(position, group)
            }
            // INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned whether or
            // not they are marked.
            viewHolder.binding.imageCurrentGroup.visibility =
                if (group.group_id == mCurrentGroup?.group_id) VISIBLE else INVISIBLE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // The view is not attached here because the RecyclerView attaches it itself; the
            // parent is only used to build layout params.
            val view = mLayoutInflater.inflate(R.layout.recycler_view_group_select, parent, false)
            val binding = view.getBinding<RecyclerViewGroupSelectBinding>()
            return ViewHolder(binding)
        }
    }


    interface OnOperateListener {
        fun onItemClick(position: Int, group: MinerManagerGroupBean)

        fun onGroupManageClick()
    }
}
