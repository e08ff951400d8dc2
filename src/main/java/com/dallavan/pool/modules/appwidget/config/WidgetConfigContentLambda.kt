/*
 * Draws the body of the home-screen widget configuration page from one `UiState` snapshot. It lets
 * the user choose between two observe types and then pick the items that type needs. Tab 0 offers
 * an account and a coin. Tab 1 offers an observer and, once one is chosen, that observer's account
 * and coin. Choices leave the class in two ways: callbacks such as `onSelectTab` and `onConfirm`,
 * or writes to the shared `pickerDelegate` and `coinPickerVisible` holders, which open pickers
 * elsewhere. While data is loading or after a failed load, the picker area shows a spinner or an
 * error page instead, but the confirm button stays on screen.
 */
package com.dallavan.pool.modules.appwidget.config

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.ViaErrorPage
import com.dallavan.pool.core.ui.composable.button.ViaFillButton
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray09

// 桌面挂件配置页主内容区（观察类型切换、下拉选择项与底部确认按钮）
internal class WidgetConfigContentLambda(
    private val state: WidgetConfigViewModel.UiState,
    private val onConfirm: () -> Unit,
    private val onSelectTab: (Int) -> Unit,
    private val onRetry: () -> Unit,
    private val onGoFavorite: () -> Unit,
    private val pickerDelegate: MutableState<WidgetPicker?>,
    private val coinPickerVisible: MutableState<Boolean>,
) {

    /**
     * As an `invoke` operator taking `PaddingValues`, an instance can be passed wherever a
     * `(PaddingValues) -> Unit` content lambda is expected.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // Modifier order matters here. The scaffold padding is applied and then consumed, so
        // children do not pad for the same insets again. The clip comes before the background so
        // the gray fill gets rounded top corners. The horizontal padding comes last so the fill
        // spans the full width while the content sits 16dp in.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .consumeWindowInsets(innerPadding)
                .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                .background(MaterialTheme.colorScheme.gray09)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = stringResource(R.string.app_widget_setting),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 14.sp
            )
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Tab indices are fixed: 0 is the own-account mode and 1 is the observer mode.
                // Every later branch compares `selectedTab` against these two values.
                ObserveTypeButton(
                    title = stringResource(R.string.app_widget_observe_own),
                    isSelected = state.selectedTab == 0,
                    onClick = { onSelectTab(0) }
                )
                Spacer(modifier = Modifier.width(8.dp))
                ObserveTypeButton(
                    title = stringResource(R.string.app_widget_observe_0),
                    isSelected = state.selectedTab == 1,
                    onClick = { onSelectTab(1) }
                )
            }
            Spacer(modifier = Modifier.height(32.dp))
            // `weight(1f)` makes this column take all the height left over, which pushes the
            // confirm button to the bottom. Each `return@Column` below only stops adding children
            // to this inner column, so the button is still drawn.
            Column(
                modifier = Modifier.weight(1.0f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Loading is checked before `loadFailed`, so if both are true the spinner wins.
                if (state.isLoading) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(44.dp),
                            color = MaterialTheme.colorScheme.gray01
                        )
                    }
                    return@Column
                }
                if (state.loadFailed) {
                    ViaErrorPage(onRetry = onRetry)
                    return@Column
                }
                if (state.selectedTab == 0) {
                    // The field is disabled unless there are at least two accounts. For example,
                    // with exactly one account the field just shows that account and cannot open a
                    // picker.
                    DropdownField(
                        title = stringResource(R.string.app_select_account),
                        value = state.selectedAccount?.account.orEmpty(),
                        enabled = state.accounts.size > 1,
                        onClick = { pickerDelegate.value = WidgetPicker.Account }
                    )
                    Spacer(modifier = Modifier.height(32.dp))
                    // Both coin fields, on either tab, set the same `coinPickerVisible` flag.
                    // Account and observer fields instead write a `WidgetPicker` value into
                    // `pickerDelegate`.
                    DropdownField(
                        title = stringResource(R.string.app_select_coin),
                        value = state.selectedCoin,
                        selectedCoin = state.selectedCoin,
                        enabled = state.coins.size > 1,
                        onClick = { coinPickerVisible.value = true }
                    )
                    return@Column
                }
                // This branch is reached only on tab 1, because tab 0 has already returned. An
                // empty observer list replaces the picker with a prompt that calls `onGoFavorite`.
                if (state.observers.isEmpty()) {
                    EmptyObserverFavorite(onGoFavorite = onGoFavorite)
                    return@Column
                }
                DropdownField(
                    title = stringResource(R.string.app_select_observe),
                    value = state.selectedObserver?.let { displayName(it) }.orEmpty(),
                    description = stringResource(R.string.app_widget_observe_limit),
                    enabled = state.observers.size > 1,
                    onClick = { pickerDelegate.value = WidgetPicker.Observer }
                )
                // The null check lets the fields below read `selectedObserver` through a smart
                // cast, without safe calls. It also means the account and coin fields appear only
                // after an observer is picked.
                if (state.selectedObserver != null) {
                    Spacer(modifier = Modifier.height(32.dp))
                    DropdownField(
                        title = stringResource(R.string.app_select_account),
                        value = state.selectedObserverAccount?.account.orEmpty(),
                        enabled = state.selectedObserver.isGlobal && state.selectedObserver.userInfo.accounts.size > 1,
                        onClick = { pickerDelegate.value = WidgetPicker.ObserverAccount }
                    )
                    Spacer(modifier = Modifier.height(32.dp))
                    DropdownField(
                        title = stringResource(R.string.app_select_coin),
                        value = state.selectedObserverCoin,
                        selectedCoin = state.selectedObserverCoin,
                        enabled = state.selectedObserver.userInfo.coins.size > 1,
                        onClick = { coinPickerVisible.value = true }
                    )
                }
            }
            // Whether the button is enabled depends on `currentSelection()` returning non-null,
            // and this is re-evaluated on each recomposition from the current state. The button is
            // placed outside the weighted column, so it stays visible during loading and error
            // states.
            ViaFillButton(
                modifier = Modifier
                    .navigationBarsPadding()
                    .padding(vertical = 16.dp),
                title = stringResource(R.string.confirm),
                enabled = state.currentSelection() != null,
                onClick = onConfirm
            )
        }
    }
}
