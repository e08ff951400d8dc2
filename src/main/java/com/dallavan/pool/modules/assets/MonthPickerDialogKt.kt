/*
 * Shows a year-and-month picker in a modal bottom sheet and reports the chosen month through a
 * callback, with months numbered 1 to 12 throughout. MonthPickerDialog holds the shown year and
 * the selected year and month as remembered state, resets them each time the sheet opens, and
 * passes them down to MonthPickerContent. MonthPickerContent draws a header, a year switcher and a
 * three-column grid of twelve MonthItem cells, asks isMonthQueryable which months may be picked,
 * and sends arrow taps and month taps back up as callbacks. A pick updates the dialog state, calls
 * onMonthSelected, then hides the sheet and clears visibleState.
 */
package com.dallavan.pool.modules.assets

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.clickableNoRipple
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.gray04
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.ui.theme.maskBrand
import com.dallavan.pool.ui.theme.primaryBlue
import com.dallavan.pool.ui.theme.pureBlack
import com.dallavan.pool.ui.theme.transparent
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * One month cell. Selection takes priority over the disabled colour, so a month that is both
 * selected and disabled still gets the selected background and blue bold text. When enabled is
 * false the clickable modifier ignores taps.
 */
@Composable
private fun MonthItem(
    monthText: String,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit
) {
    val background = if (selected) {
        MaterialTheme.colorScheme.maskBrand
    } else {
        MaterialTheme.colorScheme.transparent
    }
    val textColor = when {
        selected -> MaterialTheme.colorScheme.primaryBlue
        !enabled -> MaterialTheme.colorScheme.gray04
        else -> MaterialTheme.colorScheme.gray01
    }
    Text(
        text = monthText,
        modifier = Modifier
            .width(100.dp)
            .background(background, RoundedCornerShape(8.dp))
            .clickable(enabled = enabled) { onClick() }
            .padding(horizontal = 0.dp, vertical = 8.dp),
        color = textColor,
        fontSize = 16.sp,
        fontWeight = if (selected) {
            FontWeight.W600
        } else {
            FontWeight.W400
        },
        textAlign = TextAlign.Center
    )
}

/**
 * Preview of the three looks: plain, selected, and disabled.
 */
@Preview(showBackground = true)
@Composable
private fun MonthItemPreview() {
    Column(modifier = Modifier.padding(20.dp)) {
        MonthItem(monthText = stringResource(id = R.string.month_jan), false, true) {}
        Spacer(modifier = Modifier.height(8.dp))
        MonthItem(monthText = stringResource(id = R.string.month_feb), true, true) {}
        Spacer(modifier = Modifier.height(8.dp))
        MonthItem(monthText = stringResource(id = R.string.month_mar), false, false) {}
    }
}

/**
 * Holds no state of its own. The shown year and the selection come in as parameters, and every
 * change goes back out through the callbacks. onBackClick defaults to doing nothing.
 */
@Composable
private fun MonthPickerContent(
    curShowYear: Int,
    curSelectedYear: Int,
    curSelectedMonth: Int,
    maxQueryableYear: Int,
    maxQueryableMonth: Int,
    onPreYearClick: () -> Unit,
    onNextYearClick: () -> Unit,
    onMonthSelected: (year: Int, month: Int) -> Unit,
    onBackClick: () -> Unit = {}
) {
    // Read from the device clock on every recomposition, so which months are enabled follows the
    // real date, even in previews.
    val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    // Calendar.MONTH is zero-based, so adding one gives the 1..12 numbering that isMonthQueryable
    // and the callbacks use.
    val currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1
    // The grid looks names up by month - 1, so this list must stay in January-to-December order.
    val monthNames = listOf(
        stringResource(id = R.string.month_jan),
        stringResource(id = R.string.month_feb),
        stringResource(id = R.string.month_mar),
        stringResource(id = R.string.month_apr),
        stringResource(id = R.string.month_may),
        stringResource(id = R.string.month_jun),
        stringResource(id = R.string.month_jul),
        stringResource(id = R.string.month_aug),
        stringResource(id = R.string.month_sep),
        stringResource(id = R.string.month_oct),
        stringResource(id = R.string.month_nov),
        stringResource(id = R.string.month_dec)
    )
    // The previous-year arrow is allowed only while the shown year is above maxQueryableYear and
    // fewer than two years before now. Example: current 2025 and maxQueryableYear 2023 gives true
    // for shown 2025 and 2024, and false for 2023.
    val canGoToPreviousYear = curShowYear > maxQueryableYear && currentYear - curShowYear < 2
    // Works out the enabled flag for each month 1..12 before layout, so the grid only reads
    // precomputed values.
    val months = (1..12).map { month ->
        val enabled = isMonthQueryable(
            curShowYear = curShowYear,
            month = month,
            currentYear = currentYear,
            currentMonth = currentMonth,
            canGoToPreviousYear = canGoToPreviousYear,
            maxQueryableMonth = maxQueryableMonth
        )
        MonthUiState(month = month, enabled = enabled)
    }
    Box(
        Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.TopEnd
    ) {
        // The Box aligns this image to the top end. Tapping it runs onBackClick, which the dialog
        // uses to hide the sheet and call onCloseClick.
        Image(
            painterResource(id = R.drawable.pic_t236),
            null,
            Modifier
                .padding(12.dp)
                .clickableNoRipple {
                    onBackClick()
                }
        )
        Column(
            Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 20.dp,
                    end = 16.dp,
                    bottom = 24.dp
                )
        ) {
            Text(
                text = stringResource(id = R.string.calendar_no_more_than_a_year),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(24.dp))
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Absolute.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The right-pointing arrow is turned 180 degrees to act as the previous-year
                // control.
                if (canGoToPreviousYear) {
                    Image(
                        painterResource(id = R.drawable.pic_arrow_right),
                        null,
                        Modifier
                            .rotate(180f)
                            .clickableNoRipple {
                                onPreYearClick()
                            },
                        colorFilter = ColorFilter.tint(
                            MaterialTheme.colorScheme.gray02
                        )
                    )
                } else {
                    // Keeps three children in the row, so SpaceBetween still places the year label
                    // in the middle slot when an arrow is absent.
                    Spacer(modifier = Modifier.width(24.dp))
                }
                Text(
                    text = curShowYear.toString(),
                    color = MaterialTheme.colorScheme.pureBlack,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center
                )
                // Next is offered only for years before the current one, so the arrows cannot move
                // past the current year.
                if (curShowYear < currentYear) {
                    Image(
                        painterResource(id = R.drawable.pic_arrow_right),
                        null,
                        Modifier
                            .clickableNoRipple {
                                onNextYearClick()
                            },
                        colorFilter = ColorFilter.tint(
                            MaterialTheme.colorScheme.gray02
                        )
                    )
                } else {
                    Spacer(modifier = Modifier.width(24.dp))
                }
            }
            Spacer(modifier = Modifier.height(24.dp))
            // Three fixed columns lay the twelve months out in four rows.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                items(months.size) { index ->
                    val item = months[index]
                    // Highlights a month only when the shown year is the selected year, so
                    // browsing to another year shows no selection.
                    val selected = curShowYear == curSelectedYear && item.month == curSelectedMonth
                    MonthItem(
                        monthText = monthNames[item.month - 1],
                        selected = selected,
                        enabled = item.enabled
                    ) {
                        // Repeats the enabled check, so a disabled month never reaches
                        // onMonthSelected.
                        if (!item.enabled) return@MonthItem
                        onMonthSelected(curShowYear, item.month)
                    }
                }
            }
        }
    }
}

/**
 * The years here are fixed at 2025, but the enabled months still depend on the device date,
 * because MonthPickerContent reads Calendar.
 */
@Preview(showBackground = true)
@Composable
private fun MonthPickerDialogPreview() {
    MonthPickerContent(
        curShowYear = 2025,
        curSelectedYear = 2025,
        curSelectedMonth = 5,
        maxQueryableYear = 2025,
        maxQueryableMonth = 4,
        onPreYearClick = {},
        onNextYearClick = {},
        onMonthSelected = { _, _ -> }
    )
}

/**
 * A month is pickable when it is not after the current month of the current year, and it is either
 * in the allowed current-year range or allowed by the year rule. Example: now June 2025, shown
 * 2025, maxQueryableMonth 4, no previous year. Month 3 fails both rules, months 4 to 6 pass, and
 * month 7 is in the future.
 */
private fun isMonthQueryable(
    curShowYear: Int,
    month: Int,
    currentYear: Int,
    currentMonth: Int,
    canGoToPreviousYear: Boolean,
    maxQueryableMonth: Int
): Boolean {
    // Only months in the current year can count as future. Earlier shown years never set this.
    val isFuture = curShowYear == currentYear && month > currentMonth
    // Allows months from maxQueryableMonth up to the current month of the current year. Months
    // later than the current month are removed by isFuture.
    val isCurrentAllowedMonth =
        curShowYear == currentYear &&
                month >= maxQueryableMonth &&
                maxQueryableMonth <= currentMonth
    // When the previous year is reachable, every month passes this rule. Otherwise only months
    // after both maxQueryableMonth and the current month pass. Example: now June, shown the prior
    // year, maxQueryableMonth 4: July to December are enabled.
    val isQueryableByYear = when {
        canGoToPreviousYear -> true
        month >= maxQueryableMonth && month > currentMonth -> true
        else -> false
    }
    // isFuture overrides both rules, so a future month in the current year stays disabled even
    // when canGoToPreviousYear is true.
    return !isFuture && (isCurrentAllowedMonth || isQueryableByYear)
}

/**
 * The caller owns visibleState and opens the sheet by setting it to true. The default year and
 * month come from the device clock on each call, with months 1-based.
 */
@Composable
fun MonthPickerDialog(
    visibleState: MutableState<Boolean>,
    initialYear: Int = Calendar.getInstance().get(Calendar.YEAR),
    initialMonth: Int = Calendar.getInstance().get(Calendar.MONTH) + 1,
    maxQueryableYear: Int = Calendar.getInstance().get(Calendar.YEAR),
    maxQueryableMonth: Int = Calendar.getInstance().get(Calendar.MONTH) + 1,
    onMonthSelected: (year: Int, month: Int) -> Unit,
    onCloseClick: () -> Unit = {}
) {
    val scope = rememberCoroutineScope()
    // With skipPartiallyExpanded set to false, the sheet may rest half-expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    // The shown year can differ from the selected year while the user browses with the arrows.
    // Only a month tap moves the selection.
    val curShowYear = remember { mutableIntStateOf(initialYear) }
    val lastSelectedMonth = remember { mutableIntStateOf(initialMonth) }
    val curSelectedYear = remember { mutableIntStateOf(initialYear) }
    val curSelectedMonth = remember { mutableIntStateOf(initialMonth) }

    // Keyed on visibility, so this reruns on every open and close. Only opening resets the values,
    // which drops browsing left over from an earlier opening.
    LaunchedEffect(visibleState.value) {
        if (visibleState.value) {
            curShowYear.intValue = initialYear
            lastSelectedMonth.intValue = initialMonth
            curSelectedYear.intValue = initialYear
            curSelectedMonth.intValue = initialMonth
        }
    }
    // Returns after the remember calls, so the state above outlives hiding, while the sheet leaves
    // composition.
    if (!visibleState.value) return

    PoolTheme {
        // Called when the user swipes the sheet away or taps the scrim. It clears visibility and
        // reports the close.
        ModalBottomSheet(
            onDismissRequest = {
                visibleState.value = false
                onCloseClick()
            },
            sheetState = sheetState,
            shape = RoundedCornerShape(
                topStart = 20.dp,
                topEnd = 20.dp,
                bottomEnd = 0.dp,
                bottomStart = 0.dp
            ),
            containerColor = MaterialTheme.colorScheme.gray09,
            scrimColor = MaterialTheme.colorScheme.scrim,
            dragHandle = null
        ) {
            // The year arrows change only the shown year. A month pick writes the shown year and
            // the selection before reporting them.
            MonthPickerContent(
                curShowYear = curShowYear.intValue,
                curSelectedYear = curSelectedYear.intValue,
                curSelectedMonth = curSelectedMonth.intValue,
                maxQueryableYear = maxQueryableYear,
                maxQueryableMonth = maxQueryableMonth,
                onPreYearClick = {
                    curShowYear.intValue -= 1
                },
                onNextYearClick = {
                    curShowYear.intValue += 1
                },
                onMonthSelected = { year, month ->
                    curShowYear.intValue = year
                    lastSelectedMonth.intValue = month
                    curSelectedYear.intValue = year
                    curSelectedMonth.intValue = month
                    onMonthSelected(year, month)
                    scope.launch {
                        // hide() suspends until the hide animation ends. Clearing visibleState
                        // earlier would trigger the early return and drop the sheet in the middle
                        // of the animation.
                        sheetState.hide()
                        visibleState.value = false
                    }
                },
                onBackClick = {
                    scope.launch {
                        // onCloseClick is called right after this launch, so it runs before the
                        // hide finishes. The month-pick path above does not call onCloseClick.
                        sheetState.hide()
                        visibleState.value = false
                    }
                    onCloseClick()
                }
            )
        }
    }
}
