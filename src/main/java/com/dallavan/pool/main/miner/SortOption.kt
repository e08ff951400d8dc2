package com.dallavan.pool.main.miner

import androidx.annotation.StringRes

/**
 * Represents a sort option for the miner list.
 */
data class SortOption(
    val sortBy: SortBy,
    val sortOrder: SortOrder,
    @StringRes val displayResId: Int,
    val columnKey: String?
)
