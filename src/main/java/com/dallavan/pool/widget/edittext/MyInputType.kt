/*
 * Enumerates three input kinds, each paired with a fixed integer code.
 */
package com.dallavan.pool.widget.edittext

enum class MyInputType(val type: Int) {
    TEXT(0),
    NUMBER(1),
    EMAIL(2)
}
