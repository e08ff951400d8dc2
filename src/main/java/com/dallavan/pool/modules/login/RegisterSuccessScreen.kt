/*
 * Shows the screen after a successful registration, which prompts the user to bind a phone or a
 * Google authenticator and can pop up a new-member coupon dialog. RegisterSuccessScreen owns all
 * state and navigation. It reads bindGa from a DataStore, holds the two saveable dialog flags, and
 * passes lambdas down to the stateless RegisterSuccessContent, which only lays out the cards and
 * calls back. Both bind buttons go through one activity-result launcher. A RESULT_OK from either
 * bind screen sends the user to the main screen; any other result leaves them here.
 */
package com.dallavan.pool.modules.login

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.runtime.saveable.rememberSaveable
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
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.button.ButtonStyle
import com.dallavan.pool.core.ui.composable.button.ViaTextButton
import com.dallavan.pool.core.ui.extensions.clickableNoRipple
import com.dallavan.pool.core.ui.theme.colorRed
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray06
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.MainTabLayout
import com.dallavan.pool.model.serializer.zendeskArticlesDataStore
import com.dallavan.pool.modules.mine.coupon.CouponActivity
import com.dallavan.pool.modules.mine.counpon.NewMemberCouponDialog
import com.dallavan.pool.modules.mine.safecenter.google.UpdateGoogleActivity
import com.dallavan.pool.modules.mine.safecenter.phone.UpdatePhoneActivity
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.ui.composable.ViaCloseBar
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.map

/**
 * Uses the default empty discount and duration, so the effect in RegisterSuccessScreen keeps the
 * coupon dialog hidden in the preview.
 */
@Preview
@Composable
private fun RegisterSuccessScreenPreview() {
    RegisterSuccessScreen()
}

/**
 * The coupon dialog opens only when both discount and duration are non-empty. For example,
 * discount "10%" with duration "" leaves it hidden.
 */
@Composable
fun RegisterSuccessScreen(
    discount: String = "",
    duration: String = "",
) {
    val context = LocalContext.current
    // Starts as "" until the DataStore first emits. Collection pauses while the lifecycle is below
    // STARTED, so the value can lag behind the stored one during that time.
    val bindGa by context.zendeskArticlesDataStore.data
        .map { it.bindGa }
        .collectAsStateWithLifecycle("")
    // Kept with rememberSaveable so the value survives activity recreation. The shown flag keeps
    // the effect below from reopening a dialog the user already closed.
    val couponDialogVisible = rememberSaveable { mutableStateOf(false) }
    val couponDialogShown = rememberSaveable { mutableStateOf(false) }
    // One launcher serves both bind actions, and its callback checks only the result code. A
    // cancelled or failed bind therefore returns the user to this screen instead of moving on.
    val resultLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                MainActivity.forward2Main(context)
            }
        }
    // Keyed on Unit, so it runs each time this composable enters composition, including after
    // activity recreation. The saved shown flag makes those later runs return at once. If
    // composition is left during the delay, the coroutine is cancelled before shown is set, and
    // the next entry tries again.
    LaunchedEffect(Unit) {
        if (couponDialogShown.value) return@LaunchedEffect
        delay(500)
        // Set even when the dialog will not be shown, so a screen without coupon data never
        // re-evaluates after recreation.
        couponDialogShown.value = true
        // Stays false unless both strings have content. With discount "5" and duration "7", it
        // becomes true 500 ms after first composition.
        couponDialogVisible.value = discount.isNotEmpty() && duration.isNotEmpty()
    }
    // The close button and the back-home text both call MainActivity.forward2Main. Only a
    // successful bind result or the coupon confirm take another route.
    Scaffold(topBar = {
        ViaCloseBar(
            onClose = {
                MainActivity.forward2Main(context)
            },
        )
    }) { innerPadding ->
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .paint(
                        painterResource(id = R.drawable.img_register_success_bg),
                        contentScale = ContentScale.FillBounds,
                    ).padding(innerPadding),
            contentAlignment = Alignment.TopStart,
        ) {
            // The lambdas capture the delegated bindGa property rather than a copied string. The
            // guide link therefore opens whatever value the DataStore holds when it is tapped.
            RegisterSuccessContent(
                onBindPhone = {
                    resultLauncher.launch(
                        UpdatePhoneActivity.createIntent(context, null),
                    )
                },
                onBindGoogle = {
                    resultLauncher.launch(
                        UpdateGoogleActivity.createIntent(context, null),
                    )
                },
                onGoMain = {
                    MainActivity.forward2Main(context)
                },
                onOpenGuide = {
                    WebActivity.forward2Web(context, bindGa)
                },
            )
            // Receives the same MutableState that the effect writes. Both callbacks clear only the
            // visible flag, and shown stays true, so the dialog is not reopened by this screen.
            NewMemberCouponDialog(
                discount = discount,
                duration = duration,
                visibleState = couponDialogVisible,
                onConfirmClick = {
                    couponDialogVisible.value = false
                    val mainActivityIntent = Intent(context, MainActivity::class.java).also {
                        // startActivities puts MainActivity beneath CouponActivity, so pressing
                        // back from the coupon screen lands on the main screen with this extra.
                        it.putExtra("tabChecked", MainTabLayout.POSITION_HOME)
                        // If a MainActivity instance already exists in the task, CLEAR_TOP closes
                        // the activities above it instead of stacking a second instance.
                        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                    val couponIntent = Intent(context, CouponActivity::class.java).also {
                        it.putExtra("tab", 0)
                    }
                    context.startActivities(arrayOf(mainActivityIntent, couponIntent))
                },
                onCloseClick = {
                    couponDialogVisible.value = false
                }
            )
        }
    }
}

/**
 * Holds no state of its own. Every action goes out through a callback, and each callback defaults
 * to a no-op so callers can omit the ones they do not need.
 */
@Composable
private fun RegisterSuccessContent(
    onBindPhone: () -> Unit = {},
    onBindGoogle: () -> Unit = {},
    onGoMain: () -> Unit = {},
    onOpenGuide: () -> Unit = {},
) {
    Column(
        modifier =
            Modifier
                .padding(horizontal = 20.dp)
                .padding(top = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null content description marks the icon as decorative, so accessibility services skip
        // it.
        Image(
            painterResource(id = R.drawable.ic_check),
            null,
        )
        Text(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp),
            text = stringResource(R.string.register_success),
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 20.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Center,
        )
        Text(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 40.dp),
            text = stringResource(R.string.register_for_phone_google),
            color = MaterialTheme.colorScheme.colorRed,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
        )
        // The phone card and the Google card share the same 1dp gray06 border with 16dp rounded
        // corners. Only the Google card adds the 24dp top gap that separates them.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .border(
                        width = 1.dp,
                        color = MaterialTheme.colorScheme.gray06,
                        shape = RoundedCornerShape(16.dp),
                    ).padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painterResource(id = R.drawable.ic_phone),
                        null,
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = stringResource(R.string.bind_phone),
                        color = MaterialTheme.colorScheme.gray01,
                        fontSize = 14.sp,
                    )
                }
                // The weighted spacer takes all remaining width and pushes the bind button to the
                // row's end. This leaves SpaceBetween no free space to distribute.
                Spacer(modifier = Modifier.weight(1f))
                ViaTextButton(
                    text = stringResource(R.string.bind),
                    height = ButtonStyle.Heights.small,
                    shape = ButtonStyle.Shapes.small,
                    fontSize = ButtonStyle.FontSize.small,
                    onClick = onBindPhone,
                )
            }
            Text(
                modifier = Modifier.padding(top = 16.dp),
                text = stringResource(id = R.string.open_bind_phone_or_google_auth_description),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 12.sp,
            )
        }
        Column(
            modifier =
                Modifier
                    .padding(top = 24.dp)
                    .fillMaxWidth()
                    .border(
                        width = 1.dp,
                        color = MaterialTheme.colorScheme.gray06,
                        shape = RoundedCornerShape(16.dp),
                    ).padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painterResource(id = R.drawable.ic_safe_center_google_off),
                        null,
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = stringResource(R.string.bind_google_auth),
                        color = MaterialTheme.colorScheme.gray01,
                        fontSize = 14.sp,
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
                ViaTextButton(
                    text = stringResource(R.string.bind),
                    height = ButtonStyle.Heights.small,
                    shape = ButtonStyle.Shapes.small,
                    fontSize = ButtonStyle.FontSize.small,
                    onClick = onBindGoogle,
                )
            }
            // Combines a gray prefix with a blue clickable span. Text handles the tap on the
            // LinkAnnotation itself, so no click modifier is needed. The tag only identifies the
            // annotation.
            val describe = buildAnnotatedString {
                withStyle(
                    style = SpanStyle(color = MaterialTheme.colorScheme.gray02),
                ) {
                    append(stringResource(id = R.string.open_bind_ga_use_guide))
                }

                withLink(
                    LinkAnnotation.Clickable(
                        tag = "use_guide",
                        styles = TextLinkStyles(style = SpanStyle(color = MaterialTheme.colorScheme.primaryBlue)),
                        linkInteractionListener = { onOpenGuide() }
                    )
                ) {
                    append(stringResource(id = R.string.use_guide_detail))
                }
            }
            // Both spans in describe set their own color, so the gray02 passed here has no visible
            // effect on either part. A lineHeight equal to the 12sp font size keeps wrapped lines
            // tight.
            Text(
                modifier = Modifier.padding(top = 16.dp),
                text = describe,
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 12.sp,
                lineHeight = 12.sp,
            )
        }
        // Padding comes before the click modifier, so the 24dp top gap is not tappable and only
        // the text itself is.
        Text(
            modifier =
                Modifier
                    .padding(top = 24.dp)
                    .clickableNoRipple(onClick = onGoMain),
            text = stringResource(R.string.back_home),
            color = MaterialTheme.colorScheme.primaryBlue,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
        )
    }
}
