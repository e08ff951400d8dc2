/*
 * Swappable hook, a no-op by default, that apiCallRaw invokes on request exceptions.
 */
package com.dallavan.pool.core.network

object ApiErrorObserver {
    @Volatile
    var onError: (Throwable) -> Unit = {}
}
