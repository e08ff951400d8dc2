/*
 * Chooses the view-model factory for a lazily supplied owner: the owner's own default factory when
 * it offers one, otherwise the fragment's default factory.
 */
package com.dallavan.pool.modules.wallet

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class FragmentOwnerFactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        val ownerProducer = ownerDelegate
        // Reading value resolves the lazy owner on the first call; the lambda parameter here is
        // that resolved owner, not the Lazy field of the same name.
        return ownerProducer.value.let { ownerDelegate ->
            when (ownerDelegate) {
                is HasDefaultViewModelProviderFactory -> {
                    ownerDelegate.defaultViewModelProviderFactory
                }

                else -> {
                    fragment.defaultViewModelProviderFactory
                }
            }
        }
    }
}
