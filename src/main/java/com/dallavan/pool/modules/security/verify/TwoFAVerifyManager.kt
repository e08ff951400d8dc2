/*
 * Opens TwoFAVerifyActivity for a result and passes the operate token it returns to a callback.
 * Each call registers a one-off launcher on the caller's activity result registry, and that
 * launcher unregisters itself when the result arrives.
 */
package com.dallavan.pool.modules.security.verify

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

object TwoFAVerifyManager {

    fun toTwoFaVerify(activity: android.app.Activity, business:String,callBack: (String) -> Unit){
        // Other activity types have no result registry, so for them nothing opens and the callback
        // never runs.
        if (activity is ComponentActivity) {
            activity.runOnUiThread {
                val intent = android.content.Intent(activity, TwoFAVerifyActivity::class.java)
                intent.putExtra("verify_business", VerifyBusiness.NONE)
                intent.putExtra("business", business)
                // lateinit lets the result callback refer to the launcher before register() has
                // returned it.
                lateinit var launcher: ActivityResultLauncher<android.content.Intent>
                // A random key keeps concurrent requests from colliding in the same registry.
                launcher = activity.activityResultRegistry.register(
                    "two_fa_verify_${java.util.UUID.randomUUID()}",
                    ActivityResultContracts.StartActivityForResult()
                ) { result ->
                    launcher.unregister()
                    // A cancelled result, missing data or a missing token ends the flow without
                    // calling callBack.
                    if (result.resultCode == android.app.Activity.RESULT_OK) {
                        val data = result.data
                        if (data != null) {
                            val operateToken = data.getStringExtra("operateToken")
                            if (operateToken != null) {
                                callBack(operateToken)
                            }
                        }
                    }
                }
                launcher.launch(intent)
            }
        }
    }
}
