/*
 * Binds one tab index to onTabSelected as a no-argument click callback.
 */
package com.dallavan.pool.modules.home.observer

class CoinTabSelectAction(
    private val onTabSelected: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        onTabSelected.invoke(index)
    }
}
