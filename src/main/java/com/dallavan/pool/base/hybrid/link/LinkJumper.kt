/*
 * Opens links addressed to this app's own scheme and host. Ordinary pool links are handed to
 * URIJumpUtil, while links whose last path segment is "bridgeLink" are turned into an Intent built
 * from their query parameters and started directly. jumpToUri is the only public entry: it parses
 * the link, reads an optional numeric intentFlag and routes the link. The bridge path picks one
 * Intent source, copies the "params" pairs into extras, optionally pins the package and goes
 * through jumpToIntent. jumpToIntent shares sLastJumpTime with the isTooFast throttle, so repeated
 * bridge starts within half a second are dropped.
 */
package com.dallavan.pool.base.hybrid.link

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.dallavan.pool.router.URIJumpUtil
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.utils.PackageUtil
import kotlin.math.abs

/**
 * Jumper Tools
 */
object LinkJumper {
    /**
     * Sentinel for "no intentFlag": a digits-only query value can never parse to -1, so it never
     * collides with a supplied flag.
     */
    private const val INTENT_FLAG_DEFAULT = -0x1
    private const val TAG = "LinkJumper"
    /**
     * Time in ms of the last accepted bridge start; written only by isTooFast and shared by every
     * caller of this object.
     */
    private var sLastJumpTime: Long = 0
    private const val MIN_JUMP_INTERVAL = 500
    /**
     * Splits on both "&" and "=", so pairing goes by position alone: "a=1&b=2" gives String extras
     * a="1" and b="2", a trailing key with no value is dropped, and "x&a=1" gives x="a". Returns
     * the intent it was given.
     */
    private fun fillParamsToIntent(intent: Intent, params: String?): Intent {
        if (params.isNullOrEmpty()) {
            return intent
        }
        val texts = params.split(Regex("&|=")).toTypedArray()
        var key: String? = null
        for ((index, textItem) in texts.withIndex()) {
            if (index % 2 == 0) {
                key = textItem
            } else {
                textItem?.let { intent.putExtra(key, it) }
            }
        }
        return intent
    }

    /**
     * Check url is pool's url
     *
     * @param scheme String
     * @param host String
     *
     * @return Boolean
     */
    private fun isPoolURI(scheme: String?, host: String?): Boolean {
        // Accepts either the LinkInfo scheme and host or a second fixed pair; scheme and host must
        // both match by exact String equality.
        return (LinkInfo.SCHEME == scheme && LinkInfo.HOST == host) ||
                "viabtcpool" == scheme && "pelvovan.com" == host
    }

    /**
     * Prevent users from triggering the jump multiple times
     *
     * @return Boolean
     */
    private val isTooFast: Boolean
        get() {
            // Reading this property has a side effect: the time is recorded only when the call is
            // allowed, and abs also rejects a clock that moved back by under 500 ms. Example: last
            // accepted at 1000, read at 1300 gives 300 < 500, so true and 1000 stays; read at 1600
            // gives 600, so false and 1600 is stored.
            val timeMillis = System.currentTimeMillis()
            if (abs(timeMillis - sLastJumpTime) < MIN_JUMP_INTERVAL) {
                return true
            }
            sLastJumpTime = timeMillis
            return false
        }

    /**
     * Jump to other app by url.
     *
     * @param context Context
     *
     * @param url String
     *
     * @return boolean   if false,jump failed.
     */
    fun jumpToUri(context: Context, url: String?): Boolean {
        // Both the parsed Uri and the original string are passed on, because the non-bridge route
        // hands URIJumpUtil the untouched string.
        return jumpToUri(context, Uri.parse(url), url)
    }

    private fun jumpToUri(context: Context, uri: Uri?, url: String?): Boolean {
        uri ?: return false
        var intentFlag = INTENT_FLAG_DEFAULT
        // An empty value passes isDigitsOnly but makes toInt throw, as does a digit string beyond
        // Int range; the catch keeps the -1 default in both cases.
        try {
            val flagStr = uri.getQueryParameter("intentFlag")
            intentFlag = if (flagStr != null && TextUtils.isDigitsOnly(flagStr)) {
                flagStr.toInt()
            } else {
                INTENT_FLAG_DEFAULT
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Links with any other scheme or host return false without starting anything; non-bridge
        // pool links skip both the throttle and intentFlag.
        return if (isPoolURI(uri.scheme, uri.host)) {
            if ("bridgeLink" == uri.lastPathSegment) {
                jumpBridgetLink(context, uri, intentFlag)
            } else {
                jumpUri(context, url)
            }
        } else {
            false
        }
    }

    private fun jumpUri(context: Context, url: String?): Boolean {
        logD(TAG, "jumpUri = ${Thread.currentThread().name}")
        return URIJumpUtil.jump4Uri(context, url!!, true)
    }

    /**
     * Builds the Intent from the first query parameter present, in this order: a non-empty "uri"
     * (ACTION_VIEW on it), "action", "class" (an Activity loaded by name, taken only if the
     * package manager reports it exported), else the launch Intent for "package". Returns false
     * when no Intent results.
     */
    private fun jumpBridgetLink(context: Context, uri: Uri, intentFlag: Int): Boolean {
        val packageName = uri.getQueryParameter("package")
        var intent: Intent? = null
        var targetUri: Uri? = null
        val targetUrl = uri.getQueryParameter("uri")
        if (!TextUtils.isEmpty(targetUrl)) {
            targetUri = Uri.parse(targetUrl)
        }
        if (targetUri != null) {
            intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = targetUri
        } else if (uri.getQueryParameter("action") != null) {
            intent = Intent()
            intent.action = uri.getQueryParameter("action")
        } else if (uri.getQueryParameter("class") != null) {
            try {
                val classPath = uri.getQueryParameter("class")
                val clazz: Class<*>? =
                    if (classPath != null) Class.forName(classPath) else null
                // A missing class or an unregistered component throws into the catch below,
                // leaving intent null so the method returns false.
                if (clazz != null &&
                    context.packageManager.getActivityInfo(ComponentName(context, clazz), 0).exported
                ) {
                    intent = Intent(context, clazz)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                logE(TAG, "jumpBridgetLink:$e")
            }
        } else {
            intent = PackageUtil.getLaunchIntentForPackage(context, packageName)
        }
        intent?.let {
            fillParamsToIntent(it, uri.getQueryParameter("params"))
            // With a package, the Intent is restricted to it and intentFlag is added with the four
            // URI-grant bits cleared; without one, intentFlag is ignored. Example: 0x10000001
            // keeps 0x10000000 (NEW_TASK) and drops 0x1 (read grant).
            if (!TextUtils.isEmpty(packageName)) {
                if (intentFlag != INTENT_FLAG_DEFAULT) {
                    it.addFlags(
                        intentFlag and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
                    )
                }
                it.setPackage(packageName)
            }
            return jumpToIntent(context, it)
        }
        return false
    }

    /**
     * Start [targetIntent].
     *
     * @param context Context
     * @param targetIntent intent
     *
     * @return boolean
     */
    private fun jumpToIntent(context: Context, targetIntent: Intent): Boolean {
        // The throttle runs before the start, so a start that then fails still uses up the
        // half-second window.
        if (isTooFast) {
            return false
        }
        var isSupport = true
        try {
            logD(TAG, "Jump to link:" + targetIntent.dataString)
            // Starting an Activity from a non-Activity context requires NEW_TASK; the flag is
            // added to the caller's own Intent object.
            if (context !is Activity) {
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(targetIntent)
        } catch (e: Exception) {
            isSupport = false
            logE(TAG, "Unsupport uri: $targetIntent jumpToIntent $e")
        }
        return isSupport
    }
}
