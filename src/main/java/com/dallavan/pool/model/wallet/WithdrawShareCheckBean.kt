/*
 * Holds a single share flag, which is false unless set at construction.
 */
package com.dallavan.pool.model.wallet

data class WithdrawShareCheckBean(
    val share: Boolean = false
)
