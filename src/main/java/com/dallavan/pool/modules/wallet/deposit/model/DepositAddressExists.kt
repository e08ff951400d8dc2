/*
 * Wraps a single exists flag decoded from JSON.
 */
package com.dallavan.pool.modules.wallet.deposit.model

import kotlinx.serialization.Serializable

/**
 * A missing exists key decodes as false.
 */
@Serializable
data class DepositAddressExists(
    val exists: Boolean = false
)
