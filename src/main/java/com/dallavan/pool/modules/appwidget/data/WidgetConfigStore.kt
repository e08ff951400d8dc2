package com.dallavan.pool.modules.appwidget.data

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.dallavan.pool.modules.appwidget.model.WidgetDataBody

/**
 * Per-widget configuration stored in SharedPreferences, keyed by appWidgetId.
 *
 * Sensitive credentials (the widget token, per owner) are kept in
 * [EncryptedSharedPreferences] (AES-256-GCM via a Keystore-backed MasterKey).
 * Non-sensitive metadata (account strings, coin ids, user ids, observer ids)
 * stay in a plain SharedPreferences file — identifiers, not credentials.
 */
internal object WidgetConfigStore {
    private const val PREFS_NAME = "widget_config"
    private const val ENCRYPTED_PREFS_NAME = "widget_config_secure"
    private const val KEY_ACCOUNT = "account"      // caller identifier, kept plain
    private const val KEY_OWNER = "owner"           // owner identity, kept plain
    private const val KEY_COIN = "coin"
    private const val KEY_USER_ID = "user_id"
    private const val KEY_OBSERVER_ID = "observer_id"

    /**
     * Widget 42's coin is stored under "42_coin"; deleteOrphans reads the id back from the text
     * before the first underscore.
     */
    private fun key(appWidgetId: Int, field: String) = "${appWidgetId}_$field"
    // The credential itself is keyed by owner, not widget: one token shared by all widgets.
    private fun ownerTokenKey(owner: String) = "owner_token_$owner"

    private fun prefs(context: Context) =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    // Holds only per-owner tokens (no per-widget data).
    // Returns null if the encrypted store can't be opened (e.g. Keystore failure);
    // callers treat that as "no token".
    private val cachedSecurePrefs = java.util.concurrent.atomic.AtomicReference<android.content.SharedPreferences?>(null)
    /**
     * Double-checked locking opens the encrypted store once; a failed open is not cached, so a
     * later call retries.
     */
    private fun securePrefs(context: Context) =
        cachedSecurePrefs.get() ?: synchronized(this) {
            cachedSecurePrefs.get() ?: runCatching {
                val masterKey = MasterKey.Builder(context.applicationContext)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build()
                EncryptedSharedPreferences.create(
                    context.applicationContext,
                    ENCRYPTED_PREFS_NAME,
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
                )
            }.getOrNull()?.also { cachedSecurePrefs.set(it) }
        }

    /**
     * Persists the config for one widget. Account fields (account/coin/userId/
     * observer) go to plain SharedPreferences. The shared per-owner token goes to
     * [securePrefs]; it is keyed by [owner], so it survives this widget's deletion
     * as long as another widget still uses it (see [delete]).
     *
     * Returns true when saved; false when the secure store can't be opened — in
     * which case nothing is written.
     */
    fun save(
        context: Context,
        appWidgetId: Int,
        account: String,
        owner: String,
        body: WidgetDataBody,
    ): Boolean {
        // The token is written first so that a secure-store failure returns before any plain
        // config exists without a token.
        if (!updateOwnerToken(context, owner, body.token)) return false
        prefs(context).edit()
            .putString(key(appWidgetId, KEY_ACCOUNT), account)
            .putString(key(appWidgetId, KEY_OWNER), owner)
            .putString(key(appWidgetId, KEY_COIN), body.coin)
            .putInt(key(appWidgetId, KEY_USER_ID), body.userId)
            .apply {
                // A null observerId removes any value left from an earlier save of this widget id.
                val observerId = body.observerId
                if (observerId != null) {
                    putString(key(appWidgetId, KEY_OBSERVER_ID), observerId.toString())
                } else {
                    remove(key(appWidgetId, KEY_OBSERVER_ID))
                }
            }
            .apply()
        return true
    }

    fun loadAccount(context: Context, appWidgetId: Int): String? =
        prefs(context).getString(key(appWidgetId, KEY_ACCOUNT), null)

    fun loadCoin(context: Context, appWidgetId: Int): String? =
        prefs(context).getString(key(appWidgetId, KEY_COIN), null)

    /** Owner identity this widget's config belongs to; null if never configured. */
    fun loadOwner(context: Context, appWidgetId: Int): String? =
        prefs(context).getString(key(appWidgetId, KEY_OWNER), null)

    /** The current widget token for an owner, or null if it cannot be read. */
    fun loadOwnerToken(context: Context, owner: String): String? =
        securePrefs(context)?.getString(ownerTokenKey(owner), null)

    /**
     * Reconstructs the request body using the access token currently stored for the
     * widget's owner (shared by all widgets of that owner).
     */
    fun loadBody(context: Context, appWidgetId: Int): WidgetDataBody? {
        val prefs = prefs(context)
        val coin = prefs.getString(key(appWidgetId, KEY_COIN), null) ?: return null
        // getInt throws ClassCastException when the value was stored as a string; that case is
        // parsed instead, and -1 marks missing.
        val userId = try {
            prefs.getInt(key(appWidgetId, KEY_USER_ID), -1)
        } catch (_: ClassCastException) {
            prefs.getString(key(appWidgetId, KEY_USER_ID), null)?.toIntOrNull() ?: -1
        }
        // A negative or unparsable userId counts as no config.
        if (userId < 0) return null
        val owner = prefs.getString(key(appWidgetId, KEY_OWNER), null) ?: return null
        // An unreadable secure store or missing token yields null, like an unconfigured widget.
        val token = loadOwnerToken(context, owner) ?: return null
        // An unparsable observerId becomes null instead of failing the load.
        val observerId = prefs.getString(key(appWidgetId, KEY_OBSERVER_ID), null)?.toIntOrNull()
        return WidgetDataBody(
            token = token,
            userId = userId,
            coin = coin,
            observerId = observerId,
        )
    }

    /**
     * Only the account key is checked, so partly written entries still count as configured.
     */
    fun hasConfig(context: Context, appWidgetId: Int): Boolean =
        prefs(context).contains(key(appWidgetId, KEY_ACCOUNT))

    /** Replaces an owner's shared widget token. False if it can't be stored (nothing written). */
    internal fun updateOwnerToken(context: Context, owner: String, token: String): Boolean {
        val secure = securePrefs(context) ?: return false
        secure.edit().putString(ownerTokenKey(owner), token).apply()
        return true
    }

    /**
     * Removes all stored settings for one widget, and the owner's shared token only
     * once no other widget of that owner remains. Tolerant of a missing/corrupt
     * secure store: the plain prefs are still cleaned up.
     */
    fun delete(context: Context, appWidgetId: Int) {
        // The owner must be read before the removals below erase it.
        val owner = loadOwner(context, appWidgetId)
        prefs(context).edit()
            .remove(key(appWidgetId, KEY_ACCOUNT))
            .remove(key(appWidgetId, KEY_OWNER))
            .remove(key(appWidgetId, KEY_COIN))
            .remove(key(appWidgetId, KEY_USER_ID))
            .remove(key(appWidgetId, KEY_OBSERVER_ID))
            .apply()
        // If this was the owner's last remaining widget, drop its shared token.
        if (!owner.isNullOrEmpty() && !hasWidgetOfOwner(context, owner)) {
            // If the secure store cannot be opened, the token is left in place.
            securePrefs(context)?.edit()?.remove(ownerTokenKey(owner))?.apply()
        }
    }

    /** True if any stored widget config still belongs to [owner]. */
    private fun hasWidgetOfOwner(context: Context, owner: String): Boolean =
        prefs(context).all.let { all ->
            all.isNotEmpty() && all.any { (name, value) ->
                name.endsWith("_$KEY_OWNER") && value == owner
            }
        }

    /**
     * Drops config for stored widget ids that are not in [liveIds].
     */
    fun deleteOrphans(context: Context, liveIds: Set<Int>) {
        // Keys without a numeric prefix are skipped; each stored id appears once after toSet.
        val storedIds = prefs(context).all.keys
            .mapNotNull { it.substringBefore('_').toIntOrNull() }
            .toSet()
        (storedIds - liveIds).forEach { delete(context, it) }
    }
}
