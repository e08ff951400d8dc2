/*
 * Shows a prompt, inside CustomMiddleDialog, that asks the user to bind Google security: an image,
 * a title, a description and one fill button, stacked from the top and centred horizontally. The
 * caller owns visibleState and both callbacks. visibleState and onCloseClick go straight to
 * CustomMiddleDialog, and only the button calls onBindGoogleClick. The preview supplies a
 * remembered state that starts at true, plus empty callbacks.
 */
package com.dallavan.pool.modules.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.button.ViaFillButton
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02

@Composable
fun SafeTipDialog(
    visibleState: MutableState<Boolean>,
    onBindGoogleClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    // The column is passed as the trailing content lambda. This function never writes visibleState
    // itself, so hiding the dialog after a bind click is up to the caller's callback or state.
    CustomMiddleDialog(visibleState = visibleState, onCloseClick = onCloseClick) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The image is decorative, so contentDescription is null and screen readers skip it.
            Image(
                painterResource(id = R.drawable.bg_bind_google),
                contentDescription = null,
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(id = R.string.security_google_title),
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The column centres this text horizontally, but its lines align to the start, and the
            // 24sp line height spaces out multi-line text.
            Text(
                text = stringResource(id = R.string.security_google_des),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 16.sp,
                lineHeight = 24.sp,
                textAlign = TextAlign.Start
            )
            // A 24dp gap sets the action button apart from the text, wider than the 16dp gaps
            // above.
            Spacer(modifier = Modifier.height(24.dp))
            ViaFillButton(
                onClick = onBindGoogleClick,
                text = stringResource(id = R.string.security_google_bind)
            )
        }
    }
}

@Preview
@Composable
private fun PreviewSafeTipDialog() {
    // remember keeps the same state across recompositions of the preview.
    val visibleState = remember {
        mutableStateOf(true)
    }
    SafeTipDialog(visibleState, {}, {})
}
