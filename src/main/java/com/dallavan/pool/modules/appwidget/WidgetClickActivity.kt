/*
 * Trampoline activity for widget taps. A tap launches it with an action extra built by
 * createIntent, onCreate dispatches that action, and the activity finishes at once without setting
 * any content view. For the open-app action it asks WidgetUpdater to refresh the widgets and then
 * starts MainActivity.
 */
package com.dallavan.pool.modules.appwidget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.Keep

import com.dallavan.pool.main.MainActivity

/**
 * Activity for widget click handling.
 * Handles action and navigation after click, then finishes.
 */
@Keep
class WidgetClickActivity : Activity() {

    companion object {
        const val KEY_ACTION = "widget_click_action"
        const val ACTION_OPEN_APP = "open_app"

        fun createIntent(context: Context, action: String): Intent {
            return Intent(context, WidgetClickActivity::class.java).apply {
                putExtra(KEY_ACTION, action)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Handle the intent
        handleClick(intent)

        // Finish immediately
        finish()
    }

    private fun handleClick(intent: Intent) {
        // A missing extra or an unrecognised action matches nothing, so the activity just
        // finishes.
        val action = intent.getStringExtra(KEY_ACTION) ?: return

        when (action) {
            ACTION_OPEN_APP -> {
                // Request a widget update before opening the app
                WidgetUpdater.requestUpdateNow(applicationContext)
                openApp()
            }
        }
    }

    private fun openApp() {
        val intent = Intent(this, MainActivity::class.java).apply {
            // If MainActivity is already in the task, CLEAR_TOP removes the activities above it
            // rather than stacking another copy on top.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    }
}
