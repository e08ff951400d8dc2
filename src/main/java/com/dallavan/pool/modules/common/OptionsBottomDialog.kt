/*
 * Shows a list of string options with on/off flags in a modal bottom sheet, lets the user flip
 * flags in a working copy, and hands that copy back through callbacks. OptionsBottomDialog owns
 * the sheet state and a remembered copy of the caller's map, and passes both to OptionsContent.
 * OptionsContent stacks the rows from BottomContent above either a lone cancel button or a
 * confirm/cancel pair. The caller's map is never written to. Every close path sets the shared
 * visibleState to false, which removes the sheet and, through the remember keys, resets the copy
 * on the next show.
 */
package com.dallavan.pool.modules.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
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
import com.dallavan.pool.ui.composable.ViaThinDivider
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.ui.theme.primaryBlue

import kotlinx.coroutines.launch

/**
 * Draws one row per key of the map held in titleList, reading it at composition so a new map value
 * redraws the rows; clicks report only the key, and the caller decides how the map changes.
 */
@Composable
private fun BottomContent(
    titleList: MutableState<Map<String, Boolean>>,
    onItemClick: (String) -> Unit = {}
) {
    // Rows follow the map's iteration order, which for mapOf and toMutableMap copies is insertion
    // order. An empty map yields an empty clipped column.
    val list = titleList.value.keys.toList()
    LazyColumn(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.gray09)
    ) {
        itemsIndexed(list) { index, item ->
            val isSelected = titleList.value[item] == true
            // A row counts as selected only when its stored value is exactly true.
            SelectItem(item, isSelected) {
                onItemClick(item)
            }
            // Dividers go only between rows: with three keys, one follows index 0 and one follows
            // index 1, and none follows the last row.
            if (index < list.size - 1) {
                ViaThinDivider()
            }
        }
    }
}

/**
 * 底部弹窗
 * @param titleList 选项列表
 * @param onItemClick 点击选项
 * @param onConfirm 点击确定
 * @param onDismiss 点击取消
 */
@Composable
fun OptionsBottomDialog(
    titleList: Map<String, Boolean>,
    visibleState: MutableState<Boolean>,
    onlyShowCancel: Boolean = false,
    onItemClick: (Map<String, Boolean>) -> Unit = {},
    onConfirm: (Map<String, Boolean>) -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // The confirmValueChange lambda returns false for every target value, so any sheet value
    // change that consults it is refused. skipPartiallyExpanded leaves only expanded and hidden as
    // resting states.
    val modalBottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = {
            false
        })
    // This is keyed on titleList and on visibility, so a new parameter or a reopened sheet starts
    // again from the caller's map, and edits are not kept after the sheet hides.
    val tempTitleList = remember(titleList, visibleState.value) { mutableStateOf(titleList) }
    // The sheet exists in composition only while visibleState is true. Setting it to false
    // anywhere removes the sheet immediately, without an animation of its own.
    if (visibleState.value) {
        // The container is transparent, so the visible rounded grey blocks come from BottomContent
        // and OptionsContent. The offset lifts the sheet 22dp above its normal resting place.
        ModalBottomSheet(
            onDismissRequest = {
                visibleState.value = false
                onDismiss()
            },
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .offset(y = (-22).dp)
                .padding(bottom = 16.dp),
            sheetState = modalBottomSheetState,
            shape = RoundedCornerShape(16.dp),
            containerColor = Color.Transparent,
        ) {
            PhoneDensity {
                // The row-click lambda copies the working map before changing it, so each click
                // publishes a new Map instance that Compose sees as a state change. A present key
                // is negated, for example {BTC=true} becomes {BTC=false}. An absent key would be
                // added as false. onItemClick then receives the full updated map.
                OptionsContent(
                    state = modalBottomSheetState,
                    visibleState = visibleState,
                    titleList = tempTitleList,
                    onItemClick = { title ->
                        val tempList = tempTitleList.value.toMutableMap()
                        tempList[title] = tempList[title]?.not() ?: false
                        tempTitleList.value = tempList
                        onItemClick(tempTitleList.value)
                    },
                    onlyShowCancel = onlyShowCancel,
                    onConfirm = {
                        onConfirm(tempTitleList.value)
                    },
                    onDismiss = onDismiss
                )
            }
        }
    }
}

/**
 * 底部弹窗内容
 * @param state 弹窗状态
 * @param visibleState 弹窗显示状态
 * @param titleList 选项列表
 * @param onItemClick 点击选项
 * @param onConfirm 点击确定
 * @param onDismiss 点击取消
 */
@Composable
internal fun OptionsContent(
    state: SheetState,
    visibleState: MutableState<Boolean>,
    titleList: MutableState<Map<String, Boolean>>,
    onItemClick: (String) -> Unit = {},
    onlyShowCancel: Boolean = false,
    onConfirm: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // This scope belongs to OptionsContent's composition, so the hide animations launched below
    // are cancelled if the content leaves composition.
    val scope = rememberCoroutineScope()
    BottomContent(titleList = titleList, onItemClick = onItemClick)
    Spacer(Modifier.height(8.dp))
    // onlyShowCancel swaps the confirm/cancel pair for a single, larger cancel button. Confirm is
    // then unreachable, so onConfirm is never called.
    if (onlyShowCancel) {
        Box(
            modifier = Modifier
                .height(48.dp)
                .fillMaxWidth()
                .background(
                    color = MaterialTheme.colorScheme.gray09,
                    RoundedCornerShape(16.dp)
                )
                .clickable {
                    // hide() suspends until the hide animation ends, and only then is visibility
                    // cleared. Clearing it first would drop the sheet abruptly, and onDismiss
                    // would run before the sheet is gone.
                    scope.launch {
                        state.hide()
                        visibleState.value = false
                        onDismiss()
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.btn_cancel),
                color = MaterialTheme.colorScheme.primaryBlue,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Center
            )
        }
    } else {
        Column(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(
                    color = MaterialTheme.colorScheme.gray09,
                    RoundedCornerShape(16.dp)
                )
        ) {
            Box(
                modifier = Modifier
                    .height(48.dp)
                    .fillMaxWidth()
                    .clickable {
                        // onConfirm runs synchronously on the click, outside the coroutine, so the
                        // caller gets the map while the sheet is still animating out. Visibility
                        // is cleared only after hide() returns.
                        scope.launch {
                            state.hide()
                            visibleState.value = false
                        }
                        onConfirm()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.btn_confirm),
                    color = MaterialTheme.colorScheme.primaryBlue,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    textAlign = TextAlign.Center
                )
            }
            ViaThinDivider()
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .clickable {
                        // This button runs the same hide-then-clear sequence as the lone cancel
                        // button; it only looks different.
                        scope.launch {
                            state.hide()
                            visibleState.value = false
                            onDismiss()
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.btn_cancel),
                    color = MaterialTheme.colorScheme.gray02,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * Previews the option rows alone, with all three entries selected.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewBottomContent() {
    val list = remember {
        mutableStateOf(
            mapOf(
                "DOGE" to true,
                "BTC" to true,
                "ETH" to true,
            )
        )
    }
    BottomContent(titleList = list)
}

/**
 * Renders OptionsContent directly, without a ModalBottomSheet, so both button layouts can be seen
 * together. The sheet states and visibility flags exist only because OptionsContent requires them.
 */
@Preview
@Composable
private fun PreviewOptionsBottomDialog() {
    // These states copy the settings used in OptionsBottomDialog. Each preview block has its own
    // state, so the two blocks never share a sheet.
    val state = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = {
            false
        })
    val stateCancel = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = {
            false
        })
    val visibleState = remember { mutableStateOf(true) }
    val visibleState2 = remember { mutableStateOf(true) }
    val titleList = remember {
        mutableStateOf(
            mapOf(
                "DOGE" to true,
                "BTC" to true,
                "ETH" to true,
            )
        )
    }
    val incomeTypeList = remember {
        mutableStateOf(
            mapOf(
                "概览" to true,
                "PPS" to false,
                "PPLNS" to false,
                "SOLO" to false,
            )
        )
    }
    // The light theme is forced so the preview's colours are fixed regardless of the system
    // setting.
    PoolTheme(darkTheme = false) {
        Column(
            Modifier
                .padding(horizontal = 8.dp)
                .padding(bottom = 16.dp)
                .background(
                    color = Color.Transparent,
                    shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                )
        ) {
            // No onItemClick is passed, so clicking rows in this preview never changes titleList.
            OptionsContent(
                state = state,
                visibleState = visibleState,
                titleList = titleList
            )
            Spacer(Modifier.height(10.dp))
            // The second block has one selected entry and shows the cancel-only layout.
            OptionsContent(
                state = stateCancel,
                visibleState = visibleState2,
                titleList = incomeTypeList,
                onlyShowCancel = true
            )
        }
    }
}
