/*
 * Renders the body of a notice settings screen from state holders handed in by a caller, and turns
 * user taps into view-model calls or writes to shared dialog state. The class gets every value and
 * callback through its constructor, so its composable invoke can be called like a function.
 * Reading each State's value during composition makes the UI recompose when that value changes,
 * while the callbacks read current values only at tap time. The layout is one scrolling column:
 * remind switches, a collapse bar, an alarm section shown only when not collapsed, a divider, then
 * email and Telegram notification methods. No dialog is drawn here; help, mutex-tip and frequency
 * dialogs are only requested by setting MutableState flags and texts that the caller observes.
 */
package com.dallavan.pool.modules.setting

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.ViaDivider
import com.dallavan.pool.ui.composable.ViaLoading
import com.dallavan.pool.modules.mine.arithnotice.BindTelegramActivity
import com.dallavan.pool.modules.mine.arithnotice.RemindNotificationEditEmailActivity

/**
 * The State properties are only read here, while the MutableState properties (dialog flags,
 * titles, explain texts) are the ones this class writes, so the caller that owns them decides how
 * the dialogs appear.
 */
private class NoticeSettingScreenLambda(
    val switchLoading: State<Boolean>,
    val isCollapsed: State<Boolean>,
    val activeMinersStatus: State<Boolean>,
    val hashrateStatus: State<Boolean>,
    val activeMinerNum: State<String>,
    val lowHashValue: State<String>,
    val lowHashUnit: State<String>,
    val hashRemindUnitFlow: State<Array<String>>,
    val hashrateFloatStatus: State<Boolean>,
    val hashFlowValue: State<String>,
    val remindInterval: State<Int>,
    val context: Context,
    val currentCoin: String,
    val lowWorkerNumRemindStatus: State<Boolean>,
    val viewModel: NoticeSettingViewModel,
    val workerRejectRateStatus: State<Boolean>,
    val notDisturbTimeStatus: State<Boolean>,
    val startTime: State<String>,
    val endTime: State<String>,
    val showActiveMinersTipDialog: MutableState<Boolean>,
    val openActiveMinerTitle: MutableState<String>,
    val explainTitle: MutableState<String>,
    val explainContent: MutableState<String>,
    val showExplainDialog: MutableState<Boolean>,
    val showRemindFrequencyDialog: MutableState<Boolean>,
    val noticeEmails: State<List<String>>,
    val noticeTelegram: State<String>,
    val account: State<String>,
    val emailLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    val telegramLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    /**
     * Emits two sibling nodes, the scrolling column and, when loading, an indicator; how they
     * stack depends on the layout the caller invokes this in.
     */
    @Composable
    operator fun invoke() {
        // Modifiers apply outermost first, so the background comes after the rounded top clip and
        // fills only the clipped shape, and the vertical padding is inside that background.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .clip(
                    RoundedCornerShape(
                        topStart = 20.dp,
                        topEnd = 20.dp
                    )
                )
                .background(MaterialTheme.colorScheme.background)
                .padding(vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ParameterSettingContent(
                    lowWorkerNumRemindStatus = lowWorkerNumRemindStatus.value,
                    onLowWorkerNumRemindStatusSwitch = {
                        if (!lowWorkerNumRemindStatus.value &&
                            activeMinersStatus.value
                        ) {
                            // The low-worker-count remind and the active-miners alarm cannot both
                            // be on. Turning this one on while the active-miners alarm is on shows
                            // a tip instead of toggling. For example, low=false and active=true
                            // gives the tip. Turning it off (low=true) always toggles, whatever
                            // the other switch shows.
                            openActiveMinerTitle.value = context.getString(R.string.txt_low_worker_num_mutex_tip)
                            showActiveMinersTipDialog.value = true
                        } else {
                            // Each switch is named to the view model by a fixed key string, so the
                            // key must match what switchHashRemindStatus expects. The new status
                            // comes back through the State values, not from this callback.
                            viewModel.switchHashRemindStatus("low_workernum_remind")
                        }
                    },
                    onLowWorkerNumRemindStatusHelp = {
                        explainTitle.value = context.getString(R.string.txt_low_worker_num_remind)
                        explainContent.value =
                            context.getString(R.string.txt_low_worker_num_remind_desc, currentCoin)
                        showExplainDialog.value = true
                    },
                    workerRejectRateStatus = workerRejectRateStatus.value,
                    onWorkerRejectRateStatusSwitch = {
                        viewModel.switchHashRemindStatus("worker_reject_rate")
                    },
                    onWorkerRejectRateStatusHelp = {
                        explainTitle.value = context.getString(R.string.txt_worker_reject_rate)
                        explainContent.value =
                            context.getString(R.string.txt_worker_reject_rate_desc, currentCoin)
                        showExplainDialog.value = true
                    },
                    notDisturbTimeStatus = notDisturbTimeStatus.value,
                    onNotDisturbTimeStatusSwitch = {
                        viewModel.switchHashRemindStatus("not_disturb_time")
                    },
                    startTime = startTime.value,
                    endTime = endTime.value,
                    onTimeSelected = { newStartTime, newEndTime ->
                        if (startTime.value != newStartTime || endTime.value != newEndTime) {
                            // Skips the view-model update when the picked range equals the current
                            // one. Picking 22:00–08:00 again when both times already match sends
                            // nothing, while a change to either end sends both values.
                            viewModel.updateCurCoinNotDisturbTime(newStartTime, newEndTime)
                        }
                    }
                )
                Spacer(modifier = Modifier.height(20.dp))
                // The collapse bar only asks the view model to flip the flag; the new value
                // arrives through isCollapsed and recomposes the section below.
                CollapseBar(
                    isCollapsed = isCollapsed.value,
                    onCollapseBarClick = {
                        viewModel.updateCollapsed()
                    }
                )
            }

            // When collapsed, CollapseContent leaves composition entirely, so any state remembered
            // inside it is dropped and rebuilt on expand.
            if (!isCollapsed.value) {
                CollapseContent(
                    activeMinersStatus = activeMinersStatus.value,
                    onActiveMinersStatusHelp = {
                        explainTitle.value = context.getString(R.string.txt_active_miners_alarm)
                        explainContent.value =
                            context.getString(R.string.txt_active_miners_alarm_desc, currentCoin)
                        showExplainDialog.value = true
                    },
                    onActiveMinersStatusSwitch = {
                        if (!activeMinersStatus.value &&
                            lowWorkerNumRemindStatus.value
                        ) {
                            // Same mutex as the low-worker-count switch, checked from this side
                            // with its own tip text. Enabling the active-miners alarm while the
                            // low-worker-count remind is on is refused with a dialog.
                            openActiveMinerTitle.value = context.getString(R.string.txt_active_miner_mutex_tip)
                            showActiveMinersTipDialog.value = true
                        } else {
                            // Reached when turning the alarm off, or turning it on while the
                            // low-worker-count remind is off.
                            viewModel.switchHashRemindStatus("low_active_worker_remind")
                        }
                    },
                    hashrateStatus = hashrateStatus.value,
                    onHashrateStatusSwitch = {
                        viewModel.switchHashRemindStatus("low_hash_remind")
                    },
                    onHashrateStatusHelp = {
                        explainTitle.value = context.getString(R.string.txt_low_hashrate_alarm)
                        explainContent.value =
                            context.getString(R.string.txt_low_hashrate_alarm_desc, currentCoin)
                        showExplainDialog.value = true
                    },
                    hashrateFloatStatus = hashrateFloatStatus.value,
                    activeMinerNum = activeMinerNum.value,
                    onActiveMinerNumInputChange = {
                        viewModel.updateActiveWorkerNum(it)
                    },
                    lowHashrateValue = lowHashValue.value,
                    lowHashrateUnit = lowHashUnit.value,
                    unitList = hashRemindUnitFlow.value,
                    onHashrateChanged = { hashrate, unit ->
                        viewModel.updateLowHash(hashrate, unit)
                    },
                    onHashFloatStatusSwitch = {
                        viewModel.switchHashRemindStatus("hashrate_float")
                    },
                    onHashFloatStatusHelp = {
                        explainTitle.value = context.getString(R.string.txt_hashrate_floating_alarm)
                        explainContent.value =
                            context.getString(R.string.txt_hashrate_floating_alarm_desc, currentCoin)
                        showExplainDialog.value = true
                    },
                    hashFloatingValue = hashFlowValue.value,
                    onHashFloatingValueInputChange = {
                        viewModel.updateHashFloat(it)
                    },
                    onHashFloatingExplain = {
                        explainTitle.value = context.getString(R.string.txt_hashrate_remind_float)
                        explainContent.value = context.getString(R.string.txt_hashrate_remind_float_tip)
                        showExplainDialog.value = true
                    },
                    remindInterval = remindInterval.value,
                    onRemindFrequencySet = {
                        showRemindFrequencyDialog.value = true
                    }
                )
            }

            // A thick divider separates the alarm settings from the notification methods below.
            Spacer(modifier = Modifier.height(24.dp))
            ViaDivider(thickness = 4.dp)

            /**
             * notice methods
             */
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Both actions start an activity through launchers owned by the caller, so results
                // come back to the caller's handlers, not here. Extras use the keys "account",
                // "emails" and "chatId". The emails are copied into an ArrayList because
                // putStringArrayListExtra takes only that type, and values are read at tap time.
                NotificationMethodContent(
                    noticeEmails = noticeEmails.value,
                    noticeTelegram = noticeTelegram.value,
                    onEditEmails = {
                        val intent = Intent(context, RemindNotificationEditEmailActivity::class.java)
                        intent.putExtra("account", account.value)
                        intent.putStringArrayListExtra("emails", ArrayList<String>(noticeEmails.value))
                        emailLauncher.launch(intent)
                    },
                    onBindTelegram = {
                        val intent = Intent(context, BindTelegramActivity::class.java)
                        intent.putExtra("chatId", noticeTelegram.value)
                        intent.putExtra("account", account.value)
                        telegramLauncher.launch(intent)
                    }
                )
            }
        }

        // The loading indicator is composed after the column whenever switchLoading is true, so it
        // follows the switch requests the view model is busy with.
        if (switchLoading.value) {
            ViaLoading()
        }
    }
}
