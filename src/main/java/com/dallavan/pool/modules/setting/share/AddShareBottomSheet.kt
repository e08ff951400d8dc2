/*
 * Shows a bottom sheet for adding or editing a mining share. In it the user enters a recipient
 * account, a share percentage and a remark, and can choose extra coins. AddShareBottomSheet only
 * puts AddShareContent inside CustomBottomSheet. AddShareContent keeps each field and its error
 * message in separate local states, and can prefill them from an existing bean. Keyed effects
 * check each field again after a short pause. The confirm button first asks AddShareViewModel to
 * check the recipient account, and only then passes back a filled-in MiningShareBean.
 */
package com.dallavan.pool.modules.setting.share

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.extensions.filterDecimalInput
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.core.ui.composable.ViaBlocksLabeledCheckbox
import com.dallavan.pool.core.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.core.ui.composable.button.ViaOutlinedTextButton
import com.dallavan.pool.core.ui.composable.button.ViaTextButton
import com.dallavan.pool.core.ui.composable.input.ErrorStyle
import com.dallavan.pool.core.ui.composable.input.InputBackground
import com.dallavan.pool.core.ui.composable.input.InputStyle
import com.dallavan.pool.core.ui.composable.input.ViaInput
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.ui.theme.dallaVanAmountFamily
import com.dallavan.pool.model.bean.MiningShareBean
import com.dallavan.pool.modules.common.CustomBottomSheet
import com.dallavan.pool.utils.BigDecimalUtil
import kotlinx.coroutines.delay

/**
 * The state is passed to CustomBottomSheet as its visibility, and coinName is formatted into the
 * sheet title. remainingPercent is a fraction, not a percentage, and AddShareContent multiplies it
 * by 100 before comparing.
 */
@Composable
fun AddShareBottomSheet(
    state: MutableState<Boolean>,
    coinName: String = "BTC",
    bean: MiningShareBean? = null,
    checkAcceptUserList: List<String> = arrayListOf(),
    remainingPercent: String = "1",// 百分比 e.g. 0.1117
    giftCoins: List<String> = listOf(),
    onCancelClick: () -> Unit = { },
    onConfirmClick: (bean: MiningShareBean) -> Unit = { },
) {
    CustomBottomSheet(
        title = stringResource(id = R.string.bsv_setting_3, coinName),
        onCloseClick = onCancelClick,
        visibleState = state,
    ) {
        AddShareContent(
            bean = bean,
            checkAcceptUserList = checkAcceptUserList,
            remainingPercent = remainingPercent,
            giftCoins = giftCoins,
            onCancelClick = onCancelClick,
            onConfirmClick = onConfirmClick,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun AddShareBottomSheetPreview() {
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier.background(MaterialTheme.colorScheme.gray09)
    ) {
        // The preview bean holds the share as a fraction, so "0.2" is prefilled as 20.00 in the
        // percent field.
        val bean = MiningShareBean(acceptUser = "user1", giftCoins = mutableListOf("DOGE", "BEL"), remark = "Example Remark", sharePercent = "0.2")
        val checkAcceptUserList = arrayListOf("user1", "user2", "user3")
        val giftCoins = listOf("DOGE", "BEL", "LKY", "PEP")
        AddShareContent(
            bean = bean,
            checkAcceptUserList = checkAcceptUserList,
            remainingPercent = "98",
            giftCoins = giftCoins,
            onCancelClick = { },
            onConfirmClick = { },
        )
    }
}

/**
 * Keeps every input and its error as separate remembered states. This lets the confirm button's
 * enabled check read them all directly.
 */
@Composable
private fun AddShareContent(
    bean: MiningShareBean?,
    checkAcceptUserList: List<String>,
    remainingPercent: String = "1",// 百分比 e.g. 0.1117
    giftCoins: List<String> = listOf(),
    onCancelClick: () -> Unit,
    onConfirmClick: (bean: MiningShareBean) -> Unit,
) {
    val viewModel: AddShareViewModel = hiltViewModel()
    val context = LocalContext.current
    val recipientAccount = remember { mutableStateOf("") }
    val sharePercent = remember { mutableStateOf("") }
    val remark = remember { mutableStateOf("") }

    val recipientAccountError = remember { mutableStateOf("") }
    val sharePercentError = remember { mutableStateOf("") }
    val remarkError = remember { mutableStateOf("") }
    // The percent field is in percent units, so the fraction is scaled up to match it: 0.1117
    // becomes 11.17. This remember has no key, so the value is fixed at first composition.
    val remainingPercentWrapper = remember { mutableStateOf(BigDecimalUtil.mul(remainingPercent, "100")) }

    // Prefills the fields whenever a different bean is passed in. The stored fraction is
    // multiplied by 100 and kept to 2 decimals, so "0.2" becomes "20.00".
    LaunchedEffect(bean) {
        bean?.let {
            recipientAccount.value = bean.acceptUser
            sharePercent.value = BigDecimalUtil.mul(bean.sharePercent, "100", 2)
            remark.value = bean.remark
        }
    }

    // Because the effect is keyed on the text, each keystroke cancels the previous run's delay.
    // The error is only worked out once typing pauses for 300 ms.
    LaunchedEffect(recipientAccount.value) {
        delay(300)
        recipientAccountError.value = when {
            // Only the typed value is lowercased, so this matches only list entries that are
            // already lowercase. The duplicate check wins over the own-account check.
            checkAcceptUserList.contains(recipientAccount.value.lowercase()) -> context.getString(R.string.bsv_setting_7)
            // Unlike the duplicate check, this comparison is case-sensitive.
            recipientAccount.value == UserInfoManager.account -> context.getString(R.string.bsv_setting_5)
            else -> ""
        }
    }

    LaunchedEffect(sharePercent.value) {
        delay(300)
        sharePercentError.value = when {
            // Exceeding the remaining share is checked first. For example, with 11.17 remaining,
            // typing 12 gives bsv_setting_6, and typing 0 falls through to the next branch.
            BigDecimalUtil.compareWith(sharePercent.value, remainingPercentWrapper.value) > 0 -> context.getString(R.string.bsv_setting_6)
            sharePercent.value.isNotEmpty() && BigDecimalUtil.compareWithZero(sharePercent.value) <= 0 -> context.getString(R.string.bsv_signup_1447)
            else -> ""
        }
    }


    // Input is accepted up to 50 characters, but anything over 32 shows this error. So 33 to 50
    // characters are kept and flagged.
    LaunchedEffect(remark.value) {
        delay(300)
        remarkError.value = if (remark.value.length > 32) {
            context.getString(R.string.assets_91)
        } else {
            ""
        }
    }

    val jointMiningOptions = remember(giftCoins) {
        giftCoins
    }
    val selectedOptions = remember {
        mutableStateOf(emptySet<String>())
    }
    // Resets the selection whenever the bean or the coin list changes, so it keeps only coins that
    // can still be offered. For example, bean {DOGE, BEL} and list [DOGE, BEL, LKY, PEP] give
    // {DOGE, BEL}, while a bean coin missing from the list is dropped.
    LaunchedEffect(bean?.giftCoins, giftCoins) {
        val initialSelected = bean?.giftCoins?.toSet() ?: emptySet()
        val available = giftCoins.toSet()
        selectedOptions.value = initialSelected.intersect(available)
    }

    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        Text(
            text = stringResource(id = R.string.bsv_setting_1),
            color = MaterialTheme.colorScheme.gray03,
            fontSize = 12.sp,
            modifier = Modifier.padding(top = 12.dp),
        )
        ViaInput(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            value = recipientAccount.value,
            onValueChange = { recipientAccount.value = it },
            hintText = stringResource(id = R.string.r2),
            style = TextStyle(color = MaterialTheme.colorScheme.gray01, fontSize = 18.sp, fontWeight = FontWeight.W400),
            errorStyle = ErrorStyle.Error,
            errorText = recipientAccountError.value,
            onClear = { recipientAccount.value = "" },
        )
        ViaInput(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp),
            value = sharePercent.value,
            onValueChange = { sharePercent.value = filterDecimalInput(it, 2) },
            hintText = "100",
            style = TextStyle(color = MaterialTheme.colorScheme.gray01, fontSize = 18.sp, fontWeight = FontWeight.W700, fontFamily = dallaVanAmountFamily),
            trailing = false,
            inputStyle = InputStyle.Amount,
            errorStyle = ErrorStyle.Error,
            inputBackground = InputBackground.Gray,
            errorText = sharePercentError.value,
            trailingText = "%",
            trailingTextStyle = TextStyle(color = MaterialTheme.colorScheme.gray01, fontSize = 16.sp, fontWeight = FontWeight.W500)
        )
        ViaInput(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp),
            value = remark.value,
            onValueChange = { if (it.length <= 50) remark.value = it },
            hintText = stringResource(id = R.string.r1),
            errorStyle = ErrorStyle.Error,
            inputBackground = InputBackground.Gray,
            errorText = remarkError.value,
            onClear = { remark.value = "" },
        )
        // The coin header and grid are left out entirely when no coins are offered.
        if (jointMiningOptions.isNotEmpty()) {
            Text(
                text = stringResource(id = R.string.bsv_common_19),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 12.sp,
                modifier = Modifier
                    .padding(top = 24.dp),
            )
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp)
            ) {
                val spacing = 20.dp
                val itemsPerRow = 4
                // Splits the width into four columns after removing the three gaps. For example,
                // 360 dp gives (360 − 60) / 4 = 75 dp per item.
                val itemWidth = (maxWidth - (spacing * (itemsPerRow - 1))) / itemsPerRow
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(spacing),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    jointMiningOptions.forEach { option ->
                        val isChecked = selectedOptions.value.contains(option)
                        ViaBlocksLabeledCheckbox(
                            modifier = Modifier.widthIn(min = itemWidth),
                            label = option,
                            checked = isChecked,
                            color = MaterialTheme.colorScheme.gray02,
                            onCheckedChange = {
                                selectedOptions.value = if (selectedOptions.value.contains(option)) {
                                    // A new set is assigned instead of changing the old one in
                                    // place. Replacing the state value is what makes the
                                    // checkboxes recompose.
                                    selectedOptions.value - option
                                } else {
                                    selectedOptions.value + option
                                }
                            }
                        )
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(32.dp))
        BetweenRow {
            ViaOutlinedTextButton(
                modifier = Modifier
                    .heightIn(min = 40.dp)
                    .weight(1f),
                text = stringResource(id = R.string.r_cancel),
                height = 40.dp,
                fontWeight = FontWeight.W400,
                style = OutlineButtonStyle.Gray,
                onClick = onCancelClick,
            )

            Spacer(modifier = Modifier.width(12.dp))

            // The button is enabled only when all three fields are non-empty and there is no
            // account or percent error. The remark's length error is not part of this check.
            ViaTextButton(
                modifier = Modifier
                    .heightIn(min = 40.dp)
                    .weight(1f),
                text = stringResource(id = R.string.r_confirm),
                enabled = recipientAccount.value.isNotEmpty()
                        && sharePercent.value.isNotEmpty()
                        && remark.value.isNotEmpty()
                        && recipientAccountError.value.isEmpty()
                        && sharePercentError.value.isEmpty(),
                height = 40.dp,
                fontWeight = FontWeight.W400,
                onClick = {
                    viewModel.checkAcceptUser(recipientAccount.value, {
                        // When editing, the passed-in bean is changed in place and not copied. A
                        // new MiningShareBean is made only when none was given.
                        val result = (bean ?: MiningShareBean()).also { b ->
                            b.acceptUser = recipientAccount.value
                            // Turns the percentage back into a fraction with 4 decimals, so
                            // "20.00" becomes 0.2000. This undoes the ×100 from the prefill.
                            b.sharePercent = BigDecimalUtil.div(sharePercent.value, "100", 4)
                            b.remark = remark.value
                            // The gift list is cleared and refilled, so coins that were unchecked
                            // are removed from the bean.
                            b.giftCoins.clear()
                            b.giftCoins.addAll(selectedOptions.value)
                        }
                        onConfirmClick(result)
                    }, {
                        // The failure callback's message is shown as the recipient account error.
                        // That error also disables confirm until the account text changes and the
                        // check runs again.
                        recipientAccountError.value = it
                    })
                }
            )
        }
    }
}
