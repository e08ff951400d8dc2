/*
 * Fetches all accounts through the account repository, returning any thrown exception as a failed
 * Result rather than propagating it.
 */
package com.dallavan.pool.modules.wallet.detail

import com.dallavan.pool.model.bean.ChangeUserBean
import com.dallavan.pool.modules.mine.accountmanage.AccountRepository

/**
 * 账户列表
 */
suspend fun accountListDeferred(): Result<List<ChangeUserBean>> {
    return runCatching {
        AccountRepository.get().fetchAllAccounts(true, false)
    }
}
