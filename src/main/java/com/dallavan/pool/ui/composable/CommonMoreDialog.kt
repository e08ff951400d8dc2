/*
 * Shows a list of string options in a modal bottom sheet, marks the entry equal to `current`, and
 * puts a cancel button under the list. CommonMoreDialog owns the sheet and its visibility. It is
 * composed only while visibleState is true, and both ways of closing it clear that state and call
 * onCancelClick. CommonMoreContent draws the list and the cancel button. An item tap only reports
 * its index and text, so the caller must clear visibleState itself to close the sheet after a
 * choice.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.ui.composable.button.CancelButton
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.core.ui.theme.gray09

import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommonMoreDialog(
    contents: Array<String>,
    current: String = "",
    visibleState: MutableState<Boolean>,
    onItemClick: (Int, String) -> Unit = { _, _ -> },
    onCancelClick: () -> Unit = { },
) {
    // Skipping the partially expanded state makes the sheet open fully, and hide() goes straight
    // to hidden.
    val sheetState =
        rememberModalBottomSheetState(
            skipPartiallyExpanded = true
        )
    val coroutineScope = rememberCoroutineScope()
    // Callers open the sheet by setting this shared state to true.
    if (visibleState.value) {
        // onDismissRequest handles swipe, scrim tap and back. The transparent container lets the
        // rounded list and the cancel button show as separate surfaces, with the scrim visible in
        // the 8dp gap between them.
        ModalBottomSheet(
            onDismissRequest = remember(visibleState, onCancelClick) {
                {
                    visibleState.value = false
                    onCancelClick()
                }
            },
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .padding(bottom = 16.dp),
            sheetState = sheetState,
            shape = RoundedCornerShape(16.dp),
            containerColor = Color.Transparent, scrimColor = MaterialTheme.colorScheme.scrim,
            dragHandle = null,
        ) {
            PhoneDensity {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    CommonMoreContent(
                        contents = contents,
                        current = current,
                        onItemClick = onItemClick,
                        onCancelClick = remember(
                            coroutineScope,
                            sheetState,
                            visibleState,
                            onCancelClick
                        ) {
                            {
                                // Animate the sheet away before dropping it from composition
                                coroutineScope.launch {
                                    sheetState.hide()
                                }.invokeOnCompletion {
                                    // hide() can be interrupted, for example by a drag, and then
                                    // the sheet stays composed. onCancelClick still fires either
                                    // way.
                                    if (!sheetState.isVisible) {
                                        visibleState.value = false
                                    }
                                    onCancelClick()
                                }

                            }
                        })
                }
            }

        }
    }
}

@Composable
private fun CommonMoreContent(
    contents: Array<String>,
    current: String,
    onItemClick: (Int, String) -> Unit = { _, _ -> },
    onCancelClick: () -> Unit = { },
) {
    // With the 420dp cap the list scrolls when it holds many entries, such as the preview's 24.
    // Clipping comes before background so gray09 fills only the rounded shape.
    LazyColumn(
        modifier = Modifier
            .heightIn(max = 420.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.gray09),
    ) {
        // Selection compares strings, so duplicate entries equal to current are all marked. The
        // click lambda is remembered per index, value and callback so it stays stable across
        // recompositions.
        itemsIndexed(contents) { index, value ->
            SelectItem(
                title = value,
                isSelected = current == value,
                onItemClick = remember(index, value, onItemClick) {
                    { onItemClick(index, value) }
                }
            )
            // Dividers go only between items: with 3 entries, indices 0 and 1 get one and index 2
            // does not.
            if (index < contents.size - 1) ViaThinDivider()
        }
    }
    // These are emitted after the LazyColumn into the caller's Column, so they stack below the
    // list.
    Spacer(modifier = Modifier.height(8.dp))
    CancelButton(onClick = onCancelClick)
}

@Preview
@Composable
private fun PreviewCommonMoreDialog() {
    val coin = stringResource(R.string.app_coin)
    val blockInterval = remember(coin) {
        // Builds entries numbered 1 to 24, each followed by the coin string, with the sixth as
        // current, to show the highlight and scrolling.
        Array(24) { "${it + 1} $coin" }
    }
    val current = "6 $coin"
    PoolTheme {
        Column(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .padding(bottom = 16.dp)
                .background(
                    Color.Transparent,
                    shape = RoundedCornerShape(
                        topStart = 12.dp,
                        topEnd = 12.dp
                    )
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The content is previewed on its own, without the sheet around it.
            CommonMoreContent(contents = blockInterval, current)
        }
    }
}
