package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.BetweenRow
import com.dallavan.pool.core.ui.composable.ViaDashedUnderlineText
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.modules.home.pledge.model.LoanConfig
import com.dallavan.pool.modules.home.pledge.util.toPercent

// Coin list with the discount rate of each coin, separated by thin dividers.
@Composable
@Preview(showBackground = true)
private fun PledgeIntroCoinList(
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

        // Column header whose labels sit at the two ends, matching the key and value of each coin
        // row below.
        BetweenRow(
            modifier = Modifier.padding(top = 12.dp)
        ) {
            Text(
                text = stringResource(id = R.string.value_column_coin),
                color = MaterialTheme.colorScheme.gray03,
                fontSize = 12.sp
            )
            // Only the discount-rate header is clickable; its taps go to onDiscountRateClick.
            ViaDashedUnderlineText(
                stringResource(id = R.string.str_discount_rate),
                fontSize = 12.sp,
                onClick = onDiscountRateClick
            )
        }
        // The entries are copied to a list so each row knows its index and the last index; rows
        // follow the map's own iteration order.
        val entries = map.entries.toList()
        entries.forEachIndexed { index, entrySet ->
            PledgeIntroCoinItem(entrySet.key, entrySet.value.toPercent())
            // A divider goes only between rows, never after the last one; a single coin gets no
            // divider, and an empty map draws no rows at all.
            if (index < entries.lastIndex) {
                ViaThinDivider()
            }
        }
    }
}

// Landing page of the pledge screen built as a lazy list of sections.
@Composable
private fun PledgeIntroContent(
    modifier: Modifier = Modifier,
    config: LoanConfig,
    onLearnMore: () -> Unit = {},
    onCoinClick: (String) -> Unit = {},
    onLoanClick: () -> Unit = {},
    onDetailClick: () -> Unit = {}
) {
    // Each section is its own lazy item, so the screen shows them top to bottom in this order.
    LazyColumn(modifier = modifier, content = {
        item {
            PledgeIntroTopBg()
        }
        item {
            PledgeIntroContentItem()
        }
        item {
            PledgeStepContentItem()
        }
        item {
            PledgeIntroCoinContentItem()
        }
        item {
            // Only these three sections read the loan config.
            PledgeIntroContentItem1(config, onCoinClick)
        }
        item {
            PledgeIntroContentItem2(config, onLoanClick)
        }
        item {
            PledgeIntroContentItem3(config, onLearnMore)
        }
        item {
            PledgeIntroContentItem4(onDetailClick)
        }
    })
}
