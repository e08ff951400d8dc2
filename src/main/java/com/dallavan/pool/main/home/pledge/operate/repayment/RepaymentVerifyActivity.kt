/*
 * Collects a security verification for a coin-type pledge repayment and hands the request to
 * RepaymentViewModel. jump passes positionId, amount and price through the router, and dealIntent
 * reads them back. onVerifySubmit packs them with the verification fields into a RepaymentBody.
 * initViews observes three LiveData values from the view model: a repayment result opens the
 * success screen and closes this one, netStatus drives the progress dialog, and
 * closeRepaymentActivity closes this screen without navigating. Both closing paths post
 * CloseRepaymentEvent so that EventBus subscribers can react.
 */
package com.dallavan.pool.main.home.pledge.operate.repayment

import android.content.Intent
import androidx.activity.viewModels
import com.didi.drouter.annotation.Router
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.main.home.pledge.operate.CloseRepaymentEvent
import com.dallavan.pool.modules.security.verify.BaseVerifyActivity
import com.dallavan.pool.model.home.pledge.RepaymentBody
import org.greenrobot.eventbus.EventBus
import com.dallavan.pool.router.RouteBuilder

@Router(path = RepaymentVerifyActivity.PAGE)
class RepaymentVerifyActivity : BaseVerifyActivity() {
    companion object {
        const val PAGE = "/main/home/pledge/RepaymentVerifyActivity"

        fun jump(positionId: String, amount: String, price: String) {
            RouteBuilder.create(PAGE)
                .withString("positionId", positionId)
                .withString("amount", amount)
                .withString("price", price)
                .navigate()
        }
    }

    var positionId = ""
    /**
     * Every request from this screen is sent with the fixed type "coin".
     */
    private val type = "coin"
    private val viewModel: RepaymentViewModel by viewModels()
    var amount: String = ""
    var price: String = ""

    override fun dealIntent() {
        amount = intent.getStringExtra("amount").orEmpty()
        positionId = intent.getStringExtra("positionId").orEmpty()
        price = intent.getStringExtra("price").orEmpty()
        // Marks the verification as belonging to a pledge repayment.
        mBusiness = "pledge_repayment"
    }

    override fun initViews() {
        super.initViews()
        viewModel.repaymentBean.observe(this) {
            // The observed value is not used. The success screen gets isUType false and a null
            // bean, and that layout never reads the bean.
            RepaymentSuccessActivity.jump(isUType = false, null)
            EventBus.getDefault().post(CloseRepaymentEvent())
            finish()
        }
        // Any status other than these three leaves the dialog as it is.
        viewModel.netStatus.observe(this) { status ->
            when (status) {
                BaseViewModel.NetDisplayType.LOADING.type -> {
                    showProgressDialog(false)
                }

                BaseViewModel.NetDisplayType.LOADED.type -> {
                    dismissProgressDialog()
                }
                BaseViewModel.NetDisplayType.FAIL.type -> {
                    dismissProgressDialog()
                }
            }
        }
        viewModel.closeRepaymentActivity.observe(this) {
            EventBus.getDefault().post(CloseRepaymentEvent())
            finish()
        }
    }

    override fun onVerifySubmit(pwd: String?, emailCode: String?, verifyType: String?, verifyCode: String?) {
        // The argument order must match RepaymentBody's constructor; pwd and emailCode are not
        // sent.
        val body = RepaymentBody(type, positionId, amount, price, verifyCode, verifyType)
        viewModel.repayment(body)
    }
}
