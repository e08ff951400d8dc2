/*
 * Serializable model holding one on/off flag, which decodes as false when the input omits it.
 */
package com.dallavan.pool.modules.wallet.detail.model

import kotlinx.serialization.Serializable

@Serializable
data class RecoveryNoticeBean(
    val switch: Boolean = false
)
