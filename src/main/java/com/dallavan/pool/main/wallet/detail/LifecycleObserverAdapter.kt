/*
 * Wraps a Kotlin function as an Observer; FunctionAdapter exposes the wrapped function so that
 * equality and hashing follow it, not the adapter instance.
 */
package com.dallavan.pool.main.wallet.detail

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class LifecycleObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function(value)

    override fun getFunctionDelegate(): Function<*> = function

    // Two adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter
            && getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * Uses the delegate's hash so that adapters equal under equals also share a hash code.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
