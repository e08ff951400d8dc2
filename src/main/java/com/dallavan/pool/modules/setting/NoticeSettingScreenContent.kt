/*
 * Renders the scrollable notification-settings screen for the current coin and sends each row's
 * taps to small private helpers. All state belongs to the caller and arrives as State or
 * MutableState objects. Helpers either forward a change to NoticeSettingViewModel, where toggles
 * are named by a string key, or write into the caller's MutableState to open the explain, tip or
 * frequency dialogs. The reminder-parameter block is always shown, while the detailed hashrate
 * block appears only when isCollapsed is false. The notification-method block starts the email and
 * Telegram screens through result launchers, passing the account and the current values as extras.
 */
package com.dallavan.pool.modules.setting

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.dallavan.pool.R
import com.dallavan.pool.modules.mine.arithnotice.BindTelegramActivity
import com.dallavan.pool.modules.mine.arithnotice.RemindNotificationEditEmailActivity
import com.dallavan.pool.core.ui.composable.ViaDivider
import com.dallavan.pool.ui.composable.ViaLoading
import java.util.ArrayList

/**
 * Reads each State's value during composition, so a change in any of them recomposes the screen.
 * The click lambdas capture the State objects themselves, so each helper reads the value current
 * at click time rather than the value from the last composition.
 */
@Composable
internal fun NoticeSettingScreenContent(
    switchLoading: State<Boolean>,
    isCollapsed: State<Boolean>,
    activeMinersStatus: State<Boolean>,
    hashrateStatus: State<Boolean>,
    activeMinerNum: State<String>,
    lowHashValue: State<String>,
    lowHashUnit: State<String>,
    hashRemindUnitFlow: State<Array<String>>,
    hashrateFloatStatus: State<Boolean>,
    hashFlowValue: State<String>,
    remindInterval: State<Int>,
    lowWorkerNumRemindStatus: State<Boolean>,
    workerRejectRateStatus: State<Boolean>,
    notDisturbTimeStatus: State<Boolean>,
    startTime: State<String>,
    endTime: State<String>,
    context: Context,
    showActiveMinersTipDialog: MutableState<Boolean>,
    viewModel: NoticeSettingViewModel,
    openActiveMinerTitleDelegate: MutableState<String>,
    explainTitle: MutableState<String>,
    explainContent: MutableState<String>,
    currentCoin: String,
    showExplainDialog: MutableState<Boolean>,
    showRemindFrequencyDialog: MutableState<Boolean>,
    noticeEmails: State<List<String>>,
    noticeTelegram: State<String>,
    emailLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    account: State<String>,
    telegramLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // Clipping comes before the background, so the background gets the rounded corners. The
    // two-argument RoundedCornerShape rounds only the top corners by 20dp and leaves the bottom
    // corners square. The padding comes after the background, so the background also fills the
    // padded area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .clip(RoundedCornerShape(20.dp, 20.dp))
            .background(MaterialTheme.colorScheme.background)
            .padding(vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The parameter names do not match what they receive. isHashrateIncreaseNotice and
            // switch1 carry the low worker number reminder, and isHashrateAboveNotice and switch2
            // carry the worker reject rate. Each row's title tap opens an explain dialog, while
            // its switch goes through a helper.
            ParameterSettingContent(
                isHashrateIncreaseNotice = lowWorkerNumRemindStatus.value,
                switch1 = {
                    onLowWorkerNumClick(lowWorkerNumRemindStatus, activeMinersStatus, context, showActiveMinersTipDialog, viewModel, openActiveMinerTitleDelegate)
                },
                onHashrateIncreaseNoticeChange = {
                    showLowWorkerNumExplain(explainTitle, context, explainContent, currentCoin, showExplainDialog)
                },
                isHashrateAboveNotice = workerRejectRateStatus.value,
                switch2 = {
                    switchWorkerRejectRate(viewModel)
                },
                onHashrateAboveNoticeChange = {
                    showWorkerRejectRateExplain(explainTitle, context, explainContent, currentCoin, showExplainDialog)
                },
                isNoDisTurbTime = notDisturbTimeStatus.value,
                onNoDisturbTimeSwitchClick = {
                    switchNotDisturbTime(viewModel)
                },
                startTime = startTime.value,
                endTime = endTime.value,
                onSetNoDisTurbTime = { newStartTime, newEndTime ->
                    updateNotDisturbTime(startTime, endTime, newStartTime, newEndTime, viewModel)
                }
            )
            Spacer(modifier = Modifier.height(20.dp))
            // The bar does not flip isCollapsed itself. It asks the view model, and the block
            // below appears or hides only once the view model updates the state passed in.
            CollapseBar(isCollapsed.value) { updateCollapsed(viewModel) }
        }

        if (!isCollapsed.value) {
            // More mismatched names: isShowActiveMinersNotice gets the hashrate float status,
            // hashRemindUnit gets the Int remind interval, and onNoticeSettingCollapsed opens the
            // remind-frequency dialog. onRemindIntervalClick opens the hash flow explanation,
            // which is the only explanation not formatted with the coin.
            CollapseContent(
                isShowHashType = activeMinersStatus.value,
                onHashTypeClick = {
                    showActiveMinersExplain(explainTitle, context, explainContent, currentCoin, showExplainDialog)
                },
                onHashTypeSwitchClick = {
                    onActiveMinersClick(activeMinersStatus, lowWorkerNumRemindStatus, context, showActiveMinersTipDialog, viewModel, openActiveMinerTitleDelegate)
                },
                isShowHashValue = hashrateStatus.value,
                onHashValueSwitchClick = {
                    switchLowHashRemind(viewModel)
                },
                onHashValueClick = {
                    showLowHashExplain(explainTitle, context, explainContent, currentCoin, showExplainDialog)
                },
                activeMinersNum = activeMinerNum.value,
                onActiveMinersClick = { updateActiveWorkerNum(viewModel, it) },
                currency = lowHashValue.value,
                hashRateUnit = lowHashUnit.value,
                options = hashRemindUnitFlow.value,
                onHashValueChange = { newLowHash, newUnit -> updateLowHash(viewModel, newLowHash, newUnit) },
                isShowActiveMinersNotice = hashrateFloatStatus.value,
                onHashFloatSwitchClick = { switchHashrateFloat(viewModel) },
                onHashFloatClick = { showHashFloatExplain(explainTitle, context, explainContent, currentCoin, showExplainDialog) },
                floatValue = hashFlowValue.value,
                onFloatValueChange = { floatValue -> updateHashFloat(viewModel, floatValue) },
                onRemindIntervalClick = { showHashFlowExplain(explainTitle, context, explainContent, showExplainDialog) },
                hashRemindUnit = remindInterval.value,
                onNoticeSettingCollapsed = {
                    openRemindFrequency(showRemindFrequencyDialog)
                }
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        ViaDivider(thickness = 4.dp)
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Emails and the Telegram value are passed by position. Results from the launched
            // activities come back through the caller's launchers, not through this function.
            NotificationMethodContent(
                noticeEmails.value, noticeTelegram.value,
                onEmailArrowClick = {
                    openEmailEditor(context, emailLauncher, account, noticeEmails)
                },
                onTelegramArrowClick = {
                    openTelegramBind(context, telegramLauncher, noticeTelegram, account)
                }
            )

        }
    }
    // The loading indicator is emitted after the Column as a sibling, so where it is drawn depends
    // on the layout that calls this composable.
    if (switchLoading.value) {
        ViaLoading()
    }
}

/**
 * Every switch helper in this file calls switchHashRemindStatus with its own key. The keys are
 * low_hash_remind, hashrate_float, low_workernum_remind, worker_reject_rate, not_disturb_time and
 * low_active_worker_remind. The view model decides the new value.
 */
private fun switchLowHashRemind(viewModel: NoticeSettingViewModel) {
    viewModel.switchHashRemindStatus("low_hash_remind")
}

/**
 * Each explain helper fills the title and the content, then sets the flag. The content string
 * takes currentCoin as its format argument, so the same text names whichever coin is selected.
 */
private fun showLowHashExplain(
    explainTitle: MutableState<String>,
    context: Context,
    explainContent: MutableState<String>,
    currentCoin: String,
    showExplainDialog: MutableState<Boolean>,
) {
    explainTitle.value = context.getString(R.string.low_hash_remind)
    explainContent.value = context.getString(R.string.low_hash_desc, currentCoin)
    showExplainDialog.value = true
}

/**
 * The text is passed on unchanged. Any parsing or range check happens in the view model, not here.
 */
private fun updateActiveWorkerNum(viewModel: NoticeSettingViewModel, it: String) {
    viewModel.updateActiveWorkerNum(it)
}

/**
 * The value and unit travel together, so changing just the unit still sends the current value with
 * it.
 */
private fun updateLowHash(viewModel: NoticeSettingViewModel, newLowHash: String, newUnit: String) {
    viewModel.updateLowHash(newLowHash, newUnit)
}

private fun switchHashrateFloat(viewModel: NoticeSettingViewModel) {
    viewModel.switchHashRemindStatus("hashrate_float")
}

private fun showHashFloatExplain(
    explainTitle: MutableState<String>,
    context: Context,
    explainContent: MutableState<String>,
    currentCoin: String,
    showExplainDialog: MutableState<Boolean>
) {
    explainTitle.value = context.getString(R.string.hash_float)
    explainContent.value = context.getString(R.string.hash_float_desc, currentCoin)
    showExplainDialog.value = true
}

/**
 * Like the other update helpers, this one does not compare against the current value before
 * calling the view model.
 */
private fun updateHashFloat(viewModel: NoticeSettingViewModel, newFloatValue: String) {
    viewModel.updateHashFloat(newFloatValue)
}

private fun showHashFlowExplain(
    explainTitle: MutableState<String>,
    context: Context,
    explainContent: MutableState<String>,
    showExplainDialog: MutableState<Boolean>
) {
    explainTitle.value = context.getString(R.string.hash_flow)
    explainContent.value = context.getString(R.string.hash_flow_desc)
    showExplainDialog.value = true
}

/**
 * Only raises the flag. The dialog and its selection handling belong to the caller.
 */
private fun openRemindFrequency(showRemindFrequencyDialog: MutableState<Boolean>) {
    showRemindFrequencyDialog.value = true
}

/**
 * putStringArrayListExtra needs an ArrayList, so the list is copied at click time under the
 * "emails" key, next to "account". The edited result returns through emailLauncher.
 */
private fun openEmailEditor(
    context: Context,
    emailLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    account: State<String>,
    noticeEmails: State<List<String>>
) {
    val intent = Intent(context, RemindNotificationEditEmailActivity::class.java)
    intent.putExtra("account", account.value)
    intent.putStringArrayListExtra("emails", ArrayList(noticeEmails.value))
    emailLauncher.launch(intent)
}

/**
 * Sends the current Telegram value under "chatId" and the account under "account". Whatever the
 * bind screen returns is handled by the caller's telegramLauncher callback.
 */
private fun openTelegramBind(
    context: Context,
    telegramLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    noticeTelegram: State<String>,
    account: State<String>
) {
    val intent = Intent(context, BindTelegramActivity::class.java)
    intent.putExtra("chatId", noticeTelegram.value)
    intent.putExtra("account", account.value)
    telegramLauncher.launch(intent)
}

// Turning this reminder on while the active-miner reminder is on shows a tip dialog instead of switching.
private fun onLowWorkerNumClick(
    lowWorkerNumRemindStatus: State<Boolean>,
    activeMinersStatus: State<Boolean>,
    context: Context,
    showActiveMinersTipDialog: MutableState<Boolean>,
    viewModel: NoticeSettingViewModel,
    openActiveMinerTitleDelegate: MutableState<String>
) {
    // Example: if the low worker number reminder is off and the active-miner reminder is on, the
    // tip text is set and the dialog opens. The view model is not called, so the switch stays off.
    // If this reminder is already on, the else branch always runs, so turning it off is never
    // blocked.
    if (!lowWorkerNumRemindStatus.value && activeMinersStatus.value) {
        openActiveMinerTitleDelegate.value = context.getString(R.string.server_down_turn_on_active_worker)
        showActiveMinersTipDialog.value = true
    } else {
        viewModel.switchHashRemindStatus("low_workernum_remind")
    }
}

/**
 * Uses the worker number down strings, with the coin passed as the format argument.
 */
private fun showLowWorkerNumExplain(
    explainTitle: MutableState<String>,
    context: Context,
    explainContent: MutableState<String>,
    currentCoin: String,
    showExplainDialog: MutableState<Boolean>
) {
    explainTitle.value = context.getString(R.string.worker_num_down_remind)
    explainContent.value = context.getString(R.string.worker_num_down_desc, currentCoin)
    showExplainDialog.value = true
}

private fun switchWorkerRejectRate(viewModel: NoticeSettingViewModel) {
    viewModel.switchHashRemindStatus("worker_reject_rate")
}

private fun showWorkerRejectRateExplain(
    explainTitle: MutableState<String>,
    context: Context,
    explainContent: MutableState<String>,
    currentCoin: String,
    showExplainDialog: MutableState<Boolean>
) {
    explainTitle.value = context.getString(R.string.worker_reject_rate_setting)
    explainContent.value = context.getString(R.string.worker_reject_rate_desc, currentCoin)
    showExplainDialog.value = true
}

/**
 * The do-not-disturb switch only toggles through the view model. The start and end times are
 * changed separately, through updateNotDisturbTime.
 */
private fun switchNotDisturbTime(viewModel: NoticeSettingViewModel) {
    viewModel.switchHashRemindStatus("not_disturb_time")
}

private fun updateNotDisturbTime(
    startTime: State<String>,
    endTime: State<String>,
    newStartTime: String,
    newEndTime: String,
    viewModel: NoticeSettingViewModel,
) {
    // Skips the view model call when the picked times match the shown ones. For example,
    // confirming the same start and end makes no call. Changing only the end still sends both
    // values.
    if (startTime.value != newStartTime || endTime.value != newEndTime) {
        viewModel.updateCurCoinNotDisturbTime(newStartTime, newEndTime)
    }
}

/**
 * Takes no argument, so the view model decides the new collapsed value itself.
 */
private fun updateCollapsed(viewModel: NoticeSettingViewModel) {
    viewModel.updateCollapsed()
}

private fun showActiveMinersExplain(
    explainTitle: MutableState<String>,
    context: Context,
    explainContent: MutableState<String>,
    currentCoin: String,
    showExplainDialog: MutableState<Boolean>
) {
    // The active-miners explanation uses the next_n_hours_with_calculation_mode text, formatted
    // with the coin.
    explainTitle.value = context.getString(R.string.statistics_active_miners)
    explainContent.value = context.getString(R.string.next_n_hours_with_calculation_mode, currentCoin)
    showExplainDialog.value = true
}

// Turning this reminder on while the low worker number reminder is on shows a tip dialog instead of switching.
private fun onActiveMinersClick(
    activeMinersStatus: State<Boolean>,
    lowWorkerNumRemindStatus: State<Boolean>,
    context: Context,
    showActiveMinersTipDialog: MutableState<Boolean>,
    viewModel: NoticeSettingViewModel,
    openActiveMinerTitleDelegate: MutableState<String>
) {
    // Mirrors onLowWorkerNumClick. With the active-miner reminder off and the low worker number
    // reminder on, a turn-on tap shows a different tip string and leaves the switch unchanged. In
    // every other case the toggle goes to the view model.
    if (!activeMinersStatus.value && lowWorkerNumRemindStatus.value) {
        openActiveMinerTitleDelegate.value = context.getString(R.string.server_down_open_active_worker)
        showActiveMinersTipDialog.value = true
    } else {
        viewModel.switchHashRemindStatus("low_active_worker_remind")
    }
}
