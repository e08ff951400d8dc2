package com.dallavan.pool.event

/**
 * The current account was switched. [isShowHashRate] is false for delegate accounts; screens
 * read it as the permission, main-account and visibility flag.
 */
class AccountChangeEvent @JvmOverloads constructor(
    val account: String?,
    val coin: String,
    val isShowHashRate: Boolean,
    val oldAccount: String? = null
) {
    val newAccount: String? get() = account

    /** The coin the new account has data for. */
    val hasDataCoin: String get() = coin

    val isMainAccount: Boolean get() = isShowHashRate

    val isVisible: Boolean get() = isShowHashRate

    fun hasPermission(): Boolean = isShowHashRate
}
