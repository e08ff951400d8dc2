package com.dallavan.pool.modules.miner

import androidx.fragment.app.Fragment

/** viewModels 内联链的 owner 生产者，返回 Fragment 本身。 */
class ViewModelFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    /**
     * Makes the fragment itself the owner, so ViewModels live in its store.
     */
    override fun invoke(): Fragment = fragment
}
