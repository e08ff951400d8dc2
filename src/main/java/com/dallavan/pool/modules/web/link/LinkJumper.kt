/*
 * Opens links that match one of two scheme and host pairs, either by building an Android Intent
 * from the link's query parameters or by passing the whole URL to URIJumpUtil. The public
 * jumpToUri parses the string, reads an optional numeric intentFlag, sends paths ending in
 * bridgeLink to jumpBridgetLink and other matching links to the router. jumpBridgetLink picks a
 * target from the uri, action, class or package parameters in that order, adds params as extras
 * and hands the intent to jumpToIntent. sLastJumpTime is shared state that only the bridge path
 * reads and updates.
 */
package com.dallavan.pool.modules.web.link

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.router.URIJumpUtil
import com.dallavan.pool.utils.PackageUtil
import com.dallavan.pool.config.HelpUrls
import kotlin.math.abs

/**
 * description：link jumper.
 */
object LinkJumper {
    private const val TAG = "LinkJumper"

    // 最小跳转间隔(ms)，防止频繁跳转
    private const val MIN_JUMP_INTERVAL = 500L

    // default
    private const val INTENT_FLAG_DEFAULT = -1

    // 记录最近一次跳转时间
    private var sLastJumpTime = 0L

    // fillParamToIntent
    private fun fillParamsToIntent(intent: Intent, params: String?): Intent {
        params?.also {
            if (it.isNotEmpty()) {
                // Splitting on both & and = puts keys at even indexes and values at odd ones, so
                // "a=1&b=2" gives [a, 1, b, 2] and the extras a="1" and b="2"; a trailing key with
                // no value gets no extra, and a repeated key keeps its last value.
                val list = it.split("&|=".toRegex()).toTypedArray()
                var key: String? = null
                val size = list.size
                for (i in 0 until size) {
                    if (i % 2 == 0) {
                        key = list[i]
                    } else {
                        intent.putExtra(key, list[i])
                    }
                }
            }
        }
        return intent
    }

    // Whether it is a pool domain name
    private fun isPoolURI(scheme: String?, host: String?): Boolean {
        // Because && binds tighter than ||, one pair must match in full: the first pair's scheme
        // with the second pair's host returns false.
        return HelpUrls.scheme == scheme && HelpUrls.host == host ||
                "minerapp" == scheme && "minerapp.example" == host
    }

    // Processing jumps too fast.
    private fun isTooFast(): Boolean {
        val now = System.currentTimeMillis()
        // The check compares against the last jump that passed, not the last attempt. With a
        // stored time of 1000 and a current time of 1300, the gap is 300, which is below 500, so
        // the call returns true and the time stays 1000.
        if (abs(now - sLastJumpTime) < MIN_JUMP_INTERVAL) {
            return true
        }
        // The time is stored before startActivity runs, so a start that then throws still blocks
        // jumps for the next 500 ms.
        sLastJumpTime = now
        return false
    }

    // jump
    private fun jumpBridgetLink(context: Context, originUir: Uri, flag: Int): Boolean {
        // 跳转
        var intent: Intent? = null
        // 查找包名
        val packageName = originUir.getQueryParameter("package")

        // 支持传递 uri string 跳转
        val uriString = originUir.getQueryParameter("uri")
        // An empty or missing uri parameter falls through to the action, class and package checks.
        val uri: Uri? = if (TextUtils.isEmpty(uriString)) null else Uri.parse(uriString)

        // 4.1 使用 uri 跳转
        if (uri != null) {
            intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = uri
        } else if (originUir.getQueryParameter("action") != null) {
            // 4.2 使用 action 跳转
            intent = Intent()
            intent.action = originUir.getQueryParameter("action")
        } else if (originUir.getQueryParameter("class") != null) {
            // 4.3 使用 class 跳转
            try {
                val clazz = originUir.getQueryParameter("class")
                // An intent is built only when the named class is an exported activity of this
                // app. If the class or activity is not found, the exception leaves the intent null
                // and the method returns false.
                val jumpClass = if (clazz == null) null else Class.forName(clazz)
                if (jumpClass != null &&
                    context.packageManager.getActivityInfo(ComponentName(context, jumpClass), 0).exported
                ) {
                    intent = Intent(context, jumpClass)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                logE(TAG, "jumpBridgetLink:$e")
            }
        } else {
            // 4.4 使用 packageName 跳转
            intent = PackageUtil.getLaunchIntentForPackage(context, packageName)
        }

        if (intent != null) {
            // 5. 传递自定义参数
            intent = fillParamsToIntent(intent, originUir.getQueryParameter("params"))
            // 6. 跳转
            if (!TextUtils.isEmpty(packageName)) {
                // The caller's flag is added with the four URI permission grant bits cleared, so
                // 0x10000001 becomes 0x10000000. Flags and setPackage are applied only when a
                // package parameter is given.
                if (flag != INTENT_FLAG_DEFAULT) {
                    intent.addFlags(
                        flag and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
                    )
                }
                intent.setPackage(packageName)
            }

            // 跳转
            return jumpToIntent(context, intent)
        }
        return false
    }

    private fun jumpToIntent(context: Context, intent: Intent): Boolean {
        if (isTooFast()) {
            return false
        }

        return try {
            logD(TAG, "Jump to link:${intent.dataString}")
            // Starting an activity from a context that is not an Activity needs a new task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            logE(TAG, "Unsupport uri: $intent jumpToIntent $e")
            false
        }
    }

    // jump uri
    private fun jumpUri(context: Context, url: String?): Boolean {
        logD(TAG, "jumpUri = ${Thread.currentThread().name}")
        // The original string is passed to the router, not the parsed Uri.
        return URIJumpUtil.jump4Uri(context, url!!, true)
    }

    /**
     * 解析链接，pool 链接走桥接跳转或路由跳转
     */
    fun jumpToUri(context: Context, url: String?): Boolean {
        return jumpToUri(context, Uri.parse(url), url)
    }

    private fun jumpToUri(context: Context, uri: Uri?, url: String?): Boolean {
        if (uri == null) {
            return false
        }

        var flag: Int// intent flag
        try {
            val flagString = uri.getQueryParameter("intentFlag")
            // isDigitsOnly rejects signs, so a negative flag falls back to -1. A digit string too
            // large for Int makes toInt throw, and the catch also falls back to -1.
            flag = if (flagString != null && TextUtils.isDigitsOnly(flagString)) {
                flagString.toInt()
            } else {
                INTENT_FLAG_DEFAULT
            }
        } catch (e: Exception) {
            e.printStackTrace()
            flag = INTENT_FLAG_DEFAULT
        }

        // Links that match neither pair return false and nothing is started.
        return if (isPoolURI(uri.scheme, uri.host)) {
            if ("bridgeLink" == uri.lastPathSegment) {
                // 桥接跳转
                jumpBridgetLink(context, uri, flag)
            } else {
                // 调用路由
                jumpUri(context, url)
            }
        } else {
            false
        }
    }
}
