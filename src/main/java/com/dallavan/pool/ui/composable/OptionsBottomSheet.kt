/*
 * Shows a modal bottom sheet listing string options above a separate cancel button, with
 * visibility driven by a caller-owned MutableState<Boolean>. OptionsBottomSheet composes the sheet
 * only while that state is true and wraps OptionsContent, which draws the rounded list and the
 * cancel button. Both ways of closing, a dismiss request or the cancel button, set the state to
 * false and call onCancelClick. An item click only passes the item's string on and leaves the
 * sheet open.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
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
fun OptionsBottomSheet(
    visibleState: MutableState<Boolean>,
    titleList: List<String>,
    onItemClick: (String) -> Unit = {},
    onCancelClick: () -> Unit = {},
) {
    // Skipping the partial state makes the sheet open fully expanded, so hide() goes straight from
    // expanded to hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    // Setting visibleState to false removes the whole sheet from composition.
    if (visibleState.value) {
        // With a transparent container, the only visible surfaces are the list's clipped gray
        // background and the cancel button below it.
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
        ) {
            PhoneDensity {
                OptionsContent(
                    titleList = titleList,
                    onItemClick = onItemClick,
                    onCancelClick = {
                        // Animate the sheet away before hiding it and notifying the caller
                        scope
                            .launch { sheetState.hide() }
                            .invokeOnCompletion {
                                // The state is cleared only if the hide animation actually
                                // finished, since an interrupted hide leaves the sheet visible;
                                // onCancelClick runs in either case.
                                if (!sheetState.isVisible) {
                                    visibleState.value = false
                                }
                                onCancelClick()
                            }
                    },
                )
            }
        }
    }
}

@Composable
internal fun OptionsContent(
    titleList: List<String>,
    onItemClick: (String) -> Unit = {},
    onCancelClick: () -> Unit = {},
) {
    LazyColumn(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.gray09),
    ) {
        itemsIndexed(items = titleList) { index, item ->
            SelectItem(
                item,
                false,
                onItemClick = {
                    onItemClick(item)
                },
            )
            // Dividers go only between rows: with three items, they follow indices 0 and 1 but not
            // 2.
            if (index < titleList.size - 1) {
                ViaThinDivider()
            }
        }
    }
    // The spacer and cancel button sit outside the LazyColumn, so they scroll with neither the
    // list nor its clip.
    Spacer(modifier = Modifier.height(8.dp))
    CancelButton(
        onClick = onCancelClick,
    )
}

@Preview
@Composable
private fun PreviewOptionsBottomSheet() {
    val titleList = remember { listOf("DOGE", "BTC", "ETH") }
    PoolTheme {
        Column(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .padding(bottom = 16.dp)
                .background(Color.Transparent, RoundedCornerShape(12.dp, 12.dp)),
        ) {
            // The preview draws only the content, without the modal sheet or its state.
            OptionsContent(titleList)
        }
    }
}
