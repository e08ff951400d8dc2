package common.data.local.prefs

import android.content.Context

/**
 * The app's default shared preferences (the older settings screen clears a stored flag there on
 * sign-out).
 */
object PreferenceUtils {
    @JvmStatic
    fun remove(context: Context, key: String) {
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            .edit()
            .remove(key)
            .apply()
    }
}
