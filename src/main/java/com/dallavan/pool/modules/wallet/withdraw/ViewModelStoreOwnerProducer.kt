/*
 * Adapts a function that returns a ViewModelStoreOwner, calling it again on each invoke.
 */
package com.dallavan.pool.modules.wallet.withdraw

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProducer(private val ownerObserver: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerObserver()
    }
}
