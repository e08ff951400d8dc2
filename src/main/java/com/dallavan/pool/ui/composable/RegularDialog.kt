/*
 * Builds a confirm/cancel dialog inside CustomMiddleDialog, with an optional warning icon, an
 * optional title, one body text and a Cancel/Confirm button row. The caller owns visibleState and
 * hands it to CustomMiddleDialog. The cancel callback is used both for closing the dialog and for
 * the Cancel button. The two previews render it with visibleState already true.
 */
package com.dallavan.pool.ui.composable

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
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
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
import com.dallavan.pool.core.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.core.ui.composable.button.ViaOutlinedTextButton
import com.dallavan.pool.core.ui.composable.button.ViaTextButton
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02

@Preview
@Composable
fun PreviewRegularDialog() {

    // The remembered state starts at true so the preview shows the dialog open, and there is no
    // title, so the heading branch is skipped.
    RegularDialog(
        visibleState = remember { mutableStateOf(true) },
        content = "Content Content Content Content Content Content Content",
        onConfirmClick = {},
        onCancelClick = {}
    )
}

@Preview
@Composable
fun PreviewRegularWithTitleDialog() {

    // Sets a title and the warning flag so the preview shows the icon, the heading and the body
    // together.
    RegularDialog(
        visibleState = remember { mutableStateOf(true) },
        title = "Title",
        content = "Content Content Content Content Content Content Content",
        showWarningImage = true,
        onConfirmClick = {},
        onCancelClick = {}
    )
}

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
    // A null onCancelClick becomes a no-op for closing. This function never changes visibleState
    // itself, not even on confirm.
    CustomMiddleDialog(
        visibleState = visibleState,
        onCloseClick = onCancelClick ?: {}
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 24.dp spacer lives inside this branch, so without the icon the title or body
            // starts right at the top of the column.
            if (showWarningImage) {
                Image(
                    painter = painterResource(R.drawable.icon_warn),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.height(24.dp))
            }

            // The title must not be null. The empty-string default hides the heading, and any
            // non-empty title shows it with 12.dp of padding below.
            if (title!!.isNotEmpty()) {
                Text(
                    text = title,
                    color = MaterialTheme.colorScheme.gray01,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W600,
                    lineHeight = 18.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 12.dp)
                )
            }

            // The annotated content takes precedence over the plain content when it has text
            if (contentAnnotatedString!!.text.isNotEmpty()) {
                // The styling matches the plain branch, so callers can switch between the two
                // kinds of text without a change in layout.
                Text(
                    text = contentAnnotatedString,
                    color = MaterialTheme.colorScheme.gray02,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start,
                    lineHeight = 22.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 480.dp)
                        .padding(bottom = 24.dp)
                )
            } else {
                // This branch is reached whenever the annotated text is empty, so content must
                // then be non-null. With both defaults left as they are, an empty body is drawn
                // that still keeps its 24.dp bottom padding.
                Text(
                    text = content!!,
                    color = MaterialTheme.colorScheme.gray02,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start,
                    lineHeight = 22.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 480.dp)
                        .padding(bottom = 24.dp)
                )
            }

            // Each button gets weight 1f, so the row splits evenly. The 4.dp end padding on Cancel
            // plus the 4.dp start padding on Confirm leave an 8.dp gap between them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The Cancel button calls onCancelClick directly, so unlike the close path above
                // it has no fallback for null.
                ViaOutlinedTextButton(
                    text = stringResource(id = R.string.cancel),
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = 40.dp)
                        .padding(end = 4.dp),
                    height = 40.dp,
                    style = OutlineButtonStyle.Gray,
                    onClick = onCancelClick!!,
                )
                // The confirm callback runs as given. Any hiding of the dialog after confirming is
                // left to the caller's callback.
                ViaTextButton(
                    text = stringResource(id = R.string.confirm),
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = 40.dp)
                        .padding(start = 4.dp),
                    height = 40.dp,
                    onClick = onConfirmClick
                )
            }
        }
    }
}
