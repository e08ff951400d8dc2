/*
 * Shows a dialog with four permission checkboxes and returns the chosen permission keys through a
 * callback. newInstance stores the current open_auth list in the arguments, and getBundleData
 * ticks each box whose key is in that list. On confirm, a fresh list is built that always starts
 * with "dashboard" and then adds each checked key in a fixed order. The dialog then dismisses and
 * passes the list to the listener registered with setOnConfirmClickListener.
 */
package com.dallavan.pool.modules.observer.dialog

import android.os.Bundle
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.DialogObserverAuthorityBinding
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams
import java.util.ArrayList

class ObserverAuthorityDialogFragment :
    BaseBindingDialogFragment<DialogObserverAuthorityBinding>() {
    /**
     * Null until setOnConfirmClickListener is called. If it stays null, confirm only dismisses the
     * dialog.
     */
    private var mOnConfirmClickListener: ((ArrayList<String>) -> Unit)? = null
        get

    companion object {
        private const val OPEN_AUTH = "open_auth"

        fun newInstance(open_auth: ArrayList<String>): ObserverAuthorityDialogFragment {
            val bundle = Bundle()
            bundle.putStringArrayList(OPEN_AUTH, open_auth)
            return ObserverAuthorityDialogFragment().apply {
                setArguments(bundle)
            }
        }
    }

    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        // Zero left and right padding, so the dialog spans the full width.
        paddingParams.left = 0f.dp2px()
        paddingParams.right = 0f.dp2px()
    }

    override fun getBundleData() {
        super.getBundleData()
        // A null bundle or a missing key leaves every checkbox at its layout default. "dashboard"
        // has no checkbox, so for example ["dashboard","profit"] ticks only the profit box.
        val open_auth =
            if (mBundle == null) null else mBundle?.getStringArrayList(OPEN_AUTH)
        if (open_auth != null) {
            binding.cboxWorker.isChecked = open_auth.contains("worker")
            binding.cboxProfit.isChecked = open_auth.contains("profit")
            binding.cboxAsset.isChecked = open_auth.contains("asset")
            binding.cboxShareProfit.isChecked = open_auth.contains("share_profit")
        }
    }

    /**
     * Nothing is loaded here, because all state comes from the arguments.
     */
    override fun requestDatas() {
    }

    override fun registerListener() {
        super.registerListener()
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
        binding.tvConfirm.setOnClickListener {
            val open_auth = ArrayList<String>()
            // "dashboard" is added unconditionally, so even with no box ticked the result is
            // ["dashboard"]. Ticking worker and asset gives ["dashboard","worker","asset"].
            open_auth.add("dashboard")
            if (binding.cboxWorker.isChecked) {
                open_auth.add("worker")
            }
            if (binding.cboxProfit.isChecked) {
                open_auth.add("profit")
            }
            if (binding.cboxAsset.isChecked) {
                open_auth.add("asset")
            }
            if (binding.cboxShareProfit.isChecked) {
                open_auth.add("share_profit")
            }
            // The dialog dismisses before the listener runs, so the callback always fires after
            // dismiss has been requested.
            dismiss()
            mOnConfirmClickListener?.invoke(open_auth)
        }
    }


    fun setOnConfirmClickListener(onConfirmClickListener: (ArrayList<String>) -> Unit) {
        mOnConfirmClickListener = onConfirmClickListener
    }
}
