/*
 * Shows a bottom-sheet month picker. MonthPickerDialog owns the shown year and the selected year
 * and month, and passes them down to MonthPickerContent. MonthPickerContent draws a year row with
 * arrows and a three-column grid of twelve MonthItem cells. It reads the device clock on each
 * composition and asks isMonthQueryable which months can be tapped, so the enabled set depends on
 * today's date as well as on the max queryable year and month. Arrow and month taps flow back up
 * as callbacks, where the dialog updates its state, reports the choice and hides the sheet.
 */
package com.dallavan.pool.modules.wallet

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
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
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
import com.dallavan.pool.core.ui.extensions.clickableNoRipple
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray04
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.core.ui.theme.maskBrand
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.core.ui.theme.pureBlack
import com.dallavan.pool.core.ui.theme.transparent
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * Renders one month cell. The selected look takes priority over the enabled or disabled text
 * color, and a disabled cell cannot be tapped at all because clickable is switched off.
 */
@Composable
internal fun MonthItem(
    text: String,
    isSelected: Boolean,
    isEnabled: Boolean,
    onClick: () -> Unit
) {
    val bgColor = if (isSelected) MaterialTheme.colorScheme.maskBrand else MaterialTheme.colorScheme.transparent
    val textColor = if (isSelected) MaterialTheme.colorScheme.primaryBlue else if(isEnabled) MaterialTheme.colorScheme.gray01 else MaterialTheme.colorScheme.gray04
    Text(
        text = text,
        color = textColor,
        fontSize = 16.sp,
        fontWeight = if (isSelected) FontWeight.W600 else FontWeight.W400,
        textAlign = TextAlign.Center,
        modifier = Modifier
            .width(100.dp)
            .background(bgColor, RoundedCornerShape(8.dp))
            .clickable(isEnabled) {
                onClick()
            }
            .padding(vertical = 8.dp)
    )
}

/**
 * Shows the three looks one above another: enabled and unselected, selected, and disabled.
 */
@Preview(showBackground = true)
@Composable
private fun MonthItemPreview() {
    Column(modifier = Modifier.padding(20.dp)) {
        MonthItem(text = stringResource(R.string.cm_jan), isSelected = false, isEnabled = true, onClick = {})
        Spacer(modifier = Modifier.height(8.dp))
        MonthItem(text = stringResource(R.string.cm_feb), isSelected = true, isEnabled = true,onClick = {})
        Spacer(modifier = Modifier.height(8.dp))
        MonthItem(text = stringResource(R.string.cm_mar), isSelected = false, isEnabled = false, onClick = {})
    }
}
/**
 * All year and selection state comes in as parameters, and every change goes out through the
 * callbacks. The caller must therefore change curShowYear itself before the arrows have any
 * visible effect.
 */
@Composable
internal fun MonthPickerContent(
    curShowYear: Int,
    curSelectedYear: Int,
    curSelectedMonth: Int,
    maxQueryableYear: Int,
    maxQueryableMonth: Int,
    onPreviousYear: () -> Unit,
    onNextYear: () -> Unit,
    onMonthSelected: (year: Int, month: Int) -> Unit,
    onClose: () -> Unit = {}
) {
    // Calendar.MONTH is zero-based, so the +1 on the next line gives months 1 to 12, the same
    // range used by curSelectedMonth and MonthUiState.month.
    val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    val currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1

    val allMonth = listOf(
        stringResource(R.string.cm_jan),
        stringResource(R.string.cm_feb),
        stringResource(R.string.cm_mar),
        stringResource(R.string.cm_apr),
        stringResource(R.string.cm_may),
        stringResource(R.string.cm_jun),
        stringResource(R.string.cm_jul),
        stringResource(R.string.cm_aug),
        stringResource(R.string.cm_sep),
        stringResource(R.string.cm_oct),
        stringResource(R.string.cm_nov),
        stringResource(R.string.cm_dec)
    )

    // The back arrow needs the shown year to be above maxQueryableYear and less than two years
    // before the current year. With the default maxQueryableYear equal to the current year, the
    // current year shows no back arrow. With maxQueryableYear one below the current year, the
    // current year gets a back arrow and the year before it does not.
    val canGoToPreviousYear = curShowYear > maxQueryableYear && (currentYear - curShowYear) < 2

    // Builds one entry per month, 1 to 12 in order, so a grid index equals the month number minus
    // one, and allMonth is indexed the same way.
    val monthsState = (1..12).map { month ->
        MonthUiState(
            month = month,
            enabled = isMonthQueryable(curShowYear, month, currentYear, currentMonth, canGoToPreviousYear, maxQueryableMonth)
        )
    }
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopEnd
    ) {
        // The close icon sits in the top end corner and only calls onClose. Hiding the sheet and
        // clearing its visibility are left to the caller.
        Image(
            painter = painterResource(R.drawable.ic_close_circle),
            contentDescription = null,
            modifier = Modifier
                .padding(12.dp).clickableNoRipple { onClose() }
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, top = 20.dp, bottom = 24.dp)
        ) {
            Text(
                text = stringResource(R.string.wallet_earning_date_picker),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )

            Spacer(modifier = Modifier.height(24.dp))

            // Year selector
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Absolute.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // When an arrow is not shown, a 24 dp Spacer takes its slot. This keeps three
                // children in the Row, so SpaceBetween still places the year text between the two
                // sides.
                if (canGoToPreviousYear) {
                    Image(
                        painter = painterResource(R.drawable.ic_arrow_right),
                        contentDescription = null,
                        modifier = Modifier
                            .rotate(180f)
                            .clickableNoRipple { onPreviousYear() },
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.gray02)
                    )
                } else {
                    Spacer(modifier = Modifier.width(24.dp))
                }
                Text(
                    text = "$curShowYear",
                    color = MaterialTheme.colorScheme.pureBlack,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center
                )
                // The forward arrow appears only for years before the current one, so browsing
                // never moves past the current year.
                if (curShowYear < currentYear) {
                    Image(
                        painter = painterResource(R.drawable.ic_arrow_right),
                        contentDescription = null,
                        modifier = Modifier.clickableNoRipple { onNextYear() },
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.gray02)
                    )
                } else {
                    Spacer(modifier = Modifier.width(24.dp))
                }
            }

            Spacer(modifier = Modifier.height(24.dp))
            val verticalSpace = 20.dp
            val horizontalSpace = 12.dp
            // Month grid
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                verticalArrangement = Arrangement.spacedBy(verticalSpace),
                horizontalArrangement = Arrangement.spacedBy(horizontalSpace),
                modifier = Modifier.fillMaxWidth()
            ) {
                // isSelected needs the shown year to match the selected year. Browsing to another
                // year therefore shows no highlight, even though the selected month number is
                // unchanged.
                items(monthsState.size) { index ->
                    val monthState = monthsState[index]
                    val isSelected = curShowYear == curSelectedYear && monthState.month == curSelectedMonth
                    val monthText = allMonth[monthState.month - 1]

                    MonthItem(
                        text = monthText,
                        isSelected = isSelected,
                        isEnabled = monthState.enabled,
                        onClick = {
                            if (monthState.enabled) {
                                onMonthSelected(curShowYear, monthState.month)
                            }
                        }
                    )
                }
            }
        }
    }
}
/**
 * The caller opens the picker by setting visibleState to true, and the dialog sets it back to
 * false when the sheet is dismissed, closed or a month is picked. The default arguments read the
 * clock when the call is made, giving the current year and a month from 1 to 12.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MonthPickerDialog(
    visibleState: MutableState<Boolean>,
    initialYear: Int = Calendar.getInstance().get(Calendar.YEAR),
    initialMonth: Int = Calendar.getInstance().get(Calendar.MONTH) + 1,
    maxQueryableYear: Int = Calendar.getInstance().get(Calendar.YEAR),
    maxQueryableMonth: Int = Calendar.getInstance().get(Calendar.MONTH) + 1,
    onMonthSelected: (year: Int, month: Int) -> Unit,
    onCloseClick: () -> Unit = {},
) {
    val scope = rememberCoroutineScope()
    val modalSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // remember keeps these values while the sheet is hidden and shown again, and it only reads
    // initialYear and initialMonth on first composition. The effect below applies them again each
    // time the sheet opens.
    var curShowYear by remember { mutableIntStateOf(initialYear) }
    var lastSelectedMonth by remember { mutableIntStateOf(initialMonth) }
    var curSelectedYear by remember { mutableIntStateOf(initialYear) }
    var curSelectedMonth by remember { mutableIntStateOf(initialMonth) }

    // This effect is keyed on visibility, so it runs when the sheet opens and again when it
    // closes. Only the opening run changes state, which discards any year the user browsed to last
    // time.
    LaunchedEffect(visibleState.value) {
        if (visibleState.value) {
            curShowYear = initialYear
            lastSelectedMonth = initialMonth
            curSelectedYear = initialYear
            curSelectedMonth = initialMonth
        }
    }

    // The sheet is in composition only while visibleState is true, so clearing the flag removes it
    // immediately.
    if (visibleState.value) {
        PoolTheme {
            // A dismiss request, such as a scrim tap or a back press, clears visibleState and
            // calls onCloseClick. A month tap stores the new year and month and calls
            // onMonthSelected. It then clears visibleState after hide returns, and it does not
            // call onCloseClick.
            ModalBottomSheet(
                sheetState = modalSheetState,
                onDismissRequest = { visibleState.value = false; onCloseClick() },
                shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
                containerColor = MaterialTheme.colorScheme.gray09,
                scrimColor = MaterialTheme.colorScheme.scrim,
                dragHandle = null,
                content = {
                    MonthPickerContent(
                        curShowYear = curShowYear,
                        curSelectedYear = curSelectedYear,
                        curSelectedMonth = curSelectedMonth,
                        maxQueryableYear = maxQueryableYear,
                        maxQueryableMonth = maxQueryableMonth,
                        onPreviousYear = {
                            curShowYear--
                        },
                        onNextYear = { curShowYear++ },
                        onMonthSelected = { year, month ->
                            curShowYear = year
                            lastSelectedMonth = month
                            curSelectedYear = year
                            curSelectedMonth = month
                            onMonthSelected(year, month)
                            scope.launch { modalSheetState.hide(); visibleState.value = false }
                        },
                        onClose = {
                            scope.launch {
                                // hide plays the slide-out animation first. visibleState is
                                // cleared only after it ends, so the sheet is not removed partway
                                // through the animation.
                                modalSheetState.hide()
                            }.invokeOnCompletion {
                                // invokeOnCompletion also runs when hide is cancelled, so the flag
                                // is cleared only if the sheet really became hidden. onCloseClick
                                // is called in either case.
                                if (!modalSheetState.isVisible) {
                                    visibleState.value = false
                                }
                                onCloseClick()
                            }
                        }
                    )
                }
            )
        }
    }
}

/**
 * Previews the content on its own with fixed years. Which months are enabled still follows the
 * device clock, because MonthPickerContent reads Calendar itself.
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
        onPreviousYear = {},
        onNextYear = {},
        onMonthSelected = { _, _ -> }
    )
}

// Months after the current month of the current year are never queryable.
private fun isMonthQueryable(
    curShowYear: Int,
    month: Int,
    currentYear: Int,
    currentMonth: Int,
    canGoToPreviousYear: Boolean,
    maxQueryableMonth: Int
): Boolean {
    // The rules are tried from top to bottom and the first match wins. Example, in the current
    // year with current month 6, maxQueryableMonth 4 and no back arrow: months 7 to 12 fail the
    // first rule, months 4 to 6 pass the second, and months 1 to 3 reach the last rule and fail
    // because they are below 4.
    return when {
        curShowYear == currentYear && month > currentMonth -> false
        // This rule applies only when maxQueryableMonth is not above the current month. Otherwise
        // the current year falls through to the later rules.
        curShowYear == currentYear && month >= maxQueryableMonth && maxQueryableMonth <= currentMonth -> true
        // Every month of a year that has a back arrow is enabled, except any months the first rule
        // already rejected in the current year. Example, for a past year with no back arrow,
        // current month 6 and maxQueryableMonth 4: only months 7 to 12 pass the rule below.
        canGoToPreviousYear -> true
        // This rule is reached for years without a back arrow, and for the current year when
        // maxQueryableMonth is above the current month. A month passes only if it is at least
        // maxQueryableMonth and later than the current month.
        month >= maxQueryableMonth && month > currentMonth -> true
        else -> false
    }
}
