/*
 * Shows a list of strings in a bottom sheet for the user to pick one, with a separate Cancel card
 * beneath. ViaBottomSelectorDialog composes only while visibleState is true and draws each entry
 * with ItemRow. The row whose index equals selectedIndex gets a check mark. A tap reports (index,
 * text) through onItemClick and does not change visibleState, so closing after a pick is up to the
 * caller. Cancel animates the sheet away and then clears the flag; a swipe or scrim tap clears it
 * directly. ViaBottomSelectorCancelButton is a standalone text button showing the cancel string in
 * primaryBlue.
 */
package com.dallavan.pool.core.ui.composable.dialog

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.dallavan.pool.core.ui.R
import com.dallavan.pool.core.ui.theme.primaryBlue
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray09
import kotlinx.coroutines.launch

/**
 * Forwards onClick unchanged; the label is the localized cancel string at 16.sp in primaryBlue.
 */
@Composable
internal fun ViaBottomSelectorCancelButton(
    onClick: () -> Unit,
) {
    TextButton(onClick = onClick) {
        Text(text = stringResource(id = R.string.cancel), color = MaterialTheme.colorScheme.primaryBlue, fontSize = 16.sp, lineHeight = 20.sp)
    }
}

/**
 * A 52.dp full-width row whose whole area is clickable, with its content centred horizontally.
 */
@Composable
private fun ItemRow(text: String, selected: Boolean = false, onClick: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .height(52.dp)
            .fillMaxWidth()
            .clickable { onClick() },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 如果选中，显示 "绿色勾"
        if (selected) {
            // When selected, the 20.dp check mark plus the 8.dp spacer add 28.dp on the left of
            // the text.
            Image(
                painterResource(R.drawable.ic_green_hook_24_24),
                null,
                modifier = Modifier.size(20.dp)
            )
            Spacer(modifier = Modifier.width(8.dp))
        }
        Text(
            text,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 20.sp
        )
        // 与左侧绿色勾及间距等宽，使文本保持居中
        if (selected) {
            // 28.dp equals the 20.dp icon plus the 8.dp gap; change them together or the text
            // drifts off centre.
            Spacer(modifier = Modifier.width(28.dp))
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun ItemRowPreview() {
    // Renders the selected variant, with the check mark and balancing spacer.
    ItemRow("item", true)
}

/**
 * 底部选择弹出框. 弹出来的菜单有一些选项，可以供用户选择.
 *
 * [visibleState] 是否开启 Bottom Dialog
 * [itemList] 需要显示的 Item 列表，数据源.
 * [onItemClick] 返回点击的 Item 内容，返回选中的文本和选中文本位于 List 中的位置
 * [selectedIndex] 默认选中的 Index，默认为 -1
 */
@Composable
@ExperimentalMaterial3Api
fun ViaBottomSelectorDialog(
    visibleState: MutableState<Boolean>,
    itemList: List<String>,
    onItemClick: (Int, String) -> Unit,
    selectedIndex: Int = -1
) {
    // This scope runs the suspending hide() when Cancel is tapped.
    val scope = rememberCoroutineScope()
    // With partial expansion skipped, the sheet opens fully and hides in one step.
    val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Nothing is composed while the flag is false.
    if (visibleState.value) {
        // A transparent container with no drag handle, inset 8.dp at the sides and 16.dp at the
        // bottom, lets the list card and the Cancel card float as separate rounded cards over the
        // scrim.
        ModalBottomSheet(
            onDismissRequest = { visibleState.value = false },
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .padding(bottom = 16.dp)
                .fillMaxWidth(),
            sheetState = bottomSheetState,
            containerColor = Color.Transparent,
            scrimColor = MaterialTheme.colorScheme.scrim,
            dragHandle = null
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // At 52.dp per row, six rows (312.dp) plus dividers fit under the 350.dp cap; any
                // further rows scroll.
                LazyColumn(
                    // 列表最大高度为 350dp，超出部分可滚动
                    modifier = Modifier
                        .heightIn(max = 350.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(MaterialTheme.colorScheme.gray09),
                ) {
                    // With the default -1, or an index outside the list, no index matches, so no
                    // row shows a check mark.
                    itemsIndexed(itemList) { index, item ->
                        ItemRow(item, selected = (index == selectedIndex), onClick = {
                            onItemClick.invoke(index, item)
                        })
                        // Dividers go only between rows, so a single-item list has none and the
                        // last row never has one below it.
                        if (index < itemList.size - 1) {
                            ViaThinDivider()
                        }
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))
                // Zero content padding lets the 52.dp height and rounded gray09 background define
                // the card; the label stays centred.
                TextButton(
                    onClick = {
                        scope.launch { bottomSheetState.hide() }
                            .invokeOnCompletion {
                                // The flag is cleared only once the sheet is really hidden; a
                                // cancelled animation leaves it composed.
                                if (!bottomSheetState.isVisible) {
                                    visibleState.value = false
                                }
                            }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(MaterialTheme.colorScheme.gray09),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    Text(
                        stringResource(R.string.cancel),
                        color = MaterialTheme.colorScheme.gray01,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 20.sp
                    )
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
private fun ViaBottomSelectorDialogPreview() {
    // Nine items need 468.dp of rows, which is over the 350.dp cap, so the preview shows
    // scrolling.
    val itemList = listOf("AAA", "BBB", "CCC", "DDD", "EEE", "FFF", "GGG", "HHH", "III")
    val visibleState = remember { mutableStateOf(true) }
    // selectedIndex is left at -1, so no row is checked.
    ViaBottomSelectorDialog(visibleState, itemList, { index, content ->
        logD("ViaBottomSelectorDialogPreview", "$index $content")
    })
}
