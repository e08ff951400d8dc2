/*
 * A menu dialog offering update and delete actions for one list position, inset 10dp on the left
 * and right. newInstance stores the position in the arguments, and requestDatas reads it into
 * mPosition. Each button click dismisses the dialog first, then passes the position and the
 * clicked view to the registered OnOperateClickListener. ClickUtils.isFastClick drops rapid repeat
 * clicks.
 */
package com.dallavan.pool.main.miner.group

import android.os.Bundle
import android.view.View

import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.DialogGroupManageMoreOperateBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

class GroupManageMoreOperateDialogFragment :
    BaseBindingDialogFragment<DialogGroupManageMoreOperateBinding>() {

    /**
     * Stays -1 until requestDatas reads the argument.
     */
    private var mPosition: Int = -1
    companion object {
        fun newInstance(position: Int): GroupManageMoreOperateDialogFragment {
            val fragment = GroupManageMoreOperateDialogFragment()
            val args = Bundle()
            args.putInt("position", position)
            fragment.arguments = args
            return fragment
        }
    }

    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 10f.dp2px()
        paddingParams.right = 10f.dp2px()
    }

    /**
     * Optional; with none set, a click only dismisses the dialog.
     */
    private var mOnOperateClickListener: OnOperateClickListener? = null

    override fun registerListener() {
        super.registerListener()
        binding.txUpdate.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) {
                return@setOnClickListener
            }
            dismiss()
            mOnOperateClickListener?.onUpdate(mPosition, v)
        }

        binding.txDelete.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) {
                return@setOnClickListener
            }
            dismiss()
            mOnOperateClickListener?.onDelete(mPosition, v)
        }
    }

    override fun requestDatas() {
        super.requestDatas()
        // Null arguments return early and leave -1; a missing key also yields -1.
        mPosition = arguments?.getInt("position", -1) ?: return
    }

    fun setOnOperateClickListener(onOperateClickListener: OnOperateClickListener) {
        mOnOperateClickListener = onOperateClickListener
    }

    interface OnOperateClickListener {
        fun onUpdate(position: Int, v: View)
        fun onDelete(position: Int, v: View)
    }

}
