/*
 * Shows a modal bottom sheet that breaks a debt into its total, principal and interest, each
 * passed in as an already formatted string. The caller owns visibility through a shared
 * MutableState: the sheet is composed only while it is true, and both close paths set it back to
 * false and call onCloseClick. A swipe or scrim tap closes at once, while the close icon first
 * animates the sheet down. The private content composable holds the layout, so the preview can
 * render it without a sheet.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.ui.theme.dallaVanAmountFamily

import kotlinx.coroutines.launch

/**
 * Callers open the sheet by setting visibleState to true, and the sheet writes false to it on
 * close, so the flag must not be read-only.
 */
@Composable
fun DebtAmountBottomSheet(
    visibleState: MutableState<Boolean>,
    debtAmount: String,
    principal: String,
    interest: String,
    onCloseClick: () -> Unit,
) {
    // With partial expansion skipped, the sheet opens straight to full height and hide() moves it
    // to hidden in one step. The state is remembered outside the visibility check, so it lives on
    // while the sheet is closed.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // hide() is a suspend function, so the close icon needs a scope that belongs to this
    // composition to run it.
    val coroutineScope = rememberCoroutineScope()

    // While the flag is false, no sheet is composed at all.
    if (visibleState.value) {
        // This path covers swipe-down, scrim taps and back presses. The sheet is already leaving,
        // so the flag is cleared at once with no call to hide().
        ModalBottomSheet(
            onDismissRequest = {
                visibleState.value = false
                onCloseClick()
            },
            sheetState = sheetState,
            shape = RoundedCornerShape(20.dp, 20.dp, 0.dp, 0.dp),
            containerColor = MaterialTheme.colorScheme.gray09,
            scrimColor = MaterialTheme.colorScheme.scrim,
        ) {
            PhoneDensity {
                DebtAmountContent(
                    debtAmount,
                    principal,
                    interest,
                    onClick = {
                        // Animate the sheet away before removing it from composition
                        coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                            // invokeOnCompletion also runs when the hide coroutine is cancelled.
                            // The check means the flag is cleared only if the sheet really ended
                            // up hidden.
                            if (!sheetState.isVisible) {
                                visibleState.value = false
                            }
                            // onCloseClick runs after the hide attempt, whether or not the flag
                            // was cleared.
                            onCloseClick.invoke()
                        }
                    },
                )
            }
        }
    }
}

/**
 * The content only reports taps through onClick and knows nothing of the sheet, which lets the
 * preview use the empty default.
 */
@Composable
private fun DebtAmountContent(
    debtAmount: String,
    principal: String,
    interest: String,
    onClick: () -> Unit = {},
) {
    // Order matters: the clip and background sit inside the scroll, padding comes after the
    // background so the colour fills the padded edges, and imePadding adds keyboard space inside
    // the padding.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp, 20.dp, 0.dp, 0.dp))
            .background(MaterialTheme.colorScheme.gray09)
            .padding(start = 16.dp, top = 12.dp, end = 12.dp, bottom = 24.dp)
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // The close icon has a null indication, so tapping it shows no ripple. Its null
            // contentDescription leaves it without an accessibility label.
            Image(
                painter = painterResource(id = R.mipmap.ic_close_eye),
                contentDescription = null,
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onClick() }
                ),
                contentScale = ContentScale.Fit
            )
        }
        // The total row uses larger, bolder text in the amount font. The two rows below use the
        // smaller gray02 style. All three rows share the 4dp end padding.
        BetweenRow(modifier = Modifier.padding(top = 12.dp, end = 4.dp)) {
            Text(
                text = stringResource(R.string.total_debt_v2),
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 14.sp, fontWeight = FontWeight.W500, lineHeight = 20.sp
            )
            Text(
                text = debtAmount,
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 16.sp,
                fontWeight = FontWeight.W700,
                fontFamily = dallaVanAmountFamily
            )
        }
        BetweenRow(modifier = Modifier.padding(top = 8.dp, end = 4.dp)) {
            Text(
                text = stringResource(R.string.pledge_amount),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 12.sp
            )
            Text(
                text = principal,
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 12.sp,
            )

        }
        BetweenRow(modifier = Modifier.padding(top = 8.dp, end = 4.dp)) {
            Text(
                text = stringResource(R.string.interest_stable_coin),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 12.sp
            )
            Text(
                text = interest,
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 12.sp
            )

        }
    }
}

@Composable
@Preview
private fun DebtAmountPreview() {
    // The sample strings show the expected input format, for example "1000.00 USDT". The content
    // prints them exactly as given.
    DebtAmountContent("1000.00 USDT", "1000.00 USDT", "10.00 USDT")
}
