/*
 * Shows a full-width dialog where the user picks one of three profit settlement modes for a coin,
 * and reports the choice back. newInstance stores a ProfitTypeBean in the arguments, and
 * getBundleData reads it back. initializeViews then hides the buttons for modes the coin does not
 * offer and checks the bean's current mode. The confirm button turns the checked button into a
 * mode string and passes it to the listener set through setOnConfirmClickListener, which must be
 * set before confirm is tapped or the choice is lost.
 */
package com.dallavan.pool.modules.miner.setting

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.config.UrlConfig
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.databinding.DialogProfitSettingBinding
import com.dallavan.pool.modules.miner.setting.model.ProfitTypeBean
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams
import kotlinx.coroutines.launch

class ProfitSettingsDialogFragment : BaseBindingDialogFragment<DialogProfitSettingBinding>() {

    companion object {
        private const val PROFIT_TYPE = "profit_type"
        fun newInstance(profitTypeBean: ProfitTypeBean): ProfitSettingsDialogFragment {
            val args = Bundle()
            args.putParcelable(PROFIT_TYPE, profitTypeBean)
            val fragment = ProfitSettingsDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The index order is fixed: 0, 1 and 2 match the PPS+, PPLNS and SOLO buttons in both
     * initializeViews and the confirm handler, so reordering this array breaks both.
     */
    val profitTypes = arrayOf("PPS_PLUS", "PPLNS", "SOLO")
    var profitTypeBean: ProfitTypeBean? = null
    private var mOnConfirmClickListener: ((profit: String) -> Unit)? = null
    /**
     * Zero side padding lets the dialog span the whole window width.
     */
    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 0f.dp2px()
        paddingParams.right = 0f.dp2px()
    }

    override fun getBundleData() {
        super.getBundleData()
        // This is null when the fragment was not built through newInstance, and later code then
        // sees a null coin and a null profit type.
        val data = mBundle?.getParcelable<ProfitTypeBean>(PROFIT_TYPE)
        this.profitTypeBean = data
        logD("ProfitSettingsDialogFragment", "profitTypeBean: $data")
    }

    override fun initializeViews(contentView: View) {
        super.initializeViews(contentView)
        lifecycleScope.launch {
            // The lookup runs in a coroutine, so buttons are hidden and checked after the views
            // first appear. If it returns null, all three buttons stay visible.
            val profitTypes = SystemDataUtil.getProfitTypesByCoin(profitTypeBean?.coin)
            // Counts the visible modes: it starts at 3 and drops by one for each missing mode, so
            // a coin offering only PPLNS ends at 1.
            var modes = 3
            if (profitTypes != null) {
                if (!profitTypes.contains(this@ProfitSettingsDialogFragment.profitTypes[0])) {
                    binding.dialogRbPpsPlus.visibility = View.GONE
                    modes -= 1
                }
                if (!profitTypes.contains(this@ProfitSettingsDialogFragment.profitTypes[1])) {
                    binding.dialogRbPplns.visibility = View.GONE
                    modes -= 1
                }
                if (!profitTypes.contains(this@ProfitSettingsDialogFragment.profitTypes[2])) {
                    binding.dialogRbSolo.visibility = View.GONE
                    modes -= 1
                }
            }
            // With a single mode there is nothing to choose, so the reminder is hidden. Counts of
            // 0, 2 or 3 keep it shown.
            if (modes == 1) {
                binding.tvSettlementRemind.visibility = View.GONE
            } else {
                binding.tvSettlementRemind.visibility = View.VISIBLE
            }

            val profitType = profitTypeBean?.profitType
            // If the profit type is null or matches none of the three strings, no button is
            // checked here, and the confirm handler's else branch covers that case.
            when (profitType) {
                this@ProfitSettingsDialogFragment.profitTypes[0] -> {
                    binding.dialogRgProfitSetting.check(R.id.dialog_rb_pps_plus)
                }
                this@ProfitSettingsDialogFragment.profitTypes[1] -> {
                    binding.dialogRgProfitSetting.check(R.id.dialog_rb_pplns)
                }
                this@ProfitSettingsDialogFragment.profitTypes[2] -> {
                    binding.dialogRgProfitSetting.check(R.id.dialog_rb_solo)
                }
            }
        }

    }

    override fun registerListener() {
        super.registerListener()
        binding.dialogProfitConfirm.setOnClickListener {
            val profitType: String = when (binding.dialogRgProfitSetting.checkedRadioButtonId) {
                R.id.dialog_rb_pps_plus -> {
                    profitTypes[0]
                }
                R.id.dialog_rb_pplns -> {
                    profitTypes[1]
                }
                R.id.dialog_rb_solo -> {
                    profitTypes[2]
                }
                else -> {
                    // When no button is checked, confirming reports PPS_PLUS, or only closes the
                    // dialog when this coin's PPS+ button is hidden.
                    if (binding.dialogRbPpsPlus.visibility != View.VISIBLE) {
                        dismiss()
                        return@setOnClickListener
                    }
                    profitTypes[0]
                }
            }
            // The listener gets one of the three mode strings. With no listener set, the dialog
            // just closes.
            mOnConfirmClickListener?.invoke(profitType)
            dismiss()
        }
        binding.dialogImgAboutProfitSetting.setOnClickListener { view ->
            // Ignore repeated taps in quick succession
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // Opens the pricing page under the configured API base URL in the in-app web screen.
            WebActivity.forward2Web(context, UrlConfig.apiUrl + "/pricing")
        }
    }

    /**
     * Returns this so the call can be chained onto newInstance.
     */
    fun setOnConfirmClickListener(onConfirmClickListener: (profit: String) -> Unit): ProfitSettingsDialogFragment {
        mOnConfirmClickListener = onConfirmClickListener
        return this
    }
}
