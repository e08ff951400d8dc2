/*
 * Lets the user choose what one app widget shows and stores that choice under the widget id the
 * host passed in. onCreate first marks the result as cancelled. It then rejects a missing id and
 * sends a logged-out user through the login screen before the Compose config screen is drawn.
 * Confirming reads the current selection from the view model and writes it on the IO dispatcher.
 * Only after that write succeeds does it return RESULT_OK with the id and ask for an immediate
 * widget update.
 */
package com.dallavan.pool.modules.appwidget.config

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.Keep
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.modules.appwidget.WidgetUpdater
import com.dallavan.pool.modules.appwidget.data.WidgetConfigStore
import com.dallavan.pool.modules.appwidget.model.WidgetDataBody
import com.dallavan.pool.modules.login.LoginActivity
import com.dallavan.pool.modules.observer.ObserverActivity
import com.dallavan.pool.modules.security.lock.UnlockUtil
import com.dallavan.pool.utils.ContextWrapper
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.ThemeHelper
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Keep
@AndroidEntryPoint
class WidgetConfigActivity : Hilt_WidgetConfigActivity() {

    internal val viewModel: WidgetConfigViewModel by viewModels()

    /**
     * Blocks a second save while one is running; it is never cleared because every save path ends
     * in finish().
     */
    private var saving: Boolean = false

    // Set when the observer screen is opened, so the options are reloaded on return
    private var reloadOnResume: Boolean = false

    /**
     * Registered as a field so it exists before the activity starts. The config screen is shown
     * only when login returns OK and the user is logged in; any other outcome closes the activity
     * with the cancelled result.
     */
    private val loginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK && UserInfoManager.isLogin) {
            showConfigContent()
        } else {
            finish()
        }
    }

    /**
     * Falls back to INVALID_APPWIDGET_ID when the intent or its extra is missing, which onCreate
     * then treats as a reason to close.
     */
    internal val appWidgetId: Int by lazy {
        intent?.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID,
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID
    }

    /**
     * Wraps the base context with the app's chosen locale so this screen's strings follow the
     * in-app language; a null base is passed through unwrapped.
     */
    override fun attachBaseContext(newBase: Context?) {
        if (newBase == null) {
            super.attachBaseContext(newBase)
            return
        }
        val locale = LanguageUtil.getCurrentAppLanguage(newBase)
        super.attachBaseContext(ContextWrapper.wrap(newBase, locale))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Set before any early exit, so finishing, backing out or a failed save all tell the host
        // the widget was not configured.
        setResult(Activity.RESULT_CANCELED)
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }
        if (!UserInfoManager.isLogin) {
            loginLauncher.launch(LoginActivity.getLoginIntent(this))
            return
        }
        showConfigContent()
    }

    private fun showConfigContent() {
        setContent {
            PoolTheme(darkTheme = ThemeHelper.isNightMode(this)) {
                WidgetConfigScreen(
                    viewModel = viewModel,
                    onGoFavorite = {
                        reloadOnResume = true
                        ObserverActivity.jump(this, 1)
                    },
                    onConfirm = { saveAndFinish() },
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (UserInfoManager.isLogin) {
            // Paired with displayUnlock in onResume; both are skipped for a logged-out user.
            UnlockUtil.setLeaveTime(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (UserInfoManager.isLogin) {
            UnlockUtil.displayUnlock(this)
        }
        if (reloadOnResume) {
            // Cleared before reloading so one trip to the observer screen causes exactly one
            // reload.
            reloadOnResume = false
            viewModel.reloadOptions()
        }
    }

    internal fun saveAndFinish() {
        val selection = viewModel.uiState.value.currentSelection()
        val userToken = viewModel.widgetToken
        // With no selection or no token, nothing is stored and the cancelled result stands.
        if (selection == null || userToken.isNullOrEmpty()) {
            finish()
            return
        }
        val account = selection.account
        val observer = selection.observer
        saveConfigAndFinish(
            logAccount = account.account,
            coin = selection.coin,
            userId = account.userId,
            userToken = userToken,
            observerId = observer?.observerId,
        )
    }

    private fun saveConfigAndFinish(
        logAccount: String,
        coin: String,
        userId: Int,
        userToken: String,
        observerId: Int? = null,
    ) {
        if (saving) return
        saving = true
        logD(TAG, "save: appWidgetId=$appWidgetId, account=$logAccount, coin=$coin, userId=$userId")
        val widgetData = WidgetDataBody(
            token = userToken,
            userId = userId,
            coin = coin,
            observerId = observerId,
        )
        // The store write runs on the IO dispatcher, and the rest resumes on the main thread;
        // lifecycleScope cancels it if the activity is destroyed.
        lifecycleScope.launch {
            val success = withContext(Dispatchers.IO) {
                WidgetConfigStore.save(
                    context = this@WidgetConfigActivity,
                    appWidgetId = appWidgetId,
                    account = logAccount,
                    owner = UserInfoManager.account.orEmpty(),
                    body = widgetData,
                )
            }
            // A failed write shows an error toast and closes with the cancelled result.
            if (!success) {
                toast(R.string.error)
                finish()
                return@launch
            }
            // Set result and finish
            val resultValue = Intent().apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            }
            // The update is requested only after the data is stored, so the widget is drawn from
            // the new config.
            setResult(Activity.RESULT_OK, resultValue)
            WidgetUpdater.requestUpdateNow(applicationContext)
            finish()
        }
    }

    companion object {
        private const val TAG = "WidgetConfigActivity"
    }
}
