/*
 * Binds an index to onTabSelected as a no-argument click handler.
 */
package com.dallavan.pool.modules.observer

/**
 * 币种 Tab 点击回调
 */
internal class CoinTabClick(
    private val onTabSelected: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        onTabSelected(index)
    }
}
