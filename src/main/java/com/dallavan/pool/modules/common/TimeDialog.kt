/*
 * Shows a bottom sheet with hour and minute wheels while a caller-owned boolean state is true, and
 * reports the chosen time as the two picker strings joined by a colon. TimeDialog controls
 * visibility: it composes the ModalBottomSheet only while the flag holds, and clears the flag when
 * the sheet is dismissed or hidden. TimeContent parses the initial time into starting wheel
 * positions and keeps the currently selected hour and minute text. Confirming passes that text up
 * and then runs the same closing path as cancelling. The preview renders the content alone on the
 * sheet's background.
 */
package com.dallavan.pool.modules.common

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.ui.composable.button.ViaFillButton
import com.dallavan.pool.ui.composable.button.ViaOutlineButton
import com.dallavan.pool.ui.theme.gray09
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TimeDialog(
    visibleState: MutableState<Boolean>,
    initialTime: String = "00:00",
    onDismiss: () -> Unit,
    onConfirm: ( String ) -> Unit,
) {
    // The scope and sheet state are remembered inside this branch, so they are dropped when the
    // flag turns false and created fresh on the next open.
    if ( visibleState.value ) {
        val coroutineScope = rememberCoroutineScope()
        // With skipPartiallyExpanded the sheet opens straight to its full height instead of
        // stopping halfway.
        val sheetState = rememberModalBottomSheetState( skipPartiallyExpanded = true )
        val bottomSheetShape = RoundedCornerShape( topStart = 20.dp, topEnd = 20.dp )
        // A swipe or a tap outside the sheet arrives through onDismissRequest, which clears the
        // flag itself before calling onDismiss.
        ModalBottomSheet(
            sheetState = sheetState,
            onDismissRequest = {
                visibleState.value = false
                onDismiss()
            },
            shape = bottomSheetShape,
            containerColor = MaterialTheme.colorScheme.gray09
        ) {
            Box (
                modifier = Modifier
                    .fillMaxWidth()
                    .height( 400.dp ),
                contentAlignment = Alignment.TopStart
            ) {
                TimeContent(
                    initialTime = initialTime,
                    // Animate the sheet away first, then close the dialog
                    onCancel = {
                        coroutineScope.launch {
                            // hide() suspends until the slide-out animation finishes, so the
                            // completion handler runs after the animation or after cancellation.
                            sheetState.hide()
                        }.invokeOnCompletion {
                            // The flag is cleared only once the sheet is no longer visible, so the
                            // sheet is not removed partway through its animation. onDismiss runs
                            // in either case.
                            if ( !sheetState.isVisible ) {
                                visibleState.value = false
                            }
                            onDismiss()
                        }
                    },
                    onConfirm = { h, m -> onConfirm( "$h:$m" ) }
                )
            }
        }
    }
}

@Composable
private fun TimeContent(
    initialTime: String = "00:00",
    onCancel: () -> Unit = {},
    onConfirm: ( String, String ) -> Unit = { _, _ -> },
) {
    // Missing parts fall back to "00" and each part is padded to two digits. For example, "7:5"
    // becomes hour "07" and minute "05", giving wheel indices 7 and 5.
    val time = initialTime.split( ":" )
    val hour = ( if ( time.isNotEmpty() ) time[ 0 ] else "00" ).padStart( 2, '0' )
    val minute = ( if ( 1 < time.size ) time[ 1 ] else "00" ).padStart( 2, '0' )
    // A part that is not a number, such as "ab", parses to null and so starts the wheel at index
    // 0.
    val hourDefaultVisibleIndex = ( 0..23 ).indexOf( hour.toIntOrNull() ?: 0 )
    val minuteDefaultVisibleIndex = ( 0..59 ).indexOf( minute.toIntOrNull() ?: 0 )

    // Both texts start from the parsed values, so confirming without scrolling returns the initial
    // time. remember has no key here, so a new initialTime does not reset them while the content
    // stays composed.
    var hourText by remember { mutableStateOf( hour ) }
    var minuteText by remember { mutableStateOf( minute ) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding( vertical = 20.dp ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding( horizontal = 16.dp )
                .height( height = 308.dp ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only the string argument of the picker callback is kept; its index argument is
            // ignored.
            HourWheelPicker(
                modifier = Modifier.weight( 1f ),
                selectIndex = hourDefaultVisibleIndex,
                onSelect = { _, hour -> hourText = hour }
            )
            MinuteWheelPicker(
                modifier = Modifier.weight( 1f ),
                selectIndex = minuteDefaultVisibleIndex,
                onSelect = { _, minute -> minuteText = minute }
            )
        }
        Spacer( modifier = Modifier.height( 12.dp ) )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding( horizontal = 16.dp ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ){
            ViaOutlineButton(
                modifier = Modifier
                    .weight( 1f )
                    .height( height = 40.dp ),
                text = stringResource( id = R.string.cancel ),
                style = OutlineButtonStyle.Gray
            ) {
                onCancel()
            }
            Spacer( modifier = Modifier.width( 20.dp ) )
            ViaFillButton(
                modifier = Modifier
                    .weight( 1f )
                    .height( height = 40.dp ),
                text = stringResource( id = R.string.confirm ),
            ) {
                // The callback receives the hour and minute separately. Calling onCancel
                // afterwards animates the sheet closed, so TimeDialog's caller sees onConfirm
                // followed by onDismiss.
                onConfirm( hourText, minuteText )
                onCancel()
            }
        }
    }
}

@Preview
@Composable
fun PreviewTimeContent () {
    // The Column copies the sheet's colour and rounded top corners so the preview looks like the
    // open sheet without a ModalBottomSheet.
    Column(
        modifier = Modifier
            .background(
                color = MaterialTheme.colorScheme.gray09,
                shape = RoundedCornerShape( topStart = 20.dp, topEnd = 20.dp, bottomEnd = 0.dp, bottomStart = 0.dp )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TimeContent()
    }
}
