/*
 * Shows a modal confirmation for freezing the account, drawn only while the caller-owned
 * visibleState is true. The dialog never hides itself: the close icon and cancel button only call
 * onCloseClick, and confirm only calls onConfirmClick, so the caller must set visibleState.value
 * to false for it to disappear. Inside, a fixed-width rounded card stacks a title, a message, the
 * user's email and a cancel/confirm button row, with a close icon laid over the card's top-right
 * corner.
 */
package com.dallavan.pool.modules.mine.safecenter

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.core.ui.composable.button.FillButtonStyle
import com.dallavan.pool.core.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.core.ui.composable.button.ViaFillButton
import com.dallavan.pool.core.ui.composable.button.ViaOutlineButton
import com.dallavan.pool.core.ui.theme.colorWarning
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray09

@Composable
fun AccountFreezeConfirmDialog(
    visibleState: MutableState<Boolean>,
    userEmail: String,
    onConfirmClick: () -> Unit,
    onCloseClick: () -> Unit = {}
) {
    // Reading visibleState.value here makes this composable recompose when it changes, so setting
    // it to false removes the whole Dialog from composition rather than hiding it.
    if (visibleState.value) {
        // The empty onDismissRequest means a back press or any other dismiss request leaves the
        // dialog up, and outside taps are also disabled. usePlatformDefaultWidth is false so the
        // 320dp width set below is used instead of the platform's default dialog width.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            )
        ) {
            PhoneDensity {
                // The clip comes before the background so the gray09 fill follows the rounded
                // medium shape. TopEnd alignment places the later Image at the card's top-right
                // corner, drawn above the Column because it is declared after it.
                Box(
                    modifier = Modifier
                        .width(320.dp)
                        .clip(MaterialTheme.shapes.medium)
                        .background(MaterialTheme.colorScheme.gray09),
                    contentAlignment = Alignment.TopEnd
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 24.dp, horizontal = 20.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The line height equals the font size, which keeps a one-line heading
                        // tight against the padding above it.
                        Text(
                            text = stringResource(id = R.string.str_freeze_account),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.W600,
                            lineHeight = 18.sp,
                            color = MaterialTheme.colorScheme.gray01,
                            textAlign = TextAlign.Center
                        )
                        // The message and the email below are both full width and start-aligned,
                        // so they read as one block. The 24dp above the message and below the
                        // email separates that block from the title and the buttons.
                        Text(
                            text = stringResource(id = R.string.str_freeze_account_msg),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 24.dp),
                            fontSize = 14.sp,
                            lineHeight = 22.sp,
                            textAlign = TextAlign.Start,
                            color = MaterialTheme.colorScheme.gray02
                        )
                        // The email is shown exactly as passed and tinted with the warning colour.
                        Text(
                            text = userEmail,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 24.dp),
                            fontSize = 14.sp,
                            lineHeight = 22.sp,
                            textAlign = TextAlign.Start,
                            color = MaterialTheme.colorScheme.colorWarning,
                            fontWeight = FontWeight.W500,
                        )
                        // Both buttons take weight(1f), so they split the row's width evenly. The
                        // 8dp end and start paddings add up to a 16dp gap between them.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            ViaOutlineButton(
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(end = 8.dp),
                                text = stringResource(id = R.string.text_cancel),
                                style = OutlineButtonStyle.Gray,
                                onClick = onCloseClick
                            )
                            // Tapping confirm leaves visibleState unchanged, so the dialog stays
                            // on screen unless onConfirmClick clears it.
                            ViaFillButton(
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(start = 8.dp),
                                text = stringResource(id = R.string.str_confirm),
                                buttonStyle = FillButtonStyle.LightBlue,
                                onClick = onConfirmClick
                            )
                        }
                    }
                    // Padding comes before clickable, so the 10dp margin around the icon is not
                    // part of the touch target. A null contentDescription gives accessibility
                    // services no label for this icon.
                    Image(
                        painter = painterResource(id = R.drawable.ic_close_dialog),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(10.dp)
                            .clickable(onClick = onCloseClick)
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun AccountFreezeConfirmDialogPreview() {
    // The remembered state starts as true so the preview renders the dialog. Its callbacks do
    // nothing, so closing it in the preview has no effect.
    AccountFreezeConfirmDialog(visibleState = remember {
        mutableStateOf(true)
    }, onConfirmClick = {}, onCloseClick = {}, userEmail = "user@example.com")
}
