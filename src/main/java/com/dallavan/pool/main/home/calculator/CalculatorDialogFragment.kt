/*
 * Shows a dialog for editing one calculator value, either the next-epoch difficulty or a PPS fee
 * rate, chosen by the type passed to newInstance. getBundleData reads the type and starting value
 * from the arguments and sets the title, the percent unit and the input field. On confirm,
 * registerListener validates the text, hands it to the listener set by setOnConfirmClickListener
 * and dismisses. The listener is dropped in onDestroy, and the keyboard is closed in
 * onDestroyView.
 */
package com.dallavan.pool.main.home.calculator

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

/**
 * 算力计算器设置入口
 */
class CalculatorDialogFragment : BaseBindingDialogFragment<DialogCalculatorBinding>() {

    /**
     * Overwritten from the arguments in getBundleData; the confirm handler picks its validation
     * rule from this value.
     */
    private var calculatorSettingType = TYPE_DIFFICULTY

    private var mOnConfirmClickListener: ((String) -> Unit)? = null

    companion object {
        const val TYPE_DIFFICULTY = "difficulty"
        const val TYPE_PPS_FEE_RATE = "fee_rate"

        private const val CALCULATOR_SETTING_TYPE = "calculator_setting_type"
        private const val VALUE = "value"

        /**
         * Both values travel in the fragment arguments so that getBundleData can read them back
         * with requireArguments; value is shown in the field as given.
         */
        fun newInstance(calculatorSettingType: String, value: String): CalculatorDialogFragment {
            val args = Bundle().apply {
                putString(CALCULATOR_SETTING_TYPE, calculatorSettingType)
                putString(VALUE, value)
            }

            val fragment = CalculatorDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = dp2px(0f)
        paddingParams.right = dp2px(0f)
    }

    override fun getBundleData() {
        super.getBundleData()
        // The default applies only when the key is missing or null, so a fragment built with
        // newInstance keeps whatever string was passed, even one matching neither constant.
        calculatorSettingType = requireArguments().getString(CALCULATOR_SETTING_TYPE, TYPE_DIFFICULTY)
        val currentValue = requireArguments().getString(VALUE, "")

        if (calculatorSettingType == TYPE_PPS_FEE_RATE) {
            binding.dialogCalculatorTitle.text = getString(R.string.pps_fee_rate)
            binding.tvPercentUnit.visibility = View.VISIBLE
        } else {
            binding.dialogCalculatorTitle.text = getString(R.string.difficulty_of_next_epoch)
            binding.tvPercentUnit.visibility = View.GONE
        }
        binding.dialogEtCalculatorValue.setText(currentValue)
        binding.dialogEtCalculatorValue.setNonNegativeDecimalInput(2)
        // MIUI in night mode: set the confirm text color explicitly
        if (DeviceUtil.isMIUI() && isNightMode()) {
            binding.dialogCalculatorConfirm.setTextColor(Color.parseColor("#1D2126"))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the caller's lambda so the fragment no longer references it after destruction.
        mOnConfirmClickListener = null
    }

    override fun onDestroyView() {
        // Closes the keyboard through the value field before the base class destroys the view.
        KeyBoardUtils.closeKeyBoard(binding.dialogEtCalculatorValue, requireContext())
        super.onDestroyView()
    }

    override fun registerListener() {
        super.registerListener()
        binding.dialogCalculatorConfirm.apply {
            setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                // Input is trimmed first, so text of only spaces counts as empty and gets the
                // type-specific empty message below.
                val value = binding.dialogEtCalculatorValue.text.toString().trim()
                if (value.isNotEmpty()) {
                    if (calculatorSettingType == TYPE_PPS_FEE_RATE) {
                        // A result of 1 from compareTo against "100" rejects the fee rate and
                        // keeps the dialog open; any other result passes on to the listener.
                        if (NumberUtil.compareTo(value, "100") == 1) {
                            toast(R.string.pps_fee_rate_not_greater_than_100)
                            return@setOnClickListener
                        }
                    } else if (calculatorSettingType == TYPE_DIFFICULTY) {
                        // A difficulty must compare as 1 against "0"; every other result shows the
                        // incorrect-input toast. A type matching neither constant skips both
                        // checks.
                        if (NumberUtil.compareTo(value, "0") != 1) {
                            toast(R.string.incorrect_input_dialog_title)
                            return@setOnClickListener
                        }
                    }
                    // The listener runs before dismiss and receives the trimmed string exactly as
                    // entered.
                    mOnConfirmClickListener?.invoke(value)
                    dismiss()
                } else {
                    if (calculatorSettingType == TYPE_PPS_FEE_RATE) {
                        toast(R.string.pps_fee_rate_not_be_empty)
                    } else {
                        toast(R.string.incorrect_input_dialog_title)
                    }
                }
            }
        }
    }

    fun setOnConfirmClickListener(onConfirmClickListener: (String) -> Unit) {
        this.mOnConfirmClickListener = onConfirmClickListener
    }

}
