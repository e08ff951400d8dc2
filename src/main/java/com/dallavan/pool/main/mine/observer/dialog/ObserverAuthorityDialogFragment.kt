/*
 * Lets the user choose which observer permissions to grant, using checkboxes pre-filled from the
 * list passed to newInstance. On confirm it builds a new list of permission keys and hands it to
 * the callback set through setOnConfirmClickListener. "dashboard" has no checkbox and is always
 * included.
 */
package com.dallavan.pool.main.mine.observer.dialog

import android.os.Bundle
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.DialogObserverAuthorityBinding
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

class ObserverAuthorityDialogFragment : BaseBindingDialogFragment<DialogObserverAuthorityBinding>() {

    companion object {
        private const val OPEN_AUTH = "open_auth"

        fun newInstance(open_auth: ArrayList<String>): ObserverAuthorityDialogFragment {
            val bundle = Bundle()
            bundle.putStringArrayList(OPEN_AUTH, open_auth)
            val fragment = ObserverAuthorityDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays null until setOnConfirmClickListener is called. With null, confirm only dismisses the
     * dialog and the selection is dropped.
     */
    private var mOnConfirmClickListener: ((ArrayList<String>) -> Unit)? = null

    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        // Both horizontal paddings are zero, so the dialog spans the full width.
        paddingParams.left = 0f.dp2px()
        paddingParams.right = 0f.dp2px()
    }

    override fun getBundleData() {
        super.getBundleData()
        // Keys other than the four checked here are ignored, including "dashboard". With no
        // argument list, every checkbox keeps its layout default.
        mBundle?.getStringArrayList(OPEN_AUTH)?.run {
            binding.cboxWorker.isChecked = this.contains("worker")
            binding.cboxProfit.isChecked = this.contains("profit")
            binding.cboxAsset.isChecked = this.contains("asset")
            binding.cboxShareProfit.isChecked = this.contains("share_profit")
        }
    }

    override fun requestDatas() {

    }

    override fun registerListener() {
        super.registerListener()
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
        binding.tvConfirm.setOnClickListener {
            val checkList = arrayListOf<String>()
            // For example, with only worker and asset checked, the result is ["dashboard",
            // "worker", "asset"], in this fixed order no matter what order the input list used.
            checkList.add("dashboard")

            if (binding.cboxWorker.isChecked) {
                checkList.add("worker")
            }
            if (binding.cboxProfit.isChecked) {
                checkList.add("profit")
            }
            if (binding.cboxAsset.isChecked) {
                checkList.add("asset")
            }
            if (binding.cboxShareProfit.isChecked) {
                checkList.add("share_profit")
            }

            // The callback runs after dismiss, using the reference already held in the field.
            dismiss()
            mOnConfirmClickListener?.invoke(checkList)
        }
    }

    fun setOnConfirmClickListener(onConfirmClickListener: (ArrayList<String>) -> Unit) {
        mOnConfirmClickListener = onConfirmClickListener
    }
}
