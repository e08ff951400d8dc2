/*
 * Wraps an owner-producing function so that each call runs the wrapped producer again.
 */
package com.dallavan.pool.modules.wallet

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
