/*
 * Shows the miner groups of one coin in a list and lets the user add, rename and delete them
 * through dialogs. Each action shows a progress dialog and calls the view model. Its result comes
 * back through one of four flows that initDatas collects, and a matching on...Result method
 * handles it. On success that method edits the local list, redraws the adapter and calls
 * WorkerRepository.notifyGroupsChanged. Rename and delete remember their target item in a pending
 * field between the call and its result, so the handler can find the item the server acted on.
 */
package com.dallavan.pool.modules.miner.group

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.databinding.ActivityMinerGroupManageBinding
import com.dallavan.pool.databinding.RecyclerViewMinerGroupBinding
import com.dallavan.pool.modules.miner.WorkerRepository
import com.dallavan.pool.modules.miner.model.MinerManagerGroupBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.HashRateFormatUtil
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MinerGroupManageActivity : Hilt_MinerGroupManageActivity<ActivityMinerGroupManageBinding>() {
    /**
     * Coin code taken from the "coin" intent extra, or an empty string when the extra is missing
     * or null. It is passed with every view model call and to the hashrate formatter.
     */
    private var mCoin: String = ""
    /**
     * Holds the item being deleted while the request runs. onDeleteGroupResult reads it and clears
     * it, on success or failure.
     */
    private var mPendingDeleteItem: MinerManagerGroupBean? = null
    /**
     * Holds the item being renamed until onUpdateGroupNameResult reads it and clears it.
     */
    private var mPendingUpdateItem: MinerManagerGroupBean? = null
    private lateinit var mMinerGroupAdapter: MinerGroupAdapter
    /**
     * The list the adapter shows. The handlers change it in place and then call refresh.
     */
    private lateinit var mMinerGroupItems: MutableList<MinerManagerGroupBean>
    private val viewModel: MinerGroupManageViewModel by viewModels()
    /**
     * The new item is only added to the list in onAddGroupResult, and only if the server returns
     * it.
     */
    private fun addGroup(groupName: String) {
        showProgressDialog(false)
        viewModel.addGroup(mCoin, groupName)
    }

    private fun deleteGroup(minerGroupItem: MinerManagerGroupBean) {
        showProgressDialog(false)
        mPendingDeleteItem = minerGroupItem
        // A group with a null id is sent as an empty string.
        viewModel.deleteGroup(mCoin, minerGroupItem.group_id.orEmpty())
    }

    private fun getMinerGroups() {
        viewModel.fetchGroups(mCoin)
    }

    private fun onAddGroupResult(result: Result<NetResponse<MinerManagerGroupBean>>) {
        dismissProgressDialog()
        result.onSuccess {
            toast(it.message)
            val minerGroupItem = it.data
            // A toast shows for any response, but the list changes only when code is 0 and data is
            // present.
            if (minerGroupItem != null && it.code == 0) {
                // The new group starts with active and unactive set to "0" before it is shown.
                minerGroupItem.active = "0"
                minerGroupItem.unactive = "0"
                mMinerGroupItems.add(minerGroupItem)
                mMinerGroupAdapter.refresh()
                WorkerRepository.get().notifyGroupsChanged()
            }
        }
        result.onFailure {
            toast(it.message)
        }
    }

    private fun onDeleteGroupResult(result: Result<NetResponse<Any>>) {
        dismissProgressDialog()
        val minerGroupItem = mPendingDeleteItem
        mPendingDeleteItem = null
        result.onSuccess {
            toast(it.message)
            if (it.code == 0) {
                // Removal is by equality with the pending item. If none was stored, nothing is
                // removed, but the list still redraws and refetches.
                minerGroupItem?.let(mMinerGroupItems::remove)
                mMinerGroupAdapter.refresh()
                WorkerRepository.get().notifyGroupsChanged()
                // After the local removal, the whole list is fetched again from the server.
                getMinerGroups()
            }
        }
        result.onFailure {
            toast(it.message)
        }
    }

    private fun onGroupsResult(result: Result<List<MinerManagerGroupBean>>) {
        dismissProgressDialog()
        result.onSuccess { list ->
            showContent()
            // An empty server list leaves the items already shown unchanged. The content view is
            // shown either way.
            if (list.isNotEmpty()) {
                mMinerGroupItems.clear()
                mMinerGroupItems.addAll(list)
                mMinerGroupAdapter.refresh()
            }
        }
        result.onFailure {
            // A failed fetch switches to the network error view. onRetryLoadData loads it again
            // from there.
            showNetError()
            toast(it.message)
        }
    }

    private fun onUpdateGroupNameResult(result: Result<NetResponse<MinerManagerGroupBean>>) {
        dismissProgressDialog()
        val minerGroupItem = mPendingUpdateItem
        mPendingUpdateItem = null
        result.onSuccess {
            toast(it.message)
            val responseData = it.data
            if (it.code == 0 && minerGroupItem != null && responseData != null) {
                // Only the name returned by the server is copied onto the stored item. Other
                // fields keep their local values.
                minerGroupItem.group_name = responseData.group_name
                mMinerGroupAdapter.refresh()
                WorkerRepository.get().notifyGroupsChanged()
            }
        }
        result.onFailure {
            toast(it.message)
        }
    }

    private fun showDeleteGroupDialog(position: Int) {
        // The item is captured when the dialog opens, so confirming deletes that item even if
        // positions shift before the user taps.
        val minerGroupItem = mMinerGroupItems[position]
        CommonConfirmDialogFragment.Builder(this)
            .setContent(R.string.confirm_delete_miner_group)
            .setOnPositiveClickListener {
                deleteGroup(minerGroupItem)
            }
            .build()
            .show(supportFragmentManager)
    }

    private fun showUpdateGroupNameDialog(position: Int) {
        val minerGroupItem = mMinerGroupItems[position]
        // The rename dialog is prefilled with the current name and allows up to 50 characters.
        EditDialogFragment.newInstance(
            title = getString(R.string.modify_miner_group),
            hint = getString(R.string.input_group_name),
            content = minerGroupItem.group_name.orEmpty(),
            length = 50,
            digits = "",
            note = getString(R.string.input_new_group_name),
        ).apply {
            // The callback returns a string. Empty input returns the can_not_empty message and
            // starts no request. Other input starts the rename and returns an empty string.
            setOnConfirmClickListener { content, _, _ ->
                if (content.isEmpty()) {
                    getString(R.string.can_not_empty)
                } else {
                    // The position is looked up again here by group id, rather than reusing the
                    // position from when the dialog opened.
                    updateGroupName(mMinerGroupItems.indexOfFirst { it.group_id == minerGroupItem.group_id }, content)
                    ""
                }
            }
        }.show(supportFragmentManager)
    }

    private fun updateGroupName(position: Int, groupName: String) {
        // The position is looked up by group id when the rename is confirmed, since the list may
        // have changed since the dialog opened, for example after a delete and refetch. A group
        // that is gone gives -1 and is not renamed.
        if (position < 0 || position >= mMinerGroupItems.size) {
            // An out-of-range position means the item is no longer in the list, so no request is
            // sent and no progress dialog appears.
            return
        }
        showProgressDialog(false)
        val minerGroupItem = mMinerGroupItems[position]
        mPendingUpdateItem = minerGroupItem
        viewModel.updateGroupName(mCoin, minerGroupItem.group_id.orEmpty(), groupName)
    }

    override fun getImageRightIconId(): Int {
        // Users without permission get -1 as the icon id instead of the add button.
        return if (UserInfoManager.isHasPermission) {
            R.drawable.btn_add
        } else {
            -1
        }
    }

    override fun initDatas() {
        mCoin = intent.getStringExtra("coin").orEmpty()
        mMinerGroupAdapter = MinerGroupAdapter()
        // The menu reads its labels from the miner_group_operation array. Index 0 renames and
        // index 1 deletes, so this order must match the array.
        mMinerGroupAdapter.setOnMoreClickListener { position, _ ->
            val items = resources.getStringArray(R.array.miner_group_operation)
            CommonMoreDialogFragment.newInstance(items).apply {
                setOnItemClickListener { i, _ ->
                    when (i) {
                        0 -> showUpdateGroupNameDialog(position)
                        1 -> showDeleteGroupDialog(position)
                    }
                }
            }.show(supportFragmentManager)
        }
        // The list is created before the adapter is attached, because getItemCount reads this
        // lateinit field.
        mMinerGroupItems = ArrayList()
        binding.rvMinerGroup.adapter = mMinerGroupAdapter
        // The four result flows are collected before the first fetch starts.
        collectLatestLifecycleFlow(viewModel.groupsResult) { onGroupsResult(it) }
        collectLatestLifecycleFlow(viewModel.addResult) { onAddGroupResult(it) }
        collectLatestLifecycleFlow(viewModel.updateResult) { onUpdateGroupNameResult(it) }
        collectLatestLifecycleFlow(viewModel.deleteResult) { onDeleteGroupResult(it) }
        // The first load shows the full-page progress view, not the dialog that add, rename and
        // delete use.
        showProgress()
        getMinerGroups()
    }

    override fun initViews() {
        binding.rvMinerGroup.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    /**
     * Called to retry after the error view that onGroupsResult shows when a fetch fails.
     */
    override fun onRetryLoadData() {
        showProgress()
        getMinerGroups()
    }

    override fun onRightImageClick() {
        // Same dialog as rename, but empty. A confirmed name goes to addGroup.
        EditDialogFragment.newInstance(
            title = getString(R.string.add_group),
            hint = getString(R.string.input_group_name),
            content = "",
            length = 50,
            digits = "",
            note = getString(R.string.input_new_group_name),
        ).apply {
            setOnConfirmClickListener { content, _, _ ->
                if (content.isEmpty()) {
                    getString(R.string.can_not_empty)
                } else {
                    addGroup(content)
                    ""
                }
            }
        }.show(supportFragmentManager)
    }

    override fun getTitleId(): Int {
        return R.string.group_manager
    }

    /**
     * Inner class that reads the activity's list and coin directly instead of holding its own
     * copy.
     */
    inner class MinerGroupAdapter : RecyclerView.Adapter<MinerGroupAdapter.ViewHolder>() {
        private var mLayoutInflater: LayoutInflater = LayoutInflater.from(this@MinerGroupManageActivity)
        /**
         * Must be set through setOnMoreClickListener before any row is tapped, or the lateinit
         * access throws.
         */
        private lateinit var mOnMoreClickListener: (Int, MinerManagerGroupBean) -> Unit

        override fun getItemCount(): Int {
            return mMinerGroupItems.size
        }

        @SuppressLint("NotifyDataSetChanged")
        fun refresh() {
            // Redraws every row. The handlers use it after each change, whatever its size.
            notifyDataSetChanged()
        }

        fun setOnMoreClickListener(onMoreClickListener: (Int, MinerManagerGroupBean) -> Unit) {
            mOnMoreClickListener = onMoreClickListener
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val minerGroupItem = mMinerGroupItems[position]
            val groupId = minerGroupItem.group_id
            // Rows whose group id is "0" or "-1" hide the more button, so they offer no rename or
            // delete. INVISIBLE keeps the button's space so the rows stay aligned.
            holder.binding.imageMoreOperation.visibility = if (groupId == "0" || groupId == "-1") {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
            holder.binding.txGroupName.text = minerGroupItem.group_name
            // Formats the group's hashrate for the current coin.
            holder.binding.txHashrate.text = HashRateFormatUtil.hashRateAndUnit5(mCoin, minerGroupItem.hashrate, 2)
            holder.binding.imageMoreOperation.setOnClickListener(View.OnClickListener {
                // Taps that ClickUtils.isFastClick flags are ignored.
                if (ClickUtils.isFastClick(it)) {
                    return@OnClickListener
                }
                // The holder's current position is used, not the bind-time one, so the index stays
                // right after other rows were added or removed. Before the next layout after a
                // full refresh there is no position, and the tap is dropped.
                val position = holder.bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@OnClickListener
                // The item passed is the one bound to this row. The activity's menu uses only the
                // position.
                mOnMoreClickListener(position, minerGroupItem)
            })
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                mLayoutInflater.inflate(R.layout.recycler_view_miner_group, parent, false)
                    .getBinding<RecyclerViewMinerGroupBinding>()
            )
        }

        inner class ViewHolder(val binding: RecyclerViewMinerGroupBinding) : RecyclerView.ViewHolder(binding.root)
    }

    companion object {
        /**
         * A null coin is put into the intent as is. initDatas turns it into an empty string.
         */
        fun forward2MinerGroup(context: Context, coin: String?) {
            val intent = Intent(context, MinerGroupManageActivity::class.java)
            intent.putExtra("coin", coin)
            context.startActivity(intent)
        }
    }
}
