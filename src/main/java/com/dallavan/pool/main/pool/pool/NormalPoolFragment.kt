package com.dallavan.pool.main.pool.pool

import com.dallavan.pool.model.bean.UserPoolHomeBean
import com.dallavan.pool.modules.pool.IncomeItem

/**
 * A null list gives an empty list. is24h picks 24-hour profit, otherwise total profit.
 */
fun List<UserPoolHomeBean.GiftProfit>?.toIncomeItems(is24h: Boolean): List<IncomeItem> =
    this?.map { IncomeItem(it.coin, if (is24h) it.profit24hour else it.profitTotal) } ?: emptyList()
