/*
 * Turns an exchange-market entry into display text for the wallet detail screen by filling the
 * activity's string resources with the entry's coin and money.
 */
package com.dallavan.pool.modules.wallet.detail

import com.dallavan.pool.R
import com.dallavan.pool.modules.wallet.model.ExchangeMarketBean

internal class ExchangeMarketFormatter(private val activity: WalletDetailActivity) :
    (ExchangeMarketBean) -> CharSequence {
    override fun invoke(market: ExchangeMarketBean): CharSequence {
        // Exchange entries get their own template, but both templates receive the same two
        // arguments in the same order: coin first, then money.
        return if (market.isExchange) {
            activity.getString(R.string.coin_detail_exchange_market_exchange, market.coin, market.money)
        } else {
            activity.getString(R.string.coin_detail_exchange_market, market.coin, market.money)
        }
    }
}
