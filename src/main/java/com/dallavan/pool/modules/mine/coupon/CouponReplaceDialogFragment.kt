/*
 * Centered confirmation dialog for replacing a coupon. newInstance packs four strings into the
 * arguments, and getBundleData copies them into fields. requestDatas then fills the views from
 * those fields, so it depends on getBundleData having run first. An empty toUseName turns the
 * dialog into a plain notice; otherwise it shows the coupon names.
 */
package com.dallavan.pool.modules.mine.coupon

import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat

import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.sp2px
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams
import com.dallavan.pool.databinding.DialogCouponReplaceConfirmBinding

/**
 * @description :优惠券替换
 */
@StabilityInferred(parameters = 0)
class CouponReplaceDialogFragment :
    BaseBindingDialogFragment<DialogCouponReplaceConfirmBinding>() {
    /**
     * Each field defaults to "", so a missing argument reads as empty.
     */
    private var mTitle: String = ""
    private var mInEffectName: String = ""
    private var mToUseName: String = ""

    private var mTip: String = ""

    companion object {

        /**
         * Every argument except title is optional. Leaving toUseName empty selects notice mode.
         */
        fun newInstance(title: String, inEffectName: String = "", toUseName: String = "",tip:String =""): CouponReplaceDialogFragment {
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

    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        // Gives the dialog 28dp of horizontal padding on each side, converted to pixels.
        paddingParams.left = 28f.dp2px()
        paddingParams.right = 28f.dp2px()
    }

    override fun getBundleData() {
        super.getBundleData()
        // A null bundle or a missing key falls back to "".
        mTitle = mBundle?.getString("title")?:""
        mInEffectName = mBundle?.getString("inEffectName")?:""
        mToUseName = mBundle?.getString("toUseName")?:""
        mTip = mBundle?.getString("tip")?:""
    }

    override fun getDialogLocation(): Int {
        return Gravity.CENTER
    }

    override fun getWindowAnimation(): Int {
        return 0
    }

    override fun registerListener() {
        super.registerListener()
        // Cancel and close only dismiss; they never call onConfirmClickListener.
        ClickUtils.setOnSingleClickListener(binding.dialogCancerViewId) {
            dismiss()
        }
        ClickUtils.setOnSingleClickListener(binding.ivClose) {
            dismiss()
        }
        ClickUtils.setOnSingleClickListener(binding.txConfirm) {
            // Dismisses first and then runs the callback. If no listener is set, confirm only
            // closes the dialog.
            dismiss()
            onConfirmClickListener?.invoke()
        }

    }

    override fun requestDatas() {
        super.requestDatas()
        binding.txTitle.text = mTitle
        // An empty tip keeps whatever text the layout already has.
        if (mTip.isNotEmpty()){
            binding.txTip.text =  mTip
        }
        // Notice mode, for example newInstance("t", tip = "x"): the names row is hidden, the close
        // icon is shown, the title uses the iconfont typeface, and the tip turns blue with a 22sp
        // line height.
        if (mToUseName.isEmpty()){
            binding.llCouponNames.visibility = View.GONE
            binding.ivClose.visibility = View.VISIBLE
            //标题字体
            binding.txTitle.typeface = ResourcesCompat.getFont(requireContext(),R.font.iconfont)
            binding.txTip.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_2))
            TextViewCompat.setLineHeight(binding.txTip,22f.sp2px())
        }else{
            //替换
            binding.txToUse.text = mToUseName
            // Example: newInstance("t", "", "B") shows only "B" as the coupon to use, with the
            // in-effect name hidden.
            if (mInEffectName.isEmpty()){
                binding.txInEffect.visibility = View.GONE
            }else{
                binding.txInEffect.text = mInEffectName
            }
        }

    }

    /**
     * Held only in memory, not in the arguments, so it must be set on the instance before the user
     * can tap confirm.
     */
    var onConfirmClickListener: (() -> Unit)? = null
}
