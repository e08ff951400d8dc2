/*
 * Holds optional lists of setting items and market items together.
 */
package com.dallavan.pool.model.exchange

class ExchangeSettingData(
    var exchangeSettingItems: List<ExchangeSettingItem>?,
    var marketItems: List<ExchangeMarketItem>?,
)
