/*
 * Provides a fixed-width dialog frame whose body is supplied by the caller, plus a preview and a
 * success-style body that can serve as that content. Visibility lives in a MutableState owned by
 * the caller, and the dialog is composed only while it holds true. Dismiss requests do nothing and
 * outside taps are disabled, so the dialog leaves only when the caller sets the state to false,
 * for example inside onCloseClick.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.core.ui.theme.gray09
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.dallavan.pool.core.ui.composable.button.ViaFillButton
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02

/**
 * When hintClose is true the close icon is not drawn, so the caller's content must clear
 * visibleState itself.
 */
@Composable
fun CustomMiddleDialog(
    modifier: Modifier = Modifier,
    visibleState: MutableState<Boolean>,
    hintClose: Boolean = false,
    onCloseClick: () -> Unit,
    customContent: @Composable () -> Unit
) {
    // Reading visibleState.value here makes this composable recompose on change, so setting it to
    // false removes the Dialog.
    if (visibleState.value) {
        // A back press reaches the empty onDismissRequest and changes nothing. Turning off
        // usePlatformDefaultWidth lets the 320.dp width below replace the platform dialog width.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
            ),
        ) {
            PhoneDensity {
                Box(
                    modifier = Modifier
                        .width(320.dp)
                        .clip(MaterialTheme.shapes.medium)
                        .background(MaterialTheme.colorScheme.gray09),
                    contentAlignment = Alignment.TopEnd
                ) {
                    // The caller's modifier is applied to this inner Column, not to the Box, so it
                    // cannot alter the 320.dp frame.
                    Column(
                        modifier = modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 24.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        customContent()
                    }

                    // The icon is drawn after the Column inside a TopEnd-aligned Box, so it
                    // overlays the content's top-right corner, inset by 10.dp.
                    if (!hintClose) {
                        Image(
                            painter = painterResource(id = R.drawable.close),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(10.dp)
                                .clickable {
                                    onCloseClick()
                                }
                        )
                    }
                }
            }
        }
    }
}

/**
 * The preview fixes the state at true and passes empty content, showing only the frame and the
 * close icon.
 */
@Preview
@Composable
private fun PreviewCustomMiddleDialog() {
    val state = remember {
        mutableStateOf(true)
    }
    CustomMiddleDialog(
        visibleState = state,
        onCloseClick = {},
        customContent = {
        })
}

/**
 * Shared composable lambdas of the middle dialog composables.
 */
@Suppress("ktlint:standard:property-naming")
object ComposableSingletonsCustomMiddleDialogKt {
    /**
     * A horizontally centered success layout for use as customContent: an icon, literal title and
     * message strings, and a got-it button, separated by 16, 16 and 24 dp spacers.
     */
    internal var successDialogBody: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_success),
                contentDescription = null,
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = "Title",
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = "Content",
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 16.sp,
                textAlign = TextAlign.Start,
                lineHeight = 24.sp,
            )
            Spacer(modifier = Modifier.height(24.dp))
            ViaFillButton(text = stringResource(id = R.string.got_it))
        }
    }
        /**
         * The setter is private, so only code inside this object can replace the lambda, while the
         * module can read it.
         */
        private set
}
