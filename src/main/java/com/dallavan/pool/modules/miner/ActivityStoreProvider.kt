/*
 * Returns the host activity's ViewModelStore, so ViewModels kept there are shared with other
 * fragments of that activity.
 */
package com.dallavan.pool.modules.miner

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/** activityViewModels 内联链的 store 提供器。 */
class ActivityStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
