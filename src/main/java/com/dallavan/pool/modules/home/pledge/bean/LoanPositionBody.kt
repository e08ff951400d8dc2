/*
 * Holds an auto-add flag and a position id, serialized under snake_case JSON names.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class LoanPositionBody(@field:Json(name = "auto_add") var autoAdd: Boolean, @field:Json(name = "position_id") var positionId: String)
