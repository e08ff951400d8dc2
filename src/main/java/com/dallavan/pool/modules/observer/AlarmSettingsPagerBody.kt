/*
 * Draws the alarm settings screen as a coin tab row over a horizontal pager, and every page shows
 * the same alarm switches and do-not-disturb times. The tab row and the pager share pagerState, so
 * a tab click animates the pager and a swipe moves the tab highlight. Each switch change passes a
 * fixed key string to the view model. The explain buttons fill the caller's title, content and
 * visibility holders for a dialog drawn elsewhere.
 */
package com.dallavan.pool.modules.observer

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
 * Holds State objects rather than plain values, so each .value read inside invoke ties
 * recomposition to the current value.
 */
internal class AlarmSettingsPagerBody(
    private val switchLoading: State<Boolean>,
    private val tabCoins: State<List<String>>,
    private val pagerState: PagerState,
    private val coroutineScope: CoroutineScope,
    private val lowWorkerNumRemindStatus: State<Boolean>,
    private val viewModel: AlarmSettingsViewModel,
    private val context: Context,
    private val workerRejectRateStatus: State<Boolean>,
    private val notDisturbTimeStatus: State<Boolean>,
    private val startTime: State<String>,
    private val endTime: State<String>,
    private val explainTitle: MutableState<String>,
    private val explainContent: MutableState<String>,
    private val showExplainDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // animateScrollToPage suspends, so the click handler launches it in coroutineScope.
            CoinTabRow(
                tabCoins = tabCoins.value,
                selectedIndex = pagerState.currentPage,
                onTabSelected = { page->
                    coroutineScope.launch { pagerState.animateScrollToPage(page) }
                }
            )

            // weight(1f) gives the pager the Column's height left below the tabs. The page index
            // is ignored, and the explain hints read tabCoins.value[pagerState.currentPage]
            // instead, so tabCoins needs one entry per page or that lookup throws.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
            ) { _ ->
                AlarmSettingsContent(
                    lowWorkerNumStatus = lowWorkerNumRemindStatus.value,
                    onLowWorkerNumChange = {
                        viewModel.updateObserverHashRemind("low_workernum_remind")
                    },
                    onLowWorkerNumExplainClick = {
                        explainTitle.value = context.getString(R.string.low_worker_num_remind)
                        explainContent.value = context.getString(R.string.low_worker_num_remind_hint, tabCoins.value[pagerState.currentPage])
                        showExplainDialog.value = true
                    },
                    workerRejectRateStatus = workerRejectRateStatus.value,
                    onWorkerRejectRateChange = {
                        viewModel.updateObserverHashRemind("worker_reject_rate")
                    },
                    onWorkerRejectExplainClick = {
                        explainTitle.value = context.getString(R.string.worker_reject_exception_remind)
                        explainContent.value = context.getString(R.string.worker_reject_exception_remind_hint, tabCoins.value[pagerState.currentPage])
                        showExplainDialog.value = true
                    },
                    notDisturbStatus = notDisturbTimeStatus.value,
                    onNotDisturbChange = {
                        viewModel.updateObserverHashRemind("not_disturb_time")
                    },
                    startTime = startTime.value,
                    endTime = endTime.value,
                    onNotDisturbTimeChange = { start, end ->
                        if (startTime.value != start || endTime.value != end) {
                            // Sent only when start or end differs from the current values, so
                            // picking the same times again makes no view model call.
                            viewModel.updateCurCoinNotDisturbTime(start, end)
                        }
                    }
                )
            }
        }

        // Loading overlay drawn on top of the column
        if (switchLoading.value) {
            // Placed after the Column, so it draws on top of it while switchLoading is true.
            ViaLoading()
        }
    }
}
