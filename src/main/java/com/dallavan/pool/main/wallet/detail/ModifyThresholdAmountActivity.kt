/*
 * Opens a Compose screen for changing a coin's payout threshold, reachable through a router path.
 * Callers use jump to send the coin, the threshold options, the current threshold and the minimum
 * payment as intent extras. onCreate reads those extras back, fills in defaults and hands them to
 * ModifyThresholdAmountScreen inside the app theme.
 */
package com.dallavan.pool.main.wallet.detail

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.didi.drouter.annotation.Router
import com.dallavan.pool.modules.wallet.ModifyThresholdAmountScreen
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.utils.ThemeHelper
import com.didi.drouter.api.DRouter

@Router(path = ModifyThresholdAmountActivity.PAGE)
class ModifyThresholdAmountActivity : AppCompatActivity() {
    companion object {
        const val PAGE = "/pool/main/wallet/ModifyThresholdAmountActivity"

        /**
         * The extra keys written here ("coin", "thresholds", "current", "min") must match the ones
         * onCreate reads. A mismatched key makes the screen silently receive the default instead.
         */
        fun jump(
            currentCoin: String,
            thresholds: ArrayList<String>,
            current: String,
            minPayment: String,
        ) {
            DRouter.build(PAGE)
                .putExtra("coin", currentCoin)
                .putStringArrayList("thresholds", thresholds)
                .putExtra("current", current)
                .putExtra("min", minPayment)
                .start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val intent = this@ModifyThresholdAmountActivity.intent
        // Missing extras fall back to an empty coin, an empty list, an empty current value and a
        // minimum of "0", so the screen still renders if the activity is started without jump.
        val coin = intent.getStringExtra("coin") ?: ""
        val thresholds = intent.getStringArrayListExtra("thresholds") ?: ArrayList()
        val current = intent.getStringExtra("current") ?: ""
        val min = intent.getStringExtra("min") ?: "0"
        setContent {
            PoolTheme(ThemeHelper.isNightMode(this)) {
                ModifyThresholdAmountScreen(
                    coin = coin,
                    thresholds = thresholds,
                    current = current,
                    minPayment = min,
                    onBackClick = { finish() },
                )
            }
        }
    }
}
