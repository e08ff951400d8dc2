/*
 * Value holder pairing a nullable account with hasDataCoin text and a permission flag.
 */
package com.dallavan.pool.account

data class AccountChange(val account: String?, val hasDataCoin: String, val hasPermission: Boolean)
