/*
 * Shows a modal bottom sheet where the user picks one of two pay modes (0 or 1) or cancels.
 * Whether it shows is driven by the caller's MutableState<Boolean>: the sheet is composed only
 * while that flag is true. Tapping an item or cancel first runs the sheet's hide animation, then
 * clears the flag and calls the matching callback. PayModeChoiceContent lays out the rows and
 * cancel button, and PayModeItem draws each row.
 */
package com.dallavan.pool.modules.wallet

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
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.core.ui.composable.button.CancelButton
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.core.ui.theme.transparent
import kotlinx.coroutines.launch

/**
 * The caller opens the sheet by setting visibleState to true. The sheet sets it back to false on
 * dismiss, and after a hide animation only when the sheet really ended up hidden.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PayModeChoiceBottomSheet(
    visibleState: MutableState<Boolean>,
    currentMode: Int,
    onItemClick: (Int) -> Unit = {},
    onCancelClick: () -> Unit = {},
) {
    // With skipPartiallyExpanded the sheet opens straight to full height with no half-open stop.
    // The confirm lambda rejects only a move to Hidden while the flag is still true; any other
    // change, or Hidden with the flag false, is allowed.
    val bottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        // Refuse to hide the sheet while the caller still wants it visible
        confirmValueChange = {
            !(it == SheetValue.Hidden && visibleState.value)
        }
    )
    // This scope is tied to the composable, not to a single click, so the hide animation can run
    // and finish after the click handler returns.
    val coroutineScope = rememberCoroutineScope()
    if (visibleState.value) {
        // There is no drag handle and the container is transparent, so the rounded gray09 panel
        // and cancel button inside form the visible sheet. A back press or scrim tap goes to
        // onDismissRequest, which clears the flag and calls onCancelClick at once, with no hide
        // animation.
        ModalBottomSheet(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .padding(bottom = 12.dp),
            sheetState = bottomSheetState,
            shape = RoundedCornerShape(16.dp),
            containerColor = MaterialTheme.colorScheme.transparent,
            scrimColor = MaterialTheme.colorScheme.scrim,
            dragHandle = null,
            onDismissRequest = {
                visibleState.value = false
                onCancelClick()
            }
        ) {
            PhoneDensity {
                PayModeChoiceContent(
                    currentMode = currentMode,
                    onCancelClick = {
                        coroutineScope.launch {
                            // hide() suspends while the animation runs. invokeOnCompletion then
                            // fires whether the job finished or was cancelled.
                            bottomSheetState.hide()
                        }.invokeOnCompletion {
                            // The flag is cleared only if the sheet is no longer visible, but
                            // onCancelClick runs in either case.
                            if (!bottomSheetState.isVisible) {
                                visibleState.value = false
                            }
                            onCancelClick()
                        }
                    },
                    onItemClick = { position ->
                        coroutineScope.launch {
                            bottomSheetState.hide()
                        }.invokeOnCompletion {
                            // Same check as the cancel path. The tapped position, 0 or 1, is
                            // passed on only after the hide attempt completes.
                            if (!bottomSheetState.isVisible) {
                                visibleState.value = false
                            }
                            onItemClick(position)
                        }
                    }
                )
            }
        }
    }
}

/**
 * Mode indices are fixed here: the first row is number_mode (0) and the second is value_mode (1).
 * A currentMode of any other value marks neither row. For example, currentMode = 1 puts the mark
 * on the value_mode row only.
 */
@Composable
private fun PayModeChoiceContent(
    currentMode: Int,
    onCancelClick: () -> Unit = {},
    onItemClick: (Int) -> Unit = {},
) {
    Column {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(MaterialTheme.colorScheme.gray09)
        ) {
            PayModeItem(
                title = stringResource(id = R.string.number_mode),
                isSelected = currentMode == 0,
                onClick = { onItemClick(0) }
            )
            ViaThinDivider()
            PayModeItem(
                title = stringResource(id = R.string.value_mode),
                isSelected = currentMode == 1,
                onClick = { onItemClick(1) }
            )
        }
        // The 8dp gap sets the cancel button apart as its own block below the clipped panel.
        Spacer(modifier = Modifier.height(8.dp))
        CancelButton(
            weight = FontWeight.W400,
            color = MaterialTheme.colorScheme.primaryBlue,
            function = onCancelClick
        )
    }
}

/**
 * Each row is a 52dp full-width clickable strip. The title is centered and capped at 260dp and two
 * lines, so long labels wrap instead of reaching the arrow.
 */
@Composable
private fun PayModeItem(
    title: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    ConstraintLayout(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.gray09)
            .height(52.dp)
            .fillMaxWidth()
            .clickable(onClick = onClick)
    ) {
        val (titleRef, arrowRef) = createRefs()
        Text(
            text = title,
            modifier = Modifier
                .widthIn(max = 260.dp)
                .constrainAs(titleRef) {
                    centerHorizontallyTo(parent)
                    centerVerticallyTo(parent)
                },
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
            maxLines = 2
        )
        // The arrow is drawn only on the selected row. Its end is linked 8dp before the title's
        // start, so it follows the centered title as the title's width changes.
        if (isSelected) {
            Image(
                painter = painterResource(id = R.drawable.ic_arrow_mark),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(arrowRef) {
                        centerVerticallyTo(parent)
                        end.linkTo(titleRef.start, 8.dp)
                    }
            )
        }
    }
}

/**
 * The preview uses currentMode = 1, so the second row shows the mark.
 */
@Preview
@Composable
private fun PreviewPayModeChoiceContent() {
    Column(
        modifier = Modifier
            .padding(horizontal = 8.dp)
            .padding(bottom = 16.dp)
            .background(Color.Transparent, RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
    ) {
        PayModeChoiceContent(currentMode = 1)
    }
}
