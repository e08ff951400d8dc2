/*
 * Shows a coin tab row above a horizontal pager whose pages hold alarm reminder switches and a
 * do-not-disturb time range. The row's selection follows pagerState.currentPage, and tapping a tab
 * animates the pager to that page inside coroutineScope. Each switch toggle calls
 * viewModel.updateObserverHashRemind with its own fixed key, and time edits go to
 * updateCurCoinNotDisturbTime. Explanation taps only write explainTitle, explainContent and
 * showExplainDialog, so the dialog is drawn by whatever reads those states. The loading indicator
 * is emitted after the column while switchLoading is true.
 */
package com.dallavan.pool.modules.home.observer

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.ViaLoading
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Takes read-only states for what it draws and mutable states that it writes for the explanation
 * dialog. Every State is read through .value inside invoke, so recomposition picks up new values.
 */
class AlarmSettingsPagerContent(
    private val switchLoading: State<Boolean>,
    private val tabCoins: State<List<String>>,
    private val pagerState: PagerState,
    private val coroutineScope: CoroutineScope,
    private val lowWorkerNumRemindStatus: State<Boolean>,
    private val workerRejectRateStatus: State<Boolean>,
    private val notDisturbTimeStatus: State<Boolean>,
    private val startTime: State<String>,
    private val endTime: State<String>,
    private val viewModel: AlarmSettingsViewModel,
    private val explainTitle: MutableState<String>,
    private val context: Context,
    private val explainContent: MutableState<String>,
    private val showExplainDialog: MutableState<Boolean>
) {

    @Composable
    fun invoke() {
        Column(
            modifier = Modifier.Companion,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The tap is launched in coroutineScope because animateScrollToPage suspends. The
            // pager changes currentPage, and that value then feeds selectedIndex back to the row.
            CoinTabRow(
                tabCoins.value,
                selectedIndex = pagerState.currentPage,
                onTabSelected = { coroutineScope.launch { pagerState.animateScrollToPage(it) } }
            )
            // weight(1f) comes from the Column scope and gives the pager the height left after the
            // tab row.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.Companion.fillMaxWidth().weight(
                    weight = 1.0F
                )
            ) {
                // The page index is not used: every page reads the same status and time states.
                // Explanation text names the coin at pagerState.currentPage, so tabCoins must hold
                // an entry for that page or get throws.
                AlarmSettingsContent(
                    lowWorkerNumRemindOn = lowWorkerNumRemindStatus.value,
                    distingLowWorkerNumStatus = {
                        viewModel.updateObserverHashRemind(
                            key = "low_workernum_remind"
                        )
                    },
                    showLowWorkerNumDesc = {
                        explainTitle.value = context.getString(
                            R.string.alarm_low_workernum_remind
                        )
                        explainContent.value = context.getString(
                            R.string.alarm_low_workernum_desc,
                            tabCoins.value.get(
                                pagerState.currentPage
                            )
                        )
                        showExplainDialog.value = true
                    },
                    workerRejectRateOn = workerRejectRateStatus.value,
                    distingWorkerRejectStatus = {
                        viewModel.updateObserverHashRemind(
                            key = "worker_reject_rate"
                        )
                    },
                    showWorkerRejectRateDesc = {
                        explainTitle.value = context.getString(
                            R.string.alarm_worker_reject_rate_remind
                        )
                        explainContent.value = context.getString(
                            R.string.alarm_worker_reject_rate_desc,
                            tabCoins.value.get(
                                pagerState.currentPage
                            )
                        )
                        showExplainDialog.value = true
                    },
                    notDisturbTimeOn = notDisturbTimeStatus.value,
                    distingNotDisturbTimeStatus = {
                        viewModel.updateObserverHashRemind(
                            key = "not_disturb_time"
                        )
                    },
                    startTime = startTime.value,
                    endTime = endTime.value,
                    changeDisturbTime = { startTimeValue, endTimeValue ->
                        if (startTime.value != startTimeValue || endTime.value != endTimeValue) {
                            // Only a changed range is sent to the view model; a start and end
                            // equal to the current values skip the call.
                            viewModel.updateCurCoinNotDisturbTime(startTimeValue, endTimeValue)
                        }
                    }
                )
            }
        }
        // Reading switchLoading.value here shows or hides the loading indicator as that state
        // changes.
        if (switchLoading.value) {
            ViaLoading()
        }
    }
}
