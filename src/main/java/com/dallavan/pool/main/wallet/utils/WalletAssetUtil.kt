/*
 * Keeps per-user wallet display preferences in the "config" store opened through Sp. Each
 * preference except the last pair is one JSON object under a single key, mapping user id to value.
 * A getter parses that object with Gson and returns the current main user's entry. A save method
 * reads the whole object, replaces that user's entry and writes the full JSON back. The getter and
 * save method for a key must use the same value type, or the stored JSON will not parse back into
 * that key's map.
 */
package com.dallavan.pool.main.wallet.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.Sp
import com.dallavan.pool.account.UserInfoManager
import java.util.HashMap

// Settings are kept as JSON maps keyed by the main user id.
object WalletAssetUtil {

    /**
     * Returns the main user's sort string. It returns "" when nothing is stored, the map is empty,
     * the user id is empty or the user has no entry. Example: stored {"u1":"desc"} with main user
     * u1 gives "desc", and main user u2 gives "".
     */
    val assetSort: String
        get() {
            val json =
                Sp.from(AppModule.provideContext(), "config").read()
                    .getString("wallet_asset_value_sort", "")
            var status = ""
            if (!json.isNullOrEmpty()) {
                // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson
                // builds a HashMap<String, String> and not an untyped map.
                val map = Gson().fromJson<java.util.HashMap<String, String>>(json, object : TypeToken<java.util.HashMap<String, String>>() {}.type)
                // The null check matters because Gson's fromJson can return null, for example when
                // the stored text is the JSON literal null.
                if (!map.isNullOrEmpty()) {
                    val userId = UserInfoManager.mainUserId
                    // The user id is checked only after a non-empty map is found, so an empty id
                    // gives the same "" as missing data.
                    if (userId.isEmpty()) {
                        return ""
                    }
                    status = map[userId] ?: ""
                }
            }
            return status
        }

    /**
     * Read-modify-write: entries for other user ids are kept, and only the main user's entry is
     * added or replaced.
     */
    fun saveAssetSort(sort: String) {
        val json =
            Sp.from(AppModule.provideContext(), "config").read()
                .getString("wallet_asset_value_sort", "")
        val map: HashMap<String, String>
        if (json.isNullOrEmpty()) {
            map = HashMap()
        } else {
            map = Gson().fromJson<HashMap<String, String>>(
                json,
                object : TypeToken<HashMap<String, String>>() {}.type
            )
        }

        // The id is read after parsing, so with an empty id the stored JSON is still parsed, and
        // then nothing is written.
        val userId = UserInfoManager.mainUserId
        if (userId.isEmpty()) {
            return
        }
        // Saving twice for the same user overwrites the earlier value. This method only adds or
        // replaces entries and never removes one.
        map[userId] = sort
        val newJson = Gson().toJson(map)

        // The whole re-serialized map goes back under the same key, so all users' values stay in
        // one string.
        Sp.from(AppModule.provideContext(), "config").write()
            .putString("wallet_asset_value_sort", newJson).apply()
    }

    /**
     * Uses the same lookup as assetSort, but the values are Boolean and every missing case gives
     * false. Example: {"u1":true} gives true for u1, and false for u2 or when nothing is stored.
     */
    val assetHideStatus: Boolean
        get() {
            val json =
                Sp.from(AppModule.provideContext(), "config").read()
                    .getString("wallet_asset_hide_status", "")
            var status = false
            if (!json.isNullOrEmpty()) {
                val map = Gson().fromJson<HashMap<String, Boolean>>(json, object : TypeToken<HashMap<String, Boolean>>() {}.type)
                if (!map.isNullOrEmpty()) {
                    val userId = UserInfoManager.mainUserId
                    if (userId.isEmpty()) {
                        return false
                    }
                    status = map[userId] ?: false
                }
            }
            return status
        }

    /**
     * Updates the main user's entry under "wallet_asset_hide_status" in the same read-modify-write
     * way as saveAssetSort. An empty user id leaves the stored map unchanged.
     */
    fun saveAssetHideStatus(status: Boolean) {
        val json =
            Sp.from(AppModule.provideContext(), "config").read()
                .getString("wallet_asset_hide_status", "")
        val map: HashMap<String, Boolean>
        if (json.isNullOrEmpty()) {
            map = HashMap()
        } else {
            map = Gson().fromJson<HashMap<String, Boolean>>(
                json,
                object : TypeToken<HashMap<String, Boolean>>() {}.type
            )
        }
        val userId = UserInfoManager.mainUserId
        if (userId.isEmpty()) {
            return
        }
        map[userId] = status
        val newJson = Gson().toJson(map)

        Sp.from(AppModule.provideContext(), "config").write()
            .putString("wallet_asset_hide_status", newJson).apply()
    }


    /**
     * Reads from its own key, "pledge_asset_hide_status", so it is independent of the wallet hide
     * flag even though the logic is the same.
     */
    val pledgeHideStatus: Boolean
        get() {
            val json =
                Sp.from(AppModule.provideContext(), "config").read()
                    .getString("pledge_asset_hide_status", "")
            var status = false
            if (!json.isNullOrEmpty()) {
                val map = Gson().fromJson<HashMap<String, Boolean>>(json, object : TypeToken<HashMap<String, Boolean>>() {}.type)
                if (!map.isNullOrEmpty()) {
                    val userId = UserInfoManager.mainUserId
                    if (userId.isEmpty()) {
                        return false
                    }
                    status = map[userId] ?: false
                }
            }
            return status
        }

    /**
     * Writes only the pledge key. Entries for other users in that map are kept.
     */
    fun savePledgeHideStatus(status: Boolean) {
        val json =
            Sp.from(AppModule.provideContext(), "config").read()
                .getString("pledge_asset_hide_status", "")
        val map: HashMap<String, Boolean>
        if (json.isNullOrEmpty()) {
            map = HashMap()
        } else {
            map = Gson().fromJson<HashMap<String, Boolean>>(
                json,
                object : TypeToken<HashMap<String, Boolean>>() {}.type
            )
        }
        val userId = UserInfoManager.mainUserId
        if (userId.isEmpty()) {
            return
        }
        map[userId] = status
        val newJson = Gson().toJson(map)

        Sp.from(AppModule.provideContext(), "config").write()
            .putString("pledge_asset_hide_status", newJson).apply()
    }

    /**
     * Reads the main user's flag from "wallet_hide_zero_asset_status" and defaults to false under
     * the same conditions as assetHideStatus.
     */
    val hideZeroAssetStatus: Boolean
        get() {
            val json =
                Sp.from(AppModule.provideContext(), "config").read()
                    .getString("wallet_hide_zero_asset_status", "")
            var status = false
            if (!json.isNullOrEmpty()) {
                val map = Gson().fromJson<HashMap<String, Boolean>>(json, object : TypeToken<HashMap<String, Boolean>>() {}.type)
                if (!map.isNullOrEmpty()) {
                    val userId = UserInfoManager.mainUserId
                    if (userId.isEmpty()) {
                        return false
                    }
                    status = map[userId] ?: false
                }
            }
            return status
        }

    /**
     * Replaces the main user's flag in the map under "wallet_hide_zero_asset_status". An empty id
     * skips the write.
     */
    fun saveHideZeroAssetStatus(status: Boolean) {
        val json =
            Sp.from(AppModule.provideContext(), "config").read()
                .getString("wallet_hide_zero_asset_status", "")
        val map: HashMap<String, Boolean>
        if (json.isNullOrEmpty()) {
            map = HashMap()
        } else {
            map = Gson().fromJson<HashMap<String, Boolean>>(
                json,
                object : TypeToken<HashMap<String, Boolean>>() {}.type
            )
        }
        val userId = UserInfoManager.mainUserId
        if (userId.isEmpty()) {
            return
        }
        map[userId] = status
        val newJson = Gson().toJson(map)

        Sp.from(AppModule.provideContext(), "config").write()
            .putString("wallet_hide_zero_asset_status", newJson).apply()
    }

    /**
     * Reads the main user's flag from "lever_asset_hide_status". This is a separate map from the
     * wallet and pledge flags.
     */
    val leverHideStatus: Boolean
        get() {
            val json =
                Sp.from(AppModule.provideContext(), "config").read()
                    .getString("lever_asset_hide_status", "")
            var status = false
            if (!json.isNullOrEmpty()) {
                val map = Gson().fromJson<HashMap<String, Boolean>>(json, object : TypeToken<HashMap<String, Boolean>>() {}.type)
                if (!map.isNullOrEmpty()) {
                    val userId = UserInfoManager.mainUserId
                    if (userId.isEmpty()) {
                        return false
                    }
                    status = map[userId] ?: false
                }
            }
            return status
        }

    /**
     * Same read-modify-write as the other save methods, applied to the lever key.
     */
    fun saveLeverHideStatus(status: Boolean) {
        val json =
            Sp.from(AppModule.provideContext(), "config").read()
                .getString("lever_asset_hide_status", "")
        val map: HashMap<String, Boolean>
        if (json.isNullOrEmpty()) {
            map = HashMap()
        } else {
            map = Gson().fromJson<HashMap<String, Boolean>>(
                json,
                object : TypeToken<HashMap<String, Boolean>>() {}.type
            )
        }
        val userId = UserInfoManager.mainUserId
        if (userId.isEmpty()) {
            return
        }
        map[userId] = status
        val newJson = Gson().toJson(map)

        Sp.from(AppModule.provideContext(), "config").write()
            .putString("lever_asset_hide_status", newJson).apply()
    }

    /**
     * Unlike the methods above, this flag is a plain boolean that is not keyed by user. It reads
     * false until it is first saved.
     */
    fun getSystemRetainDataRemindStatusV2(): Boolean {
        return Sp.from(AppModule.provideContext(), "config").read()
            .getBoolean("system_retain_data_remind_v2", false)
    }

    /**
     * Overwrites the single shared flag, so a save made for one user is seen by every user.
     */
    fun saveSystemRetainDataRemindStatusV2(status: Boolean) {
        return Sp.from(AppModule.provideContext(), "config").write()
            .putBoolean("system_retain_data_remind_v2", status).apply()
    }
}
