/*
 * Unchecked exception carrying a numeric errCode next to its message; getOrThrow uses -1 for
 * failures that have no server code.
 */
package com.dallavan.pool.base.network

class BizException(val errCode: Int, override val message: String) : RuntimeException()
