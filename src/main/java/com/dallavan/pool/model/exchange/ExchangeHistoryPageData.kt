/*
 * Nullable pairing of a history page, typed by the wallet-module ExchangeHistoryItem, with market
 * items.
 */
package com.dallavan.pool.model.exchange

import com.dallavan.pool.model.PageData
import com.dallavan.pool.modules.wallet.exchange.model.ExchangeHistoryItem

class ExchangeHistoryPageData(
    var exchangeHistoryData: PageData<ExchangeHistoryItem>?,
    var marketItems: List<ExchangeMarketItem>?,
)
