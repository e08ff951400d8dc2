/*
 * Immutable serializable pair of a coin and its amount, both strings.
 */
package com.dallavan.pool.modules.home.pledge.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class CoinsBody(val coin: String, val amount: String)
