package com.dallavan.pool.modules.home.pledge.repayment

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.modules.home.pledge.bean.RepaymentLimitBean
import com.dallavan.pool.modules.home.pledge.loan.PledgeCoinInputState
import com.dallavan.pool.modules.home.pledge.util.LoanPriceUtil
import com.dallavan.pool.modules.home.pledge.util.PledgeCalculateUtil
import com.dallavan.pool.utils.BigDecimalUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PledgeCoinAmountUpdater(
    private val inputStates: SnapshotStateList<PledgeCoinInputState>,
    private val index: Int,
    private val currentState: PledgeCoinInputState,
    private val pledgeCoin: RepaymentLimitBean.PledgeCoinBean,
    private val loanCoin: String,
    private val repaymentLimitBean: RepaymentLimitBean
) {

    /**
     * Recomputes the amount for the coin at index from the other checked coins, then writes it
     * back.
     */
    suspend fun update() {
        // Price lookups and decimal math run on the default dispatcher; only the final list write
        // runs in the caller's context.
        val inputAmount = withContext(Dispatchers.Default) {
            val pledgeCoins = mutableListOf<String>()
            inputStates.forEach { coinInputState ->
                if (coinInputState.checked && coinInputState.coin != currentState.coin) {
                    // Price key is coin then loan coin, e.g. "BTC" + "USDT" gives "BTCUSDT".
                    val pledgeCoinKey = StringBuilder(coinInputState.coin)
                        .append(loanCoin)
                        .toString()
                    val price = LoanPriceUtil.getPriceByKey(pledgeCoinKey)
                    // Empty, zero or negative inputs count as "0".
                    val input = if (BigDecimalUtil.compareWithZero(coinInputState.inputAmount) > 0) {
                        coinInputState.inputAmount
                    } else {
                        "0"
                    }
                    val inputTakePrice = BigDecimalUtil.mul(input, price, 16)
                    logD(
                        "PledgeCalculate",
                        "price: $price, input: $input, inputTakePrice: $inputTakePrice"
                    )
                    pledgeCoins.add(inputTakePrice)
                }
            }
            // 至少要有一个资产的数量
            if (pledgeCoins.isEmpty()) {
                pledgeCoins.add("0")
            }
            val pledgeKey = StringBuilder(pledgeCoin.coin)
                .append(loanCoin)
                .toString()
            PledgeCalculateUtil.calculateCoinInputAmount(
                repaymentLimitBean.maxBuyBackAmount,
                pledgeCoins,
                pledgeKey,
            )
        }
        // Capped at the coin's balance, then cut to the coin's precision.
        val pledgeAmount = BigDecimalUtil.floorToPrecision(
            BigDecimalUtil.min(inputAmount, pledgeCoin.balance),
            pledgeCoin.precision
        )
        // Replacing the element, not mutating it, lets the SnapshotStateList trigger
        // recomposition.
        inputStates[index] = currentState.copy(inputAmount = pledgeAmount)
    }
}
