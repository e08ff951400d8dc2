/*
 * Supplies CreationExtras for an activity-scoped ViewModel lookup, preferring a caller-supplied
 * producer over the host activity's defaults.
 */
package com.dallavan.pool.modules.miner

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/** activityViewModels 内联链的 extras 提供器。 */
class ActivityExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // requireActivity throws IllegalStateException while the fragment is detached.
        return extrasProducer?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
