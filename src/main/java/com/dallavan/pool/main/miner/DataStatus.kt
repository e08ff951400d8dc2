/*
 * Enumerates four loading states, each tied to a fixed integer code.
 */
package com.dallavan.pool.main.miner

enum class DataStatus(val status: Int) {
    Progress(0),
    Content(1),
    Empty(2),
    Error(3)
}
