package com.dallavan.pool.main.mine

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.didi.drouter.annotation.Router
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.modules.personal.ThemeModeScreen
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

    private fun updateTheme(currentMode: String) {
        // Applied before relaunching so the recreated activities start with the chosen mode.
        ThemeHelper.applyTheme(currentMode)
        // Restart the task with a fresh back stack so the new theme is applied everywhere
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("tabChecked", 0)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // The first intent's flags wipe the old task; the array stacks MineActivity above
        // MainActivity, so Back from it returns to MainActivity.
        startActivities(arrayOf<Intent>(intent, Intent(this, MineActivity::class.java)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            // Read during composition, not observed; picking a mode relaunches the task instead of
            // recomposing.
            val isNightMode = ThemeHelper.isNightMode(this)
            val currentMode = ThemeHelper.getThemeMode()

            PoolTheme(isNightMode) {
                ThemeModeScreen(currentMode, onBack = {
                    finish()
                }, onClick = { mode ->
                    this@ThemeModeActivity.updateTheme(mode)
                })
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
 * The dark theme is paired with the "dark" mode to match.
 */
@Preview
@Composable
private fun ThemeModeScreenPreview() {
    PoolTheme(isSystemInDarkTheme = true) {
        ThemeModeScreen("dark")
    }
}
