/*
 * A dialog fragment for the lever maximum-loan reminder. It is shown centered with 20dp side
 * padding, returns 0 for its window animation, and lets its content text scroll inside the view.
 */
package com.dallavan.pool.main.home.lever

import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.DialogLeverMaxLoanBinding
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

class LeverMaxLoanRemindDialogFragment : BaseBindingDialogFragment<DialogLeverMaxLoanBinding>() {

    companion object {
        const val TAG = "CommonTextRemindDialog"
        fun newInstance(): LeverMaxLoanRemindDialogFragment {
            return LeverMaxLoanRemindDialogFragment()
        }
    }

    /**
     * Only the left and right sides are set; top and bottom keep whatever the base class gives.
     */
    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 20f.dp2px()
        paddingParams.right = 20f.dp2px()
    }

    override fun initializeViews(contentView: View) {
        super.initializeViews(contentView)
        // Makes txContent scroll its own text when the text is taller than the view.
        binding.txContent.movementMethod = ScrollingMovementMethod()

    }

    override fun getDialogLocation(): Int = Gravity.CENTER

    override fun getWindowAnimation(): Int {
        return 0
    }
}
