/*
 * Shows a modal bottom sheet where the user picks one of two pay modes, 0 or 1, or cancels. The
 * caller owns visibility through a MutableState flag: the sheet is composed only while the flag is
 * true, and closing paths set it back to false. Picking a row or pressing cancel first animates
 * the sheet hidden in a coroutine, then clears the flag and calls the matching callback. A dismiss
 * request from the sheet itself clears the flag and calls onCancelClick at once. The row whose
 * index equals currentMode shows a check icon.
 */
package com.dallavan.pool.modules.assets

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.ui.composable.ViaThinDivider
import com.dallavan.pool.ui.composable.button.CancelButton
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.ui.theme.primaryBlue
import com.dallavan.pool.ui.theme.transparent
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PayModeChoiceBottomSheet(
    visibleState: MutableState<Boolean>,
    currentMode: Int,
    onItemClick: (Int) -> Unit = {},
    onCancelClick: () -> Unit = {}
) {
    // The sheet opens fully expanded only. While the flag is true, any move to Hidden is rejected,
    // so the sheet cannot settle hidden on its own. Once the flag is false, every state change is
    // accepted.
    val modalBottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { state ->
            if (visibleState.value) {
                state != SheetValue.Hidden
            } else {
                true
            }
        })
    val coroutineScope = rememberCoroutineScope()
    if (visibleState.value) {
        ModalBottomSheet(
            onDismissRequest = {
                visibleState.value = false
                onCancelClick()
            },
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .padding(bottom = 12.dp),
            sheetState = modalBottomSheetState,
            shape = RoundedCornerShape(16.dp),
            containerColor = MaterialTheme.colorScheme.transparent,
            scrimColor = MaterialTheme.colorScheme.scrim,
            dragHandle = null
        ) {
            PhoneDensity {
                PayModeChoiceContent(currentMode, {
                    // Cancel path: hide the sheet, then clear the flag and notify the caller.
                    coroutineScope.launch {
                        modalBottomSheetState.hide()
                    }.invokeOnCompletion {
                        // invokeOnCompletion also runs if hide() is cancelled. In that case the
                        // sheet may still be visible, so the flag stays true, but onCancelClick is
                        // called either way.
                        if (!modalBottomSheetState.isVisible) {
                            visibleState.value = false
                        }
                        onCancelClick()
                    }
                }, { mode ->
                    coroutineScope.launch {
                        // Same hide-then-notify order as cancel, but the chosen mode index is
                        // forwarded to onItemClick.
                        modalBottomSheetState.hide()
                    }.invokeOnCompletion {
                        if (!modalBottomSheetState.isVisible) {
                            visibleState.value = false
                        }
                        onItemClick(mode)
                    }
                })
            }
        }
    }
}

/**
 * Stacks a rounded gray card holding the two rows, split by a thin divider, above a separate
 * cancel button placed 8dp below.
 */
@Composable
private fun PayModeChoiceContent(
    currentMode: Int,
    onCancelClick: () -> Unit = {},
    onItemClick: (Int) -> Unit = {}
) {

    Column {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(MaterialTheme.colorScheme.gray09)

        ) {
            // Row 0 is checked only when currentMode is 0, and row 1 only when it is 1. Any other
            // value, such as 2, leaves both rows unchecked.
            PayModeItem(stringResource(id = R.string.asset_pay_mode_self), currentMode == 0) {
                onItemClick(0)
            }
            ViaThinDivider()
            PayModeItem(stringResource(id = R.string.asset_pay_mode_subaccount), currentMode == 1) {
                onItemClick(1)
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        CancelButton(FontWeight.W400, textColor = MaterialTheme.colorScheme.primaryBlue, onCancelClick)
    }
}

@Composable
private fun PayModeItem(title: String, isSelected: Boolean, onItemClick: () -> Unit) {
    // The whole 52dp-high, full-width row is the click target, not just the text.
    ConstraintLayout(modifier = Modifier
        .background(MaterialTheme.colorScheme.gray09)
        .height(52.dp)
        .fillMaxWidth()
        .clickable {
            onItemClick()
        }) {
        val (text, icon) = createRefs()

        // The title is centered in the row and capped at 260dp wide and two lines.
        Text(
            modifier = Modifier
                .widthIn(max = 260.dp)
                .constrainAs(text) {
                    centerHorizontallyTo(parent)
                    centerVerticallyTo(parent)
                },
            textAlign = TextAlign.Center,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 16.sp,
            maxLines = 2,
            text = title
        )

        if (isSelected) {
            // The icon's end is linked to the text's start with an 8dp margin, so it sits left of
            // the title. Because the title is constrained only to the parent, it stays centered
            // whether or not the icon is shown.
            Image(
                modifier = Modifier.constrainAs(icon) {
                    centerVerticallyTo(parent)
                    end.linkTo(text.start, margin = 8.dp)
                },
                painter = painterResource(id = R.drawable.common_bottom_sheet_checked),
                contentDescription = null
            )
        }
    }
}

@Preview
@Composable
private fun PreviewPayModeChoiceContent() {
    Column(
        modifier = Modifier
            .padding(horizontal = 8.dp)
            .padding(bottom = 16.dp)
            .background(
                color = Color.Transparent,
                shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
            )
    ) {
        // Previews the content alone with currentMode 1, so the second row appears checked. Both
        // callbacks fall back to their no-op defaults.
        PayModeChoiceContent(1)
    }
}
