/*
 * Resolves CreationExtras for a ViewModel whose store owner is obtained lazily. An explicit
 * producer wins, then the owner's default extras, else empty extras.
 */
package com.dallavan.pool.modules.miner

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/** viewModels 内联链的 extras 提供器。 */
class OwnerExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: ownerDelegate.value.let { owner ->
                if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelCreationExtras
                } else {
                    // Owners without default factory support contribute no extras.
                    CreationExtras.Empty
                }
            }
    }
}
