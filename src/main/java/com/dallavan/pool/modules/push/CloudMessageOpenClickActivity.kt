/*
 * Handles a tap on a push notification and then closes itself. It parses the "extras" JSON string
 * from the intent, may send a read report for "setting_id", and takes a page name only when
 * "android.action" is "jump_to_url". PushAccountGate.route turns "parent_user_id" and that page
 * name into a target URI. If MainActivity is running, it is reused with clear-top; otherwise
 * SplashActivity starts in a cleared task, with the URI and the launch token when a URI exists.
 * onCreate runs all of this, and finish() runs whether or not an exception was thrown.
 */
package com.dallavan.pool.modules.push

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.account.PushAccountGate
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.SplashActivity
import com.dallavan.pool.utils.appJson
import com.dallavan.pool.utils.PackageUtil
import java.util.UUID
import kotlinx.coroutines.launch
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * 专门用于响应推送点击
 */
class CloudMessageOpenClickActivity : ComponentActivity() {
    companion object {
        const val EXTRA_LAUNCH_TOKEN = "push_launch_token"
        private const val TAG: String = "CloudMessageOpenClickActivity"
        /**
         * Generated once per process when the companion is first used, so every splash launch from
         * this process carries the same token.
         */
        val launchToken: String = UUID.randomUUID().toString()
    }

    private fun handleOpenClick() {
        val extras = intent?.extras?.getString("extras")
        logD(TAG, "extras = $extras")
        // With no usable payload, the app is just opened at the splash screen with no target URI.
        if (extras == null || extras.isEmpty()) {
            return startActivity(Intent(this, SplashActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })

        }
        // Malformed JSON, or JSON that is not an object, throws here; onCreate catches it and no
        // activity is started.
        val jsonObject = appJson.parseToJsonElement(extras).jsonObject
        if (jsonObject.containsKey("setting_id")) {
            val settingId = jsonObject["setting_id"]?.jsonPrimitive?.contentOrNull

            if (!settingId.isNullOrEmpty()) {
                lifecycleScope.launch {
                    FCMUtils.pushReadReport(settingId)
                }
            }
        }

        var androidAction = ""

        if (jsonObject.containsKey("android")) {
            // A non-object "android" value makes jsonObject throw, which ends the handling the
            // same way as bad JSON.
            val android = jsonObject["android"]?.jsonObject
            if (android != null && android.containsKey("action")) {
                val action = android["action"]?.jsonPrimitive?.contentOrNull ?: ""
                // Example: {"android":{"action":"jump_to_url","page_name":"p"}} yields
                // androidAction "p"; any other action leaves it "".
                if (action == "jump_to_url") {
                    if (android.containsKey("page_name")) {
                        androidAction = android["page_name"]?.jsonPrimitive?.contentOrNull ?: ""
                    }
                }
            }
        }

        val parentUserId = jsonObject["parent_user_id"]?.jsonPrimitive?.contentOrNull
        val targetUri = PushAccountGate.route(parentUserId, androidAction)
        // 处理推送点击跳转
        if (PackageUtil.isActivityRunning(this, MainActivity::class.java)) {
            val mainIntent = Intent(this, MainActivity::class.java)
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            if (targetUri.isNotEmpty()) {
                mainIntent.putExtra("uri", Uri.parse(targetUri))
            }
            startActivity(mainIntent)
        } else {
            val splashIntent = Intent(this, SplashActivity::class.java)
            // With no MainActivity, CLEAR_TASK starts a fresh task through the splash screen.
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            if (targetUri.isNotEmpty()) {
                splashIntent.putExtra("uri", Uri.parse(targetUri))
                // The token is attached only when there is a URI to open.
                splashIntent.putExtra(EXTRA_LAUNCH_TOKEN, launchToken)
            }
            startActivity(splashIntent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            logD(TAG, "handleOpenClick  start")
            handleOpenClick()
            logD(TAG, "handleOpenClick  end")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The activity has no UI of its own, so it always finishes.
            finish()
        }
    }
}
