/*
 * The two kinds of pool view PoolFragment switches between, each with an integer code.
 */
package com.dallavan.pool.main.pool.pool

enum class PoolType(val type: Int) {
    NORMAL(0),
    SMART(1)
}
