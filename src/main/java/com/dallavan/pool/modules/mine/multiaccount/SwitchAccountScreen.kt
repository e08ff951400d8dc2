/*
 * Shows the saved-account list and lets the user switch to, remove, add or log back into an
 * account. SwitchAccountScreen collects the view model's state flows, routes its one-off events
 * through switchAccountEventCollector, and opens confirmation dialogs while a remove or relogin
 * target is set. SwitchAccountContent holds no state: it draws the top bar, the account list and
 * the add button, and reports every tap back through callbacks. AccountRow draws one entry. The
 * previews render the content with fixed sample accounts.
 */
package com.dallavan.pool.modules.mine.multiaccount

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dallavan.pool.R
import com.dallavan.pool.account.SavedAccount
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.ui.composable.ViaLoading
import com.dallavan.pool.core.ui.composable.ViaTopToastHost
import com.dallavan.pool.core.ui.composable.ViaTopToastState
import com.dallavan.pool.core.ui.composable.rememberViaTopToastState
import com.dallavan.pool.core.ui.composable.button.ViaTextButton
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.core.ui.theme.gray08
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.core.ui.theme.maskBrand
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.ui.composable.ViaTopBar

/**
 * Wires the view model to the stateless content. Each flow is collected with the lifecycle, so
 * collection pauses while the screen is below the started state.
 */
@Composable
fun SwitchAccountScreen(model: SwitchAccountViewModel = viewModel()) {
    val context = LocalContext.current
    // Null when the context is not an Activity. Back then does nothing, and the collector receives
    // null.
    val activity = context as? Activity
    val accounts by model.accounts.collectAsStateWithLifecycle()
    val editing by model.editing.collectAsStateWithLifecycle()
    val reloginTarget by model.reloginTarget.collectAsStateWithLifecycle()
    val removeTarget by model.removeTarget.collectAsStateWithLifecycle()
    val operating by model.operateLoadingStatusFlow.collectAsStateWithLifecycle()
    // Survives configuration changes because the result callback reads it after the login activity
    // returns. The MutableState itself, not its value, goes to the collector, so the collector
    // gets a writable holder.
    val pendingReloginState = rememberSaveable { mutableStateOf(false) }
    val pendingRelogin by pendingReloginState
    val toastState = rememberViaTopToastState()
    // Any result other than RESULT_OK, such as a cancelled login, is ignored with no toast. On
    // success, the message depends on whether a relogin was pending when the result arrived.
    val loginLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@rememberLauncherForActivityResult
        context.toast(if (pendingRelogin) R.string.switch_logged_tips else R.string.switch_add_spec_tips)
    }
    // The Unit key starts this once for each time the screen enters composition. collect suspends
    // for as long as the screen stays there, so events are handled until it leaves.
    LaunchedEffect(Unit) {
        model.events.collect(
            switchAccountEventCollector(context, activity, loginLauncher, toastState, pendingReloginState)
        )
    }
    // currentUserId() is a plain call rather than a collected flow. A new value appears only when
    // some other state causes a recomposition.
    SwitchAccountContent(
        accounts = accounts,
        currentUserId = model.currentUserId(),
        editing = editing,
        toastState = toastState,
        onBackClick = { activity?.finish() },
        onToggleEditing = model::toggleEditing,
        onAccountClick = model::onAccountClick,
        onRemoveClick = model::requestRemove,
        onAddClick = model::onAddClick,
    )
    // The remove dialog is shown for as long as removeTarget is non-null. Both buttons hand
    // control back to the view model, which decides when to clear the target.
    removeTarget?.let {
        MultiAccountConfirmDialog(
            title = stringResource(id = R.string.multi_account_remove_title),
            content = AnnotatedString(stringResource(id = R.string.multi_account_remove_confirm)),
            cancelText = stringResource(id = R.string.cancel),
            confirmText = stringResource(id = R.string.confirm),
            onCancel = model::dismissRemove,
            onConfirm = model::confirmRemove,
        )
    }
    reloginTarget?.let {
        MultiAccountConfirmDialog(
            title = stringResource(id = R.string.multi_account_relogin_title),
            content = AnnotatedString(stringResource(id = R.string.multi_account_relogin_content)),
            cancelText = stringResource(id = R.string.cancel),
            confirmText = stringResource(id = R.string.confirm),
            onCancel = model::dismissRelogin,
            onConfirm = model::confirmRelogin,
        )
    }
    // Composed last, so the loading indicator sits on top of the content.
    if (operating) ViaLoading()
}

/**
 * Every callback defaults to a no-op, so the previews can pass data alone.
 */
@Composable
fun SwitchAccountContent(
    accounts: List<SavedAccount>,
    currentUserId: String,
    editing: Boolean,
    toastState: ViaTopToastState,
    onBackClick: () -> Unit = {},
    onToggleEditing: () -> Unit = {},
    onAccountClick: (SavedAccount) -> Unit = {},
    onRemoveClick: (SavedAccount) -> Unit = {},
    onAddClick: () -> Unit = {},
) {
    Box(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.gray09)) {
        Image(
            painter = painterResource(R.drawable.mine_logo_welcome_top),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter),
            contentScale = ContentScale.FillWidth,
        )
        // Editing is offered only when there are more than one account. With 1 account there is no
        // text and icon 0. With 3 accounts not editing, the expand icon shows. While editing, the
        // done text shows with icon 0. The icon, the right text and the title all toggle editing.
        Scaffold(containerColor = Color.Transparent, topBar = {
            val canEdit = accounts.size > 1
            val action = when {
                !canEdit -> ""
                editing -> stringResource(id = R.string.done)
                else -> ""
            }
            val actionIcon = if (canEdit && !editing) R.drawable.mine_qrcode_pop_img_expand else 0
            ViaTopBar(
                title = stringResource(id = R.string.multi_account_title),
                iconRes = actionIcon,
                onIconClick = onToggleEditing,
                rightText = action,
                onRightClick = onToggleEditing,
                onTitleClick = onToggleEditing,
                onBack = onBackClick,
            )
        }) { padding ->
            Box(
                modifier = Modifier.fillMaxSize().padding(padding).consumeWindowInsets(padding)
                    .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                    .background(MaterialTheme.colorScheme.gray09),
            ) {
                // The bottom padding of 108dp lets the last row scroll clear of the add button,
                // which is 44dp tall and sits 48dp above the bottom (44 + 48 = 92), leaving 16dp
                // of space.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(start = 15.dp, top = 16.dp, end = 15.dp, bottom = 108.dp),
                ) {
                    item { AccountCountText(accounts) }
                    // userId is the item key. Compose requires keys to be unique within the list
                    // and rejects duplicates, so two saved accounts with the same userId would
                    // fail here.
                    items(accounts, key = { it.userId }) { account ->
                        AccountRow(
                            account = account,
                            selected = account.userId == currentUserId,
                            showRemove = editing,
                            onClick = { onAccountClick(account) },
                            onRemoveClick = { onRemoveClick(account) },
                        )
                    }
                }
                // The add button is aligned inside the same Box as the list, so it stays fixed
                // while the list scrolls beneath it.
                ViaTextButton(
                    text = stringResource(id = R.string.multi_account_add),
                    onClick = onAddClick,
                    height = 44.dp,
                    shape = RoundedCornerShape(40.dp),
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 48.dp)
                        .fillMaxWidth(),
                )
            }
        }
        // Drawn last in the outer Box, so toasts overlay both the header image and the Scaffold.
        ViaTopToastHost(toastState, Modifier.align(Alignment.TopCenter))
    }
}

/**
 * One list entry. The whole row is clickable, and the trailing slot shows either the current tag
 * or, in editing mode, a remove button.
 */
@Composable
internal fun AccountRow(
    account: SavedAccount,
    selected: Boolean,
    showRemove: Boolean,
    onClick: () -> Unit,
    onRemoveClick: () -> Unit,
) {
    val dividerColor = MaterialTheme.colorScheme.gray08
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).drawBehind {
            // bottom divider line
            val y = size.height - 0.5.dp.toPx()
            drawLine(dividerColor, Offset(0f, y), Offset(size.width, y), 1.dp.toPx())
        }.padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(if (selected) R.drawable.account_circle_v2_yellow else R.drawable.account_circle_yellow),
            contentDescription = null,
            modifier = Modifier.size(28.dp),
        )
        Spacer(Modifier.width(8.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = account.email.ifEmpty { account.accountName },
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 14.sp,
                lineHeight = 16.sp,
                fontWeight = FontWeight.W500,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = account.accountName,
                color = MaterialTheme.colorScheme.gray03,
                fontSize = 12.sp,
                lineHeight = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // The selected row always shows the tag, even while editing, so the current account never
        // gets a remove button.
        if (selected) {
            CurrentTag()
        } else if (showRemove) {
            Icon(
                painter = painterResource(R.drawable.multi_remove_icon),
                contentDescription = null,
                modifier = Modifier.clip(RoundedCornerShape(4.dp))
                    .clickable(onClick = onRemoveClick)
                    .padding(4.dp)
                    .size(16.dp),
                tint = MaterialTheme.colorScheme.gray01,
            )
        }
    }
}

/**
 * Pill label that marks the account currently in use.
 */
@Composable
private fun CurrentTag() {
    val colorScheme = MaterialTheme.colorScheme
    Text(
        text = stringResource(id = R.string.multi_account_current),
        modifier = Modifier.clip(RoundedCornerShape(20.dp))
            .background(colorScheme.maskBrand)
            .padding(horizontal = 12.dp, vertical = 4.dp),
        color = colorScheme.primaryBlue,
        fontSize = 12.sp,
        lineHeight = 16.sp,
        fontWeight = FontWeight.W500,
    )
}

/**
 * The previews use a phone-sized canvas and the zh-rCN locale, so the string resources render in
 * that language.
 */
@Preview(widthDp = 375, heightDp = 812, locale = "zh-rCN")
@Composable
private fun SwitchAccountContentPreview() {
    PoolTheme { SwitchAccountContent(previewAccounts, "1", false, rememberViaTopToastState()) }
}

@Preview(widthDp = 375, heightDp = 812, locale = "zh-rCN")
@Composable
private fun SwitchAccountEditingPreview() {
    PoolTheme { SwitchAccountContent(previewAccounts, "1", true, rememberViaTopToastState()) }
}

@Preview(widthDp = 375, heightDp = 812, locale = "zh-rCN")
@Composable
private fun SwitchAccountLimitPreview() {
    // The limit tip is formatted with 5 as its argument, and the toast is shown once after the
    // preview first composes.
    val message = stringResource(R.string.multi_account_limit_tip, 5)
    val toastState = rememberViaTopToastState()
    LaunchedEffect(Unit) { toastState.show(message) }
    PoolTheme { SwitchAccountContent(previewAccounts, "1", false, toastState) }
}

/**
 * Five sample accounts with ids "1" to "5". The previews pass "1" as the current id, so the first
 * row appears selected, and every sample shares the same accountName.
 */
internal val previewAccounts = (1..5).map {
    SavedAccount(it.toString(), "user00$it@mail.example", "Name1")
}
