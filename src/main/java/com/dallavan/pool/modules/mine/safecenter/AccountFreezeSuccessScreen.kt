/*
 * Shows the confirmation screen that follows an account freeze request. It displays a success
 * icon, a title, and a sentence with an inline link that opens the submit-request URL from
 * zendeskArticlesDataStore in WebActivity. Tapping the button calls signOut on
 * AccountFreezeSuccessViewModel. A collector started at first composition handles each
 * signOutResult: it toasts any failure, logs the user out locally, opens the main screen and
 * finishes this activity. Because that collector is already running before the button can be
 * tapped, the button itself does no navigation.
 */
package com.dallavan.pool.modules.mine.safecenter

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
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
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.ui.composable.button.FillButtonStyle
import com.dallavan.pool.core.ui.composable.button.ViaFillButton
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.model.serializer.zendeskArticlesDataStore
import com.dallavan.pool.modules.web.WebActivity
import kotlin.text.substringAfter
import kotlin.text.substringBefore

@Composable
fun AccountFreezeSuccessScreen() {
    // The enabled handler with an empty lambda consumes the system back gesture, so the button is
    // the only way to leave this screen.
    BackHandler(true, {})
    val context = LocalContext.current
    // collectAsState starts at null until the DataStore emits its first value, so submitRequest is
    // null on the first frames and a link tap then does nothing.
    val zendeskArticles = context.zendeskArticlesDataStore.data.collectAsState(null).value
    val submitRequest = zendeskArticles?.submitRequest
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recompositions
    // reuse the same view model and the same signOutResult flow.
    val signOutViewModel: AccountFreezeSuccessViewModel = viewModel<AccountFreezeSuccessViewModel>()
    // Keyed on Unit, this runs once while the screen stays in composition, and collect suspends
    // for that whole time.
    LaunchedEffect(Unit) {
        signOutViewModel.signOutResult.collect { res ->
            res.exceptionOrNull()?.let {
                context.toast(it.message)
            }

            // Local logout happens before forwarding to main, and finish comes last; with a
            // non-Activity context, the safe cast skips finish.
            UserInfoManager.logout()
            MainActivity.forward2Main(context)
            (context as? Activity)?.finish()
        }
    }
    Scaffold(
        topBar = {},
        content = { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .paint(painterResource(R.drawable.bg_4), contentScale = ContentScale.FillBounds)
                    .padding(innerPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_success),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 60.dp)
                        .size(60.dp)

                )
                Text(
                    stringResource(R.string.submitted_successfully),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(top = 20.dp),
                    color = MaterialTheme.colorScheme.gray01,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W500,
                    textAlign = TextAlign.Center
                )
                // The link text is inserted into the step-3 template and then found again to split
                // the sentence. For "Please X for help" with link text X, the prefix is "Please "
                // and the suffix is " for help". Both splits use the first occurrence of the link
                // text.
                val submitTicket = stringResource(R.string.submit_a_ticket_click_here)
                val content =
                    stringResource(R.string.refund_or_change_the_trade_order_details_step_3, submitTicket)
                val prefix = content.substringBefore(submitTicket)
                val suffix = content.substringAfter(submitTicket)
                Text(
                    buildAnnotatedString {
                        withStyle(
                            SpanStyle(color = MaterialTheme.colorScheme.gray02)
                        ) {
                            append(prefix)
                        }
                        // The Clickable annotation carries no URL itself; navigation happens only
                        // in its listener, which reads submitRequest captured at composition.
                        withLink(
                            LinkAnnotation.Clickable(
                                tag = "submit_ticket",
                                styles = TextLinkStyles(
                                    style = SpanStyle(
                                        color = MaterialTheme.colorScheme.primaryBlue
                                    )
                                ),
                                linkInteractionListener = LinkInteractionListener {
                                    submitRequest?.let { url ->
                                        WebActivity.forward2Web(context, url)
                                    }
                                }
                            )
                        ) {
                            append(submitTicket)
                        }
                        // The suffix is empty when the link text ends the sentence, so no empty
                        // gray span is added.
                        if (suffix.isNotEmpty()) {
                            withStyle(SpanStyle(color = MaterialTheme.colorScheme.gray02)) {
                                append(suffix)
                            }
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                        .padding(horizontal = 16.dp),
                    color = MaterialTheme.colorScheme.gray02,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
                // onClick only starts signOut; leaving the screen waits for the result that the
                // LaunchedEffect collector receives.
                ViaFillButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(top = 60.dp),
                    text = stringResource(R.string.got_it),
                    onClick = {
                        signOutViewModel.signOut()
                    },
                    buttonStyle = FillButtonStyle.LightBlue
                )
            }
        }
    )
}

@Preview()
@Composable
private fun AccountFreezeSuccessScreenPreview() {
    // The preview calls the real screen, which takes no parameters.
    AccountFreezeSuccessScreen()
}
