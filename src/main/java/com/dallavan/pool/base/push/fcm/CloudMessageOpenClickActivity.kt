/*
 * Routes a tap on a push notification. It reads the JSON string under "extras" in the launching
 * intent and reports the message as read when it has a setting id. It then picks an optional
 * target page and opens MainActivity if it is running, or SplashActivity otherwise. The activity
 * shows nothing itself and finishes in every case.
 */
package com.dallavan.pool.base.push.fcm

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.SplashActivity
import com.dallavan.pool.utils.PackageUtil
import kotlinx.coroutines.launch

/**
 * 处理推送通知点击的 Activity
 */
class CloudMessageOpenClickActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any exception, including one from parsing malformed JSON below, is only printed, and
        // finally still calls finish so this activity never stays open.
        try {
            logD(TAG, "handleOpenClick  start")
            handleOpenClick()
            logD(TAG, "handleOpenClick  end")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            finish()
        }
    }

    private fun handleOpenClick() {
        // 获取接收到的消息
        val extras = intent?.extras
        var extrasString = extras?.getString("extras")
        logD(TAG, "extras = $extrasString")
        // 解析额外参数
        extrasString?.takeIf { it.isNotEmpty() } ?: run {
            val intent = Intent(this, SplashActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
            return
        }
        val json = Gson().fromJson(extrasString, JsonObject::class.java)
        //上报推送已读
        if (json.has("setting_id")) {
            val settingId = json.get("setting_id").asString
            if (!settingId.isNullOrEmpty()) {
                // The read report is a suspend network call, so it is launched in the activity's
                // lifecycle scope rather than run inline in onCreate.
                lifecycleScope.launch {
                    FCMUtils.pushReadReport(settingId)
                }
            }
        }
        var pageUrl = ""
        // If an "android" object exists, its serialized form replaces the whole payload as the
        // value saved below. pageUrl is set only for action "jump_to_url" with a "page_name":
        // {"action":"jump_to_url","page_name":"x"} gives "x", and any other action gives "".
        if (json.has("android")) {
            val moreJson = json.get("android").asJsonObject

            if (moreJson != null) {
                extrasString = moreJson!!.toString()
                pageUrl = if (moreJson.has("action")
                    && "jump_to_url" == moreJson.get("action").asString
                )
                    if (moreJson.has("page_name"))
                        moreJson.get("page_name").asString
                    else ""
                else ""
            }
        }

        FCMUtils.savePushMessageUrl(extrasString);
        if (PackageUtil.isActivityRunning(this, MainActivity::class.java)) {
            val intent = Intent(this, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                if (pageUrl.isNotEmpty()) {
                    putExtra("uri", Uri.parse(pageUrl))
                }
            }
            startActivity(intent)
        } else {
            // When MainActivity is not running, the saved payload is cleared again, and
            // SplashActivity gets the target only through the "uri" extra.
            FCMUtils.savePushMessageUrl("");
            val intent = Intent(this, SplashActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                if (pageUrl.isNotEmpty()) {
                    putExtra("uri", Uri.parse(pageUrl))
                }
            }
            startActivity(intent)
        }
    }

    companion object {
        private const val TAG = "CloudMessageOpenClickActivity"
    }


}
