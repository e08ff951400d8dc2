/*
 * Registers /setting/CurrencyActivity as an activity that shows CurrencyScreen inside PoolTheme,
 * which is dark when ThemeHelper reports night mode. jump() starts it through DRouter with the
 * same PAGE constant that the @Router annotation registers, so changing PAGE updates both. The
 * light-theme preview renders the same screen.
 */
package com.dallavan.pool.main.mine

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.didi.drouter.annotation.Router
import com.dallavan.pool.modules.mine.CurrencyScreen
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.utils.ThemeHelper
import com.didi.drouter.api.DRouter

@Router(path = CurrencyActivity.PAGE)
class CurrencyActivity : AppCompatActivity() {

    companion object {
        const val PAGE = "/setting/CurrencyActivity"

        /**
         * Needs no Context, because DRouter resolves the activity from the path alone.
         */
        fun jump() {
            DRouter.build(PAGE).start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            PoolTheme(darkTheme = ThemeHelper.isNightMode(this)) {
                // Its back arrow finishes this activity.
                CurrencyScreen()
            }
        }
    }
}

@Preview
@Composable
private fun CurrencyScreenPreview() {
    PoolTheme(darkTheme = false) {
        CurrencyScreen()
    }
}

@Preview(showBackground = true)
@Composable
fun ExchangeRateScreenPreview() {
    PoolTheme {
    }
}
