/*
 * Bundles a pledge balance with positions, balances and accounts. The three lists start empty and,
 * being non-null types, can never be null.
 */
package com.dallavan.pool.model.pledge

import com.dallavan.pool.model.bean.ChangeUserBean
import com.dallavan.pool.model.withdraw.BalanceInfo

class FundTransferData {
    var pledgeAccountBalance: PledgeAccountBalance? = null
    var positions: List<PledgePositionItem> = arrayListOf()
    var accountBalances: List<BalanceInfo> = arrayListOf()
    var accounts: List<ChangeUserBean> = arrayListOf()
}
