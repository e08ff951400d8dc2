/*
 * A centered dialog that lists groups, lets the user pick one, and passes the chosen group's id
 * back to the caller. newInstance puts the coin and a copy of the group list into the arguments,
 * and initData reads them back to build GroupsSelectAdapter. The adapter's listener enables the
 * confirm button only while a position is selected. On confirm, the dialog closes and the callback
 * given to setOnConfirmClickListener gets the id. That callback is a lateinit field, so it must be
 * set before the user confirms.
 */
package com.dallavan.pool.main.miner

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.model.bean.MinerManagerGroupBean
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.log.LogUtil
import com.dallavan.pool.widget.dialog.base.BaseDialog
import com.dallavan.pool.widget.dialog.base.DialogConfig
import java.util.ArrayList
import java.util.HashMap

class WorkersMoveGroupDialog : BaseDialog() {
    private var coin = ""
    private lateinit var groups: List<MinerManagerGroupBean>
    private lateinit var adapter: GroupsSelectAdapter
    private var viewCache: HashMap<Int, View>? = null
    private lateinit var onConfirmClickListener: (String) -> Unit
    override fun getLayoutRes(): Int {
        return R.layout.dialog_worker_move_group
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getWindowAnimations(): Int {
        return 0
    }

    override fun getDialogParams(): DialogConfig {
        val dialogConfig = DialogConfig()
        dialogConfig.leftMargin = DensityUtils.dp2px(28f)
        dialogConfig.rightMargin = DensityUtils.dp2px(28f)
        return dialogConfig
    }

    override fun initView(view: View) {
        super.initView(view)
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The list is vertical and not reversed, and it starts in the same order as the groups
        // argument.
        mContainerView.findViewById<RecyclerView>(R.id.rv_groups).layoutManager = linearLayoutManager
    }

    override fun initListeners() {
        super.initListeners()
        mContainerView.findViewById<TextView>(R.id.tx_confirm).setOnClickListener {
            // A position of -1 counts as no selection, so the click does nothing and the dialog
            // stays open.
            val position = adapter.getSelectedPosition()
            if (position == -1) {
                return@setOnClickListener
            }
            dismiss()
            // The selected position indexes the same groups list the adapter was built from, so
            // for position 2 the third group's group_id is sent.
            val groupId = groups[position].group_id
            onConfirmClickListener(groupId)
        }
    }

    override fun initData() {
        super.initData()
        // Expects arguments built by newInstance, where the groups were stored as an ArrayList
        // under the "groups" key.
        groups = arguments?.getSerializable("groups") as MutableList<MinerManagerGroupBean>
        // A missing coin becomes an empty string rather than null.
        coin = arguments?.getString("coin").orEmpty()
        LogUtil.d(TAG, "groups = ${groups.size}")
        // context!! requires the dialog to be attached when initData runs.
        adapter = GroupsSelectAdapter(context!!, coin, groups)
        adapter.setListener {
            // The listener receives the selected position, so -1 disables confirm and any other
            // value enables it.
            mContainerView.findViewById<TextView>(R.id.tx_confirm).isEnabled = it != -1
        }
        mContainerView.findViewById<RecyclerView>(R.id.rv_groups).adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    fun setOnConfirmClickListener(onConfirmClickListener: (String) -> Unit) {
        this.onConfirmClickListener = onConfirmClickListener
    }

    companion object {
        private const val TAG = "WorkersMoveGroupDialog"

        fun newInstance(coin: String, groups: List<MinerManagerGroupBean>): WorkersMoveGroupDialog {
            val bundle = Bundle()
            bundle.putString("coin", coin)
            // The list is copied into an ArrayList because putSerializable needs a Serializable
            // value, and the List interface does not guarantee one.
            bundle.putSerializable("groups", ArrayList(groups))
            val ret = WorkersMoveGroupDialog()
            ret.arguments = bundle
            return ret
        }
    }
}
