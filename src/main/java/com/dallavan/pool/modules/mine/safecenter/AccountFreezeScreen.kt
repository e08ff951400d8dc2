/*
 * Builds the account-freeze page in Compose. AccountFreezeScreen owns the checkbox and dialog
 * flags and reads a loading flag and a success flag from a Hilt view model; it passes the flags
 * into AccountFreezeContent, which draws the notice. The flow runs in order: ticking the checkbox
 * enables the button, the button opens the confirm dialog, and confirming closes the dialog and
 * calls freezeUser. A loading overlay shows while the loading flag is true. Once the success flag
 * turns true, the page navigates to the success route and removes itself from the back stack.
 */
package com.dallavan.pool.modules.mine.safecenter

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.draw.paint

import android.app.Activity
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.dallavan.pool.Screen
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.ui.composable.ViaLoading
import com.dallavan.pool.ui.composable.ViaTopBar
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.ViaCircleDot
import com.dallavan.pool.core.ui.composable.ViaBlocksLabeledCheckbox
import com.dallavan.pool.core.ui.composable.button.FillButtonStyle
import com.dallavan.pool.core.ui.composable.button.ViaFillButton
import com.dallavan.pool.core.ui.theme.colorWarning
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.core.ui.theme.gray04
import com.dallavan.pool.core.ui.theme.gray07
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.core.ui.theme.top20


/**
 * Freeze-account page: the notice with the account, the confirmation checkbox and dialog; a
 * successful freeze opens the success page in its place.
 */
@Composable
fun AccountFreezeScreen(
    navController: NavHostController,
) {
    val context = LocalContext.current
    // Both flags use plain remember rather than rememberSaveable, so they reset to false whenever
    // this screen re-enters composition or the activity is recreated.
    val isChecked = remember { mutableStateOf(false) }
    val showConfirmDialog = remember { mutableStateOf(false) }
    val viewModel: AccountFreezeViewModel = hiltViewModel()
    // Both flows are collected with collectAsStateWithLifecycle, so collection stops while the
    // lifecycle is below STARTED and the screen recomposes on each new value.
    val loading by viewModel.operateLoadingStatusFlow.collectAsStateWithLifecycle()
    val freezeSuccess by viewModel.freezeSuccessFlow.collectAsStateWithLifecycle()

    // The e-mail when one is bound, otherwise the phone number with its country code.
    val accountInfo = remember {
        // This block has no remember keys, so it reads UserInfoManager once and later changes are
        // not shown. For example, countryCode "86" and mobile "123" give "+86 123". A null part
        // becomes an empty string, so the result still keeps the "+" and the space.
        if (UserInfoManager.isHasEmail) {
            UserInfoManager.email.orEmpty()
        } else {
            "+${UserInfoManager.countryCode.orEmpty()} ${UserInfoManager.mobile.orEmpty()}"
        }
    }

    // This effect restarts each time freezeSuccess changes and acts only on true. The inclusive
    // popUpTo removes the freeze route itself, so pressing back on the success page does not
    // return here.
    LaunchedEffect(freezeSuccess) {
        if (freezeSuccess) {
            navController.navigate(Screen.Mine.Security.AccountFreezeSuccess.route) {
                popUpTo(Screen.Mine.Security.AccountFreeze.route) { inclusive = true }
            }
        }
    }

    // The top-bar icon finishes the hosting Activity instead of popping navController. The as?
    // cast yields null for a non-Activity context, and the click then does nothing.
    Scaffold(
        topBar = {
            ViaTopBar(
                title = stringResource(id = R.string.security_item_frozen),
                onIconClick = { (context as? Activity)?.finish() }
            )
        }
    ) { paddingValues ->
        AccountFreezeContent(accountInfo, isChecked, showConfirmDialog, paddingValues)
    }

    // The dialog sits outside the Scaffold and shares showConfirmDialog with the content. Confirm
    // hides the dialog before calling freezeUser, so the loading overlay is not drawn under an
    // open dialog.
    AccountFreezeConfirmDialog(
        visibleState = showConfirmDialog,
        userEmail = accountInfo,
        onConfirmClick = {
            showConfirmDialog.value = false
            viewModel.freezeUser()
        },
        onCloseClick = { showConfirmDialog.value = false }
    )

    // ViaLoading is composed after the Scaffold and the dialog, so it is laid over both while the
    // view model reports loading.
    if (loading) {
        ViaLoading()
    }
}
/**
 * The caller owns both MutableState arguments. This composable only reads isChecked and writes
 * both flags: the checkbox toggles isChecked and the button sets showConfirmDialog.
 */
@Composable
private fun AccountFreezeContent(
    accountInfo: String,
    isChecked: MutableState<Boolean>,
    showConfirmDialog: MutableState<Boolean>,
    paddingValues: PaddingValues
) {
    // paint comes before padding in the modifier chain, so the background image fills the whole
    // screen behind the top bar, while the content starts below it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .paint(painterResource(R.drawable.mine_bg), contentScale = ContentScale.FillBounds)
            .padding(paddingValues)
    ) {
        // The inner sheet fills the remaining space and rounds only its top corners with the
        // theme's top20 shape.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = MaterialTheme.colorScheme.gray09,
                    shape = MaterialTheme.shapes.top20
                )
                .padding(horizontal = 16.dp, vertical = 24.dp)
        ) {
            Text(
                text = stringResource(id = R.string.freeze_account_safe) + ":",
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 14.sp,
                modifier = Modifier.padding(bottom = 8.dp)
            )
            // Highlight the account inside the protection notice
            val annotatedString = stringResource(
                id = R.string.freeze_account_protect, accountInfo
            ).let { info ->
                buildAnnotatedString {
                    append(info)
                    val start = info.indexOf(accountInfo)
                    val end = start + accountInfo.length
                    addStyle(
                        SpanStyle(color = MaterialTheme.colorScheme.colorWarning, fontWeight = FontWeight.W500), start, end
                    )
                }
            }
            // The grey rounded card groups the protection notice, the three bullet points and the
            // login question.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(MaterialTheme.colorScheme.gray07)
                    .padding(horizontal = 16.dp, vertical = 20.dp)
            ) {
                // The 20dp icon plus the 8dp spacer make a 28dp indent, which the bullet rows
                // below reuse as their start padding so their text lines up with this text.
                Row {
                    Image(
                        painter = painterResource(id = R.drawable.iv_question),
                        contentDescription = null,
                        modifier = Modifier
                            .size(20.dp)
                            .padding(top = 2.dp),
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.gray01)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = annotatedString,
                        color = MaterialTheme.colorScheme.gray01,
                        fontSize = 14.sp,
                        lineHeight = 22.sp
                    )
                }
                // The 28dp start padding equals the icon width plus the spacer above, so the dot
                // sits under the start of the notice text.
                Row(
                    modifier = Modifier.padding(start = 28.dp, top = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ViaCircleDot(size = 5.dp, color = MaterialTheme.colorScheme.gray03)
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(id = R.string.once_submit_unable_to_login),
                        color = MaterialTheme.colorScheme.gray02,
                        fontSize = 14.sp,
                        lineHeight = 14.sp
                    )
                }
                // This row uses the same layout as the bullet above, with only the string resource
                // changed.
                Row(
                    modifier = Modifier.padding(start = 28.dp, top = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ViaCircleDot(size = 5.dp, color = MaterialTheme.colorScheme.gray03)
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(id = R.string.cancel_freeze_tips3),
                        color = MaterialTheme.colorScheme.gray02,
                        fontSize = 14.sp,
                        lineHeight = 14.sp
                    )
                }
                // This is the third bullet and has the same layout, with another string resource.
                Row(
                    modifier = Modifier.padding(start = 28.dp, top = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ViaCircleDot(size = 5.dp, color = MaterialTheme.colorScheme.gray03)
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(id = R.string.cancel_freeze_tips4),
                        color = MaterialTheme.colorScheme.gray02,
                        fontSize = 14.sp,
                        lineHeight = 14.sp
                    )
                }

                // The second question row sits 16dp below the bullets and uses the same icon and
                // 8dp spacer as the first row.
                Row(modifier = Modifier.padding(top = 16.dp)) {
                    Image(
                        painter = painterResource(id = R.drawable.iv_question),
                        contentDescription = null,
                        modifier = Modifier
                            .size(20.dp)
                            .padding(top = 2.dp),
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.gray01)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(id = R.string.freeze_login_account),
                        color = MaterialTheme.colorScheme.gray01,
                        fontSize = 14.sp,
                        lineHeight = 22.sp
                    )
                }
            }
            // The callback flips the current value instead of using its argument, so each call
            // toggles the shared flag.
            ViaBlocksLabeledCheckbox(
                modifier = Modifier.padding(top = 12.dp),
                checked = isChecked.value,
                label = stringResource(id = R.string.i_confirm),
                color = MaterialTheme.colorScheme.gray04,
                onCheckedChange = { isChecked.value = !isChecked.value }
            )
            // The button is enabled only while the box is checked. A click only opens the confirm
            // dialog; the freeze request is sent from the dialog's confirm action.
            ViaFillButton(
                modifier = Modifier.padding(top = 48.dp),
                enabled = isChecked.value,
                buttonStyle = FillButtonStyle.LightBlue,
                text = stringResource(id = R.string.freeze_account),
                onClick = {
                    showConfirmDialog.value = true
                }
            )
        }
    }
}
