/*
 * Shows a bottom sheet that lists coins, each with a value beside it, and reports which coin the
 * user taps. SelectCoinBottomSheet puts a header row and a scrolling list inside InfoBottomSheet,
 * whose visibility comes from the caller's visibleState. Each (coin, value) pair becomes one
 * CoinItem row, and a tap hands that row's coin string to onItemClick. Nothing here writes to
 * visibleState on a tap.
 */
package com.dallavan.pool.modules.home.pledge.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.modules.common.InfoBottomSheet
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.ui.composable.ViaCoinText
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray03
import com.dallavan.pool.ui.theme.dallaVanAmountFamily

/**
 * rightTitle labels the value column and defaults to the pledge-rate string, so callers showing
 * other values should pass their own label.
 */
@Composable
fun SelectCoinBottomSheet(
    visibleState: MutableState<Boolean>,
    rightTitle: String = stringResource(id = R.string.uplan_pledge_rate),
    coins: List<Pair<String, String>>,
    onDismiss: () -> Unit = {},
    onItemClick: (coin: String) -> Unit = {}
) {
    InfoBottomSheet(visibleState, stringResource(R.string.uplan_coin_select), onDismiss, false) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            BetweenRow(
                modifier = Modifier
                    .padding(top = 24.dp)
                    .padding(horizontal = 16.dp)
            ) {
                Text(
                    text = stringResource(R.string.coin_type),
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.gray03,
                    lineHeight = 16.sp
                )
                Text(
                    text = rightTitle,
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.gray03,
                    lineHeight = 16.sp
                )
            }
            // Capping the height at 600dp makes a long coin list scroll inside the sheet instead
            // of growing it without limit.
            LazyColumn(modifier = Modifier.heightIn(max = 600.dp)) {
                itemsIndexed(coins) { index, item ->
                    val (coin, data) = item
                    CoinItem(coin, data, onItemClick)
                    // Dividers go only between rows: with three coins, indexes 0 and 1 get one and
                    // index 2 does not. An empty list draws no rows or dividers.
                    if (index < coins.size - 1) {
                        ViaThinDivider()
                    }
                }
            }
        }
    }
}

@Composable
private fun CoinItem(coin: String, data: String, onItemClick: (coin: String) -> Unit) {
    BetweenRow(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onItemClick(coin) }
            .padding(horizontal = 16.dp, vertical = 20.dp)
    ) {
        ViaCoinText(
            coin = coin,
            spacing = 4.dp,
            textSize = 14.sp,
            weight = FontWeight.W500,
            iconSize = 20.dp
        )
        Text(
            text = data,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 16.sp,
            fontFamily = dallaVanAmountFamily,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun CoinItemPreview() {
    // Renders a single row with sample values; the click handler does nothing.
    CoinItem("BTC", "20%", onItemClick = {})
}
