/*
 * Shows a bottom sheet listing string choices, with the entry equal to `current` highlighted and a
 * cancel button below. `CommonMoreDialog` composes the sheet only while `visibleState` is true.
 * `CommonMoreContent` draws the rows, the dividers and the cancel button. Tapping an item only
 * calls `onItemClick` and leaves the sheet open. A back press or outside tap clears `visibleState`
 * at once, while the cancel button first animates the sheet away; both then call `onCancelClick`.
 */
package com.dallavan.pool.modules.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.ui.composable.ViaThinDivider
import com.dallavan.pool.ui.composable.button.CancelButton
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.ui.theme.gray09

import kotlinx.coroutines.launch

/**
 * Rows are marked selected by string equality, so if two rows share the same text, both are
 * highlighted.
 */
@Composable
private fun CommonMoreContent(
    contents: Array<String>,
    current: String,
    onItemClick: (Int, String) -> Unit = { _, _ -> },
    onCancelClick: () -> Unit = {}
) {
    LazyColumn(
        modifier = Modifier
            .heightIn(max = 420.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.gray09)
    ) {
        itemsIndexed(contents) { index, item ->
            SelectItem(item, current == item, onClick = {
                onItemClick(index, item)
            })
            // Dividers go only between rows: three items get two dividers, and there is none after
            // the last row.
            if (index < contents.size - 1) {
                ViaThinDivider()
            }
        }
    }
    Spacer(modifier = Modifier.height(8.dp))
    CancelButton(onClick = onCancelClick)
}

@Composable
fun CommonMoreDialog(
    contents: Array<String>,
    current: String = "",
    visibleState: MutableState<Boolean>,
    onItemClick: (Int, String) -> Unit = { pos, s -> },
    onCancelClick: () -> Unit = {}
) {
    // Skipping the partial state makes the sheet open fully expanded.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val scope = rememberCoroutineScope()
    if (visibleState.value) {
        // Keyed on the state and the callback, so a new `onCancelClick` rebuilds the dismiss
        // lambda rather than calling a stale one.
        val onDismiss = remember(visibleState, onCancelClick) {
            {
                visibleState.value = false
                onCancelClick()
            }
        }
        // With a transparent container, the rounded list and the cancel button appear as separate
        // cards over the scrim.
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .padding(bottom = 16.dp),
            sheetState = sheetState,
            shape = RoundedCornerShape(16.dp),
            containerColor = Color.Transparent,
            scrimColor = MaterialTheme.colorScheme.scrim,
            dragHandle = null
        ) {
            PhoneDensity {
                Column {
                    CommonMoreContent(contents, current, onItemClick) {
                        // Animate the sheet away first, then drop it from composition
                        scope.launch { sheetState.hide() }.invokeOnCompletion {
                            // The completion handler runs even if the hide animation is cancelled,
                            // so `visibleState` is cleared only when the sheet is really gone.
                            if (!sheetState.isVisible) {
                                visibleState.value = false
                            }
                            // `onCancelClick` runs whether or not the hide finished.
                            onCancelClick()
                        }
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun PreviewCommonMoreDialog() {
    val expireTime = stringResource(id = R.string.contract_auto_close_fence)
    // Builds 24 labels from "1 …" to "24 …"; the current value "6 …" highlights index 5.
    val expireTimeArray = remember(expireTime) {
        Array(24) { index: Int -> (index + 1).toString() + " " + expireTime }
    }
    PoolTheme {
        Column(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .padding(bottom = 16.dp)
                .background(
                    Color.Transparent,
                    shape = RoundedCornerShape(
                        topStart = 12.dp, topEnd = 12.dp
                    )
                )
        ) {
            CommonMoreContent(
                contents = expireTimeArray,
                current = "6 " + expireTime,
            )
        }
    }
}
