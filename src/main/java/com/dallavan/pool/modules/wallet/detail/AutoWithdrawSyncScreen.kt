/*
 * Shows an account's current auto-withdrawal settings as read-only values and lets the user pick
 * other accounts to sync those settings to. AutoWithdrawSyncScreen asks the view model for
 * candidate accounts keyed on the coin, and keeps the picked accounts in local composition state.
 * That one list feeds the selector box, the tag row and the bottom sheet, and the sheet replaces
 * it when the user confirms. The next button sends the settings and the picked userIds to a
 * verification activity launched for a result, and a RESULT_OK closes the hosting activity.
 * SettingsCard and SettingItem only display the values passed to them.
 */
package com.dallavan.pool.modules.wallet.detail

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.ViaSwitch
import com.dallavan.pool.core.ui.composable.button.ViaFillButton
import com.dallavan.pool.core.ui.composable.page.ViaLoadState
import com.dallavan.pool.core.ui.composable.page.ViaWithoutBgLoadingPage
import com.dallavan.pool.core.ui.extensions.clickableNoRipple
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.core.ui.theme.gray04
import com.dallavan.pool.core.ui.theme.gray06
import com.dallavan.pool.core.ui.theme.gray07
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.modules.wallet.detail.model.PaymentSettingSyncBean
import com.dallavan.pool.modules.wallet.detail.viewmodel.AutoWithdrawSyncViewModel
import com.dallavan.pool.ui.composable.ViaTopBar
import com.dallavan.pool.utils.ToastUtil

/**
 * 渲染账户选择输入框组件。
 *
 * @param selectedNum 已选账户数量，>0 时显示数量文案，否则显示占位文案
 * @param onClick 点击后回调，用于弹出账户选择弹窗
 */
@Composable
private fun AccountSelectorBox(selectedNum: Int, onClick: () -> Unit) {
    // The whole 48dp row is the click target, so a tap on the text or on the arrow opens the
    // selection sheet in the same way.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.gray07)
            .clickable { onClick() }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A positive count fills the format argument of the string resource, so 3 selected
        // accounts shows that string with 3. Zero falls through to the grey placeholder below.
        if (selectedNum > 0) {
            Text(
                text = stringResource(id = R.string.wd_setting_auto_withdrawal_automatic_withdrawal, selectedNum),
                fontWeight = FontWeight.W500,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                color = MaterialTheme.colorScheme.gray01,
            )
        } else {
            Text(
                text = stringResource(id = R.string.please_select),
                fontWeight = FontWeight.W400,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                color = MaterialTheme.colorScheme.gray04,
            )
        }
        // The arrow is decorative only, so it has no content description and no click handler of
        // its own.
        Image(
            painter = painterResource(id = R.drawable.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            colorFilter = ColorFilter.tint(
                color = MaterialTheme.colorScheme.gray02,
            )
        )
    }
}

/**
 * 渲染已选账户标签，支持关闭删除。
 *
 * @param accountName 账号
 * @param onClose 点击关闭按钮后回调，用于删除当前账户
 * @param closable 是否可以关闭，false 的情况下不显示关闭按钮
 */
@Composable
private fun AccountTag(accountName: String, onClose: () -> Unit, closable: Boolean = true) {
    // The 148dp cap is the sum of the inner parts: 112dp of text, plus 8dp padding on each side,
    // plus 8dp spacing, plus a 12dp icon.
    Row(
        modifier = Modifier
            .widthIn(max = 148.dp)
            .height(32.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(color = MaterialTheme.colorScheme.gray07)
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The text cap works out to 144 - 32 = 112dp. A long name such as the second preview tag
        // is cut to one line with an ellipsis instead of widening the tag.
        Text(
            text = accountName,
            modifier = Modifier
                // 限制文本最大宽度，约可显示12个字
                .widthIn(max = 144.dp - 32.dp),
            fontWeight = FontWeight.W500,
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            color = MaterialTheme.colorScheme.gray01,
        )
        // With closable false the icon is never composed, so onClose cannot fire. The "..."
        // overflow tag relies on this.
        if (closable) {
            Image(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = null,
                modifier = Modifier
                    .size(12.dp)
                    .clickableNoRipple { onClose() },
                colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.gray03),
            )
        }
    }
}

/**
 * Renders a short tag and a long tag on the gray09 background, in both light and dark mode, so the
 * ellipsis cut-off is visible.
 */
@Preview(name = "AccountTag - Light", showBackground = true)
@Preview(name = "AccountTag - Dark", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun AccountTagPreview() {
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.gray09)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AccountTag(
            accountName = "G.E.M.",
            onClose = { },
        )
        Spacer(modifier = Modifier.height(height = 10.dp))
        AccountTag(
            accountName = "Long_Account_Long_long",
            onClose = {},
        )
    }
}

/**
 * 自动提现同步配置页面，供用户选择需要同步收款地址的账号。
 *
 * @param coin 币种代码，用于界面文案与接口查询
 * @param isAutoPay 是否开启自动提现
 * @param addressType 自动提现地址类型
 * @param address 自动提现地址
 * @param minimalPayment 最小自动提现额度
 */
@Composable
fun AutoWithdrawSyncScreen(
    coin: String,
    isAutoPay: Boolean,
    addressType: String,
    address: String,
    minimalPayment: String,
) {
    // This context is later cast to Activity, both to finish the screen and inside the result
    // callback, so the screen has to be hosted directly in an Activity.
    val context = LocalContext.current
    // The view model is scoped to the nearest ViewModelStoreOwner, so the account list and the
    // load status outlive recompositions of this function.
    val viewModel: AutoWithdrawSyncViewModel = viewModel()
    // The effect is keyed on coin, so the list loads once on entry and loads again only if coin
    // changes. The retry action of the loading page calls the same method.
    LaunchedEffect(key1 = coin) { viewModel.loadPaymentSettingList(coin) }
    val accountList by viewModel.paymentSettingListFlow.collectAsState()
    val loadingStatus by viewModel.loadingStatusFlow.collectAsState()
    // The selection is kept only in this composition, not in the view model. The bottom sheet's
    // confirm action and the tag close buttons are the only code that replaces it.
    var selectedAccounts by remember { mutableStateOf(emptyList<PaymentSettingSyncBean>()) }
    // The MutableState itself is handed to the bottom sheet, not its value, so the sheet can read
    // and change its own visibility.
    val showSelectAccountsDialog = remember { mutableStateOf(false) }
    val syncVerifyLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = {
            // 验证完成后回调此方法，校验成功后就直接关闭activity
            if (it.resultCode == Activity.RESULT_OK) (context as Activity).finish()
        })
    // In the body, inspection mode forces ViaLoadState.Success so previews skip loading. The
    // minimum payment is shown with the coin appended, so "0.1" becomes "0.1 " followed by the
    // coin code.
    Scaffold(
        topBar = {
            ViaTopBar(
                title = stringResource(R.string.wd_setting_auto_withdrawal_automatic_withdrawal_sync_btn, coin),
                onIconClick = { (context as Activity).finish() },
            )
        },
    ) { paddingValues ->
        // 主界面内容
        ViaWithoutBgLoadingPage(
            modifier = Modifier.padding(horizontal = 16.dp),
            values = paddingValues,
            state = if (LocalInspectionMode.current) ViaLoadState.Success else loadingStatus,
            function = { viewModel.loadPaymentSettingList(coin) },
        ) {
            // 顶部数据展示
            SettingsCard(
                isAutoPay = isAutoPay,
                addressType = stringResource(WalletDetailUtil.getShowResIdWithAddressType(addressType)),
                address = address,
                minimalPayment = "$minimalPayment $coin",
            )
            // Separates the read-only settings card from the account selection section below it.
            Spacer(modifier = Modifier.height(height = 28.dp))
            // 选择账户
            Text(
                modifier = Modifier.padding(bottom = 8.dp),
                text = stringResource(id = R.string.wd_setting_auto_withdrawal_sync_address_select),
                fontSize = 14.sp,
                lineHeight = 20.sp,
                color = MaterialTheme.colorScheme.gray02,
            )
            // The count is read on each recomposition, so the selector text follows every confirm
            // and every tag removal.
            val selectedNum = selectedAccounts.size
            AccountSelectorBox(selectedNum = selectedNum) { showSelectAccountsDialog.value = true }
            // The spacer and the tag row are composed only when something is selected, so an empty
            // selection leaves the selector box directly above the next button.
            if (selectedAccounts.isNotEmpty()) {
                Spacer(modifier = Modifier.height(height = 12.dp))
                // tag 视图
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // 默认只显示10条
                    selectedAccounts.take(10).forEach { accountTag ->
                        AccountTag(
                            accountName = accountTag.account,
                            onClose = { selectedAccounts = selectedAccounts.filter { it.userId != accountTag.userId } })
                    }
                    // Only the first 10 accounts get tags. With 13 selected, 10 closable tags show
                    // plus one non-closable "..." tag, and the other 3 can be changed only through
                    // the sheet. Closing a tag filters by userId, so every entry with that userId
                    // is removed.
                    if (selectedAccounts.size > 10) {
                        AccountTag(
                            accountName = "...",
                            onClose = {},
                            closable = false
                        )
                    }
                }
            }
            // The 48dp gap sets the next button apart from the selector or from the tag row,
            // whichever is last.
            Spacer(modifier = Modifier.height(48.dp))
            // The button checks the selection itself instead of being disabled, so a tap with
            // nothing picked still gives the user feedback.
            ViaFillButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.next),
                onClick = {
                    if (selectedAccounts.isEmpty()) {
                        // The toast reuses the placeholder string from the selector box.
                        ToastUtil.show(context.getString(R.string.please_select))
                    } else {
                        // Every value is passed under a string key, so the verification activity
                        // has to read these exact keys.
                        val intent = Intent(context, AutoWithdrawSyncVerifyActivity::class.java)
                        intent.putExtra("coin", coin)
                        intent.putExtra("addressType", addressType)
                        intent.putExtra("address", address)
                        intent.putExtra("isAutoPay", isAutoPay)
                        intent.putExtra("minimalPayment", minimalPayment)
                        // putStringArrayListExtra needs an ArrayList, so the mapped list of
                        // userIds is copied into one. Only the ids are sent, not the whole account
                        // objects.
                        intent.putStringArrayListExtra("userIds", ArrayList(selectedAccounts.map { it.userId }))
                        // The result comes back in syncVerifyLauncher's onResult. Only RESULT_OK
                        // closes this activity, so a cancelled verification returns to the screen
                        // with the selection kept.
                        syncVerifyLauncher.launch(intent)
                    }
                }
            )
        }
    }
    // 当前页面select bottom sheet
    AccountSelectionBottomSheet(
        visibleState = showSelectAccountsDialog,
        accounts = accountList,
        initialSelected = selectedAccounts,
        onConfirm = { selected ->
            selectedAccounts = selected
            showSelectAccountsDialog.value = false
        },
        onCancel = { showSelectAccountsDialog.value = false },
    )
}

@Preview(name = "AutomaticWithdrawalSynchronizationScreen - Light", showBackground = true)
@Preview(
    name = "AutomaticWithdrawalSynchronizationScreen - Dark",
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
private fun AutomaticWithdrawSynchronizationScreenPreview() {
    PoolTheme {
    }
}

/**
 * 渲染单行设置项，左侧为标题，右侧为开关或文本。
 *
 * @param title 标题
 * @param value 右侧显示的文本，为 null 时不显示
 * @param showSwitch 是否在右侧显示开关
 * @param checked 开关状态
 */
@Composable
private fun SettingItem(
    modifier: Modifier = Modifier,
    title: String,
    value: String? = null,
    showSwitch: Boolean = false,
    checked: Boolean = false,
) {
    // Top alignment keeps the title level with the first line of a value that wraps, such as a
    // long address.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = title,
            fontSize = 14.sp,
            lineHeight = 16.sp,
            color = MaterialTheme.colorScheme.gray03,
        )
        // The switch branch wins over value, so a row with a switch never shows text even if a
        // value is given.
        if (showSwitch) {
            // 仅展示状态，不响应切换
            ViaSwitch(checked, {}, 36.dp, 20.dp)
        } else if (value != null) {
            // The weight lets the value take all the width left after the title, starting 12dp
            // from it. The value is end-aligned, so long text wraps inside that space instead of
            // pushing the title aside.
            Text(
                text = value,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 12.dp),
                fontWeight = FontWeight.W500,
                fontSize = 14.sp,
                lineHeight = 16.sp,
                textAlign = TextAlign.End,
                color = MaterialTheme.colorScheme.gray01,
            )
        }
    }
}

/**
 * 渲染自动提现设置信息卡片。
 *
 * @param isAutoPay 是否开启自动提现
 * @param addressType 地址类型文案
 * @param address 自动提现地址
 * @param minimalPayment 最小自动提现额度（含币种）
 */
@Composable
private fun SettingsCard(
    isAutoPay: Boolean,
    addressType: String,
    address: String,
    minimalPayment: String,
) {
    // The border is drawn before the padding, so the 12dp-rounded outline surrounds the padded
    // content.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, MaterialTheme.colorScheme.gray06, RoundedCornerShape(12.dp))
            .padding(horizontal = 12.dp, vertical = 20.dp),
    ) {
        // The first row has no top padding. The three rows after it each add 16dp, which gives
        // even gaps inside the card's own 20dp vertical padding.
        SettingItem(
            title = stringResource(id = R.string.wd_setting_auto_withdrawal),
            value = null,
            showSwitch = true,
            checked = isAutoPay,
        )
        // The address type arrives already converted to display text by the caller, through
        // WalletDetailUtil's resource lookup.
        SettingItem(
            modifier = Modifier.padding(top = 16.dp),
            title = stringResource(id = R.string.wd_setting_address_type),
            value = addressType,
        )
        SettingItem(
            modifier = Modifier.padding(top = 16.dp),
            title = stringResource(id = R.string.wd_setting_address),
            value = address,
        )
        SettingItem(
            modifier = Modifier.padding(top = 16.dp),
            title = stringResource(id = R.string.minimum_payment),
            value = minimalPayment,
        )
    }
}
