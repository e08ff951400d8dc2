/*
 * Builds a pledge-loan screen body as one lazy list: a summary card driven by the loan bean,
 * config and risk level, a BTC hint, a tab header pinned at the top, then rows that depend on the
 * selected tab. The tab index lives in a MutableIntState that the header writes and this function
 * reads while building the list, so a tap on the header swaps the position rows for the history
 * rows. Order records arrive as orderList, are copied into local state, and each becomes its own
 * history row. This function only forwards user actions to the caller through its callback
 * parameters. A preview feeds fixed sample beans through the same function.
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

// Older form of PledgeContent (its own parameters and item composables: PledgeContentItem with
// route/bean/config, PledgeBtcHint, PledgePosition, PledgeHistoryHint, PledgeOrderEmpty,
// PledgeOrderHistory) and its preview, taken from PledgeScreen.kt, where it stood beside the
// PledgeContent the screen uses. Nothing but its own preview calls it; kept out of the build.

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun PledgeContent(
    modifier: Modifier = Modifier,
    currentRoute: String? = null,
    bean: LoanPositionBean? = null,
    config: LoanConfig,
    currentCoin: String? = null,
    level: PledgeRiskLevel? = null,
    isRepaid: Boolean,
    amount: String? = null,
    orderList: List<LoanPositionOrderBean>? = null,
    positionList: List<LoanPositionPledgeBean> = emptyList(),
    showHint: Boolean = false,
    onTab: () -> Unit = {},
    onAbout: () -> Unit = {},
    onItemClick: (bean: LoanPositionPledgeBean) -> Unit = { _ -> },
    onItemAction: (bean: LoanPositionPledgeBean) -> Unit = { _ -> },
    onItemDetail: (coin: String, amount: String, repaid: String) -> Unit = { _, _, _ -> },
    onOrderClick: (bean: LoanPositionOrderBean) -> Unit = {},
    onOrderCancel: (bean: LoanPositionOrderBean) -> Unit = {},
    onEmptyAction: () -> Unit = {},
    onItemConfirm: (coin: String, repaid: String) -> Unit = { _, _ -> },
    onRepay: (coin: String, amount: String?) -> Unit = { _, _ -> },
) {
    // Selected tab index, shared with PledgeTabHeader. 0 shows open positions; any other value
    // shows order history.
    val position = remember { mutableIntStateOf(0) }
    // Local copy of the orders that the history branch reads. Like position, it uses plain
    // remember, so it survives recomposition but not recreation of the activity: after recreation
    // the tab returns to 0, and the records are refilled on that first composition because
    // remember(orderList) runs again.
    val repaidRecord = remember { mutableStateOf<List<LoanPositionOrderBean>>(emptyList()) }
    // Runs only when orderList changes by equality, copying it into repaidRecord. A null list
    // becomes empty, so the history tab shows the empty placeholder instead of failing.
    remember(orderList) {
        repaidRecord.value = orderList ?: emptyList()
    }
    // The caller's modifier sizes and decorates the whole list; the preview passes fillMaxSize
    // with a gradient painted behind it.
    LazyColumn(modifier = modifier, verticalArrangement = Arrangement.Top) {
        item {
            // The summary card gets the loan bean, config and risk level. onRepay goes both to it
            // and to every history row, so both routes reach the same handler.
            PledgeContentItem(
                currentRoute = currentRoute,
                bean = bean,
                config = config,
                level = level,
                isRepaid = isRepaid,
                onRepay = onRepay,
                onAbout = onAbout
            )
        }
        item {
            // Receives nothing from this function's parameters.
            PledgeBtcHint()
        }
        // The tab header stays pinned at the top while the cards above scroll away. stickyHeader
        // is why the function opts in to ExperimentalFoundationApi.
        stickyHeader {
            // The state object itself is passed, not its value, so the header can write a new
            // index that the if below then reads. onTab is forwarded unchanged.
            PledgeTabHeader(position, onTab = onTab)
        }

        // Read inside the LazyColumn content, so changing the tab rebuilds the item list below the
        // header.
        if (position.intValue == 0) {
            // Rows are addressed by index only, so four positions make rows 0 to 3. An empty
            // positionList adds no rows at all: unlike history, this tab has no empty placeholder.
            items(positionList.size) { index ->
                PledgePosition(
                    bean = positionList[index],
                    onItemDetail = onItemDetail,
                    onItemConfirm = onItemConfirm,
                    onItemAction = onItemAction,
                    onItemClick = onItemClick
                )
            }
        } else {
            // The history hint is always the first history item, even when there are no records.
            item {
                // showHint and onEmptyAction reach only this hint, not PledgeOrderEmpty.
                PledgeHistoryHint(showHint = showHint, onEmptyAction = onEmptyAction)
            }
            // An empty history yields one placeholder item rather than zero items.
            if (repaidRecord.value.isEmpty()) {
                // Checks the copied list rather than orderList, so a null orderList also lands
                // here.
                item {
                    // Built with no arguments, so the empty view receives nothing about the loan.
                    PledgeOrderEmpty()
                }
            } else {
                // One row per record, so three orders give three rows.
                items(repaidRecord.value.size) { index ->
                    val record = repaidRecord.value[index]
                    // Each row gets a one-element list held in state, remembered per row and keyed
                    // on the record, so an equal record keeps the same state object and a changed
                    // one gets a fresh list. Every row shares the same loan bean, currentCoin and
                    // amount, the last passed as position.
                    PledgeOrderHistory(
                        list = remember(record) { mutableStateOf(listOf(record)) },
                        bean = bean,
                        onOrderClick = onOrderClick,
                        onRepay = onRepay,
                        position = amount,
                        currentCoin = currentCoin,
                        onOrderCancel = onOrderCancel
                    )
                }
            }
        }
    }
}

/**
 * Renders with the tab index at 0, so the static preview shows the summary, hint, header and four
 * position rows; the three sample orders appear only after the tab changes.
 */
@Preview(showBackground = true)
@Composable
private fun PledgeContentPreview() {
    // The sample numbers agree with each other: debt 6000 over pledge value 10000 is 0.6, matching
    // pledgeRate 0.6000.
    val loan = LoanPositionBean(
        debtValueAmount = "6000.00000000",
        pledgeValueAmount = "10000.00",
        pledgeRate = "0.6000",
        autoAdd = true,
        isLiquidating = false,
        positionId = "1",
    )

    // The same bean is repeated to fill four rows of sample positions.
    val positionBean = LoanPositionPledgeBean(
        coin = "BTC",
        balance = "1.12345678",
        frozen = "0.12345678",
        discountRate = "0.95",
        pledgeValueAmount = "12345.12",
        isConflict = true
    )
    // Identical entries are fine here because rows are addressed by index, not by a key.
    val positionList = listOf(
        positionBean, positionBean, positionBean, positionBean
    )

    val orderBean = LoanPositionOrderBean(
        coin = "BTC",
        orderId = "90",
        principal = "0.12345678",
        interest = "0.234",
        debtValueAmount = "12345.12",
        interestRate = "0.95",
        isConflict = true
    )
    // Three equal orders still give three history rows, each with its own remembered list, because
    // remember is scoped to its row.
    val orderList = listOf(
        orderBean, orderBean, orderBean
    )
    // currentRoute, currentCoin and amount stay null, and every callback keeps its empty default,
    // so taps in the preview do nothing.
    PledgeContent(
        modifier = Modifier
            .fillMaxSize()
            .paint(
                painter = painterResource(id = com.dallavan.pool.core.R.drawable.bg_pledge_gradient),
                contentScale = ContentScale.FillBounds,
            ),
        bean = loan,
        config = LoanConfig(),
        level = PledgeRiskLevel.NORMAL,
        orderList = orderList,
        positionList = positionList,
        isRepaid = true
    )
}
