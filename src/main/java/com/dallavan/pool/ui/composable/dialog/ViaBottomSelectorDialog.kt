/*
 * Shows a list of strings as tappable rows in a modal bottom sheet, with a separate Cancel button
 * below. The caller owns visibleState: the sheet exists only while it is true. Swiping the sheet
 * away, tapping outside it or pressing Cancel sets it back to false. Tapping a row only reports
 * its index and text to onItemClick and leaves visibleState unchanged, so the caller decides
 * whether the sheet closes.
 */
package com.dallavan.pool.ui.composable.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dallavan.pool.R
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.ui.theme.viaShapes
import com.dallavan.pool.ui.theme.ViaTypography

import kotlinx.coroutines.launch

/**
 * Each row is a fixed 52dp tall, spans the full width and is clickable across that whole area,
 * with its content centered horizontally.
 */
@Composable
private fun ItemRow(text: String, showIcon: Boolean = false, onClick: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .height(52.dp)
            .fillMaxWidth()
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The check icon and its 8dp gap appear only when showIcon is true; otherwise the text
        // sits alone in the center.
        if (showIcon) {
            Image(
                painter = painterResource(id = R.drawable.ic_svg_check),
                contentDescription = null
            )
            Spacer(modifier = Modifier.width(8.dp))
        }
        Text(
            text = text,
            color = MaterialTheme.colorScheme.gray01,
            style = ViaTypography.titleLarge
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ItemRowPreview() {
    ItemRow(text = "item", true)
}

/**
 * specific selector dialog
 */
@ExperimentalMaterial3Api
@Composable
fun ViaBottomSelectorDialog(
    visibleState: MutableState<Boolean>,
    itemList: List<String>,
    onItemClick: (Int, String) -> Unit,
) {
    // hide() is a suspend function, so the Cancel handler needs a scope that is tied to this
    // composition.
    val scope = rememberCoroutineScope()
    // The sheet state is remembered outside the visibility check, so it persists across showing
    // and hiding.
    val bottomSheetState = rememberModalBottomSheetState()

    if (visibleState.value) {
        // The container is transparent and has no drag handle, so only the rounded list and the
        // Cancel button show, inset 8dp at the sides and 16dp at the bottom.
        ModalBottomSheet(
            onDismissRequest = { visibleState.value = false },
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .padding(bottom = 16.dp)
                .fillMaxWidth(),
            sheetState = bottomSheetState,
            containerColor = Color.Transparent,
            dragHandle = null
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Height is capped at 350dp, so longer lists scroll inside it; the nine preview
                // rows alone take 468dp.
                LazyColumn(
                    modifier = Modifier
                        .heightIn(max = 350.dp)
                        .clip(viaShapes.medium)
                        .background(MaterialTheme.colorScheme.gray09),
                ) {
                    // Items are addressed by index, so duplicate strings still report different
                    // positions; an empty list draws no rows.
                    items(
                        count = itemList.size
                    ) { index ->
                        val item = itemList[index]
                        // Rows are passed showIcon = true, so every row shows the check icon.
                        ItemRow(item, showIcon = true) {
                            onItemClick.invoke(index, item)
                        }
                        // 加分割线
                        if (index < itemList.size - 1) {
                            // Dividers go only between rows: with 3 items, one follows index 0 and
                            // one follows index 1, but none follows index 2.
                            ViaThinDivider()
                        }
                    }
                }
                // 取消按钮
                Spacer(modifier = Modifier.height(8.dp))
                TextButton(
                    onClick = {
                        scope.launch {
                            // The hide animation finishes before the state is cleared; clearing it
                            // first would remove the sheet from composition without the slide-out.
                            bottomSheetState.hide()
                            visibleState.value = false
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .clip(viaShapes.medium)
                        .background(MaterialTheme.colorScheme.gray09),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    Text(text = "Cancel", style = ViaTypography.titleLarge)
                }
            }
        }
    }
}


@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
private fun ViaBottomSelectorDialogPreview() {
    val itemList =
        listOf(
            "AAA",
            "BBB",
            "CCC",
            "DDD",
            "EEE",
            "FFF",
            "GGG",
            "HHH",
            "III"
        )
    // The visibility state starts as true, so the preview renders the sheet already open.
    ViaBottomSelectorDialog(
        visibleState = remember { mutableStateOf(true) },
        itemList = itemList
    ) { i, s ->
        logD("ViaBottomSelectorDialogPreview", "$i $s")
    }
}
