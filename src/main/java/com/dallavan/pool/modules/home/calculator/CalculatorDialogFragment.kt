/*
 * Dialog that edits one calculator setting, either a difficulty or a PPS fee rate, chosen by the
 * type that newInstance puts in its arguments. getBundleData reads that type and the starting
 * value, then sets the title, the percent unit and a decimal-only input. The confirm button checks
 * the trimmed text before it hands the text to the listener and dismisses. The listener is cleared
 * in onDestroy, and the keyboard is closed in onDestroyView.
 */
package com.dallavan.pool.modules.home.calculator

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.isNightMode
import com.dallavan.pool.base.extensions.setNonNegativeDecimalInput
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.DialogCalculatorBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.DeviceUtil
import com.dallavan.pool.utils.KeyBoardUtils
import com.dallavan.pool.utils.NumberUtil
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

class CalculatorDialogFragment :
    BaseBindingDialogFragment<DialogCalculatorBinding>() {
    /**
     * Any type other than TYPE_PPS_FEE_RATE gets the difficulty title, but only an exact
     * TYPE_DIFFICULTY gets the above-zero check on confirm.
     */
    private var calculatorSettingType = TYPE_DIFFICULTY

    private var mOnConfirmClickListener: ((String) -> Unit)? = null

    /**
     * 设置监听
     */
    fun setOnConfirmClickListener(onConfirmClickListener: ((String) -> Unit)) {
        mOnConfirmClickListener = onConfirmClickListener
    }

    /**
     * 设置dialog的左右边距
     */
    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        val params: DialogPaddingParams = paddingParams
        params.left = dp2px(0f)
        params.right = dp2px(0f)
    }

    override fun getBundleData() {
        super.getBundleData()
        // A missing type falls back to difficulty, and a missing value leaves the field empty.
        calculatorSettingType = requireArguments().getString(
            CALCULATOR_SETTING_TYPE, TYPE_DIFFICULTY
        )
        val value = requireArguments().getString(VALUE, "")
        if (calculatorSettingType == TYPE_PPS_FEE_RATE) {
            binding.dialogCalculatorTitle.text = getString(R.string.calculator_input_fee_rate)
            binding.tvPercentUnit.visibility = View.VISIBLE
        } else {
            binding.dialogCalculatorTitle.text = getString(R.string.calculator_input_difficulty)
            binding.tvPercentUnit.visibility = View.GONE
        }
        binding.dialogEtCalculatorValue.setText(value)
        binding.dialogEtCalculatorValue.setNonNegativeDecimalInput(2)

        if (DeviceUtil.isMIUI() && isNightMode()) {
            binding.dialogCalculatorConfirm.setTextColor(Color.parseColor("#1D2126"))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the caller's lambda so that the destroyed fragment no longer holds whatever the
        // lambda captures.
        mOnConfirmClickListener = null
    }

    override fun onDestroyView() {
        // Closes the keyboard before super.onDestroyView, while the binding's edit text is still
        // reachable.
        KeyBoardUtils.closeKeyBoard(binding.dialogEtCalculatorValue, requireContext())
        super.onDestroyView()
    }

    override fun registerListener() {
        super.registerListener()
        binding.dialogCalculatorConfirm.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) {
                return@setOnClickListener
            }

            val value = binding.dialogEtCalculatorValue.text.toString().trim()
            if (value.isNotEmpty()) {
                //手续费率超过100禁止确认
                if (calculatorSettingType == TYPE_PPS_FEE_RATE && NumberUtil.compareTo(value, "100") == 1) {
                    toast(R.string.calculator_max_fee_rate)
                    return@setOnClickListener
                }
                // A difficulty must compare as 1 against "0", so "0" and anything not reported as
                // greater are refused.
                if (calculatorSettingType == TYPE_DIFFICULTY && NumberUtil.compareTo(
                        value,
                        "0"
                    ) != 1
                ) {
                    toast(R.string.please_input_correct_difficulty)
                    return@setOnClickListener
                }
                if (mOnConfirmClickListener != null) {
                    mOnConfirmClickListener!!.invoke(value)
                }
                // The dialog dismisses only after the value has passed every check, so a refused
                // entry leaves the dialog open for correction.
                dismiss()
            } else {
                if (calculatorSettingType == TYPE_PPS_FEE_RATE) {
                    toast(R.string.please_input_fee_rate)
                } else {
                    toast(R.string.please_input_correct_difficulty)
                }
            }
        }
    }

    companion object {
        private const val CALCULATOR_SETTING_TYPE = "calculator_setting_type"
        private const val VALUE = "value"

        const val TYPE_DIFFICULTY = "difficulty"
        const val TYPE_PPS_FEE_RATE = "fee_rate"

        /**
         * Putting the type and value in the arguments lets Android restore them when it recreates
         * the fragment, and getBundleData reads them back.
         */
        fun newInstance(calculatorSettingType: String, value: String): CalculatorDialogFragment {
            val args = Bundle()
            args.putString(CALCULATOR_SETTING_TYPE, calculatorSettingType)
            args.putString(VALUE, value)

            val fragment = CalculatorDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
