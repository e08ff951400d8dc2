/*
 * Shows a single-choice picker in a modal bottom sheet, built from a map of option titles to
 * selected flags. SingleChoiceDialog keeps its own copy of that map in state and passes it to
 * SingleChoiceContent, which lays out the option list (BottomContent) above a cancel button. A row
 * click flows back up as a title, which the dialog turns into a map with only that title set to
 * true, stores, and reports to the caller. Whether the sheet shows is read from and written to the
 * caller's visibleState.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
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

@Composable
@Preview
private fun PreviewSingleChoiceDialog() {
    // Preview data with four options, the first one selected.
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
                    color = Color.Transparent,
                    shape = RoundedCornerShape(
                        topStart = 12.dp,
                        topEnd = 12.dp
                    )
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SingleChoiceContent(tempTitleList = incomeType)
        }
    }
}

@Composable
internal fun SingleChoiceContent(
    tempTitleList: MutableState<Map<String, Boolean>>,
    onItemClick: (String) -> Unit = {},
    onCancelClick: () -> Unit = {}
) {
    // The list sits above the cancel button with an 8dp gap; both callbacks are passed through
    // unchanged.
    BottomContent(tempTitleList = tempTitleList, onItemClick = onItemClick)
    Spacer(modifier = Modifier.height(8.dp))
    CancelButton(onClick = onCancelClick)
}


@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SingleChoiceDialog(
    titleList: Map<String, Boolean>,
    visibleState: MutableState<Boolean>,
    onItemClick: (Map<String, Boolean>) -> Unit = {},
    onCancelClick: () -> Unit = {}
) {
    val bottomState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The working copy is created once from titleList and then kept across recompositions, so
    // selections survive while the sheet is open and later titleList arguments are not read.
    val tempTitleList: MutableState<Map<String, Boolean>> = remember { mutableStateOf(titleList) }
    val scope = rememberCoroutineScope()

    // Nothing is composed while visibleState is false, so the caller opens the sheet by setting it
    // to true.
    if (visibleState.value) {
        ModalBottomSheet(
            onDismissRequest = remember(visibleState, onCancelClick) {
                {
                    // A scrim tap or back press hides the sheet at once and counts as a cancel.
                    visibleState.value = false
                    onCancelClick()
                }
            },
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .padding(bottom = 16.dp),
            sheetState = bottomState,
            shape = RoundedCornerShape(16.dp),
            containerColor = Color.Transparent,
            scrimColor = MaterialTheme.colorScheme.scrim
        ) {
            PhoneDensity {
                val onItemClick: (String) -> Unit = remember(onItemClick) {
                    { title: String ->
                        // Only the clicked title stays selected
                        val newTitleList = tempTitleList.value.toMutableMap()
                        // Clears every flag before setting one, so a selection made earlier cannot
                        // stay true; for example, {A:true, B:false} clicked on B becomes {A:false,
                        // B:true}.
                        newTitleList.forEach { (t, _) ->
                            newTitleList[t] = false
                        }
                        newTitleList[title] = true
                        tempTitleList.value = newTitleList

                        // The caller gets the whole updated map, not only the clicked title.
                        onItemClick(tempTitleList.value)
                    }
                }

                val onCancelClick: () -> Unit = remember(
                    scope,
                    bottomState,
                    visibleState,
                    onCancelClick
                ) {
                    {
                        // Runs the hide animation first; the completion handler fires whether the
                        // animation finishes or is cancelled.
                        scope.launch { bottomState.hide() }.invokeOnCompletion {
                            // Visibility is set to false only when the sheet really ended hidden,
                            // so an interrupted hide leaves it shown.
                            if (!bottomState.isVisible) {
                                visibleState.value = false
                            }
                            // The caller's cancel callback runs on every completion, hidden or
                            // not.
                            onCancelClick()
                        }
                    }
                }
                SingleChoiceContent(
                    tempTitleList = tempTitleList,
                    onItemClick = onItemClick,
                    onCancelClick = onCancelClick
                )
            }
        }
    }
}

@Composable
private fun BottomContent(
    tempTitleList: MutableState<Map<String, Boolean>>,
    onItemClick: (String) -> Unit = {}
) {
    // Row order follows the map's iteration order, which for mapOf and toMutableMap is insertion
    // order, so rows do not move after a click.
    val items = tempTitleList.value.keys.toList()
    LazyColumn(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.gray09)
    ) {
        itemsIndexed(items) { index, it ->
            val selected = tempTitleList.value[it] ?: false
            SelectItem(
                title = it,
                isSelected = selected,
                onItemClick = remember(onItemClick, it) {
                    {
                        onItemClick(it)
                    }
                })
            // Dividers go only between rows: four items give three dividers and one item gives
            // none.
            if (index < items.size - 1) {
                ViaThinDivider()
            }
        }
    }
}
