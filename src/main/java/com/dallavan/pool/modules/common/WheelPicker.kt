/*
 * Draws wheel pickers that seem endless: a LazyColumn of dataSize times 10000 rows shows
 * data[index mod dataSize], opens on a row near the middle that maps to selectIndex, and snaps
 * flings to whole rows. Each row reads the list's layout info to decide whether its centre sits on
 * the picker's centre. That row is drawn larger and darker, and once scrolling stops it passes its
 * data index and value to onSelect. The hour and minute wheels feed zero-padded two-digit labels
 * into WheelPicker with seven visible rows, and floorMod keeps the index mapping non-negative.
 */
package com.dallavan.pool.modules.common

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray03
import com.dallavan.pool.ui.theme.lineColor
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Passes isStart = true so labels sit at the row's end edge, while the minute wheel aligns them to
 * the start edge, which pulls the two columns' digits toward each other when they stand side by
 * side. selectIndex wraps, so 25 would select "01".
 */
@Composable
fun HourWheelPicker(
    modifier: Modifier = Modifier,
    selectIndex: Int = 0,
    onSelect: (Int, String) -> Unit = { _, _ -> },
) {
    // Labels run from "00" to "23"; padStart turns 7 into "07".
    val data = (0..23).map {
        it.toString().padStart(2, '0')
    }
    WheelPicker(data, selectIndex, 7, modifier, true, onSelect)
}

@Composable
fun MinuteWheelPicker(
    modifier: Modifier = Modifier,
    selectIndex: Int = 0,
    onSelect: (Int, String) -> Unit = { _, _ -> },
) {
    val data = (0..59).map {
        it.toString().padStart(2, '0')
    }
    WheelPicker(data, selectIndex, 7, modifier, false, onSelect)
}

@Preview(showBackground = true)
@Composable
private fun PreviewHourAndMinuteWheelPicker() {
    // Both wheels share the 308.dp row by weight, so at seven visible rows each row is 44.dp high.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(308.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HourWheelPicker(modifier = Modifier.weight(1f))
        MinuteWheelPicker(modifier = Modifier.weight(1f))
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewWheelPicker() {
    val data = (0..23).map {
        it.toString().padStart(2, '0')
    }
    // Opens on "08", because start becomes 120000 + 8 for 24 labels.
    WheelPicker(
        data = data,
        selectIndex = 8,
        visibleCount = 7,
        modifier = Modifier
            .height(300.dp)
            .fillMaxWidth(),
        onSelect = { _, _ -> },
    )
}

/**
 * visibleCount splits the available max height into equal rows, and selectIndex may be any Int,
 * since it is wrapped modulo data.size when rows are drawn.
 */
@Composable
fun <T> WheelPicker(
    data: List<T>,
    selectIndex: Int,
    visibleCount: Int,
    modifier: Modifier = Modifier,
    isStart: Boolean = true,
    onSelect: (Int, T) -> Unit,
) {
    BoxWithConstraints(
        modifier = modifier,
        propagateMinConstraints = true,
    ) {
        val density = LocalDensity.current
        val dataSize = data.size
        // Ten thousand copies of the data keep the list's ends far from the starting row, so the
        // wheel feels circular; empty data gives no rows at all.
        val totalSize = dataSize * 10000
        val pickerHeightDp = maxHeight
        val pickerHeightPx = with(density) {
            pickerHeightDp.toPx()
        }
        // Half the picker height is the y of its centre in viewport coordinates, and
        // WheelPickerItem compares each row's centre against it.
        val overScrollPagePx = pickerHeightPx / 2
        val itemHeightDp = pickerHeightDp / visibleCount
        val itemHeightPx = pickerHeightPx / visibleCount
        val middle = totalSize / 2
        // middle is dataSize * 5000, already a multiple of dataSize, so the floorMod term is 0 and
        // row start maps to data[selectIndex mod dataSize]; for 24 hours and selectIndex 8 this is
        // 120008.
        val start = middle - middle.floorMod(dataSize) + selectIndex
        // The negative offset (itemHeightPx - pickerHeightPx) / 2 shows row start below the top
        // edge by half the leftover height, which centres it; at 300 px and 7 rows that is
        // round(-128.57) = -129.
        val scrollState = rememberLazyListState(
            start,
            ((itemHeightPx - pickerHeightPx) / 2).roundToInt(),
        )
        // derivedStateOf lets rows read the layout info as observable state, so each visible row
        // recomposes while scrolling and re-evaluates its selection.
        val layoutInfo by remember {
            derivedStateOf { scrollState.layoutInfo }
        }
        Box(
            modifier = Modifier
                .height(itemHeightDp * visibleCount),
            contentAlignment = Alignment.Center,
        ) {
            LazyColumn(
                modifier = Modifier,
                state = scrollState,
                flingBehavior = rememberSnapFlingBehavior(lazyListState = scrollState),
            ) {
                items(
                    count = totalSize,
                ) { index ->
                    WheelPickerItem(
                        middle = middle,
                        dataSize = dataSize,
                        overScrollPagePx = overScrollPagePx,
                        scrollState = scrollState,
                        onSelect = onSelect,
                        data = data,
                        itemHeightDp = itemHeightDp,
                        layoutInfo = layoutInfo,
                        isStart = isStart,
                        index = index,
                    )
                }
            }

            // The two lines sit half a row below and above the centre, framing the selected row.
            Box(
                modifier = Modifier
                    .align(alignment = Alignment.Center)
                    .fillMaxWidth()
                    .offset(y = itemHeightDp / 2)
                    .height(1.dp)
                    .background(
                        MaterialTheme.colorScheme.lineColor
                    ),
            )
            Box(
                modifier = Modifier
                    .align(alignment = Alignment.Center)
                    .fillMaxWidth()
                    .offset(y = -itemHeightDp / 2)
                    .height(1.dp)
                    .background(
                        MaterialTheme.colorScheme.lineColor
                    ),
            )
        }
    }
}

/**
 * One row of the wheel: data[index mod dataSize]. The row whose centre lies within half a row of
 * the picker centre (overScrollPagePx) is the selected one; it is drawn larger and darker and is
 * reported through onSelect once scrolling stops.
 */
@Composable
private fun <T> WheelPickerItem(
    middle: Int,
    dataSize: Int,
    overScrollPagePx: Float,
    scrollState: LazyListState,
    onSelect: (Int, T) -> Unit,
    data: List<T>,
    itemHeightDp: Dp,
    layoutInfo: LazyListLayoutInfo,
    isStart: Boolean,
    index: Int,
) {
    // Wraps the large list index into data; for example, index 120033 with 24 items gives 9.
    val dataIndex = index.floorMod(dataSize)
    // A row that is not in the visible layout finds no info and stays unselected.
    val itemInfo = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
    val isSelected = itemInfo != null &&
        abs(itemInfo.offset + itemInfo.size / 2f - overScrollPagePx) < itemInfo.size / 2f
    // Leaving this branch when a scroll begins cancels the effect, and re-entering it when
    // scrolling stops relaunches it. As a result, onSelect runs each time the wheel comes to rest
    // on this row, including after a scroll that ends on the same row.
    if (isSelected && !scrollState.isScrollInProgress) {
        LaunchedEffect(index) {
            onSelect(dataIndex, data[dataIndex])
        }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(itemHeightDp)
            .padding(horizontal = 24.dp),
        contentAlignment = if (isStart) Alignment.CenterEnd else Alignment.CenterStart,
    ) {
        Text(
            text = data[dataIndex].toString(),
            color = if (isSelected) MaterialTheme.colorScheme.gray01 else MaterialTheme.colorScheme.gray03,
            fontSize = if (isSelected) 20.sp else 16.sp,
        )
    }
}

// 向下取整的取模运算，结果与other同号；other为0时返回自身
private fun Int.floorMod(other: Int): Int {
    if (other == 0) {
        return this
    }
    var mod = this / other
    // Integer division truncates toward zero, so when the signs differ and there is a remainder,
    // the quotient is lowered by one: -7 with 24 gives 0, then -1, and the result is -7 + 24 = 17.
    if (((this xor other) < 0) && (mod * other != this)) {
        mod -= 1
    }
    return this - mod * other
}
