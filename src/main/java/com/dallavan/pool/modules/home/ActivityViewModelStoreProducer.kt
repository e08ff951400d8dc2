/*
 * Returns the host activity's ViewModelStore, so ViewModels created with it are scoped to the
 * activity, not the fragment.
 */
package com.dallavan.pool.modules.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
