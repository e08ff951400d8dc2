/*
 * Collects lever balances, account balances and accounts in one object; every list starts as an
 * empty ArrayList, not null.
 */
package com.dallavan.pool.model.lever

import com.dallavan.pool.model.bean.ChangeUserBean
import com.dallavan.pool.model.withdraw.BalanceInfo

class FundTransferData {
    var leverBalances: List<LeverBalanceItem> = ArrayList()
    var accountBalances: List<BalanceInfo> = ArrayList()
    var accounts: List<ChangeUserBean> = ArrayList()

}
