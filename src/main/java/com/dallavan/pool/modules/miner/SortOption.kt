package com.dallavan.pool.modules.miner

import androidx.annotation.StringRes

/**
 * @param columnKey - 对应列偏好的 column key，可为 null
 */
data class SortOption(
    val sortBy: SortBy,
    val sortOrder: SortOrder,
    @StringRes val displayResId: Int,
    val columnKey: String?
)
