/*
 * Returns the host activity's default ViewModelProvider.Factory, read at each invocation;
 * requireActivity throws while the fragment is detached.
 */
package com.dallavan.pool.modules.miner

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/** activityViewModels 内联链的工厂提供器。 */
class ActivityFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
