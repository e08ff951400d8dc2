/*
 * Builds the notification settings screen for one coin. It collects the ViewModel's flows and two
 * activity-result launchers, and hands them to the loading content. It keeps the remind-interval
 * picker, the hash-type tip dialog and the bottom explain dialog at the screen root. Those
 * dialogs' visibility, title and body live in remembered states that child composables receive and
 * flip, and their confirm handlers write back through the ViewModel. The smaller composables below
 * draw the parameter toggles, the collapsible threshold editors and the email and Telegram rows,
 * and report every edit upward through callbacks instead of holding settings themselves.
 */
package com.dallavan.pool.modules.setting

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.ViaDivider
import com.dallavan.pool.ui.composable.ViaSwitch
import com.dallavan.pool.core.ui.composable.ViaVerticalDivider
import com.dallavan.pool.core.ui.composable.dialog.ViaBottomExplainDialog
import com.dallavan.pool.core.ui.composable.page.ViaLoadState
import com.dallavan.pool.core.ui.composable.page.ViaLoadingPage
import com.dallavan.pool.core.ui.theme.colorWarning
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray06
import com.dallavan.pool.core.ui.theme.gray08
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.core.ui.theme.pureWhite
import com.dallavan.pool.core.ui.theme.transparent
import com.dallavan.pool.ui.composable.CommonMoreDialog
import com.dallavan.pool.ui.composable.DropDownBox
import com.dallavan.pool.ui.composable.Timeframe
import com.dallavan.pool.ui.composable.ViaTopBar

@Composable
fun NoticeSettingScreen(currentCoin: String) {
    // The ViewModel is scoped by Hilt to the current navigation or activity owner. Every flow
    // below and every update call in the dialog handlers go through this single instance.
    val viewModel: NoticeSettingViewModel = hiltViewModel()
    val context = LocalContext.current
    // Each flow is collected as a lifecycle-aware State, and the State holders themselves are
    // passed down, so a value is only read where it is used, such as remindInterval inside the
    // interval picker below.
    val loadingStatus = viewModel.loadingStatusFlow.collectAsStateWithLifecycle()
    val switchLoading = viewModel.switchLoadingFlow.collectAsStateWithLifecycle()
    val hashRemindUnit = viewModel.hashRemindUnitFlow.collectAsStateWithLifecycle()
    val lowWorkerNumRemindStatus = viewModel.lowWorkerNumRemindStatusFlow.collectAsStateWithLifecycle()
    val workerRejectRateStatus = viewModel.workerRejectRateStatusFlow.collectAsStateWithLifecycle()
    val notDisturbTimeStatus = viewModel.notDisturbTimeStatusFlow.collectAsStateWithLifecycle()
    val startTime = viewModel.startTimeFlow.collectAsStateWithLifecycle()
    val endTime = viewModel.endTimeFlow.collectAsStateWithLifecycle()
    val lowHashRemind = viewModel.lowHashRemindFlow.collectAsStateWithLifecycle()
    val lowHashValue = viewModel.lowHashValueFlow.collectAsStateWithLifecycle()
    val lowHashUnit = viewModel.lowHashUnitFlow.collectAsStateWithLifecycle()
    val hashrateFloat = viewModel.hashrateFloatFlow.collectAsStateWithLifecycle()
    val hashFloatValue = viewModel.hashFloatValueFlow.collectAsStateWithLifecycle()
    val lowActiveWorkerRemind = viewModel.lowActiveWorkerRemindFlow.collectAsStateWithLifecycle()
    val activeWorkerNum = viewModel.activeWorkerNumFlow.collectAsStateWithLifecycle()
    val account = viewModel.accountFlow.collectAsStateWithLifecycle()
    val remindInterval = viewModel.remindIntervalFlow.collectAsStateWithLifecycle()
    val noticeTelegram = viewModel.noticeTelegramFlow.collectAsStateWithLifecycle()
    val noticeEmails = viewModel.noticeEmailsFlow.collectAsStateWithLifecycle()
    val isCollapsed = viewModel.isCollapsedFlow.collectAsStateWithLifecycle()
    // Registered once per composition. Only a RESULT_OK result is handled, and the Telegram chat
    // id is read from the "chatId" string extra; a cancelled or failed result changes nothing.
    val telegramContract = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            // When the result carries no data or no "chatId" extra, an empty string is passed on
            // instead of null.
            val chatId = it.data?.extras?.getString("chatId") ?: ""
            viewModel.updateTelegramChatId(chatId)
        }
    }

    val emailContract = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            // A RESULT_OK result without an "emails" list extra still calls updateNoticeEmails,
            // with an empty list.
            val emails = it.data?.getStringArrayListExtra("emails") ?: arrayListOf()
            viewModel.updateNoticeEmails(emails)
        }
    }
    // These remembered states are shared with NoticeSettingLoadingContent, which gets them as
    // showRemindFrequencyDialog, showActiveMinersTipDialog, openActiveMinerTitle, explainTitle,
    // explainContent and showExplainDialog, so child clicks can open the dialogs composed at the
    // end of this function.
    val showRemindIntervalDialog = remember { mutableStateOf(false) }
    val showHashTypeTipsDialog = remember { mutableStateOf(false) }
    // Starts as the localized low-active-worker text. The tip dialog's confirm handler compares
    // this text with the localized low-workernum text to decide which remind key to switch.
    val hashType = remember { mutableStateOf(context.getString(R.string.low_active_worker_remind)) }
    val showBottomExplainDialog = remember { mutableStateOf(false) }
    val title = remember { mutableStateOf("") }
    val bodyText = remember { mutableStateOf("") }
    Box(modifier = Modifier
        .fillMaxSize()
        .then(Modifier), contentAlignment = Alignment.TopStart) {
        // The top bar uses the coin as both title and coin. Back finishes the hosting activity, so
        // the LocalContext here must be an Activity, or the cast throws.
        Scaffold(topBar = {
            ViaTopBar(title = currentCoin, coin = currentCoin, onBack = {
                (context as Activity).finish()
            })
        }) {
            // NoticeSettingLoadingContent returns a function, and it is called right away with the
            // Scaffold's content padding so the body is inset below the top bar.
            NoticeSettingLoadingContent(
                loadingStatusFlow = loadingStatus,
                viewModel = viewModel,
                switchLoading = switchLoading,
                isCollapsed = isCollapsed,
                activeMinersStatus = lowActiveWorkerRemind,
                hashrateStatus = lowHashRemind,
                activeMinerNum = activeWorkerNum,
                lowHashValue = lowHashValue,
                lowHashUnit = lowHashUnit,
                hashRemindUnitFlow = hashRemindUnit,
                hashrateFloatStatus = hashrateFloat,
                hashFlowValue = hashFloatValue,
                remindInterval = remindInterval,
                context = context,
                currentCoin = currentCoin,
                lowWorkerNumRemindStatus = lowWorkerNumRemindStatus,
                workerRejectRateStatus = workerRejectRateStatus,
                notDisturbTimeStatus = notDisturbTimeStatus,
                startTime = startTime,
                endTime = endTime,
                showActiveMinersTipDialog = showHashTypeTipsDialog,
                openActiveMinerTitle = hashType,
                explainTitle = title,
                explainContent = bodyText,
                showExplainDialog = showBottomExplainDialog,
                showRemindFrequencyDialog = showRemindIntervalDialog,
                noticeEmails = noticeEmails,
                noticeTelegram = noticeTelegram,
                account = account,
                emailLauncher = emailContract,
                telegramLauncher = telegramContract,
            )(it)
        }
    }
    // Reads title and bodyText at this level, so whatever text the content writes into
    // explainTitle and explainContent before setting showExplainDialog is shown.
    ViaBottomExplainDialog(visibleState = showBottomExplainDialog, title = title.value, content = bodyText.value)
    // Looked up with stringResource so the option labels and the current-value label use the same
    // localized unit word.
    val hour = stringResource(R.string.hour)
    // Options "1 <hour>" .. "24 <hour>" for the remind interval
    val strings = remember(hour) {
        // Index 0 becomes "1 <hour>" and index 23 becomes "24 <hour>". Keying the remember on hour
        // rebuilds the array when the localized word changes.
        Array(24) {
            "${it + 1} $hour"
        }
    }
    // current is built in the same "N <hour>" form as the options so the picker can match it. An
    // interval of 6 gives "6 <hour>", which is the item at index 5. An interval outside 1 to 24
    // matches no option.
    CommonMoreDialog(
        contents = strings,
        current = "${remindInterval.value} $hour",
        visibleState = showRemindIntervalDialog,
        onItemClick = { index, _ ->
            viewModel.updateRemindInterval(index + 1)
            showRemindIntervalDialog.value = false
        },
        onCancelClick = { showRemindIntervalDialog.value = false }
    )
    // Confirming turns the text in hashType into a fixed key. The low-workernum text gives
    // "low_workernum_remind". Any other text, including the initial low-active-worker text, gives
    // "low_active_worker_remind".
    ActiveMinersTipDialog(
        visibleState = showHashTypeTipsDialog,
        title = hashType.value,
        onCloseClick = { showHashTypeTipsDialog.value = false },
        onConfirmClick = {
            if (context.getString(R.string.low_workernum_remind) == hashType.value) {
                viewModel.switchHashRemindStatus("low_workernum_remind")
            } else {
                viewModel.switchHashRemindStatus("low_active_worker_remind")
            }
            showHashTypeTipsDialog.value = false
        }
    )
}

/**
 * Emits its children straight into the caller's layout with no container of its own, so the
 * caller's Column or similar stacks the heading, the two hashrate rows and the do-not-disturb row.
 * Each row's switch and info icon call separate callbacks, and the displayed checked state comes
 * only from the Boolean parameters.
 */
@Composable
internal fun ParameterSettingContent(
    isHashrateIncreaseNotice: Boolean = false,
    switch1: () -> Unit = {},
    onHashrateIncreaseNoticeChange: () -> Unit = {},
    isHashrateAboveNotice: Boolean = false,
    switch2: () -> Unit = {},
    onHashrateAboveNoticeChange: () -> Unit = {},
    isNoDisTurbTime: Boolean = false,
    onNoDisturbTimeSwitchClick: () -> Unit = {},
    startTime: String = "00:00",
    endTime: String = "00:00",
    onSetNoDisTurbTime: (String, String) -> Unit = { _, _ -> }
) {
    Text(
        text = stringResource(R.string.parameter_setting),
        modifier = Modifier.padding(horizontal = 16.dp),
        fontSize = 18.sp,
        fontWeight = FontWeight.W500,
        color = MaterialTheme.colorScheme.gray01,
        lineHeight = 18.sp
    )
    Spacer(modifier = Modifier.height(24.dp))
    // In the first row the info icon calls onHashrateIncreaseNoticeChange and the switch calls
    // switch1. The second row pairs onHashrateAboveNoticeChange with switch2 in the same way.
    ParameterItem(
        text = stringResource(R.string.hash_value_lowering),
        isChecked = isHashrateIncreaseNotice,
        onInfoClick = { onHashrateIncreaseNoticeChange() },
        onSwitchChanged = { switch1() }
    )
    Spacer(modifier = Modifier.height(24.dp))
    ParameterItem(
        text = stringResource(R.string.hash_value_rising),
        isChecked = isHashrateAboveNotice,
        onInfoClick = { onHashrateAboveNoticeChange() },
        onSwitchChanged = { switch2() }
    )
    Spacer(modifier = Modifier.height(24.dp))
    // This row has no info icon, so only its switch is interactive. Flipping it calls
    // onNoDisturbTimeSwitchClick and does not change isNoDisTurbTime locally.
    ParameterItem(
        text = stringResource(R.string.do_not_disturb_time),
        isChecked = isNoDisTurbTime,
        isShowInfoIcon = false,
        onSwitchChanged = onNoDisturbTimeSwitchClick
    )
    // The time-range editor is composed only while do-not-disturb is on. Both bounds are sent back
    // together through onSetNoDisTurbTime even when only one of them changed.
    if (isNoDisTurbTime) {
        Spacer(modifier = Modifier.height(8.dp))
        Timeframe(
            Modifier.padding(horizontal = 16.dp),
            startTime,
            endTime
        ) { newStartTime, newEndTime ->
            onSetNoDisTurbTime(newStartTime, newEndTime)
        }
    }
}

/**
 * Renders both states one above the other: the collapsed bar with the details label and down
 * arrow, and the expanded bar with the collapse label and up arrow.
 */
@Preview(showBackground = true)
@Composable
private fun CollapseBarPreview() {
    Column(
        modifier = Modifier
            .padding(16.dp)
            .background(MaterialTheme.colorScheme.pureWhite),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CollapseBar(isCollapsed = true)
        Spacer(modifier = Modifier.height(20.dp))
        CollapseBar(isCollapsed = false)
    }
}

/**
 * Draws a full-width divider with a centred label and arrow that toggles between collapsed and
 * expanded looks. It holds no state of its own: isCollapsed comes from the caller, and a tap is
 * only reported through onCollapseClick.
 */
@Composable
internal fun CollapseBar(
    isCollapsed: Boolean,
    onCollapseClick: () -> Unit = {}
) {

    // clickable comes before padding, so the touch area covers the whole width, including the 16dp
    // side insets.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                onCollapseClick()
            }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both dividers have weight 1f, so they split the remaining width equally and keep the
        // label and arrow centred.
        ViaDivider(
            modifier = Modifier
                .weight(1f)
                .height(1.dp),
            color = MaterialTheme.colorScheme.gray08,
        )
        Spacer(modifier = Modifier.width(12.dp))
        // The label offers the action the user can take next: the details text while collapsed and
        // the collapse text while expanded.
        Text(
            text = if (isCollapsed) stringResource(R.string.details)
            else stringResource(R.string.collapse),
            color = MaterialTheme.colorScheme.gray02, fontSize = 12.sp, lineHeight = 12.sp
        )
        Spacer(modifier = Modifier.width(2.dp))
        Image(
            painter = if (isCollapsed) painterResource(R.drawable.ic_arrow_down)
            else painterResource(R.drawable.ic_arrow_up),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.gray02)
        )
        Spacer(modifier = Modifier.width(12.dp))
        ViaDivider(
            modifier = Modifier
                .weight(1f)
                .height(1.dp),
            color = MaterialTheme.colorScheme.gray08,
        )
    }
}

/**
 * hashRemindUnit 2 is shown in the interval box as "2 <hour>", and the five units fill the
 * threshold dialog's unit choices.
 */
@Preview(showBackground = true)
@Composable
private fun CollapseContentPreview() {
    CollapseContent(
        options = arrayOf("KH/s", "MH/s", "GH/s", "TH/s", "PH/s"),
        hashRemindUnit = 2
    )
}

/**
 * Lists three toggle rows and an interval row. Turning a toggle on reveals an editor line whose
 * modify action opens one of three local dialogs. Dialog visibility lives only in this
 * composable's remembered state, and each confirm forwards the entered value through its callback
 * before hiding the dialog. The displayed values and switch states all come from the parameters,
 * so they change only when the caller recomposes with new values.
 */
@Composable
internal fun CollapseContent(
    isShowHashType: Boolean = false,
    onHashTypeClick: () -> Unit = {},
    onHashTypeSwitchClick: () -> Unit = {},
    isShowHashValue: Boolean = false,
    onHashValueSwitchClick: () -> Unit = {},
    onHashValueClick: () -> Unit = {},
    isShowActiveMinersNotice: Boolean = false,
    activeMinersNum: String = "0",
    onActiveMinersClick: (String) -> Unit = {},
    currency: String = "0",
    hashRateUnit: String = "",
    options: Array<String>,
    onHashValueChange: (String, String) -> Unit = { _, _ -> },
    onHashFloatSwitchClick: () -> Unit = {},
    onHashFloatClick: () -> Unit = {},
    floatValue: String = "0",
    onFloatValueChange: (String) -> Unit = {},
    onRemindIntervalClick: () -> Unit = {},
    hashRemindUnit: Int,
    onNoticeSettingCollapsed: () -> Unit = {}
) {
    // Kept local and not hoisted, so these dialogs are closed again whenever this composable
    // leaves the composition.
    val showHashValueDialog = remember { mutableStateOf(false) }
    val showFloatValueDialog = remember { mutableStateOf(false) }
    val showActiveMinersDialog = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        ParameterItem(
            modifier = Modifier.padding(start = 0.dp, end = 0.dp),
            text = stringResource(R.string.hash_type),
            isChecked = isShowHashType,
            onInfoClick = onHashTypeClick,
            onSwitchChanged = onHashTypeSwitchClick
        )
        // The first editor is shown only while the first switch is on. It displays activeMinersNum
        // and opens the active-miners dialog.
        if (isShowHashType) {
            Spacer(modifier = Modifier.height(8.dp))
            ValueModificationItem(
                label = stringResource(R.string.worker_hashing_power_hashrate_unit),
                currency = activeMinersNum,
                onSettingClick = {
                    showActiveMinersDialog.value = true
                }
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        ParameterItem(
            modifier = Modifier.padding(start = 0.dp, end = 0.dp),
            text = stringResource(R.string.hash_value),
            isChecked = isShowHashValue,
            onInfoClick = onHashValueClick,
            onSwitchChanged = onHashValueSwitchClick
        )
        if (isShowHashValue) {
            Spacer(modifier = Modifier.height(8.dp))
            ValueModificationItem(
                label = stringResource(R.string.low_active_workers_num_room),
                currency = "$currency $hashRateUnit",
                onSettingClick = { showHashValueDialog.value = true }
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        // The third toggle's row reports info taps to onHashFloatClick and switch taps to
        // onHashFloatSwitchClick. Its visibility flag is isShowActiveMinersNotice, and it reveals
        // the percentage editor.
        ParameterItem(
            modifier = Modifier.padding(start = 0.dp, end = 0.dp),
            text = stringResource(R.string.manager_pool),
            isChecked = isShowActiveMinersNotice,
            onInfoClick = onHashFloatClick,
            onSwitchChanged = onHashFloatSwitchClick
        )
        if (isShowActiveMinersNotice) {
            Spacer(modifier = Modifier.height(8.dp))
            ValueModificationItem(
                label = stringResource(R.string.hashrate_floating),
                currency = "$floatValue %",
                onSettingClick = { showFloatValueDialog.value = true }
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        // isShowSwitch is false here, so the passed isChecked and the empty onSwitchChanged are
        // never used. Only the info icon is interactive.
        ParameterItem(
            modifier = Modifier.padding(start = 0.dp, end = 0.dp),
            text = stringResource(R.string.remind_interval),
            isChecked = false,
            isShowSwitch = false,
            onInfoClick = onRemindIntervalClick,
            onSwitchChanged = {}
        )
        Spacer(modifier = Modifier.height(8.dp))
        // hashRemindUnit is shown as a number of hours. Tapping the box calls
        // onNoticeSettingCollapsed, which is how the caller can open its interval picker.
        DropDownBox(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            content = "$hashRemindUnit ${stringResource(R.string.hour)}",
            onClick = onNoticeSettingCollapsed
        )
    }
    // The dialogs are composed after the Column and not inside it, so they do not take space in
    // the list. Each one is always in the composition, and its visibleState decides whether it
    // shows.
    WarningThresholdDialog(
        visibleState = showHashValueDialog,
        threshold = currency,
        curUnit = hashRateUnit,
        hashUnit = options,
        onConfirmClick = { input, unit ->
            onHashValueChange(input, unit)
            showHashValueDialog.value = false
        },
        onCancelClick = {
            showHashValueDialog.value = false
        }
    )
    FluctuationAboveDialog(
        visibleState = showFloatValueDialog,
        fluctuation = floatValue,
        onConfirmClick = {
            onFloatValueChange(it)
            showFloatValueDialog.value = false
        },
        onCancelClick = { showFloatValueDialog.value = false }
    )
    // The entered quantity goes back as a String through onActiveMinersClick, and the dialog
    // closes only after that call returns.
    ModifyActiveMinersDialog(
        visibleState = showActiveMinersDialog,
        quantity = activeMinersNum,
        onCancelClick = { showActiveMinersDialog.value = false },
        onConfirmClick = {
            onActiveMinersClick(it)
            showActiveMinersDialog.value = false
        }
    )

}

/**
 * One labelled row with an optional question-mark icon and an optional switch, spread to opposite
 * ends by SpaceBetween. The switch shows isChecked and calls onSwitchChanged with no argument, so
 * the caller decides the new state.
 */
@Composable
private fun ParameterItem(
    modifier: Modifier = Modifier,
    text: String,
    isChecked: Boolean,
    isShowInfoIcon: Boolean = true,
    isShowSwitch: Boolean = true,
    onInfoClick: () -> Unit = {},
    onSwitchChanged: () -> Unit
) {
    // The caller's modifier is applied first, so fillMaxWidth and the 16dp horizontal padding are
    // always added after it.
    Row(
        modifier = Modifier
            .then(modifier)
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = text,
                fontSize = 16.sp,
                color = MaterialTheme.colorScheme.gray01,
                lineHeight = 16.sp
            )
            if (isShowInfoIcon) {
                Spacer(modifier = Modifier.width(4.dp))
                // Only the 12dp icon is clickable, not the label, so onInfoClick fires only from
                // taps on the icon itself.
                Image(
                    painter = painterResource(R.drawable.ic_question),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp)
                        .clickable {
                            onInfoClick()
                        }
                )
            }
        }
        if (isShowSwitch) {
            ViaSwitch(
                checked = isChecked,
                onCheckedChange = onSwitchChanged,
                width = 36.dp,
                height = 20.dp
            )
        }

    }
}

@Preview(showBackground = true)
@Composable
private fun ParameterItemPreview() {
    Box(modifier = Modifier
        .padding(16.dp)
        .then(Modifier), contentAlignment = Alignment.TopStart) {
        ParameterItem(
            text = stringResource(R.string.hash_value_lowering),
            isChecked = true,
            onInfoClick = {},
            onSwitchChanged = {})
    }
}

/**
 * isShowArrow does not hide the arrow, which is drawn in both modes. It chooses between list mode,
 * which renders values, and single mode, which renders value. onArrowClick is called only from
 * taps on the arrow image.
 */
@Composable
private fun NotificationMethodItem(
    isShowArrow: Boolean = true,
    title: String,
    value: String = "",
    values: List<String> = arrayListOf(),
    onArrowClick: () -> Unit = {}
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(Modifier),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = title,
                fontSize = 16.sp,
                color = MaterialTheme.colorScheme.gray01,
                lineHeight = 16.sp
            )
            Image(
                painter = painterResource(R.drawable.ic_arrow_right),
                contentDescription = null,
                modifier = Modifier
                    .then(Modifier)
                    .clickable { onArrowClick() }
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        if (isShowArrow) {
            // In list mode an empty list shows the not-set placeholder. Each entry is followed by
            // an 8dp spacer, including the last one.
            if (values.isEmpty()) {
                Text(
                    text = stringResource(R.string.not_set_yet),
                    fontSize = 16.sp,
                    color = MaterialTheme.colorScheme.gray02,
                    lineHeight = 16.sp
                )
            }
            values.forEach { item ->
                Text(
                    text = item,
                    fontSize = 16.sp,
                    color = MaterialTheme.colorScheme.gray02,
                    lineHeight = 16.sp
                )
                Spacer(modifier = Modifier.height(8.dp))
            }
        } else {
            // In single mode an empty value falls back to the same not-set placeholder.
            Text(
                text = value.ifEmpty { stringResource(R.string.not_set_yet) },
                fontSize = 16.sp,
                color = MaterialTheme.colorScheme.gray02,
                lineHeight = 16.sp
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun NotificationMethodContentPreview() {
    NotificationMethodContent(
        emails = mutableListOf("first@mail.example", "second@mail.example"),
        telegram = "1000000"
    )
}

/**
 * Heading, support note, then the email row in list mode and the Telegram row in single mode. The
 * arrow callbacks are passed through unchanged, so the caller decides what opening each editor
 * does, such as starting one of the screen's launchers.
 */
@Composable
internal fun NotificationMethodContent(
    emails: List<String>,
    telegram: String,
    onEmailArrowClick: () -> Unit = {},
    onTelegramArrowClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.notice_method),
            fontSize = 18.sp,
            fontWeight = FontWeight.W500,
            color = MaterialTheme.colorScheme.gray01,
            lineHeight = 18.sp
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.support_telegram_and_eamil),
            fontSize = 12.sp,
            color = MaterialTheme.colorScheme.colorWarning,
            lineHeight = 12.sp
        )
        Spacer(modifier = Modifier.height(24.dp))
        NotificationMethodItem(
            title = stringResource(R.string.email),
            values = emails,
            onArrowClick = onEmailArrowClick
        )
        Spacer(modifier = Modifier.height(24.dp))
        // "Telegram" is used as a literal title and not a string resource. With isShowArrow false
        // it shows the telegram value, or the placeholder when it is empty.
        NotificationMethodItem(
            title = "Telegram", value = telegram,
            isShowArrow = false,
            onArrowClick = onTelegramArrowClick
        )
    }

}

@Preview(showBackground = true)
@Composable
private fun ValueModificationPreview() {
    ValueModificationItem(
        label = stringResource(R.string.low_active_workers_num_room),
        currency = "2 TH/s"
    )
}

/**
 * Label above a 48dp bordered box with 12dp rounded corners. The box shows the current value text
 * on the left and a modify action on the right.
 */
@Composable
private fun ValueModificationItem(
    label: String = "",
    currency: String = "",
    onSettingClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            fontSize = 12.sp,
            color = MaterialTheme.colorScheme.gray02,
            lineHeight = 12.sp
        )
        Spacer(modifier = Modifier.height(4.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .background(MaterialTheme.colorScheme.transparent, RoundedCornerShape(12.dp))
                .border(
                    width = 1.dp,
                    color = MaterialTheme.colorScheme.gray06,
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = currency,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                color = MaterialTheme.colorScheme.gray01,
                lineHeight = 16.sp
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                ViaVerticalDivider(modifier = Modifier.height(24.dp))
                Spacer(modifier = Modifier.width(12.dp))
                // Only this action text is clickable, not the whole box, so onSettingClick fires
                // only from taps on the text.
                Text(
                    text = stringResource(R.string.high_price_modification),
                    modifier = Modifier.clickable {
                        onSettingClick()
                    },
                    fontSize = 14.sp,
                    color = MaterialTheme.colorScheme.primaryBlue,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp
                )
            }

        }
    }
}

/**
 * Shows the notification-method section inside a loading page fixed at Success, with an empty
 * Telegram value so the single-mode placeholder appears.
 */
@Preview
@Composable
private fun NoticeSettingScreenPreview() {
    val emails = mutableListOf("first@mail.example", "second@mail.example")
    Scaffold(topBar = {
        ViaTopBar(title = "BTC")
    }) {
        ViaLoadingPage(
            paddingValues = it,
            loadState = ViaLoadState.Success,
            onRetry = {}
        ) {
            NotificationMethodContent(emails = emails, telegram = "")
        }
    }
}
