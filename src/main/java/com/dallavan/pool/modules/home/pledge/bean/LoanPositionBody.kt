package com.dallavan.pool.modules.home.pledge.bean

import androidx.annotation.Keep
import com.squareup.moshi.e_2
import com.squareup.moshi.g_2

/**
 * Both properties are required and map to snake_case JSON keys through field annotations.
 */
@g_2(generateAdapter = true)
@Keep
data class LoanPositionBody(@field:e_2(name = "auto_add") var autoAdd: Boolean, @field:e_2(name = "position_id") var positionId: String)
