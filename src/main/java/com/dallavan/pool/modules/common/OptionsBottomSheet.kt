/*
 * Shows a modal bottom sheet with a list of string options and a separate cancel button below it.
 * The caller's MutableState<Boolean> decides whether the sheet is shown. OptionsBottomSheet gives
 * OptionsContent a cancel callback that animates the sheet closed before clearing that flag. A
 * scrim tap or swipe clears the flag and calls onCancelClick directly. The preview draws only the
 * content.
 */
package com.dallavan.pool.modules.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.Alignment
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

/************* 诸 功 能 *************
 *
 用于实现底部弹出功能
 参数： 每一项的string
 最后一项是取消；
 点击每一项的回调（在外面传入）
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OptionsBottomSheet(
    visibleState: MutableState<Boolean>,
    titleList: List<String>,
    onItemClick: (String) -> Unit = {},
    onCancelClick: () -> Unit = {}
) {
    // Skipping the partially expanded state makes the sheet open straight to full height.
    val scaffoldSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    // Runs the suspending hide() animation when the cancel button is clicked.
    val coroutineScope = rememberCoroutineScope()

    // The sheet is composed only while the flag is true. Item taps leave the flag as it is, so
    // closing after a tap is up to onItemClick.
    if (visibleState.value) {
        // The transparent container lets the rounded option list and the cancel button show as
        // separate cards.
        ModalBottomSheet(
            onDismissRequest = {
                visibleState.value = false
                onCancelClick()
            },
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .padding(bottom = 16.dp),
            sheetState = scaffoldSheetState,
            shape = RoundedCornerShape(16.dp),
            containerColor = Color.Transparent
        ) {
            PhoneDensity {
                OptionsContent(
                    titleList,
                    onItemClick,
                    onCancelClick = {
                        coroutineScope.launch { scaffoldSheetState.hide() }.invokeOnCompletion {
                            // The flag is cleared only once the hide animation has left the sheet
                            // hidden, so the sheet is not removed partway through the animation.
                            if (!scaffoldSheetState.isVisible) {
                                visibleState.value = false
                            }
                            // Runs after the animation completes, whether or not the flag was
                            // cleared.
                            onCancelClick()
                        }
                    }
                )
            }
        }
    }
}

/**
 * 实际内容区域
 */
@Composable
private fun OptionsContent(
    list: List<String>,
    onItemClick: (String) -> Unit = {},
    onCancelClick: () -> Unit = {}
) {
    // Clipping before the background keeps the gray fill inside the rounded corners.
    LazyColumn(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.gray09),
        content = {
            itemsIndexed(
                list,
                itemContent = { index, item ->
                    SelectItem(item, false, onClick = { onItemClick(item) })

                    if (index < list.size - 1) {
                        // Dividers go only between rows. With three items, indices 0 and 1 get one
                        // and index 2 does not.
                        ViaThinDivider()
                    }
                }
            )
        }
    )

    Spacer(
        Modifier
            .height(8.dp)
    )

    // Receives the hiding callback built by OptionsBottomSheet, not the caller's onCancelClick.
    CancelButton(onCancel = onCancelClick)
}

@Composable
@Preview
private fun PreviewOptionsBottomSheet() {
    val titleList = remember { listOf("DOGE", "BTC", "ETH") }
    PoolTheme {
        Column(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .padding(bottom = 16.dp)
                .background(
                    Color.Transparent,
                    RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Without ModalBottomSheet, no visibility state is needed, and the default no-op
            // callbacks apply.
            OptionsContent(titleList)
        }
    }
}
