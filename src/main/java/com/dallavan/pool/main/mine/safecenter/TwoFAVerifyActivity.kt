/*
 * Routed activity that relies on its base class for two-factor verification and hands the
 * resulting operate token back to the caller with RESULT_OK.
 */
package com.dallavan.pool.main.mine.safecenter

import android.content.Intent
import com.didi.drouter.annotation.Router
import com.dallavan.pool.main.mine.safecenter.base.BaseOnly2FAVerify
import com.dallavan.pool.main.mine.safecenter.base.VerifyBusiness
import com.dallavan.pool.router.RouteBuilder

@Router(path = TwoFAVerifyActivity.PAGE)
class TwoFAVerifyActivity : BaseOnly2FAVerify() {
    companion object {
        const val PAGE = "/main/mine/twoFaVerifyActivity"
        /**
         * Builds the route with the VerifyBusiness under "verify_business" and the business string
         * under "business", then starts the page.
         */
        fun jump(verifyBusiness: VerifyBusiness, business: String) {
            RouteBuilder.build(PAGE)
                .putValue("verify_business", verifyBusiness)
                .putString("business", business)
                .start()
        }
    }

    /**
     * After a successful verification, returns the token under "operateToken" and closes the page.
     */
    override fun on2FAVerifySuccess(operateToken: String) {
        setResult(RESULT_OK, Intent().apply {
            putExtra("operateToken", operateToken)
        })
        finish()
    }
}
