package com.dallavan.pool.base

import androidx.paging.PagingConfig

val viaPageConfig =
    PagingConfig(
        pageSize = 20,
        prefetchDistance = 2,
        enablePlaceholders = false,
        initialLoadSize = 20)
