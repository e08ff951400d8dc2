/*
 * Menu entry with a title and a drawable icon; the link route defaults to empty and both flags
 * default to false.
 */
package com.dallavan.pool.modules.mine.model

import androidx.annotation.DrawableRes
import androidx.annotation.Keep

@Keep
data class MineTopMenu(
    val title: String,
    @DrawableRes val iconResId: Int,
    val linkRoute: String = "",
    var showNotice: Boolean = false,
    var showTag:Boolean=false
)
