/*
 * Hosts a Compose screen for switching the app's HTTP and H5 host prefixes between test and
 * release servers. forward2TestConfig starts the activity from any Context. onCreate fills
 * httpList and h5List with the candidate hosts, then sets the themed TestConfigScreen as the
 * content. saveUrl stores a chosen host in the test_config preferences, under a key picked by its
 * business argument.
 */
package com.dallavan.pool.config

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.modules.mine.TestConfigScreen
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.Sp
import com.dallavan.pool.utils.ThemeHelper

/**
 * 调试app的http前缀，方便在app端切换测试、release环境
 */
class TestConfigActivity : AppCompatActivity() {
    internal val httpList = mutableListOf<String>()
    internal val h5List = mutableListOf<String>()
    private val testCount = 8

    companion object {
        fun forward2TestConfig(context: Context) {
            context.startActivity(Intent(context, TestConfigActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // With testCount = 8, i runs from 1 to 8, so both lists get pool1 through pool8 in the
        // same order, followed by the two fixed hosts, for ten entries each.
        for (i in 1..testCount) {
            httpList.add("https://pool$i.test.staging.example")
            h5List.add("https://pool$i.test.staging.example")
        }
        httpList.add("https://release.web.staging.example")
        httpList.add("https://www.mining.example")
        h5List.add("https://release.web.staging.example")
        h5List.add("https://www.mining.example")
        val selectedHttp = UrlConfig.baseUrl
        val selectedH5 = UrlConfig.apiUrl
        setContent {
            PoolTheme(darkTheme = ThemeHelper.isNightMode(this)) {
                // The screen of the mine graph's test-config route: it reads and saves the same
                // test_config hosts through TestConfigViewModel.
                TestConfigScreen()
            }
        }
    }

    /**
     * Only "http" and "h5" write anything, to test_http and test_h5 in the same test_config file.
     * Any other business writes nothing but still shows the toast asking to reopen the app.
     */
    private fun saveUrl(business: String, url: String) {
        if (business == "http") {
            Sp.from(AppModule.provideContext(), "test_config").write()
                .putString("test_http", url)
                .commit()
        } else if (business == "h5") {
            Sp.from(AppModule.provideContext(), "test_config").write()
                .putString("test_h5", url)
                .commit()
        }
        toast("重新打开APP")
    }
}
