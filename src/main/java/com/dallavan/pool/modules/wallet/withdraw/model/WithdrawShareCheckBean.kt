/*
 * Serializable single share flag; a missing field decodes as false.
 */
package com.dallavan.pool.modules.wallet.withdraw.model

import kotlinx.serialization.Serializable

@Serializable
data class WithdrawShareCheckBean(val share:Boolean = false)
