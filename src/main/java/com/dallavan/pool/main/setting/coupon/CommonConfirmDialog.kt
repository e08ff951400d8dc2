/*
 * Builds a confirmation dialog whose title, message and button labels travel in its arguments
 * Bundle, written by the two factory methods. requestDatas reads them back into the views, hiding
 * the title and removing the message's top margin when there is no title. A confirm tap dismisses
 * the dialog and, unless it counts as a fast click, calls the listener given to
 * setOnConfirmClickListener.
 */
package com.dallavan.pool.main.setting.coupon

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dallavan.pool.R
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.BaseDialog

class CommonConfirmDialog : BaseDialog() {

    companion object DialogFactory {
        /**
         * positive defaults to "", which requestDatas treats as keeping the layout's own label; no
         * "negative" entry is written, so the cancel label also stays as in the layout.
         */
        fun createDialog(
            title: String?,
            content: String?,
            positive: String? = ""
        ): CommonConfirmDialog {
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("content", content)
            bundle.putString("positive", positive)
            val dialog = CommonConfirmDialog()
            dialog.arguments = bundle
            return dialog
        }

        fun createDialogWithNegative(
            title: String?,
            content: String?,
            positive: String?,
            negative: String?
        ): CommonConfirmDialog {
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("content", content)
            bundle.putString("positive", positive)
            bundle.putString("negative", negative)
            val dialog = CommonConfirmDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Filled from the arguments in requestDatas; a missing value becomes "".
     */
    private var title: String = ""
    private var content: String = ""
    private var confirmListener: OnConfirmClickListener? = null

    override fun getGravity() = Gravity.CENTER

    override fun getAnimationRes(): Int = 0

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_comm_confirm_layout
    }

    override fun bindCloseView(closeView: View) {
        super.bindCloseView(closeView)
        // Lets long content scroll inside the message view.
        contentView
                .findViewById<TextView>(R.id.tx_content)
                .movementMethod = ScrollingMovementMethod()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun registerListener() {
        super.registerListener()
        contentView.findViewById<TextView>(R.id.tx_confirm)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Dismissal happens before the fast-click check, so a rapid tap still
                        // closes the dialog but does not call the listener.
                        dismiss()
                        if (ClickUtils.isFastClick(v)) {
                            return
                        }
                        confirmListener?.onConfirmClick()
                    }
                })
    }

    override fun requestDatas() {
        super.requestDatas()
        title = arguments?.getString("title") ?: ""
        content = arguments?.getString("content") ?: ""
        // A missing or empty title hides the title view; the cast assumes the message sits in a
        // LinearLayout.
        if (title.isEmpty()) {
            contentView.findViewById<TextView>(R.id.tx_title).visibility = View.GONE
            val layoutParams = contentView
                    .findViewById<TextView>(R.id.tx_content)
                    .layoutParams
                    as LinearLayout.LayoutParams
            layoutParams.topMargin = 0
            contentView.findViewById<TextView>(R.id.tx_content).layoutParams = layoutParams
        } else {
            contentView.findViewById<TextView>(R.id.tx_title).text = title
        }
        contentView.findViewById<TextView>(R.id.tx_content).text = content
        // A null or empty label leaves the button text from the layout.
        arguments?.getString("positive")?.let {
            if (it.isNotEmpty()) {
                contentView.findViewById<TextView>(R.id.tx_confirm).text = it
            }
        }
        arguments?.getString("negative")?.let {
            if (it.isNotEmpty()) {
                contentView.findViewById<TextView>(R.id.dialog_cancer_view_id).text = it
            }
        }
    }

    /**
     * The listener is kept only in this field, not in the arguments Bundle.
     */
    fun setOnConfirmClickListener(listener: OnConfirmClickListener) {
        confirmListener = listener
    }

    interface OnConfirmClickListener {
        fun onConfirmClick()
    }
}
