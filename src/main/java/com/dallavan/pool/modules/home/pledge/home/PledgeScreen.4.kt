package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.core.ui.composable.BetweenRow
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.DallaVanAmountFamily
import com.dallavan.pool.modules.home.pledge.model.LoanConfig
import com.dallavan.pool.modules.home.pledge.model.LoanPositionBean
import com.dallavan.pool.modules.home.pledge.model.LoanPositionOrderBean
import com.dallavan.pool.modules.home.pledge.model.LoanPositionPledgeBean
import com.dallavan.pool.modules.home.pledge.model.PledgeRiskLevel
import com.dallavan.pool.modules.home.pledge.util.toPercent
import com.dallavan.pool.ui.composable.ViaCoinText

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
    val repaidRecord = remember { mutableStateOf<List<LoanPositionOrderBean>>(emptyList()) }
    // Runs only when orderList changes by equality, copying it into repaidRecord. A null list
    // becomes empty, so the history tab shows the empty placeholder instead of failing.
    remember(orderList) {
        repaidRecord.value = orderList ?: emptyList()
    }
    LazyColumn(modifier = modifier, verticalArrangement = Arrangement.Top) {
        item {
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
            PledgeBtcHint()
        }
        // The tab header stays pinned at the top while the cards above scroll away. stickyHeader
        // is why the function opts in to ExperimentalFoundationApi.
        stickyHeader {
            PledgeTabHeader(position, onTab = onTab)
        }

        // Read inside the LazyColumn content, so changing the tab rebuilds the item list below the
        // header.
        if (position.intValue == 0) {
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
                PledgeHistoryHint(showHint = showHint, onEmptyAction = onEmptyAction)
            }
            // An empty history yields one placeholder item rather than zero items.
            if (repaidRecord.value.isEmpty()) {
                item {
                    PledgeOrderEmpty()
                }
            } else {
                // One row per record, so three orders give three rows.
                items(repaidRecord.value.size) {
                    PledgeOrderHistory(
                        list = repaidRecord,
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

@Preview(showBackground = true)
@Composable
private fun PledgeContentPreview() {
    val loan = LoanPositionBean(
        totalAmount = "6000.00000000",
        totalQuotaAmount = "10000.00",
        headHashRate = "0.6000",
        selfProtection = true,
        withdrawRisk = false,
        withdrawAddress = "1",
    )

    // The same bean is repeated to fill four rows of sample positions.
    val positionBean = LoanPositionPledgeBean(
        coin = "BTC",
        amount = "1.12345678",
        quotaAmount = "0.12345678",
        unitPrice = "0.95",
        utilizationRate = "12345.12",
        isSettable = true
    )
    val positionList = listOf(
        positionBean, positionBean, positionBean, positionBean
    )

    val orderBean = LoanPositionOrderBean(
        coin = "BTC",
        rate = "90",
        quota = "0.12345678",
        heads = "0.234",
        debt = "12345.12",
        unitPrice = "0.95",
        isSettable = true
    )
    val orderList = listOf(
        orderBean, orderBean, orderBean
    )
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

/**
 * Titled list with one tappable LoanItem per map entry, keyed by the entry key and showing its
 * value as a percent.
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
        // The chained paddings add up to 16dp on each side, 28dp above and 12dp below the title.
        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 28.dp)
                .padding(bottom = 12.dp),
            text = stringResource(2131886281),
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 18.sp,
            fontWeight = FontWeight.W600
        )
        // Copied to a list so lastIndex is known. Rows follow the map's iteration order, which
        // mapOf keeps as insertion order.
        val entries = map.entries.toList()
        entries.forEachIndexed { index, entry ->
            val key = entry.key
            LoanItem(
                key = key,
                percent = entry.value.toPercent(2),
                onClick = { onSelect(key) },
            )
            // Spacers go only between rows, so n entries get n - 1 gaps. An empty map shows just
            // the title.
            if (index < entries.lastIndex) {
                Spacer(Modifier.height(12.dp))
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun PledgeIntroBorrowListPreview() {
    PledgeIntroBorrowList(mapOf("USDT" to "0.1523", "BTC" to "0.1523"))
}

@Composable
private fun PledgeIntroCoinItem(coin: String = "", discountRate: String = "") {
    BetweenRow(modifier = Modifier.padding(vertical = 16.dp)) {
        ViaCoinText(
            text = coin,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 24.dp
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
