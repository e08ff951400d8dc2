/*
 * Holds a column's key, whether it can be selected and whether it is ticked. It can be read from
 * JSON and passed as a Parcelable.
 */
package com.dallavan.pool.model.miner

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class ColumnConfigBean(
    @Json(name = "key")
    var key: String = "",
    @Json(name = "selectable")
    var selectable: Boolean = true,
    // 勾选
    @Json(name = "checked")
    var checked: Boolean = false,
): Parcelable
