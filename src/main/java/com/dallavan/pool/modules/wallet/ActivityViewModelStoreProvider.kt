/*
 * Hands out the host activity's view-model store, so view models resolved through it are scoped to
 * the activity.
 */
package com.dallavan.pool.modules.wallet

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val fragment: Fragment,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
