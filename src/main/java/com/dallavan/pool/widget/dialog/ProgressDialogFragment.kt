/*
 * Shows a fixed-size, centred loading dialog with an optional tip line. The factory methods put
 * the tip, one cancel flag and a dim flag into the fragment arguments. getBundleData reads them
 * back into fields, and initializeViews and resetWH then apply those fields to the text and to the
 * window.
 */
package com.dallavan.pool.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.DialogProgressLayoutBinding
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment

/**
 * 加载框
 */

class ProgressDialogFragment : BaseBindingDialogFragment<DialogProgressLayoutBinding>() {

    private var remindTips: CharSequence? = null
    private var dimEnabled = true


    companion object {
        private const val KEY_DIM_ENABLED = "dimEnabled"

        @JvmStatic
        fun newInstance(canceledTouchOutside: Boolean = true): ProgressDialogFragment {
            // This overload passes no tip and keeps dimming on. Its one flag still controls both
            // outside touches and the back key.
            return newInstance(null, canceledTouchOutside, true)
        }

        @JvmStatic
        @JvmOverloads
        fun newInstance(
                remindTips: CharSequence?,
                canceledTouchOutside: Boolean = true,
                dimEnabled: Boolean = true,
        ): ProgressDialogFragment {
            val args = Bundle()
            // The same value goes into both cancel keys, so outside touch and back key are either
            // both allowed or both blocked; for example, newInstance("Loading", false) blocks
            // both.
            args.putBoolean(BaseBindingDialogFragment.KEY_CANCELED_TOUCH_OUTSIDE, canceledTouchOutside)
            args.putBoolean(BaseBindingDialogFragment.KEY_CANCELED_PRESS_KEY_BACK, canceledTouchOutside)
            args.putCharSequence("tips", remindTips)
            args.putBoolean(KEY_DIM_ENABLED, dimEnabled)
            val fragment = ProgressDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getBundleData() {
        super.getBundleData()
        // A null tip is stored as an empty string here.
        remindTips = mBundle?.getCharSequence("tips") ?: ""
        // A missing key or a missing bundle both leave dimming on.
        dimEnabled = mBundle?.getBoolean(KEY_DIM_ENABLED, true) ?: true
    }

    override fun initializeViews(contentView: View) {
        super.initializeViews(contentView)
        // An empty tip leaves the layout's own text in place.
        if (!remindTips.isNullOrEmpty()) {
            binding.txProgressLayoutRemindTips.text = remindTips
        }
    }

    override fun resetWH() {
        //重置dialog宽高
        dialog?.window?.setLayout(
                180f.dp2px(),
                120f.dp2px())

        // Dimming is only ever cleared here, never added, so with dimEnabled true the window's dim
        // setting is left as it is.
        if (!dimEnabled) {
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    fun setTouchOutside(isCanceledTouchOutside: Boolean) {
        // This does nothing while the dialog does not exist yet, and it never changes back-key
        // cancelling.
        dialog?.setCanceledOnTouchOutside(isCanceledTouchOutside)
    }

    override fun getDialogStyle(): Int {
        return R.style.DialogTransparentTheme
    }

    override fun getWindowAnimation(): Int {
        return 0
    }

    override fun getDialogLocation(): Int {
        return Gravity.CENTER
    }
}
