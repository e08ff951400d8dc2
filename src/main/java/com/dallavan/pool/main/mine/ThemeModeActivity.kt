package com.dallavan.pool.main.mine

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.didi.drouter.annotation.Router
import com.dallavan.pool.modules.mine.ThemeModeScreen
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.utils.ThemeHelper
import com.dallavan.pool.router.RouteBuilder

@Router(path = ThemeModeActivity.PAGE)
class ThemeModeActivity : AppCompatActivity() {
    companion object {
        const val PAGE = "/setting/ThemeModeActivity"
        fun jump() {
            RouteBuilder.create(PAGE).navigate()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            // Read during composition, not observed; picking a mode relaunches the task instead of
            // recomposing.
            val isNightMode = ThemeHelper.isNightMode(this)

            PoolTheme(isNightMode) {
                // The screen reads the saved mode, finishes this activity on back, and applies a
                // picked mode by restarting Main with the Mine screen on top.
                ThemeModeScreen()
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun ThemeModePreview() {
    PoolTheme {
    }
}

/**
 * The dark theme preview.
 */
@Preview
@Composable
private fun ThemeModeScreenPreview() {
    PoolTheme(darkTheme = true) {
        ThemeModeScreen()
    }
}
