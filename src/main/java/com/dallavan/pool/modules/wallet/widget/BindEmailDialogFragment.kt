/*
 * Shows a centered dialog without a window animation. Its single tap target closes the dialog and
 * then passes the tapped view to an optional callback, which is set through a chainable setter.
 */
package com.dallavan.pool.modules.wallet.widget

import android.view.Gravity
import android.view.View

import com.dallavan.pool.databinding.DialogBindEmailBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment

class BindEmailDialogFragment : BaseBindingDialogFragment<DialogBindEmailBinding>() {
    private var mOnBindEmailClickListener: ((View) -> Unit)? = null

    companion object {
        fun newInstance(): BindEmailDialogFragment {
            return BindEmailDialogFragment()
        }
    }

    override fun getDialogLocation(): Int = Gravity.CENTER

    override fun getWindowAnimation(): Int = 0

    override fun requestDatas() {
    }

    override fun registerListener() {
        super.registerListener()
        binding.txBindEmail.setOnClickListener { view ->
            // Ignore repeated taps in quick succession
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // Because the dialog is dismissed first, it closes even when no callback has been set.
            dismiss()
            mOnBindEmailClickListener?.invoke(view)
        }
    }

    fun setOnBindEmailClickListener(listener: ((View) -> Unit)?): BindEmailDialogFragment {
        mOnBindEmailClickListener = listener
        // Returning this lets newInstance().setOnBindEmailClickListener { } be chained.
        return this
    }

}
