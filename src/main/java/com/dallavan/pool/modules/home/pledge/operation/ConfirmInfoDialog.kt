/*
 * Shows a bottom sheet that asks the user to confirm a stake or add-share action. It lists five
 * labeled values and has Close and Confirm buttons. ConfirmInfoDialog places ConfirmInfoContent
 * inside InfoBottomSheet and wraps each button callback so the sheet animates out first, then
 * clears the shared visibility state, and only then notifies the caller. InfoItem draws each
 * label/value row. Callers must pass the values in a fixed order of at least five entries.
 */
package com.dallavan.pool.modules.home.pledge.operation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.core.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.core.ui.composable.button.ViaFillButton
import com.dallavan.pool.core.ui.composable.button.ViaOutlineButton
import com.dallavan.pool.core.ui.composable.largeFontLineHeight
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.ui.composable.InfoBottomSheet

import kotlinx.coroutines.launch

/**
 * Passes exactly five strings, which is the count ConfirmInfoContent reads by index.
 */
@Preview(showBackground = true)
@Composable
private fun ConfirmInfoContentPreview() {
    ConfirmInfoContent(
        isAdd = true,
        datas = listOf("123","456","789","123","345"),
    )
}

/**
 * Reads datas[0] through datas[4] by position, so any list shorter than five throws
 * IndexOutOfBoundsException, including the default empty list. Entries after the fifth are
 * ignored.
 */
@Composable
fun ConfirmInfoContent(
    isAdd: Boolean = true,
    datas: List<String> = listOf(),
    onCloseClick: () -> Unit = {},
    onConfirmClick: () -> Unit = {},) {

    Column(
        modifier = Modifier.padding(top = 20.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // isAdd only chooses the first label. The other four rows look the same for both modes.
        InfoItem(
            label = stringResource(id = if (isAdd) R.string.label_add_share else R.string.label_stake_share),
            value = datas[0]
        )
        InfoItem(
            modifier = Modifier.padding(top = 16.dp),
            label = stringResource(id = R.string.label_expected_apy),
            value = datas[1]
        )
        InfoItem(
            modifier = Modifier.padding(top = 16.dp),
            label = stringResource(id = R.string.label_duration),
            value = datas[2]
        )
        InfoItem(
            modifier = Modifier.padding(top = 16.dp),
            label = stringResource(id = R.string.label_minimum_share),
            value = datas[3]
        )
        InfoItem(
            modifier = Modifier.padding(top = 16.dp),
            label = stringResource(id = R.string.label_maximum_share),
            value = datas[4]
        )
        BetweenRow(
            modifier = Modifier.padding(top = 32.dp),
        ) {
            // Both buttons use weight(1f), so they split the row width equally after the fixed 8
            // dp spacer is taken out.
            ViaOutlineButton(
                modifier = Modifier
                    .heightIn(min = 40.dp)
                    .weight(1f),
                text = stringResource(id = R.string.label_close),
                style = OutlineButtonStyle.Gray,
                onClick = onCloseClick
            )
            Spacer(modifier = Modifier.width(8.dp))
            ViaFillButton(
                modifier = Modifier
                    .heightIn(min = 40.dp)
                    .weight(1f),
                text = stringResource(id = R.string.label_confirm),
                onClick = onConfirmClick
            )
        }
    }
}

@Composable
fun ConfirmInfoDialog(
    visibleState: MutableState<Boolean>,
    isAdd: Boolean = true,
    datas: List<String> = listOf(),
    onCloseClick: () -> Unit = {},
    onConfirmClick: () -> Unit = {},
) {
    // skipPartiallyExpanded makes hide() move straight from expanded to hidden, with no half-open
    // state in between.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The scope is tied to this composition, so a hide animation launched here is cancelled if the
    // dialog leaves composition.
    val scope = rememberCoroutineScope()

    // The sheet's own close action gets the caller's callback directly. Only the two buttons below
    // get the hide-then-notify wrappers.
    InfoBottomSheet(
        visibleState = visibleState,
        title = stringResource(id = R.string.title_confirm_information),
        onCloseClick = onCloseClick,
    ) {

        // invokeOnCompletion runs whether hide() finished or was cancelled. visibleState is
        // cleared only if the sheet really ended hidden, but onCloseClick is called in both cases.
        val onClose: () -> Unit = {
            scope.launch { sheetState.hide() }
                .invokeOnCompletion {
                    if (!sheetState.isVisible) {
                        visibleState.value = false
                    }
                    onCloseClick()
                }
        }

        // Follows the same hide, check and notify sequence as onClose, ending with onConfirmClick.
        val onConfirm: () -> Unit = {
            scope.launch { sheetState.hide() }
                .invokeOnCompletion {
                    if (!sheetState.isVisible) {
                        visibleState.value = false
                    }
                    onConfirmClick()
                }
        }

        ConfirmInfoContent(
            isAdd = isAdd,
            datas = datas,
            onCloseClick = onClose,
            onConfirmClick = onConfirm
        )
    }
}

/**
 * Also works as a preview, which is why every parameter has sample defaults.
 */
@Composable
@Preview(showBackground = true)
private fun InfoItem(
    modifier: Modifier = Modifier,
    label: String = stringResource(id = R.string.label_stake_share),
    value: String = "1000USDT",
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // The weighted label takes whatever width the value leaves and may wrap to two lines.
        // alignByBaseline lines up its first baseline with the value's, overriding Alignment.Top.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(end = 8.dp)
                .alignByBaseline(),
            text = label,
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp,
            lineHeight = largeFontLineHeight(14.sp),
            textAlign = TextAlign.Start,
            maxLines = 2
        )
        // Having no weight, the value is measured first at its natural width and kept to one line,
        // which leaves the label to absorb any shortage.
        Text(
            modifier = Modifier.alignByBaseline(),
            text = value,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 14.sp,
            lineHeight = largeFontLineHeight(14.sp),
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.End,
            maxLines = 1,
        )
    }
}
