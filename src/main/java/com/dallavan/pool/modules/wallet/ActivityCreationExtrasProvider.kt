/*
 * Supplies view-model creation extras from the given producer when one exists, otherwise the host
 * activity's defaults; requireActivity throws while the fragment is detached.
 */
package com.dallavan.pool.modules.wallet

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {

    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: fragment.requireActivity().defaultViewModelCreationExtras
}
