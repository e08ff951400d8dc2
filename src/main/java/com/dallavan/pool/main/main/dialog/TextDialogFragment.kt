/*
 * Shows a centered dialog with a title, scrollable content and one confirm button. The button's
 * label and effect depend on whether a link URL was supplied. newInstance stores the title,
 * content and url in the arguments. requestDatas copies them into fields and onto the views, and
 * picks the button label. registerListener dismisses on tap and passes a non-empty url to the
 * callback set through setOnConfirmClickListener.
 */
package com.dallavan.pool.main.main.dialog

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
    private var mUrl: String? = null
    private var mTitle: String? = null
    private var mOnConfirmClickListener: ((data: String) -> Unit)? = null
    private var mContent: String? = null

    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 20f.dp2px()
        paddingParams.right = 20f.dp2px()
    }

    override fun initializeViews(contentView: View) {
        super.initializeViews(contentView)
         // Lets content longer than the view scroll within it.
         binding.txContent.movementMethod = ScrollingMovementMethod()
    }

    override fun registerListener() {
        super.registerListener()
        // Fast clicks are filtered before dismiss, so a filtered tap leaves the dialog open. Any
        // other tap closes it and, when mUrl is non-empty, forwards mUrl to the callback.
        binding.txConfirm.setOnClickListener {
            if (ClickUtils.isFastClick(it))
                return@setOnClickListener
             dismiss()
            if (!mUrl.isNullOrEmpty() && mUrl != null) mOnConfirmClickListener?.invoke(mUrl as String)
        }
    }


    override fun requestDatas() {
        super.requestDatas()
        // orEmpty keeps all three fields non-null even when an argument was passed as null.
        mUrl = arguments?.getString("url").orEmpty()
        mTitle = arguments?.getString("title").orEmpty()
        mContent = arguments?.getString("content").orEmpty()
        binding.txTitle.text = mTitle
        binding.txContent.text = mContent
        // Example: a url of null or "" gives R.string.sign_up_confirm, and the tap only dismisses.
        // Any non-empty url gives R.string.setting_tx_detail, and the tap forwards that url.
        binding.txConfirm.text =
            if (mUrl.isNullOrEmpty()) getString(R.string.sign_up_confirm) else getString(R.string.setting_tx_detail)
    }

    fun setOnConfirmClickListener(
        onConfirmClickListener: (data: String) -> Unit
    ): TextDialogFragment {
        this.mOnConfirmClickListener = onConfirmClickListener
        return this
    }

    override fun getDialogLocation(): Int {
        return Gravity.CENTER
    }

    override fun getWindowAnimation(): Int {
        return 0
    }

    companion object {
        const val TAG = "TextDialog"
        /**
         * The parameters come in the order title, content, url. The bundle keys match the names
         * that requestDatas reads.
         */
        fun newInstance(title: String?, content: String?, url: String?): TextDialogFragment {
            val args = Bundle()
            args.putString("url", url)
            args.putString("title", title)
            args.putString("content", content)
            args.putBoolean(KEY_CANCELED_TOUCH_OUTSIDE, false)
            val fragment = TextDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
