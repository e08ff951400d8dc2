/*
 * Describes one top menu item: its title, drawable selector, route, and mutable flags for showing
 * a notice and a tag.
 */
package com.dallavan.pool.modules.personal.model

import androidx.annotation.DrawableRes
import androidx.annotation.Keep

@Keep
data class MineTopMenu(
    val title: String,
    @DrawableRes
    val resSelectorId: Int,
    val linkRoute: String = "",
    var showNotice: Boolean = false,
    var showTag: Boolean = false,    //控制是否展示Tag菜单
)
