package com.dallavan.pool.event

import com.dallavan.pool.model.accountmanage.ModifyProfitCoinData

/**
 * The smart mining profit coin setting was saved.
 */
class ModifyProfitCoinEvent(val data: ModifyProfitCoinData)
