/*
 * Bundles every state holder, dialog flag and launcher the notice-setting screen needs into one
 * object, and when invoked draws them inside a loading page. The loading page decides from the
 * load state whether the body shows, and its retry goes back to the view model's refreshPageData.
 * All other values pass straight through to NoticeSettingScreenContent, so this class adds no
 * logic beyond that wiring.
 */
package com.dallavan.pool.modules.setting

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dallavan.pool.core.ui.composable.page.ViaLoadState
import com.dallavan.pool.core.ui.composable.page.ViaLoadingPage

/**
 * The State fields carry values the screen displays, while the MutableState fields are dialog
 * flags and texts the child can both read and write, so its changes are seen by whoever created
 * those states. Fields are held as State objects rather than plain values, so each read happens
 * where the child reads it, not when this object is built.
 */
class NoticeSettingLoadingContent(
    private val loadingStatusFlow: State<ViaLoadState>,
    private val viewModel: NoticeSettingViewModel,
    private val switchLoading: State<Boolean>,
    private val isCollapsed: State<Boolean>,
    private val activeMinersStatus: State<Boolean>,
    private val hashrateStatus: State<Boolean>,
    private val activeMinerNum: State<String>,
    private val lowHashValue: State<String>,
    private val lowHashUnit: State<String>,
    private val hashRemindUnitFlow: State<Array<String>>,
    private val hashrateFloatStatus: State<Boolean>,
    private val hashFlowValue: State<String>,
    private val remindInterval: State<Int>,
    private val context: Context,
    private val currentCoin: String,
    private val lowWorkerNumRemindStatus: State<Boolean>,
    private val workerRejectRateStatus: State<Boolean>,
    private val notDisturbTimeStatus: State<Boolean>,
    private val startTime: State<String>,
    private val endTime: State<String>,
    private val showActiveMinersTipDialog: MutableState<Boolean>,
    private val openActiveMinerTitle: MutableState<String>,
    private val explainTitle: MutableState<String>,
    private val explainContent: MutableState<String>,
    private val showExplainDialog: MutableState<Boolean>,
    private val showRemindFrequencyDialog: MutableState<Boolean>,
    private val noticeEmails: State<List<String>>,
    private val noticeTelegram: State<String>,
    private val account: State<String>,
    private val emailLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val telegramLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {

    // Declared as an operator so the caller can write content(paddingValues); the padding goes
    // only to ViaLoadingPage and is not passed to the inner content.
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // loadState is read inside composition, so a change to loadingStatusFlow recomposes the
        // page; onRetry asks the view model to reload the page data.
        ViaLoadingPage(
            paddingValues = paddingValues,
            loadState = loadingStatusFlow.value,
            onRetry = { viewModel.refreshPageData() },
        ) {

            // The view model goes in alongside the states so the child can start requests;
            // openActiveMinerTitle is handed over under the parameter name
            // openActiveMinerTitleDelegate, and both launchers pass through unchanged so the child
            // can launch them.
            NoticeSettingScreenContent(
                switchLoading = switchLoading,
                isCollapsed = isCollapsed,
                activeMinersStatus = activeMinersStatus,
                hashrateStatus = hashrateStatus,
                activeMinerNum = activeMinerNum,
                lowHashValue = lowHashValue,
                lowHashUnit = lowHashUnit,
                hashRemindUnitFlow = hashRemindUnitFlow,
                hashrateFloatStatus = hashrateFloatStatus,
                hashFlowValue = hashFlowValue,
                remindInterval = remindInterval,
                context = context,
                currentCoin = currentCoin,
                lowWorkerNumRemindStatus = lowWorkerNumRemindStatus,
                viewModel = viewModel,
                workerRejectRateStatus = workerRejectRateStatus,
                notDisturbTimeStatus = notDisturbTimeStatus,
                startTime = startTime,
                endTime = endTime,
                showActiveMinersTipDialog = showActiveMinersTipDialog,
                openActiveMinerTitleDelegate = openActiveMinerTitle,
                explainTitle = explainTitle,
                explainContent = explainContent,
                showExplainDialog = showExplainDialog,
                showRemindFrequencyDialog = showRemindFrequencyDialog,
                noticeEmails = noticeEmails,
                noticeTelegram = noticeTelegram,
                account = account,
                emailLauncher = emailLauncher,
                telegramLauncher = telegramLauncher,
            )
        }
    }

}
