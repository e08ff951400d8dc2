package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.dallavan.pool.core.ui.composable.BetweenRow
import com.dallavan.pool.core.ui.composable.ViaDashedUnderlineText
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.dallaVanAmountFamily
import com.dallavan.pool.modules.home.pledge.model.LoanPositionPledgeBean

// Row with a dashed-underlined label on the left and the rate value on the right.
@Composable
private fun PledgeRateInfo(modifier: Modifier = Modifier, label: String, value: String, onInfoClick: () -> Unit = {}) {
    BetweenRow(modifier) {
        // onInfoClick is wired only to the label, not the value; its default is a no-op, so a tap
        // on the label does nothing unless a caller passes a handler.
        ViaDashedUnderlineText(
            text = label,
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp,
            onClick = onInfoClick,
        )
        // The value is larger and bolder than the label and uses the amount font family, so the
        // figure stands out from its caption.
        Text(
            text = value, color = MaterialTheme.colorScheme.gray01,
            fontSize = 16.sp, fontWeight = FontWeight.W700, fontFamily = dallaVanAmountFamily
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun PledgeRateInfoPreview() {
    PledgeRateInfo(
        label = "\u5e74\u5316\u5229\u7387",
        value = "5.00%",
        onInfoClick = {}
    )
}

@Preview(showBackground = true)
@Composable
private fun PledgeItemPreview() {
    // Arguments are positional, so their order must match the LoanPositionPledgeBean constructor;
    // the amounts are passed as strings.
    val mBean = LoanPositionPledgeBean("BTC", "1.12345678", "0.12345678", "0.95", "12345.12", true)
    PledgeItem(
        bean = mBean,
    )
}
