/*
 * Shows the groups passed in through the arguments as a single-choice list in a centred dialog and
 * reports the chosen group's id to a caller-supplied callback. newInstance packs the coin and
 * groups into the Bundle, and requestDatas reads them back to build the GroupsSelectAdapter. The
 * adapter's checked-change callback enables the confirm button only while a row is selected.
 * Confirming dismisses the dialog and then passes the group id on, so setOnConfirmClickListener
 * has to be called before the user can confirm.
 */
package com.dallavan.pool.main.miner.edit

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.LogUtils
import com.dallavan.pool.modules.miner.group.GroupsSelectAdapter
import com.dallavan.pool.modules.miner.model.MinerManagerGroupBean
import com.dallavan.pool.widget.dialog.base.BaseDialog
import com.dallavan.pool.widget.dialog.base.DialogConfig

class WorkersMoveGroupDialog : BaseDialog() {
    private var coin = ""
    private lateinit var groups: MutableList<MinerManagerGroupBean>
    /**
     * This is lateinit, so confirming before setOnConfirmClickListener has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var confirmListener: (groupId: String) -> Unit

    private lateinit var adapter: GroupsSelectAdapter
    override fun requestDatas() {
        super.requestDatas()
        // The cast holds because newInstance always stores an ArrayList under "groups".
        groups = arguments?.getSerializable("groups") as MutableList<MinerManagerGroupBean>
        coin = arguments?.getString("coin") ?: ""
        LogUtils.Logger.log(
            "WorkersMoveGroupDialog",
            "groups = ${groups.size}"
        )
        adapter = GroupsSelectAdapter(context!!, coin, groups)
        // The callback gets the checked position, and -1 means nothing is selected, so the confirm
        // button stays disabled until a row is chosen.
        adapter.setOnCheckedChangedListener {
            contentView.findViewById<TextView>(R.id.tx_confirm).isEnabled =
                it != -1
        }
        contentView.findViewById<RecyclerView>(R.id.rv_groups).adapter = adapter
    }

    override fun bindCloseView(view: View) {
        super.bindCloseView(view)
        contentView.findViewById<RecyclerView>(R.id.rv_groups).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun registerListener() {
        super.registerListener()
        contentView.findViewById<TextView>(R.id.tx_confirm).setOnClickListener {
            val position = adapter.getCheckedPosition()
            // This repeats the enabled check in case the button is clicked while no row is
            // checked.
            if (position == -1) return@setOnClickListener
            dismiss()
            // A group whose group_id is null is reported as an empty string rather than null.
            confirmListener.invoke(groups[position].group_id ?: "")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_move_groups
    }

    /**
     * This sets 28dp of padding on all four sides by reusing left for right and top for bottom.
     */
    override fun getPadding(): DialogConfig? {
        return DialogConfig().apply {
            left = DensityUtils.dp2px(28f)
            right = left
            top = DensityUtils.dp2px(28f)
            bottom = top
        }
    }

    override fun getAnimationRes(): Int = 0

    override fun getGravity(): Int = Gravity.CENTER

    fun setOnConfirmClickListener(onConfirmClickListener: (groupId: String) -> Unit) {
        this.confirmListener = onConfirmClickListener
    }

    companion object {
        fun newInstance(
            coin: String,
            groups: List<MinerManagerGroupBean>
        ): WorkersMoveGroupDialog {
            val arguments = Bundle()
            arguments.putString("coin", coin)
            // The list is copied into an ArrayList because putSerializable needs a Serializable
            // value and the List interface is not one.
            arguments.putSerializable("groups", ArrayList(groups))
            val fragment = WorkersMoveGroupDialog()
            fragment.arguments = arguments
            return fragment
        }
    }
}
