/*
 * Shows a screen for picking one test address from each of two groups, "http" and "h5", and a
 * button that hides the entry to this screen. TestConfigScreen collects four flows from
 * TestConfigViewModel and passes the two lists and the two current picks to TestConfigContent,
 * which draws one radio row per address. Tapping a row calls viewModel.saveUrl with that group's
 * key. The checked marks change only when the view model's flows emit a new selection.
 */
package com.dallavan.pool.modules.personal

import android.app.Activity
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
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
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.ui.composable.ViaTopBar
import com.dallavan.pool.ui.composable.button.ViaFillButton
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.viaTypography
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.Sp

@Composable
fun TestConfigScreen() {
    // The back action casts this context to Activity and finishes it, so the screen must be hosted
    // directly by an Activity.
    val context = LocalContext.current
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so the same one
    // survives recomposition and configuration changes.
    val viewModel: TestConfigViewModel = viewModel()

    val selectedHttp by viewModel.selectedHttpFlow.collectAsStateWithLifecycle()
    val selectedH5 by viewModel.selectedH5Flow.collectAsStateWithLifecycle()
    val httpList by viewModel.httpListFlow.collectAsStateWithLifecycle()
    val h5List by viewModel.h5ListFlow.collectAsStateWithLifecycle()

    Scaffold (
        topBar = {
            ViaTopBar("测试环境配置", onBack = { (context as Activity).finish() })
        }
    ) {
        Box(modifier = Modifier
            .fillMaxSize()
            .paint(
                painterResource(id = R.drawable.home_bg),
                contentScale = ContentScale.FillBounds
            )
            .padding(it), contentAlignment = Alignment.TopStart) {
            // Arguments are positional in the order http list, http pick, h5 list, h5 pick. The
            // "http" or "h5" key tells saveUrl which group the chosen address belongs to.
            TestConfigContent(
                httpList,
                selectedHttp,
                h5List,
                selectedH5,
                { url -> viewModel.saveUrl("http", url) },
                { url -> viewModel.saveUrl("h5", url) }
            )
        }
    }
}

/**
 * Holds no selection of its own. A row is checked only when its string equals the passed pick, so
 * a pick missing from the list leaves every button unchecked, and duplicate strings would all show
 * as checked.
 */
@Composable
private fun TestConfigContent(
    httpList:List<String>,
    selectedHttp: String,
    h5List: List<String>,
    selectedH5: String,
    onHttpSelected: (String) -> Unit = {},
    onH5Selected: (String) -> Unit = {}
) {
    // verticalScroll lets long address lists scroll. Every row is still composed at once, not
    // lazily.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        Text(text = "Http: ", style = viaTypography.labelLarge, color = MaterialTheme.colorScheme.onBackground)

        httpList.forEach {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Clicking a row that is already checked still fires the callback with the same
                // string.
                RadioButton(
                    selected = (it == selectedHttp),
                    onClick = { onHttpSelected(it) }
                )
                Text(text = it, color = MaterialTheme.colorScheme.gray01, fontSize = 16.sp)
            }
        }

        Spacer(modifier = Modifier.height(8.dp))
        Text(text = "H5: ", style = viaTypography.labelLarge, color = MaterialTheme.colorScheme.onBackground)

        h5List.forEach {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(
                    selected = (it == selectedH5),
                    onClick = { onH5Selected(it) }
                )
                Text(text = it, color = MaterialTheme.colorScheme.gray01, fontSize = 16.sp)
            }
        }

        Spacer(modifier = Modifier.height(20.dp))

        ViaFillButton(text = "关闭test环境配置") {
            // Stores false under display_test_config in the store opened as "test_config", using
            // AppModule's context rather than the composition's. Nothing on this screen reacts to
            // the write; the toast tells the user the change applies after the app is reopened.
            Sp.from(AppModule.provideContext(), "test_config").write().putBoolean("display_test_config", false).apply()
            toast("重新打开APP,\"我的\" 页面将不再显示环境配置项")
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun TestConfigScreenPreview() {
    // Builds eight sample entries, test1 to test8, in both lists and picks test2 and test5, so the
    // preview shows checked and unchecked rows. The callbacks are empty because no view model
    // exists in a preview.
    val httpList = mutableListOf<String>()
    val h5List = mutableListOf<String>()
    for (i in 1..8) {
        httpList.add("test$i")
        h5List.add("test$i")
    }
    PoolTheme {
        TestConfigContent(
            httpList,
            "test2",
            h5List,
            "test5",
            onHttpSelected = {

            },
            onH5Selected = {

            })
    }
}
