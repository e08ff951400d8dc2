/*
 * Shows a screen where the user types a six-character verification code and submits it through the
 * caller's onCommitClick callback. The typed text lives in remembered local state, and every edit
 * is replaced by the result of filterMaxDigitsInput(it, 6) before it is stored. The submit button
 * is enabled only while that state holds exactly six characters. On first composition focus moves
 * to the input, and tapping empty space on the scaffold clears focus again. A link under the
 * button opens a guide page in WebActivity, and the close bar calls onCloseClick, which does
 * nothing by default.
 */
package com.dallavan.pool.modules.mine.security

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.filterMaxDigitsInput
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.base.hybrid.link.LinkInfo
import com.dallavan.pool.ui.composable.ViaCloseBar
import com.dallavan.pool.ui.composable.ViaVerticalDivider
import com.dallavan.pool.ui.composable.button.ViaFillButton
import com.dallavan.pool.ui.composable.input.ErrorStyle
import com.dallavan.pool.ui.composable.input.InputBackground
import com.dallavan.pool.ui.composable.input.InputStyle
import com.dallavan.pool.ui.composable.input.ViaInput
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.inputBorder
import com.dallavan.pool.ui.theme.primaryBlue

/**
 * onCommitClick receives input exactly as it stands at click time, with no trimming or further
 * checks here; onCloseClick can be left out, as the preview does.
 */
@Composable
fun GoogleVerificationScreen(onCommitClick: (code: String) -> Unit, onCloseClick: () -> Unit = {}) {
    val context = LocalContext.current
    // Held with remember, not rememberSaveable, so the typed code survives recomposition but
    // starts empty again whenever this composable leaves and re-enters composition.
    var input by remember { mutableStateOf("") }
    // The same requester is attached to ViaInput through the focusRequester modifier below;
    // LaunchedEffect runs after composition, so the attachment is in place before requestFocus is
    // called.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // Focus the code input once when the screen is first shown
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    // A click handler on the whole scaffold with indication = null and its own interaction source
    // clears focus when the user taps outside the input, without drawing a ripple.
    Scaffold(
        modifier =
            Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    focusManager.clearFocus()
                },
        topBar = { ViaCloseBar(onCloseClick) },
    ) { paddingValues ->
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .paint(
                        painterResource(id = R.drawable.img_g_verification_bg),
                        contentScale = ContentScale.FillBounds,
                    )
                    .padding(paddingValues)
                    .padding(horizontal = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.google_auth),
                modifier = Modifier.fillMaxWidth(),
                fontSize = 28.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 28.sp,
                color = MaterialTheme.colorScheme.gray01,
                textAlign = TextAlign.Start,
            )
            Spacer(Modifier.height(40.dp))
            // The bordered 48dp row acts as one input field: icon, gap, vertical divider, then the
            // text input, all centered vertically.
            Row(
                modifier =
                    Modifier
                        .height(48.dp)
                        .fillMaxWidth()
                        .border(
                            1.dp,
                            MaterialTheme.colorScheme.inputBorder,
                            RoundedCornerShape(12.dp),
                        ).padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(painter = painterResource(id = R.drawable.ic_g_verification), contentDescription = null)
                Spacer(Modifier.width(8.dp))
                ViaVerticalDivider(
                    modifier = Modifier.height(36.dp),
                    color = MaterialTheme.colorScheme.inputBorder,
                )
                // input is only ever assigned the value returned by filterMaxDigitsInput(it, 6),
                // never the raw text, so the enable check below sees the filtered value.
                ViaInput(
                    modifier = Modifier.height(48.dp).focusRequester(focusRequester),
                    value = input,
                    onValueChange = { input = filterMaxDigitsInput(it, 6) },
                    hint = stringResource(R.string.please_enter_verification_code),
                    inputStyle = InputStyle.Amount,
                    errorStyle = ErrorStyle.None,
                    inputBackground = InputBackground.None,
                    readOnly = false,
                )
            }
            Spacer(modifier = Modifier.height(48.dp))
            // The button enables only at a length of exactly six. "12345" (length 5) leaves it
            // disabled, and "123456" enables it.
            val enable = input.isNotEmpty() && input.length == 6
            ViaFillButton(
                onClick = { onCommitClick(input) },
                enabled = enable,
            )
            // This tap uses the context captured from LocalContext at the top of the screen to
            // start WebActivity on LinkInfo.URL_GOOGLE_GUIDE.
            Text(
                modifier =
                    Modifier
                        .padding(top = 20.dp)
                        .clickable { WebActivity.forward2Web(context, LinkInfo.URL_GOOGLE_GUIDE) },
                text = stringResource(R.string.read_guide_first),
                fontSize = 14.sp,
                lineHeight = 16.sp,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.primaryBlue,
            )
        }
    }
}

@Preview
@Composable
private fun GoogleVerificationScreenPreview() {
    // Passes a no-op commit lambda and relies on the default empty onCloseClick.
    GoogleVerificationScreen({})
}
