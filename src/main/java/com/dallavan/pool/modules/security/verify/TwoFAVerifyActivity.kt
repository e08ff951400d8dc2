/*
 * A routable screen that runs the 2FA flow it inherits from BaseOnly2FAVerify and, on success,
 * returns the operate token as an activity result.
 */
package com.dallavan.pool.modules.security.verify

import android.content.Intent
import com.didi.drouter.annotation.Router
import com.dallavan.pool.router.RouteBuilder

@Router(path = TwoFAVerifyActivity.PAGE)
class TwoFAVerifyActivity: BaseOnly2FAVerify() {
    override fun on2FAVerifySuccess(operateToken: String) {
        val intent = Intent()
        // TwoFAVerifyManager reads the token back under this same "operateToken" key.
        intent.putExtra("operateToken", operateToken)
        setResult(android.app.Activity.RESULT_OK, intent)
        finish()
    }

    companion object{
        const val PAGE = "/main/mine/twoFaVerifyActivity"
        /**
         * The extra keys "verify_business" and "business" must match the ones TwoFAVerifyManager
         * puts on its intent.
         */
        fun jump(verifyBusiness: VerifyBusiness, business: String) {
            RouteBuilder.build(PAGE)
                .withSerializable("verify_business", verifyBusiness)
                .withString("business", business)
                .start()
        }
    }
}
