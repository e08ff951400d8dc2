/*
 * Persists the sort field, then the direction, as enum ordinals, so reordering SortBy or SortOrder
 * constants changes what stored values mean.
 */
package com.dallavan.pool.modules.miner

import com.dallavan.pool.utils.datastore.dataStoreWrite
import kotlinx.coroutines.CoroutineScope

/** 排序记忆：排序变更时把排序字段与排序方向的序号写回 DataStore。 */
suspend fun writeSortPrefs(scope: CoroutineScope, sortBy: SortBy, sortOrder: SortOrder) {
    scope.dataStoreWrite("sort_by", sortBy.ordinal)
    scope.dataStoreWrite("sort_order", sortOrder.ordinal)
}
