/*
 * Opens TwoFAVerifyActivity for a result through RxForResult and passes the operate token it
 * returns to a callback. Only a FragmentActivity caller is handled. For any other activity,
 * nothing is launched and the callback is never called.
 */
package com.dallavan.pool.utils.interceptor

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.dallavan.pool.main.mine.safecenter.TwoFAVerifyActivity
import com.dallavan.pool.main.mine.safecenter.base.VerifyBusiness
import com.dallavan.pool.utils.RxForResult

object TwoFAVerifyManager {

    fun toTwoFaVerify(activity: Activity,business:String, callBack: (operateToken: String) -> Unit) {
        if (activity is FragmentActivity) {
            activity.runOnUiThread {
                val intent = Intent(activity, TwoFAVerifyActivity::class.java)
                intent.putExtra("verify_business", VerifyBusiness.NONE)
                intent.putExtra("business", business)
                val rxForResult = RxForResult(activity as FragmentActivity?)
                rxForResult.startForResult(
                    intent
                ) { requestCode, resultCode, data ->
                    if (resultCode == Activity.RESULT_OK) {
                        val operateToken =
                            data.getStringExtra("operateToken")
                        // The callback runs only for RESULT_OK with a non-null operateToken extra.
                        // Any other result code, or a missing token, leaves it uncalled.
                        operateToken?.let { callBack.invoke(it) }
                    }
                }
            }
        }
    }
}
