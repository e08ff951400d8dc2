/*
 * A producer that always returns the fragment it was built with.
 */
package com.dallavan.pool.modules.wallet

import androidx.fragment.app.Fragment

class OwnerFragmentProvider(
    private val fragment: Fragment,
) : () -> Fragment {

    override fun invoke(): Fragment = fragment
}
