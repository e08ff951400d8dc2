/*
 * Renders a screen for borrowing against pledged coins, built with Compose. PledgeScreen collects
 * the view model's flows and uses the load state to choose between a spinner, a retry page, an
 * intro page and the position list. The explain, menu, auto-add and debt dialogs are declared
 * outside the Scaffold and read remembered MutableState holders. PledgeScreen creates those
 * holders and passes them down, so setting a title, a content or a visibility flag lower in the
 * tree opens the matching dialog. PledgeContent builds its LazyColumn through
 * PledgeLazyListContent, which shows either the borrow orders or the pledged assets depending on a
 * saveable tab index. The cards, the summary and the tab bar keep no state of their own, except a
 * coin price and a liquidation rate that launched effects load.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.ui.composable.ViaDashedUnderlineText
import com.dallavan.pool.core.ui.extensions.clickableNoRipple
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.core.ui.theme.gray08
import com.dallavan.pool.ui.theme.dallaVanAmountFamily
import com.dallavan.pool.modules.home.pledge.model.LoanPositionOrderBean
import com.dallavan.pool.modules.home.pledge.util.LoanPriceUtil
import com.dallavan.pool.modules.home.pledge.util.PledgeCalculateUtil
import com.dallavan.pool.ui.composable.ViaCoinText
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.MutableState
import androidx.compose.ui.tooling.preview.Preview
import com.dallavan.pool.core.ui.composable.button.ViaTextButton
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import com.dallavan.pool.modules.home.pledge.common.CommonQuestions
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import com.dallavan.pool.modules.home.pledge.model.LoanConfig
import com.dallavan.pool.modules.home.pledge.model.LoanPositionBean
import com.dallavan.pool.modules.home.pledge.model.LoanPositionPledgeBean
import com.dallavan.pool.modules.home.pledge.model.PledgeRiskLevel
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import com.dallavan.pool.core.ui.theme.DallaVanAmountFamily
import com.dallavan.pool.modules.home.pledge.util.toPercent
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.ui.composable.AutoResizedText
import com.dallavan.pool.ui.composable.ViaDashedUnderlineTextWithImage
import com.dallavan.pool.core.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.core.ui.composable.button.ViaOutlinedTextButton
import com.dallavan.pool.modules.home.pledge.util.formatDecimalTruncate
import com.dallavan.pool.modules.home.pledge.util.removeTrailingZeros
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.dallavan.pool.Screen
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.ui.composable.ViaErrorPage
import com.dallavan.pool.ui.composable.ViaLoading
import com.dallavan.pool.ui.composable.ViaPullToRefreshBox
import com.dallavan.pool.core.ui.composable.dialog.ViaBottomExplainDialog
import com.dallavan.pool.core.ui.composable.page.ViaLoadState
import com.dallavan.pool.core.ui.extensions.ObserveLifecycleEvent
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.metrics.MetricsReporter
import com.dallavan.pool.model.bean.ZendeskArticles
import com.dallavan.pool.model.serializer.zendeskArticlesDataStore
import com.dallavan.pool.modules.login.LoginActivity
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.ui.composable.CommonMoreDialog
import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.State
import com.dallavan.pool.ui.composable.ViaSwitch
import com.dallavan.pool.core.ui.theme.colorRed
import com.dallavan.pool.core.ui.theme.colorWarning
import com.dallavan.pool.core.ui.theme.maskBrand
import com.dallavan.pool.core.ui.theme.maskRed
import com.dallavan.pool.core.ui.theme.maskWarning
import com.dallavan.pool.core.ui.theme.pureBlack
import com.dallavan.pool.modules.home.pledge.util.LoanConfigUtil
import com.dallavan.pool.utils.BigDecimalUtil
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import com.dallavan.pool.ui.composable.ViaTabItem
import com.dallavan.pool.core.ui.theme.gray09

// Draws one loan position card: coin, debt amount, value to be paid, interest rate and actions.
@Composable
internal fun BorrowItem(
    positionOrder: LoanPositionOrderBean,
    onBorrowDetailClick: (LoanPositionOrderBean) -> Unit = {},
    onDebtAmountClick: (String, String, String) -> Unit = { _, _, _ -> },
    onActionClick: () -> Unit = {},
    onOtherClick: () -> Unit = {}
) {
    // Starts at "0" and is replaced once the effect below has looked up the price, so until then
    // the value to be paid is computed against a zero price.
    var price by remember { mutableStateOf("0") }
    // Keyed on the order. A different order, compared by equality, cancels the running lookup and
    // starts a new one, while recompositions with an equal order keep the loaded price. The key is
    // the coin followed by USDT, so a BTC order asks for "BTCUSDT".
    LaunchedEffect(positionOrder) {
        price = LoanPriceUtil.getPriceByKey(
            "${positionOrder.coin}USDT"
        )
    }
    // Captured in composable scope and passed through to the action buttons helper at the bottom
    // of the card.
    val context = LocalContext.current
    // Padding placed before the background insets the card from the list edges and leaves a 12dp
    // gap below it. Padding placed after the background insets the content inside the rounded
    // shape. Reordering these modifiers changes which area gets painted.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(bottom = 12.dp)
            .background(MaterialTheme.colorScheme.gray08, RoundedCornerShape(12.dp))
            .padding(horizontal = 16.dp, vertical = 20.dp)
    ) {
        BetweenRow {
            ViaCoinText(
                coin = positionOrder.coin,
                textSize = 16.sp,
                iconSize = 24.dp
            )
            // The detail link appears only when the order has an id. A null or empty orderId hides
            // it, as in the preview below, so onBorrowDetailClick is never called for an order
            // without one.
            if (!positionOrder.orderId.isNullOrEmpty()) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.padding(start = 8.dp).clickableNoRipple {
                        onBorrowDetailClick(positionOrder)
                    }
                ) {
                    Text(
                        text = stringResource(id = R.string.str_borrow_detail),
                        color = MaterialTheme.colorScheme.gray03,
                        fontSize = 14.sp,
                        lineHeight = 16.sp
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Image(
                        painter = painterResource(id = R.drawable.ic_loan_interest_money_arrow),
                        contentDescription = null
                    )
                }
            }
        }
        BetweenRow(modifier = Modifier.padding(top = 16.dp)) {
            Text(
                text = stringResource(id = R.string.str_borrow_amount_plus_interest),
                modifier = Modifier.weight(1f).padding(end = 8.dp),
                fontSize = 14.sp,
                lineHeight = 14.sp,
                maxLines = 2,
                color = MaterialTheme.colorScheme.gray02
            )
            // Tapping the underlined amount opens the breakdown. onDebtAmountClick receives total,
            // principal and interest, each already followed by a space and the coin; a BTC
            // principal of "0.12345678" arrives as "0.12345678 BTC".
            ViaDashedUnderlineText(
                text = positionOrder.principalAndInterest,
                color = MaterialTheme.colorScheme.gray01,
                fontFamily = dallaVanAmountFamily
            ) {
                onDebtAmountClick("${positionOrder.principalAndInterest} ${positionOrder.coin}",
                    "${positionOrder.principal} ${positionOrder.coin}",
                    "${positionOrder.interest} ${positionOrder.coin}")
            }
        }
        // The converted value row is skipped for USDT orders, where the price key would pair the
        // coin with itself. It is also skipped for orders whose principal plus interest is not
        // above zero.
        if (positionOrder.coin != "USDT"
            && positionOrder.isPrincipalAndInterestGreaterThanZero()
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End,
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp)
            ) {
                // In a preview LocalInspectionMode is true, so the text is a fixed "0" and the
                // price calculation does not run.
                Text(
                    text = if (LocalInspectionMode.current) {
                        "0"
                    } else {
                        // Combines principal plus interest with the price loaded by the effect
                        // above. While that price is still "0", the result is derived from zero.
                        PledgeCalculateUtil.calculateValueToBePaid(
                            positionOrder.principalAndInterest,
                            price
                        )
                    },
                    fontSize = 12.sp,
                    lineHeight = 12.sp,
                    color = MaterialTheme.colorScheme.gray03
                )
            }
        }
        BetweenRow(modifier = Modifier.padding(top = 12.dp)) {
            Text(
                text = stringResource(id = R.string.str_borrow_interest_rate),
                fontSize = 14.sp,
                color = MaterialTheme.colorScheme.gray02
            )
            // The order bean formats the rate itself, and this row shows that result unchanged.
            Text(
                text = positionOrder.getInterestRatePercent(),
                fontSize = 16.sp,
                fontFamily = dallaVanAmountFamily,
                color = MaterialTheme.colorScheme.gray01,
                fontWeight = FontWeight.W700,
            )
        }
        BetweenRow(modifier = Modifier.padding(top = 16.dp)) {
           // BorrowItemActionButtons returns a function, which is called at once with the
           // BetweenRow scope as its argument. The context and both action callbacks are passed
           // through to it.
           BorrowItemActionButtons(positionOrder, context, onActionClick, onOtherClick)(this)
        }
    }
}

private fun onBorrowItemSelected(it: LoanPositionOrderBean) {
}

private fun onBorrowItemStrings(ignored1: String, ignored2: String, ignored3: String) {
}

private fun onBorrowItemFirstAction() {
}

private fun onBorrowItemSecondAction() {
}

private fun borrowItemStateValue(state: MutableState<String>): String = state.value

private fun setBorrowItemStateValue(state: MutableState<String>, s: String) {
    state.value = s
}

@Preview(showBackground = true)
@Composable
private fun BorrowItemPreview() {
    // Preview with an empty orderId, so the detail link stays hidden. The coin is BTC, so the
    // converted row appears only if the bean reports principal plus interest above zero, and in
    // inspection mode it shows "0".
    BorrowItem(
        LoanPositionOrderBean(
            coin = "BTC", orderId = "",
            principal = "0.12345678", interest = "0.234",
            debtValueAmount = "12345.12", interestRate = "0.95",
            isConflict = true
        )
    )
}

// One labelled cell of a LoanItem row: the label above, its content below.
@Composable
private fun ItemContent(name: Int, content: @Composable () -> Unit) {
    // name is a string resource id, resolved here into the small gray label that sits 4dp above
    // the content.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(text = stringResource(id = name), fontSize = 12.sp, color = MaterialTheme.colorScheme.gray03)
        Spacer(modifier = Modifier.height(4.dp))
        content()
    }
}

// Value text of a LoanItem cell.
@Composable
private fun ViaText(text: String) {
    Text(
        text = text,
        fontSize = 14.sp,
        fontWeight = FontWeight.W500,
        fontFamily = dallaVanAmountFamily,
        color = MaterialTheme.colorScheme.gray01
    )
}

// The amount cut to two decimals.
private fun ViaAmount2DecimalsString(amount: String): String = amount.formatDecimalTruncate(2)

/**
 * Serves as its own preview through the default USDT name and 5.00% rate. The rate is displayed as
 * given, so callers pass it already formatted. The duration cell always shows the no-limit text,
 * and the minimum cell always shows "0" cut to two decimals.
 */
@Preview(showBackground = true)
@Composable
private fun LoanItem(
    name: String = "USDT",
    rate: String = "5.00%",
    clickBorrowing: () -> Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(
                MaterialTheme.colorScheme.gray08,
                RoundedCornerShape(12.dp)
            )
            .padding(horizontal = 16.dp, vertical = 20.dp)
    ) {
        ViaCoinText(coin = name, iconSize = 28.dp, textSize = 18.sp)
        Spacer(modifier = Modifier.height(16.dp))

        BetweenRow {
            // Read inside the row because MaterialTheme.colorScheme can only be read in composable
            // scope. It tints the chevron.
            val textColor = MaterialTheme.colorScheme.onSurfaceVariant
            ItemContent(name = R.string.home_tab_borrow_loan, content = { ViaText(text = rate) })
            ItemContent(
                name = R.string.home_tab_borrow_duration, content = {
                    ViaText(text = stringResource(com.dallavan.pool.R.string.home_tab_borrow_duration_no_limit))
                })
            ItemContent(
                name = R.string.home_tab_borrow_min,
                content = { ViaText(text = ViaAmount2DecimalsString("0")) })

            // The chevron has an empty content description and no click handler. Only the button
            // below reacts, through clickBorrowing.
            Icon(
                imageVector = Icons.Filled.ChevronRight, "", tint = textColor,
                modifier = Modifier.size(16.dp)
            )
        }

        ViaTextButton(
            text = stringResource(id = R.string.immediate_borrowing),
            onClick = clickBorrowing,
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
            height = 32.dp,
            fontWeight = FontWeight.W400,
        )
    }
}

/**
 * Lists a position's borrow orders and pledged assets under a summary card and a sticky tab
 * header. The strings are resolved here, in composable scope, and passed to PledgeLazyListContent,
 * whose builder lambda is not composable and cannot call stringResource.
 */
@Composable
internal fun PledgeContent(
  modifier: Modifier = Modifier,
  symbol: String = "",
  pledgeData: LoanPositionBean,
  loanConfig: LoanConfig,
  getLtvAmount: (String, String) -> Unit = { _: String, _: String -> },
  getItvAmount: () -> Unit = {},
  ltvAmountRiskLevel: PledgeRiskLevel,
  ltvResult: Boolean,
  checkLtv: () -> Unit = {},
  orders: List<LoanPositionOrderBean>,
  myPledgeList: List<LoanPositionPledgeBean>,
  hintZeroAsset: Boolean = false,
  toggleChecked: () -> Unit = {},
  onAdjustClick: (
    String,
    String,
    String
  ) -> Unit = { _: String, _: String, _: String -> },
  onDetailClick: (LoanPositionOrderBean) -> Unit = {},
  onBorrowClick: (String) -> Unit = { _: String -> },
  onRepayClick: (String, Boolean) -> Unit = { _: String, _: Boolean -> },
  onPledgeClick: (LoanPositionPledgeBean) -> Unit = {},
  onPledgeWithdrawClick: (LoanPositionPledgeBean) -> Unit = {}
) {
  // rememberSaveable keeps the tab across configuration changes and process recreation. 0 selects
  // the borrow orders; any other value selects the pledged assets in PledgeLazyListContent.
  val pageType = rememberSaveable { mutableIntStateOf(0) }
  val pendingUnPledge = stringResource(
    id = R.string.pledge_pending_unpledge
  )
  val unPledgeFailed = stringResource(
    id = R.string.pledge_unpledge_failed
  )

  val repaying = stringResource(id = R.string.loan_repaying)
  val repaid = stringResource(id = R.string.loan_repaid)
  val pledging = stringResource(
    id = R.string.pledge_pledging
  )
  val pledged = stringResource(
    id = R.string.pledge_pledged
  )

  // remember captures only the first myPledgeList. Later lists reach pledgeList only through the
  // effect below, so the previous list stays visible until that effect has run.
  val pledgeList = remember { mutableStateOf(myPledgeList) }
  // Hide pledges without any pledged amount when requested
  LaunchedEffect(key1 = myPledgeList, key2 = hintZeroAsset) {
    // Both values are effect keys, so toggling hintZeroAsset refilters even when the list itself
    // is unchanged. With the flag off, the list passes through as is.
    pledgeList.value = if (hintZeroAsset) { myPledgeList.filter { it.hasPledgeAmount() } } else myPledgeList
  }
  // The content lambda reads pageType and pledgeList while it builds the items, so changing either
  // state rebuilds the item set.
  LazyColumn(modifier = modifier, content = PledgeLazyListContent(pageType, orders, pledgeList, symbol, pledgeData, loanConfig, getLtvAmount, ltvResult, ltvAmountRiskLevel, checkLtv, getItvAmount, onDetailClick, onAdjustClick, onBorrowClick, onRepayClick, hintZeroAsset, toggleChecked, pendingUnPledge, unPledgeFailed, repaying, repaid, pledging, pledged, onPledgeClick, onPledgeWithdrawClick))
}

/**
 * Items of the pledge home list, built from the item classes of this package: the summary card,
 * the sticky tab header, then the borrow orders (tab 0) or the pledged assets (tab 1). The
 * parameters follow PledgeContent's positional call.
 */
@OptIn(ExperimentalFoundationApi::class)
private fun PledgeLazyListContent(
  pageType: MutableIntState,
  orders: List<LoanPositionOrderBean>,
  pledgeList: MutableState<List<LoanPositionPledgeBean>>,
  liquidationPledgeRateExplain: String,
  loanPosition: LoanPositionBean,
  loanConfig: LoanConfig,
  onExplainTextClick: (String, String) -> Unit,
  autoSwitch: Boolean,
  pledgeRiskLevel: PledgeRiskLevel,
  onSwitchClick: () -> Unit,
  onHistoryIconClick: () -> Unit,
  onBorrowDetailClick: (LoanPositionOrderBean) -> Unit,
  onDebtAmountClick: (String, String, String) -> Unit,
  onRepaymentClick: (String) -> Unit,
  onBorrowClick: (String, Boolean) -> Unit,
  hintZeroAsset: Boolean,
  onHintZeroChange: () -> Unit,
  pledgeValueTitle: String,
  pledgeValueExplain: String,
  discountRate: String,
  discountRateExplain: String,
  transactionFreeze: String,
  transactionFreezeExplain: String,
  onExtractClick: (LoanPositionPledgeBean) -> Unit,
  onReplenishClick: (LoanPositionPledgeBean) -> Unit,
): LazyListScope.() -> Unit = {
  item {
    // Each item helper returns a value whose invoke is called inside with(...). The summary,
    // header, order and pledge rows are therefore produced by those helper values, not by
    // composables declared in this function.
    with(PledgeSummaryItem(liquidationPledgeRateExplain, loanPosition, loanConfig, onExplainTextClick, autoSwitch, pledgeRiskLevel, onSwitchClick)) { invoke() }
  }
  stickyHeader { index ->
    with(PledgeTabsHeader(pageType, onHistoryIconClick)) { invoke(index) }
  }
  if (pageType.intValue == 0) {
    // On tab 0, an empty order list yields a single empty-page item instead of no rows below the
    // header.
    if (orders.isEmpty()) {
      item(content = ComposableSingletons.emptyPageItem)
    } else {
      // Rows are addressed by index with no keys. Inserting an order therefore shifts the
      // remembered item state of every later row onto the next order.
      items(orders.size) { index ->
        with(PledgeLoanItems(orders, onBorrowDetailClick, onDebtAmountClick, onRepaymentClick, onBorrowClick)) { invoke(index) }
      }
    }
  } else {
    // Tab 1 always starts with the hide-zero checkbox item, even when pledgeList is empty, for
    // example because every pledge was filtered out.
    item {
      with(PledgeBlocksCheckbox(hintZeroAsset, onHintZeroChange)) { invoke() }
    }
    // The count comes from the filtered pledgeList state, not from myPledgeList, so hidden
    // zero-amount pledges get no row.
    items(pledgeList.value.size) { index ->
      with(PledgeContentItem(pledgeList, loanPosition, onExplainTextClick, pledgeValueTitle, pledgeValueExplain, discountRate, discountRateExplain, transactionFreeze, transactionFreezeExplain, onExtractClick, onReplenishClick)) { invoke(index) }
    }
  }
}

/**
 * Shows borrowable coins with their rates, one LoanItem per map entry in the map's iteration
 * order. The entry key is both the coin shown and the value passed to onSelect.
 */
@Composable
internal fun PledgeIntroBorrowList(
    map: Map<String, String>,
    onSelect: (String) -> Unit = {},
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 28.dp)
                .padding(bottom = 12.dp),
            text = stringResource(R.string.pledge_tab_borrow),
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 18.sp,
            fontWeight = FontWeight.W600
        )
        // Entries are copied to a list so each index can be compared with lastIndex. With two
        // entries lastIndex is 1, so the spacer follows index 0 only and no space trails the last
        // card. An empty map leaves just the title.
        val entries = map.entries.toList()
        entries.forEachIndexed { index, entry ->
            val key = entry.key
            // Each rate goes through toPercent(2) before LoanItem shows it as given; the preview
            // below passes "0.1523".
            LoanItem(
                name = key,
                rate = entry.value.toPercent(2),
                clickBorrowing = { onSelect(key) },
            )
            if (index < entries.lastIndex) {
                Spacer(Modifier.height(12.dp))
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun PledgeIntroBorrowListPreview() {
    // Two entries, so exactly one 12dp spacer is drawn between the cards.
    PledgeIntroBorrowList(mapOf("USDT" to "0.1523", "BTC" to "0.1523"))
}

/**
 * One coin row of the intro list. The discount rate arrives already formatted and is drawn as
 * given.
 */
@Composable
private fun PledgeIntroCoinItem(coin: String = "", discountRate: String = "") {
    BetweenRow(modifier = Modifier.padding(vertical = 16.dp)) {
        ViaCoinText(
            coin = coin,
            textSize = 14.sp,
            weight = FontWeight.W500,
            iconSize = 24.dp
        )

        Text(
            text = discountRate,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 16.sp,
            fontWeight = FontWeight.W700,
            fontFamily = DallaVanAmountFamily,
        )
    }
}

// Coin list with the discount rate of each coin, separated by thin dividers.
@Composable
@Preview(showBackground = true)
internal fun PledgeIntroCoinList(
    map: Map<String, String> = emptyMap(),
    onDiscountRateClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.padding(top = 28.dp),
            text = stringResource(id = R.string.str_pledge_max_loan_amount),
            color = MaterialTheme.colorScheme.gray01,
            lineHeight = 18.sp,
            fontSize = 18.sp,
            fontWeight = FontWeight.W600
        )

        BetweenRow(
            modifier = Modifier.padding(top = 12.dp)
        ) {
            Text(
                text = stringResource(id = R.string.value_column_coin),
                color = MaterialTheme.colorScheme.gray03,
                fontSize = 12.sp
            )
            // The discount-rate header is the only clickable element in this list; the coin rows
            // have no click handlers.
            ViaDashedUnderlineText(
                stringResource(id = R.string.str_discount_rate),
                fontSize = 12.sp,
                onClick = onDiscountRateClick
            )
        }
        // Uses the same index check as the borrow list, so a divider separates rows but none
        // follows the last. Each raw rate goes through toPercent with its default precision.
        val entries = map.entries.toList()
        entries.forEachIndexed { index, entrySet ->
            PledgeIntroCoinItem(entrySet.key, entrySet.value.toPercent())
            if (index < entries.lastIndex) {
                ViaThinDivider()
            }
        }
    }
}

// Landing page of the pledge screen built as a lazy list of sections.
@Composable
internal fun PledgeIntroContent(
    modifier: Modifier = Modifier,
    config: LoanConfig,
    onLearnMore: () -> Unit = {},
    onCoinClick: (String) -> Unit = {},
    onLoanClick: () -> Unit = {},
    onDetailClick: () -> Unit = {}
) {
    // The sections appear in this fixed order. Apart from PledgeIntroTop and CommonQuestions, each
    // item calls a helper that returns a function, which is applied at once to the item scope.
    LazyColumn(modifier = modifier, content = {
        item {
            PledgeIntroTop()
        }
        item {
            ComposableSingletons.expandableTextItem(this)
        }
        item {
            ComposableSingletons.loanProcessItem(this)
        }
        item {
            ComposableSingletons.thinDividerItem(this)
        }
        item {
            PledgeIntroBorrowItem(config, onCoinClick)(this)
        }
        item {
            PledgeIntroCoinItem(config, onLoanClick)(this)
        }
        item {
            // CommonQuestions receives onLearnMore, which PledgeScreen connects to the stored loan
            // help article.
            CommonQuestions(config, onLearnMore)
        }
        item {
            // The bottom button section receives onDetailClick, which PledgeScreen uses to start a
            // USDT borrow.
            PledgeIntroButtonItem(onDetailClick)(this)
        }
    })
}

// One pledge card with its amounts, frozen assets and action buttons.
@Composable
internal fun PledgeItem(
    loanPosition: LoanPositionBean = LoanPositionBean(),
    pledge: LoanPositionPledgeBean = LoanPositionPledgeBean(),
    onPledgeValueClick: () -> Unit = {},
    onDiscountRateClick: () -> Unit = {},
    onFrozenClick: () -> Unit = {},
    onExtractClick: (LoanPositionPledgeBean) -> Unit = {},
    onReplenishClick: (LoanPositionPledgeBean) -> Unit = {},
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(bottom = 12.dp)
            .background(MaterialTheme.colorScheme.gray08, RoundedCornerShape(12.dp))
            .padding(vertical = 20.dp, horizontal = 16.dp)
    ) {
        // 抵押的币种
        ViaCoinText(
            coin = pledge.coin,
            textSize = 16.sp,
            iconSize = 24.dp
        )
        // 当前质押数量
        BetweenRow(
            modifier = Modifier.padding(top = 16.dp)
        ) {
            Text(
                text = stringResource(R.string.coin_amount_of_pledge),
                fontSize = 14.sp,
                color = MaterialTheme.colorScheme.gray02,
                maxLines = 2
            )
            // With weight 1 the amount takes the space the label leaves and is end-aligned after
            // 8dp of padding. Trailing zeros are removed before it is shown.
            AutoResizedText(
                text = pledge.pledgeAmount.removeTrailingZeros(),
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = dallaVanAmountFamily
                ),
                color = MaterialTheme.colorScheme.gray01,
                align = TextAlign.End,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp)
            )
        }
        // The frozen amount row appears only when hasFrozenAssets is true, and tapping it calls
        // onFrozenClick.
        if (pledge.hasFrozenAssets()) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 2.dp),
            ) {
                // 冻结数量
                ViaDashedUnderlineTextWithImage(pledge.frozen, onClick = onFrozenClick)
            }
        }
        BetweenRow(
            modifier = Modifier.padding(top = 12.dp)
        ) {
            // The label sits in a weighted Box, so up to two lines of text wrap on the left while
            // the value keeps its natural width.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 8.dp)
            ) {
                ViaDashedUnderlineText(
                    text = stringResource(id = R.string.total_value_of_pledges),
                    color = MaterialTheme.colorScheme.gray02,
                    fontSize = 14.sp,
                    maxLines = 2,
                    textAlign = TextAlign.Start,
                    onClick = onPledgeValueClick
                )
            }
            // The total is truncated with formatDecimalTruncate's default precision and then
            // stripped of trailing zeros, the same way the summary card formats pledgeValueAmount.
            Text(
                // 抵押品价值总和
                text = pledge.pledgeValueAmount.formatDecimalTruncate().removeTrailingZeros(),
                fontSize = 16.sp,
                fontWeight = FontWeight.W700,
                fontFamily = dallaVanAmountFamily,
                color = MaterialTheme.colorScheme.gray01,
                maxLines = 1
            )
        }
        BetweenRow(
            modifier = Modifier.padding(top = 12.dp)
        ) {
            // 质押折扣率
            ViaDashedUnderlineText(
                text = stringResource(id = R.string.haircut_rate),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 14.sp,
                onClick = onDiscountRateClick
            )
            Text(
                text = pledge.discountRatePercent,
                fontSize = 16.sp,
                fontWeight = FontWeight.W700,
                fontFamily = dallaVanAmountFamily,
                color = MaterialTheme.colorScheme.gray01
            )
        }
        BetweenRow(
            modifier = Modifier.padding(top = 16.dp)
        ) {
            // Redeem appears only while the pledge still has an amount; without it, the supplement
            // button's weight of 1 fills the whole row. With both buttons, each takes half of the
            // width left after the 8dp spacer.
            if (pledge.hasPledgeAmount()) {
                ViaOutlinedTextButton(
                    text = stringResource(R.string.redeem),
                    height = 33.dp,
                    fontWeight = FontWeight.W400,
                    style = OutlineButtonStyle.Gray,
                    modifier = Modifier
                        .heightIn(min = 33.dp)
                        .weight(1f)
                ) {
                    // 赎回
                    if (pledge.isConflict) {
                        // A pledge in conflict shows a toast instead of calling onExtractClick, so
                        // the redeem callback only receives pledges that are not in conflict.
                        toast(R.string.coin_cannot_extract_down)
                    } else {
                        onExtractClick(pledge)
                    }
                }
                Spacer(Modifier.width(8.dp))
            }
            ViaTextButton(
                text = stringResource(R.string.supplement),
                // 补充
                height = 32.dp,
                fontWeight = FontWeight.W400,
                modifier = Modifier
                    .heightIn(min = 32.dp)
                    .weight(1f)
            ) {
                // The checks run in order, and a liquidating position is tested before the
                // conflict flag. A conflicting pledge in a liquidating position therefore shows
                // the can-not-deposit message.
                if (loanPosition.isLiquidating) {
                    toast(R.string.can_not_deposit)
                } else if (pledge.isConflict) {
                    toast(R.string.coin_cannot_extract_down)
                } else {
                    onReplenishClick(pledge)
                }
            }
        }
    }
}

// Row with a dashed-underlined label on the left and the rate value on the right.
@Composable
private fun PledgeRateInfo(modifier: Modifier = Modifier, label: String, value: String, onInfoClick: () -> Unit = {}) {
    // The summary card uses this row for the add-pledge and liquidation rates. The value is drawn
    // as given.
    BetweenRow(modifier) {
        ViaDashedUnderlineText(
            text = label,
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp,
            onClick = onInfoClick,
        )
        Text(
            text = value, color = MaterialTheme.colorScheme.gray01,
            fontSize = 16.sp, fontWeight = FontWeight.W700, fontFamily = dallaVanAmountFamily
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun PledgeRateInfoPreview() {
    // The label is an escaped literal used only by this preview.
    PledgeRateInfo(
        label = "\u5e74\u5316\u5229\u7387",
        value = "5.00%",
        onInfoClick = {}
    )
}

@Preview(showBackground = true)
@Composable
private fun PledgeItemPreview() {
    // The card falls back to a default LoanPositionBean, so its liquidating check runs against
    // default values.
    val mBean = LoanPositionPledgeBean("BTC", "1.12345678", "0.12345678", "0.95", "12345.12", true)
    PledgeItem(
        pledge = mBean,
    )
}

/**
 * The top-level screen. It collects every view model flow through collectAsStateWithLifecycle,
 * which stops collecting while the lifecycle is below STARTED. It also owns the remembered dialog
 * states that the content and the dialogs at the bottom share.
 */
@Composable
fun PledgeScreen(
    navController: NavHostController
) {
    val context = LocalContext.current
    // A new factory is built on every recomposition, but viewModel returns the instance already
    // stored for the current ViewModelStoreOwner. The factory is only used the first time.
    val factory = PledgeViewModelFactory()
    val model: PledgeViewModel = viewModel(factory = factory)
    val lifecycleOwner = LocalLifecycleOwner.current
    // Connects the model to the lifecycle of the current owner through the ObserveLifecycleEvent
    // extension.
    model.ObserveLifecycleEvent(lifecycleOwner.lifecycle)
    //页面加载状态
    val pageLoadingStatus by model.loadingStatusFlow.collectAsStateWithLifecycle()
    val operateLoadingStatus by model.operateLoadingStatusFlow.collectAsStateWithLifecycle()
    //是否展示介绍页面
    val showIntroPledgePage by model.showIntroPledgePageFlow.collectAsStateWithLifecycle()
    //关于sheet
    val showAboutSheet = remember { mutableStateOf(false) }
    //通用说明弹框
    val showExplainDialog = remember { mutableStateOf(false) }
    // Title and content of the shared explain dialog. Any callback that sets them and then sets
    // showExplainDialog makes ViaBottomExplainDialog below show that pair.
    val dialogTitle = remember { mutableStateOf("") }
    val dialogContent = remember { mutableStateOf("") }
    // more dialog
    val showMoreDialog = remember { mutableStateOf(false) }
    // 自动追加质押
    val showAutoAddPledgeDialog = remember { mutableStateOf(false) }
    // 自动追加质押开关
    val autoSwitch by model.switchStatus.collectAsStateWithLifecycle()
    //借贷配置
    val loanConfig by model.loanConfigFlow.collectAsStateWithLifecycle()
    val loanPosition by model.loanPositionFlow.collectAsStateWithLifecycle()
    val liquidationPledgeRateExplain by model.liquidationPledgeRateExplainFlow.collectAsStateWithLifecycle()
    val pledgeRiskLevel by model.pledgeRiskLevelFlow.collectAsStateWithLifecycle()
    val myLoanList by model.loanPositionOrderListFlow.collectAsStateWithLifecycle()
    //欠款
    val showDebtAmount = remember { mutableStateOf(false) }
    // Debt breakdown shown by DebtAmountBottomSheet. These states are passed to
    // PledgeScreenBoxContent together with showDebtAmount, and all three start at "0".
    val totalDebtAmount = remember { mutableStateOf("0") }
    val principalAmount = remember { mutableStateOf("0") }
    val interestAmount = remember { mutableStateOf("0") }
    val myPledgeList by model.loanPositionPledgeListFlow.collectAsStateWithLifecycle()
    val hintZeroAsset by model.hintZeroAssetFlow.collectAsStateWithLifecycle()
    val dropDownRefreshing by model.dropDownRefreshingFlow.collectAsStateWithLifecycle()
    // Menu labels for CommonMoreDialog. selectRecordType routes by position in this array, so
    // reordering the entries changes which record page each label opens.
    val items = arrayOf(
        stringResource(R.string.pledge_auto_pledge),
        stringResource(R.string.common_details),
        stringResource(R.string.pledge_repayment_history)
    )
    //文章信息
    val dataStore = remember { context.zendeskArticlesDataStore }
    // Until the data store emits, the state holds a default ZendeskArticles(). A tap on a help
    // link before then uses that default's loanHelp.
    val savedArticlesState = dataStore.data.collectAsStateWithLifecycle(ZendeskArticles())
    // Set to the coin picked on the intro page just before the login activity is launched.
    val clickIntroLoanCoin = remember { mutableStateOf("") }
    // Results from the login activity go to onResultReceived, which reloads the home data on
    // success.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onResultReceived(model, result)
    }
    // The top bar helper returns a composable lambda that is invoked directly. It receives the
    // intro flag, the load state, the context and the about-sheet state.
    Scaffold(
        topBar = { PledgeScreenTopBarContent(showIntroPledgePage, pageLoadingStatus, context, showAboutSheet)() }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .paint(
                    painterResource(id = R.drawable.bg_common),
                    contentScale = ContentScale.FillBounds
                )
                .padding(innerPadding),
            contentAlignment = Alignment.Center
        ) {
            // Loading shows a centered 22dp spinner, Error shows a retry page, and Success shows
            // the content plus an optional operation overlay.
            when (pageLoadingStatus) {
                ViaLoadState.Loading -> {
                    CircularProgressIndicator(
                        modifier = Modifier.size(22.dp),
                        color = MaterialTheme.colorScheme.primaryBlue,
                        strokeWidth = 2.dp
                    )
                }

                ViaLoadState.Error -> {
                    ViaErrorPage {
                        // Retry depends on login state: a logged-in user reloads the full home
                        // data, while a logged-out user only has the loan config fetched again.
                        if (UserInfoManager.isLogin) {
                            model.firstGetPledgeHomeData()
                        } else {
                            model.getLoanConfig()
                        }
                    }
                }

                ViaLoadState.Success -> {
                    // The view model's intro flag decides between the intro page and the position
                    // list.
                    if (showIntroPledgePage) {
                        PledgeIntroContent(
                            modifier = Modifier.fillMaxSize(),
                            config = loanConfig,
                            onLearnMore = { WebActivity.forward2Web(context, savedArticlesState.value.loanHelp) },
                            onCoinClick = { coinType ->
                                MetricsReporter.counter(11301)
                                if (UserInfoManager.isLogin) {
                                    // The cast requires the screen to be hosted by a
                                    // FragmentActivity. checkBorrow receives a lambda that
                                    // navigates to the loan route with coin and switch state, such
                                    // as "/BTC/true" after the route for BTC with auto-add on.
                                    // autoSwitch is a delegated state, so it is read when the
                                    // lambda runs.
                                    model.checkBorrow(context as FragmentActivity, false) {
                                        navController.navigate(Screen.Home.Pledge.Loan.route + "/$coinType/${autoSwitch}")
                                    }
                                } else {
                                    // When not logged in, the coin is stored and the login
                                    // activity starts. After a successful login, onResultReceived
                                    // only reloads the home data.
                                    clickIntroLoanCoin.value = coinType
                                    launcher.launch(LoginActivity.getLoginIntent(context))
                                }
                            },
                            onLoanClick = {
                                dialogTitle.value = context.getString(R.string.pledge_borrow)
                                dialogContent.value =
                                    context.getString(R.string.pledge_asset_explain)
                                showExplainDialog.value = true
                            },
                            onDetailClick = {
                                MetricsReporter.counter(11301)
                                if (UserInfoManager.isLogin) {
                                    // This button always borrows USDT and records USDT in
                                    // clickIntroLoanCoin in both branches.
                                    clickIntroLoanCoin.value = "USDT"
                                    model.checkBorrow(context as FragmentActivity, false) {
                                        navController.navigate(Screen.Home.Pledge.Loan.route + "/USDT/${autoSwitch}")
                                    }
                                } else {
                                    clickIntroLoanCoin.value = "USDT"
                                    launcher.launch(LoginActivity.getLoginIntent(context))
                                }
                            }
                        )
                    } else {
                        // The refresh indicator follows dropDownRefreshing from the view model,
                        // and a pull asks the model to refresh the current page with true.
                        ViaPullToRefreshBox(
                            isRefreshing = dropDownRefreshing,
                            onRefresh = { model.refreshCurPageData(true) }
                        ) {
                            // The dialog states are passed down as MutableState objects, not as
                            // values. PledgeScreenBoxContent can therefore open the explain, menu,
                            // auto-add and debt dialogs declared at the end of this function.
                            PledgeScreenBoxContent(
                                liquidationPledgeRateExplain = liquidationPledgeRateExplain,
                                loanPosition = loanPosition,
                                loanConfig = loanConfig,
                                pledgeRiskLevel = pledgeRiskLevel,
                                autoSwitch = autoSwitch,
                                viewModel = model,
                                myLoanList = myLoanList,
                                myPledgeList = myPledgeList,
                                hintZeroAsset = hintZeroAsset,
                                navController = navController,
                                context = context,
                                explainTitle = dialogTitle,
                                explainContent = dialogContent,
                                showExplainDialog = showExplainDialog,
                                showHistoryDialog = showMoreDialog,
                                showAutoAddPledgeDialog = showAutoAddPledgeDialog,
                                dialogDebtAmount = totalDebtAmount,
                                dialogPrincipal = principalAmount,
                                dialogInterest = interestAmount,
                                showDebtAmountBottomSheet = showDebtAmount
                            )
                        }
                    }
                    // Drawn after the content inside the centered Box, so the operation overlay
                    // sits on top of the intro page or the list.
                    if (operateLoadingStatus) {
                        ViaLoading()
                    }
                }
            }
        }
    }
    // The sheets and dialogs below sit outside the Scaffold and its load-state branch. They are
    // composed in every state and appear whenever their visible state is true.
    AboutPledgeBottomSheet(
        showAboutSheet,
        loanConfig,
        { openLoanHelp(context, savedArticlesState) },
        { dismissSheet(showAboutSheet) }
    )
    //通用的说明弹框
    ViaBottomExplainDialog(
        visibleState = showExplainDialog,
        title = dialogTitle.value,
        content = dialogContent.value,
        onCloseClick = { dismissDialog(showExplainDialog) }
    )

    // An item click closes the menu and navigates by index through selectRecordType.
    CommonMoreDialog(
        contents = items,
        visibleState = showMoreDialog,
        onItemClick = { index, text ->
            selectRecordType(showMoreDialog, navController, index, text)
        },
        onCancelClick = { dismissMenu(showMoreDialog) }
    )
    // Closing this dialog calls updateAutoSwitchStatus before hiding it. Confirming hides it and
    // calls putLoanPosition with the current switch state and position id.
    AutoAddPledgeDialog(
        visibleState = showAutoAddPledgeDialog,
        isNeedOpen = autoSwitch,
        onCloseClick = { confirmAutoSwitch(model, showAutoAddPledgeDialog) },
        onConfirmClick = { selectPosition(showAutoAddPledgeDialog, model, autoSwitch, loanPosition) }
    )

    // The values are read on each recomposition, so the sheet shows whatever the debt states hold
    // when it becomes visible.
    DebtAmountBottomSheet(
        visibleState = showDebtAmount,
        debtAmount = totalDebtAmount.value,
        principal = principalAmount.value,
        interest = interestAmount.value,
        onCloseClick = { dismissConfirm(showDebtAmount) }
    )
}

// Small state readers and callback handlers used by PledgeScreen's composables.
private fun readArticles(state: State<ZendeskArticles>): ZendeskArticles = state.value

/**
 * Refreshes only when the activity returned RESULT_OK with a "success" extra set to true and the
 * user is now logged in. A null intent makes the safe call yield null, which is not true, so
 * cancelled or data-less results do nothing.
 */
private fun onResultReceived(viewModel: PledgeViewModel, result: ActivityResult) {
    if (result.resultCode == Activity.RESULT_OK &&
        result.data?.getBooleanExtra("success", false) == true
    ) {
        if (UserInfoManager.isLogin) {
            viewModel.firstGetPledgeHomeData()
        }
    }
}

/**
 * Reads the articles state at click time, so the URL is the latest stored loanHelp, or the default
 * before the store has emitted.
 */
private fun openLoanHelp(context: Context, articles: State<ZendeskArticles>) {
    val url = readArticles(articles).loanHelp
    WebActivity.forward2Web(context, url)
}

private fun dismissMenu(menuExpanded: MutableState<Boolean>) {
    menuExpanded.value = false
}

private fun dismissSheet(sheetExpanded: MutableState<Boolean>) {
    sheetExpanded.value = false
}

/**
 * Closes the menu first, then maps index 0, 1 and 2 to the PledgeRecord route with the suffixes
 * debt_settled, delegate_transaction and staking_record. Any other index only closes the menu.
 */
private fun selectRecordType(
    expanded: MutableState<Boolean>,
    navController: NavHostController,
    index: Int,
    item: String,
) {
    expanded.value = false
    when (index) {
        0 -> navController.navigate("${Screen.Home.Pledge.PledgeRecord.route}/debt_settled")
        1 -> navController.navigate("${Screen.Home.Pledge.PledgeRecord.route}/delegate_transaction")
        2 -> navController.navigate("${Screen.Home.Pledge.PledgeRecord.route}/staking_record")
    }
}

private fun dismissDialog(dialogShown: MutableState<Boolean>) {
    dialogShown.value = false
}

/**
 * Wired to the auto-add dialog's close action: it asks the view model to update the switch status,
 * then hides the dialog.
 */
private fun confirmAutoSwitch(
    viewModel: PledgeViewModel,
    dialogShown: MutableState<Boolean>,
) {
    viewModel.updateAutoSwitchStatus()
    dialogShown.value = false
}

private fun selectPosition(
    showList: MutableState<Boolean>,
    viewModel: PledgeViewModel,
    state: Boolean,
    loanPositionBean: LoanPositionBean,
) {
    showList.value = false
    // A null positionId is sent as an empty string, so the view model always receives a non-null
    // id.
    viewModel.putLoanPosition(state, loanPositionBean.positionId ?: "")
}

private fun dismissConfirm(showConfirm: MutableState<Boolean>) {
    showConfirm.value = false
}

// Summary card of the pledge screen: debt and pledge amounts, the pledge rate with its
// risk-level badge, the add-pledge and liquidation rates and the auto-add switch.
// The liquidation rate is loaded in a launched effect keyed on the position.
@Composable
internal fun PledgeSummaryCard(
    explainText: String = "",
    loanPosition: LoanPositionBean,
    loanConfig: LoanConfig,
    onExplainTextClick: (String, String) -> Unit,
    autoSwitch: Boolean,
    riskLevel: PledgeRiskLevel = PledgeRiskLevel.SAFE,
    onSwitchClick: () -> Unit = {}
) {
    // Resolved up front so the click lambdas below capture plain strings, since stringResource
    // cannot be called inside a non-composable onClick.
    val pledgeRateTitle = stringResource(id = R.string.pledge_rate)
    val pledgeRateExplain = stringResource(id = R.string.rate_explain)
    val liquidationTitle = stringResource(id = R.string.liquidation_size_title)
    val liquidationExplain = stringResource(id = R.string.liquidation_size_explain)
    val addPledgeTitle = stringResource(id = R.string.add_pledge_title)
    val addPledgeExplain = stringResource(id = R.string.add_pledge_explain)
    val liquidationRateLabel = stringResource(id = R.string.loan_liquidation_rate)
    val autoAddPledgeTitle = stringResource(id = R.string.auto_add_pledge)
    val autoAddPledgeExplain = stringResource(id = R.string.auto_add_pledge_explain)

    // Each when over PledgeRiskLevel is an expression, so Kotlin requires every level to be
    // covered. Adding a level fails to compile until all three mappings handle it.
    val riskLevelBackground = when (riskLevel) {
        PledgeRiskLevel.SAFE -> MaterialTheme.colorScheme.maskBrand
        PledgeRiskLevel.NORMAL -> MaterialTheme.colorScheme.maskWarning
        PledgeRiskLevel.DANGEROUS -> MaterialTheme.colorScheme.maskRed
    }
    val riskLevelColor = when (riskLevel) {
        PledgeRiskLevel.SAFE -> MaterialTheme.colorScheme.primaryBlue
        PledgeRiskLevel.NORMAL -> MaterialTheme.colorScheme.colorWarning
        PledgeRiskLevel.DANGEROUS -> MaterialTheme.colorScheme.colorRed
    }
    val riskLevelText = when (riskLevel) {
        PledgeRiskLevel.SAFE -> stringResource(id = R.string.pledge_rate_safe)
        PledgeRiskLevel.NORMAL -> stringResource(id = R.string.pledge_rate_warning)
        PledgeRiskLevel.DANGEROUS -> stringResource(id = R.string.liquidating)
    }
    // Shows "--" until the effect below has computed a value for the current position.
    var liquidationPledgeRateValue by remember {
        mutableStateOf("--")
    }
    LaunchedEffect(loanPosition) {
        // A debt of zero or below, such as debtValueAmount "0", leaves "--". Only a positive debt
        // looks up the liquidation rate for that amount through LoanConfigUtil.
        val liquidationRateValueStr = if (BigDecimalUtil.compareWithZero(loanPosition.debtValueAmount) <= 0) {
            "--"
        } else {
            LoanConfigUtil.getLiquidatePledgeRateByDebtValueAmount(loanPosition.debtValueAmount)
        }
        liquidationPledgeRateValue = liquidationRateValueStr
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(id = R.string.debt_amount),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 12.sp,
                lineHeight = 12.sp
            )
            // The liquidation-size link shares the top row with the debt label. Its click passes
            // that title and its explanation to onExplainTextClick.
            ViaDashedUnderlineText(
                text = liquidationTitle,
                modifier = Modifier.padding(start = 30.dp),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 12.sp,
                maxLines = 2,
                textAlign = TextAlign.End,
                onClick = {
                    onExplainTextClick(liquidationTitle, liquidationExplain)
                }
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The debt and the pledge value each take half of the width beside a 30dp gap. The
            // debt is shown raw, while the pledge value is truncated and stripped of trailing
            // zeros.
            AutoResizedText(
                modifier = Modifier.weight(1f),
                text = loanPosition.debtValueAmount,
                style = TextStyle(
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = dallaVanAmountFamily
                ),
                color = MaterialTheme.colorScheme.pureBlack
            )
            Spacer(modifier = Modifier.width(30.dp))
            AutoResizedText(
                modifier = Modifier.weight(1f),
                text = loanPosition.pledgeValueAmount.formatDecimalTruncate().removeTrailingZeros(),
                style = TextStyle(
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = dallaVanAmountFamily
                ),
                color = MaterialTheme.colorScheme.pureBlack,
                align = TextAlign.End
            )
        }
        ViaThinDivider(Modifier.padding(vertical = 16.dp))
        BetweenRow {
            ViaDashedUnderlineText(
                text = pledgeRateTitle,
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 14.sp,
                onClick = {
                    onExplainTextClick(pledgeRateTitle, pledgeRateExplain)
                }
            )
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Without a position id, the badge is not drawn and the rate shows "--".
                if (!loanPosition.positionId.isNullOrEmpty()) {
                    Box(
                        modifier = Modifier
                            .heightIn(min = 16.dp)
                            .background(
                                color = riskLevelBackground,
                                shape = RoundedCornerShape(20.dp)
                            )
                            .padding(start = 8.dp, end = 8.dp, top = 1.dp, bottom = 1.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = riskLevelText,
                            color = riskLevelColor,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.W500,
                            textAlign = TextAlign.Center,
                            lineHeight = 14.sp
                        )
                    }
                    Spacer(modifier = Modifier.width(4.dp))
                }
                // Rates above the threshold are shown as infinity
                val curPledgeRate = if (loanPosition.positionId.isNullOrEmpty()) {
                    "--"
                } else if (BigDecimalUtil.compareWith(loanPosition.pledgeRate, "9.9999") > 0) {
                    "∞"
                } else {
                    // A rate of "10" compares above "9.9999" and shows the infinity sign. "9.9999"
                    // itself is not greater, so it is formatted by toPercent(2).
                    loanPosition.pledgeRate.toPercent(2)
                }
                Text(
                    text = curPledgeRate,
                    color = MaterialTheme.colorScheme.gray01,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = dallaVanAmountFamily
                )
            }
        }
        // The add-pledge rate comes from the config rather than the position, so it is shown even
        // when there is no position.
        val addPledgeRateStr = loanConfig.addPledgeRate.toPercent()
        PledgeRateInfo(
            modifier = Modifier.padding(top = 12.dp),
            label = addPledgeTitle,
            value = addPledgeRateStr,
            onInfoClick = {
                onExplainTextClick(addPledgeTitle, addPledgeExplain)
            }
        )
        // The liquidation row's explanation is the explainText argument rather than a fixed
        // resource, so each caller chooses the text it shows.
        val liquidationRateValue = liquidationPledgeRateValue
        PledgeRateInfo(
            modifier = Modifier.padding(top = 12.dp),
            label = liquidationRateLabel,
            value = liquidationRateValue,
            onInfoClick = {
                onExplainTextClick(liquidationRateLabel, explainText)
            }
        )
        // The auto-add row exists only with a non-empty position id, like the risk badge.
        if (!loanPosition.positionId.isNullOrEmpty()) {
            BetweenRow(modifier = Modifier.padding(top = 12.dp)) {
                ViaDashedUnderlineText(
                    text = autoAddPledgeTitle,
                    color = MaterialTheme.colorScheme.gray02,
                    fontSize = 14.sp,
                    onClick = {
                        onExplainTextClick(autoAddPledgeTitle, autoAddPledgeExplain)
                    }
                )
                // checked follows autoSwitch only. A tap never flips the switch locally: it either
                // shows the liquidating toast or calls onSwitchClick, and the switch moves only
                // when the caller passes a new autoSwitch.
                ViaSwitch(
                    checked = autoSwitch,
                    onCheckedChange = {
                        if (loanPosition.isLiquidating) {
                            toast(R.string.position_liquidating_tips)
                        } else {
                            onSwitchClick()
                        }
                    },
                    width = 36.dp,
                    height = 20.dp
                )
            }
        }
    }
}

/**
 * Two-tab header with a records icon. It holds no selection state, so the caller must change
 * selectedIndex in the tab callbacks.
 */
@Composable
internal fun PledgeTabBar(
    modifier: Modifier = Modifier,
    selectedIndex: Int = 0,
    onFirstTabClick: () -> Unit = {},
    onSecondTabClick: () -> Unit = {},
    onIconClick: () -> Unit = {}
) {
    Column(modifier = modifier) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopEnd
        ) {
            // canScrollBackward and canScrollForward are read from the scroll state during
            // composition, so the fades below update as the row scrolls.
            val scrollState = rememberScrollState()
            val canScrollBackward = scrollState.canScrollBackward
            val canScrollForward = scrollState.canScrollForward
            // The 52dp end padding keeps the tabs clear of the records icon drawn at the top end
            // of the same Box.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 52.dp)
                    .horizontalScroll(scrollState),
                verticalAlignment = Alignment.CenterVertically
            ) {
                ViaTabItem(
                    selected = selectedIndex == 0,
                    tabTitle = stringResource(R.string.pledge_tab_borrow),
                    onClick = onFirstTabClick
                )
                Spacer(modifier = Modifier.width(24.dp))
                ViaTabItem(
                    selected = selectedIndex == 1,
                    tabTitle = stringResource(R.string.pledge_tab_my_pledge),
                    onClick = onSecondTabClick
                )
            }
            // Fading edges hint that more tabs can be scrolled into view
            if (canScrollBackward) {
                // The gradient runs from transparent at x=100 to gray09 at x=0, so the left edge
                // is solid and fades out toward the tabs.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .width(48.dp)
                        .height(33.dp)
                        .background(
                            Brush.horizontalGradient(
                                colors = listOf(Color.Transparent, MaterialTheme.colorScheme.gray09),
                                startX = 100f,
                                endX = 0f
                            )
                        )
                )
            }
            if (canScrollForward) {
                // Mirrors the left fade, padded 52dp from the end so it sits just left of the icon
                // area and is solid on its right side.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 52.dp)
                        .width(48.dp)
                        .height(33.dp)
                        .background(
                            Brush.horizontalGradient(
                                colors = listOf(Color.Transparent, MaterialTheme.colorScheme.gray09),
                                startX = 0f,
                                endX = 100f
                            )
                        )
                )
            }
            // The icon is tinted gray01 and is a click target without ripple that calls
            // onIconClick.
            Image(
                painter = painterResource(R.drawable.ic_pledge_records),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 3.dp, end = 16.dp)
                    .clickableNoRipple { onIconClick() },
                alignment = Alignment.CenterEnd,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.gray01)
            )
        }
        ViaThinDivider()
    }
}

@Preview(
    showBackground = true
)
@Composable
private fun PledgeSummaryCardPreview() {
    // A sample explanation built from the formatted resource with example numbers, passed as
    // explainText.
    val stringResource1 = stringResource(
        R.string.pledge_mortgage_info, "10000", "96%", "10000", "50000", "95%", "50000", "94%"
    )
    val myLoanPosition = LoanPositionBean("6000.00000000", "10000.00", "2000", true, false, "1")
    val loanConfig = LoanConfig()
    PledgeSummaryCard(
        stringResource1,
        myLoanPosition,
        loanConfig,
        { _, _ ->

        },
        true,
    )
}

@Preview(showBackground = true)
@Composable
private fun PledgeTabBarPreview() {
    PledgeTabBar(selectedIndex = 1)
}
