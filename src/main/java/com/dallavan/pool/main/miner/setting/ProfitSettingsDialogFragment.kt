/*
 * Shows a dialog where the user picks PPS_PLUS, PPLNS or SOLO for one coin, starting from a
 * ProfitTypeBean passed in the arguments. Build it with newInstance, so that getBundleData can
 * read the bean before the views are set up. initializeViews hides the radio buttons for types the
 * coin does not offer and checks the current type. On confirm, the checked button becomes a type
 * string, which goes to the listener set through setOnConfirmClickListener before the dialog
 * closes.
 */
package com.dallavan.pool.main.miner.setting

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.databinding.DialogProfitSettingBinding
import com.dallavan.pool.model.accountmanage.ProfitTypeBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams
import kotlinx.coroutines.launch
import com.dallavan.pool.config.ResourceUrls
class ProfitSettingsDialogFragment :
    BaseBindingDialogFragment<DialogProfitSettingBinding?>() {

    companion object {
        private const val PROFIT_TYPE = "profit_type"
        fun newInstance(
            profitTypeBean: ProfitTypeBean
        ): ProfitSettingsDialogFragment {
            val args = Bundle()
            args.putParcelable(PROFIT_TYPE, profitTypeBean)
            val fragment = ProfitSettingsDialogFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * The order matters: index 0 maps to the PPS+ button, 1 to PPLNS and 2 to SOLO, both in
     * initializeViews and in the confirm handler. Reordering this array breaks both mappings.
     */
    val profitTypes = arrayOf("PPS_PLUS", "PPLNS", "SOLO")
    private var mOnConfirmClickListener: ((String) -> Unit)? = null
    /**
     * Stays null when the fragment is not built through newInstance; the coin lookup and the
     * pre-check then both get null.
     */
    var profitTypeBean: ProfitTypeBean? = null

    override fun getBundleData() {
        super.getBundleData()
        profitTypeBean = mBundle?.getParcelable(PROFIT_TYPE)
    }

    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 0f.dp2px()
        paddingParams.right = 0f.dp2px()
    }

    override fun initializeViews(contentView: View) {
        super.initializeViews(contentView)
        // Runs in lifecycleScope, so this work stops when the fragment's lifecycle is destroyed.
        lifecycleScope.launch {
            val profitTypes = SystemDataUtil.getProfitTypesByCoin(profitTypeBean?.coin)
            // If the lookup returns null, all three buttons stay visible. For example, a result of
            // ["PPLNS", "SOLO"] hides only the PPS+ button.
            profitTypes?.let {
                if (!it.contains(this@ProfitSettingsDialogFragment.profitTypes[0])) binding.dialogRbPpsPlus.visibility =
                    View.GONE
                if (!it.contains(this@ProfitSettingsDialogFragment.profitTypes[1])) binding.dialogRbPplns.visibility =
                    View.GONE
                if (!it.contains(this@ProfitSettingsDialogFragment.profitTypes[2])) binding.dialogRbSolo.visibility =
                    View.GONE
            }
            val type = profitTypeBean?.profitType
            // A null or unknown type matches no branch and leaves nothing checked, which the
            // confirm handler's else branch covers.
            when (type) {
                this@ProfitSettingsDialogFragment.profitTypes[0] ->
                    binding.dialogRgProfitSetting.check(R.id.dialog_rb_pps_plus)

                this@ProfitSettingsDialogFragment.profitTypes[1] ->
                    binding.dialogRgProfitSetting.check(R.id.dialog_rb_pplns)

                this@ProfitSettingsDialogFragment.profitTypes[2] ->
                    binding.dialogRgProfitSetting.check(R.id.dialog_rb_solo)
            }
        }
    }

    override fun registerListener() {
        super.registerListener()
        //确认更改结算方式
        binding.dialogProfitConfirm.setOnClickListener {
            // With no button checked, confirming falls back to PPS_PLUS, or just closes the
            // dialog when this coin's PPS+ button is hidden.
            val newProfitType = when (binding.dialogRgProfitSetting.checkedRadioButtonId) {
                R.id.dialog_rb_pplns -> profitTypes[1]
                R.id.dialog_rb_pps_plus -> profitTypes[0]
                R.id.dialog_rb_solo -> profitTypes[2]
                else -> {
                    if (binding.dialogRbPpsPlus.visibility != View.VISIBLE) {
                        dismiss()
                        return@setOnClickListener
                    }
                    profitTypes[0]
                }
            }
            // The listener is optional; without it, confirming only closes the dialog.
            mOnConfirmClickListener?.let { it(newProfitType) }
            dismiss()
        }
        binding.dialogImgAboutProfitSetting.setOnClickListener {
            // Stops rapid repeated taps from opening the pricing page more than once.
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            WebActivity.forward2Web(context, "${ResourceUrls.BASE_WEB_URL}/pricing")
        }
    }

    /**
     * 对话框确认点击了结算方式
     *
     * @param onConfirmClickListener 结算方式监听
     */
    fun setOnConfirmClickListener(onConfirmClickListener: (String)->(Unit)
    ): ProfitSettingsDialogFragment {
        // Returns this, so the call can be chained after newInstance.
        this.mOnConfirmClickListener = onConfirmClickListener
        return this
    }
}
