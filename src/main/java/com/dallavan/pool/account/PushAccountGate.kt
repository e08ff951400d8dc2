package com.dallavan.pool.account

/**
 * Defers push links that target an account other than the one currently logged in.
 */
object PushAccountGate {
    @Volatile
    private var pending: Pending? = null

    internal var currentUserId: () -> String? = {
        if (UserInfoManager.isLogin) UserInfoManager.mainUserId else null
    }

    data class Pending(
        val userId: String,
        val url: String,
    )

    /**
     * An empty account targets no account, so the link is opened directly.
     * Only a non-empty link for another account is deferred.
     */
    fun route(
        parentUserId: String?,
        url: String,
    ): String {
        /**
         * Cleared first so no earlier deferred link survives any later route call, including
         * direct opens.
         */
        pending = null
        val userId = parentUserId
            ?.takeIf { it.isNotEmpty() }
            ?: return url
        if (userId == currentUserId()) return url
        pending = Pending(userId = userId, url = url)
        /**
         * Empty string means open nothing now; consume() returns the deferred link once.
         */
        return ""
    }

    fun consume(): Pending? = pending.also { pending = null }
}
