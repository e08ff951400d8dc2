/*
 * Holds the remaining and repaid amounts as strings, read from JSON and Parcelable so it can pass
 * between Android components. A missing key defaults to an empty string.
 */
package com.dallavan.pool.model.home.pledge

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@StabilityInferred(parameters = 1)
@JsonClass(generateAdapter = true)
data class RepaymentBean(
    @Json(name = "remain_amount")
    val remainAmount: String = "",
    @Json(name = "repay_amount")
    val repayAmount: String = ""
) : Parcelable
