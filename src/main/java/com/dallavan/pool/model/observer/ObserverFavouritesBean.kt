/*
 * Holds one favourite record's text fields and global flag, serializable with
 * kotlinx.serialization and passable between Android components as a Parcelable.
 */
package com.dallavan.pool.model.observer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding tolerates missing keys; explicit JSON null is accepted
 * everywhere except id.
 */
@Serializable
@Parcelize
data class ObserverFavouritesBean(
    var remark: String? = "" ,
    var name: String? = "" ,
    var url: String? = "",
    var global: Boolean = false,
    var observer_id: String? = "",
    var id: String = "",
    var hashrate: String? = "",
    var coin: String? = "",
):Parcelable
