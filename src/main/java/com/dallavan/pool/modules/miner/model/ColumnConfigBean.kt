/*
 * Carries one column's key, plus its selectable and checked flags.
 */
package com.dallavan.pool.modules.miner.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * The defaults let decoding leave out any field.
 */
@Serializable
@Parcelize
data class ColumnConfigBean(
    var key: String = "",
    var selectable: Boolean = true,
    var checked: Boolean = false
) : Parcelable {
}
