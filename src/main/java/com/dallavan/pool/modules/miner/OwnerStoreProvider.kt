/*
 * Returns the lazily resolved owner's ViewModelStore; the first read resolves the Lazy, and later
 * reads reuse that owner.
 */
package com.dallavan.pool.modules.miner

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** viewModels 内联链的 store 提供器。 */
class OwnerStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
