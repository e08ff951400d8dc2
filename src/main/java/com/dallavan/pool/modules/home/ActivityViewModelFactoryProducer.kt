/*
 * Returns the host activity's default ViewModel factory on each call; requireActivity throws if
 * the fragment is not attached.
 */
package com.dallavan.pool.modules.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
