/*
 * Data for one tab: its title and a drawable icon with a default.
 */
package com.dallavan.pool.base.tab

import androidx.annotation.Keep
import com.dallavan.pool.R

@Keep
data class TabBean(
    var title: String,
    var icon: Int = R.drawable.ic_wallet_bot,
)
