/*
 * Builds the account-freeze screen: it shows the current account, the freeze policy and an
 * acknowledgment checkbox, then asks for a second confirmation before freezing. Control flows in a
 * fixed order. Ticking the checkbox enables the button, the button opens the confirm dialog, and
 * confirming calls the view model's freezeUser and closes the dialog. The screen reads two
 * view-model flows: a loading flag that draws an overlay, and a success flow whose emissions pop
 * the navigation back stack. The dialog's visibility lives in one MutableState that the screen and
 * the dialog share.
 */
package com.dallavan.pool.modules.mine.security

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.ViaCircleDot
import com.dallavan.pool.ui.composable.ViaBlocksLabeledCheckbox
import com.dallavan.pool.ui.composable.ViaLoading
import com.dallavan.pool.ui.composable.ViaTopBar
import com.dallavan.pool.ui.composable.button.FillButtonStyle
import com.dallavan.pool.ui.composable.button.ViaFillButton
import com.dallavan.pool.ui.theme.colorOrange
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.gray03
import com.dallavan.pool.ui.theme.gray04
import com.dallavan.pool.ui.theme.gray07
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.ui.theme.top20
import com.dallavan.pool.account.UserInfoManager

/**
 * Hosts the whole freeze flow, and only the view model starts the freeze. The top-bar back action
 * finishes the hosting Activity rather than popping navController.
 */
@Composable
fun AccountFreezeScreen(
    navController: NavHostController,
) {
    // Read here for the back action, which casts it to Activity.
    val context = LocalContext.current
    // True under Preview tooling, so the account text uses a fixed sample instead of reading
    // UserInfoManager.
    val inspectionMode = LocalInspectionMode.current
    // Acknowledgment flag that enables the freeze button. Plain remember keeps it across
    // recompositions but not across a configuration change, so it then starts unticked again.
    var checkStatus by remember { mutableStateOf(false) }
    // Kept as a MutableState object rather than a delegate so the same holder can go to
    // AccountFreezeConfirmDialog. The button sets it true and both dialog callbacks set it false.
    val confirmDialogStatus = remember { mutableStateOf(false) }
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so
    // recompositions reuse it and its flows.
    val viewModel: AccountFreezeViewModel = viewModel()
    // Lifecycle-aware collection, so the loading flag is only collected while the lifecycle is at
    // least STARTED.
    val loadingStatus by viewModel.operateLoadingStatusFlow.collectAsStateWithLifecycle()

    // Account shown to the user: the email if one is bound, otherwise the phone number with country code
    val hideUserInfo = remember {
        // remember has no key, so the account string is worked out once when the screen enters
        // composition. Later changes in UserInfoManager do not update it. For example, country
        // code 44 and mobile 7700 give "+44 7700".
        if (inspectionMode) {
            "user@mail.example"
        } else if (UserInfoManager.isHasEmail) {
            // A null email becomes an empty string. indexOf("") below then returns 0 and endIndex
            // is 0, so nothing is highlighted.
            UserInfoManager.email ?: ""
        } else {
            "+${UserInfoManager.countryCode} ${UserInfoManager.mobile}"
        }
    }

    // Keyed on the flow instance, so collection restarts only if the view model exposes a
    // different flow object. Each emission pops one destination.
    LaunchedEffect(viewModel.freezeSuccessFlow) {
        viewModel.freezeSuccessFlow.collect {
            navController.popBackStack()
        }
    }

    // The gradient background is painted behind the whole content column, and the rounded sheet
    // below is drawn over it.
    Scaffold(
        topBar = {
            ViaTopBar(
                title = stringResource(id = R.string.security_item_frozen),
                onBackClick = {
                    (context as Activity).finish()
                }
            )
        }
    ) { paddingValues ->
        Column(
            Modifier
                .fillMaxSize()
                .paint(
                    painterResource(id = R.drawable.common_bg_gradient_sideways),
                    contentScale = ContentScale.FillBounds
                )
                .padding(paddingValues)
        ) {
            // Content sheet with only its top corners rounded by the top20 shape.
            Column(
                Modifier
                    .fillMaxSize()
                    .background(
                        MaterialTheme.colorScheme.gray09,
                        MaterialTheme.shapes.top20
                    )
                    .padding(horizontal = 16.dp, vertical = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The policy title gets a trailing colon appended in code rather than in the
                // string resource.
                Text(
                    modifier = Modifier.padding(bottom = 8.dp),
                    text = "${stringResource(id = R.string.security_frozen_policy)}:",
                    fontSize = 14.sp,
                    color = MaterialTheme.colorScheme.gray02
                )
                // Highlight the account inside the tip text
                val fullText = stringResource(
                    id = R.string.security_frozen_tips, hideUserInfo
                )
                // The account is passed into the tip string as a format argument, so the same text
                // is searched for here to locate its span.
                val colorText = hideUserInfo
                val startIndex = fullText.indexOf(colorText)
                // End is exclusive. With the 17-character sample account, 7 + 17 = 24 covers
                // exactly the account.
                val endIndex = startIndex + colorText.length
                val annotatedString = buildAnnotatedString {
                    append(fullText)

                    // Only the account range is orange with weight W500. The rest keeps the Text
                    // colour gray01 set on the Text below.
                    addStyle(
                        style = SpanStyle(
                            color = MaterialTheme.colorScheme.colorOrange,
                            fontWeight = FontWeight.W500
                        ),
                        start = startIndex,
                        end = endIndex
                    )
                }

                // Grey card holding the highlighted tip, three policy bullets and a closing hint.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(MaterialTheme.colorScheme.gray07)
                        .padding(horizontal = 16.dp, vertical = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(modifier = Modifier) {
                        // The 2dp top padding sits inside the 20dp size, so the icon is drawn in
                        // an 18dp-tall area pushed down 2dp.
                        Image(
                            modifier = Modifier
                                .size(20.dp)
                                .padding(top = 2.dp),
                            painter = painterResource(R.drawable.login_icon_2factor_password_remind),
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.gray01)
                        )
                        // This 8dp gap plus the 20dp icon equals the 28dp start padding of the
                        // bullet rows, so the bullets line up under the tip text.
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = annotatedString,
                            fontSize = 14.sp,
                            lineHeight = 22.sp,
                            color = MaterialTheme.colorScheme.gray01
                        )
                    }
                    // Each bullet row has the same shape: a 5dp dot, an 8dp gap and one policy
                    // string. Only the resource id changes.
                    Row(
                        modifier = Modifier.padding(start = 28.dp, top = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A 5dp dot is centred against the 14sp single-line-height text by
                        // CenterVertically.
                        ViaCircleDot(size = 5.dp, color = MaterialTheme.colorScheme.gray03)
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = stringResource(id = R.string.security_frozen_policy_1),
                            fontSize = 14.sp,
                            lineHeight = 14.sp,
                            color = MaterialTheme.colorScheme.gray02
                        )
                    }
                    Row(
                        modifier = Modifier.padding(start = 28.dp, top = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        ViaCircleDot(size = 5.dp, color = MaterialTheme.colorScheme.gray03)
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = stringResource(id = R.string.security_frozen_policy_2),
                            fontSize = 14.sp,
                            lineHeight = 14.sp,
                            color = MaterialTheme.colorScheme.gray02
                        )
                    }
                    // Third and last policy bullet.
                    Row(
                        modifier = Modifier.padding(start = 28.dp, top = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        ViaCircleDot(size = 5.dp, color = MaterialTheme.colorScheme.gray03)
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = stringResource(id = R.string.security_frozen_policy_3),
                            fontSize = 14.sp,
                            lineHeight = 14.sp,
                            color = MaterialTheme.colorScheme.gray02
                        )
                    }
                    // The closing hint reuses the tip's icon layout, with a larger 16dp gap to set
                    // it off from the bullets.
                    Row(modifier = Modifier.padding(top = 16.dp)) {
                        Image(
                            modifier = Modifier
                                .size(20.dp)
                                .padding(top = 2.dp),
                            painter = painterResource(R.drawable.login_icon_2factor_password_remind),
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.gray01)
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        // Plain text with no highlighted span, unlike the first tip.
                        Text(
                            text = stringResource(id = R.string.security_frozen_hint),
                            fontSize = 14.sp,
                            lineHeight = 22.sp,
                            color = MaterialTheme.colorScheme.gray01
                        )
                    }
                }

                // Toggling is the only way to set checkStatus. lableColor is the parameter name as
                // ViaBlocksLabeledCheckbox declares it.
                ViaBlocksLabeledCheckbox(
                    modifier = Modifier.padding(top = 12.dp),
                    label =
                    stringResource(id = R.string.security_frozen_checkbox_hint),
                    checked = checkStatus,
                    lableColor = MaterialTheme.colorScheme.gray04,
                    onClick = {
                        checkStatus = !checkStatus
                    }
                )

                // Disabled until the checkbox is ticked. Clicking only opens the confirmation
                // dialog, and nothing is sent to the view model here.
                ViaFillButton(
                    modifier = Modifier.padding(top = 48.dp),
                    text = stringResource(id = R.string.security_frozen_between),
                    enable = checkStatus,
                    buttonStyle = FillButtonStyle.LightBlue,
                    onClick = {
                        confirmDialogStatus.value = true
                    }
                )

            }
        }
    }
    // region 二次确认
    AccountFreezeConfirmDialog(confirmDialogStatus,
        hideUserInfo = hideUserInfo,
        onConfirmClick = {
            viewModel.freezeUser()
            confirmDialogStatus.value = false
        },
        onCancelClick = {
            confirmDialogStatus.value = false
        })

    // Overlay shown while the view model reports an operation in progress. It is emitted after the
    // Scaffold and dialog, so it composes last.
    if (loadingStatus) {
        ViaLoading()
    }
    // endregion
}


/**
 * Runs with LocalInspectionMode true, so the sample account is used. viewModel() still creates
 * AccountFreezeViewModel for the preview.
 */
@Preview
@Composable
private fun AccountFreezeScreenPreview() {
    AccountFreezeScreen(
        navController = rememberNavController(),
    )
}
