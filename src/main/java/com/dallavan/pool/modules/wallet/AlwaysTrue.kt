/*
 * A no-argument predicate that returns true on every call.
 */
package com.dallavan.pool.modules.wallet

object AlwaysTrue : () -> Boolean {

    override fun invoke(): Boolean = true
}
