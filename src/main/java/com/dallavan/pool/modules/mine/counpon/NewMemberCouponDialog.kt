/*
 * Shows a modal new-member coupon dialog whenever a caller-owned boolean state is true, and
 * composes nothing when it is false. The card shows a title, then a discount number on a stretched
 * background image, with a percent sign and coupon name beside it. Below that come a validity line
 * built from the duration, a confirm button and a footnote, with a close icon under the card. The
 * dialog only reads the visibility state and never writes it, so hiding it is left to the
 * onConfirmClick and onCloseClick callbacks the caller supplies. A preview composes it with fixed
 * sample values.
 */
package com.dallavan.pool.modules.mine.counpon

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.ui.composable.button.ViaFillButton
import com.dallavan.pool.core.ui.theme.couponColor
import com.dallavan.pool.core.ui.theme.couponDiscountColor
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.utils.LanguageUtil

/**
 * The discount and duration are strings, not numbers. The discount is drawn verbatim, while the
 * duration is only used as a format argument to a string resource. With no arguments given they
 * are "5" and "30".
 */
@Composable
fun NewMemberCouponDialog(
    discount: String = "5",
    duration: String = "30",
    visibleState: MutableState<Boolean>,
    onConfirmClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    // Setting visibleState to false removes the Dialog from composition, which is the only way
    // this code closes it.
    if (visibleState.value) {
        // The context is read here, inside composition, so it can be passed to the language check
        // further down.
        val context = LocalContext.current
        // Outside taps are disabled, and onDismissRequest is an empty lambda, so a dismiss request
        // such as a back press does not close the dialog. Turning off the platform default width
        // lets the fixed 335dp card set its own width.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
            )
        ) {
            PhoneDensity {
                Column(
                    modifier = Modifier.padding(horizontal = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Modifier order matters here. Clipping before the background makes the fill
                    // follow the rounded medium shape, and applying padding after the background
                    // keeps the padding inside the coloured area.
                    Column(
                        modifier = Modifier
                            .width(335.dp)
                            .clip(MaterialTheme.shapes.medium)
                            .background(MaterialTheme.colorScheme.gray09)
                            .padding(horizontal = 20.dp, vertical = 24.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(id = R.string.coupon_congratulations),
                            modifier = Modifier,
                            color = MaterialTheme.colorScheme.gray01,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.W600,
                            textAlign = TextAlign.Center,
                            lineHeight = 24.sp,
                        )
                        Spacer(modifier = Modifier.height(24.dp))
                        // The drawable is painted with FillBounds, so it is stretched to exactly
                        // 225 by 145dp whatever its own proportions. The discount row and duration
                        // text are centred inside that box.
                        Column(
                            modifier = Modifier
                                .paint(
                                    painter = painterResource(id = R.drawable.bg_new_member_coupon),
                                    contentScale = ContentScale.FillBounds,
                                )
                                .size(225.dp, 145.dp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Bottom alignment lines the short two-line stack up with the bottom
                            // edge of the tall 60sp discount number.
                            Row(
                                verticalAlignment = Alignment.Bottom,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                // No colour is passed, so the vertical gradient brush in the style
                                // fills the glyphs, running from the first listed colour at the
                                // top to the second at the bottom.
                                Text(
                                    text = discount,
                                    fontSize = 60.sp,
                                    fontWeight = FontWeight.W700,
                                    style = TextStyle(
                                        brush = Brush.verticalGradient(
                                            listOf(
                                                Color(0xFF9D6600),
                                                Color(0xFF834B12)
                                            )
                                        )
                                    )
                                )
                                // This stack holds the percent sign above the coupon name, next to
                                // the discount number.
                                Column(
                                    verticalArrangement = Arrangement.SpaceBetween,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    // For a Chinese locale the percent sign is replaced by an
                                    // empty string, while the Text itself stays in the stack. For
                                    // other locales a discount of "5" is followed by "%" above the
                                    // coupon name.
                                    val percentText = if (LanguageUtil.isChineseLanguage(context)) "" else "%"
                                    Text(
                                        text = percentText,
                                        color = MaterialTheme.colorScheme.couponDiscountColor,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.W700,
                                        modifier = Modifier.padding(bottom = 2.dp),
                                        lineHeight = 16.sp
                                    )
                                    // The 12dp bottom padding lifts the coupon name above the
                                    // bottom of the row it shares with the large number.
                                    Text(
                                        text = stringResource(R.string.coupon_name),
                                        color = MaterialTheme.colorScheme.couponDiscountColor,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.W700,
                                        modifier = Modifier.padding(bottom = 12.dp),
                                        lineHeight = 16.sp
                                    )
                                }
                            }
                            // The duration is substituted into the coupon_custom_duration
                            // template, so "30" fills its placeholder. Capping the width at 180dp
                            // makes long translations wrap inside the 225dp background.
                            Text(
                                text = stringResource(
                                    id = R.string.coupon_custom_duration,
                                    duration
                                ),
                                modifier = Modifier.widthIn(max = 180.dp),
                                color = MaterialTheme.colorScheme.couponColor,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W500,
                                lineHeight = 18.sp
                            )
                        }
                        Spacer(modifier = Modifier.height(32.dp))
                        // Confirm only forwards to onConfirmClick. The dialog stays open unless
                        // that callback clears visibleState.
                        ViaFillButton(
                            text = stringResource(R.string.mixed_confirm),
                            onClick = onConfirmClick
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        Text(
                            text = stringResource(id = R.string.mixed_coupon_alert),
                            modifier = Modifier,
                            color = MaterialTheme.colorScheme.gray02,
                            fontSize = 12.sp,
                            lineHeight = 16.sp,
                            textAlign = TextAlign.Center,
                        )
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // The close icon has a null contentDescription, and the icon alone is the
                    // click target.
                    Image(
                        painter = painterResource(id = R.drawable.ic_dialog_close),
                        contentDescription = null,
                        modifier = Modifier.clickable {
                            // As with confirm, the icon only invokes the callback, so the caller
                            // must hide the dialog itself.
                            onCloseClick.invoke()
                        }
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun PreviewNewMemberCouponDialog() {
    // remember keeps the same state object across recompositions of the preview, so the dialog
    // stays visible.
    val visibleState = remember {
        mutableStateOf(true)
    }
    // The arguments are positional: discount "3" and duration "20", followed by the state and two
    // empty callbacks. Neither button can therefore close the preview.
    NewMemberCouponDialog("3", "20", visibleState, {}, {})
}
