/*
 * Checks a buy or sell order from the trade screen and, once every check passes, opens a
 * confirmation dialog whose callback places the order. invoke() reads login state, trade pair
 * configs, balances and the latest price from the TradeActivity it holds. It runs its checks in a
 * fixed order and stops at the first failure with a toast. The dialog callbacks receive this
 * object and read back its activity, amount and price to call placeOrder. When the amount is past
 * the 105% or 95% bound of the latest price, a warning dialog is shown instead, and confirming it
 * places the order straight away.
 */
package com.dallavan.pool.main.home.contract.trade

import com.dallavan.pool.R
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.NumberUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.utils.AccountUtils
import com.dallavan.pool.main.setting.coupon.CommonConfirmDialog

/**
 * Implements () -> Unit so it can be passed where a plain function value is expected; amount and
 * price are kept as strings and only handled through NumberUtils.
 */
class SubmitOrderAction(
    val activity: TradeActivity, val amount: String, val price: String
) : () -> Unit {

    override fun invoke() {
        // A user who is not logged in gets the dialog from show2FADialog, and no further checks
        // run.
        if (!AccountUtils.isLogin(AppContext.getContext())) {
            activity.show2FADialog()
            return
        }

        // Zero and negative amounts are rejected; only a positive signum lets the check continue.
        if (NumberUtils.signum(amount) <= 0) {
            ToastUtils.showToast(activity.getString(R.string.trade_wrong_amount))
            return
        }

        // The price must also be strictly positive.
        if (NumberUtils.signum(price) <= 0) {
            ToastUtils.showToast(activity.getString(R.string.trade_wrong_price))
            return
        }

        // If no configs are loaded, or none has an id matching the current trade pair, the action
        // returns without any message.
        val tradePairConfigs = activity.tradePairConfigs ?: return
        val config =
            tradePairConfigs.firstOrNull { it.id == activity.tradePair.id } ?: return

        // Only Buy and SELL are handled; any other trade type falls into the empty else branch and
        // nothing happens.
        when (activity.tradeType) {
            TradeType.Buy -> {
                // The total is amount times price, e.g. amount 2 at price 50 gives 100, and that
                // must not exceed the available balance.
                val total = NumberUtils.multiply(amount, price)
                if (NumberUtils.compare(
                        total,
                        activity.balanceDetail?.available_balance
                    ) > 0
                ) {
                    ToastUtils.showToast(activity.getString(R.string.trade_balance_not_enough))
                    return
                }

                //不能小于交易对配置的最小值
                if (NumberUtils.compare(price, config.min_amount) < 0) {
                    // The price is bounded by the config's min_amount here and by max_amount
                    // below; each message shows the bound that failed.
                    ToastUtils.showToast(
                        activity.getString(
                            R.string.order_min_amount,
                            config.min_amount
                        )
                    )
                    return
                }
                //不能大于交易对配置的最大值
                if (NumberUtils.compare(price, config.max_amount) > 0) {
                    ToastUtils.showToast(
                        activity.getString(
                            R.string.order_max_amount,
                            config.max_amount
                        )
                    )
                    return
                }
                // The latest price is read once and used for both thresholds below.
                val latestPrice = activity.latestPrice
                //不能大于最新价的两倍
                val max = NumberUtils.multiply(latestPrice, "2")
                // An amount above twice the latest price is refused outright; with a latest price
                // of 100, an amount of 201 fails.
                if (NumberUtils.compare(amount, max) > 0) {
                    ToastUtils.showToast(activity.getString(R.string.trade_max_qty, "100"))
                    return
                }
                // Between 105% and 200% of the latest price an extra warning is needed; with a
                // latest price of 100 this threshold is 105.
                val max2 = NumberUtils.multiply(latestPrice, "1.05")
                if (NumberUtils.compare(amount, max2) > 0) {//高于最新价的105%时需要确认
                    // Percent above the latest price: for amount 110 and latest price 100, 110/100
                    // = 1.10, minus 1 is 0.10, and times 100 gives 10.00.
                    val percent = NumberUtils.multiply(
                        NumberUtils.subtract(NumberUtils.divide(amount, latestPrice, 2), "1"),
                        "100", 2
                    )//高出最新价的百分比
                    val commonDialog = CommonConfirmDialog.factory.newInstance(
                        activity.getString(R.string.common_remind),
                        activity.getString(R.string.trade_exceed_turnover, percent),
                        activity.getString(R.string.common_continue)
                    )
                    // Confirming this warning places the buy order directly, skipping the
                    // ConfirmTradeDialog summary used on the normal path.
                    commonDialog.setOnConfirmClickListener(
                        BuyCommonConfirmCallback(this)
                    )
                    commonDialog.showDialog(activity.supportFragmentManager)
                    // Returning here keeps the summary dialog below from opening as well.
                    return
                }
                // Normal path: a summary dialog showing amount, price and a pair label built as
                // name/money.
                val confirmTradeDialog = ConfirmTradeDialog.factory.newInstance(
                    amount, price, "${activity.tradePair.name}/${activity.tradePair.money}",
                    TradeType.Buy
                )
                confirmTradeDialog.setOnConfirmClickListener(
                    BuyTradeConfirmCallback(this)
                )
                confirmTradeDialog.showDialog(activity.supportFragmentManager)
            }
            TradeType.SELL -> {
                // The sell price may not exceed the amount in contractBalance.
                if (NumberUtils.compare(price, activity.contractBalance?.amount) > 0) {//不能超过合约持仓量
                    ToastUtils.showToast(activity.getString(2131755284))
                    return
                }
                //不能小于交易对配置的最小值
                if (NumberUtils.compare(price, config.min_amount) < 0) {
                    // Sell has its own minimum message but shares the maximum message with buy.
                    ToastUtils.showToast(
                        activity.getString(R.string.order_min_amount_sell, config.min_amount)
                    )
                    return
                }
                //不能大于交易对配置的最大值
                if (NumberUtils.compare(price, config.max_amount) > 0) {
                    ToastUtils.showToast(
                        activity.getString(R.string.order_max_amount, config.max_amount)
                    )
                    return
                }
                val latestPrice = activity.latestPrice
                // Below 95% of the latest price the seller must confirm; a latest price of 100
                // gives a threshold of 95.
                val minExchangeQuantity = NumberUtils.multiply(latestPrice, "0.95")
                if (NumberUtils.compare(
                        amount,
                        minExchangeQuantity
                    ) < 0
                ) {//低于最新价的95%时需要确认
                    // Percent below the latest price: for amount 90 and latest price 100, 90/100 =
                    // 0.90, 1 − 0.90 = 0.10, and times 100 gives 10.00.
                    val percent = NumberUtils.multiply(
                        NumberUtils.subtract("1",
                            NumberUtils.divide(amount, latestPrice, 2), 2),
                        "100", 2
                    )//低于最新价的百分比
                    val commonDialog = CommonConfirmDialog.factory.newInstance(
                        activity.getString(R.string.common_remind),
                        activity.getString(R.string.trade_quantity_price_low, percent),
                        activity.getString(R.string.trade_limitation)
                    )
                    // As on the buy side, confirming this warning places the sell order without
                    // the summary dialog.
                    commonDialog.setOnConfirmClickListener(
                        SellCommonConfirmCallback(this)
                    )
                    commonDialog.showDialog(activity.supportFragmentManager)
                    return
                }

                // Reached only when every sell check passed and no low-price warning was needed.
                val confirmTradeDialog = ConfirmTradeDialog.factory.newInstance(
                    amount, price, "${activity.tradePair.name}/${activity.tradePair.money}",
                    TradeType.SELL
                )
                confirmTradeDialog.setOnConfirmClickListener(
                    SellTradeConfirmCallback(this)
                )
                confirmTradeDialog.showDialog(activity.supportFragmentManager)

            }
            else -> {
            }
        }
    }

}
