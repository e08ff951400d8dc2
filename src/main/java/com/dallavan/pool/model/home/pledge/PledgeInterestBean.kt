/*
 * Parcelable pledge interest tier whose Moshi adapter is generated. Only max_day may be null.
 */
package com.dallavan.pool.model.home.pledge

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class PledgeInterestBean(
    val day_rate: String,
    val max_day: String?,
    val min_day: String,
) : Parcelable
