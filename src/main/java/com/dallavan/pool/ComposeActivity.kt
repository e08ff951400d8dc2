/*
 * Hosts the app's Compose navigation in one activity that starts at a route passed through its
 * intent. jump builds that intent with the route extra, any extra bundle and an optional view URI.
 * onCreate reads these back, finishes at once on a null or blank route, and otherwise makes the
 * route the NavHost start destination. The navController set during composition is later read by
 * onKeyDown. onPause and onResume record the leave time and show the unlock screen, but only for a
 * logged-in user.
 */
package com.dallavan.pool

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.modules.home.homeGraph
import com.dallavan.pool.modules.home.pledge.pledgeGraph
import com.dallavan.pool.modules.login.loginGraph
import com.dallavan.pool.modules.mine.mineGraph
import com.dallavan.pool.modules.observer.observerGraph
import com.dallavan.pool.modules.security.lock.UnlockUtil
import com.dallavan.pool.modules.setting.settingGraph
import com.dallavan.pool.modules.wallet.walletGraph
import com.dallavan.pool.utils.ContextWrapper
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.ThemeHelper
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ComposeActivity : Hilt_ComposeActivity() {
    companion object {
        const val TAG = "PoolApplication-ComposeActivity"
        private const val EXTRA_ROUTE = "route"

        /**
         * The bundle is merged after the route extra, so a "route" key inside it would replace the
         * given route; a uri also sets ACTION_VIEW.
         */
        fun jump(context: Context, route: String, bundle: Bundle? = null, uri: Uri? = null) {
            val intent = Intent(context, ComposeActivity::class.java)
            intent.putExtra(EXTRA_ROUTE, route)
            bundle?.let { intent.putExtras(it) }
            uri?.let {
                intent.data = it
                intent.action = Intent.ACTION_VIEW
            }
            context.startActivity(intent)
        }
    }

    private lateinit var navController: NavHostController

    @Composable
    private fun ViaApp(route: String, bundle: Bundle?, uri: Uri?) {
        // Night mode is read from this activity's context each time this composes.
        PoolTheme(ThemeHelper.isNightMode(this)) {
            // The activity field is set here so that onKeyDown can inspect the current back stack
            // entry.
            navController = rememberNavController()
            NavHost(navController, startDestination = route) {
                mineGraph(navController)
                settingGraph()
                homeGraph()
                observerGraph(navController)
                pledgeGraph(navController)
                // The wallet graph gets the launch extras and a callback that closes this
                // activity.
                walletGraph(
                    bundle,
                ) {
                    finish()
                }
                loginGraph()
            }
        }
    }

    private fun isValidRoute(route: String?): Boolean {
        if (route == null || route.isBlank()) {
            logI(TAG, "Route is null or blank")
            return false
        }

        return true
    }

    override fun attachBaseContext(newBase: Context?) {
        if (newBase == null) {
            super.attachBaseContext(newBase)
            return
        }

        // Wrapping the base context with the stored app language makes resources resolve in that
        // language before onCreate runs.
        val language = LanguageUtil.getCurrentAppLanguage(newBase)
        super.attachBaseContext(ContextWrapper.wrap(newBase, language))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        val route = intent?.getStringExtra(EXTRA_ROUTE)
        // These extras also include the route extra itself.
        val bundle = intent?.extras
        val uri = intent?.data

        if (!isValidRoute(route)) {
            logI(TAG, "Invalid route parameter, finishing activity. Route: $route")
            finish()
            return
        }

        logI(TAG, "route = $route")
        setContent {
            // The !! cannot fail, because isValidRoute has already rejected a null route.
            ViaApp(route!!, bundle, uri)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // startsWith also matches routes that carry arguments after the register success route.
        val currentRoute = navController.currentBackStackEntry?.destination?.route
        // The back key is swallowed on the register success screen
        if (keyCode == KeyEvent.KEYCODE_BACK && currentRoute != null &&
            currentRoute.startsWith(Screen.Login.RegisterSuccess.route)
        ) {
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Nothing is recorded for a logged-out user, and onResume likewise skips the unlock check
        // for them.
        if (UserInfoManager.isLogin) {
            UnlockUtil.setLeaveTime(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (UserInfoManager.isLogin) {
            UnlockUtil.displayUnlock(this)
        }
    }
}
