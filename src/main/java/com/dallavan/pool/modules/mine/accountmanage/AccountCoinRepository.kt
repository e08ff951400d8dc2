/*
 * Reads and sets the coin list of the main account through AccountCoinApi, wrapping each request
 * in apiCall with the account type fixed to "main". Coins come back as a list but go out as one
 * string.
 */
package com.dallavan.pool.modules.mine.accountmanage

import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.modules.mine.accountmanage.model.SettingCoinBody
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AccountCoinRepository @Inject constructor(private val api: AccountCoinApi) {
    suspend fun getMainAccountCoins() = apiCall {
        api.getAccountCoinSetting(ACCOUNT_TYPE_MAIN)
    }

    suspend fun setMainAccountCoins(coins: List<String>) {
        apiCall {
            // The list is joined with commas, so ["BTC", "LTC"] is sent as "BTC,LTC".
            val body = SettingCoinBody(
                account_type = ACCOUNT_TYPE_MAIN,
                coins = coins.joinToString(",")
            )
            api.setCoins(body)
        }
    }

    private companion object {
        const val ACCOUNT_TYPE_MAIN = "main"
    }
}
