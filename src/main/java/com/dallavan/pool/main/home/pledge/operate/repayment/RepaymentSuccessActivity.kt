/*
 * Shows the result of a pledge repayment in one of two layouts, chosen by isUType. jump sends the
 * flag and an optional RepaymentBean through the router, and dealIntent reads both back. initViews
 * then builds the texts and the confirm button's action from them. In the isUType layout the
 * message depends on whether the remaining amount is above zero. Otherwise a fixed message is
 * shown and the button opens the pledge detail page. initDatas loads nothing.
 */
package com.dallavan.pool.main.home.pledge.operate.repayment

import android.os.Build
import android.view.View
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.colorTextWithCustomFontAndSize
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.databinding.ActivityRepaymentSuccessBinding
import com.dallavan.pool.main.home.pledge.detail.PledgeDetailActivity
import com.dallavan.pool.model.home.pledge.RepaymentBean
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.router.RouteBuilder

@Router(path = RepaymentSuccessActivity.PAGE)
class RepaymentSuccessActivity : BaseBindingActivity<ActivityRepaymentSuccessBinding>() {

    /**
     * May be null; it is read only in the isUType layout.
     */
    var repaymentBean: RepaymentBean? = null
    var isUType: Boolean = true
    companion object {
        const val PAGE = "/main/home/pledge/RepaymentSuccessActivity"

        fun jump(isUType: Boolean, repaymentBean: RepaymentBean?) {
            RouteBuilder.create(PAGE)
                .withBoolean("isUType", isUType)
                .withParcelable("repaymentBean", repaymentBean)
                .navigate()
        }
    }
    override fun dealIntent() {
        // A missing extra falls back to the isUType layout.
        isUType = intent.getBooleanExtra("isUType", true)
        // On API 33 and later the typed overload is used; older versions only have the untyped
        // getParcelableExtra.
        repaymentBean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("repaymentBean", RepaymentBean::class.java)
        } else {
            intent.getParcelableExtra("repaymentBean")
        }
    }

    override fun initViews() {
        binding.apply {
            if (isUType) {
                tvRepaymentType.text = getString(R.string.pledge_deposit_repayment)
                tvRepaymentSuccessTip.visibility = View.VISIBLE
                btnRepaymentSuccessComfirm.text = getString(R.string.confirm)
                // The partial-repayment message is used only when compareWithZero gives a positive
                // result for remainAmount. For example, repayAmount 100 and remainAmount 40 show
                // both "100 USDT" and "40 USDT". A remainAmount of 0 falls through to the fully
                // repaid message.
                if (BigDecimalUtil.compareWithZero(repaymentBean?.remainAmount) > 0) {
                    val repaytStr = "${repaymentBean?.repayAmount} USDT"
                    val remainStr = "${repaymentBean?.remainAmount} USDT"
                    tvRepaymentSuccessInfo.text = getString(R.string.pledge_repay_success, repaytStr, remainStr)
                    // Called after the text is set, with the same strings that were formatted into
                    // it, so each highlighted span matches an amount shown.
                    tvRepaymentSuccessInfo.colorTextWithCustomFontAndSize(repaytStr, getEColor(R.color.green), 18)
                    tvRepaymentSuccessInfo.colorTextWithCustomFontAndSize(remainStr, getEColor(R.color.green), 18)
                } else {
                    val repaytStr = "${repaymentBean?.repayAmount} USDT"
                    tvRepaymentSuccessInfo.text = getString(R.string.pledge_repay_all_success, repaytStr)
                    tvRepaymentSuccessInfo.colorTextWithCustomFontAndSize(repaytStr, getEColor(R.color.green), 18)
                }
            } else {
                tvRepaymentType.text = getString(R.string.pledge_order_repayment)
                tvRepaymentSuccessTip.visibility = View.GONE
                tvRepaymentSuccessInfo.text = getString(R.string.pledge_order_repayment_success)
                btnRepaymentSuccessComfirm.text = getString(R.string.back)
            }
            btnRepaymentSuccessComfirm.setOnClickListener { view ->
                if (ClickUtils.isFastClick(view)) return@setOnClickListener
                if (isUType) {
                    onBackClick()
                } else {
                    // In the non-isUType layout the button opens the pledge detail page and closes
                    // this screen instead of just going back.
                    PledgeDetailActivity.jump(1)
                    finish()
                }
            }
        }
    }

    override fun initDatas() {
    }
}
