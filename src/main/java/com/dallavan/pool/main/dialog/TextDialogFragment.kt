/*
 * Shows a centered dialog with a title, scrollable text and one confirm button, all filled from
 * its fragment arguments. newInstance packs the title, content and url into a Bundle. requestDatas
 * reads them back into the fields and binds the views. The button reads the OK string when no url
 * was given, and the settings string otherwise. Clicking it dismisses the dialog and passes the
 * url to the listener set through setOnConfirmClickListener only when that url is non-empty.
 */
package com.dallavan.pool.main.dialog

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.DialogTextBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

class TextDialogFragment : BaseBindingDialogFragment<DialogTextBinding>() {
    private var mTitle: String? = null
    private var mContent: String? = null
    private var mUrl: String? = null

    private var mOnConfirmClickListener: ((String) -> Unit)? = null

    companion object {
        const val TAG = "TextDialog"

        /**
         * Values travel as arguments rather than constructor parameters, so requestDatas can read
         * them back from the Bundle.
         */
        fun newInstance(title: String?, content: String?, url: String?): TextDialogFragment {
            val args = Bundle()
            args.putString("url", url)
            args.putString("title", title)
            args.putString("content", content)
            // not cancelable on touch outside
            args.putBoolean(KEY_CANCELED_TOUCH_OUTSIDE, false)
            val fragment = TextDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getDialogLocation(): Int {
        return Gravity.CENTER
    }

    override fun getWindowAnimation(): Int {
        return 0
    }

    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 20f.dp2px()
        paddingParams.right = 20f.dp2px()
    }

    override fun initializeViews(contentView: View) {
        super.initializeViews(contentView)
        // Lets long content scroll inside its own TextView instead of growing the dialog.
        binding.txContent.movementMethod = ScrollingMovementMethod()
    }

    override fun registerListener() {
        super.registerListener()
        binding.txConfirm.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            dismiss()
            // With a null or empty url the button only dismisses; the listener is never called.
            mUrl?.takeIf { it.isNotEmpty() }?.let { mOnConfirmClickListener?.invoke(it) }
        }
    }

    override fun requestDatas() {
        super.requestDatas()
        // A missing key becomes "", so the label choice below sees "" and picks R.string.ok.
        mUrl = arguments?.getString("url") ?: ""
        mTitle = arguments?.getString("title") ?: ""
        mContent = arguments?.getString("content") ?: ""

        binding.txTitle.text = mTitle
        binding.txContent.text = mContent
        binding.txConfirm.text = if (mUrl.isNullOrEmpty()) {
            getString(R.string.ok)
        } else {
            getString(R.string.go_setting)
        }
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setOnConfirmClickListener(onConfirmClickListener: (String) -> Unit): TextDialogFragment {
        mOnConfirmClickListener = onConfirmClickListener
        return this
    }
}
