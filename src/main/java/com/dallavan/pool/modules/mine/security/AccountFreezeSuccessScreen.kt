/*
 * Shows a full-screen confirmation after an account freeze request. It has a success icon, a
 * heading, a paragraph with an embedded link to a submit-request page, and a log-out button. The
 * link URL is read from a DataStore collected as Compose state, so it stays null until the store
 * first emits. The button signs out in a coroutine tied to this composition, then posts a user
 * status event, clears stored user info, opens the main screen and finishes the hosting Activity.
 * The failure path shows the error message and then repeats the same local cleanup.
 */
package com.dallavan.pool.modules.mine.security

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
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
import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.model.serializer.zendeskArticlesDataStore
import com.dallavan.pool.ui.composable.button.FillButtonStyle
import com.dallavan.pool.ui.composable.button.ViaFillButton
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.primaryBlue
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.event.UserStatusEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Renders the screen with no arguments; the data store is still looked up through the preview's
 * context.
 */
@Preview
@Composable
private fun AccountFreezeSuccessScreenPreview() {
    AccountFreezeSuccessScreen()
}

@Composable
fun AccountFreezeSuccessScreen() {
    // An always-enabled, empty handler swallows back presses while this screen is composed, so
    // leaving it goes through the log-out button rather than back navigation.
    BackHandler(true) {
        // do nothing
    }
    val context = LocalContext.current
    val urlsDataStore = context.zendeskArticlesDataStore
    // Starts as null and recomposes when the store emits, so submitRequestUrl is null both before
    // the first read and when the stored data has no submit-request entry.
    val urlsResponse by urlsDataStore.data.collectAsState(initial = null)
    val submitRequestUrl = urlsResponse?.submitRequest
    // The scope is cancelled when this composable leaves composition, which also cancels any
    // log-out coroutine still running.
    val scope = rememberCoroutineScope()

    Scaffold(
        topBar = {
            ViaStatusBar(isDarkContent = !isSystemInDarkTheme())
        }
    ) { insets ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .paint(
                    painterResource(id = R.drawable.bg_account_deletion),
                    contentScale = ContentScale.FillBounds
                )
                .padding(insets),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_success),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 60.dp)
                    .size(60.dp)
            )
            Text(
                text = stringResource(id = R.string.account_review_in_progress),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 20.dp),
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 18.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Center
            )

            val submitTicket = stringResource(id = R.string.submit_ticket)
            // The label is passed in as a format argument, so it appears inside the full sentence;
            // the builder below splits the sentence at its first occurrence. For example, with
            // text "A X B" and label "X", it appends "A " in gray, "X" as the link, and " B" in
            // gray.
            val account_review_text = stringResource(id = R.string.account_review_text, submitTicket)
            Text(
                text = buildAnnotatedString {
                    with(account_review_text) {
                        withStyle(
                            SpanStyle(
                                color = MaterialTheme.colorScheme.gray02
                            )
                        ) {
                            // This split expects the label to be present in the formatted text;
                            // the gray style is applied per span because the link span overrides
                            // the Text's base color.
                            append(substringBefore(submitTicket))
                        }
                    }
                    withLink(
                        LinkAnnotation.Clickable(
                            tag = "submit_ticket",
                            styles = TextLinkStyles(
                                style = SpanStyle(
                                    color = MaterialTheme.colorScheme.primaryBlue,
                                )
                            )
                        ) {
                            // A click while the URL is still null does nothing, so early taps
                            // before the store loads are silently dropped.
                            if (submitRequestUrl != null) {
                                WebActivity.forward2Web(context, submitRequestUrl)
                            }
                        }
                    ) {
                        append(submitTicket)
                    }
                    with(account_review_text) {
                        // When the label ends the sentence, this check avoids appending an empty
                        // trailing span.
                        if (substringAfter(submitTicket).isNotEmpty()) {
                            withStyle(
                                SpanStyle(
                                    color = MaterialTheme.colorScheme.gray02
                                )
                            ) {
                                append(substringAfter(submitTicket))
                            }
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
            // Tapping the button launches the sign-out request; the button is not disabled during
            // it, so repeated taps can launch more than one coroutine.
            ViaFillButton(
                style = FillButtonStyle.LightBlue,
                text = stringResource(id = R.string.log_out_now),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 60.dp)
            ) {
                // logout
                scope.launch {
                    try {
                        // A missing token is sent as an empty string instead of skipping the
                        // request.
                        val token = UserInfoManager.getToken() ?: ""
                        val resp = IPoolApi.API.signOut(TokenData(token))
                        // Any exception thrown here or earlier in the try block jumps to the catch
                        // block, which performs the same local sign-out.
                        resp.getOrThrow()
                        // The event is posted before clearUserInfo, so getId still returns the
                        // signed-out user's id rather than the cleared value.
                        EventBus.getDefault().post(UserStatusEvent(1, UserInfoManager.getId()))
                        UserInfoManager.clearUserInfo()
                        // forward to page
                        MainActivity.forward2Main(context)
                        (context as? Activity)?.finish()
                    } catch (e: Exception) {
                        // The message shown may be null for exceptions without one.
                        context.toast(e.message)
                        // Same order as the success path: post the event with the current id, then
                        // clear, navigate and finish.
                        EventBus.getDefault().post(UserStatusEvent(1, UserInfoManager.getId()))
                        UserInfoManager.clearUserInfo()
                        // forward to page
                        MainActivity.forward2Main(context)
                        (context as? Activity)?.finish()
                    }
                }
            }
        }
    }
}
