/*
 * Shows a dialog with a title, body content and an optional secondary title and secondary content.
 * newInstance stores all four texts in the arguments Bundle under fixed keys. initializeViews
 * reads them back in the same order, turning missing values into empty text. It then decides which
 * rows are visible. Left and right dialog padding are set to zero in the params the base class
 * supplies.
 */
package com.dallavan.pool.main.mine.coupon

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.View
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.DialogCommonExplainBinding
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

class CommonExplainDialogFragment() :
    BaseBindingDialogFragment<DialogCommonExplainBinding>() {

    private var mTitle: CharSequence? = null
    private var mContent: CharSequence? = null
    private var mSecondaryTitle: CharSequence? = null
    private var mSecondaryContent: CharSequence? = null

    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = dp2px(0f)
        paddingParams.right = dp2px(0f)
    }

    override fun initializeViews(contentView: View) {
        super.initializeViews(contentView)
        binding.txContent.movementMethod = ScrollingMovementMethod()
        // A missing key or a null value falls back to "", so the four fields are non-null from
        // here on.
        mTitle = arguments?.getCharSequence("title") ?: ""
        mSecondaryTitle = arguments?.getCharSequence("secondaryTitle") ?: ""
        mContent = arguments?.getCharSequence("content") ?: ""
        mSecondaryContent = arguments?.getCharSequence("secondaryContent") ?: ""

        with(binding) {
            // The title row is hidden when its text is empty, for example when newInstance got a
            // null title.
            txTitle.visibility =
                if (mTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            txTitle.text = mTitle

            txContent.text = mContent
            // This replaces the ScrollingMovementMethod set above and stays in effect. Clickable
            // spans in the content then respond to taps.
            txContent.movementMethod = LinkMovementMethod.getInstance()

            // The secondary rows are only made visible here and never hidden. With empty text they
            // keep the visibility set in the layout.
            if (mSecondaryContent?.isNotEmpty() == true) {
                tvSecondaryContent.visibility = View.VISIBLE
                tvSecondaryContent.text = mSecondaryContent
            }
            if (mSecondaryTitle?.isNotEmpty() == true) {
                tvSecondaryTitle.visibility = View.VISIBLE
                tvSecondaryTitle.text = mSecondaryTitle
            }
        }
    }

    companion object {
        const val TAG = "CommonExplainDialog"
        /**
         * Secondary texts default to "", which leaves those rows at their layout visibility.
         */
        fun newInstance(
            title: CharSequence?,
            content: CharSequence?,
            secondaryTitle: CharSequence = "",
            secondaryContent: CharSequence = ""
        ): CommonExplainDialogFragment {
            val bundle = Bundle()
            // These keys must match the ones read in initializeViews. A null title or content
            // becomes "" when read back.
            bundle.putCharSequence("title", title)
            bundle.putCharSequence("content", content)
            bundle.putCharSequence("secondaryTitle", secondaryTitle)
            bundle.putCharSequence("secondaryContent", secondaryContent)
            val dialog = CommonExplainDialogFragment()
            dialog.arguments = bundle
            return dialog
        }
    }
}
