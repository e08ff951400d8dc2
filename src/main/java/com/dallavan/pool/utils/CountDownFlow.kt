/*
 * Emits a countdown from the given seconds down to 1, one value per second.
 */
package com.dallavan.pool.utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun countDownFlow(seconds: Int): Flow<Int> {
    return flow {
        // With 3 it emits 3 at once, then 2 and 1 one second apart, and never emits 0. Zero or
        // negative input completes with no emissions.
        if (seconds > 0) {
            emit(seconds)
            val countDown = seconds - 1
            for (i in countDown downTo 1) {
                delay(1000L)
                emit(i)
            }
        }
    }
}
