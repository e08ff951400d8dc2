/*
 * Holds string codes ON, OFF and UNLOCK; the fingerprint unlock screen is opened with UNLOCK.
 */
package com.dallavan.pool.main.mine.safecenter.lock

@Retention(AnnotationRetention.SOURCE)
annotation class UnlockBusinessDef {
    companion object {
        const val ON: String = "on"
        const val OFF: String = "off"
        const val UNLOCK: String = "unlock"
    }
}
