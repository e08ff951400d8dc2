package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.BetweenRow
import com.dallavan.pool.core.ui.composable.button.ViaTextButton
import com.dallavan.pool.core.ui.theme.gray08
import com.dallavan.pool.modules.home.pledge.model.LoanPositionOrderBean
import com.dallavan.pool.ui.composable.ViaCoinText

private fun onBorrowItemSelected(it: LoanPositionOrderBean) {
}

private fun onBorrowItemStrings(ignored1: String, ignored2: String, ignored3: String) {
}

private fun onBorrowItemFirstAction() {
}

private fun onBorrowItemSecondAction() {
}

/**
 * Reads through the MutableState, so a read made during composition is tracked for recomposition.
 */
private fun borrowItemStateValue(state: MutableState<String>): String = state.value

/**
 * Writing the MutableState recomposes whatever read its value during composition.
 */
private fun setBorrowItemStateValue(state: MutableState<String>, s: String) {
    state.value = s
}

@Preview(showBackground = true)
@Composable
private fun BorrowItemPreview() {
    // Fixed sample values let the preview render without loading any data.
    BorrowItem(
        LoanPositionOrderBean(
            coin = "BTC", quote = "",
            collateral = "0.12345678", secured_balance = "0.234",
            secured_value = "12345.12", collateralization_ratio = "0.95",
            secured = true
        )
    )
}

@Preview(showBackground = true)
@Composable
private fun LoanItem(
    name: String = "USDT",
    rate: String = "5.00%",
    clickBorrowing: () -> Unit = {},
) {
    // Modifier order matters here. The first horizontal padding sits outside the gray rounded
    // background as a 16dp margin, and the padding after background insets the content 16dp/20dp
    // inside it. Swapping them would move the margin inside the card.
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
        ViaCoinText(coin = name, size = 28.dp, fontSize = 18.sp)
        Spacer(modifier = Modifier.height(16.dp))

        BetweenRow {
            val textColor = MaterialTheme.colorScheme.onSurfaceVariant
            ItemContent(name = R.string.home_tab_borrow_loan, content = { ViaText(text = rate) })
            ItemContent(
                name = R.string.home_tab_borrow_duration, content = {
                    ViaText(text = stringResource(com.dallavan.pool.R.string.home_tab_borrow_duration_no_limit))
                })
            ItemContent(
                name = R.string.home_tab_borrow_min,
                content = { ViaText(text = ViaAmount2DecimalsString("0")) })

            // The chevron is the last child of the BetweenRow, after the three ItemContent cells,
            // and is tinted with onSurfaceVariant.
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
