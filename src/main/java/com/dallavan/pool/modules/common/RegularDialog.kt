/*
 * Shows a confirmation dialog inside CustomMiddleDialog. It stacks an optional warning image, an
 * optional title and a body text above a row with a cancel and a confirm button. The caller owns
 * the visibility flag and passes it in as a MutableState<Boolean>, which is forwarded unchanged.
 * The two previews render the dialog already visible, once with only body text and once with a
 * title and the image.
 */
package com.dallavan.pool.modules.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.ui.composable.button.ViaOutlinedTextButton
import com.dallavan.pool.ui.composable.button.ViaTextButton
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02

/**
 * Preview with body text only; the default empty title means no title row is drawn.
 */
@Preview
@Composable
fun PreviewRegularDialog() {
    // Starts as true so the preview shows the dialog, and remember keeps the same state object
    // across recompositions.
    val visibleState = remember { mutableStateOf(true) }
    RegularDialog(
        visibleState = visibleState,
        content = "Content Content Content Content Content Content Content",
        onConfirmClick = {},
        onCancelClick = {}
    )
}

/**
 * Preview that also turns on the title and the warning image.
 */
@Preview
@Composable
fun PreviewRegularWithTitleDialog() {
    val visibleState = remember { mutableStateOf(true) }
    RegularDialog(
        visibleState = visibleState,
        title = "Title",
        content = "Content Content Content Content Content Content Content",
        showWarningImage = true,
        onConfirmClick = {},
        onCancelClick = {}
    )
}

/**
 * Text and callbacks are nullable, and the defaults are empty values. A non-empty
 * contentAnnotatedString takes priority over content. onCancelClick is used both for the cancel
 * button and as the dialog's close handler.
 */
@Composable
fun RegularDialog(
    visibleState: MutableState<Boolean>,
    title: String? = "",
    content: String? = "",
    contentAnnotatedString: AnnotatedString? = AnnotatedString(""),
    showWarningImage: Boolean = false,
    onConfirmClick: () -> Unit,
    onCancelClick: (() -> Unit)? = {}
) {
    // The cancel callback is passed as onCloseDialog, so closing the dialog and pressing cancel
    // run the same handler.
    CustomMiddleDialog(
        visibleState = visibleState,
        onCloseDialog = onCancelClick
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // When shown, the image sits above everything else, with a 24dp gap before the title
            // or body.
            if (showWarningImage) {
                Image(painter = painterResource(id = R.drawable.iv_warning), contentDescription = null)
                Spacer(modifier = Modifier.height(24.dp))
            }
            // Checks for both null and "", so the default "" leaves out the title and its 12dp
            // bottom padding.
            if (!title.isNullOrEmpty()) {
                Text(
                    text = title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 12.dp),
                    color = MaterialTheme.colorScheme.gray01,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp,
                )
            }

            // A null value makes the comparison false, as does the default AnnotatedString(""). In
            // either case the plain content branch runs.
            if (contentAnnotatedString?.isNotEmpty() == true) {
                // Both body branches use the same style: height capped at 480dp and 24dp padding
                // above the buttons.
                Text(
                    text = contentAnnotatedString,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 480.dp)
                        .padding(bottom = 24.dp),
                    color = MaterialTheme.colorScheme.gray02,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start,
                    lineHeight = 22.sp,
                )
            } else {
                // A null content becomes "", so an empty body still takes up its 24dp bottom
                // padding.
                Text(
                    text = content ?: "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 480.dp)
                        .padding(bottom = 24.dp),
                    color = MaterialTheme.colorScheme.gray02,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start,
                    lineHeight = 22.sp,
                )
            }

            // Each button has weight(1f), so the two split the width equally. Their inner 4dp
            // paddings together leave an 8dp gap.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Cancel goes on the left in the gray outlined style.
                ViaOutlinedTextButton(
                    modifier = Modifier
                        .weight(1f)
                        .height(40.dp)
                        .padding(end = 4.dp),
                    text = stringResource(id = R.string.cancel),
                    outlineButtonStyle = OutlineButtonStyle.Gray,
                    onClick = onCancelClick
                )
                // Confirm goes on the right and runs only onConfirmClick.
                ViaTextButton(
                    modifier = Modifier
                        .weight(1f)
                        .height(40.dp)
                        .padding(start = 4.dp),
                    text = stringResource(id = R.string.confirm),
                    onClick = onConfirmClick
                )
            }
        }
    }
}
