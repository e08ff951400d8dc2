/*
 * Serializable response holding one existence flag, which decodes to false when the field is
 * absent.
 */
package com.dallavan.pool.modules.wallet.exchange.model

import kotlinx.serialization.Serializable

@Serializable
data class ExchangeExistBean(
    val exist: Boolean = false
)
