/*
 * A Compose screen for choosing HTTP and H5 test environment entries, with a debug-only guide
 * toggle and an app restart button. TestConfigScreen collects four lifecycle-aware flows from
 * TestConfigViewModel and passes the plain values to the stateless TestConfigContent.
 * TestConfigContent draws one radio group per list and reports each tap through callbacks. Those
 * callbacks call saveUrl with the key "http" or "h5". The current selection lives in the view
 * model, and a radio button only turns on once the new value flows back down.
 */
package com.dallavan.pool.modules.mine

import android.app.Activity
import android.content.Intent
import android.os.Process
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dallavan.pool.BuildConfig
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.button.ViaFillButton
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.ui.composable.ViaTopBar
import com.dallavan.pool.utils.GuideUtil

/**
 * The switch starts from GuideUtil.isAlwaysShowDebug(), and each change is written back through
 * GuideUtil.setAlwaysShowDebug before a short toast confirms it.
 */
@Composable
private fun GuideDebugSection() {
    val context = LocalContext.current
    // The GuideUtil value is read only on first composition; later recompositions keep the
    // remembered local state.
    var checked by remember { mutableStateOf(GuideUtil.isAlwaysShowDebug()) }
    Spacer(modifier = Modifier.height(24.dp))
    Text(
        "引导调试（仅 Debug 包）",
        fontSize = 14.sp,
        lineHeight = 18.sp,
        color = MaterialTheme.colorScheme.onBackground,
    )
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Switch(
            checked = checked,
            onCheckedChange = {
                checked = it
                GuideUtil.setAlwaysShowDebug(it)
                android.widget.Toast.makeText(
                    context,
                    if (it) "已开启：每次进入页面都会弹引导" else "已关闭",
                    android.widget.Toast.LENGTH_SHORT,
                ).show()
            },
        )
        Text(
            text = "强制总是显示新手引导",
            fontSize = 14.sp,
            color = MaterialTheme.colorScheme.gray01,
        )
    }
}

@Composable
private fun RestartAppButton() {
    val context = LocalContext.current
    ViaFillButton(text = "重启App", onClick = {
        val pm = context.packageManager
        val intent = pm.getLaunchIntentForPackage(context.packageName) ?: return@ViaFillButton
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        Process.killProcess(Process.myPid())
    })
}

/**
 * Holds no state of its own: it renders whatever lists and selections it is given, and both
 * callbacks default to no-ops.
 */
@Composable
private fun TestConfigContent(
    httpList: List<String>,
    selectedHttp: String,
    h5List: List<String>,
    selectedH5: String,
    onHttpSelect: (String) -> Unit = {},
    onH5Select: (String) -> Unit = {},
) {
    // Vertical scrolling keeps the guide toggle and restart button reachable when the lists are
    // long.
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            "Http: ",
            fontSize = 14.sp,
            lineHeight = 18.sp,
            color = MaterialTheme.colorScheme.onBackground,
        )
        // A row counts as selected when its string equals selectedHttp; if nothing matches, no
        // radio button is on.
        httpList.forEach {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A click only reports the item; the button turns on once the caller passes the
                // new selection back in.
                RadioButton(
                    selected = selectedHttp == it,
                    onClick = { onHttpSelect(it) },
                )
                Text(
                    text = it,
                    fontSize = 16.sp,
                    color = MaterialTheme.colorScheme.gray01,
                )
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            "H5: ",
            fontSize = 14.sp,
            lineHeight = 18.sp,
            color = MaterialTheme.colorScheme.onBackground,
        )
        // Same pattern as the HTTP group, compared against selectedH5.
        h5List.forEach {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(
                    selected = selectedH5 == it,
                    onClick = { onH5Select(it) },
                )
                Text(
                    text = it,
                    fontSize = 16.sp,
                    color = MaterialTheme.colorScheme.gray01,
                )
            }
        }
        Spacer(modifier = Modifier.height(20.dp))
        // Guide debugging toggle, shown in debug builds only.
        if (BuildConfig.DEBUG) {
            GuideDebugSection()
        }
        Spacer(modifier = Modifier.height(24.dp))
        RestartAppButton()
        Spacer(modifier = Modifier.height(24.dp))
    }
}

@Composable
fun TestConfigScreen() {
    val context = LocalContext.current
    val viewModel: TestConfigViewModel = viewModel()
    // collectAsStateWithLifecycle stops collecting while the screen's lifecycle is below STARTED,
    // and resumes when it returns.
    val selectedHttpTest by viewModel.selectedHttpFlow.collectAsStateWithLifecycle()
    val selectedH5Test by viewModel.selectedH5Flow.collectAsStateWithLifecycle()
    val httpList by viewModel.httpListFlow.collectAsStateWithLifecycle()
    val h5List by viewModel.h5ListFlow.collectAsStateWithLifecycle()
    Scaffold(
        topBar = {
            ViaTopBar("测试环境配置", onBack = { (context as Activity).finish() })
        },
    ) { innerPadding ->
        Box(
            Modifier
                .fillMaxSize()
                .paint(painterResource(R.mipmap.img_bg_default), contentScale = ContentScale.FillBounds)
                .padding(innerPadding),
            contentAlignment = Alignment.TopStart,
        ) {
            // The "http" and "h5" keys tell saveUrl which of the two selections to store.
            TestConfigContent(
                httpList,
                selectedHttpTest,
                h5List,
                selectedH5 = selectedH5Test,
                onHttpSelect = { viewModel.saveUrl("http", it) },
                onH5Select = { viewModel.saveUrl("h5", it) },
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun TestConfigScreenPreview() {
    val httpList = mutableListOf<String>()
    val h5List = mutableListOf<String>()
    // 1 until 9 yields test1 through test8 in both lists, and the preview marks test2 and test5 as
    // selected.
    for (i in 1 until 9) {
        httpList.add("test$i")
        h5List.add("test$i")
    }
    PoolTheme {
        TestConfigContent(httpList, "test2", h5List, "test5", onHttpSelect = {}, onH5Select = {})
    }
}
