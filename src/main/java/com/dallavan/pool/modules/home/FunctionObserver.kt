/*
 * Adapts a plain function to a LiveData Observer; equality and hash follow the wrapped function,
 * so two wrappers of one function compare equal.
 */
package com.dallavan.pool.modules.home

import androidx.lifecycle.Observer

class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean =
        other is FunctionObserver && function == other.function

    override fun hashCode(): Int = function.hashCode()

}
