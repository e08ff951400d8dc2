/*
 * Shows a modal bottom sheet that lists string options, marks the current one, and puts a cancel
 * button underneath. SingleChoiceBottomSheet controls visibility through the caller's
 * MutableState: it composes the sheet only while that state is true and sets it to false on
 * dismiss or cancel. SingleChoiceContent draws the list and button and is used by both the sheet
 * and the preview. Tapping an item only forwards the choice, and the sheet stays open unless the
 * caller hides it.
 */
package com.dallavan.pool.modules.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.ui.composable.ViaThinDivider
import com.dallavan.pool.ui.composable.button.CancelButton
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.ui.theme.gray09

import kotlinx.coroutines.launch

@Preview
@Composable
private fun PreviewSingleChoiceBottomSheet() {
    val optionList = listOf("BTC", "ETH", "USDT", "DOGE", "BCH", "LTC", "DASH", "ZEC")
    PoolTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
                .padding(vertical = 16.dp)
        ) {
            SingleChoiceContent(
                curSelected = "BTC",
                optionList = optionList
            )
        }
    }
}

@Composable
fun SingleChoiceBottomSheet(
    visibleState: MutableState<Boolean>,
    curSelected: String,
    optionList: List<String>,
    onItemClick: (choice: String) -> Unit = {},
    onCancelClick: () -> Unit = {},
) {
    // Skipping the partially expanded state opens the sheet straight to full height. The state is
    // created outside the if, so it is kept while visibility toggles.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val coroutineScope = rememberCoroutineScope()

    // While the flag is false the sheet leaves composition entirely, and setting it true brings it
    // back.
    if (visibleState.value) {
        // Tapping the scrim or swiping down already dismisses the sheet, so this only clears
        // visibility and reports a cancel. The lambda is remembered, keyed on both captured
        // values.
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
            containerColor = Color.Transparent,
            scrimColor = MaterialTheme.colorScheme.scrim,
            dragHandle = null,
        ) {
            PhoneDensity {
                SingleChoiceContent(
                    curSelected,
                    optionList,
                    onItemClick,
                    onCancelClick = {
                        // Animate the sheet away first, then drop it from composition
                        coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                            // After hide() completes or is cancelled, visibility is cleared only
                            // if the sheet really ended hidden, so an interrupted animation does
                            // not yank a still-visible sheet. onCancelClick runs in both cases.
                            if (!sheetState.isVisible) {
                                visibleState.value = false
                            }
                            onCancelClick()
                        }
                    }
                )
            }
        }
    }
}


@Composable
private fun SingleChoiceContent(
    curSelected: String,
    optionList: List<String>,
    onItemClick: (choice: String) -> Unit = {},
    onCancelClick: () -> Unit = {},
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // All rows sit in one rounded card with the gray09 background, capped at 400dp, and any
        // extra rows scroll.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(MaterialTheme.colorScheme.gray09)
                .heightIn(max = 400.dp)
        ) {
            // The selected row is found by string equality, so duplicate entries matching
            // curSelected are all marked. The remembered click lambda is keyed on the callback and
            // the item.
            itemsIndexed(optionList) { index, item ->
                SelectItem(
                    title = item,
                    isSelected = curSelected == item,
                    onItemClick = remember(onItemClick, item) { { onItemClick(item) } }
                )
                // Dividers go only between rows. With 3 options, indices 0 and 1 get one and index
                // 2 does not. An empty list draws nothing.
                if (index < optionList.size - 1) {
                    ViaThinDivider()
                }
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // In the sheet, this receives the wrapper that animates the sheet away before clearing
        // visibility.
        CancelButton(onClick = onCancelClick)
    }
}
