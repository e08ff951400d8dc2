/*
 * Pledge and loan screen figures are computed here from decimal strings, using BigDecimalUtil for
 * all arithmetic so values never pass through floating point. Each suspend method moves to
 * Dispatchers.IO, then reads live figures from LoanConfigUtil, LoanPositionUtil or LoanPriceUtil:
 * fee rates, pledge thresholds, discount rates, debt and pledge totals, and coin prices. It
 * combines those with the caller's inputs and returns either a display string or a
 * PledgeRiskLevel. The methods share no mutable state beyond the log TAG and need no call order.
 * Each one catches any Exception and returns a fallback ("0", "--", "-- USDT" or SAFE), so callers
 * get a displayable value rather than an error.
 */
package com.dallavan.pool.modules.home.pledge.util

import androidx.annotation.Keep
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.modules.home.pledge.model.CoinsBody
import com.dallavan.pool.modules.home.pledge.model.PledgeRiskLevel
import com.dallavan.pool.utils.BigDecimalUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 质押模块数值计算工具类
 */
@Keep
object PledgeCalculateUtil {
    private const val TAG = "PledgeCalculateUtil"

    /**
     * 计算币种输入数量
     * 公式：(目标USDT剩余回购值 - 其他所有币的Take价格之和 × (1 - 手续费率)) ÷ (目标币种Price × (1 - 手续费率)) = 目标币种输入数量
     */
    suspend fun calculateCoinInputAmount(
        maxBuyBackAmount: String,
        otherTakePrice: List<String>,
        targetPriceKey: String,
        decimals: Int = 8
    ): String = withContext(Dispatchers.IO) {
        return@withContext try {
            // Both the fee rate and the target price are read at call time, so the result follows
            // the latest config and price cache rather than values captured by the caller.
            val tradingFeeRate = LoanConfigUtil.getTradingFeeRate()
            val targetPrice = LoanPriceUtil.getPriceByKey(targetPriceKey)
            logD(TAG, "targetBuyBackAmount: $maxBuyBackAmount, tradingFeeRate: $tradingFeeRate, otherTakePrice: $otherTakePrice, targetCoinPrice: $targetPrice")
            val feeMultiplier = BigDecimalUtil.sub("1", tradingFeeRate)
            logD(TAG, "feeMultiplier: $feeMultiplier")

            var otherCoinsContribution = "0"
            // Each other coin's Take value is reduced by the fee before summing, at scale 20 to
            // keep precision for the later division. For example, takes [200, 300] with a fee of
            // 0.001 give 199.8 + 299.7 = 499.5.
            otherTakePrice.forEach { take ->
                val takeContribution = BigDecimalUtil.mul(take, feeMultiplier, 20)
                otherCoinsContribution = BigDecimalUtil.add(otherCoinsContribution, takeContribution)
            }
            logD(TAG, "otherCoinsContribution: $otherCoinsContribution")
            val targetCoinContribution = BigDecimalUtil.mul(targetPrice, feeMultiplier, 20)
            logD(TAG, "targetCoinContribution: $targetCoinContribution")
            val target = BigDecimalUtil.sub(maxBuyBackAmount, otherCoinsContribution)
            logD(TAG, "target: $target")
            // If the other coins already cover the buy-back amount, no quantity of the target coin
            // is needed, so "0" is returned instead of a zero or negative amount.
            if (BigDecimalUtil.compareWithZero(target) <= 0) {
                return@withContext "0"
            }
            // Continuing the example with a buy-back of 1000 and a target price of 50: (1000 −
            // 499.5) ÷ (50 × 0.999) = 500.5 ÷ 49.95 = 10.02002002…, which is then cut to
            // `decimals` places and stripped of trailing zeros.
            val targetCoinAmount = BigDecimalUtil.div(target, targetCoinContribution, 20)
            logD(TAG, "targetCoinAmount: $targetCoinAmount")
            val truncatedTargetCoinAmount = targetCoinAmount.formatDecimalTruncate(decimals)
            truncatedTargetCoinAmount.removeTrailingZeros()
        } catch (e: Exception) {
            logE(TAG, "计算币种输入数量失败: ${e.message}")
            "0"
        }
    }

    /**
     * 计算预估质押率
     * 公式：(当前总债务价值 - 预估还款数量 × 借款币种USDT价格) ÷ (当前总质押价值 - 其他币种折扣价值) = 质押率
     */
    suspend fun calculateEstimatedPledgeRate(
        estimatedRepaymentAmount: String,
        debtCoinToUsdtPrice: String,
        otherCoinsDiscountPrice: String,
        decimals: Int = 2
    ): String = withContext(Dispatchers.IO) {
        return@withContext try {
            val debtValueAmount = LoanPositionUtil.getDebtValueAmount()
            val pledgeValueAmount = LoanPositionUtil.getPledgeValueAmount()

            logD(TAG, "debtValueAmount: $debtValueAmount, pledgeValueAmount: $pledgeValueAmount, estimatedRepaymentAmount: $estimatedRepaymentAmount , debtCoinToUsdtPrice: $debtCoinToUsdtPrice, otherCoinsDiscountPrice: $otherCoinsDiscountPrice")

            // The repayment amount is converted to USDT value at scale 8 before being subtracted
            // from the position's total debt.
            val repaymentValue = BigDecimalUtil.mul(estimatedRepaymentAmount, debtCoinToUsdtPrice, 8)
            logD(TAG, "repaymentValue = $repaymentValue")

            val remainingDebtValue = BigDecimalUtil.sub(debtValueAmount, repaymentValue)
            logD(TAG, "remainingDebtValue = $remainingDebtValue")

            val remainingPledgeValue = BigDecimalUtil.sub(pledgeValueAmount, otherCoinsDiscountPrice)
            // A negative repayment value yields 0.00%; a zero repayment gives the current rate.
            if (BigDecimalUtil.compareWithZero(repaymentValue) < 0) return@withContext "0".toPercent(2)
            if (BigDecimalUtil.compareWithZero(remainingPledgeValue) <= 0) return@withContext "0".toPercent(2)

            // Example: debt 600, pledge 1200, repayment 100 at price 1, other discount 200 gives
            // (600 − 100) ÷ (1200 − 200) = 0.5, which toPercent then formats with `decimals`.
            val pledgeRate = BigDecimalUtil.div(remainingDebtValue, remainingPledgeValue, 4)

            return@withContext pledgeRate.toPercent(decimals)
        } catch (e: Exception) {
            logE(TAG, "计算预估质押率失败: ${e.message}")
            "--"
        }
    }


    /**
     * 计算强平质押率
     * 根据债务金额所在的区间返回对应的强平质押率
     */
    suspend fun calculateLiquidationPledgeRate(
        debtAmount: String,
        liquidatePledgeRate: Map<String, List<String?>>
    ): String = withContext(Dispatchers.IO) {
        return@withContext try {
            // 按质押率从大到小排序
            val sortedEntries = liquidatePledgeRate.entries.sortedByDescending { it.key }
            logD(TAG, "sortedEntries = $sortedEntries")
            // A debt of zero or less has no liquidation rate, so "--" is returned before any range
            // is checked.
            if (BigDecimalUtil.compareWithZero(debtAmount) <= 0) return@withContext "--"
            for ((pledgeRate, debtRange) in sortedEntries) {
                // Entries with fewer than two bounds are skipped. A null lower bound is treated as
                // 0, and a null or empty upper bound means the range is open-ended.
                if (debtRange.size >= 2) {
                    val minDebt = debtRange[0] ?: "0"
                    val maxDebt = debtRange[1]
                    logD(TAG, "minDebt = $minDebt , maxDebt = $maxDebt, debtAmount = $debtAmount , rate = $pledgeRate")
                    // 检查 debtAmount 是否在 minDebt 和 maxDebt 之间
                    val isInRange = if (maxDebt == null || maxDebt.isEmpty()) {
                        // 无上限区间，只需要大于 minDebt
                        BigDecimalUtil.compareWith(debtAmount, minDebt) > 0
                    } else {
                        // 有上限区间，需要在 minDebt 和 maxDebt 之间
                        BigDecimalUtil.compareWith(debtAmount, minDebt) > 0 &&
                                BigDecimalUtil.compareWith(debtAmount, maxDebt) <= 0
                    }
                    logD(TAG, "isInRange = $isInRange rate = $pledgeRate")
                    if (isInRange) {
                        return@withContext pledgeRate.toPercent(2)
                    }
                }
            }
            // A debt that lies outside every listed range yields "--".
            return@withContext "--"
        } catch (e: Exception) {
            logE(TAG, "计算强平质押率失败: ${e.message}")
            return@withContext "--"
        }
    }

    /**
     * 计算质押率风险等级
     * 即时质押率 小于等于初始质押率为安全，小于等于追加质押率为一般，大于追加质押率为危险
     */
    suspend fun calculatePledgeRiskLevel(pledgeRate: String): PledgeRiskLevel {
        return withContext(Dispatchers.IO) {
            return@withContext try {
                // The input may be either a percent string or a plain ratio. "85%" becomes 0.85,
                // while "0.85" is used unchanged, so both compare on the same scale as the config
                // rates.
                val immediateRate = if (pledgeRate.contains("%")) {
                    BigDecimalUtil.div(pledgeRate.replace("%", ""), "100")
                } else {
                    pledgeRate
                }
                val initialPledgeRate = LoanConfigUtil.getInitialPledgeRate()
                val addPledgeRate = LoanConfigUtil.getAddPledgeRate()

                // The checks run from the lowest threshold upward. For example, with an initial
                // rate of 0.65 and an add rate of 0.75, 0.6 is SAFE, 0.7 is NORMAL and 0.85 is
                // DANGEROUS.
                return@withContext when {
                    BigDecimalUtil.compareWith(immediateRate, initialPledgeRate) <= 0 -> PledgeRiskLevel.SAFE
                    BigDecimalUtil.compareWith(immediateRate, addPledgeRate) <= 0 -> PledgeRiskLevel.NORMAL
                    else -> PledgeRiskLevel.DANGEROUS
                }
            } catch (e: Exception) {
                logE(TAG, "计算质押率风险等级失败: ${e.message}")
                // Any failure, including an unparsable rate, reports SAFE rather than an error
                // level.
                PledgeRiskLevel.SAFE
            }
        }
    }


    /**
     * 计算理论买回数量：公式：其他币种当前的 Take 总值 ×（1 - 手续费率)
     */
    suspend fun calculateTheoreticalBuyBackQuantity(
        amountTakePrice: List<String>,
        tradingFeeRate: String,
        decimals: Int = 8
    ): String = withContext(Dispatchers.IO) {

        return@withContext try {
            // Unlike calculateCoinInputAmount, the fee rate comes from the caller here, not from
            // LoanConfigUtil.
            val feePriceRate = BigDecimalUtil.sub("1", tradingFeeRate)
            var otherTakePrice = "0"
            // Each take is multiplied by (1 − fee) at scale 10 and then summed. Takes [200, 300]
            // with a fee of 0.001 give 499.5.
            amountTakePrice.forEach { take ->
                otherTakePrice = BigDecimalUtil.add(otherTakePrice, BigDecimalUtil.mul(take, feePriceRate, 10))
            }
            val truncatedTargetCoinAmount = otherTakePrice.formatDecimalTruncate(decimals)
            truncatedTargetCoinAmount.removeTrailingZeros()
        } catch (e: Exception) {
            logE(TAG, "计算理论买回数量失败: ${e.message}")
            "0"
        }
    }

    /**
     * 计算总质押价值
     * 公式：质押币种数量×USDT市值Price×追保折扣率+保证金价值=总质押价值Value
     */
    suspend fun calculateTotalPledgedValue(
        coins: List<CoinsBody>,
        priceMap: Map<String, String>,
        pledgeValueAmount: String,
        decimals: Int = 2
    ): String = withContext(Dispatchers.IO) {
        // The log label uses an older name, calculateAllStakingValue, which is kept in the catch
        // block too, so searches in logs must use that label.
        logD(TAG, "calculateAllStakingValue coins=$coins, priceMap=$priceMap, pledgeValueAmount=$pledgeValueAmount")
        return@withContext try {
            var allPrice = "0"
            coins.forEach { data ->
                val coinName = data.coin
                val amount = data.amount
                // Prices are looked up under the coin name plus "USDT". A coin with no entry gets
                // price "0" and adds nothing to the total instead of failing.
                val coinPrice = priceMap[coinName + "USDT"] ?: "0"
                val discountRate = LoanConfigUtil.getDiscountRateByCoin(coinName)
                val price = BigDecimalUtil.mul(amount, coinPrice, 8)
                logD(TAG, "$coinName price=$price")
                // Example: 0.1 BTC at 60000 with a discount rate of 0.9 gives 6000 × 0.9 = 5400
                // toward the total.
                val actualPrice = BigDecimalUtil.mul(price, discountRate, 8)
                logD(TAG, "$coinName actualPrice=$actualPrice")
                allPrice = BigDecimalUtil.add(allPrice, actualPrice)
            }
            // The margin value passed as pledgeValueAmount is added once after all coins, not per
            // coin.
            val actualTotalValue = BigDecimalUtil.add(allPrice, pledgeValueAmount)
            logD(TAG, "actualTotalValue=$actualTotalValue")
            actualTotalValue.formatDecimalTruncate(decimals).removeTrailingZeros()
        } catch (e: Exception) {
            logE("calculateAllStakingValue", "计算总质押价值失败: ${e.message}")
            // This fallback carries a unit suffix, unlike the plain "--" of the rate methods.
            return@withContext "-- USDT"
        }
    }

    /**
     * 计算首页待还价值
     * 待还：(本金 + 利息) × 市值Price (USDT) = 待还价值
     */
    fun calculateValueToBePaid(
        principalAndInterest: String,
        price: String
    ): String {
        // This method is not suspend and does no context switch, so it runs on the caller's
        // thread. The product is computed without an explicit scale argument and then wrapped as
        // "≈ … USDT".
        return try {
            logD(
                TAG,
                "计算首页待还价值- principalAndInterest: $principalAndInterest, price: $price"
            )
            "≈ ${BigDecimalUtil.mul(principalAndInterest, price)} USDT"
        } catch (e: Exception) {
            logE(TAG, "计算待还价值失败: ${e.message}")
            "-- USDT"
        }
    }


    /**
     * 修改追加质押率动态计算
     * 预估质押率=待还总债务价值÷(追加数量×追保折扣×USDT市值Price+原有质押价值)
     */
    suspend fun estimateAddPledgeRate(
        addAmount: String,
        discountRate: String,
        price: String,
        decimals: Int = 2
    ): String = withContext(Dispatchers.IO) {
        try {
            val debtValueAmount = LoanPositionUtil.getDebtValueAmount()
            val pledgeValueAmount = LoanPositionUtil.getPledgeValueAmount()

            logD(TAG, "debtValueAmount: $debtValueAmount, pledgeValueAmount: $pledgeValueAmount, changeAmount: $addAmount , discountRate: $discountRate, price: $price")
            // The added amount is discounted first and then priced. For example, 1 unit × 0.9 ×
            // 100 = 90 of extra pledge value.
            val amount = BigDecimalUtil.mul(addAmount, discountRate, 8)
            logD(TAG, "amount = $amount")
            val priceAmount = BigDecimalUtil.mul(amount, price, 8)
            logD(TAG, "priceAmount = $priceAmount")
            val addedPledgeValue = BigDecimalUtil.add(priceAmount, pledgeValueAmount)
            logD(TAG, "addedPledgeValue = $addedPledgeValue")
            // Continuing with debt 500 and pledge 1000: 500 ÷ (1000 + 90) = 0.4587…, which is then
            // formatted as a percent. The added value is not checked against zero before dividing.
            val pledgeRate = BigDecimalUtil.div(debtValueAmount, addedPledgeValue, 8)
            return@withContext pledgeRate.toPercent(decimals)
        } catch (e: Exception) {
            logE("estimateAddPledgeRate", "计算预估质押率失败: ${e.message}")
            "--"
        }
    }

    /**
     * 修改提取质押率动态计算
     * 预估质押率=待还总债务价值÷(原有质押价值-提取数量×追保折扣×USDT市值Price)
     */
    suspend fun estimateExtractPledgeRate(
        extractAmount: String,
        discountRate: String,
        price: String,
        decimals: Int = 2
    ): String =
        withContext(Dispatchers.IO) {
            try {
                val debtValueAmount = LoanPositionUtil.getDebtValueAmount()
                val pledgeValueAmount = LoanPositionUtil.getPledgeValueAmount()

                logD(
                    TAG,
                    "debtValueAmount: $debtValueAmount, pledgeValueAmount: $pledgeValueAmount, changeAmount: $extractAmount , discountRate: $discountRate, price: $price"
                )
                val amount = BigDecimalUtil.mul(extractAmount, discountRate, 8)
                logD(TAG, "amount = $amount")
                val priceAmount = BigDecimalUtil.mul(amount, price, 8)
                logD(TAG, "priceAmount = $priceAmount")
                // The variable keeps the "added" name but holds the pledge value left after
                // extraction. For example, 1000 − 2 × 0.9 × 100 = 820.
                val addedPledgeValue = BigDecimalUtil.sub(pledgeValueAmount, priceAmount)
                logD(TAG, "addedPledgeValue = $addedPledgeValue")
                // Extracting all or more than the pledge value leaves nothing to divide by, so a
                // zero percent with two places is shown regardless of `decimals`.
                if (BigDecimalUtil.compareWithZero(addedPledgeValue) <= 0) {
                    return@withContext "0".toPercent(2)
                }
                // Example: 500 ÷ 820 = 0.60975609, which shows as a percent near 60.98 with
                // `decimals` = 2.
                val pledgeRate = BigDecimalUtil.div(debtValueAmount, addedPledgeValue, 8)
                return@withContext pledgeRate.toPercent(decimals)
            } catch (e: Exception) {
                logE("estimateWithdrawPledgeRate", "计算预估质押率失败: ${e.message}")
                "--"
            }
        }

    /**
     * 集成借款动态计算
     * 预估质押率=(待还总债务价值+借款数量×USDT市值Price)÷总质押价值
     */
    suspend fun estimateLoanPledgeRate(
        loanAmount: String,
        price: String,
        decimals: Int = 2
    ): String =
        withContext(Dispatchers.IO) {
            try {
                val debtValueAmount = LoanPositionUtil.getDebtValueAmount()
                val pledgeValueAmount = LoanPositionUtil.getPledgeValueAmount()

                logD(
                    TAG,
                    "debtValueAmount: $debtValueAmount, pledgeValueAmount: $pledgeValueAmount, loanAmount: $loanAmount , priceAmount: $price"
                )
                // The guard runs before any arithmetic, so a position with no pledge value returns
                // "--" even when loanAmount is invalid.
                if (BigDecimalUtil.compareWithZero(pledgeValueAmount) <= 0) {
                    return@withContext "--"
                }

                val allLoanAmount = BigDecimalUtil.mul(loanAmount, price, 8)
                logD(TAG, "allLoanAmount = $allLoanAmount")

                // New borrowing adds to debt while the pledge stays fixed. For example, 500 + 50 ×
                // 1 = 550 over 1000 gives 0.55.
                val totalDebt = BigDecimalUtil.add(debtValueAmount, allLoanAmount)
                logD(TAG, "totalDebt = $totalDebt")

                val pledgeRate = BigDecimalUtil.div(totalDebt, pledgeValueAmount, 8)
                logD(TAG, "pledgeRate = $pledgeRate")
                return@withContext pledgeRate.toPercent(decimals)
            } catch (e: Exception) {
                logE("estimateLoanPledgeRate", "计算预估质押率失败: ${e.message}")
                "--"
            }
        }

    /**
     * 集成还款预估质押率计算
     * 公式：(总债务价值 - 还款金额 × USDT市场价格) ÷ 总质押价值
     */
    suspend fun estimateRepaymentPledgeRate(
        repaymentAmount: String,
        price: String,
        decimals: Int = 2
    ): String = withContext(Dispatchers.IO) {
        return@withContext try {
            val debtValueAmount = LoanPositionUtil.getDebtValueAmount()
            val pledgeValueAmount = LoanPositionUtil.getPledgeValueAmount()
            logD(TAG, "debtValueAmount: $debtValueAmount, pledgeValueAmount: $pledgeValueAmount, repaymentAmount: $repaymentAmount")

            val repaymentValue = BigDecimalUtil.mul(repaymentAmount, price, 8)
            val remainingDebt = BigDecimalUtil.sub(debtValueAmount, repaymentValue)
            logD(TAG, "remainingDebt = $remainingDebt")
            // Repaying as much as or more than the outstanding debt shows a zero percent rather
            // than a negative rate.
            if (BigDecimalUtil.compareWithZero(remainingDebt) <= 0) return@withContext "0".toPercent(2)
            // Example: debt 500, repayment 100 at price 1, pledge 1000 gives 400 ÷ 1000 = 0.4.
            val pledgeRate = BigDecimalUtil.div(remainingDebt, pledgeValueAmount, 8)
            logD(TAG, "pledgeRate = $pledgeRate")
            pledgeRate.toPercent(decimals)
        } catch (e: Exception) {
            logE("estimateRepaymentPledgeRate", "计算还款预估质押率失败: ${e.message}")
            "--"
        }
    }
}
