/*
 * Remembers which coin each logged-in user last picked on the main screen. Each user gets one
 * "<user id>_<coin>" string, and all of these sit in a single string set in the "config"
 * preferences. Logged-out users always read BTC, and their saves are ignored.
 */
package com.dallavan.pool.main

import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.Sp

object MainUtils {

    private const val MAIN_SELECT_COINS = "main_select_coins"

    fun getSelectCoin(): String {
        if (!UserInfoManager.isLogin) {
            return CoinUtil.COIN_BTC
        }

        val sp: Sp =
            Sp.from(AppModule.provideContext(), "config")

        val set: Set<String>? = sp.read().getStringSet(MAIN_SELECT_COINS, HashSet())
        // The trailing underscore keeps id 4 from matching the entry of id 42. For id 42, a stored
        // entry "42_ETH" returns ETH.
        val uId = "${UserInfoManager.id}_"

        val findCoin = set?.find {
            it.startsWith(uId)
        }

        if (findCoin.isNullOrEmpty()) {
            return CoinUtil.COIN_BTC
        }

        return findCoin.replace(uId, "")
    }

    fun saveSelectCoin(coin: String?) {
        if (!UserInfoManager.isLogin) {
            return
        }

        if (coin.isNullOrEmpty()) {
            return
        }
        val sp: Sp =
            Sp.from(AppModule.provideContext(), "config")

        // The set is copied into a new HashSet because the set returned by getStringSet must not
        // be modified in place.
        val set =
            HashSet(sp.read().getStringSet(MAIN_SELECT_COINS, HashSet()))

        if (!coin.isNullOrEmpty()) {
            val uId = "${UserInfoManager.id}_"
            // Drops this user's previous choice so that each user keeps exactly one entry.
            set.removeAll { it.startsWith(uId) }
            set.add(uId + coin)
        }

        sp.write().putStringSet(MAIN_SELECT_COINS, set).apply()
    }

}
