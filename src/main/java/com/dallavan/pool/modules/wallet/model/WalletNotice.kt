/*
 * Serializable holder for one notice text, empty when the field is absent.
 */
package com.dallavan.pool.modules.wallet.model

import kotlinx.serialization.Serializable

@Serializable
data class WalletNotice(
    val notice: String = "",
)
