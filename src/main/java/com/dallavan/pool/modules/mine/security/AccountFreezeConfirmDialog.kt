/*
 * Shows a modal confirmation for freezing an account: a title, a description, the given email,
 * cancel and confirm buttons, and a close icon in the top-right corner. Whether it is shown
 * depends only on the caller's MutableState. The dialog is composed only while that state is true,
 * and nothing inside it ever sets the state to false. To hide it, the caller's onCloseClick or
 * onConfirmClick must clear the flag.
 */
package com.dallavan.pool.modules.mine.security

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import com.dallavan.pool.ui.composable.button.FillButtonStyle
import com.dallavan.pool.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.ui.composable.button.ViaFillButton
import com.dallavan.pool.ui.composable.button.ViaOutlineButton
import com.dallavan.pool.ui.theme.colorOrange
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.gray09

@Composable
fun AccountFreezeConfirmDialog(
    visibleState: MutableState<Boolean>,
    userEmail: String,
    onConfirmClick: () -> Unit,
    onCloseClick: () -> Unit = {},
) {
    // Returning early removes the Dialog from composition, which takes its window away. Reading
    // value here also makes this composable recompose when the caller changes the flag.
    if (!visibleState.value) return
    // Because onDismissRequest is empty and dismissOnClickOutside is false, neither the back key
    // nor a tap outside closes the dialog. Setting usePlatformDefaultWidth to false lets the fixed
    // 320.dp width below replace the platform's default dialog width.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        PhoneDensity {
            // TopEnd alignment places the close Image over the top-right corner of the Column. The
            // shape is clipped before the background is drawn, so the fill follows the rounded
            // corners.
            Box(
                Modifier
                    .width(320.dp)
                    .clip(MaterialTheme.shapes.medium)
                    .background(MaterialTheme.colorScheme.gray09),
                contentAlignment = Alignment.TopEnd
            ) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(R.string.freeze_account),
                        color = MaterialTheme.colorScheme.gray01,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center,
                        lineHeight = 18.sp,
                    )
                    // This text and the email below fill the full width and are start-aligned,
                    // while the title above is centered.
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 24.dp),
                        text = stringResource(R.string.freeze_account_desc_1),
                        color = MaterialTheme.colorScheme.gray02,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Start,
                        lineHeight = 22.sp,
                    )
                    // The 24.dp bottom padding on the email separates the text block from the
                    // button row.
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 24.dp),
                        text = userEmail,
                        color = MaterialTheme.colorScheme.colorOrange,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W500,
                        textAlign = TextAlign.Start,
                        lineHeight = 22.sp,
                    )
                    // Each button has weight 1f, so the two split the row equally. For example,
                    // 320 minus 40 of horizontal padding leaves 280, so each button gets 140,
                    // including its 8.dp inner padding. Together the two paddings leave a 16.dp
                    // gap between the buttons.
                    Row(
                        Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        ViaOutlineButton(
                            modifier = Modifier
                                .weight(1f)
                                .padding(end = 8.dp),
                            text = stringResource(R.string.cancel),
                            style = OutlineButtonStyle.Gray,
                            onClick = onCloseClick,
                        )
                        ViaFillButton(
                            modifier = Modifier
                                .weight(1f)
                                .padding(start = 8.dp),
                            text = stringResource(R.string.confirm_freeze),
                            style = FillButtonStyle.LightBlue,
                            onClick = onConfirmClick,
                        )
                    }

                }
                // The close icon calls the same onCloseClick as the cancel button. Since padding
                // comes before clickable, the 10.dp margin around the icon does not respond to
                // taps.
                Image(
                    painter = painterResource(R.drawable.ic_clear),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(10.dp)
                        .clickable { onCloseClick() }
                )
            }
        }
    }
}

@Preview
@Composable
private fun AccountFreezeConfirmDialogPreview() {
    // remember keeps one state object across preview recompositions, and its starting value of
    // true makes the dialog render.
    val visibleState = remember {
        mutableStateOf(true)
    }
    // The arguments are positional: visibleState, the email, then no-op onConfirmClick and
    // onCloseClick.
    AccountFreezeConfirmDialog(visibleState, "user@mail.example", {}, {})
}
