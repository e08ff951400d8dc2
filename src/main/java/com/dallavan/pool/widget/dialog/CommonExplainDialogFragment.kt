/*
 * Shows an explain dialog with zero side padding, holding a title, main content, and an optional
 * secondary title and secondary content, all passed as Bundle arguments built by newInstance.
 * initializeViews reads the arguments and turns missing ones into empty strings. It then shows or
 * hides each view depending on whether its text is empty.
 */
package com.dallavan.pool.widget.dialog

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.View
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.DialogCommonExplainBinding
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

class CommonExplainDialogFragment : BaseBindingDialogFragment<DialogCommonExplainBinding>() {

    private var mTitle: CharSequence? = null
    private var mSecondaryTitle: CharSequence? = null
    private var mContent: CharSequence? = null
    private var mSecondaryContent: CharSequence? = null

    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 0F.dp2px()
        paddingParams.right = 0F.dp2px()
    }

    override fun initializeViews(contentView: View) {
        super.initializeViews(contentView)
        // LinkMovementMethod replaces this a few lines below and also scrolls, so this assignment
        // does not last.
        binding.txContent.movementMethod = ScrollingMovementMethod()
        mTitle = arguments?.getCharSequence("title") ?: ""
        mSecondaryTitle = arguments?.getCharSequence("secondaryTitle") ?: ""
        mContent = arguments?.getCharSequence("content") ?: ""
        mSecondaryContent = arguments?.getCharSequence("secondaryContent") ?: ""

        binding.txTitle.apply {
            // The title is hidden when it is empty. Because missing arguments become empty
            // strings, leaving the title out hides the row.
            visibility = if (mTitle.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            text = mTitle
        }
        binding.txContent.text = mContent
        binding.txContent.movementMethod = LinkMovementMethod.getInstance()

        // Secondary views are only ever switched to VISIBLE here, so when their text is empty they
        // keep whatever visibility the layout gives them.
        if (mSecondaryContent != null && mSecondaryContent!!.isNotEmpty()) {
            binding.tvSecondaryContent.visibility = View.VISIBLE
            binding.tvSecondaryContent.text = mSecondaryContent
        }

        if (mSecondaryTitle != null && mSecondaryTitle!!.isNotEmpty()) {
            binding.tvSecondaryTitle.visibility = View.VISIBLE
            binding.tvSecondaryTitle.text = mSecondaryTitle
        }
    }

    companion object {
        const val TAG = "CommonExplainDialog"

        /**
         * title and content may be null and are stored as given. The secondary texts default to
         * empty, which leaves their views untouched.
         */
        fun newInstance(
            title: CharSequence?,
            content: CharSequence?,
            secondaryTitle: CharSequence = "",
            secondaryContent: CharSequence = ""
        ): CommonExplainDialogFragment {
            val args = Bundle()
            val fragment = CommonExplainDialogFragment()
            args.putCharSequence("title", title)
            args.putCharSequence("content", content)
            args.putCharSequence("secondaryTitle", secondaryTitle)
            args.putCharSequence("secondaryContent", secondaryContent)
            fragment.arguments = args
            return fragment
        }
    }
}
