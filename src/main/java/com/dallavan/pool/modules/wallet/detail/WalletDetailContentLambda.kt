/*
 * Shows the wallet detail screen's Compose dialogs and bottom sheets, each one driven by a boolean
 * flow from the activity's view model. Content collects eight flags, and for each flag that is
 * true it composes the matching dialog, reading current values such as coin, key, payment mode,
 * address info and exchange setting straight from the activity. Each callback does its work, then
 * calls the view model's matching update...Status(false), which takes that dialog out of
 * composition on the next recomposition. Navigation goes through ComposeActivity.jump with a route
 * ending in "/" plus the current coin, sometimes with a Bundle of arguments.
 */
package com.dallavan.pool.modules.wallet.detail

import android.os.Bundle
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dallavan.pool.ComposeActivity
import com.dallavan.pool.R
import com.dallavan.pool.Screen
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.extensions.checkTwoFAOrShowDialog
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.ui.composable.dialog.ViaBottomExplainDialog
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.databinding.ActivityWalletDetailBinding
import com.dallavan.pool.modules.mine.safecenter.email.EmailVerifyActivity
import com.dallavan.pool.modules.wallet.ModifyPayModeDialog
import com.dallavan.pool.modules.wallet.WalletPauseTipDialog
import com.dallavan.pool.ui.composable.OptionsBottomSheet
import com.dallavan.pool.ui.composable.RegularDialog
import com.dallavan.pool.widget.dialog.WarnDialogFragment

/**
 * Holds the activity and reads its fields during composition, so the dialogs show whatever those
 * fields hold when the flags cause a recomposition.
 */
class WalletDetailContentLambda(private val activity: WalletDetailActivity) {
    @Composable
    fun Content() {
        // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and
        // the by delegate turns each flag into a plain Boolean read that recomposes when the flow
        // emits.
        val showWalletPauseDialogFlow by  activity.viewModel.showWalletPauseDialogFlow.collectAsStateWithLifecycle()
        val showRepaymentModeExplainDialogFlow by activity.viewModel.showRepaymentModeExplainDialogFlow.collectAsStateWithLifecycle()
        val showDeleteAddressDialogFlow by activity.viewModel.showDeleteAddressDialogFlow.collectAsStateWithLifecycle()
        val showSwitchPaymentModeDialogFlow by activity.viewModel.showSwitchPaymentModeDialogFlow.collectAsStateWithLifecycle()
        val showOpenAutoWithdrawDialogFlow by activity.viewModel.showOpenAutoWithdrawDialogFlow.collectAsStateWithLifecycle()
        val showAutoWithdrawMoreDialogFlow by activity.viewModel.showAutoWithdrawMoreDialogFlow.collectAsStateWithLifecycle()
        val showAutoExchangeMoreDialogFlow by activity.viewModel.showAutoExchangeMoreDialogFlow.collectAsStateWithLifecycle()
        val showAutoExchangeConfirmDialogFlow by activity.viewModel.showAutoExchangeConfirmDialogFlow.collectAsStateWithLifecycle()
        // Both buttons clear the pause flag; the resume-notification button also opens a fragment
        // dialog.
        if (showWalletPauseDialogFlow) {
            WalletPauseTipDialog(
                currentCoin = activity.currentCoin,
                currentKey = activity.currentKey,
                onResumeNotificationClick = remember(activity) {
                    {
                        // The flag is cleared first, so the Compose pause dialog leaves
                        // composition while the fragment dialog is shown.
                        activity.viewModel.updateWalletPauseDialogStatus(false)
                        ServiceResumeNoticeDialogFragment.newInstance(
                            activity.currentKey,
                            activity.currentCoin
                        ).show(activity.supportFragmentManager)
                        // The explicit Unit makes the lambda's value Unit whatever show returns,
                        // which fits the callback's expected type.
                        Unit
                    }
                },
                onConfirmClick = remember(activity) {
                    {
                        activity.viewModel.updateWalletPauseDialogStatus(false)
                    }
                })
        }

        if (showDeleteAddressDialogFlow) {
            // This state lives only while the branch is composed, so after the flag goes false and
            // comes back true, it starts as true again.
            val isShow = remember {
                mutableStateOf(true)
            }
            val coin = stringResource(id = R.string.address)
            val message = stringResource(id = R.string.delete_address_message_new, coin)
            // The embedded address word is shown in medium weight
            val messageContent = buildAnnotatedString {
                // Finds the first place the address word appears in the formatted message; for
                // "Delete this address?" with "address", start is 12 and the span covers 12 to 19.
                val start = message.indexOf(coin)
                append(message)
                addStyle(SpanStyle(fontWeight = FontWeight.W500), start, start + coin.length)
            }
            RegularDialog(
                visibleState = isShow,
                title = stringResource(id = R.string.delete_address_title),
                contentAnnotatedString = messageContent,
                onCancelClick = remember(activity) {
                    {
                        activity.viewModel.updateDeleteAddressDialogStatus(false)
                        Unit
                    }
                },
                onConfirmClick = remember(activity) {
                    {
                        // The delete is requested for the current coin and the flag is cleared
                        // right away, so the dialog closes without waiting for the result.
                        activity.viewModel.deleteWithdrawAddress(activity.currentCoin)
                        activity.viewModel.updateDeleteAddressDialogStatus(false)
                        Unit
                    }
                })
        }
        if (showSwitchPaymentModeDialogFlow) {
            ModifyPayModeDialog(
                visibleState = remember {
                    mutableStateOf(true)
                },
                currentMode = activity.curPaymentMode,
                onCancelClick = remember(activity) {
                    {
                        activity.viewModel.updateSwitchPaymentModeDialogStatus(false)
                        Unit
                    }
                },
                onConfirmClick = remember(activity) {
                    { mode ->
                        if (mode != activity.curPaymentMode) {
                            activity.viewModel.putAccountPaymentMode(mode)
                        }
                        activity.viewModel.updateSwitchPaymentModeDialogStatus(false)
                        Unit
                    }
                })
        }

        // Builds two paragraphs, and in each one only its first part is styled gray01 at weight
        // W500.
        if (showRepaymentModeExplainDialogFlow) {
            val titleFirst = stringResource(id = R.string.repayment_mode)
            val titleSecond = stringResource(id = R.string.explain)
            val contentFirst = stringResource(id = R.string.auto_repayment_mode_content_new)
            val contentSecond = stringResource(id = R.string.non_auto_repayment_mode_content)
            val titleText = buildAnnotatedString {
                // The two parts are joined with no separator, so the range 0 to titleFirst.length
                // covers exactly the first part; with a 14-character titleFirst, characters 0 to
                // 13 are styled.
                append("$titleFirst$titleSecond")
                addStyle(
                    SpanStyle(color = MaterialTheme.colorScheme.gray01, fontWeight = FontWeight.W500),
                    0,
                    titleFirst.length
                )
            }

            val contentText = buildAnnotatedString {
                append("$contentFirst$contentSecond")
                addStyle(
                    SpanStyle(color = MaterialTheme.colorScheme.gray01, fontWeight = FontWeight.W500),
                    0,
                    contentFirst.length
                )
            }

            ViaBottomExplainDialog(
                visibleState = remember {
                    mutableStateOf(true)
                },
                title = stringResource(id = R.string.auto_withdrawal_no_repayment_message_new),
                annotatedContentFir = titleText,
                annotatedContentSec = contentText,
                onCloseClick = remember(activity) {
                    {
                        activity.viewModel.updateRepaymentModeExplainDialogStatus(false)
                        Unit
                    }
                }
            )
        }
        // The sheet is composed only when address info is present, and the !! on the next lines
        // relies on this check in the same composition.
        if (showOpenAutoWithdrawDialogFlow && activity.curAddressInfo != null) {
            OpenAutoWithdrawBottomSheet(
                visibleState = remember {
                    mutableStateOf(true)
                },
                coin = activity.currentCoin,
                addressType = activity.curAddressInfo!!.addressType ?: "",
                address = (activity.binding as ActivityWalletDetailBinding).tvAutoWithdrawAddress.text.toString(),
                onConfirmClick = remember(activity) {
                    {
                        // Reads the text view again at click time and passes true to open
                        // auto-withdraw for the current coin and that address.
                        activity.viewModel.openOrCloseAutoWithdraw(
                            activity.currentCoin,
                            (activity.binding as ActivityWalletDetailBinding).tvAutoWithdrawAddress.text.toString(), true
                        )
                        activity.viewModel.updateOpenAutoWithdrawDialogStatus(false)
                    }
                },
                onCloseClick = remember(activity) {
                    {
                        // Closing without confirming sets the activity's auto-withdraw switch back
                        // to off, then clears the flag.
                        activity.updateAutoWithdrawSwitch(false)
                        activity.viewModel.updateOpenAutoWithdrawDialogStatus(false)
                    }
                }
            )
        }
        if (showAutoExchangeConfirmDialogFlow) {
            // With no exchange setting loaded, initialMoney is null and initialAutoExchange
            // defaults to true.
            AutoExchangeBottomSheet(
                visibleState = remember {
                    mutableStateOf(true)
                },
                coin = activity.currentCoin,
                initialMoney = activity.curExchangeSetting?.money,
                initialAutoExchange = activity.curExchangeSetting?.autoExchange ?: true,
                exchangeMarkets = activity.curExchangeMarketList,
                onMoneySelected = remember(activity) {
                    { money ->
                        activity.viewModel.updateAutoExchangeConfirmDialogStatus(false)
                        // Asks for a fresh setting and also writes the chosen money into the local
                        // setting, so updateAutoExchangeAmount can show the new value at once; if
                        // the setting is null, only the fetch and the refresh run.
                        activity.viewModel.fetchExchangeSetting()
                        activity.curExchangeSetting?.let {
                            it.money = money
                        }
                        activity.updateAutoExchangeAmount()
                        Unit
                    }
                },
                onDismiss = remember(activity) {
                    {
                        activity.viewModel.updateAutoExchangeConfirmDialogStatus(false)
                        // Dismissing re-syncs the activity's auto-exchange switch and direction.
                        activity.updateAutoExchangeSwitchAndDirection()
                        Unit
                    }
                })
        }
        if (showAutoWithdrawMoreDialogFlow) {
            // Starts as false until the LiveData emits, so a single-account list can show first.
            val hasMultipleAccounts by activity.viewModel.hasMultipleAccounts.observeAsState(false)
            val addressInfo = activity.curAddressInfo
            // Valid only when both addressType and address are non-empty; with no address info,
            // both checks see null and the result is false.
            val isValidAutoPay = !addressInfo?.addressType.isNullOrEmpty()
                    && !addressInfo?.address.isNullOrEmpty()
            val changeAutoWithdrawal = stringResource(R.string.change_auto_withdrawal)
            val multiAccountComparison = stringResource(R.string.multi_account_comparison)
            val autoWithdrawChangeRecord = stringResource(R.string.auto_withdraw_change_record)
            // Recomputed only when hasMultipleAccounts changes; multiple accounts with a valid
            // address give three items, multiple accounts without one give two, and a single
            // account gives only the change record.
            val options = remember(hasMultipleAccounts) {
                if (hasMultipleAccounts) {
                    if (isValidAutoPay) {
                        listOf(
                            changeAutoWithdrawal,
                            multiAccountComparison,
                            autoWithdrawChangeRecord
                        )
                    } else {
                        listOf(
                            multiAccountComparison,
                            autoWithdrawChangeRecord
                        )
                    }
                } else {
                    listOf(autoWithdrawChangeRecord)
                }
            }
            OptionsBottomSheet(
                visibleState = remember {
                    mutableStateOf(true)
                },
                titleList = options,
                onItemClick = remember(
                    changeAutoWithdrawal,
                    multiAccountComparison,
                    autoWithdrawChangeRecord,
                    activity
                ) {
                    // The label lets the early returns leave only this callback; they also skip
                    // the updateAutoWithdrawMoreDialogStatus call at the end, so in those two
                    // cases the flag stays set.
                    onSelected@{ clickText ->
                        when (clickText) {
                            changeAutoWithdrawal -> {
                                // A non-empty suspension message blocks the change and is shown as
                                // a toast instead.
                                if (activity.withdrawalSuspensionMessage.isNotEmpty()) {
                                    activity.toast(activity.withdrawalSuspensionMessage)
                                    return@onSelected
                                }
                                if (activity.curAddressInfo == null) {
                                    return@onSelected
                                }
                                // The block runs only once the 2FA check passes; after that, an
                                // account with no email gets a warning whose positive button opens
                                // email verification.
                                activity.checkTwoFAOrShowDialog {
                                    if (!UserInfoManager.isHasEmail) {
                                        WarnDialogFragment.Builder(activity)
                                            .setContent(R.string.open_auto_withdrawal_limit)
                                            .withOnPositiveClickListener {
                                                EmailVerifyActivity.jump(
                                                    "email"
                                                )
                                            }
                                            .build()
                                            .show(activity.supportFragmentManager)
                                    } else {
                                        // Passes the address settings to the sync screen, reading
                                        // curAddressInfo when the 2FA callback runs.
                                        val bundle = Bundle().apply {
                                            putString("coin", activity.currentCoin)
                                            putBoolean("isAutoPay", activity.curAddressInfo!!.isAutoPay)
                                            putString("addressType", activity.curAddressInfo!!.addressType)
                                            putString("address", activity.curAddressInfo!!.defaultAddress)
                                            putString("minimalPayment", activity.curAddressInfo!!.minimalPayment)
                                        }
                                        // With coin "BTC", the route becomes the
                                        // AutoWithdrawalSync route followed by "/BTC".
                                        ComposeActivity.jump(
                                            activity, Screen.Assets.Detail.AutoWithdrawalSync.route + "/${activity.currentCoin}",
                                            bundle
                                        )
                                    }
                                }
                            }

                            multiAccountComparison -> {
                                ComposeActivity.jump(
                                    activity, Screen.Assets.Detail.MultiAccountComparison.route + "/${activity.currentCoin}"
                                )
                            }

                            autoWithdrawChangeRecord -> {
                                ComposeActivity.jump(
                                    activity,
                                    Screen.Assets.Detail.AutoWithdrawChangeRecord.route + "/${activity.currentCoin}")
                            }
                        }
                        // Reached after every branch, and also for text that matches no label, so
                        // those clicks close the sheet.
                        activity.viewModel.updateAutoWithdrawMoreDialogStatus(false)
                        Unit
                    }
                },
                onCancelClick = remember(activity) {
                    {
                        activity.viewModel.updateAutoWithdrawMoreDialogStatus(false)
                        Unit
                    }
                })
        }

        if (showAutoExchangeMoreDialogFlow) {
            // Starts from the LiveData's current value instead of false, so a value that is
            // already known picks the right options on the first composition.
            val hasMultipleAccounts by activity.viewModel.hasMultipleAccounts.observeAsState(
                activity.viewModel.hasMultipleAccounts.value ?: false
            )
            // Auto-exchange counts as valid when the setting has a non-empty money value.
            val isValidAutoExchange = !activity.curExchangeSetting?.money.isNullOrEmpty()
            val changeAutoExchange = stringResource(id = R.string.change_auto_withdrawal)
            val multiAccountComparison = stringResource(id = R.string.multi_account_comparison)
            // Keyed on both inputs; a single account gives an empty list, multiple accounts with
            // money give two items, and multiple accounts without money give only the comparison.
            val options = remember(hasMultipleAccounts, isValidAutoExchange) {
                when {
                    !hasMultipleAccounts -> emptyList()
                    isValidAutoExchange -> listOf(
                        changeAutoExchange,
                        multiAccountComparison
                    )

                    else -> listOf(multiAccountComparison)
                }
            }
            if (options.isNotEmpty()) {
                OptionsBottomSheet(
                    visibleState = remember {
                        mutableStateOf(true)
                    },
                    titleList = options,
                    onItemClick = remember(changeAutoExchange, activity, multiAccountComparison) {
                        { clickText ->
                            when (clickText) {
                                changeAutoExchange -> {
                                    if (activity.exchangeSuspensionMessage.isNotEmpty()) {
                                        activity.toast(activity.exchangeSuspensionMessage)
                                    } else {
                                        activity.checkTwoFAOrShowDialog {
                                            activity.curExchangeSetting?.let { setting ->
                                                val money = setting.money ?: "USDT"
                                                val bundle = Bundle().apply {
                                                    putString("coin", activity.currentCoin)
                                                    putString("money", money)
                                                    putBoolean("isAutoExchange", setting.autoExchange)
                                                }
                                                ComposeActivity.jump(
                                                    activity,
                                                    Screen.Assets.Detail.AutoExchangeSync.route + "/${activity.currentCoin}",
                                                    bundle
                                                )
                                            }
                                        }
                                    }
                                }

                                multiAccountComparison -> {
                                    // Collects each setting's coin with duplicates removed and
                                    // first-seen order kept, so [BTC, LTC, BTC] becomes [BTC,
                                    // LTC]; a null list gives an empty one.
                                    val coinList = activity.exchangeSettingList
                                        ?.map { it.coin }
                                        ?.distinct() ?: emptyList()
                                    val bundle = Bundle().apply {
                                        // putStringArrayList takes an ArrayList, so the list is
                                        // copied into one.
                                        putStringArrayList("coinList", ArrayList(coinList))
                                    }
                                    ComposeActivity.jump(
                                        activity,
                                        Screen.Assets.Detail.AutoExchangeComparison.route + "/${activity.currentCoin}",
                                        bundle
                                    )
                                }
                            }
                            // Runs for every click, including the suspended-exchange toast path,
                            // so the sheet always closes after a selection.
                            activity.viewModel.updateAutoExchangeMoreDialogStatus(false)
                            Unit
                        }
                    },
                    onCancelClick = remember(activity) {
                        {
                            activity.viewModel.updateAutoExchangeMoreDialogStatus(false)
                            Unit
                        }
                    })
            } else {
                // Resolved during composition because stringResource is composable and cannot be
                // called inside the effect.
                val message = stringResource(id = R.string.auto_exchange_operation_is_disabled_please_try_again_later)
                // With no options, no sheet is drawn; an effect clears the flag, which removes
                // the branch on the next recomposition, and the toast tells the user why nothing
                // opened.
                LaunchedEffect(Unit) {
                    // LaunchedEffect(Unit) runs once each time this branch enters composition, so
                    // each time the flag is set there is one toast.
                    activity.viewModel.updateAutoExchangeMoreDialogStatus(false)
                    activity.toast(message)
                }
            }

        }

    }
}
