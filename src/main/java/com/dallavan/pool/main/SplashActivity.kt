/*
 * Launch screen that fades in a welcome text, then opens the main screen about one second after
 * data setup and finishes itself. It can pass an optional deep-link URI to the main screen. When
 * it is relaunched onto a task that already exists, it instead forwards any URI straight to
 * MainActivity and finishes at once. Both paths get the URI from getUriFromIntent, which drops
 * http and https links unless the intent carries the push launch token.
 */
package com.dallavan.pool.main

import android.animation.ObjectAnimator
import android.content.Intent
import android.content.Intent.ACTION_MAIN
import android.content.Intent.ACTION_VIEW
import android.content.Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.databinding.ActivitySplashBinding
import com.dallavan.pool.modules.push.CloudMessageOpenClickActivity
import com.dallavan.pool.utils.LaunchTime
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : BaseBindingActivity<ActivitySplashBinding>() {

    companion object {
        private const val TAG = "SplashActivity"
        private const val SPLASH_STAY_TIME_MS = 1000L// 总停留时间
        private const val ANIMATION_DURATION_MS = 600L // 动画时长
    }

    /**
     * Set in initDatas and read by navigateToMainWithDelay to work out how much of the stay time
     * is left.
     */
    private var startTime: Long = 0L

    override fun isNeedLock(): Boolean = false

    override fun initViews() {
        startWelcomeAnimation()
    }

    override fun initDatas() {
        // Skips scheduling navigation when the activity is already finishing, for example after
        // handleAndFinish.
        if (isFinishing) return
        startTime = System.currentTimeMillis()
        navigateToMainWithDelay()
    }

    override fun dealIntent() {
        logD(TAG, "packageName = ${this.intent.`package`}")
        val launchIntent = intent
        // A brought-to-front launch, or a launcher tap that lands on a non-root instance, means
        // the app is already running. In that case only the URI is forwarded, and the splash is
        // not shown again.
        if (launchIntent.flags and FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            logD(TAG, "Activity already in front, handle and finish")
            handleAndFinish()
            return
        }
        if (!isTaskRoot) {
            if (launchIntent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && ACTION_MAIN == launchIntent.action
            ) {
                logD(TAG, "Not task root with launcher, handle and finish")
                handleAndFinish()
                return
            }
        }
    }

    /**
     * 处理 URI 并跳转，然后关闭启动页
     */
    private fun handleAndFinish() {
        handleUriIfNeeded()
        finish()
    }

    /**
     * 处理 URI 并跳转到主页
     */
    private fun handleUriIfNeeded() {
        val uri = getUriFromIntent(intent)
        if (uri != null) {
            logD(TAG, "Task brought to front, launch MainActivity with uri: $uri")
            val mainIntent = Intent(this, MainActivity::class.java).apply {
                putExtra("uri", uri)
                addFlags(FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(mainIntent)
        }
    }

    /**
     * Takes the URI from the data of a VIEW intent and otherwise from the "uri" extra. A URI with
     * no http or https scheme passes the filter. An https link from an outside VIEW intent without
     * the matching token returns null.
     */
    private fun getUriFromIntent(intent: Intent): Uri? {
        return when (intent.action) {
            ACTION_VIEW -> intent.data
            else -> {
                @Suppress("DEPRECATION")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra("uri", Uri::class.java)
                } else {
                    intent.getParcelableExtra<Parcelable>("uri") as? Uri
                }
            }
        }.let {
            // Web links are only trusted when they come from a push notification click
            val isWebScheme =
                it?.scheme.equals("http", true) || it?.scheme.equals("https", true)
            val isFromPush =
                intent.getStringExtra("push_launch_token") == CloudMessageOpenClickActivity.launchToken
            if (!isWebScheme || isFromPush) {
                it
            } else {
                logD(TAG, "Drop untrusted web uri: $it")
                null
            }
        }
    }

    private fun navigateToMainWithDelay() {
        val elapsedTime = System.currentTimeMillis() - startTime
        // Because startTime is set just before this call, the elapsed time is near 0 and the delay
        // is about 1000 ms. maxOf clamps a negative remainder to 0.
        val remainingTime = SPLASH_STAY_TIME_MS - elapsedTime
        val uri = getUriFromIntent(intent)

        // lifecycleScope cancels this coroutine when the activity is destroyed, so no navigation
        // happens if the activity goes away during the delay.
        lifecycleScope.launch {
            delay(maxOf(0L, remainingTime))
            MainActivity.forward2Main(this@SplashActivity, MainTabLayout.POSITION_HOME, null, uri)
            LaunchTime.endTime()
            finish()
        }
    }

    private fun startWelcomeAnimation() {
        ObjectAnimator.ofFloat(binding.tvWelcome, "alpha", 0f, 1f).apply {
            duration = ANIMATION_DURATION_MS
            start()
        }
    }
}
