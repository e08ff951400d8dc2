/*
 * Wraps one fixed Fragment as a function that returns it on every call.
 */
package com.dallavan.pool.modules.wallet.withdraw

import androidx.fragment.app.Fragment

internal class FragmentProducer(private val fragment: Fragment): () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
