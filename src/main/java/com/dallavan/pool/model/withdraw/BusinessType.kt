/*
 * Plain class whose name and type both default, so callers may construct it without arguments.
 */
package com.dallavan.pool.model.withdraw

class BusinessType(
    var name: String = "",
    var type: String = ""
)
