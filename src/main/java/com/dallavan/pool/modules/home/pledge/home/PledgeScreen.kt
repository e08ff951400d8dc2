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
import com.dallavan.pool.core.ui.composable.BetweenRow
import com.dallavan.pool.core.ui.composable.ViaDashedUnderlineText
import com.dallavan.pool.core.ui.extensions.clickableNoRipple
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.core.ui.theme.gray08
import com.dallavan.pool.core.ui.theme.dallaVanAmountFamily
import com.dallavan.pool.modules.home.pledge.model.LoanPositionOrderBean
import com.dallavan.pool.modules.home.pledge.util.LoanPriceUtil
import com.dallavan.pool.modules.home.pledge.util.PledgeCalculateUtil
import com.dallavan.pool.ui.composable.ViaCoinText

// Draws one loan position card: coin, debt amount, value to be paid, interest rate and actions.
@Composable
private fun BorrowItem(
    positionOrder: LoanPositionOrderBean,
    onBorrowDetailClick: (LoanPositionOrderBean) -> Unit = {},
    onDebtAmountClick: (String, String, String) -> Unit = { _, _, _ -> },
    onActionClick: () -> Unit = {},
    onOtherClick: () -> Unit = {}
) {
    // Starts at "0" so the card can draw before the price lookup finishes; the converted value
    // below uses "0" until then.
    var price by remember { mutableStateOf("0") }
    // Keyed on positionOrder, so the price is looked up again whenever a different order is shown.
    // The key is the coin plus "USDT", e.g. "BTC" becomes "BTCUSDT".
    LaunchedEffect(positionOrder) {
        price = LoanPriceUtil.getPriceByKey(
            "${positionOrder.coin}USDT"
        )
    }
    val context = LocalContext.current
    // Modifier order matters: the first paddings are the margin outside the card, the background
    // fills what is left, and the last padding spaces the content inside the rounded card.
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
                size = 16.sp,
                coinIconSize = 24.dp
            )
            // The detail link is shown only when the order has a non-null, non-empty orderId.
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
            // weight(1f) lets the label shrink and wrap to two lines so the amount on the right
            // keeps its full width.
            Text(
                text = stringResource(id = R.string.str_borrow_amount_plus_interest),
                modifier = Modifier.weight(1f).padding(end = 8.dp),
                fontSize = 14.sp,
                lineHeight = 14.sp,
                maxLines = 2,
                color = MaterialTheme.colorScheme.gray02
            )
            ViaDashedUnderlineText(
                text = positionOrder.principalAndInterest,
                color = MaterialTheme.colorScheme.gray01,
                fontFamily = dallaVanAmountFamily
            ) {
                // Each of the three values has the coin appended, e.g. "1.5 BTC", for total,
                // principal and interest in that order.
                onDebtAmountClick("${positionOrder.principalAndInterest} ${positionOrder.coin}",
                    "${positionOrder.principal} ${positionOrder.coin}",
                    "${positionOrder.interest} ${positionOrder.coin}")
            }
        }
        // The converted value is skipped for USDT debts and when principal plus interest is not
        // greater than zero.
        if (positionOrder.coin != "USDT"
            && positionOrder.isPrincipalAndInterestGreaterThanZero
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End,
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp)
            ) {
                // In Compose previews the calculation is skipped and a fixed "0" is shown.
                Text(
                    text = if (LocalInspectionMode.current) {
                        "0"
                    } else {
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
            Text(
                text = positionOrder.interestRatePercent,
                fontSize = 16.sp,
                fontFamily = dallaVanAmountFamily,
                color = MaterialTheme.colorScheme.gray01,
                fontWeight = FontWeight.W700,
            )
        }
        BetweenRow(modifier = Modifier.padding(top = 16.dp)) {
           // The context read at the top of the composable is passed through for the action
           // buttons.
           PledgeBorrowActions(positionOrder, context, onActionClick, onOtherClick)
        }
    }
}
