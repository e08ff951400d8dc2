/*
 * Works out and stores the largest amount a user may enter for one pledge coin during repayment.
 * For every other checked coin, it multiplies that coin's entered amount by its price against the
 * loan coin. It passes those values, together with the buy-back limit, to PledgeCalculateUtil. The
 * result is capped by the coin's balance, floored to its precision and written back into the
 * shared inputStates list at index, so readers of that snapshot list see the new value. index must
 * point to a valid element, or the write fails.
 */
package com.dallavan.pool.modules.home.pledge.repayment

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.modules.home.pledge.loan.PledgeCoinInputState
import com.dallavan.pool.modules.home.pledge.model.RepaymentLimitBean
import com.dallavan.pool.modules.home.pledge.util.LoanPriceUtil
import com.dallavan.pool.modules.home.pledge.util.PledgeCalculateUtil
import com.dallavan.pool.utils.BigDecimalUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PledgeCoinMaxAmountUpdate(
    private val inputStates: SnapshotStateList<PledgeCoinInputState>,
    private val index: Int,
    private val currentState: PledgeCoinInputState,
    private val pledgeCoin: RepaymentLimitBean.PledgeCoinBean,
    private val loanCoin: String,
    private val repaymentLimitBean: RepaymentLimitBean
) {
    // Fills the current coin's input with the largest amount still allowed,
    // given the loan-coin value of the other checked pledge coins.
    suspend fun update() {
        // Price lookups and arithmetic run on Dispatchers.Default, and the write to inputStates
        // below runs back on the caller's context.
        val maxCanInputAmount = withContext(Dispatchers.Default) {
            val inputTakePriceList = mutableListOf<String>()
            val pledgeCoinBean = currentState
            val loanCoin = loanCoin
            inputStates.forEach { state ->
                if (state.checked && state.coin != pledgeCoinBean.coin) {
                    val key = state.coin + loanCoin
                    val price = LoanPriceUtil.getPriceByKey(key)
                    val input =
                        if (BigDecimalUtil.compareWithZero(state.inputAmount) > 0) state.inputAmount else "0"
                    // Value in loan-coin terms, for example an input of 2 at a price of 1500 gives
                    // 3000.
                    val inputTakePrice = BigDecimalUtil.mul(input, price, 16)
                    logD("PledgeCalculate", "price: $price, input: $input, inputTakePrice: $inputTakePrice")
                    inputTakePriceList.add(inputTakePrice)
                }
            }
            // When no other coin is checked, a single "0" is passed, so the calculation never gets
            // an empty list.
            if (inputTakePriceList.isEmpty()) {
                inputTakePriceList.add("0")
            }
            val coinKey = pledgeCoin.coin + loanCoin
            PledgeCalculateUtil.calculateCoinInputAmount(
                repaymentLimitBean.maxBuyBackAmount,
                inputTakePriceList,
                coinKey
            )
        }
        // Limits the result to what the user holds, for example a maximum of 5.3 with a balance of
        // 4 gives 4.
        val inputAmount = BigDecimalUtil.min(maxCanInputAmount, pledgeCoin.balance)
        // Copies currentState rather than the list's present element, so every other field comes
        // from the state captured when this object was built.
        inputStates[index] = currentState.copy(
            inputAmount = BigDecimalUtil.floorToPrecision(inputAmount, pledgeCoin.precision)
        )
    }

}
