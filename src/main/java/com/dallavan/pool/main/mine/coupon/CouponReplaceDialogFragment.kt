/*
 * A centered confirmation dialog driven by four strings passed through newInstance's argument
 * Bundle. getBundleData copies them into fields, and requestDatas uses those fields to fill the
 * views. Whether a to-use name is given decides between a two-name layout and a plain message
 * layout. The cancel area and close icon only dismiss. Confirm dismisses and then calls
 * onConfirmClickListener, which the caller assigns after creating the fragment.
 */
package com.dallavan.pool.main.mine.coupon

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.sp2px
import com.dallavan.pool.databinding.DialogCouponReplaceConfirmBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

/**
 * 替换优惠券二次确认弹窗
 */
class CouponReplaceDialogFragment : BaseBindingDialogFragment<DialogCouponReplaceConfirmBinding>() {

    /**
     * Empty defaults let the views fill even when an argument key is missing.
     */
    private var mTitle: String = ""
    private var mInEffectName: String = ""
    private var mToUseName: String = ""
    private var mTip: String = ""

    companion object {
        /**
         * Values travel as fragment arguments, and the keys written here must match those read in
         * getBundleData.
         */
        fun newInstance(
            title: String,
            inEffectName: String = "",
            toUseName: String = "",
            tip: String = ""
        ): CouponReplaceDialogFragment {
            val fragment = CouponReplaceDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("inEffectName", inEffectName)
            bundle.putString("toUseName", toUseName)
            bundle.putString("tip", tip)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Gives the dialog 28dp horizontal padding on each side, converted to pixels.
     */
    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 28f.dp2px()
        paddingParams.right = 28f.dp2px()
    }

    /**
     * A missing bundle or key becomes an empty string, which requestDatas treats as "not given".
     */
    override fun getBundleData() {
        super.getBundleData()
        mTitle = mBundle?.getString("title") ?: ""
        mInEffectName = mBundle?.getString("inEffectName") ?: ""
        mToUseName = mBundle?.getString("toUseName") ?: ""
        mTip = mBundle?.getString("tip") ?: ""
    }

    override fun registerListener() {
        super.registerListener()

        ClickUtils.setOnSingleClickListener(binding.dialogCancerViewId) {
            dismiss()
        }

        ClickUtils.setOnSingleClickListener(binding.ivClose) {
            dismiss()
        }

        // Dismisses first and then runs the callback; with no listener set, confirm just closes.
        ClickUtils.setOnSingleClickListener(binding.txConfirm) {
            dismiss()
            onConfirmClickListener?.invoke()
        }
    }

    override fun requestDatas() {
        super.requestDatas()
        binding.txTitle.text = mTitle

        // An empty tip keeps whatever text the layout already holds.
        if (mTip.isNotEmpty()) {
            binding.txTip.text = mTip
        }

        // With no to-use name, for example newInstance(title = "x"), the names row is hidden and
        // the close icon shown. The title switches to the medium font, and the tip gets a darker
        // color with a 22sp line height.
        if (mToUseName.isEmpty()) {
            binding.llCouponNames.visibility = View.GONE
            binding.ivClose.visibility = View.VISIBLE
            binding.txTitle.typeface = ResourcesCompat.getFont(requireContext(), R.font.pingfangsc_medium)
            binding.txTip.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_0D0314_85))
            TextViewCompat.setLineHeight(binding.txTip, 22f.sp2px())
        } else {
            binding.txToUse.text = mToUseName
            // Without an in-effect name, only the to-use name row remains visible.
            if (mInEffectName.isEmpty()) {
                binding.txInEffect.visibility = View.GONE
            } else {
                binding.txInEffect.text = mInEffectName
            }
        }
    }

    override fun getDialogLocation(): Int {
        return Gravity.CENTER
    }

    override fun getWindowAnimation(): Int {
        return 0
    }

    /**
     * Stays null unless the caller assigns it.
     */
    var onConfirmClickListener: (() -> Unit)? = null

}
