/*
 * Stores the coin each logged-in user last selected as "<id>_<coin>" entries in one string set,
 * "main_select_coins", in the "config" store. Logged-out users always read COIN_BTC, and their
 * writes are skipped.
 */
package com.dallavan.pool.main.main

import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.Sp
import com.dallavan.pool.account.UserInfoManager

object MainUtils {
    fun getSelectCoin(): String {
        if (!UserInfoManager.isLogin(AppModule.provideContext())) {
            return CoinUtil.COIN_BTC
        }
        var selectCoin: String? = null
        val sp = Sp.from(AppModule.provideContext(), "config")
        val stringSet = sp.read().getStringSet("main_select_coins",
            HashSet<String>())
        // For example, id 42 finds "42_ETH" and returns "ETH". With no matching entry, the result
        // falls back to COIN_BTC.
        val s = UserInfoManager.getId() + "_"
        if (stringSet != null && stringSet.isNotEmpty()) {
            selectCoin = stringSet.firstOrNull { it.startsWith(s) }
        }
        return if (selectCoin != null && selectCoin!!.isNotEmpty()) {
            selectCoin!!.replace(s, "")
        } else {
            CoinUtil.COIN_BTC
        }
    }

    fun saveSelectCoin(coin: String?) {
        if (!UserInfoManager.isLogin(AppModule.provideContext())) {
            return
        }
        if (coin == null || coin.isEmpty()) {
            return
        }
        val sp = Sp.from(AppModule.provideContext(), "config")
        val stringSet = sp.read().getStringSet("main_select_coins",
            HashSet<String>())
        // This edits a copy rather than the set read from the store. Removing this user's old
        // entries leaves one entry for them after the write, and other users' entries are
        // untouched.
        val set = HashSet(stringSet)
        if (coin.isNotEmpty()){
            val s = UserInfoManager.getId() + "_"
            set.removeAll {
                it.startsWith(s)
            }
            set.add("${s}$coin")
        }
        sp.write().putStringSet("main_select_coins", set).apply()
    }
}
