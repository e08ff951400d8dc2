/*
 * Shows a centered dialog where the user picks one group from a list and hands the chosen group's
 * id to a callback. newInstance packs the coin and the groups into the arguments, and requestDatas
 * reads them back and builds a GroupsSelectAdapter. The adapter's checked-position changes switch
 * the confirm button on and off. On confirm the dialog reads the adapter's checked position,
 * dismisses itself, then calls the listener. setOnConfirmClickListener must therefore be called
 * before the user can confirm.
 */
package com.dallavan.pool.modules.miner.edit

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.databinding.DialogWorkersMoveGroupBinding
import com.dallavan.pool.modules.miner.group.GroupsSelectAdapter
import com.dallavan.pool.modules.miner.model.MinerManagerGroupBean
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment

class WorkersMoveGroupDialogFragment :
    BaseBindingDialogFragment<DialogWorkersMoveGroupBinding>() {

    private var mCoin: String = ""
    /**
     * Filled from the arguments in requestDatas and indexed by the adapter's checked position when
     * confirm is clicked.
     */
    private lateinit var mGroups: MutableList<MinerManagerGroupBean>
    private lateinit var mAdapter: GroupsSelectAdapter
    /**
     * Receives the selected group's id; being lateinit, it must be assigned through
     * setOnConfirmClickListener before a confirm click.
     */
    private lateinit var mOnConfirmClickListener: (String) -> Unit

    override fun initializeViews(contentView: View) {
        super.initializeViews(contentView)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.rvGroups.layoutManager = layoutManager
    }

    override fun registerListener() {
        super.registerListener()
        binding.txConfirm.setOnClickListener {
            // -1 means no row is checked, so the click is ignored and the dialog stays open.
            val position = mAdapter.getCheckedPosition()
            if (position == -1) {
                return@setOnClickListener
            }
            dismiss()
            // A null group_id reaches the callback as an empty string.
            mOnConfirmClickListener.invoke(mGroups[position].group_id ?: "")
        }
    }

    override fun requestDatas() {
        super.requestDatas()
        @Suppress("UNCHECKED_CAST")
        mGroups = arguments?.getSerializable(EXTRA_DATA) as MutableList<MinerManagerGroupBean>
        mCoin = arguments?.getString(EXTRA_COIN) ?: ""
        Logger.d(TAG, "groups = ${mGroups.size}")
        // The !! requires the fragment to have a context when requestDatas runs, otherwise this
        // throws.
        mAdapter = context?.let {
            GroupsSelectAdapter(it, mCoin, mGroups)
        }!!
        // For example, a callback with -1 disables confirm, and any real row index enables it.
        mAdapter.setOnCheckedChangedListener { checkedPosition ->
            binding.txConfirm.isEnabled = checkedPosition != -1
        }
        binding.rvGroups.adapter = mAdapter
    }

    fun setOnConfirmClickListener(onConfirmClickListener: (String) -> Unit) {
        mOnConfirmClickListener = onConfirmClickListener
    }

    override fun getWindowAnimation(): Int {
        return 0
    }

    override fun getDialogLocation(): Int {
        return Gravity.CENTER
    }

    companion object {
        const val TAG = "WorkersMoveGroupDialog"
        private const val EXTRA_COIN = "coin"
        private const val EXTRA_DATA = "groups"

        fun newInstance(
            coin: String,
            groups: List<MinerManagerGroupBean>
        ): WorkersMoveGroupDialogFragment {
            val args = Bundle()
            args.putString(EXTRA_COIN, coin)
            // Copied into an ArrayList so the list can be stored as Serializable; requestDatas
            // casts it back to a MutableList.
            args.putSerializable(EXTRA_DATA, ArrayList(groups))
            val fragment = WorkersMoveGroupDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
