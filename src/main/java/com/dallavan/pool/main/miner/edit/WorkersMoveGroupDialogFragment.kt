/*
 * Shows a centered dialog listing the groups of a coin so the user can pick one to move workers
 * into. newInstance puts the coin and a copy of the groups into the fragment's arguments.
 * requestDatas reads them back and builds a GroupsSelectAdapter, whose checked position enables or
 * disables the confirm button. Confirm passes the chosen group's group_id to the callback set by
 * setOnConfirmClickListener, which must be set before the user confirms.
 */
package com.dallavan.pool.main.miner.edit

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.databinding.DialogWorkersMoveGroupBinding
import com.dallavan.pool.main.miner.group.GroupsSelectAdapter
import com.dallavan.pool.model.bean.MinerManagerGroupBean
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment

class WorkersMoveGroupDialogFragment : BaseBindingDialogFragment<DialogWorkersMoveGroupBinding>() {
    private var mCoin = ""
    private lateinit var mGroups: MutableList<MinerManagerGroupBean>
    private lateinit var mAdapter: GroupsSelectAdapter

    override fun initializeViews(contentView: View) {
        super.initializeViews(contentView)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.rvGroups.layoutManager = layoutManager
    }

    override fun registerListener() {
        super.registerListener()
        binding.txConfirm.setOnClickListener {
            val position = mAdapter.checkedPosition
            // A checked position of -1 means no group is selected, so nothing happens.
            if (position == -1) return@setOnClickListener
            // The dialog is closed first, then the callback gets the selected group's id.
            dismiss()
            mOnConfirmClickListener.invoke(mGroups[position].group_id)
        }
    }

    override fun requestDatas() {
        super.requestDatas()
        // This reads back the ArrayList stored by newInstance. The cast fails if the argument is
        // missing or of another type.
        mGroups = arguments?.getSerializable("groups") as MutableList<MinerManagerGroupBean>
        mCoin = arguments?.getString("coin") ?: ""
        Logger.d(TAG, "groups = ${mGroups.size}")
        // The !! throws if the fragment has no context when this runs.
        mAdapter = context?.let {
            GroupsSelectAdapter(it, mCoin, mGroups)
        }!!
        mAdapter.setOnCheckedChangedListener {
            // Confirm is enabled only while a group is checked, and the same -1 check is repeated
            // in the click handler.
            binding.txConfirm.isEnabled = it != -1
        }
        binding.rvGroups.adapter = mAdapter
    }

    override fun getDialogLocation() = Gravity.CENTER
    override fun getWindowAnimation(): Int {
        return 0
    }

    /**
     * This is lateinit, so confirming before setOnConfirmClickListener is called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOnConfirmClickListener: (groupId: String) -> Unit

    fun setOnConfirmClickListener(onConfirmClickListener: (groupId: String) -> Unit) {
        mOnConfirmClickListener = onConfirmClickListener
    }

    companion object {
        const val TAG = "WorkersMoveGroupDialog"

        fun newInstance(coin: String, groups: List<MinerManagerGroupBean>): WorkersMoveGroupDialogFragment {
            val args = Bundle()
            args.putString("coin", coin)
            // The groups are copied into an ArrayList, which is Serializable, so they can be
            // stored in the Bundle.
            args.putSerializable("groups", ArrayList(groups))
            val fragment = WorkersMoveGroupDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
