/*
 * Collects a six-character verification code and hands it to the caller. A single remembered
 * string holds the entry, and every edit passes through filterMaxDigitsInput with a limit of 6.
 * The confirm button turns on only when that string is exactly six characters long, and a click
 * passes it to onCommitClick. Focus goes to the input once, when the screen first appears, and a
 * tap on any blank area clears it. A link under the button opens a help page, and closing is left
 * to onCloseClick, which does nothing by default.
 */
package com.dallavan.pool.modules.mine.safecenter

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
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
import com.dallavan.pool.core.ui.composable.ViaVerticalDivider
import com.dallavan.pool.core.ui.composable.button.ViaFillButton
import com.dallavan.pool.core.ui.composable.input.ErrorStyle
import com.dallavan.pool.core.ui.composable.input.InputBackground
import com.dallavan.pool.core.ui.composable.input.InputStyle
import com.dallavan.pool.core.ui.composable.input.ViaInput
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray06
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.ui.composable.ViaCloseBar
import com.dallavan.pool.config.HelpUrls

/**
 * Google 验证码界面。
 */
@Composable
fun GoogleVerificationScreen(
  onCommitClick: (String) -> Unit,
  onCloseClick: () -> Unit = {},
) {
  val context = LocalContext.current
  // Held with remember, so the entry survives recomposition but not a configuration change or the
  // screen leaving composition.
  var input by remember {
    mutableStateOf("")
  }
  // The same remembered instance is attached to ViaInput below and asked for focus in the effect,
  // so both calls must use this object.
  val focusRequester = remember { FocusRequester() }
  val textFieldFocusManager = LocalFocusManager.current
  // Keyed on Unit, the effect runs once per entry into composition, not after each keystroke.
  // Effects run after composition, so the focusRequester modifier on ViaInput is already attached
  // by then.
  LaunchedEffect(Unit) {
    focusRequester.requestFocus()
  }
  // Any tap on the scaffold that no child consumes clears focus and hides the keyboard, with no
  // ripple because indication is null. The click lambda is remembered against the focus manager so
  // it stays the same object across recompositions.
  Scaffold(
    modifier =
      Modifier.clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = remember(textFieldFocusManager) { { textFieldFocusManager.clearFocus() } },
      ),
    topBar = { ViaCloseBar(onCloseClick) },
  ) {
    // paint comes before padding(it), so the background fills the whole content area while the
    // children start below the top bar.
    Column(
      modifier =
        Modifier
          .fillMaxSize()
          .paint(painterResource(R.drawable.bg_two_auth), contentScale = ContentScale.FillBounds)
          .padding(it)
          .padding(horizontal = 20.dp),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Text(
        text = stringResource(R.string.safe_center_input_google_verify_code_label),
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.gray01,
        fontSize = 28.sp,
        fontWeight = FontWeight.W500,
        textAlign = TextAlign.Start,
        lineHeight = 28.sp,
      )
      Spacer(modifier = Modifier.height(40.dp))
      Row(
        modifier =
          Modifier
            .height(48.dp)
            .fillMaxWidth()
            .border(1.dp, MaterialTheme.colorScheme.gray06, RoundedCornerShape(12.dp))
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Image(painter = painterResource(id = R.drawable.ic_google), contentDescription = null)
        Spacer(modifier = Modifier.width(8.dp))
        ViaVerticalDivider(
          modifier = Modifier.height(36.dp),
          color = MaterialTheme.colorScheme.gray06,
        )
        // The state takes whatever filterMaxDigitsInput returns for the new text and limit 6, so
        // the field shows the filtered value rather than the raw keystrokes.
        ViaInput(
          modifier = Modifier.height(48.dp).focusRequester(focusRequester),
          value = input,
          onValueChange = {
            input = filterMaxDigitsInput(it, 6)
          },
          hintText = stringResource(R.string.safe_center_input_google_verify_code_for_modify),
          inputStyle = InputStyle.Amount,
          errorStyle = ErrorStyle.None,
          inputBackground = InputBackground.None,
          trailing = false,
        )
      }
      Spacer(modifier = Modifier.height(48.dp))
      // With "12345" the button is off, and with "123456" it is on. The input is not cleared after
      // a commit, so the caller decides what happens next.
      ViaFillButton(
        enabled = input.isNotEmpty() && input.length == 6,
        onClick = {
          onCommitClick(input)
        },
      )
      Text(
        text = stringResource(id = R.string.safe_center_fail_to_receive_verify_code),
        modifier =
          Modifier
            .padding(top = 20.dp)
            .clickable {
              // Uses the context read from LocalContext at the top of the screen to start the help
              // page.
              WebActivity.forward2Web(context, HelpUrls.VERIFY_CODE_HELP)
            },
        color = MaterialTheme.colorScheme.primaryBlue,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
        lineHeight = 16.sp,
      )
    }
  }
}

/**
 * Only onCommitClick is given, so the close bar falls back to the default no-op.
 */
@Preview
@Composable
private fun GoogleVerificationScreenPreview() {
  GoogleVerificationScreen(
    onCommitClick = {},
  )
}
