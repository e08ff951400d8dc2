/*
 * Shared Paging settings: pages of PAGE_LIMIT_20, first load of 20, no placeholders, prefetch two
 * items early.
 */
package com.dallavan.pool.base

import androidx.paging.PagingConfig
import com.dallavan.pool.main.Constants

val viaPageConfig =
    PagingConfig(
        pageSize = Constants.PAGE_LIMIT_20,
        prefetchDistance = 2,
        enablePlaceholders = false,
        initialLoadSize = 20)
