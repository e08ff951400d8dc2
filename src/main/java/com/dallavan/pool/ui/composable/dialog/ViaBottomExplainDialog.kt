/*
 * Shows a modal bottom sheet with a title row, a tappable icon and a body text, opened and closed
 * by a `MutableState<Boolean>` that the caller owns. ViaBottomExplainDialog creates the coroutine
 * scope and sheet state and composes the sheet only while the flag is true.
 * ViaBottomExplainContent draws the contents and, when the icon is tapped, animates the sheet away
 * and then clears that same flag. A scrim tap, back press or drag goes through onDismissRequest
 * instead, which clears the flag and also calls onDismiss, while the icon path clears the flag
 * without calling onDismiss.
 */
package com.dallavan.pool.ui.composable.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Image
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.ui.theme.ViaTypography
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Renders only the contents, outside any ModalBottomSheet, with the flag set to true and a sheet
 * state whose confirmValueChange rejects every value change.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
private fun BottomStatusContentPreview() {
    val scope = rememberCoroutineScope()
    val sheetState =
        rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
            confirmValueChange = { false },
        )
    val visibleState = remember { mutableStateOf(true) }
    PoolTheme {
        ViaBottomExplainContent(
            scope,
            sheetState,
            visibleState,
            stringResource(id = R.string.earnings_popup_context),
            stringResource(id = R.string.earnings_popup_description),
        )
    }
}

/**
 * Draws the sheet's inner layout and does not show or own the sheet itself. The scope, state and
 * flag come from the caller, so the close icon acts on the same sheet and flag that
 * ViaBottomExplainDialog checks.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ViaBottomExplainContent(
    scope: CoroutineScope,
    state: SheetState,
    visibleState: MutableState<Boolean>,
    title: String,
    body: String = "",
) {
    // The clip comes before background so the gray fill keeps to the rounded top corners. The
    // padding comes after background, so the padded margin is also filled gray.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        topStart = 20.dp,
                        topEnd = 20.dp,
                    ),
                )
                .background(MaterialTheme.colorScheme.gray09)
                .padding(
                    start = 16.dp,
                    top = 20.dp,
                    end = 16.dp,
                    bottom = 20.dp,
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.gray01,
                style = ViaTypography.headlineSmall,
            )
            // The icon works as the close control. With indication set to null, tapping it shows
            // no ripple.
            Image(
                painterResource(id = R.drawable.ic_estimate),
                contentDescription = "explain",
                modifier =
                    Modifier.clickable(
                        indication = null,
                        interactionSource = remember { MutableInteractionSource() },
                        onClick = {
                            // Hide the sheet first, then mark the dialog as closed
                            scope.launch {
                                // hide() suspends until the hide animation ends, so the flag is
                                // cleared only after the sheet is off screen. If the flag were
                                // cleared first, the ModalBottomSheet would leave composition in
                                // the middle of the animation.
                                state.hide()
                                visibleState.value = false
                            }
                        },
                    ),
                contentScale = ContentScale.Fit,
            )
        }
        Spacer(modifier = Modifier.height(20.dp))
        // The body is centered horizontally, while the title row above stays aligned to the start.
        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = body,
            color = MaterialTheme.colorScheme.gray02,
            style = ViaTypography.labelMedium,
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ViaBottomExplainDialog(
    visibleState: MutableState<Boolean>,
    title: String,
    body: String = "",
    onDismiss:()->Unit={},
) {
    // This scope is tied to this composable's place in composition and is passed down so the
    // icon's click handler can run the suspending hide().
    val scope = rememberCoroutineScope()
    // Only the partially expanded value is rejected, so the sheet can still be hidden and
    // dismissed. skipPartiallyExpanded keeps it from stopping half open.
    val sheetState =
        rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
            confirmValueChange = { it != SheetValue.PartiallyExpanded },
        )
    // While the flag is false the sheet is not composed at all. Setting the flag back to true
    // composes it again with the remembered sheetState.
    if (visibleState.value) {
        // On a dismiss request the flag is cleared before onDismiss runs, so the callback already
        // sees the dialog as closed.
        ModalBottomSheet(
            onDismissRequest = {
                visibleState.value = false
                onDismiss()
            },
            sheetState = sheetState,
            shape =
            RoundedCornerShape(
                topStart = 12.dp,
                topEnd = 12.dp,
                bottomEnd = 0.dp,
                bottomStart = 0.dp,
            ),
            containerColor = MaterialTheme.colorScheme.gray09,
            scrimColor = MaterialTheme.colorScheme.scrim,
            dragHandle = null,
        ) {
            PhoneDensity {
                ViaBottomExplainContent(scope, sheetState, visibleState, title, body)
            }
        }
    }
}
