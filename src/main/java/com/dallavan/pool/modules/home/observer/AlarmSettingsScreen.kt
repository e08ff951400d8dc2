/*
 * Builds a Compose screen of per-coin alarm settings: a row of coin tabs kept in step with a
 * horizontal pager, three switches, a quiet-hours time range and a bottom dialog that explains a
 * setting. AlarmSettingsScreen gets a view model keyed by address and email, collects its flows as
 * lifecycle-aware state and passes values down and callbacks up through AlarmSettingsContent and
 * ParameterItem. The pager's current page holds the coin selection: a tab tap scrolls the pager,
 * and each page change tells the view model which coin index is current. WarningToneContent and
 * WarningToneItem lay out a list of tone choices, shown here only in previews.
 */
package com.dallavan.pool.modules.home.observer

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.extensions.clickableNoRipple
import com.dallavan.pool.modules.observer.AlarmSettingsViewModel
import com.dallavan.pool.modules.observer.AlarmSettingsViewModelFactory
import com.dallavan.pool.ui.composable.Timeframe
import com.dallavan.pool.core.ui.composable.ViaDivider
import com.dallavan.pool.ui.composable.ViaSwitch
import com.dallavan.pool.ui.composable.ViaTopBar
import com.dallavan.pool.ui.composable.dialog.ViaBottomExplainDialog
import com.dallavan.pool.core.ui.composable.page.ViaLoadingPage
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02
import kotlinx.coroutines.launch

/**
 * Null address or email becomes "" through orEmpty before it reaches the factory. viewModel() uses
 * the factory only when this store owner has no instance yet, so new address or email values on a
 * later recomposition do not rebuild the view model.
 */
@Composable
fun AlarmSettingsScreen(
    navController: NavHostController,
    address: String? = "",
    email: String? = ""
) {
    // Click lambdas are not composable and cannot call stringResource, so they resolve strings
    // through this context instead.
    val context = LocalContext.current
    // Explain
    val explainStatus = remember { mutableStateOf(false) }
    // Title and body are state so the dialog recomposes with new text; each info click sets both
    // before it sets explainStatus, so the dialog never opens with the previous setting's text.
    val explainTitle = remember { mutableStateOf("") }
    val explainContent = remember { mutableStateOf("") }

    val alarmSettingsViewModel =
        viewModel<AlarmSettingsViewModel>(factory = AlarmSettingsViewModelFactory(address.orEmpty(), email.orEmpty()))
    val loadingStatus = alarmSettingsViewModel.loadingStatusFlow.collectAsStateWithLifecycle()
    val switchLoading = alarmSettingsViewModel.switchLoadingFlow.collectAsStateWithLifecycle()
    val lowWorkerNumRemindStatus =
        alarmSettingsViewModel.lowWorkerNumRemindStatusFlow.collectAsStateWithLifecycle()
    val workerRejectRateStatus =
        alarmSettingsViewModel.workerRejectRateStatusFlow.collectAsStateWithLifecycle()
    val notDisturbTimeStatus =
        alarmSettingsViewModel.notDisturbTimeStatusFlow.collectAsStateWithLifecycle()
    val startTime = alarmSettingsViewModel.startTimeFlow.collectAsStateWithLifecycle()
    val endTime = alarmSettingsViewModel.endTimeFlow.collectAsStateWithLifecycle()
    val refresh = remember { mutableStateOf(false) }

    val coins = alarmSettingsViewModel.coinsFlow.collectAsStateWithLifecycle()
    val coroutineScope = rememberCoroutineScope()
    // Starts on page 0 with no offset. The page count lambda reads coins state, so the pager
    // follows the list as it loads; an empty list gives zero pages.
    val pagerState = rememberPagerState(0, 0f) { coins.value.size }
    // Keyed on currentPage, so it runs on first composition with 0 and again on each page change.
    // Swiping from page 0 to page 2 calls switchCoinIndex(2).
    LaunchedEffect(pagerState.currentPage) {
        alarmSettingsViewModel.switchCoinIndex(pagerState.currentPage)
    }
    Scaffold(topBar = {
        ViaTopBar(title = stringResource(R.string.alarm_settings),
            onBack = { navController.navigateUp() })
    }) {
        // Retry asks the view model to fetch again through fetchObserverHashRemind.
        ViaLoadingPage(paddingValues = it,
            loadState = loadingStatus.value,
            onRetry = { alarmSettingsViewModel.fetchObserverHashRemind() }) {
            Column {
                // The highlight comes from pagerState.currentPage, so it follows swipes as well as
                // taps. animateScrollToPage suspends, so a tap launches it in the composition's
                // scope, and leaving the screen cancels it.
                CoinTabRow(
                    coins = coins.value,
                    selectedIndex = pagerState.currentPage,
                    onTabSelected = { index ->
                        coroutineScope.launch {
                            pagerState.animateScrollToPage(index)
                        }
                    }
                )
                // The page lambda ignores its page index. Every page draws the same content from
                // the same flows, so all pages show the values the view model holds for the
                // selected coin.
                HorizontalPager(state = pagerState) {
                    // onTimeChange passes both times as the Timeframe gives them ("HH:mm"); the view
                    // model sends them only while quiet hours are on and a time changed.
                    AlarmSettingsContent(checked1 = lowWorkerNumRemindStatus.value,
                        onCheckedChange1 = {
                            alarmSettingsViewModel.updateObserverHashRemind("low_workernum_remind")
                        },
                        onInfoClick1 = {
                            explainTitle.value = context.getString(R.string.lower_worker_num_remind)
                            explainContent.value = context.getString(R.string.lower_worker_num)
                            explainStatus.value = true
                        },
                        checked2 = workerRejectRateStatus.value,
                        onCheckedChange2 = {
                            alarmSettingsViewModel.updateObserverHashRemind("worker_reject_rate")
                        },
                        onInfoClick2 = {
                            explainTitle.value = context.getString(R.string.alarm_reject_rate)
                            explainContent.value = context.getString(R.string.alarm_tip_reject_rate)
                            explainStatus.value = true
                        },
                        checked3 = notDisturbTimeStatus.value,
                        onCheckedChange3 = {
                            alarmSettingsViewModel.updateObserverHashRemind("not_disturb_time")
                        },
                        startTime = startTime.value,
                        endTime = endTime.value,
                        onTimeChange = { startTime, endTime ->
                            alarmSettingsViewModel.updateCurCoinNotDisturbTime(startTime, endTime)
                        },
                    )
                }
            }
        }
    }
    if (refresh.value.not()) {
    }
    ViaBottomExplainDialog(
        visibleState = explainStatus,
        title = explainTitle.value,
        body = explainContent.value
    )
}


/**
 * Stateless body of one page. Slots 1, 2 and 3 are low worker count, reject rate and quiet hours.
 * The switch callbacks carry no new value: the screen passes a key to the view model, and a switch
 * changes only when checkedN comes back changed from its flow.
 */
@Composable
private fun AlarmSettingsContent(
    checked1: Boolean = false,
    onCheckedChange1: () -> Unit = {},
    onInfoClick1: () -> Unit = {},
    checked2: Boolean = false,
    onCheckedChange2: () -> Unit = {},
    onInfoClick2: () -> Unit = {},
    checked3: Boolean = false,
    onCheckedChange3: () -> Unit = {},
    startTime: String = "00:00",
    endTime: String = "00:00",
    onTimeChange: (String, String) -> Unit = { _, _ -> },
) {
    // Order matters: clipping before background fills the rounded shape, and padding after
    // background keeps the 24dp gaps inside the colored area.
    Column(
        Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .background(MaterialTheme.colorScheme.background)
            .padding(top = 24.dp, bottom = 24.dp)
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = stringResource(R.string.warning_tone),
            fontSize = 18.sp,
            color = MaterialTheme.colorScheme.gray01,
            fontWeight = FontWeight.W500,
            lineHeight = 18.sp,
        )
        Spacer(modifier = Modifier.height(24.dp))
        ParameterItem(
            param = stringResource(R.string.lower_worker_num_remind),
            checked = checked1,
            onInfoClick = onInfoClick1,
            onCheckedChange = onCheckedChange1
        )
        Spacer(modifier = Modifier.height(24.dp))
        ParameterItem(
            param = stringResource(R.string.alarm_reject_rate),
            checked = checked2,
            onInfoClick = { onInfoClick2() },
            onCheckedChange = { onCheckedChange2() }
        )
        Spacer(modifier = Modifier.height(24.dp))
        // The quiet-hours row has no explanation, so showInfo is false and no info callback is
        // passed.
        ParameterItem(
            param = stringResource(R.string.disturb),
            checked = checked3,
            showInfo = false,
            onCheckedChange = onCheckedChange3
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The time range is shown whether or not quiet hours are switched on. If the caller passes
        // no times, both default to "00:00".
        Timeframe(
            modifier = Modifier.padding(horizontal = 16.dp),
            startTime = startTime,
            endTime = endTime,
            onTimeChange = onTimeChange
        )
        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * Turns on only the reject-rate switch; every other argument keeps its default.
 */
@Preview
@Composable
private fun AlarmSettingsContentPreview() {
    AlarmSettingsContent(
        checked2 = true
    )
}

@Preview
@Composable
private fun AlarmSettingsScreenPreview() {
    // Wrapped in PoolTheme so the colorScheme colors used by the screen come from the app theme.
    PoolTheme {
        AlarmSettingsScreen(
            rememberNavController()
        )
    }
}

/**
 * Draws the coin names as a scrolling row of text tabs. It holds no selection of its own:
 * selectedIndex comes from the caller, and a tap only reports its index.
 */
@Composable
private fun CoinTabRow(
    coins: List<String>,
    selectedIndex: Int,
    onTabSelected: (Int) -> Unit
) {
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // Keep the selected tab visible
    LaunchedEffect(selectedIndex) {
        if (coins.isNotEmpty()) {
            coroutineScope.launch {
                listState.animateScrollToItem(selectedIndex)
            }
        }
    }
    // Fixed 44dp height with 24dp between tabs; the 16dp side padding stays outside the scrolling
    // content.
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(44.dp),
        state = listState,
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each tab checks its index against selectedIndex: the selected one uses gray01 at W500,
        // the rest gray02 at W400.
        itemsIndexed(coins) { index, coin ->
            Text(
                modifier = Modifier.clickableNoRipple { onTabSelected(index) },
                text = coin,
                color = if (index == selectedIndex) MaterialTheme.colorScheme.gray01 else MaterialTheme.colorScheme.gray02,
                fontSize = 16.sp,
                fontWeight = if (index == selectedIndex) FontWeight.W500 else FontWeight.W400,
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun CoinTabRowPreview() {
    // With selectedIndex 3 the fourth name, "XRP", is highlighted and the row scrolls toward it.
    CoinTabRow(
        coins = listOf("BTC", "ETH", "LTC", "XRP", "BCH", "DOT", "ADA", "LINK", "SOL", "DOGE"),
        selectedIndex = 3,
        onTabSelected = {}
    )
}

/**
 * One settings row: label on the left and switch on the right, set apart by SpaceBetween. An
 * optional 12dp info icon follows the label.
 */
@Composable
private fun ParameterItem(
    param: String,
    checked: Boolean,
    showInfo: Boolean = true,
    onInfoClick: () -> Unit = {},
    onCheckedChange: () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = param,
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 16.sp,
                lineHeight = 16.sp,
            )
            // The 4dp spacer is added even when showInfo is false, so the label width is the same
            // with or without the icon.
            Spacer(modifier = Modifier.width(4.dp))
            if (showInfo) {
                // Unlike the tabs, this icon uses clickable, so taps show a ripple.
                Image(
                    painter = painterResource(R.drawable.ic_explain),
                    contentDescription = null,
                    modifier = Modifier
                        .size(12.dp)
                        .clickable { onInfoClick() },
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.gray02)
                )
            }
        }
        ViaSwitch(checked, onCheckedChange, 36.dp, 20.dp)
    }
}

@Preview(showBackground = true)
@Composable
private fun ParameterItemPreview() {
    // The Box adds padding so the preview shows the row's own 16dp side padding plus a margin.
    Box(modifier = Modifier.padding(16.dp)) {
        ParameterItem(
            param = stringResource(R.string.lower_worker_num_remind),
            checked = true,
            onInfoClick = {},
            onCheckedChange = {}
        )
    }
}

/**
 * The defaults call stringResource, which a composable's default arguments may do; they give
 * "<name> 1" and "<name> 2". The function emits directly into its caller's layout, so the caller
 * chooses the container.
 */
@Composable
private fun WarningToneContent(
    tone1: String = stringResource(R.string.warning_tone_name) + " 1",
    tone2: String = stringResource(R.string.warning_tone_name) + " 2",
    onTone1Click: () -> Unit = {},
    onTone2Click: () -> Unit = {}
) {
    // A 4dp divider sets this block apart from what comes before it.
    ViaDivider(thickness = 4.dp)
    Spacer(modifier = Modifier.height(20.dp))
    Text(
        modifier = Modifier.padding(horizontal = 16.dp),
        text = stringResource(R.string.warning_tone_title),
        fontSize = 18.sp,
        color = MaterialTheme.colorScheme.gray01,
        fontWeight = FontWeight.W500,
        lineHeight = 18.sp,
    )
    Spacer(modifier = Modifier.height(24.dp))
    // Each row passes its own click callback up, so the caller decides what picking a tone does.
    WarningToneItem(
        title = stringResource(R.string.warning_tone_item_1),
        content = tone1,
        onClick = onTone1Click
    )
    Spacer(modifier = Modifier.height(20.dp))
    WarningToneItem(
        title = stringResource(R.string.warning_tone_item_2),
        content = tone2,
        onClick = onTone2Click
    )
}

@Preview(showBackground = true)
@Composable
private fun WarningToneContentPreview() {
    // The Column stacks the content, since WarningToneContent has no container of its own.
    Column {
        WarningToneContent()
    }
}

/**
 * A row with a title on the left and the current value with an arrow on the right; the whole row
 * is one tap target.
 */
@Composable
private fun WarningToneItem(
    title: String,
    content: String,
    onClick: () -> Unit = {}
) {
    // clickableNoRipple comes before padding, so the 16dp side padding is part of the tap area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoRipple { onClick() }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 16.sp,
            lineHeight = 16.sp,
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = content,
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 14.sp,
                lineHeight = 16.sp,
            )
            Spacer(modifier = Modifier.width(12.dp))
            // The arrow has no content description; the row's text labels it.
            Image(
                painter = painterResource(R.drawable.ic_arrow_right),
                contentDescription = null,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.gray02)
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun WarningToneItemPreview() {
    Column(modifier = Modifier.padding(vertical = 10.dp)) {
        // Shows both rows with literal tone labels, matching WarningToneContent's defaults.
        WarningToneItem(
            title = stringResource(R.string.warning_tone_item_1),
            content = stringResource(R.string.warning_tone_name) + " 1"
        )
        Spacer(modifier = Modifier.height(10.dp))
        WarningToneItem(
            title = stringResource(R.string.warning_tone_item_2),
            content = stringResource(R.string.warning_tone_name) + " 2"
        )
    }
}
