/*
 * Shows one coin's miner groups in a vertical list and lets a user with permission add, rename and
 * delete groups through PoolApi. The coin arrives as the "coin" extra set by forward2MinerGroup.
 * initDatas registers with EventBus, builds the adapter and starts the first load, and onDestroy
 * unregisters. The group list lives in mMinerGroupItems, which the inner adapter reads directly,
 * so every change to that list is followed by refresh(). Each successful edit toasts the server
 * message and posts GroupsChangedEvent(null), and miner events from elsewhere cause a reload from
 * the server.
 */
package com.dallavan.pool.main.miner.group

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.ActivityMinerGroupManageBinding
import com.dallavan.pool.databinding.RecyclerViewMinerGroupBinding
import com.dallavan.pool.main.miner.event.GroupsChangedEvent
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.httpbody.account.AddGroupBody
import com.dallavan.pool.model.httpbody.account.UpdateGroupBody
import com.dallavan.pool.model.minergroup.MinerGroupItem
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.HashRateFormatUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.dallavan.pool.event.AddGroupEvent
import com.dallavan.pool.event.AddMinersToGroupEvent as AddMiners2GroupEvent
import com.dallavan.pool.event.DeleteMinersEvent

class MinerGroupManageActivity : BaseBindingActivity<ActivityMinerGroupManageBinding>() {
    /**
     * Coin code sent with every request and used to format hashrates; it stays "" if the extra was
     * missing.
     */
    private var mCoin: String = ""
    /**
     * Single backing list shared by the activity and the adapter; being lateinit, nothing may read
     * it before initDatas assigns it.
     */
    private lateinit var mMinerGroupItems: MutableList<MinerGroupItem>
    private lateinit var mMinerGroupAdapter: MinerGroupAdapter

    override fun getTitleId(): Int {
        return R.string.group_manage
    }

    override fun getImageRightIconId(): Int {
        // The add icon appears only when UserInfoManager.isHasPermission is true; otherwise 0 is
        // returned in place of a drawable id.
        return if (UserInfoManager.isHasPermission) {
            R.drawable.add_member
        } else {
            0
        }
    }

    override fun onRightImageClick() {
        val title = getString(R.string.add_group)
        val hint = getString(R.string.input_group_name)
        val confirmText = getString(R.string.confirm)
        // The dialog starts with empty text. The confirm lambda returns the error text to show for
        // an empty name, or "" once the name is accepted and addGroup has been started, so a blank
        // name never reaches the server.
        EditDialogFragment.newInstance(title, hint, "", 50, "", confirmText).apply {
            setOnConfirmClickListener { content, _, _ ->
                if (content.isEmpty()) {
                    getString(R.string.group_name_can_not_be_empty)
                } else {
                    addGroup(content)
                    ""
                }
            }
            show(supportFragmentManager)
        }
    }

    override fun initDatas() {
        EventBus.getDefault().register(this)
        // orEmpty turns a missing or null extra into "" rather than failing.
        mCoin = intent.getStringExtra("coin").orEmpty()
        mMinerGroupAdapter = MinerGroupAdapter().apply {
            // pos is the row's adapter position at click time, which matches the index in
            // mMinerGroupItems because the adapter renders that list one-to-one.
            setOnMoreClickListener { pos, _ ->
                val itemText = resources.getStringArray(R.array.group)
                CommonMoreDialogFragment.newInstance(itemText).apply {
                    setOnItemClickListener { item, _ ->
                        when (item) {
                            0 -> { // 编辑
                                showUpdateGroupNameDialog(pos)
                            }
                            1 -> { // 删除
                                showDeleteGroupDialog(pos)
                            }
                        }
                    }
                }.show(supportFragmentManager)
            }
        }
        // Assigned before the adapter is attached on the next line, because attaching can make the
        // RecyclerView call getItemCount, which reads this lateinit list.
        mMinerGroupItems = mutableListOf()
        binding.rvMinerGroup.adapter = mMinerGroupAdapter
        // The progress state set here is left by getMinerGroups' callbacks, through showContent on
        // success or showNetError on failure.
        showProgress()
        getMinerGroups()
    }

    private fun showUpdateGroupNameDialog(pos: Int) {
        // The item object is kept rather than pos, because the list can change while the dialog is
        // open.
        val minerGroupItem = mMinerGroupItems[pos]
        val title = getString(R.string.edit_group)
        val hint = getString(R.string.input_group_name)
        val content = minerGroupItem.group_name
        val confirmText = getString(R.string.confirm)
        EditDialogFragment.newInstance(title, hint, content, 50, "", confirmText).apply {
            setOnConfirmClickListener { name, _, _ ->
                if (name.isEmpty()) {
                    getString(R.string.group_name_can_not_be_empty)
                } else {
                    // The index is looked up again on confirm; if that object is no longer in the
                    // list, indexOf gives -1 and updateGroupName returns without a request.
                    updateGroupName(mMinerGroupItems.indexOf(minerGroupItem), name)
                    ""
                }
            }
        }.show(supportFragmentManager)
    }

    private fun updateGroupName(pos: Int, name: String) {
        // Guards against -1 from indexOf and against stale indexes, so no progress dialog is shown
        // and no request is sent.
        if (pos < 0 || pos >= mMinerGroupItems.size) {
            return
        }
        showProgressDialog(false)
        val minerGroupItem = mMinerGroupItems[pos]
        HttpRequestManager.createApi(PoolApi::class.java).updateGroupName(
                mCoin,
                UpdateGroupBody(minerGroupItem.group_id, name)
        )
                .compose(HttpRequestManager.createDefaultTransformer(this))
                .subscribe(object :
                        HttpRequestManager.SimpleObserver<HttpResult<MinerGroupItem>>(this) {
                    override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                        dismissProgressDialog()
                        this@MinerGroupManageActivity.toast(responseThrowable?.message)
                    }

                    override fun onSuccess(result: HttpResult<MinerGroupItem>) {
                        dismissProgressDialog()
                        // Only code 0 counts as success; any other code just toasts the server
                        // message and leaves the list as it was.
                        if (result.code == 0) {
                            this@MinerGroupManageActivity.toast(result.message)
                            result.data?.let {
                                // Only the name is copied from the response into the existing
                                // object, so its id, counts and hashrate stay as loaded; a null
                                // data body changes nothing and posts no event.
                                minerGroupItem.group_name = it.group_name
                                mMinerGroupAdapter.refresh()
                                EventBus.getDefault().post(GroupsChangedEvent(null))
                            }
                        } else {
                            this@MinerGroupManageActivity.toast(result.message)
                        }
                    }
                })

    }

    /**
     * The confirm callback captures the item, not the position, so deleteGroup acts on that group
     * even if rows shift before the user confirms.
     */
    private fun showDeleteGroupDialog(pos: Int) {
        val minerGroupItem = mMinerGroupItems[pos]
        CommonConfirmDialogFragment.Builder(this)
                .setContent(R.string.delete_group_tip)
                .setOnPositiveClickListener {
                    deleteGroup(minerGroupItem)
                }
                .build()
                .show(supportFragmentManager)
    }

    override fun onDestroy() {
        // Balances the register call in initDatas; otherwise EventBus would keep a reference to
        // the destroyed activity and go on calling its subscriber methods.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initViews() {
        // Rows are stacked top to bottom in normal, not reversed, order.
        binding.rvMinerGroup.layoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
        )
    }

    override fun onRetryLoadData() {
        // Retry from the error state repeats the same load as initDatas.
        showProgress()
        getMinerGroups()
    }

    /**
     * The name has already been checked as non-empty by the dialog listener in onRightImageClick.
     */
    private fun addGroup(name: String) {
        showProgressDialog(false)
        HttpRequestManager.createApi(PoolApi::class.java).addGroup(
                mCoin,
                AddGroupBody(name)
        )
                .compose(HttpRequestManager.createDefaultTransformer(this))
                .subscribe(object :
                        HttpRequestManager.SimpleObserver<HttpResult<MinerGroupItem>>(this) {
                    override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                        dismissProgressDialog()
                        this@MinerGroupManageActivity.toast(responseThrowable?.message)
                    }

                    override fun onSuccess(result: HttpResult<MinerGroupItem>) {
                        dismissProgressDialog()
                        if (result.code == 0) {
                            this@MinerGroupManageActivity.toast(result.message)
                            result.data.let {
                                // The created group's active and unactive counts are set to "0"
                                // locally before it is appended to the end of the list and shown.
                                it.active = "0"
                                it.unactive = "0"
                                mMinerGroupItems.add(it)
                                mMinerGroupAdapter.refresh()
                                EventBus.getDefault().post(GroupsChangedEvent(null))
                            }
                        } else {
                            this@MinerGroupManageActivity.toast(result.message)
                        }
                    }

                })

    }

    private fun deleteGroup(minerGroupItem: MinerGroupItem) {
        showProgressDialog(false)
        HttpRequestManager.createApi(PoolApi::class.java).deleteGroup(
                mCoin,
                minerGroupItem.group_id
        )
                .compose(HttpRequestManager.createDefaultTransformer(this))
                .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<*>>(this) {
                    override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                        dismissProgressDialog()
                        this@MinerGroupManageActivity.toast(responseThrowable?.message)
                    }

                    override fun onSuccess(result: HttpResult<*>) {
                        dismissProgressDialog()
                        if (result.code == 0) {
                            this@MinerGroupManageActivity.toast(result.message)
                            // The group is removed locally first, so the row disappears before the
                            // reload below finishes.
                            mMinerGroupItems.remove(minerGroupItem)
                            mMinerGroupAdapter.refresh()
                            EventBus.getDefault().post(GroupsChangedEvent(null))
                            // Reload the groups from the server after deleting
                            getMinerGroups()
                        } else {
                            this@MinerGroupManageActivity.toast(result.message)
                        }
                    }
                })
    }

    /**
     * Shared loader for the first load, retry, after a deletion and after miner events. On code 0
     * with a non-empty list, the current items are replaced. Null or empty data leaves the current
     * list as it is. A non-zero code or a request error switches to the error state and toasts the
     * message.
     */
    private fun getMinerGroups() {
        HttpRequestManager.createApi(PoolApi::class.java).getMinerGroups(
                mCoin
        )
                .compose(HttpRequestManager.createDefaultTransformer(this))
                .subscribe(object :
                        HttpRequestManager.SimpleObserver<HttpResult<List<MinerGroupItem>>>(this) {
                    override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                        dismissProgressDialog()
                        showNetError()
                        this@MinerGroupManageActivity.toast(responseThrowable?.message)
                    }

                    override fun onSuccess(result: HttpResult<List<MinerGroupItem>>) {
                        dismissProgressDialog()
                        showContent()
                        if (result.code == 0) {
                            result.data?.let {
                                if (it.isNotEmpty()) {
                                    // Contents are replaced in place, so the list object the
                                    // adapter reads stays the same; item objects captured earlier
                                    // by open dialogs may no longer be found in it afterwards.
                                    mMinerGroupItems.clear()
                                    mMinerGroupItems.addAll(it)
                                    mMinerGroupAdapter.refresh()
                                }
                            }
                        } else {
                            showNetError()
                            this@MinerGroupManageActivity.toast(result.message)
                        }
                    }
                })
    }

    /**
     * Holds no data of its own: it renders mMinerGroupItems of the enclosing activity, which is
     * why it is an inner class and why callers must call refresh after changing that list.
     */
    inner class MinerGroupAdapter : RecyclerView.Adapter<MinerGroupAdapter.ViewHolder>() {
        private var mLayoutInflater: LayoutInflater = LayoutInflater.from(this@MinerGroupManageActivity)
        /**
         * Must be set before any more icon is tapped; initDatas sets it when it builds the
         * adapter.
         */
        private lateinit var mOnMoreClickListener: (pos: Int, minerGroupItem: MinerGroupItem) -> Unit

        @SuppressLint("NotifyDataSetChanged")
        fun refresh() {
            // Callers add, remove and rename without tracking positions, so every row is rebound.
            notifyDataSetChanged()
        }

        fun setOnMoreClickListener(onMoreClickListener: ((pos: Int, MinerGroupItem) -> Unit)) {
            mOnMoreClickListener = onMoreClickListener
        }

        override fun getItemCount(): Int {
            return mMinerGroupItems.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = mMinerGroupItems[position]
            // Groups with id "0" or "-1" get no more icon and so offer no rename or delete;
            // INVISIBLE rather than GONE keeps the row layout the same.
            holder.binding.imageMoreOperation.visibility =
                    if (item.group_id != "0" && item.group_id != "-1") View.VISIBLE else View.INVISIBLE
            holder.binding.txGroupName.text = item.group_name
            // The hashrate is formatted with mCoin, so units follow the coin this screen was
            // opened for.
            holder.binding.txHashrate.text = HashRateFormatUtil.hashRateAndUnit5(mCoin, item.hashrate, 2)
            holder.binding.imageMoreOperation.setOnClickListener {
                // Repeated quick taps are ignored so that only one menu dialog opens.
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                // The position is read at click time rather than bind time, since rows can move
                // after binding; NO_POSITION means the row no longer maps to an item, for example
                // while it is being removed.
                val adapterPos = holder.bindingAdapterPosition
                if (adapterPos == RecyclerView.NO_POSITION) {
                    return@setOnClickListener
                }
                // Passes the current position together with the item captured when the row was
                // bound.
                mOnMoreClickListener.invoke(adapterPos, item)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = mLayoutInflater.inflate(R.layout.recycler_view_miner_group, parent, false)
            // Wraps the inflated row view in its generated binding so onBindViewHolder can reach
            // the row's views by name.
            return ViewHolder(view.getBinding())
        }

        inner class ViewHolder(val binding: RecyclerViewMinerGroupBinding) : RecyclerView.ViewHolder(binding.root)
    }

    companion object {
        fun forward2MinerGroup(context: Context, coin: String?) {
            // A null coin is still put as the extra and becomes "" through orEmpty in initDatas.
            context.startActivity(Intent(context, MinerGroupManageActivity::class.java).apply { putExtra("coin", coin) })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddGroupEvent(addGroupEvent: AddGroupEvent?) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteMiners(deleteMinersEvent: DeleteMinersEvent?) {
        // Null events are ignored; otherwise the group list is reloaded from the server on the
        // main thread.
        if (null == deleteMinersEvent) {
            return
        }
        getMinerGroups()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddMiners2GroupEvent(addMiners2GroupEvent: AddMiners2GroupEvent?) {
        // Same as deleteMiners: a non-null AddMiners2GroupEvent triggers a full reload of the
        // groups on the main thread.
        if (addMiners2GroupEvent == null) {
            return
        }
        getMinerGroups()
    }
}
