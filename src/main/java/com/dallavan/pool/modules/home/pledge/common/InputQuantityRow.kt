/*
 * Renders a quantity entry row: an input field on the left, and on the right a text that triggers
 * onMaxClick, a divider and a coin label that can open a coin choice, with an optional error line
 * below. The caller owns the quantity string and gets edits through onValueChange; the row keeps
 * only its own focus flag, which it combines with the error text to choose the border. Error text,
 * link text and every click callback come from the caller, so any validation happens outside this
 * composable.
 */
package com.dallavan.pool.modules.home.pledge.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.core.ui.composable.input.ErrorStyle
import com.dallavan.pool.core.ui.composable.input.InputBackground
import com.dallavan.pool.core.ui.composable.input.InputStyle
import com.dallavan.pool.core.ui.composable.input.ViaInput
import com.dallavan.pool.core.ui.theme.colorRed
import com.dallavan.pool.core.ui.theme.gray06
import com.dallavan.pool.core.ui.theme.gray08
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.core.ui.theme.transparent
import com.dallavan.pool.ui.composable.ViaCoinText

@Composable
fun InputQuantityRow(
    quantity: String = "",
    onValueChange: (String) -> Unit = {},
    coin: String,
    coinCanClick: Boolean = true,
    error: String = "",
    errorLink: String = "",
    onErrorLinkClick: () -> Unit = {},
    onMaxClick: () -> Unit = {},
    onCoinClick: (String) -> Unit = {},
) {
    // Set from the field's onFocusChanged callback and read only for the border; being remembered,
    // it starts false again whenever the row re-enters composition.
    var isFocused by remember { mutableStateOf(false) }
    // Plain Ints turned into dp where used; inputBorderRadius also serves as the error line's top
    // padding, so changing it moves that text too, and inputLeftPadding (16) pads the outer row's
    // end edge.
    val inputBorderRadius = 8
    val inputLeftPadding = 16
    val inputRightPadding = 12

    Column {
        // Border rule, with error taking priority over focus: no error and unfocused gives 0dp
        // transparent; no error and focused gives 1dp primaryBlue; any error gives 1dp red whether
        // focused or not. Background and border share the same rounded shape.
        BetweenRow(
            modifier = Modifier
                .heightIn(min = 46.dp)
                .background(MaterialTheme.colorScheme.gray08, shape = RoundedCornerShape(inputBorderRadius.dp))
                .border(
                    if (error.isEmpty() && !isFocused) 0.dp else 1.dp,
                    if (error.isNotEmpty()) MaterialTheme.colorScheme.colorRed
                    else if (isFocused) MaterialTheme.colorScheme.primaryBlue
                    else MaterialTheme.colorScheme.transparent,
                    shape = RoundedCornerShape(inputBorderRadius.dp)
                )
                .padding(end = inputLeftPadding.dp)
        ) {
            // weight(1f) gives the input whatever width the trailing controls leave, so a longer
            // coin label narrows the field instead of pushing the controls off the row.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 8.dp)
            ) {
                // quantity and onValueChange pass straight through; focus changes are the only
                // thing this row takes back from the field.
                ViaInput(
                    modifier = Modifier.fillMaxWidth(),
                    value = quantity,
                    onValueChange = onValueChange,
                    onFocusChanged = { isFocused = it },
                    hintText = stringResource(id = R.string.pledge_input_quantity_placeholder),
                    hintMaxLines = 1,
                    inputStyle = InputStyle.Amount,
                    errorStyle = ErrorStyle.None,
                    inputBackground = InputBackground.None,
                    trailing = false,
                )

            }
            // IntrinsicSize.Min gives this Row a definite height taken from its children, so the
            // VerticalDivider matches the text height instead of stretching to the full row.
            Row(
                modifier = Modifier.height(IntrinsicSize.Min),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.btn_all_max),
                    color = MaterialTheme.colorScheme.primaryBlue,
                    fontSize = 14.sp,
                    modifier = Modifier
                        .padding(vertical = inputRightPadding.dp)
                        .padding(end = inputRightPadding.dp)
                        .clickable { onMaxClick() },
                    lineHeight = 22.sp,
                )
                VerticalDivider(
                    modifier = Modifier
                        .padding(vertical = inputRightPadding.dp)
                        .padding(end = inputRightPadding.dp),
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.gray06
                )
                // The click handler is attached whatever the value of coinCanClick; the flag only
                // decides whether onCoinClick runs, and it receives the current coin string.
                Row(
                    modifier = Modifier.clickable {
                        if (coinCanClick) {
                            onCoinClick(coin)
                        }
                    },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ViaCoinText(
                        coin = coin,
                        textSize = 14.sp,
                        iconSize = 16.dp,
                    )
                    // The spacer and arrow appear only when the coin can be clicked, so the arrow
                    // marks the label as actionable.
                    if (coinCanClick) {
                        Spacer(modifier = Modifier.width(4.dp))
                        Image(
                            painter = painterResource(id = R.drawable.ic_arrow_right_down_black),
                            contentDescription = null
                        )
                    }
                }
            }
        }

        // Nothing is drawn below the field when error is empty, and errorLink is then ignored even
        // if set.
        if (error.isNotEmpty()) {
            Text(
                text = buildAnnotatedString {
                    withStyle(style = SpanStyle(color = MaterialTheme.colorScheme.colorRed)) {
                        append(error)
                    }
                    // The link is separated from the red message by one space and added only when
                    // its text is non-empty, e.g. error plus errorLink renders as "message link".
                    if (errorLink.isNotEmpty()) {
                        append(" ")
                        // The clickable annotation uses the tag "tag", and a tap on its span runs
                        // onErrorLinkClick; the link is styled primaryBlue, unlike the red
                        // message.
                        withLink(
                            link = LinkAnnotation.Clickable(
                                "tag",
                                styles = TextLinkStyles(style = SpanStyle(color = MaterialTheme.colorScheme.primaryBlue))
                            ) {
                                onErrorLinkClick()
                            }
                        ) {
                            append(errorLink)
                        }
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = inputBorderRadius.dp),
                lineHeight = 14.sp,
                fontSize = 12.sp,
                textAlign = TextAlign.Start
            )
        }
    }
}

/**
 * Shows two states side by side: a default clickable USDT row, and a BTC row with coin clicks off
 * and an error plus link, which gets the red border and the error line.
 */
@Preview
@Composable
fun InputQuantityRowPreview() {
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.gray09)
            .padding(16.dp)
    ) {
        InputQuantityRow(
            coin = "USDT",
        )
        Spacer(modifier = Modifier.height(10.dp))
        InputQuantityRow(
            coin = "BTC",
            coinCanClick = false,
            error = stringResource(id = R.string.pledge_validate_amount_error),
            errorLink = stringResource(id = R.string.pledge_validate_amount_error_link),
        )
    }
}
