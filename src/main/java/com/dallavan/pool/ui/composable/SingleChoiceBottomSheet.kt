/*
 * Shows a modal bottom sheet where the user picks one string from a list, with the current choice
 * marked and a cancel button underneath. SingleChoiceBottomSheet controls visibility through the
 * caller's MutableState flag and wraps SingleChoiceContent, which draws the scrollable option
 * list, the dividers and the cancel button. Item taps go straight to the caller and do not close
 * the sheet. The sheet closes only on dismiss or cancel, and each of these clears the flag and
 * calls onCancelClick. The preview renders just the content, without a sheet.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.ui.composable.button.CancelButton
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.core.ui.theme.gray09

import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SingleChoiceBottomSheet(
    visibleState: MutableState<Boolean>,
    curSelected: String,
    optionList: List<String>,
    onItemClick: (String) -> Unit = {},
    onCancelClick: () -> Unit = {},
) {
    // Skipping the partially expanded state makes the sheet open fully, so hide() moves it
    // straight to hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    // The sheet exists in composition only while the flag is true; setting it to false removes the
    // sheet.
    if (visibleState.value) {
        // A scrim tap, swipe or back press has already dismissed the sheet, so the flag is cleared
        // at once without animating.
        ModalBottomSheet(
            onDismissRequest = {
                visibleState.value = false
                onCancelClick()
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
                    curSelected = curSelected,
                    optionList = optionList,
                    onItemClick = { item ->
                        onItemClick(item)
                    },
                    onCancelClick = {
                        // Animate the sheet out before removing it from composition
                        scope.launch { sheetState.hide() }.invokeOnCompletion {
                            // The flag is cleared only when the hide animation really ended
                            // hidden; if hide() was interrupted, the sheet stays composed, but
                            // onCancelClick below still runs.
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
internal fun SingleChoiceContent(
    curSelected: String,
    optionList: List<String>,
    onItemClick: (String) -> Unit = {},
    onCancelClick: () -> Unit = {},
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The list is capped at 400dp and scrolls beyond that; clip comes before background so the
        // gray fill keeps the rounded corners.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(MaterialTheme.colorScheme.gray09)
                .heightIn(max = 400.dp),
        ) {
            // Selection is matched by string equality, so if curSelected occurs twice in the list,
            // both entries show as selected.
            itemsIndexed(optionList) { index, item ->
                SelectItem(
                    title = item,
                    isSelected = curSelected == item,
                    onItemClick = {
                        onItemClick(item)
                    },
                )
                // Dividers go only between items: with 8 options, indices 0 to 6 get one and index
                // 7 does not, giving 7 dividers.
                if (index < optionList.size - 1) {
                    ViaThinDivider()
                }
            }
        }
        // Separates the cancel button from the rounded list block by an 8dp gap.
        Spacer(modifier = Modifier.height(8.dp))
        CancelButton(onClick = onCancelClick)
    }
}

@Preview
@Composable
private fun PreviewSingleChoiceBottomSheet() {
    // Eight sample options with the first marked as selected; no callbacks are passed, so taps do
    // nothing in the preview.
    val optionList = listOf("BTC", "ETH", "USDT", "DOGE", "BCH", "LTC", "DASH", "ZEC")

    PoolTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
                .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SingleChoiceContent(
                curSelected = optionList[0],
                optionList = optionList,
            )
        }
    }
}
