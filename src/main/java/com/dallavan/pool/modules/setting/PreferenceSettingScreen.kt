/*
 * Shows a screen of notification preferences as a list of switch rows, each bound to a string key
 * in a map of booleans. PreferenceSettingScreen gets a Hilt-provided PreferenceSettingViewModel
 * and collects three flows from it: the load status, the key-to-boolean notice map and a
 * switch-in-progress flag. The content sits inside ViaLoadingPage, whose retry calls
 * loadNoticeSetting. Each toggle passes only its key to switchNotice, and PreferenceSettingContent
 * reads every row's checked state back from the map, so a switch changes only when the view model
 * emits a new map.
 */
package com.dallavan.pool.modules.setting

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.ViaLoading
import com.dallavan.pool.ui.composable.ViaSwitch
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.core.ui.composable.page.ViaLoadingPage
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.core.ui.theme.top20
import com.dallavan.pool.ui.composable.ViaTopBar

/**
 * Draws one preference row: a title with a switch at the end, an optional description below, and a
 * thin divider under the whole row. The switch callback takes no value, so the row never reports
 * the new state; the caller decides what a tap means.
 */
@Composable
private fun ItemPreference(
    title: String,
    desc: String? = null,
    checked: Boolean,
    onSwitchChanged: () -> Unit,
) {
    Column(Modifier.padding(horizontal = 16.dp)) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (desc != null) {
                        Modifier.padding(vertical = 16.dp)
                    } else {
                        // Without a description, the 55dp minimum height keeps single-line rows at
                        // a steady height, and the 8dp padding applies inside that minimum.
                        Modifier
                            .heightIn(min = 55.dp)
                            .padding(vertical = 8.dp)
                    }
                ),
            verticalArrangement = Arrangement.Center,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) makes the title take all width left over by the switch, so a long
                // title wraps instead of pushing the switch off the row. The 12dp end padding
                // keeps the two apart.
                Text(
                    text = title,
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 12.dp),
                    color = MaterialTheme.colorScheme.gray01,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 22.sp
                )
                ViaSwitch(
                    checked = checked,
                    onCheckedChange = onSwitchChanged,
                )
            }
            // The description Text is added only when desc is non-null. An empty string still adds
            // the Text, along with its 4dp top padding.
            desc?.let {
                Text(
                    text = desc,
                    modifier = Modifier.padding(top = 4.dp),
                    color = MaterialTheme.colorScheme.gray03,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 17.sp
                )
            }
        }
        ViaThinDivider()
    }
}

/**
 * Lists five fixed preference keys in a set order, each with its own label. A row is checked only
 * when its key maps to true. A missing key gives null, and null == true is false, so missing keys
 * show as off.
 */
@Composable
internal fun PreferenceSettingContent(
    prefsMap: Map<String, Boolean>,
    onSwitchChanged: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.gray09, MaterialTheme.shapes.top20)
            .padding(top = 8.dp)
    ) {
        // This is the only row that passes a description, so it uses the padded two-line layout
        // while the others use the 55dp minimum height.
        ItemPreference(
            title = stringResource(id = R.string.coin_exchange_announcement_msg),
            desc = stringResource(id = R.string.coin_exchange_announcement_msg_desc),
            checked = prefsMap["announcement_notice"] == true,
            onSwitchChanged = { onSwitchChanged("announcement_notice") }
        )
        ItemPreference(
            title = stringResource(id = R.string.payment_message),
            checked = prefsMap["payment_notice"] == true,
            onSwitchChanged = { onSwitchChanged("payment_notice") }
        )
        ItemPreference(
            title = stringResource(id = R.string.setting_preference_msg_daily_report),
            checked = prefsMap["day_profit_report_email"] == true,
            onSwitchChanged = { onSwitchChanged("day_profit_report_email") }
        )
        ItemPreference(
            title = stringResource(id = R.string.setting_preference_msg_monthly_report),
            checked = prefsMap["month_profit_report_email"] == true,
            onSwitchChanged = { onSwitchChanged("month_profit_report_email") }
        )
        ItemPreference(
            title = stringResource(id = R.string.api_key_expired_hint),
            checked = prefsMap["api_key_unupdated_remind"] == true,
            onSwitchChanged = { onSwitchChanged("api_key_unupdated_remind") }
        )
    }
}

@Preview(
    showBackground = true,
    locale = "zh-rCN",
    device = "spec:width=375dp,height=716dp,dpi=320",
)
/**
 * The empty map means every lookup misses, so the preview shows all five switches off.
 */
@Composable
private fun PreferenceSettingContentPreview() {
    PoolTheme {
        PreferenceSettingContent(
            prefsMap = mapOf(),
            onSwitchChanged = {}
        )
    }
}

@Composable
fun PreferenceSettingScreen() {
    val context = LocalContext.current
    val viewModel: PreferenceSettingViewModel = hiltViewModel()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED and
    // returns the flow's latest value as Compose state.
    val loadingState by viewModel.loadingStatusFlow.collectAsStateWithLifecycle()
    val preferenceMap by viewModel.noticeStatusFlow.collectAsStateWithLifecycle()
    val switchLoading by viewModel.switchLoadingFlow.collectAsStateWithLifecycle()
    Scaffold(
        topBar = {
            ViaTopBar(
                title = stringResource(id = R.string.setting_preference),
                onBack = { (context as Activity).finish() }
            )
        },
    ) { paddingValues ->
        ViaLoadingPage(
            paddingValues = paddingValues,
            loadState = loadingState,
            onRetry = { viewModel.loadNoticeSetting() }
        ) {
            // The Box stacks its children, and later children draw on top. This lets ViaLoading
            // cover the list while switchLoading is true, without moving the rows.
            Box(modifier = Modifier.fillMaxSize()) {
                PreferenceSettingContent(
                    prefsMap = preferenceMap,
                    onSwitchChanged = { viewModel.switchNotice(it) }
                )
                if (switchLoading) {
                    ViaLoading()
                }
            }
        }
    }
}
