/*
 * Shows a bottom sheet where the user picks exactly one entry from a map of labels to selected
 * flags, with a cancel button below the list. SingleChoiceDialog keeps its own copy of the map in
 * remembered state and passes it down through SingleChoiceContent to BottomContent, which draws
 * one row per key. A row click flows back up, rewrites the copy so only that key is true, and
 * reports the new map to the caller. The caller's visibleState owns visibility: the sheet is
 * composed only while it is true, and both the cancel button and a dismiss request set it to
 * false.
 */
package com.dallavan.pool.modules.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.ui.theme.primaryBlue

import kotlinx.coroutines.launch

@Composable
private fun BottomContent(
    titleList: MutableState<Map<String, Boolean>>,
    onItemClick: (String) -> Unit = {}
) {
    // Rows follow the map's iteration order. The flags only decide which row looks selected, and a
    // missing or false value counts as unselected.
    val keyList = titleList.value.keys.toList()
    LazyColumn(
        modifier = Modifier
            .clip(shape = RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.gray09)
    ) {
        itemsIndexed(keyList) { index, item ->
            val isSelected = titleList.value[item] == true
            // The lambda is remembered per item and callback, so each row keeps the same instance
            // across recompositions unless one of them changes.
            val onClick =
                remember(onItemClick, item) { { onItemClick(item) } }
            SelectItem(item, isSelected, onClick)
            // Dividers go only between rows: with three keys, indexes 0 and 1 get one and index 2
            // does not. An empty map draws nothing.
            if (index != keyList.size - 1) {
                ViaThinDivider()
            }
        }
    }
}

@Composable
@Preview
private fun PreviewSingleChoiceDialog() {
    // The preview copies the dialog's sheet settings but renders the content directly, without a
    // ModalBottomSheet, so it is always visible.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { false }
    )
    val show = remember { mutableStateOf(true) }
    val incomeType = remember {
        mutableStateOf(
            mapOf(
                "概览" to true,
                "PPS" to false,
                "PPLNS" to false,
                "SOLO" to false
            )
        )
    }
    PoolTheme(darkTheme = false) {
        Column(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .padding(bottom = 16.dp)
                .background(
                    color = Color.Transparent, shape = RoundedCornerShape(
                        topStart = 12.dp,
                        topEnd = 12.dp
                    )
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SingleChoiceContent(
                state = sheetState,
                visibleState = show,
                titleList = incomeType
            )
        }
    }
}

@Composable
internal fun SingleChoiceContent(
    state: SheetState,
    visibleState: MutableState<Boolean>,
    titleList: MutableState<Map<String, Boolean>>,
    onItemClick: (String) -> Unit = {},
    onCancelClick: () -> Unit = {}
) {
    // The scope lets the click handler call the suspending hide().
    val scope = rememberCoroutineScope()
    BottomContent(titleList = titleList, onItemClick = onItemClick)
    Spacer(modifier = Modifier.height(8.dp))
    Box(
        modifier = Modifier
            .height(48.dp)
            .fillMaxWidth()
            .background(
                MaterialTheme.colorScheme.gray09,
                RoundedCornerShape(16.dp)
            )
            .clickable {
                // hide() runs first and suspends until the sheet's hide animation ends. Only then
                // is visibleState cleared, which removes the sheet from composition in
                // SingleChoiceDialog, and the caller's onCancelClick runs last.
                scope.launch {
                    state.hide()
                    visibleState.value = false
                    onCancelClick()
                }
            },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.cancel),
            color = MaterialTheme.colorScheme.primaryBlue,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun SingleChoiceDialog(
    titleList: Map<String, Boolean>,
    visibleState: MutableState<Boolean>,
    onItemClick: (Map<String, Boolean>) -> Unit = {},
    onCancelClick: () -> Unit = {}
) {
    // Every sheet value change offered to confirmValueChange is refused, so closing relies on the
    // cancel button and onDismissRequest.
    val state = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { false }
    )
    // This is seeded from titleList only on first composition and then holds the working
    // selection. A later titleList argument does not replace it.
    val tempTitleList = remember { mutableStateOf(titleList) }
    if (visibleState.value) {
        ModalBottomSheet(
            onDismissRequest = remember(onCancelClick, visibleState) { {
                visibleState.value = false
                onCancelClick()
            } },
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .padding(bottom = 16.dp),
            sheetState = state,
            shape = RoundedCornerShape(16.dp),
            containerColor = Color.Transparent,
            scrimColor = MaterialTheme.colorScheme.scrim
        ) {
            PhoneDensity {
                // Only the clicked key stays selected
                val onItem =
                    remember(onItemClick) { { key: String ->
                        val temp = tempTitleList.value.toMutableMap()
                        // The copy has every flag cleared before the clicked one is set, so for {A
                        // true, B false}, clicking B gives {A false, B true}. toMutableMap keeps
                        // key order, so rows do not move, and a key not already present would be
                        // added at the end.
                        temp.keys.forEach { k ->
                            temp[k] = false
                        }
                        temp[key] = true
                        tempTitleList.value = temp
                        // The caller receives the new map, and the sheet stays open because
                        // nothing here changes visibleState.
                        onItemClick(tempTitleList.value)
                    } }
                // onCancelClick is passed as is, so a cancel tap runs the hide-then-clear sequence
                // of SingleChoiceContent and then calls it.
                SingleChoiceContent(
                    state = state,
                    titleList = tempTitleList,
                    visibleState = visibleState,
                    onItemClick = onItem,
                    onCancelClick = onCancelClick
                )
            }
        }
    }
}
