/*
 * Lets the user pick a start or end date within a range. The stateful DateSelectBottomSheet shows
 * DateSelectContent in a modal sheet that cannot be swiped away. Back, cancel and confirm each
 * animate the sheet down before clearing visibleState and calling back. DateSelectContent keeps
 * the picked year, month and day in local state and asks calculateDateRange for bounds and a
 * starting date. As the wheels move it rebuilds the month and day lists, and it snaps any pick
 * outside them to the first allowed value. Confirm turns the wheels into local-midnight millis for
 * the active side only.
 */
package com.dallavan.pool.modules.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.ui.theme.gray03
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray05
import com.dallavan.pool.ui.theme.gray07
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.ui.theme.primaryBlue
import com.dallavan.pool.utils.TimeUtil
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * This stateless variant is built on the simple CustomBottomSheet: a 302dp sheet with Cancel and
 * OK text buttons above an optional dateSelectView. The buttons only forward to onCancel and
 * onConfirm, so closing is left to the caller.
 */
@Composable
fun DateSelectBottomSheet(
    onCancel: () -> Unit = {},
    onConfirm: () -> Unit = {},
    dateSelectView: @Composable (() -> Unit)? = null
) {
    CustomBottomSheet(
        sheetContentHeight = 302.dp,
        sheetContent = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                TextButton(onClick = onCancel) {
                    Text(
                        text = stringResource(R.string.btn_cancel),
                        color = MaterialTheme.colorScheme.gray03,
                        fontSize = 16.sp
                    )
                }
                TextButton(onClick = onConfirm) {
                    Text(
                        text = stringResource(R.string.btn_ok),
                        color = MaterialTheme.colorScheme.onPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500
                    )
                }
            }
            dateSelectView?.invoke()
        }
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DateSelectBottomSheet(
    visibleState: MutableState<Boolean>,
    startTime: Long? = null,
    endTime: Long? = null,
    operate: Int = 0, // 0:start, 1:end
    onConfirm: (Long?, Long?) -> Unit = { _, _ -> },
    onDismiss: () -> Unit = {}
) {
    // Every requested change to Hidden is refused, so swiping down cannot close the sheet. The
    // back handler and the content's buttons are the ways out.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { it != SheetValue.Hidden }
    )
    val scope = rememberCoroutineScope()

    if (visibleState.value) {
        // When onDismissRequest does fire, visibleState is cleared at once, without waiting for an
        // animation.
        ModalBottomSheet(
            onDismissRequest = {
                visibleState.value = false
                onDismiss()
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
            // Back presses inside the sheet are handled here. The sheet animates down,
            // visibleState is cleared only if the sheet actually ended hidden, and onDismiss runs
            // either way.
            BackHandler(enabled = true) {
                scope.launch { sheetState.hide() }.invokeOnCompletion {
                    if (!sheetState.isVisible) {
                        visibleState.value = false
                    }
                    onDismiss()
                }
            }

            PhoneDensity {
                // Confirm and cancel follow the same order as back: hide, clear the state if
                // hidden, then report. Confirm passes on the pair that DateSelectContent built,
                // while cancel reports through onDismiss.
                DateSelectContent(
                    startTime = startTime,
                    endTime = endTime,
                    operate = operate,
                    onConfirm = { newStartTime, newEndTime ->
                        scope.launch { sheetState.hide() }.invokeOnCompletion {
                            if (!sheetState.isVisible) {
                                visibleState.value = false
                            }
                            onConfirm(newStartTime, newEndTime)
                        }
                    },
                    onCancel = {
                        scope.launch { sheetState.hide() }.invokeOnCompletion {
                            if (!sheetState.isVisible) {
                                visibleState.value = false
                            }
                            onDismiss()
                        }
                    }
                )
            }
        }
    }
}

@Preview(name = "DateSelectBottomSheet Preview", showBackground = true)
@Composable
private fun DateSelectBottomSheetPreview() {
    val visible = remember { mutableStateOf(true) }
    DateSelectBottomSheet(
        visibleState = visible,
        startTime = null,
        endTime = null,
        operate = 0,
        onConfirm = { _, _ -> },
        onDismiss = {}
    )
}


/**
 * Nothing leaves this composable except through its callbacks. The wheel values live in local
 * state and are reported only when Confirm is pressed.
 */
@Composable
internal fun DateSelectContent(
    startTime: Long?,
    endTime: Long?,
    operate: Int,
    onConfirm: (Long?, Long?) -> Unit,
    onCancel: () -> Unit
) {
    // This is seeded from operate on the first composition only. Later changes to the operate
    // argument are ignored, and only the toggles switch the value afterwards.
    val selectedOperate = remember { mutableIntStateOf(operate) }

    // Zero marks a wheel value that is not set yet. The first LaunchedEffect below fills all three
    // with the range default, and the snapping effects skip any value that is still zero.
    val lastYear = remember { mutableIntStateOf(0) }
    val lastMonth = remember { mutableIntStateOf(0) }
    val lastDay = remember { mutableIntStateOf(0) }

    // Today's date is read on every recomposition. calculateDateRange, however, reruns only when
    // its remember keys change, so the upper bound keeps the date it was first computed with.
    val currentCalendar = Calendar.getInstance()
    val currentYear = currentCalendar.get(Calendar.YEAR)
    val currentMonth = currentCalendar.get(Calendar.MONTH) + 1
    val currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH)

    // Six months back, with Calendar's day clamping: the 31st of August gives the last day of
    // February. This is the start wheel's default when no times are set.
    val last6MonthsCalendar = Calendar.getInstance().apply {
        add(Calendar.MONTH, -6)
    }
    val last6MonthsYear = last6MonthsCalendar.get(Calendar.YEAR)
    val last6MonthsMonth = last6MonthsCalendar.get(Calendar.MONTH) + 1
    val last6MonthsDay = last6MonthsCalendar.get(Calendar.DAY_OF_MONTH)


    val data = remember(selectedOperate.intValue, startTime, endTime) {
        calculateDateRange(
            selectedOperate.intValue,
            startTime,
            endTime,
            currentYear,
            currentMonth,
            currentDay,
            last6MonthsYear,
            last6MonthsMonth,
            last6MonthsDay
        )
    }

    // The values unpack in this order: lower bound, upper bound, starting selection, each given as
    // year, month (1-12) and day.
    val (minYear, minMonth, minDay, maxYear, maxMonth, maxDay, defaultYear, defaultMonth, defaultDay) = data

    // Switching toggles or receiving a new range discards whatever the wheels showed and resets
    // them to the range default. For example, choosing the end toggle with no times set moves the
    // wheels to today.
    LaunchedEffect(selectedOperate.intValue, data) {
        lastYear.intValue = defaultYear
        lastMonth.intValue = defaultMonth
        lastDay.intValue = defaultDay
    }

    // The year list runs from 2010 through the upper bound's year inclusive, one string per year.
    val yearItems = remember(data) {
        (minYear..maxYear).map { it.toString() }
    }

    // Months are trimmed only in the boundary years. In minYear the list starts at minMonth and in
    // maxYear it stops at maxMonth; any other year gives 01 to 12. If maxMonth is 3, picking
    // maxYear gives 01 to 03. Before lastYear is set it is 0, which matches neither bound, so it
    // gets the full year.
    val monthItems = remember(lastYear.intValue, data) {
        val min = if (lastYear.intValue != minYear) 1 else minMonth
        val max = if (lastYear.intValue != maxYear) 12 else maxMonth
        (min..max).map { String.format("%02d", it) }
    }

    // Days start at minDay only in the lower bound's own month. They end at the month's real
    // length from getActualMaximum, and in the upper bound's month that end is also capped by
    // maxDay. A leap-year February gives 01 to 29, and if it is also the max month with maxDay 10,
    // the list is 01 to 10.
    val dayItems = remember(lastYear.intValue, lastMonth.intValue, data) {
        val min = if (lastYear.intValue != minYear || lastMonth.intValue != minMonth) 1 else minDay

        val calendar = Calendar.getInstance()
        calendar.set(lastYear.intValue, lastMonth.intValue - 1, 1)
        val maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val max = if (lastYear.intValue != maxYear || lastMonth.intValue != maxMonth) {
            maxDays
        } else {
            minOf(maxDay, maxDays)
        }
        (min..max).map { String.format("%02d", it) }
    }

    // When the month list shrinks, the month snaps to the first allowed item, not the nearest one.
    // For example, with 07 selected and a move into a year whose list ends at 03, the month
    // becomes 01.
    LaunchedEffect(monthItems, lastMonth.intValue) {
        if (lastMonth.intValue <= 0 || monthItems.isEmpty()) return@LaunchedEffect
        if (!monthItems.contains(String.format("%02d", lastMonth.intValue))) {
            lastMonth.intValue = monthItems.first().toInt()
        }
    }

    // Days snap the same way: a selected 31 against a 30-day list becomes 01.
    LaunchedEffect(dayItems, lastDay.intValue) {
        if (lastDay.intValue <= 0 || dayItems.isEmpty()) return@LaunchedEffect
        if (!dayItems.contains(String.format("%02d", lastDay.intValue))) {
            lastDay.intValue = dayItems.first().toInt()
        }
    }

    // indexOf returns -1 when the value is absent, such as the unset 0 on the first composition.
    // The index is therefore floored at 0 and the wheel starts at its first item.
    val yearIndex = remember(lastYear.intValue, yearItems) {
        yearItems.indexOf(lastYear.intValue.toString()).coerceAtLeast(0)
    }

    val monthIndex = remember(lastMonth.intValue, monthItems) {
        monthItems.indexOf(String.format("%02d", lastMonth.intValue)).coerceAtLeast(0)
    }

    val dayIndex = remember(lastDay.intValue, dayItems) {
        dayItems.indexOf(String.format("%02d", lastDay.intValue)).coerceAtLeast(0)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp,)
            .padding(top = 24.dp)
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.select_date),
            fontSize = 18.sp,
            fontWeight = FontWeight.W500,
            color = MaterialTheme.colorScheme.gray01
        )

        Spacer(modifier = Modifier.height(24.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // The button shows the chosen start date or a placeholder. Tapping it only changes
            // which side the wheels edit; startTime itself is left unchanged.
            DateToggleButton(
                text = startTime?.let {
                    TimeUtil.formatLong2Time(it, "yyyy-MM-dd")
                } ?: stringResource(R.string.start_date),
                selected = selectedOperate.intValue == 0,
                modifier = Modifier.weight(1f),
                onClick = { selectedOperate.intValue = 0 }
            )

            Spacer(modifier = Modifier.width(8.dp))

            Box(
                modifier = Modifier
                    .width(6.dp)
                    .height(1.dp)
                    .background(MaterialTheme.colorScheme.gray05)
                    .align(Alignment.CenterVertically)
            )

            Spacer(modifier = Modifier.width(8.dp))

            DateToggleButton(
                text = endTime?.let {
                    TimeUtil.formatLong2Time(endTime, "yyyy-MM-dd")
                } ?: stringResource(R.string.end_date),
                selected = selectedOperate.intValue == 1,
                modifier = Modifier.weight(1f),
                onClick = { selectedOperate.intValue = 1 }
            )
        }

        Spacer(modifier = Modifier.height(35.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            // Each wheel reports the picked string, which is parsed back to an Int. Updating
            // lastYear rebuilds the month and day lists and, through the effects above, may snap
            // the month and day.
            WheelPicker(
                yearItems,
                yearIndex,
                5,
                Modifier.weight(1f),
                true
            ) { _, data ->
                lastYear.intValue = data.toInt()
            }

            WheelPicker(
                monthItems,
                monthIndex,
                5,
                Modifier.weight(1f),
                false
            ) { _, data ->
                lastMonth.intValue = data.toInt()
            }

            WheelPicker(
                dayItems,
                dayIndex,
                5,
                Modifier.weight(1f),
                false
            ) { _, data ->
                lastDay.intValue = data.toInt()
            }
        }

        Spacer(modifier = Modifier.height(35.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.Top,
        ) {
            TextButton(
                onClick = onCancel,
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp)
                    .background(MaterialTheme.colorScheme.gray09, RoundedCornerShape(8.dp))
                    .border(1.dp, MaterialTheme.colorScheme.gray05, RoundedCornerShape(8.dp)),
                shape = RoundedCornerShape(8.dp),
            ) {
                Text(
                    text = stringResource(R.string.cancel),
                    color = MaterialTheme.colorScheme.gray07,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
            }

            // Builds local midnight of the picked date in the default time zone; Calendar months
            // are zero-based, hence the -1. Only the active side is replaced, and the other time
            // passes through unchanged, null included. Start-before-end ordering comes from the
            // bounds that calculateDateRange placed on the wheels.
            TextButton(
                onClick = {
                    val c = Calendar.getInstance()
                    c.set(lastYear.intValue, lastMonth.intValue - 1, lastDay.intValue)
                    c.set(Calendar.HOUR_OF_DAY, 0)
                    c.set(Calendar.MINUTE, 0)
                    c.set(Calendar.SECOND, 0)
                    c.set(Calendar.MILLISECOND, 0)
                    val timeInMillis: Long = c.timeInMillis

                    val newStartTime: Long? = if (selectedOperate.intValue == 0) timeInMillis else startTime
                    val newEndTime: Long? = if (selectedOperate.intValue == 1) timeInMillis else endTime

                    onConfirm(newStartTime, newEndTime)
                },
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp)
                    .background(MaterialTheme.colorScheme.primaryBlue, RoundedCornerShape(8.dp)),
                shape = RoundedCornerShape(8.dp),
            ) {
                Text(
                    text = stringResource(id = R.string.confirm),
                    color = MaterialTheme.colorScheme.onPrimary,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

@Composable
private fun DateToggleButton(
    text: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // A selected button is filled with primaryBlue and uses onPrimary text. An unselected one is
    // transparent, with a gray05 border and gray01 text.
    val backgroundColor = if (selected) MaterialTheme.colorScheme.primaryBlue else Color.Transparent
    val borderColor = if (selected) MaterialTheme.colorScheme.primaryBlue else MaterialTheme.colorScheme.gray05
    val textColor =
        if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.gray01
    Box(
        modifier = modifier
            .height(40.dp)
            .clickable(onClick = onClick)
            .background(
                backgroundColor,
                RoundedCornerShape(8.dp)
            )
            .border(1.dp, borderColor, RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center
    ) {
        val showText =
            text.ifEmpty {
                stringResource(if (selected) R.string.start_date else R.string.end_date)
            }
        Text(
            text = showText,
            fontSize = 16.sp,
            color = textColor,
            textAlign = TextAlign.Center
        )
    }
}

// Bounds and initial selection of the wheels for the active toggle and the chosen times.
private fun calculateDateRange(
    selectedOperate: Int,
    startTime: Long?,
    endTime: Long?,
    currentYear: Int,
    currentMonth: Int,
    currentDay: Int,
    last6MonthsYear: Int,
    last6MonthsMonth: Int,
    last6MonthsDay: Int
): DateRange {
    // This lower bound applies whenever startTime does not set the range.
    val minYear = 2010
    val minMonth = 1
    val minDay = 1
    val calendar = Calendar.getInstance()

    // For the start side (0), the lower bound is always 2010-01-01. The upper bound is today,
    // unless endTime exists, in which case it is the end date.
    return if (selectedOperate == 0) {
        when {
            // With nothing chosen, the wheels open six months back.
            startTime == null && endTime == null -> DateRange(
                minYear, minMonth, minDay,
                currentYear, currentMonth, currentDay,
                last6MonthsYear, last6MonthsMonth, last6MonthsDay
            )
            startTime != null && endTime == null -> {
                calendar.timeInMillis = startTime
                val year = calendar.get(Calendar.YEAR)
                val month = calendar.get(Calendar.MONTH) + 1
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                DateRange(minYear, minMonth, minDay, currentYear, currentMonth, currentDay, year, month, day)
            }
            // With only an end date, the start wheel is capped at that date and opens one month
            // before it. An end on the 15th of March opens at the 15th of February, and the 31st
            // of March opens at the last day of February.
            startTime == null && endTime != null -> {
                calendar.timeInMillis = endTime
                val year = calendar.get(Calendar.YEAR)
                val month = calendar.get(Calendar.MONTH) + 1
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                calendar.add(Calendar.MONTH, -1)
                val pYear = calendar.get(Calendar.YEAR)
                val pMonth = calendar.get(Calendar.MONTH) + 1
                val pDay = calendar.get(Calendar.DAY_OF_MONTH)
                DateRange(minYear, minMonth, minDay, year, month, day, pYear, pMonth, pDay)
            }
            else -> {
                // The earlier branches cover every case with a null, so both times are non-null
                // here. The start may range up to the end date and opens at the current start.
                calendar.timeInMillis = startTime!!
                val sYear = calendar.get(Calendar.YEAR)
                val sMonth = calendar.get(Calendar.MONTH) + 1
                val sDay = calendar.get(Calendar.DAY_OF_MONTH)
                calendar.timeInMillis = endTime!!
                val eYear = calendar.get(Calendar.YEAR)
                val eMonth = calendar.get(Calendar.MONTH) + 1
                val eDay = calendar.get(Calendar.DAY_OF_MONTH)
                DateRange(minYear, minMonth, minDay, eYear, eMonth, eDay, sYear, sMonth, sDay)
            }
        }
    } else {
        // For the end side (1), the upper bound is always today. The lower bound is the start date
        // when one exists, and the wheels open on endTime or, without one, on today.
        when {
            startTime == null && endTime == null -> DateRange(
                minYear, minMonth, minDay,
                currentYear, currentMonth, currentDay,
                currentYear, currentMonth, currentDay
            )
            startTime != null && endTime == null -> {
                calendar.timeInMillis = startTime
                val sYear = calendar.get(Calendar.YEAR)
                val sMonth = calendar.get(Calendar.MONTH) + 1
                val sDay = calendar.get(Calendar.DAY_OF_MONTH)
                DateRange(sYear, sMonth, sDay, currentYear, currentMonth, currentDay, currentYear, currentMonth, currentDay)
            }
            startTime == null && endTime != null -> {
                calendar.timeInMillis = endTime
                val eYear = calendar.get(Calendar.YEAR)
                val eMonth = calendar.get(Calendar.MONTH) + 1
                val eDay = calendar.get(Calendar.DAY_OF_MONTH)
                DateRange(minYear, minMonth, minDay, currentYear, currentMonth, currentDay, eYear, eMonth, eDay)
            }
            else -> {
                calendar.timeInMillis = startTime!!
                val sYear = calendar.get(Calendar.YEAR)
                val sMonth = calendar.get(Calendar.MONTH) + 1
                val sDay = calendar.get(Calendar.DAY_OF_MONTH)
                calendar.timeInMillis = endTime!!
                val eYear = calendar.get(Calendar.YEAR)
                val eMonth = calendar.get(Calendar.MONTH) + 1
                val eDay = calendar.get(Calendar.DAY_OF_MONTH)
                DateRange(sYear, sMonth, sDay, currentYear, currentMonth, currentDay, eYear, eMonth, eDay)
            }
        }
    }
}
