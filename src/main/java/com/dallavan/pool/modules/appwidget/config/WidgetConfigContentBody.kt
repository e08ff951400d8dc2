/*
 * Renders the body of the widget configuration screen from one UiState snapshot. A two-button tab
 * row switches between the user's own worker and a favorite observer, and the area below shows a
 * spinner, an error page, or dropdown fields for the active tab. The function keeps no state of
 * its own: tab taps, retry, the empty-favorites action and confirm go out through callbacks.
 * Dropdown taps write straight into the caller's picker and coinPickerVisible states. The confirm
 * button at the bottom is enabled only while currentSelection() returns non-null.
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
import com.dallavan.pool.ui.composable.ViaErrorPage
import com.dallavan.pool.ui.composable.button.ViaFillButton
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.gray09

/**
 * Tab index 0 means the user's own worker and 1 means favorites; picker and coinPickerVisible are
 * only written here, never read.
 */
@Composable
internal fun WidgetConfigContentBody(
    state: WidgetConfigViewModel.UiState,
    innerPadding: PaddingValues,
    onSelectTab: (Int) -> Unit,
    onRetry: () -> Unit,
    onGoFavorite: () -> Unit,
    onConfirm: () -> Unit,
    picker: MutableState<WidgetPicker>,
    coinPickerVisible: MutableState<Boolean>,
) {
    // card with rounded top corners
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .consumeWindowInsets(innerPadding)
                .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                .background(MaterialTheme.colorScheme.gray09)
                .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            stringResource(R.string.appwidget_config_choose_type),
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            ObserveTypeButton(
                text = stringResource(R.string.appwidget_config_my_worker),
                selected = state.selectedTab == 0,
                onClick = { onSelectTab(0) },
            )
            Spacer(modifier = Modifier.width(8.dp))
            ObserveTypeButton(
                text = stringResource(R.string.favorites),
                selected = state.selectedTab == 1,
                onClick = { onSelectTab(1) },
            )
        }
        Spacer(modifier = Modifier.height(32.dp))

        // weight(1f) gives this column all height left after the header and the confirm button, so
        // the button stays at the bottom and the spinner box centers within the remaining space
        // only.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Branch order matters: loading is checked before loadFailed, so if both flags are set
            // the spinner wins, and tab content appears only when neither is set.
            when {
                state.isLoading -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(44.dp),
                            color = MaterialTheme.colorScheme.gray01,
                        )
                    }
                }

                state.loadFailed -> {
                    ViaErrorPage(onRetry = onRetry)
                }

                // Only index 0 selects this branch; any other selectedTab value falls through to
                // the favorites content in else.
                state.selectedTab == 0 -> {
                    // An unselected account shows as an empty string, and the field is disabled
                    // unless there are at least two accounts, e.g. accounts.size 1 gives enabled
                    // false since there is nothing to choose.
                    DropdownField(
                        label = stringResource(R.string.worker_user_account),
                        value = state.selectedAccount?.account ?: "",
                        onClick = { picker.value = WidgetPicker.Account },
                        enabled = state.accounts.size > 1,
                    )
                    Spacer(modifier = Modifier.height(32.dp))
                    // The coin field opens its picker through the separate coinPickerVisible flag
                    // rather than picker, so both tabs' coin fields share that one flag.
                    DropdownField(
                        label = stringResource(R.string.worker_coin_type),
                        value = state.selectedCoin,
                        helperText = state.selectedCoin,
                        onClick = { coinPickerVisible.value = true },
                        enabled = state.coins.size > 1,
                    )
                }

                else -> {
                    // With no favorite observers, no dropdowns are shown, only a prompt that hands
                    // off to onGoFavorite.
                    if (state.observers.isEmpty()) {
                        EmptyObserverFavorite(onGoFavorite = onGoFavorite)
                    } else {
                        // displayName() is called only for a selected observer, and orEmpty turns
                        // a missing selection into an empty string.
                        DropdownField(
                            label = stringResource(R.string.appwidget_config_observer),
                            value = state.selectedObserver?.let { observer ->
                                observer.displayName()
                            }.orEmpty(),
                            onClick = { picker.value = WidgetPicker.Observer },
                            assistiveText = stringResource(R.string.appwidget_config_favorite_hint),
                            enabled = state.observers.size > 1,
                        )
                        // The account and coin fields depend on the chosen observer, and this null
                        // check lets the enabled expressions below read selectedObserver without
                        // safe calls.
                        if (state.selectedObserver != null) {
                            Spacer(modifier = Modifier.height(32.dp))
                            // Enabled only when the observer is global and has more than one
                            // account, so a non-global observer with three accounts still gets a
                            // disabled field.
                            DropdownField(
                                label = stringResource(R.string.worker_user_account),
                                value = state.selectedObserverAccount?.account ?: "",
                                onClick = { picker.value = WidgetPicker.ObserverAccount },
                                enabled = state.selectedObserver.isGlobal && state.selectedObserver.userInfo.accounts.size > 1,
                            )
                            Spacer(modifier = Modifier.height(32.dp))
                            // Enablement counts the observer's own userInfo coins, not
                            // state.coins, which drive the worker tab's coin field.
                            DropdownField(
                                label = stringResource(R.string.worker_coin_type),
                                value = state.selectedObserverCoin,
                                helperText = state.selectedObserverCoin,
                                onClick = { coinPickerVisible.value = true },
                                enabled = state.selectedObserver.userInfo.coins.size > 1,
                            )
                        }
                    }
                }
            }
        }
        // Placed outside the weighted column so it always stays visible, with
        // navigationBarsPadding keeping it clear of the system navigation bar.
        ViaFillButton(
            text = stringResource(R.string.confirm),
            enabled = state.currentSelection() != null,
            onClick = onConfirm,
            modifier =
                Modifier
                    .navigationBarsPadding()
                    .padding(vertical = 16.dp),
        )
    }
}
