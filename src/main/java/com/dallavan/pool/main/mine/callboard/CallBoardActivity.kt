/*
 * Hosts the call board as a routable activity. Other code opens it through the router path, and
 * onCreate draws the Compose screen edge to edge, with the app theme set dark or light from the
 * current night mode.
 */
package com.dallavan.pool.main.mine.callboard

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.didi.drouter.annotation.Router
import com.dallavan.pool.modules.home.CallBoardScreen
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.utils.ThemeHelper
import com.didi.drouter.api.DRouter

/**
 * Registers this activity under PAGE, so jump() can open it by path alone.
 */
@Router(path = CallBoardActivity.PAGE)
class CallBoardActivity: AppCompatActivity() {

    companion object {
        const val PAGE = "/main/setting/CallBoardActivity"
        fun jump() {
            DRouter.build(PAGE).start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContent {
            PoolTheme(ThemeHelper.isNightMode(this)) {
                // The screen finishes this activity on back and opens each notice in WebActivity.
                CallBoardScreen()
            }
        }
    }
}
