/*
 * Draws one pledge-amount row: a checkbox and coin label on the left, an amount field with an
 * "all" action on the right, then an optional red error line with an optional link, and a
 * right-aligned caption at the bottom. The caller owns every value (amount, checked flag, texts)
 * and receives all changes through callbacks; only the focus flag is held locally. The checked
 * flag gates everything: while it is false, the field, the value callback and the max action are
 * all off, and a tap on the field area calls onCheckedChange instead.
 */
package com.dallavan.pool.modules.home.pledge.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.ui.composable.checkbox.ViaCheckbox
import com.dallavan.pool.core.ui.theme.colorRed
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.core.ui.theme.gray06
import com.dallavan.pool.core.ui.theme.gray07
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.core.ui.theme.transparent
import com.dallavan.pool.core.ui.composable.input.ErrorStyle
import com.dallavan.pool.core.ui.composable.input.InputBackground
import com.dallavan.pool.core.ui.composable.input.InputStyle
import com.dallavan.pool.core.ui.composable.input.ViaInput
import com.dallavan.pool.core.ui.extensions.clickableNoRipple
import com.dallavan.pool.ui.composable.ViaCoinText

/**
 * Preview of three states: checked with an expected-rewards caption, unchecked with an error plus
 * link, and unchecked with an error but no link.
 */
@Preview
@Composable
private fun InputNumRowPreview() {
    Column(
        modifier =
            Modifier
                .background(MaterialTheme.colorScheme.gray09)
                .padding(16.dp),
    ) {
        // The trailing empty lambda binds to the last parameter, onClickMax, not to onValueChange.
        InputNumRowWithCheck(
            checked = true,
            coin = "BTC",
            bottomText = stringResource(id = R.string.expected_rewards, 0.234),
        ) {
        }

        Spacer(modifier = Modifier.height(16.dp))
        InputNumRowWithCheck(
            checked = false,
            coin = "ETH",
            bottomText = stringResource(id = R.string.pledge_min_value) + "：232",
            errorText = stringResource(id = R.string.total_pledged_too_little),
            linkText = stringResource(id = R.string.pledge_query_mining_rewards),
        ) {
        }

        Spacer(modifier = Modifier.height(16.dp))
        InputNumRowWithCheck(
            checked = false,
            coin = "DOGE",
            bottomText = stringResource(id = R.string.pledge_min_value) + "：232",
            errorText = stringResource(id = R.string.newbie_terms_unchecked),
        ) {
        }
    }
}

/**
 * Stateless apart from focus: the caller must feed back inputNum and checked for edits and toggles
 * to show up, because this composable never stores them. Empty errorText means no error, and
 * linkText is only drawn when errorText is non-empty.
 */
@Composable
fun InputNumRowWithCheck(
    inputNum: String = "",
    onValueChange: (value: String) -> Unit = {},
    checked: Boolean = true,
    onCheckedChange: () -> Unit = {},
    coin: String,
    bottomText: String,
    errorText: String = "",
    linkText: String = "",
    onLinkClick: () -> Unit = {},
    /**
     * 点击最大监听
     */
    onClickMax: () -> Unit = {},
) {
    val minHeight = 56.dp
    // Set only by the input's onFocusChanged; it drives the border width and color below.
    var isFocused by remember {
        mutableStateOf(false)
    }
    // The border is 0dp only when there is no error and the field is unfocused; any error keeps a
    // 1dp border even without focus.
    val borderWidth = if (errorText.isEmpty() && isFocused.not()) 0.dp else 1.dp
    val radius = 8.dp
    val shape = RoundedCornerShape(radius)
    // Error wins over focus: a focused field with an error gets a red border, not blue. In the
    // no-border case the color is transparent, matching the 0dp width.
    val borderColor =
        when {
            errorText.isNotEmpty() -> MaterialTheme.colorScheme.colorRed
            isFocused -> MaterialTheme.colorScheme.primaryBlue
            else -> MaterialTheme.colorScheme.transparent
        }
    val fontScale = LocalDensity.current.fontScale
    // Any font scale above 1.0 counts as large, e.g. 1.15 switches the row to fixed 0.4/0.6
    // weights so enlarged text cannot push the field off screen.
    val isLargeFont = fontScale > 1f
    Column {
        BetweenRow(
            modifier = Modifier.heightIn(min = minHeight),
        ) {
            // At normal scale this left group takes its natural width; at large scale it is
            // limited to 40% of the row.
            Row(
                modifier = if (isLargeFont) Modifier.weight(0.4f) else Modifier,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ViaCheckbox(checked = checked, onCheckedChange = onCheckedChange)
                ViaCoinText(
                    modifier = Modifier.padding(start = 12.dp),
                    coin = coin,
                    textSize = 14.sp,
                    weight = FontWeight.W500,
                    spacing = 4.dp,
                    iconSize = 20.dp,
                )
            }
            // The second weight argument is fill: at large scale the field takes its full 60%
            // share, otherwise weight 1f with fill false lets it grow only up to the 241dp cap.
            // The background turns from gray07 to gray06 when unchecked, and the border is drawn
            // after the background so it sits on top.
            BetweenRow(
                modifier =
                    Modifier
                        .weight(if (isLargeFont) 0.6f else 1f, isLargeFont)
                        .padding(start = 6.dp)
                        .widthIn(max = 241.dp)
                        .heightIn(min = 50.dp)
                        .background(
                            color = if (checked) MaterialTheme.colorScheme.gray07 else MaterialTheme.colorScheme.gray06,
                            shape = shape,
                        )
                        .border(borderWidth, borderColor, shape)
                        .padding(end = 16.dp),
            ) {
                // The input fills the leftover width, leaving the "all" text its natural size at
                // the end.
                Box(
                    modifier =
                        Modifier
                            .weight(1f)
                            .heightIn(min = 50.dp)
                            .clickableNoRipple {
                                // The input is disabled while unchecked, so this tap target is
                                // what lets touching the field area ask the caller to check the
                                // row; when checked it does nothing.
                                if (checked.not()) {
                                    onCheckedChange()
                                }
                            },
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // enabled and trailing both follow checked, so an unchecked row shows neither
                    // editing nor the trailing content.
                    ViaInput(
                        modifier = Modifier.fillMaxWidth(),
                        value = inputNum,
                        onValueChange = {
                            if (checked) {
                                // Edits are dropped while unchecked, in addition to the disabled
                                // state.
                                onValueChange(it)
                            }
                        },
                        onFocusChanged = { isFocused = it },
                        hintText = stringResource(id = R.string.input_pledge_num),
                        hintMaxLines = 1,
                        inputStyle = InputStyle.Amount,
                        errorStyle = ErrorStyle.None,
                        inputBackground = InputBackground.None,
                        autoFocus = false,
                        enabled = checked,
                        trailing = checked,
                    )
                }
                // Always visible, but it only forwards clicks while checked.
                Text(
                    text = stringResource(id = R.string.all),
                    modifier =
                        Modifier
                            .clickable {
                                if (checked) {
                                    onClickMax()
                                }
                            },
                    color = MaterialTheme.colorScheme.primaryBlue,
                    lineHeight = 22.sp,
                    fontSize = 14.sp,
                )
            }
        }
        // The whole error block, link included, is skipped when errorText is empty.
        if (errorText.isNotEmpty()) {
            val text =
                buildAnnotatedString {
                    withStyle(style = SpanStyle(color = MaterialTheme.colorScheme.colorRed, fontSize = 12.sp)) {
                        append(errorText)
                    }
                    // A space separates the error from the link; with empty linkText no trailing
                    // space is added.
                    if (linkText.isNotEmpty()) {
                        append(" ")
                        // remember is keyed on onLinkClick, so the listener is rebuilt only when
                        // the caller passes a different lambda instance.
                        withLink(
                            LinkAnnotation.Clickable(
                                tag = "tag",
                                styles =
                                    TextLinkStyles(
                                        style = SpanStyle(color = MaterialTheme.colorScheme.primaryBlue),
                                    ),
                                linkInteractionListener = remember(onLinkClick) { LinkInteractionListener { onLinkClick() } },
                            ),
                        ) {
                            append(linkText)
                        }
                    }
                }
            // The error row is pushed to the end, and its 241dp cap matches the field, so the
            // message sits under the field instead of spanning the full width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = text,
                    modifier =
                        Modifier
                            .widthIn(max = 241.dp)
                            .fillMaxWidth()
                            .padding(top = 2.dp),
                    fontSize = 12.sp,
                    lineHeight = 17.sp,
                    textAlign = TextAlign.Start,
                )
            }
        }
        // Always drawn, after any error text, right-aligned across the full width.
        Text(
            text = bottomText,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = 2.dp),
            lineHeight = 17.sp,
            color = MaterialTheme.colorScheme.gray03,
            fontSize = 12.sp,
            textAlign = TextAlign.End,
        )
    }
}
