/*
 * Stores wallet display preferences for each logged-in user in the "config" preference file. Each
 * key holds one JSON object that maps user ids to values. Every getter reads the key's string,
 * decodes it into a HashMap and looks up UserInfoManager.mainUserId. Every setter reads and
 * decodes the same map, replaces only the current user's entry and writes the whole map back with
 * apply(). Getters return false or "" when nothing is stored or no user id is set, and setters do
 * nothing without an id.
 */
package com.dallavan.pool.modules.wallet.utils

import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.utils.appJson
import com.dallavan.pool.utils.Sp

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

object WalletAssetUtil {
    /**
     * All five keys below share this one preference file, and each key's value is a JSON object
     * keyed by user id, for example {"u1":true,"u2":false}.
     */
    private const val SP_NAME = "config"
    private const val SP_KEY_HIDE_ZERO_ASSET = "wallet_hide_zero_asset_status"
    private const val SP_KEY_ASSET_HIDE_STATUS = "wallet_asset_hide_status"
    private const val SP_KEY_ASSET_VALUE_SORT = "wallet_asset_value_sort"
    private const val SP_KEY_PLEDGE_HIDE_STATUS = "pledge_asset_hide_status"
    private const val SP_KEY_LEVER_HIDE_STATUS = "lever_asset_hide_status"

    fun getHideZeroAssetStatus(): Boolean {
        val value = Sp.from(AppModule.provideContext(), SP_NAME).read().getString(SP_KEY_HIDE_ZERO_ASSET, "")
        if (value.isNullOrEmpty()) {
            return false
        }
        // If the stored string is not a JSON object of booleans, decodeFromString throws, and
        // nothing here catches it.
        val map = appJson.decodeFromString<HashMap<String, Boolean>>(value)
        if (map.isNullOrEmpty()) {
            return false
        }
        val id = UserInfoManager.mainUserId
        if (id.isEmpty()) {
            return false
        }
        // Comparing with true turns a missing entry into false: with the map above and mainUserId
        // "u3", map[id] is null, so the result is false.
        return map[id] == true
    }

    fun saveHideZeroAssetStatus(status: Boolean) {
        val value = Sp.from(AppModule.provideContext(), SP_NAME).read().getString(SP_KEY_HIDE_ZERO_ASSET, "")
        val map: HashMap<String, Boolean> = when {
            // When nothing is stored yet, the setter starts a fresh map, so the first save writes
            // a one-entry object.
            value.isNullOrEmpty() -> HashMap()
            else -> appJson.decodeFromString(value)
        }
        val id = UserInfoManager.mainUserId
        if (id.isEmpty()) {
            // Returning here skips the write, so saving while no user id is set changes nothing.
            return
        }
        // Only this user's entry is replaced, and entries for other ids decoded above are written
        // back unchanged.
        map[id] = status
        Sp.from(AppModule.provideContext(), SP_NAME).write().putString(SP_KEY_HIDE_ZERO_ASSET, appJson.encodeToString(map)).apply()
    }

    fun getAssetHideStatus(): Boolean {
        val value = Sp.from(AppModule.provideContext(), SP_NAME).read().getString(SP_KEY_ASSET_HIDE_STATUS, "")
        if (value.isNullOrEmpty()) {
            return false
        }
        val map = appJson.decodeFromString<HashMap<String, Boolean>>(value)
        if (map.isNullOrEmpty()) {
            return false
        }
        val id = UserInfoManager.mainUserId
        if (id.isEmpty()) {
            return false
        }
        return map[id] == true
    }

    fun saveAssetHideStatus(status: Boolean) {
        val value = Sp.from(AppModule.provideContext(), SP_NAME).read().getString(SP_KEY_ASSET_HIDE_STATUS, "")
        val map: HashMap<String, Boolean> = when {
            value.isNullOrEmpty() -> HashMap()
            else -> appJson.decodeFromString(value)
        }
        val id = UserInfoManager.mainUserId
        if (id.isEmpty()) {
            return
        }
        map[id] = status
        Sp.from(AppModule.provideContext(), SP_NAME).write().putString(SP_KEY_ASSET_HIDE_STATUS, appJson.encodeToString(map)).apply()
    }

    /**
     * This uses the same read-modify-write as the boolean setters, but the map holds strings, so
     * each user keeps their own sort value.
     */
    fun saveAssetSort(sort: String) {
        val value = Sp.from(AppModule.provideContext(), SP_NAME).read().getString(SP_KEY_ASSET_VALUE_SORT, "")
        val map: HashMap<String, String> = when {
            value.isNullOrEmpty() -> HashMap()
            else -> appJson.decodeFromString(value)
        }
        val id = UserInfoManager.mainUserId
        if (id.isEmpty()) {
            return
        }
        map[id] = sort
        Sp.from(AppModule.provideContext(), SP_NAME).write().putString(SP_KEY_ASSET_VALUE_SORT, appJson.encodeToString(map)).apply()
    }

    fun getAssetSort(): String {
        val value = Sp.from(AppModule.provideContext(), SP_NAME).read().getString(SP_KEY_ASSET_VALUE_SORT, "")
        if (value.isNullOrEmpty()) {
            return ""
        }
        val map = appJson.decodeFromString<HashMap<String, String>>(value)
        if (map.isNullOrEmpty()) {
            return ""
        }
        val id = UserInfoManager.mainUserId
        if (id.isEmpty()) {
            return ""
        }
        // orEmpty() gives "" when this user has never saved a sort, matching the other empty-state
        // returns.
        return map[id].orEmpty()
    }

    // The older pledge and lever screens' "hide zero assets" flags, kept per user like the above.
    fun getPledgeHideStatus(): Boolean = getUserFlag(SP_KEY_PLEDGE_HIDE_STATUS)

    fun savePledgeHideStatus(status: Boolean) = saveUserFlag(SP_KEY_PLEDGE_HIDE_STATUS, status)

    fun getLeverHideStatus(): Boolean = getUserFlag(SP_KEY_LEVER_HIDE_STATUS)

    fun saveLeverHideStatus(status: Boolean) = saveUserFlag(SP_KEY_LEVER_HIDE_STATUS, status)

    private fun getUserFlag(key: String): Boolean {
        val value = Sp.from(AppModule.provideContext(), SP_NAME).read().getString(key, "")
        if (value.isNullOrEmpty()) {
            return false
        }
        val id = UserInfoManager.mainUserId
        // The && short-circuits, so with no user id the stored string is never decoded, and an
        // empty decoded map also yields false because the lookup is null.
        return id.isNotEmpty() && appJson.decodeFromString<HashMap<String, Boolean>>(value)[id] == true
    }

    private fun saveUserFlag(key: String, status: Boolean) {
        val value = Sp.from(AppModule.provideContext(), SP_NAME).read().getString(key, "")
        val map: HashMap<String, Boolean> = if (value.isNullOrEmpty()) HashMap() else appJson.decodeFromString(value)
        val id = UserInfoManager.mainUserId
        if (id.isEmpty()) {
            return
        }
        map[id] = status
        Sp.from(AppModule.provideContext(), SP_NAME).write().putString(key, appJson.encodeToString(map)).apply()
    }
}
