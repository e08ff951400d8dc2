/*
 * Withdrawal address paired with its remark, passable by Parcel and kotlinx serialization.
 */
package com.dallavan.pool.model.withdraw

import android.os.Parcelable

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class AddressBookItem(
    val address: String = "",
    val remark: String = ""
) : Parcelable
