/*
 * Pairs a coin with its profit type, read and written under the JSON key profit_type, and can be
 * passed as an Android Parcelable.
 */
package com.dallavan.pool.model.accountmanage

import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class ProfitTypeBean(
    var coin: String = "",
    @Json(name = "profit_type")
    var profitType: String = ""
) : Parcelable
