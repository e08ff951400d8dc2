/*
 * Unchecked error that carries the code and message apiCall and apiCallRaw fail with.
 */
package com.dallavan.pool.core.network

class BizException(
    val errCode: Int,
    override val message: String
) : RuntimeException()
