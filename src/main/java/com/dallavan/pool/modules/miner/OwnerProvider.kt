/*
 * Wraps ownerProducer as a function object; each invoke calls it again without caching.
 */
package com.dallavan.pool.modules.miner

import androidx.lifecycle.ViewModelStoreOwner

/** viewModels 内联链的 owner 提供器，转调 ownerProducer。 */
class OwnerProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
