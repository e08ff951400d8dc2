/*
 * Wraps a Kotlin function as a LiveData Observer whose identity follows the wrapped function, so
 * two wrappers around the same lambda count as the same observer.
 */
package com.dallavan.pool.modules.wallet.detail

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) {
        function(value)
    }

    /**
     * Only an Observer that also exposes a function delegate can match, and then the two delegates
     * decide, which keeps equals consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun getFunctionDelegate(): Function<*> = function

}
