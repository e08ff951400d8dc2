/*
 * Builds a vertical scroll wheel of text rows, with hour and minute variants, whose centred row is
 * the selection. WheelPicker repeats the data thousands of times in a LazyColumn so the wheel
 * seems endless, starts near the middle of that list on the chosen entry, and snaps flings to
 * rows. Each row maps its list position back to a data index with floorMod and reads the shared
 * list layout info to tell whether it sits at the centre. A centred row styles itself, and once
 * scrolling has stopped it calls onSelect. Two thin lines, half a row above and below the centre,
 * frame the selected row.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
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
import androidx.compose.ui.unit.times
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.core.ui.theme.lineColor
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Hour wheel over "00" to "23"; selectIndex and the index given to onSelect are positions in that
 * list, so they equal the hour.
 */
@Composable
fun HourWheelPicker(
    modifier: Modifier = Modifier,
    selectIndex: Int = 0,
    onSelect: (index: Int, hour: String) -> Unit = { _, _ -> },
) {
    WheelPicker(
        data = (0..23).map { it.toString().padStart(2, '0') },
        selectIndex = selectIndex,
        visibleCount = 7,
        modifier = modifier,
        isStart = true,
        onSelect = onSelect,
    )
}

/**
 * Minute wheel over "00" to "59", with its text aligned to the start side, opposite the hour
 * wheel.
 */
@Composable
fun MinuteWheelPicker(
    modifier: Modifier = Modifier,
    selectIndex: Int = 0,
    onSelect: (index: Int, minute: String) -> Unit = { _, _ -> },
) {
    WheelPicker(
        data = (0..59).map { it.toString().padStart(2, '0') },
        selectIndex = selectIndex,
        visibleCount = 7,
        modifier = modifier,
        isStart = false,
        onSelect = onSelect,
    )
}

/**
 * Preview of hour and minute wheels splitting the width equally in a 308 dp tall row.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewHourAndMinuteWheelPicker() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(308.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HourWheelPicker(Modifier.weight(1f))
        MinuteWheelPicker(Modifier.weight(1f))
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewWheelPicker() {
    WheelPicker(
        data = (0..23).map { it.toString().padStart(2, '0') },
        selectIndex = 8,
        visibleCount = 7,
        modifier = Modifier
            .height(300.dp)
            .fillMaxWidth(),
    ) { _, _ -> }
}

/**
 * Generic wheel whose onSelect receives a data index and its item; selectIndex should lie within
 * data's indices so that the first centred row is data[selectIndex].
 */
@Composable
fun <T> WheelPicker(
    data: List<T>,
    selectIndex: Int,
    visibleCount: Int,
    modifier: Modifier = Modifier,
    isStart: Boolean = true,
    onSelect: (index: Int, item: T) -> Unit,
) {
    // The max height from the constraints sets the visible window, which is split into
    // visibleCount equal rows.
    BoxWithConstraints(modifier, propagateMinConstraints = true) {
        val density = LocalDensity.current
        val itemSize = data.size
        // Repeating the data 10000 times lets the wheel scroll far either way before reaching an
        // end; empty data gives an empty list.
        val listCount = 10000 * itemSize
        val maxH = this.maxHeight

        val height = with(density) { maxH.toPx() }
        // Row height in pixels, e.g. a 700 px wheel showing 7 rows gives 100 px.
        val maxHight = height / visibleCount

        // Start in the middle of the repeated list, aligned so that the selected item is centered
        val middle = listCount / 2
        // With 24 items, listCount is 240000 and middle is 120000, which floorMod 24 leaves
        // unchanged, so selectIndex 8 starts at row 120008. The offset is (100 - 700) / 2 = -300
        // px, three rows, the number shown above the centre one.
        val state = rememberLazyListState(
            middle - middle.floorMod(itemSize) + selectIndex,
            ((maxHight - height) / 2).roundToInt(),
        )
        // derivedStateOf gives one state object that every row reads, so each row can recompute
        // its selection as the list scrolls.
        val layoutInfo by remember {
            derivedStateOf { state.layoutInfo }
        }
        // Snapping settles each fling on a row boundary, so a row comes to rest at the centre.
        val flingBehavior = rememberSnapFlingBehavior(lazyListState = state)
        Box(
            modifier = Modifier.height(visibleCount * (maxH / visibleCount)),
            contentAlignment = Alignment.Center,
        ) {
            LazyColumn(
                state = state,
                flingBehavior = flingBehavior,
            ) {
                // Each row gets the viewport centre in px, the row height in Dp and the shared
                // layout info.
                items(listCount) { listItemIndex ->
                    WheelPickerItem(
                        listItemIndex,
                        middle,
                        itemSize,
                        height / 2,
                        state,
                        onSelect,
                        data,
                        maxH / visibleCount,
                        layoutInfo,
                        isStart,
                    )
                }
            }
            // Divider half a row below the centre; together with the one above, it frames the
            // centre row.
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth()
                    .offset(y = maxH / visibleCount / 2)
                    .height(1f.dp)
                    .background(MaterialTheme.colorScheme.lineColor),
            )
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth()
                    .offset(y = -(maxH / visibleCount / 2))
                    .height(1f.dp)
                    .background(MaterialTheme.colorScheme.lineColor),
            )
        }
    }
}

/**
 * Floor modulo: for a positive divisor the result is never negative, so -1 floorMod 24 is 23, not
 * -1. A zero divisor returns the receiver unchanged instead of dividing by zero.
 */
private fun Int.floorMod(other: Int): Int = when (other) {
    0 -> this
    else -> this - (this.floorDiv(other) * other)
}

/**
 * One row of the wheel. The row whose centre lies within half a row of the box centre is the
 * selected one: it is drawn larger and darker, and reported through onSelect once the wheel
 * stops scrolling.
 */
@Composable
private fun <T> WheelPickerItem(
    listItemIndex: Int,
    middle: Int,
    itemSize: Int,
    centerY: Float,
    state: LazyListState,
    onSelect: (index: Int, item: T) -> Unit,
    data: List<T>,
    itemHeight: Dp,
    layoutInfo: LazyListLayoutInfo,
    isStart: Boolean,
) {
    // Blocks of itemSize rows start at multiples of itemSize (middle is one), so row 120008 of
    // 24 hours is data[8].
    val dataIndex = listItemIndex.floorMod(itemSize)
    // Only rows on screen have layout info, so off-screen rows are never selected.
    val itemInfo = layoutInfo.visibleItemsInfo.firstOrNull { it.index == listItemIndex }
    // offset is the row's top within the viewport, so a 100 px row at offset 300 has its centre at
    // 350, which matches centerY for a 700 px wheel.
    val isSelected = itemInfo != null &&
        abs(itemInfo.offset + itemInfo.size / 2f - centerY) < itemInfo.size / 2f
    if (isSelected && !state.isScrollInProgress) {
        // The effect is keyed on the list row and composed only while the row is centred and idle,
        // so it fires once each time scrolling stops on this row, not on every recomposition.
        LaunchedEffect(listItemIndex) {
            onSelect(dataIndex, data[dataIndex])
        }
    }
    // The hour wheel leans its text toward the minute wheel beside it, and the minute wheel back.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(itemHeight)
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
