/*
 * Loads the configured coin map from the common config repository, capturing any exception as a
 * failed Result.
 */
package com.dallavan.pool.modules.wallet.detail

import com.dallavan.pool.config.CommonConfigRepository
import com.dallavan.pool.model.wallet.CoinInfo

/**
 * 配置币种信息
 */
suspend fun coinInfoDeferred(): Result<Map<String, CoinInfo>> {
    return runCatching {
        CommonConfigRepository.get().fetchCommonCoin()
    }
}
