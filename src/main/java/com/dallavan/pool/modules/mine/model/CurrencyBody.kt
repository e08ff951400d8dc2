/*
 * Serializable wrapper for one mutable currency string; @Keep stops shrinkers from removing it.
 */
package com.dallavan.pool.modules.mine.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class CurrencyBody(var currency: String)
