/*
 * Shows a 24-hour time picker inside a modal bottom sheet and hands the chosen time back to the
 * caller. TimeDialog composes the sheet only while the shared visibleState flag is true.
 * TimeContent parses the "HH:mm" start value, seeds an hour wheel and a minute wheel, and keeps
 * each wheel's latest item in its own state. On OK it reports hour and minute, which TimeDialog
 * joins with a colon. Closing from a button hides the sheet before clearing the flag, while
 * swiping or tapping outside clears the flag at once.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.core.ui.composable.button.ViaFillButton
import com.dallavan.pool.core.ui.composable.button.ViaOutlineButton
import com.dallavan.pool.core.ui.theme.gray09
import kotlinx.coroutines.launch

/**
 * Renders TimeContent with its default values on the same rounded gray09 background the sheet
 * uses, so the layout can be previewed without a ModalBottomSheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Preview()
@Composable
fun PreviewTimeContent() {
    Column(
        modifier =
            Modifier.background(
                color = MaterialTheme.colorScheme.gray09,
                RoundedCornerShape(
                    topStart = 20.dp,
                    topEnd = 20.dp,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp,
                ),
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TimeContent()
    }
}

@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun TimeContent(
    initialTime: String = "00:00",
    onDismiss: () -> Unit = {},
    onConfirm: (hour: String, minute: String) -> Unit = { _, _ -> },
) {
    // Missing parts fall back to "00" and short parts are padded: "7:5" gives "07" and "05", and
    // "" splits to [""], giving "00" and "00".
    val timeParts = initialTime.split(":")
    val initialHour = (timeParts.getOrNull(0) ?: "00").padStart(2, '0')
    val initialMinute = (timeParts.getOrNull(1) ?: "00").padStart(2, '0')

    val hours = (0..23).toList()
    val minutes = (0..59).toList()

    // Because both lists start at 0, indexOf returns the number itself, such as 7 for "07". A
    // non-numeric part becomes 0, and an out-of-range value such as 25 gives -1.
    val hourIndex = hours.indexOf(initialHour.toIntOrNull() ?: 0)
    val minuteIndex = minutes.indexOf(initialMinute.toIntOrNull() ?: 0)

    // remember has no key, so these values survive recomposition and are not reset if initialTime
    // changes while the content stays composed. If a wheel is never moved, its padded initial
    // string is what gets confirmed.
    val selectedHour = remember { mutableStateOf(initialHour) }
    val selectedMinute = remember { mutableStateOf(initialMinute) }

    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(308.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            // Only the item from the callback is stored; the index argument is ignored.
            HourWheelPicker(
                Modifier.weight(1f),
                hourIndex,
                { _, item ->
                    selectedHour.value = item
                },
            )
            MinuteWheelPicker(
                Modifier.weight(1f),
                minuteIndex,
                { _, item ->
                    selectedMinute.value = item
                },
            )
        }

        Spacer(Modifier.height(12.dp))

        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // Cancel discards the current wheel selections and only triggers dismissal.
            ViaOutlineButton(
                Modifier
                    .weight(1f)
                    .height(40.dp),
                stringResource(id = R.string.ui_modal_cancel),
                style = OutlineButtonStyle.Gray,
            ) {
                onDismiss()
            }
            Spacer(Modifier.width(20.dp))
            val buttonText = stringResource(id = R.string.ui_btn_ok)
            ViaFillButton(
                Modifier
                    .weight(1f)
                    .height(40.dp),
                buttonText,
            ) {
                // The time is reported before dismissal starts. In TimeDialog, onDismiss then
                // hides the sheet and calls the caller's onDismiss, so a confirm is always
                // followed by a dismiss.
                onConfirm(selectedHour.value, selectedMinute.value)
                onDismiss()
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TimeDialog(
    visibleState: MutableState<Boolean>,
    initialTime: String? = "00:00",
    onDismiss: () -> Unit,
    onConfirm: (selectedTime: String) -> Unit,
) {
    // Everything below leaves composition when the flag is false, so the coroutine scope, sheet
    // state and wheel selections are created fresh each time the dialog opens.
    if (visibleState.value) {
        val coroutineScope = rememberCoroutineScope()
        val sheetState =
            rememberModalBottomSheetState(
                skipPartiallyExpanded = true,
            )
        val shape =
            RoundedCornerShape(
                topStart = 20.dp,
                topEnd = 20.dp,
                bottomEnd = 0.dp,
                bottomStart = 0.dp,
            )
        val containerColor = MaterialTheme.colorScheme.gray09
        // A swipe down or a tap on the scrim ends up here. The flag is cleared immediately,
        // without waiting for the hide animation used by the buttons.
        ModalBottomSheet(
            onDismissRequest = {
                visibleState.value = false
                onDismiss()
            },
            sheetState = sheetState,
            shape = shape,
            containerColor = containerColor,
            dragHandle = null,
        ) {
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(400.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                TimeContent(
                    initialTime = initialTime ?: "00:00",
                    onDismiss = {
                        // Hide the sheet first; only clear the visible flag once it has actually gone
                        coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                            // invokeOnCompletion also runs if the hide coroutine is cancelled. In
                            // that case the flag stays set while the sheet is still visible, but
                            // the caller's onDismiss is called either way.
                            if (!sheetState.isVisible) {
                                visibleState.value = false
                            }
                            onDismiss()
                        }
                    },
                    onConfirm = { hour, minute ->
                        val time = "$hour:$minute"
                        onConfirm(time)
                    },
                )
            }
        }
    }
}
